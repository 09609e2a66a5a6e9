/*
 * Shows a sign-in screen that stamps the current time, lets the user attach photos, videos or
 * audio in a four-column grid, and shows the user's position on an ArcGIS map. initUI builds the
 * grid and then calls initListener. initListener fills the shared arcGISMap from online TianDiTu
 * layers when the network is up, or from local .tpk tile packages otherwise, and registers this
 * activity with the app-wide location utility. Each location callback converts the fix to WGS84
 * and moves the marker through ArcgisMapUtil. The picker opened from the add tile returns through
 * onActivityResult, which replaces selectList and refreshes the adapter.
 */
package com.garririx.qlsmanagestation.ui.view

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.baidu.location.BDLocation
import com.esri.arcgisruntime.data.TileCache
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.layers.ArcGISTiledLayer
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.orhanobut.logger.Logger
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.tianditu.TianDiTuLayerBuilder
import com.garririx.qlsmanagestation.tianditu.TianDiTuLayerTypes
import com.garririx.qlsmanagestation.tianditu.map.ArcgisMapUtil
import com.garririx.qlsmanagestation.tianditu.map.CoordinateConvert
import com.garririx.qlsmanagestation.tianditu.map.LocationUtils
import com.garririx.qlsmanagestation.ui.adapter.GridImageAdapter
import com.garririx.qlsmanagestation.ui.manager.FullyGridLayoutManager
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.util.RxUtil
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.util.TDevice

import io.reactivex.Flowable

import kotlinx.android.synthetic.main.activity_sign.*

import java.io.File

class SignDetailActivity : BaseTitlebarActivity(), LocationUtils.onGetLoc, GridImageAdapter.OnItemClickListener, GridImageAdapter.onAddPicClickListener {
    override fun getLayout(): Int = R.layout.activity_sign
    /**
     * Last accepted fix as received from the location callback, before conversion; stays 0.0 until
     * a usable fix arrives.
     */
    private var mCurLongitude: Double = 0.0
    private var mCurLatitude: Double = 0.0
    /**
     * Placeholder kept until handleLocData accepts a fix and overwrites it with the reported
     * address.
     */
    private var curAddress: String = "定位异常"
    /**
     * Records which picker was opened last (1 photo, 3 video, 2 audio); btnDone uses compressed
     * files only when this equals PictureConfig.TYPE_IMAGE.
     */
    private var mediaType: Int = 1
    /**
     * Replaced wholesale by onActivityResult, and handed back to the picker so earlier picks stay
     * selected.
     */
    var selectList: List<LocalMedia> = ArrayList()
    var maxSelectNum: Int = 8
    var adapter: GridImageAdapter? = null
    var mArcgisMapUtil: ArcgisMapUtil? = null
    /**
     * Single map instance shared by the online and offline layer loaders and the map view.
     */
    val arcGISMap: ArcGISMap = ArcGISMap()

    /**
     * Sheet position picks the media type; the else branch opens all types and leaves mediaType
     * unchanged.
     */
    override fun onAddPicClick() {
        QMUIBottomSheet.BottomListSheetBuilder(this).apply {
            addItem("拍照")
            addItem("视频")
            addItem("音频")
            setOnSheetItemClickListener { dialog, _, position, _ ->
                when (position) {
                    0 -> {
                        openImageSelector(PictureMimeType.ofImage())
                        mediaType = 1
                    }
                    1 -> {
                        openImageSelector(PictureMimeType.ofVideo())
                        mediaType = 3
                    }
                    2 -> {
                        openImageSelector(PictureMimeType.ofAudio())
                        mediaType = 2
                    }
                    else -> {
                        openImageSelector(PictureMimeType.ofAll())
                    }
                }
                dialog.dismiss()
            }
        }.build().show()
    }

    /**
     * The viewer is chosen by the item's MIME family; image preview gets the whole list plus the
     * position so the user can swipe through the others. Nothing happens while the list is empty.
     */
    override fun onItemClick(position: Int, v: View?) {
        if (!selectList.isNullOrEmpty()) {
            val media = selectList[position]
            when (PictureMimeType.getMimeType(media.mimeType)) {
                PictureConfig.TYPE_VIDEO -> // 预览视频
                    PictureSelector.create(this).externalPictureVideo(media.path)
                PictureConfig.TYPE_AUDIO -> // 预览音频
                    PictureSelector.create(this).externalPictureAudio(media.path)
                PictureConfig.TYPE_IMAGE -> // 预览图片
                    PictureSelector.create(this).themeStyle(R.style.picture_white_style).openExternalPreview(position, selectList)
            }
        }
    }

    override fun beforeInitUI() {
        super.beforeInitUI()
        // The title comes from the extra keyed "签到"; the sign-in title when the caller did not set it.
        val title = intent.getStringExtra("签到") ?: getString(R.string.string_sign)
        setTitlebarText(title)
    }

    override fun initUI() {
        // Captured once when the screen is built and not refreshed afterwards.
        tvSignTime.text = DateUtil.formatAccurateMinute(System.currentTimeMillis())
        // Four columns, matching imageSpanCount(4) in the picker.
        rvPictureSelect.layoutManager = FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        adapter = GridImageAdapter(this, this)
        adapter?.let {
            it.setList(selectList)
            it.setSelectMax(maxSelectNum)
            it.setOnItemClickListener(this@SignDetailActivity)
        }
        rvPictureSelect.adapter = adapter

        initListener()
    }

    @SuppressLint("CheckResult")
    fun initListener() {
        signMapView.setAttributionTextVisible(false)
        // Online, imagery plus Chinese annotation in Web Mercator is used; offline, MAP_PATH is
        // walked for tile packages, and if that folder is missing no layers are added.
        if (TDevice.isNetworkConnected(this)) {
            setTianDiTuLayout(TianDiTuLayerTypes.TIANDITU_IMAGE_MERCATOR, TianDiTuLayerTypes.TIANDITU_IMAGE_ANNOTATION_CHINESE_MERCATOR)
        } else {
            val file = File(ManageStation.MAP_PATH)
            if (file.exists() && file.isDirectory) {
                val files = file.listFiles()
                getFileName(files)
            }
        }
        // setTianDiTuLayout adds layers asynchronously, so they may reach the map after it is
        // attached here.
        signMapView.map = arcGISMap
        mArcgisMapUtil = ArcgisMapUtil(this, signMapView)

        // Shared client from App; when it is null this screen gets no position updates.
        val mLocationUtils = App.mLocationUtils
        mLocationUtils?.setListener(this)
        mLocationUtils?.startClient(true)

        // For each pick, the compressed file is used when the compression setting (default true)
        // is on, the last picker was for images and compressPath is set; in every other case the
        // original path is used.
        btnDone.setOnClickListener {
            val file = ArrayList<File>()
            selectList.forEach {
                if (SharedUtil.read("sp_pic_is_compress", true) && mediaType == PictureConfig.TYPE_IMAGE && it.compressPath != null) {
                    file.add(File(it.compressPath))
                } else {
                    file.add(File(it.path))
                }
            }
        }
    }

    /**
     * The map view is paused, resumed and disposed together with the activity so it stops
     * rendering and frees its resources.
     */
    override fun onPause() {
        super.onPause()
        signMapView.pause()
    }

    override fun onResume() {
        super.onResume()
        signMapView.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        signMapView.dispose()
    }

    @SuppressLint("CheckResult")
    fun setTianDiTuLayout(server: Int, label: Int) {
        // The string only triggers the chain. Imagery gets an on-disk cache under the app cache
        // dir, while the label layer has none. The two are added in order, so the labels draw over
        // the imagery.
        Flowable.just("加载天地图").map {
            val cachePath = App.instance.cacheDir.absolutePath + "/TianDiTu100Cache"
            val tianDiTuLayer = TianDiTuLayerBuilder()
                    .setLayerType(server)
                    .setCachePath(cachePath)
                    .setToken(TianDiTuLayerTypes.TIANDITU_KEY)
                    .build()
            val tianDiTuLayer2 = TianDiTuLayerBuilder()
                    .setLayerType(label)
                    .setToken(TianDiTuLayerTypes.TIANDITU_KEY)
                    .build()
            arcGISMap?.basemap?.baseLayers?.add(tianDiTuLayer)
            arcGISMap?.basemap?.baseLayers?.add(tianDiTuLayer2)
        }.compose(RxUtil.rxSchedulerHelper())
                .subscribe {
                    Logger.e("天地图加载完成")
                }
    }

    /**
     * 加载本地地图
     */
    fun getFileName(files: Array<File>) {
        // Depth-first walk: every .tpk whose name lacks "标注" becomes an operational layer, in
        // traversal order.
        files.forEach {
            if (it.isDirectory) {
                val childrenFiles = it.listFiles()
                getFileName(childrenFiles)
            } else {
                if (it.name.endsWith(".tpk")) {
                    if (it.name.contains("标注").not()) {
                        val tileCache = TileCache(it.path)
                        // add it as a raster layer to a map and display it in a map view
                        val tileLayer = ArcGISTiledLayer(tileCache)
                        arcGISMap?.operationalLayers?.add(tileLayer)
                    }
                }
            }
        }
        // The annotation package is found by a fixed name joined directly to MAP_PATH and is
        // skipped by the loop. It is added after this call's imagery so that it draws on top.
        val file = File("${ManageStation.MAP_PATH}标注.tpk")
        if (file.exists() && file.isFile) {
            val tileCache = TileCache(file.path)
            // add it as a raster layer to a map and display it in a map view
            val tileLayer = ArcGISTiledLayer(tileCache)
            arcGISMap?.operationalLayers?.add(tileLayer)
        }
    }

    override fun handleLocData(bdLocation: BDLocation) {
        bdLocation.run {
            // A fix is rejected when either coordinate is 0.0 or both are equal, and the previous
            // values are then kept.
            if (latitude != longitude && latitude != 0.0 && longitude != 0.0) {
                curAddress = addrStr
                mCurLatitude = latitude
                mCurLongitude = longitude
                val wGS84 = CoordinateConvert.gcj2WGSExactly(latitude, longitude)
                // Point takes x then y, so longitude (index 1) goes first and latitude (index 0)
                // second.
                val point = GeometryEngine.project(Point(wGS84[1], wGS84[0]), SpatialReferences.getWgs84()) as Point
                mArcgisMapUtil?.setLocation(point, 0.0)
            }
        }
    }

    /**
     * Compression follows the stored setting (default true), recording length defaults to 30
     * seconds and quality to 0. The result comes back in onActivityResult under CHOOSE_REQUEST.
     */
    fun openImageSelector(selectMode: Int) {
        PictureSelector.create(this).openGallery(selectMode)
                .theme(R.style.picture_QQ_style)//主题样式
                .selectionMedia(selectList)// 是否传入已选图片
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .videoMaxSecond(1000)
                .compress(SharedUtil.read("sp_pic_is_compress", true))// 是否压缩
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .recordVideoSecond(SharedUtil.read("sp_recording_time", 30))//视频录制时长
                .previewImage(true)
                .videoQuality(SharedUtil.read("sp_video_quality", 0))
                .isCamera(true)
                .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or unrelated result leaves the current list and grid untouched.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            selectList = PictureSelector.obtainMultipleResult(data)
            adapter?.run {
                setList(selectList)
                notifyDataSetChanged()
            }
        }

    }
}
