/*
 * Backs the task-dispatch screen. Every request goes through excute(subWithT(...)) with an
 * anonymous observer that turns the reply into a LiveData value. The two recipient searches take a
 * name filter and a page number. Each publishes only that page, so any accumulation across pages
 * is left to the observer. selectDate is separate from the network and only fills the deadline.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import android.app.Activity
import androidx.lifecycle.MediatorLiveData
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.model.api.subWithT
import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel
import com.garririx.qlsmanagestation.ui.bean.LzHlyList
import com.garririx.qlsmanagestation.ui.bean.UserBean
import com.garririx.qlsmanagestation.util.DateUtil

/**
 * Task dispatch: pages of Lz and Hly recipients, the chosen deadline and the submit state
 * (200 submitted, 201 failed).
 */
class TaskViewmodel(httpModel: HttpModel, dbModel: DbModel) : BaseViewModel(httpModel, dbModel) {
    /**
     * Each new value replaces the previous page. It does not append to it.
     */
    var lzList = MediatorLiveData<List<UserBean>>()
    var hlyList = MediatorLiveData<List<UserBean>>()
    var submitState = MediatorLiveData<Int>()
    /**
     * Set only from the picker in selectDate.
     */
    var mEndDate = MediatorLiveData<String>()

    fun findLzList(name: String, page: Int) {
        excute(subWithT(mHttpModel.findLzList(name, page),
            object : ApiDisposableObserver<BaseResponse<LzHlyList>>(this, 0) {
                override fun onResult(t: BaseResponse<LzHlyList>) {
                    // Null data or null records become an empty page, the same value onError
                    // publishes, so observers handle both cases alike.
                    lzList.value = ArrayList(t.data?.records ?: emptyList())
                }

                // An empty page still ends the caller's refresh or load-more spinner.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    lzList.value = ArrayList()
                }
            }))
    }

    /**
     * Mirrors findLzList, but it calls the Hly search and publishes to hlyList.
     */
    fun findHlyList(name: String, page: Int) {
        excute(subWithT(mHttpModel.findHlyList(name, page),
            object : ApiDisposableObserver<BaseResponse<LzHlyList>>(this, 0) {
                override fun onResult(t: BaseResponse<LzHlyList>) {
                    hlyList.value = ArrayList(t.data?.records ?: emptyList())
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    hlyList.value = ArrayList()
                }
            }))
    }

    fun addTask(userId: String, title: String, content: String, urgency: String, createTime: String,
                endTime: String, lzIds: List<String>, hlyIds: List<String>) {
        // The Lz and Hly recipient ids travel as two separate lists, alongside the task fields
        // exactly as the caller passes them.
        excute(subWithT(mHttpModel.addTask(userId, title, content, urgency, createTime, endTime, lzIds, hlyIds),
            object : ApiDisposableObserver<BaseResponse<String>>(this, 0) {
                // The string in the reply is not read; only success is recorded.
                override fun onResult(t: BaseResponse<String>) {
                    submitState.value = 200
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Observers get only the code, not the exception. The base handling in
                    // super.onError has already run.
                    submitState.value = 201
                }
            }))
    }

    /** Year-month-day picker; the choice goes to mEndDate as yyyy-MM-dd. */
    fun selectDate(activity: Activity) {
        // mEndDate changes only when the picker's selection callback runs, so cancelling leaves
        // any earlier date in place.
        TimePickerBuilder(activity) { date, _ ->
            mEndDate.value = DateUtil.formatDateDay(date)
        }.setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消")
            .setSubmitText("确定")
            .build()
            .show()
    }
}
