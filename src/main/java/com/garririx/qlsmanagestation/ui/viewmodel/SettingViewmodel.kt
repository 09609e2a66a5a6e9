package com.garririx.qlsmanagestation.ui.viewmodel

import android.content.Context
import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel

/**
 * 设置界面 数据更新
 * The loads are HomeViewModel's (and its extension files'); this view model passes them on.
 */
class SettingViewmodel(httpModel: HttpModel, dbModel: DbModel) : BaseViewModel(httpModel, dbModel) {

    private val home = HomeViewModel(httpModel, dbModel)

    //巡护线路图层 -> TrackSample
    suspend fun showfeatureMapLayout(layoutUrl: String, context: Context) {
        home.loadPatrolLineLayout(layoutUrl, context)
    }

    //站点人员
    suspend fun getStationMember(context: Context) {
        home.getStationMember(context)
    }

    //巡护模板
    suspend fun getAllPatrolTemplate(context: Context) {
        home.getAllPatrolTemplate(context)
    }
}
