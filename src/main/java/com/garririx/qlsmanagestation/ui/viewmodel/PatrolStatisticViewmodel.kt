/*
 * Fetches patrol statistics, on-duty staff, sites, weather stations, weather readings, disasters
 * and monitor videos through mHttpModel, and publishes each result in its own MediatorLiveData
 * field for the UI to observe. Every public method follows the same path: build one request,
 * subscribe to it with an anonymous observer that takes this view model, then pass the
 * subscription to excute. On success the payload goes into the matching field; on error that field
 * is set to null. The methods share no state besides their own fields, so they can be called in
 * any order, and a repeated call overwrites the earlier value instead of merging with it.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.ApiObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.model.api.subWithT
import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel
import com.garririx.qlsmanagestation.ui.bean.Disaster
import com.garririx.qlsmanagestation.ui.bean.HistoryVideo
import com.garririx.qlsmanagestation.ui.bean.ManageSite
import com.garririx.qlsmanagestation.ui.bean.PatrolByOrg
import com.garririx.qlsmanagestation.ui.bean.PatrolByTime
import com.garririx.qlsmanagestation.ui.bean.PatrolByUser
import com.garririx.qlsmanagestation.ui.bean.PatrolRecord
import com.garririx.qlsmanagestation.ui.bean.ProtectorBean
import com.garririx.qlsmanagestation.ui.bean.QxzWeather
import com.garririx.qlsmanagestation.ui.bean.WeatherStation
import com.garririx.qlsmanagestation.ui.bean.XueBaoEntity
import com.garririx.qlsmanagestation.util.TimeUtil
import java.util.concurrent.CopyOnWriteArrayList

/**
 * dbModel is only handed to BaseViewModel; no method in this class reads it.
 */
class PatrolStatisticViewmodel(httpModel: HttpModel, dbModel: DbModel) :
    BaseViewModel(httpModel, dbModel) {


    /**
     * Each field is a var, so assigning a new MediatorLiveData would leave observers attached to
     * the old instance; they only get updates while the same instance is kept.
     */
    var videoList = MediatorLiveData<List<XueBaoEntity>>()
    var disasterList = MediatorLiveData<List<Disaster>>()
    var weatherList = MediatorLiveData<List<QxzWeather>>()
    var stationList = MediatorLiveData<List<WeatherStation>>()
    var siteList = MediatorLiveData<List<ManageSite>>()
    var onlineProtector =
        MediatorLiveData<List<ProtectorBean>>()
    /**
     * The patrol results are held as CopyOnWriteArrayList, so a reader can iterate them while
     * another thread changes the list without a ConcurrentModificationException.
     */
    var peoplePatrol =
        MediatorLiveData<CopyOnWriteArrayList<PatrolByUser>>();
    var orgPatrol = MediatorLiveData<CopyOnWriteArrayList<PatrolByOrg>>();
    var dayPatrol = MediatorLiveData<CopyOnWriteArrayList<PatrolByTime>>();
    var monthPatrol = MediatorLiveData<CopyOnWriteArrayList<PatrolRecord>>();
    /**
     * Holds a single PatrolRecord rather than a list; it is filled only by countByDeptAll.
     */
    var countAll =
        MediatorLiveData<PatrolRecord>();

    /**
     * The date strings are passed to the request unchanged; unlike getDisaster, no time part is
     * added here.
     */
    fun countByDeptAll(startDate: String, endDate: String) {
        val subscribe =
            mHttpModel.countByDeptAll(startDate, endDate)
                .subWithT(object : ApiDisposableObserver<BaseResponse<PatrolRecord>>(
                    this,
                    70
                ) {
                    override fun onResult(t: BaseResponse<PatrolRecord>) {
                        // Assigning value rather than calling postValue only works if this
                        // callback runs on the main thread, as LiveData requires.
                        countAll.value = t.data
                    }

                    // This error handler and the other three in the 70 group do not call
                    // super.onError, so the only visible effect of a failure is the null below;
                    // the loaders further down call super first.
                    override fun onError(e: Throwable) {
                        // Observers must treat null as a failed load, because the last good result
                        // is replaced.
                        countAll.value = null
                    }
                })
        excute(subscribe)
    }

    /**
     * Takes no date range, unlike the other count requests, and fills monthPatrol, which has the
     * same PatrolRecord element type as countAll.
     */
    fun getMonthPatrol_2() {
        val subscribe =
            mHttpModel.getMonthPatrol()
                .subWithT(object :
                    ApiDisposableObserver<BaseResponse<CopyOnWriteArrayList<PatrolRecord>>>(
                        this,
                        70
                    ) {
                    override fun onResult(t: BaseResponse<CopyOnWriteArrayList<PatrolRecord>>) {
                        monthPatrol.value = t.data
                    }

                    override fun onError(e: Throwable) {
                        monthPatrol.value = null
                    }
                })
        excute(subscribe)
    }

    /**
     * The result is per-time patrol counts (PatrolByTime) and goes to dayPatrol.
     */
    fun countByDate(startDate: String, endDate: String) {
        val subscribe =
            mHttpModel.countByDate(startDate, endDate)
                .subWithT(object :
                    ApiDisposableObserver<BaseResponse<CopyOnWriteArrayList<PatrolByTime>>>(
                        this,
                        70
                    ) {
                    override fun onResult(t: BaseResponse<CopyOnWriteArrayList<PatrolByTime>>) {
                        dayPatrol.value = t.data
                    }

                    override fun onError(e: Throwable) {
                        dayPatrol.value = null
                    }
                })
        excute(subscribe)
    }

    /**
     * Same range as countByDate, but the counts are grouped per organisation (PatrolByOrg) into
     * orgPatrol.
     */
    fun countByDept(startDate: String, endDate: String) {
        val subscribe =
            mHttpModel.countByDept(startDate, endDate)
                .subWithT(object :
                    ApiDisposableObserver<BaseResponse<CopyOnWriteArrayList<PatrolByOrg>>>(
                        this,
                        70
                    ) {
                    override fun onResult(t: BaseResponse<CopyOnWriteArrayList<PatrolByOrg>>) {
                        orgPatrol.value = t.data
                    }

                    override fun onError(e: Throwable) {
                        orgPatrol.value = null
                    }
                })
        excute(subscribe)
    }

    /**
     * Per-person counts for the range; a failure clears peoplePatrol the same way as the other
     * counts.
     */
    fun countByDeptPersonStatistics(startDate: String, endDate: String) {
        val subscribe =
            mHttpModel.countByDeptPersonStatistics(startDate, endDate)
                .subWithT(object :
                    ApiDisposableObserver<BaseResponse<CopyOnWriteArrayList<PatrolByUser>>>(
                        this,
                        70
                    ) {
                    override fun onResult(t: BaseResponse<CopyOnWriteArrayList<PatrolByUser>>) {
                        peoplePatrol.value = t.data
                    }

                    override fun onError(e: Throwable) {
                        peoplePatrol.value = null
                    }
                })
        excute(subscribe)
    }


    /**
     * This loader and the six below it use 132 as the second observer argument, where the patrol
     * counts use 70.
     */
    fun getOnLineProtector() {
        val subscribe = mHttpModel.getOnlineProtector()
            .subWithT(object : ApiDisposableObserver<BaseResponse<List<ProtectorBean>>>(
                this,
                132
            ) {
                override fun onResult(t: BaseResponse<List<ProtectorBean>>) {
                    onlineProtector.value = t.data
                }

                override fun onError(e: Throwable) {
                    // super.onError runs before the field is cleared, so the base observer's error
                    // handling happens first, then observers receive null.
                    super.onError(e)
                    onlineProtector.value = null
                }
            })
        excute(subscribe)
    }

    /**
     * Fills siteList with the full list on every call; nothing is cached between calls.
     */
    fun getManageSite() {
        val subscribe = mHttpModel.getManageSite()
            .subWithT(object : ApiDisposableObserver<BaseResponse<List<ManageSite>>>(
                this,
                132
            ) {
                override fun onResult(t: BaseResponse<List<ManageSite>>) {
                    siteList.value = t.data
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    siteList.value = null
                }
            })
        excute(subscribe)

    }


    /**
     * Fills stationList; the idfac later passed to getStationWeather is chosen by the caller.
     */
    fun getWeatherStation() {
        val subscribe =
            mHttpModel.getWeatherStation()
                .subWithT(object : ApiDisposableObserver<BaseResponse<List<WeatherStation>>>(
                    this,
                    132
                ) {
                    override fun onResult(t: BaseResponse<List<WeatherStation>>) {
                        stationList.value = t.data
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        stationList.value = null
                    }
                })
        excute(subscribe)
    }

    /**
     * Both window bounds come from TimeUtil when the call is made, so two calls made at different
     * times request different windows.
     */
    fun getStationWeather(idfac: String) {
        val subscribe = mHttpModel.getQxzWeather(
            TimeUtil.getBeforeByHour(1),
            TimeUtil.getFormatTimeToday(),
            idfac
        )
            .subWithT(object : ApiObserver<List<QxzWeather>>(
                this,
                132
            ) {
                override fun onResult(t: List<QxzWeather>) {
                    weatherList.value = t
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    weatherList.value = null
                }
            })
        excute(subscribe)
    }

    /**
     * Appends " 00:00:00" to each argument, so callers pass only the date part. The first argument
     * sent is built from endTime and the second from startTime, in that order.
     */
    fun getDisaster(endTime: String, startTime: String) {
        val subscribe =
            mHttpModel.getDisaster("$endTime 00:00:00", "$startTime 00:00:00")
                .subWithT(object : ApiObserver<BaseResponse<List<Disaster>>>(
                    this,
                    132
                ) {
                    override fun onResult(t: BaseResponse<List<Disaster>>) {
                        disasterList.value = t.data
                    }

                    override fun onError(throwable: Throwable) {
                        super.onError(throwable)
                        disasterList.value = null
                    }
                })
        excute(subscribe)
    }

    /**
     * The page size is fixed at 15, and only pageIndex chooses the page.
     */
    fun getMonitors(startTime: String, endTime: String, pageIndex: Int) {
        val subscribe = mHttpModel.getMonitors(startTime, endTime, pageIndex, 15)
            .subWithT(object : ApiObserver<BaseResponse<HistoryVideo>>(
                this,
                132
            ) {
                override fun onResult(t: BaseResponse<HistoryVideo>) {
                    // Only the records of the requested page are published. A later page replaces
                    // the earlier one instead of being added to it, so a caller that wants a
                    // growing list has to join the pages itself.
                    videoList.value = t.data.records
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // A failed page load clears the whole list, including records shown from
                    // earlier pages.
                    videoList.value = null
                }
            })
        excute(subscribe)
    }


}
