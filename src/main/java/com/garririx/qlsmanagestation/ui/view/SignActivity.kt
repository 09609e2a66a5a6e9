/*
 * Sign-in screen that shows the current time and stored coordinates, draws Tianditu image and
 * annotation layers on an ArcGIS map centred on the stored position, and sends a sign-in with form
 * text and picked media through MySignViewmodel. Pressing done builds the file list, keeps a
 * SignBean copy of the request and calls the view model. The observer on signStatus closes the
 * screen on success; on failure it saves that SignBean to the local database, still reports
 * success and closes. The map and map util are set up in initListener, which must run before
 * currentLocation.
 */
package com.garririx.qlsmanagestation.ui.view

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.baidu.location.BDLocation
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.view.MapView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.orhanobut.logger.Logger
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.model.db.SignInDbHelp
import com.garririx.qlsmanagestation.tianditu.TianDiTuLayerBuilder
import com.garririx.qlsmanagestation.tianditu.TianDiTuLayerTypes
import com.garririx.qlsmanagestation.tianditu.map.ArcgisMapUtil
import com.garririx.qlsmanagestation.tianditu.map.CoordinateConvert
import com.garririx.qlsmanagestation.tianditu.map.LocationUtils
import com.garririx.qlsmanagestation.ui.bean.SignBean
import com.garririx.qlsmanagestation.ui.viewmodel.MySignViewmodel
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.util.RxUtil
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.util.TDevice
import com.garririx.qlsmanagestation.util.ToastUtil
import io.reactivex.Flowable
import java.io.File
import kotlinx.android.synthetic.main.activity_sign.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class SignActivity : BaseTitlebarActivity(),LocationUtils.onGetLoc{
    override fun getLayout(): Int = R.layout.activity_sign

    var mArcgisMapUtil: ArcgisMapUtil? = null

    val arcGISMap = ArcGISMap()

    private val svm: MySignViewmodel by viewModel()

    private var mCurLongitude: Double = 0.toDouble()
    private var mCurLatitude: Double = 0.toDouble()
    private var curAddress = "离线定位"

    private var mediaType = 1

    var selectList: List<LocalMedia> = ArrayList<LocalMedia>()

    var maxSelectNum = 8

    /**
     * The map view follows the activity lifecycle: paused and resumed with it, and disposed in
     * onDestroy to release its resources.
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

    override fun beforeInitUI() {
        super.beforeInitUI()
        setTitlebarText(getString(R.string.string_sign))
    }

    override fun initUI() {
        tvSignTime.text = DateUtil.formatAccurateMinute(System.currentTimeMillis())
        // Shows longitude first, then latitude, taken from ManageStation rather than from this
        // screen's own coordinate fields.
        tv_sign_latlon.text = ManageStation.longitude.toString() + "," + ManageStation.latitude

        injectEr(svm)

        initListener()

    }

    /**
     * Order matters: layers go on arcGISMap, the map is set on the view, and mArcgisMapUtil is
     * created before currentLocation uses it through a safe call.
     */
    fun initListener() {
        signMapView.isAttributionTextVisible = false
        setTianDiTuLayout(TianDiTuLayerTypes.TIANDITU_IMAGE_MERCATOR,
            TianDiTuLayerTypes.TIANDITU_IMAGE_ANNOTATION_CHINESE_MERCATOR)
        signMapView.map = arcGISMap
        mArcgisMapUtil = ArcgisMapUtil(this, signMapView)
        currentLocation()

        btnDone.setOnClickListener {

            if(mCurLatitude == 0.0 && mCurLongitude == 0.0 && mCurLongitude != mCurLatitude){
                ToastUtil.showShort(getString(R.string.sign_exception))
                return@setOnClickListener
            }
            val time = DateUtil.formatAccurateMinute(System.currentTimeMillis())
            // Each selected item adds exactly one file, so the upload list is the same length as
            // selectList.
            val list = ArrayList<File>()
            for (it in selectList) {
                // The compressed file is used only when the compress preference is on (default
                // true) and mediaType equals the library's image type; otherwise the original path
                // is sent.
                if (SharedUtil.read("sp_pic_is_compress", true) && mediaType == PictureConfig.TYPE_IMAGE) {
                    list.add(File(it.compressPath))
                } else {
                    list.add(File(it.path))
                }
            }

            // createTime is taken when the button is pressed, and type is always "1".
            commitSign(protectorId = ManageStation.getUserId().toString(),address = etAddress.text.toString(),
                createTime = time,type = "1",remark = etSignRemarks.text.toString(),
                msite = SharedUtil.read("msite",""),
                longitude = mCurLongitude.toString(),
                latitude = mCurLatitude.toString(),
                listFile =list,selectList = selectList)
        }

        // hideWaiteDialog runs after both branches, closing the dialog opened in commitSign; if
        // the result is false and signBean is still null, the screen stays open.
        svm.signStatus.observe(this, Observer {
            if(it){
                ToastUtil.showShort(getString(R.string.sign_success))
                finish()
            }else{
                // signBean is assigned in commitSign before signIn is called, so it is set for any
                // result that follows a button press.
                if(signBean!=null){
                    ToastUtil.showShort(getString(R.string.sign_success))
                    SignInDbHelp.saveData(App.instance, signBean!!)
                    finish()
                }
            }
            hideWaiteDialog()
        })

    }

    fun currentLocation(){
        // The stored position is treated as GCJ-02 and converted to WGS84; the call passes
        // latitude first.
        val location = CoordinateConvert.gcj2WGSExactly(ManageStation.latitude,ManageStation.longitude)

        // Point takes x then y, so element 1 becomes x (longitude) and element 0 becomes y
        // (latitude).
        val wgsPoint = Point(location[1], location[0])
        val viewPoint = GeometryEngine
            .project(wgsPoint, SpatialReferences.getWgs84()) as Point
        mArcgisMapUtil?.setBtnLocation(viewPoint,0.0)
    }


    private var signBean : SignBean?=null
    /**
     * Shows the waiting dialog, keeps a SignBean of the request for the offline fallback, then
     * turns the files into multipart parts for the view model.
     */
    fun commitSign(protectorId : String,address:String,createTime:String,type:String,remark:String,msite:String,longitude:String,latitude:String,listFile: ArrayList<File>,selectList : List<LocalMedia>){
        showWaiteDialog(getString(R.string.string_uploading))
        signBean = SignBean(address,createTime,type,msite,longitude,latitude,"",remark,
            protectorId,
            0)
        svm.signIn(protectorId = protectorId,address = address, createTime = createTime,type = type,
            remark = remark,msite = msite, longitude = longitude, latitude = latitude
            , filePaths = TDevice.filesToMultipartBodyParts(listFile),selectList = selectList)
    }

    /**
     * Both layers are built inside map, and only the image layer gets a disk cache path; the
     * annotation layer has none.
     */
    fun setTianDiTuLayout(server: Int, label: Int) {
        Flowable.just("加载天地图")
            .map {
                val pathName = App.instance.cacheDir.absolutePath + "/TianDiTu100Cache"
                val tdtImage = TianDiTuLayerBuilder().setLayerType(server).setCachePath(pathName)
                    .setToken(TianDiTuLayerTypes.TIANDITU_KEY).build()
                val annotationImage = TianDiTuLayerBuilder().setLayerType(label)
                    .setToken(TianDiTuLayerTypes.TIANDITU_KEY).build()

                // arcGISMap is a non-null val, so this block always runs; the image layer is added
                // before the annotation layer so labels draw on top.
                arcGISMap?.let { map ->
                    map.basemap.baseLayers.add(tdtImage)
                    map.basemap.baseLayers.add(annotationImage)
                }
            }
            .compose(RxUtil.rxSchedulerHelper())
            .subscribe {
                Logger.e("天地图加载完成")

            }
    }


    /**
     * The current selectList is passed in so earlier picks stay selected, up to maxSelectNum (8);
     * the result comes back under request code 188.
     */
    fun openImageSelector(selectMode: Int) {
        PictureSelector.create(this)
            .openGallery(selectMode)
            .theme(R.style.picture_QQ_style)// 主题样式设置
            .selectionMedia(selectList)// 是否传入已选图片
            .maxSelectNum(maxSelectNum)// 最大图片选择数量
            .imageSpanCount(4)// 每行显示个数
            .selectionMode(PictureConfig.MULTIPLE)// 多选
            .videoMaxSecond(1000)
            .recordVideoSecond(SharedUtil.read("sp_recording_time", 30))// 视频录制秒数
            .isCamera(true)// 是否显示拍照按钮
            .previewImage(true)// 是否可预览图片
            .videoQuality(SharedUtil.read("sp_video_quality", 0))// 视频录制质量 0 or 1
            .compress(SharedUtil.read("sp_pic_is_compress", true))// 是否压缩
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .forResult(188) //结果回调onActivityResult code

    }

    /**
     * This LocationUtils.onGetLoc callback does nothing here; the screen reads its position from
     * ManageStation instead.
     */
    override fun handleLocData(bdLocation: BDLocation) {

    }
}
