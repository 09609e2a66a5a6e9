/*
 * Drives the patrol map screen: it attaches the view model's ArcGIS map to the MapView and turns
 * RxBus location events into a marker and, while a patrol runs, into track updates. It also
 * switches the patrol button between choosing a line and opening the running patrol's summary.
 * Patrol state is read from both ManageStation.isPatrol and the stored is_patrol flag, and the
 * button text, floating window and foreground notification follow either one. A patrol starts from
 * the line picker's result or a StartPatrolEvent, and it is finished on an EndPatrolEvent. A list
 * of pending tasks is reloaded on each resume, and its buttons post status changes to the server.
 */
package com.garririx.qlsmanagestation.ui.view

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.location.BDLocation
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapView
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.Constants
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseActivity
import com.garririx.qlsmanagestation.bus.RxBus
import com.garririx.qlsmanagestation.bus.event.AnimalEvent
import com.garririx.qlsmanagestation.bus.event.EndPatrolEvent
import com.garririx.qlsmanagestation.bus.event.LocationEvent
import com.garririx.qlsmanagestation.bus.event.StartPatrolEvent
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.model.brodcast.OnepxReceiver
import com.garririx.qlsmanagestation.model.db.TraceRouteDateDbHelp
import com.garririx.qlsmanagestation.model.db.TrackSampleDbHelp
import com.garririx.qlsmanagestation.model.server.jpush.ExampleUtil
import com.garririx.qlsmanagestation.tianditu.map.CoordinateConvert
import com.garririx.qlsmanagestation.ui.adapter.ReceiveTasksAdapter
import com.garririx.qlsmanagestation.ui.bean.TaskBean
import com.garririx.qlsmanagestation.ui.viewmodel.CulturalSitesViewmodel
import com.garririx.qlsmanagestation.ui.viewmodel.MainPatrolViewModel
import com.garririx.qlsmanagestation.ui.viewmodel.showBaseMapLayer
import com.garririx.qlsmanagestation.ui.viewmodel.showLocalDbLayerResult
import com.garririx.qlsmanagestation.ui.viewmodel.stopPatrolFinish
import com.garririx.qlsmanagestation.ui.viewmodel.upDateLocationData as upDateLocationDataInFence
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.util.MixSpeakUtil
import com.garririx.qlsmanagestation.util.NotificationUtils
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.util.TDevice
import com.garririx.qlsmanagestation.util.ToastUtil
import com.lzf.easyfloat.EasyFloat
import com.zhouyou.http.EasyHttp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat

/**
 * 巡护地图页
 */
class MainPatrolActivity : BaseActivity() {
    /**
     * Provided by Koin; holds the map, the patrol timing and distance LiveData and the start,
     * resume and stop logic that this screen calls into.
     */
    val mViewModel by viewModel<MainPatrolViewModel>()
    private val culturalSites by viewModel<CulturalSitesViewmodel>()
    /**
     * Speech output for patrol start and end; every call goes through ?. so a null instance just
     * stays silent.
     */
    var mMixSpeakUtil: MixSpeakUtil? = null

    private val mapView by lazy { findViewById<MapView>(R.id.mapView) }
    /**
     * Filled by getOnLineProtector in initMap; the online-protector checkbox later calls
     * showOnLineProtector on the view model.
     */
    private val onlineProtectorOverlay = GraphicsOverlay()
    private val mTaskAdapter = ReceiveTasksAdapter(R.layout.item_receive_task)
    /**
     * Lazy so getSystemService runs only once the activity has a context; the receiver gets a
     * partial wake lock tagged qls:patrol, is registered in initUI and is unregistered in
     * onDestroy.
     */
    private val onepxReceiver by lazy {
        OnepxReceiver((getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "qls:patrol"))
    }

    override fun getLayout() = R.layout.activity_main_patrol

    /**
     * initMap runs before initEvents, so location events that arrive later find the map and
     * overlays in place; showPatrolState runs last so it sees the is_patrol flag and whatever
     * resumePatrol restored.
     */
    override fun initUI() {
        injectEr(mViewModel)
        initMixSpeakUtil()
        initMap()
        initToolbar()
        initListener()
        initObserver()
        initEvents()
        initTasks()
        // One filter carries both screen-off and screen-on, so the same receiver hears both
        // transitions.
        registerReceiver(onepxReceiver, IntentFilter(Intent.ACTION_SCREEN_OFF).apply { addAction(Intent.ACTION_SCREEN_ON) })
        App.mLocationUtils?.startClient()
        // An unfinished patrol (is_patrol still set) is drawn again and its timer resumed.
        if (SharedUtil.read("is_patrol", false)) {
            resumePatrol()
        }
        showPatrolState()
    }

    private fun initMap() {
        // The view model owns the ArcGIS map; the view only displays it and hands itself to
        // initMap for the map utilities.
        mapView.map = mViewModel.arcgisMap
        mViewModel.initMap(this, mapView)
        if (!ExampleUtil.isConnected(this)) {
            // Offline: cached Tianditu tiles plus the .tpk packages.
            mViewModel.viewModelScope.launch { mViewModel.showBaseMapLayer(true) }
        } else {
            mViewModel.showOffLineMap()
        }
        // The overlay is attached to the view before getOnLineProtector is asked to fill it.
        mapView.graphicsOverlays.add(onlineProtectorOverlay)
        mViewModel.getOnLineProtector(onlineProtectorOverlay)
        // Taps go to MainPatrolActivityMapTouchListener, which is given this activity, whose
        // public addGeoFeature and addOnMapLayerClick take map and screen points.
        mapView.onTouchListener = MainPatrolActivityMapTouchListener(this, mapView)
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.titlebar)
        toolbar.menu.add("我的")
        toolbar.setOnMenuItemClickListener(MainPatrolActivityMenuListener())
    }

    private fun initListener() {
        // While patrolling, this opens LineInfoActivity with the start time and the current time
        // formatted to the minute, plus the distance so far (0.0 if none has been recorded yet).
        // Otherwise it opens the line picker, whose answer comes back in onActivityResult under
        // REQUEST_LINE.
        findViewById<Button>(R.id.btnPatrol).setOnClickListener {
            if (ManageStation.isPatrol) {
                val intent = Intent(this, LineInfoActivity::class.java)
                intent.putExtra("patrol_start_time", DateUtil.formatAccurateMinute(mViewModel.mStartTime))
                intent.putExtra("patrol_end_time", DateUtil.formatAccurateMinute(System.currentTimeMillis()))
                intent.putExtra("patrol_distance", (mViewModel.distanceLiveData.value ?: 0.0).toString())
                startActivity(intent)
            } else {
                startActivityForResult(Intent(this, SelectPatrolLineActivity::class.java), REQUEST_LINE)
            }
        }
        // Discoveries are saved (isPreview false) only while patrolling.
        findViewById<Button>(R.id.btnDiscovery).setOnClickListener {
            val intent = Intent(this, PatrolFormTemplateActivity::class.java)
            intent.putExtra("isPreview", !ManageStation.isPatrol)
            startActivityForResult(intent, REQUEST_DISCOVERY)
        }
        findViewById<Button>(R.id.btnCategory).setOnClickListener {
            val intent = Intent(this, CategorySelectActivity::class.java)
            // Same preview rule as the discovery button: categories can be browsed but not
            // recorded outside a patrol.
            intent.putExtra("isPreview", !ManageStation.isPatrol)
            startActivity(intent)
        }
        findViewById<Button>(R.id.btnSign).setOnClickListener {
            // Launched by class name string, so a renamed or moved activity fails only when the
            // button is pressed, with ActivityNotFoundException.
            startActivity(Intent().setClassName(this, "$VIEW_PACKAGE.SignActivity"))
        }
        findViewById<Button>(R.id.btnReport).setOnClickListener {
            startActivity(Intent().setClassName(this, "$VIEW_PACKAGE.ReportActivity"))
        }
        findViewById<Button>(R.id.btnCultural).setOnClickListener {
            // Four entries for types 1 to 4. The dialog's zero-based index is shifted up by one
            // when it is sent as cultural_type, so picking the first item sends 1.
            val items = Array(4) { culturalSites.culturalType(it + 1, true) }
            android.app.AlertDialog.Builder(this)
                .setTitle(R.string.string_cultural)
                .setItems(items) { _, which ->
                    val intent = Intent().setClassName(this, "$VIEW_PACKAGE.CulturalSitesActivity")
                    intent.putExtra("cultural_type", which + 1)
                    startActivity(intent)
                }
                .show()
        }
        findViewById<CheckBox>(R.id.switch_online_protector).setOnCheckedChangeListener { _, isChecked ->
            mViewModel.showOnLineProtector(isChecked)
        }
        findViewById<CheckBox>(R.id.switch_layers).setOnCheckedChangeListener { _, isChecked ->
            mViewModel.showAllRiverGeoDataLayout(isChecked)
        }
        findViewById<ImageButton>(R.id.locationBtn).setOnClickListener {
            // gcj2WGSExactly returns latitude first, so Point takes wgs[1] as x and wgs[0] as y.
            val wgs = CoordinateConvert.gcj2WGSExactly(ManageStation.latitude, ManageStation.longitude)
            mViewModel.mArcgisMapUtil?.setBtnLocation(Point(wgs[1], wgs[0], SpatialReferences.getWgs84()), 0.0)
        }
        findViewById<ImageButton>(R.id.mapZoomInBtn).setOnClickListener {
            // Halving the scale denominator zooms in, so 1:20000 becomes 1:10000; the zoom-out
            // button doubles it instead.
            mapView.setViewpointScaleAsync(mapView.mapScale * 0.5)
        }
        findViewById<ImageButton>(R.id.mapZoomOutBtn).setOnClickListener {
            mapView.setViewpointScaleAsync(mapView.mapScale * 2.0)
        }
    }

    private fun initObserver() {
        // When the view model reports a local database, its layers are loaded on the IO dispatcher
        // inside the view model's scope, so the work ends with the view model.
        mViewModel.loadLocalDataState.observe(this) { hasDb ->
            if (hasDb) {
                mViewModel.viewModelScope.launch {
                    withContext(Dispatchers.IO) { mViewModel.showLocalDbLayerResult() }
                }
            }
        }
        mViewModel.distanceLiveData.observe(this) {
            findViewById<TextView>(R.id.pathLengthTv).text = "${getString(R.string.main_patrol_distance)} $it"
        }
        mViewModel.durationLiveData.observe(this) {
            findViewById<TextView>(R.id.trackTimeTv).text =
                "${getString(R.string.main_patrol_time)} $it${getString(R.string.string_minutes)}"
        }
        // The valid distance is truncated by toInt, so 12.9 shows as 12, while the total distance
        // above is shown as delivered.
        mViewModel.validDistanceLiveData.observe(this) {
            findViewById<TextView>(R.id.validDistanceTv).text = "${getString(R.string.string_valid_distance)} ${it.toInt()}"
        }
        mViewModel.validDurationLiveData.observe(this) {
            // it / 60000 turns milliseconds into minutes and toInt drops the remainder, so 150000
            // shows as 2.
            findViewById<TextView>(R.id.validTimeTv).text =
                "${getString(R.string.string_valid_time)} ${(it / 60000).toInt()}${getString(R.string.string_minutes)}"
        }
    }

    private fun initEvents() {
        // Each subscription is added under this activity as its key, and each handler filters on
        // its event's type code.
        RxBus.default.addSubscription(this, RxBus.default.toDefaultFlowable(LocationEvent::class.java) {
            onLocation(it.location)
        })
        RxBus.default.addSubscription(this, RxBus.default.toDefaultFlowable(StartPatrolEvent::class.java) {
            // Only type 108 starts a patrol, and startPatrol ignores it while one is already
            // running.
            if (it.type == 108) {
                startPatrol(it.protectorListId, it.protectorListName, it.currentRoutId, it.currentRouteName)
            }
        })
        RxBus.default.addSubscription(this, RxBus.default.toDefaultFlowable(EndPatrolEvent::class.java) {
            // A 109 event that arrives when no patrol is running does nothing, so there is no
            // speech, toast or state refresh.
            if (it.type == 109 && ManageStation.isPatrol) {
                mViewModel.stopPatrolFinish(it, this)
                mMixSpeakUtil?.speak(getString(R.string.end_patrol_title))
                ToastUtil.showShort(R.string.main_patrol_save)
                showPatrolState()
            }
        })
        RxBus.default.addSubscription(this, RxBus.default.toDefaultFlowable(AnimalEvent::class.java) {
            if (it.type == 106) {
                // Only type 106 draws a discovery point, the same call that onActivityResult makes
                // for REQUEST_DISCOVERY.
                mViewModel.addDiscoveryPointToMap(it.discoveryPointModelId, it.discoveryPointModelName, it.patrolTemplateLatLon)
            }
        })
    }

    private fun onLocation(location: BDLocation) {
        val wgs = CoordinateConvert.gcj2WGSExactly(location.latitude, location.longitude)
        // The converted point is projected to WGS84 before it moves the location marker.
        val point = GeometryEngine.project(Point(wgs[1], wgs[0]), SpatialReferences.getWgs84()) as Point
        // The label shows the fix's own longitude,latitude, not the converted values used on the
        // map.
        findViewById<TextView>(R.id.tv_cur_run_lon_lat).text = "${location.longitude},${location.latitude}"
        findViewById<TextView>(R.id.tv_altitude).text = "${getString(R.string.string_altitude)} ${location.altitude}"
        mViewModel.mArcgisMapUtil?.setLocation(point, 0.0)
        if (ManageStation.isPatrol) {
            // The fuller handler of MainPatrolViewModelUpDateLocationData.kt (the member of the same name would win the call)
            mViewModel.viewModelScope.launch { mViewModel.upDateLocationDataInFence(location, point) }
        }
    }

    private fun startPatrol(protectorListId: String, protectorListName: String, routeId: String, routeName: String) {
        // This guard makes a second start request, from either the picker result or the event, a
        // no-op while a patrol runs.
        if (ManageStation.isPatrol) {
            return
        }
        mViewModel.startPatrol(protectorListId, protectorListName, routeId, routeName)
        // If the route has a stored sample track, its path is drawn as a reference line; a missing
        // row or path skips this.
        TrackSampleDbHelp.queryByObjectId(App.instance, routeId)?.path?.let { showSampleLine(it) }
        mMixSpeakUtil?.speak("开始巡护")
        showPatrolState()
    }

    private fun resumePatrol() {
        // Restores the trace whose id was saved under sp_trace_id. If no row is found it returns
        // silently, and the button still reads as ending a patrol because is_patrol stays set.
        val bean = TraceRouteDateDbHelp.queryById(App.instance, SharedUtil.read("sp_trace_id", 0L)) ?: return
        val startTime = try {
            // The stored start is parsed as yyyy-MM-dd HH:mm:ss. Any failure, including a null
            // parse result hitting !!, falls back to the current time.
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(bean.startTime)!!.time
        } catch (e: Exception) {
            System.currentTimeMillis()
        }
        // The view model passes back the route's path so the sample line can be drawn here.
        mViewModel.startNotEndPatrol(bean, startTime) { path -> showSampleLine(path) }
    }

    private fun showSampleLine(path: String) {
        if (path.isNotEmpty()) {
            mViewModel.mArcgisMapUtil?.showPatrolSampleLine(path)
        }
    }

    private fun showPatrolState() {
        // Either the in-memory flag or the stored is_patrol flag counts as patrolling, so a patrol
        // marked in preferences shows as running even while ManageStation.isPatrol is false.
        findViewById<Button>(R.id.btnPatrol).setText(
            if (ManageStation.isPatrol || SharedUtil.read("is_patrol", false)) R.string.end_patrol_title
            else R.string.patrol_line_select
        )
        showPatrolling(ManageStation.isPatrol || SharedUtil.read("is_patrol", false))
    }

    /** While patrolling: the float (unless turned off in the settings) and the foreground location notification. */
    private fun showPatrolling(patrolling: Boolean) {
        if (!patrolling) {
            // The float is dismissed by the same FLOAT_TAG it was shown with, and notification id
            // 1 matches the id passed to enableLocInForeground.
            EasyFloat.dismiss(this, FLOAT_TAG)
            TDevice.clearNotifaction(1)
            return
        }
        // SP_FLOAT defaults to true, so the float appears unless the setting has been stored as
        // false.
        if (SharedUtil.read(Constants.SP_FLOAT, true)) {
            EasyFloat.with(this).setLayout(R.layout.float_patrol).setTag(FLOAT_TAG)
                .registerCallbacks(MainPatrolActivityFloatCallbacks).show()
        }
        App.mLocationUtils?.locClient?.enableLocInForeground(1, NotificationUtils(App.instance).getNotification(
            getString(R.string.string_notice_title), getString(R.string.string_notice_content), R.mipmap.icon_app_logo, true))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without a data intent is dropped for both request codes, so it never starts a
        // patrol.
        if (data == null) return
        // A line choice counts only with result code 4. Missing extras become empty strings, so
        // startPatrol still runs with blank ids and names.
        if (requestCode == REQUEST_LINE && resultCode == 4) {
            startPatrol(
                data.getStringExtra("pro_list") ?: "", data.getStringExtra("protect_name") ?: "",
                data.getStringExtra("rout_id") ?: "", data.getStringExtra("route_name") ?: ""
            )
        } else if (requestCode == REQUEST_DISCOVERY && resultCode == 7) {
            val id = data.getStringExtra("patrol_template_id")
            val name = data.getStringExtra("patrol_template_name")
            // The key is spelled with a double underscore and must match the sender's spelling
            // exactly.
            val latLon = data.getStringExtra("patrol_template__lat_lon")
            // All three extras must be present; otherwise no discovery point is drawn.
            if (id != null && name != null && latLon != null) {
                mViewModel.addDiscoveryPointToMap(id, name, latLon)
            }
        }
    }

    //未处理任务列表：接收、无异常、有异常(上报)
    private fun initTasks() {
        val rvTasks = findViewById<RecyclerView>(R.id.rvTasks)
        rvTasks.layoutManager = LinearLayoutManager(this)
        rvTasks.adapter = mTaskAdapter
        // Receiving posts status 3, no abnormality posts status 4, and abnormality opens
        // ReportActivity with TASK_ID instead of posting.
        mTaskAdapter.setOnItemChildClickListener { adapter, view, position ->
            val taskBean = adapter.getItem(position) as TaskBean
            when (view.id) {
                R.id.receive_tasks_btn -> upMessageState(taskBean, "3")
                R.id.no_abnormalities_btn -> upMessageState(taskBean, "4")
                R.id.abnormalities_btn -> {
                    val intent = Intent().setClassName(this, "$VIEW_PACKAGE.ReportActivity")
                    intent.putExtra("TASK_ID", taskBean.id)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Called on every onResume; the list is hidden when there are no tasks.
     */
    private fun loadTasks() {
        val tasks = queryTaskBeans()
        mTaskAdapter.setNewData(tasks)
        findViewById<RecyclerView>(R.id.rvTasks).visibility = if (tasks.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun upMessageState(taskBean: TaskBean, status: String) {
        val curTime = DateUtil.formatAccurateMinute(System.currentTimeMillis())
        // Status 4 sends a feedback time and a fixed no-exception text. Any other status sends the
        // receive time under the key spelled recieveTime.
        val form: MutableMap<String, Any> = HashMap()
        form["id"] = taskBean.id
        if (status == "4") {
            form["feedbackTime"] = curTime
            form["feedbackContent"] = getString(R.string.main_toast_no_exception)
        } else {
            form["recieveTime"] = curTime
        }
        form["status"] = status
        // The whole form is serialized to one JSON string in the params field. The callback gets
        // the task, the status and the same curTime that was sent.
        EasyHttp.post("/intellectual_forestry_qls/task/update")
            .params("params", JSONObject(form as Map<*, *>).toString())
            .execute<String>(MainPatrolActivityUpMessageStateProxy(
                MainPatrolActivityUpMessageStateCallback(this, taskBean, status, taskBean.id, curTime)))
    }

    /**
     * 点击处查询保护站图层，以气泡显示其属性
     */
    fun addGeoFeature(mapPoint: Point, featureTable: GeodatabaseFeatureTable?, context: Context) {
        // Without a feature table there is nothing to query, and the tap is ignored.
        if (featureTable == null) return
        // The tap tolerance is 10 dp in map units, used as the half-width of a square box; at 2
        // map units per dp the box is 40 units wide.
        val dimensions = 10.0 * mapView.unitsPerDensityIndependentPixel
        val query = QueryParameters()
        query.geometry = Envelope(
            mapPoint.x - dimensions, mapPoint.y - dimensions,
            mapPoint.x + dimensions, mapPoint.y + dimensions, mapView.map?.spatialReference
        )
        val future = featureTable.queryFeaturesAsync(query)
        // This runs when the query finishes. The attributes of every feature in the box are joined
        // as key: value lines in one callout.
        future.addDoneListener {
            try {
                val content = StringBuilder()
                for (feature in future.get()) {
                    (feature as Feature).attributes.forEach { (key, value) -> content.append("$key: $value\n") }
                }
                // No callout is shown when no feature was hit.
                if (content.isNotEmpty()) {
                    val tv = TextView(context)
                    tv.text = content.trim()
                    mapView.callout.location = mapPoint
                    mapView.callout.content = tv
                    mapView.callout.show()
                }
            } catch (e: Exception) {
                // A failed query surfaces from get() and is only printed; the map stays as it was.
                e.printStackTrace()
            }
        }
    }

    /**
     * 点击发现点图标打开发现点详情
     */
    fun addOnMapLayerClick(screenPoint: android.graphics.Point, mapPoint: Point) {
        // Only the discovery icon overlay is searched; with no map util the tap is ignored.
        val overlay = mViewModel.mArcgisMapUtil?.getMIconGraphicsOverlay() ?: return
        // Uses a 12 dp tolerance, returns graphics rather than popups only, and takes at most one
        // result.
        val identify = mapView.identifyGraphicsOverlayAsync(overlay, screenPoint, 12.0, false, 1)
        identify.addDoneListener {
            try {
                val graphic = identify.get().graphics.firstOrNull() ?: return@addDoneListener
                // Graphics without a discoverypointId string are skipped. The id is sent as a
                // Long, so a non-numeric id throws NumberFormatException, which the catch prints.
                val id = graphic.attributes["discoverypointId"] as String? ?: return@addDoneListener
                val intent = Intent(this, DiscoveryPointDetailActivity::class.java)
                intent.putExtra("dicoverypoint_id", id.toLong())
                intent.putExtra("type", 0)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The MapView follows the activity lifecycle; the tasks reload on each resume, so changes
        // made on other screens show up when the user comes back.
        mapView.resume()
        loadTasks()
    }

    override fun onPause() {
        mapView.pause()
        super.onPause()
    }

    override fun onDestroy() {
        // This undoes the registration made in initUI and releases the map view's resources.
        unregisterReceiver(onepxReceiver)
        mapView.dispose()
        super.onDestroy()
    }

    companion object {
        /**
         * These request codes are matched in onActivityResult together with result codes 4 and 7.
         */
        const val REQUEST_LINE = 1
        const val REQUEST_DISCOVERY = 5
        private const val VIEW_PACKAGE = "com.garririx.qlsmanagestation.ui.view"
        private const val FLOAT_TAG = "patrol"
    }
}
