/*
 * Stores the station member list returned by the server into the local database, then sets a
 * shared-preference flag recording that the list was saved.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import android.content.Context
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.model.db.StationProtectorDbHelp
import com.garririx.qlsmanagestation.ui.bean.ProtectorBean
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.util.ToastUtil

class StationMemberObserver(private val context: Context, private val viewmodel: MainViewmodel):ApiDisposableObserver<BaseResponse<List<ProtectorBean>>>(viewmodel, 22) {
    override fun onResult(t: BaseResponse<List<ProtectorBean>>) {
        t.data.forEach {
            StationProtectorDbHelp.saveData(context,it)
        }
        // The flag is set only after every protector has been saved. An error response leaves it
        // untouched and shows a toast.
        SharedUtil.save("sp_station_member",true)
    }

    override fun onError(e: Throwable) {
        // The message uses the app-wide context from ManageStation rather than the constructor's
        // context.
        ToastUtil.showShort(ManageStation.getContext().getString(R.string.main_member_update_fail))
    }

}
