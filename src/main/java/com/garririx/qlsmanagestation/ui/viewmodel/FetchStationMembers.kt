/*
 * Downloads the station member list for the stored department and replaces the local
 * StationProtector rows with it. Success increments the shared download counter and posts it, the
 * need-login code opens login, and every other code or thrown error posts false to
 * resouceDownloadFail.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import android.content.Context
import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.db.StationProtectorDbHelp
import com.garririx.qlsmanagestation.util.SharedUtil

suspend fun HomeViewModel.fetchStationMembers(globalContext: Context) {
        // Local rows are cleared only once a successful response with data has arrived.
        try {
            // departmentId falls back to 1 when nothing is stored.
            val response = mHttpModel.findStationMemberNew(SharedUtil.read("departmentId", 1))
            when (response.code) {
                ApiDisposableObserver.CodeRule.CODE_OK, 200 -> {
                    // A null data field throws here and ends in the catch block, which posts a
                    // failure.
                    response.data!!.let { data ->
                        StationProtectorDbHelp.deleteAllData(globalContext)
                        data.forEach {
                            StationProtectorDbHelp.saveData(globalContext, it)
                        }
                        isResouceDownLoadProgress.incrementAndGet()
                        resouceDownloadSuccess.postValue(isResouceDownLoadProgress)
                    }
                }
                ApiDisposableObserver.CodeRule.CODE_LOGIN_FAILE -> {
                    resouceDownloadFail.postValue(false)
                }
                ApiDisposableObserver.CodeRule.CODE_NEED_LOGIN -> {
                    // No failure is posted on this path.
                    showLogin()
                }
                else -> {
                    resouceDownloadFail.postValue(false)
                }
            }
        } catch (e: Throwable) {
            resouceDownloadFail.postValue(false)
        }
    }
