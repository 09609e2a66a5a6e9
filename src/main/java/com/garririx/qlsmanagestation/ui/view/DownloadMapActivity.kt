/*
 * Shows a tiled street map with zoom, compass and locate controls, and exports the area under a
 * preview frame to a local .tpk tile cache under a name the user types. Export runs in a fixed
 * order: the name dialog calls initiateDownload, which builds an ExportTileCacheTask from the
 * layer's URI and asks it for default parameters covering the viewToExtent rectangle. When those
 * parameters arrive, the job is created, started and handed to createProgressDialog. That dialog
 * tracks progress, can cancel and delete the file, and on completion saves an incremented map
 * index and posts the file path on RxBus.
 */
package com.garririx.qlsmanagestation.ui.view

import android.app.ProgressDialog
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.view.View

import androidx.core.content.ContextCompat

import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.layers.ArcGISTiledLayer
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.Basemap
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.tasks.tilecache.ExportTileCacheJob
import com.esri.arcgisruntime.tasks.tilecache.ExportTileCacheParameters
import com.esri.arcgisruntime.tasks.tilecache.ExportTileCacheTask
import com.orhanobut.logger.Logger
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.bus.RxBus
import com.garririx.qlsmanagestation.bus.event.LocationEvent
import com.garririx.qlsmanagestation.bus.event.MessageEvent
import com.garririx.qlsmanagestation.ui.viewmodel.MainViewmodel
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.util.ToastUtil

import java.io.File
import java.util.concurrent.ExecutionException

import kotlinx.android.synthetic.main.activity_download_map.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class DownloadMapActivity : BaseTitlebarActivity() {
    override fun getLayout() = R.layout.activity_download_map
    //vm
    private val vm: MainViewmodel by viewModel()
    /********************地图标图(start)******************/
    //离线地图截图任务
    private var mExportTileCacheTask: ExportTileCacheTask? = null
    //业务代码请求后获取到的地图数据
    private var mTiledLayer: ArcGISTiledLayer? = null
    /**
     * Written only inside the parameters callback and read right after it to start the job; it
     * keeps its last value between downloads.
     */
    private var mExportTileCacheJob: ExportTileCacheJob? = null
    /**
     * Replaced by the trimmed text from the name dialog before each export; it becomes part of the
     * .tpk file name.
     */
    private var defaultMapName =  "worldStreetMap"
    //当前默认定位位置Marker
    private lateinit var mCurLocGraphicsOverlay: GraphicsOverlay
    private var isLocation = true
    //定位Marker
    private lateinit var mCurLocationPictureMarkerSymbol: PictureMarkerSymbol
    //初始化第几个地图
    private var mCurrentMapIndex = SharedUtil.read("map_index", 1)
    /********************地图标图(end)******************/
    override fun beforeInitUI() {
        super.beforeInitUI()
        setTitlebarText(getString(R.string.setting_offline_map_type2))
    }

    override fun initUI() {
        mapView.isAttributionTextVisible = false
        // The layer is kept in a field because initiateDownload takes its URI as the export
        // service; the same layer is the basemap below.
        mTiledLayer = ArcGISTiledLayer(getString(R.string.world_street_map))
        //定义一个地图
        val map = ArcGISMap().apply {
            basemap = Basemap(mTiledLayer!!)
        }
        mapView.map = map
        // 定位 (currentLocation) centres this map on the user's fix.
        vm.initLocation(this, mapView)
        //设置地图
        mapView?.apply {
            // Inside apply, this is the MapView, so the scale bar is redrawn from the map's
            // current scale on every change.
            addMapScaleChangedListener {
                mapScaleView.refreshScaleView(this, this@DownloadMapActivity)
            }
            // The compass needle follows the map's rotation so it stays in step with
            // pinch-rotating.
            addMapRotationChangedListener {
                compassView.setRotationAngle(this.mapRotation)
            }
        }
        onListener()
    }

    private fun onListener() {
        mCurLocGraphicsOverlay = GraphicsOverlay().apply {
            mapView.graphicsOverlays.add(this)
        }
        mCurLocationPictureMarkerSymbol = PictureMarkerSymbol(ContextCompat.getDrawable(
            this@DownloadMapActivity,
            R.mipmap.icon_current_location
        ) as BitmapDrawable)
        //定位
        RxBus.default.addSubscription(
            this, RxBus.default.toDefaultFlowable(LocationEvent::class.java) {
                it.type
            }
        )
        //归正
        compassView.setOnClickListener {
            // Rotation is reset to 0 (north up) on both the map and the needle, then the compass
            // is hidden.
            mapView.setViewpointRotationAsync(0.0)
            compassView.setRotationAngle(0.0)
            compassView.visibility = View.GONE
        }
        //放大
        mapZoomInBtn.setOnClickListener {
            // Each tap halves the scale denominator, e.g. 8000 becomes 4000 and then 2000, after
            // which the next tap only shows the maximum-level toast. A start of 2500 still halves
            // once to 1250 before being blocked.
            val mapScale = mapView.getMapScale()
            // Zooming in stops once the scale is at or below 2000, whatever the starting scale.
            if (mapScale <= 2000.0) {
                ToastUtil.showLong(getString(R.string.map_max_lever))
            } else {
                mapView.setViewpointScaleAsync(mapScale * 0.5)
            }
        }
        //缩小
        mapZoomOutBtn.setOnClickListener {
            // Zooming out doubles the scale each tap with no upper limit, e.g. 4000 becomes 8000.
            val mapScale = mapView.getMapScale()
            mapView.setViewpointScaleAsync(mapScale * 2)
        }
        //定位
        locationBtn.setOnClickListener {
            isLocation = true
            vm.currentLocation()
        }
        //标图
        mapDownloadBtn.setOnClickListener {
            QMUIDialog.EditTextDialogBuilder(context).let { builder ->
                builder.setTitle(getString(R.string.map_dialog_title_named))
                    .setPlaceholder(getString(R.string.map_dialog_content_named))
                    .addAction(getString(R.string.main_cancle)) { dialog, _ -> dialog.dismiss() }
                    .addAction(getString(R.string.string_confirm)) { dialog, index ->
                        val text = builder.editText.text
                        // Surrounding spaces are trimmed because the name goes straight into the
                        // output path as name + "_离线.tpk".
                        defaultMapName = text.trim().toString()
                        initiateDownload(defaultMapName)
                        dialog.dismiss()
                    }
                    .create(R.style.QMUI_Dialog).show()
            }


        }

    }

    /**
     * 执行地图导出
     * @param nameMap 导出的地图名称
     * */
    private fun initiateDownload(nameMap: String) {
        // The current view scale is the coarsest level to export, and 9000 is the finest.
        var mapScale = mapView.getMapScale()
        mTiledLayer?.let {
            // The coarsest scale is kept above 9000 so it never meets or passes the fine limit. A
            // view at 5000 becomes 9001.0, exporting only about one level, while a view at 50000
            // exports from 50000 down to 9000.
            if (mapScale <= 9000) {
                mapScale = 9000 + 1.0
            }
            mExportTileCacheTask = ExportTileCacheTask(
                it.uri
            )
            // The extent is the preview frame projected to map coordinates, not the whole visible
            // map.
            val future = mExportTileCacheTask!!.createDefaultExportTileCacheParametersAsync(
                viewToExtent(),
                mapScale, 9000.0
            )
            future.apply {
                addDoneListener {
                    //create a default directory if it does not already exist.
                    val file = File(
                        Environment.getExternalStorageDirectory(),
                        getString(R.string.tile_cache_folder)
                    )
                    // The folder is created before the job is set up; a failed mkdirs is only
                    // logged, and the export still goes ahead.
                    if (!file.exists()) {
                        if (file.mkdirs()) {
                            Logger.e("创建本地的TileCache目录")
                        } else {
                            Logger.e("创建本地TileCache目录出错")
                        }
                    } else {
                        Logger.e("没有创建本地的TileCache目录，一个已经存在")
                    }
                    //创建TileCache parameters
                    try {
                        //任务完成
                        val tileCacheParameters = this.get() as ExportTileCacheParameters
                        //exportTileCache creates the job but does not start it
                        mExportTileCacheJob = mExportTileCacheTask!!.exportTileCache(
                            tileCacheParameters,
                            Environment.getExternalStorageDirectory().toString() + getString(R.string.tile_cache_folder) + nameMap + "_离线.tpk"
                        )
                    } catch (e: InterruptedException) {
                        // All three catches cover a failed get() on the parameters future and show
                        // the same "file too large" toast, so no new job is created.
                        Logger.e("TileCacheParameters interrupted: " + e.message)
                        ToastUtil.showShort(getString(R.string.map_file_too_large))
                    } catch (e: ExecutionException) {
                        Logger.e("Error generating parameters: " + e.message)
                        ToastUtil.showShort(getString(R.string.map_file_too_large))
                    } catch (e: Exception) {
                        Logger.e("Exception:::: " + e.message)
                        ToastUtil.showShort(getString(R.string.map_file_too_large))

                    }
                    // The field is copied to a local val so the null check and the later calls use
                    // one stable value.
                    val mExportTileCacheJob = mExportTileCacheJob
                    //Starts a job
                    mExportTileCacheJob?.let { it ->
                        it.start()
                        //更新UI关于正在导出的地图
                        createProgressDialog(it,nameMap)
                        //处理任务完成后的结果
                        it.addJobDoneListener {
                            // A null result means the job failed or was cancelled. The possibly
                            // partial .tpk at the same path is then deleted, and the toast is
                            // shown.
                            if (it.result != null) {
                                val result = it.result
                            } else {
                                ToastUtil.showShort(getString(R.string.map_file_too_large))
                                //任务出错
                                //删除本地文件
                                File(
                                    Environment.getExternalStorageDirectory().toString() + getString(
                                        R.string.tile_cache_folder  ) + nameMap + "_离线.tpk"
                                ).apply {
                                        if (exists()) delete()

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The rectangle starts 20 px inside previewMask's left and top edges and measures getCutWidth
     * by getCutHeight. For a left of 0, top of 100 and a 300×200 cut, the screen corners are
     * (20,120) and (320,320). Both are turned into map locations that span the Envelope.
     */
    private fun viewToExtent(): Envelope {
        val minPoint = Point(
            previewMask.getLeft() + 20,
            previewMask.getTop() + 20
        )
        val maxPoint = Point(
            previewMask.getLeft() + 20 + previewMask.getCutWidth(),
            previewMask.getTop() + 20 + previewMask.getCutHeight()
        )
        val minScreenPoint = mapView.screenToLocation(minPoint)
        val maxScreenPoint = mapView.screenToLocation(maxPoint)
        return Envelope(minScreenPoint, maxScreenPoint)
    }

    /**
     * 展示后台正在导出的地图信息
     * */
    private fun createProgressDialog(
        exportTileCacheJob: ExportTileCacheJob,
        nameMap: String
    ) {
        // The dialog cannot be closed by tapping outside, so the Cancel button is the only user
        // way out. Cancel stops the job and removes the file at the same path that
        // initiateDownload writes.
        val progressDialog = ProgressDialog(this).apply {
            setTitle(getString(R.string.map_downloading))
            setMessage(getString(R.string.map_dialog_msg))
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            setCanceledOnTouchOutside(false)
            setButton(
                ProgressDialog.BUTTON_NEGATIVE,
                getString(R.string.main_cancle)
            ) { dialog, which ->
                //cancel the job
                exportTileCacheJob.cancel()
                //delete the local exported tpk file
                val file = File(
                    Environment.getExternalStorageDirectory().toString()  + getString(
                        R.string.tile_cache_folder
                    ) + nameMap + "_离线.tpk"
                )
                if(file.exists())file.delete()
            }
            show()
        }
        //响应作业进展。添加一个监听器
        exportTileCacheJob.addProgressChangedListener {
            // The job reports percentage progress, which fits the horizontal ProgressDialog's
            // default maximum of 100.
            progressDialog.setProgress(exportTileCacheJob.getProgress())
        }

        //Handle job completed results
        exportTileCacheJob.addJobDoneListener {
            // This listener runs on every job end, including failure or cancel, so the saved index
            // rises even when no file was kept. It is attached alongside the one in
            // initiateDownload, which handles a null result.
            mCurrentMapIndex++
            SharedUtil.save("map_index", mCurrentMapIndex)
            progressDialog.dismiss()
            // Event code 107 carries the full .tpk path so subscribers elsewhere can pick up the
            // new offline map.
            RxBus.default.post(
                MessageEvent(
                    107, Environment.getExternalStorageDirectory().toString() + getString(
                        R.string.tile_cache_folder
                    ) + nameMap + "_离线.tpk")
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // The MapView is paused, resumed and disposed in step with the activity so map rendering
        // follows the activity lifecycle.
        mapView.pause()
    }

    override fun onResume() {
        super.onResume()
        mapView.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.dispose()
    }
}
