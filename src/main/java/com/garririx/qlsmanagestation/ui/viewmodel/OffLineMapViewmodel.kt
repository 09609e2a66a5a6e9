/*
 * Downloads offline map packages behind a progress dialog and publishes a fixed catalogue of
 * downloadable maps. downLoadMap shows a non-cancelable dialog, then starts an EasyHttp download
 * of Constants.MAP_ADDRESS plus "/" plus path. The file is saved to ManageStation.MAP_PATH as the
 * map name with ".tpk" appended. The download callbacks move the progress bar, close the dialog
 * and write the outcome to mapDownLoadStatus. getAllMap builds the hard-coded list and sets it on
 * mapList.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import android.content.Context
import android.view.LayoutInflater

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MediatorLiveData

import com.garririx.qlsmanagestation.Constants
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel
import com.garririx.qlsmanagestation.ui.bean.MapBean
import com.garririx.qlsmanagestation.util.ToastUtil
import com.garririx.qlsmanagestation.widget.DialogHelp
import com.garririx.qlsmanagestation.widget.NumberProgressBar
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.DownloadProgressCallBack
import com.zhouyou.http.exception.ApiException

import java.util.ArrayList

class OffLineMapViewmodel(httpModel: HttpModel, dbModel: DbModel) :
    BaseViewModel(httpModel, dbModel) {
    /**
     * Can receive true twice for one download, once from update when done is reported and again
     * from onComplete, so observers should tolerate repeated values.
     */
    var mapDownLoadStatus = MediatorLiveData<Boolean>()
    var mapList = MediatorLiveData<List<MapBean>>()
    /**
     * path is appended after a "/" separator, so "qlx.tpk" requests MAP_ADDRESS + "/qlx.tpk".
     * mapName should come without an extension because ".tpk" is added here. The context is used
     * both to inflate the layout and to show a dialog, so it must be able to host one.
     */
    fun downLoadMap(path: String, mapName: String, context: Context) {
        //先弹框 显示下载状态->百分比
        val loadLayout = LayoutInflater.from(context).inflate(R.layout.update_map_layout, null)
        val progressView = loadLayout.findViewById<NumberProgressBar>(R.id.map_number_progress)
        val progressDialog: AlertDialog = DialogHelp.getPopoutDialog(context, loadLayout).create()
        // With cancel disabled, the dialog cannot be dismissed by the user. It closes only through
        // the download callbacks below.
        progressDialog.setCancelable(false)
        progressDialog.show()
        EasyHttp.downLoad(Constants.MAP_ADDRESS + "/" + path)
            .savePath(ManageStation.MAP_PATH)
            .saveName("$mapName.tpk")
            .execute(object : DownloadProgressCallBack<String>() {
                override fun update(bytesRead: Long, contentLength: Long, done: Boolean) {
                    // Multiplying before dividing keeps integer precision. For example, 50,000,000
                    // bytes read of 200,000,000 gives 5,000,000,000 / 200,000,000 = 25. Long
                    // arithmetic keeps the intermediate product from overflowing for files of
                    // several gigabytes.
                    val percent = (bytesRead * 100 / contentLength)
                    progressView.progress = (percent).toInt()
                    if (done) {
                        mapDownLoadStatus.value = true
                        progressDialog.dismiss()
                    }
                }

                // Closes the dialog and reports success on completion as well, independently of
                // the done flag seen in update.
                override fun onComplete(path: String?) {
                    progressDialog.dismiss()
                    mapDownLoadStatus.value = true

                }

                // The toast asks the user to check the network or whether the phone has enough
                // storage. The status goes false before the dialog is dismissed.
                override fun onError(e: ApiException?) {
                    ToastUtil.showShort("下载失败，请检查网络或手机内存是否够用")
                    mapDownLoadStatus.value = false
                    progressDialog.dismiss()
                }

                // Only announces the start with a toast, because the progress dialog is already
                // shown before execute is called.
                override fun onStart() {
                    ToastUtil.showShort("开始下载")

                }
            })
    }

    /**
     * Each call builds a new list in the order shown and replaces mapList's value. Each entry
     * holds a display name, a .tpk file name and a size label, all as plain strings. The four
     * entries marked 不建议下载 ("not recommended to download") are flagged only through their display
     * text.
     */
    fun getAllMap() {
        val mapArrayList = ArrayList<MapBean>()
        mapArrayList.add(MapBean("祁连县(不建议下载)", "qlx.tpk", "831.77M"))
        mapArrayList.add(MapBean("天峻县(不建议下载)", "tjx.tpk", "1.08G"))
        mapArrayList.add(MapBean("门源县(不建议下载)", "myx.tpk", "359.75M"))
        mapArrayList.add(MapBean("德令哈市(不建议下载)", "dlhs.tpk", "545.29M"))
        mapArrayList.add(MapBean("八盘山", "bps.tpk", "220.64M"))
        mapArrayList.add(MapBean("边麻沟", "bmg.tpk", "171.64M"))
        mapArrayList.add(MapBean("扁都口", "bdk.tpk", "127.37M"))
        mapArrayList.add(MapBean("初麻院", "cmy.tpk", "572.65M"))
        mapArrayList.add(MapBean("大拉洞", "dld.tpk", "62.79M"))
        mapArrayList.add(MapBean("鹅堡", "eb.tpk", "62.23M"))
        mapArrayList.add(MapBean("尕河", "gh.tpk", "310.84M"))
        mapArrayList.add(MapBean("花儿地", "hed.tpk", "374.17M"))
        mapArrayList.add(MapBean("皇藏寺", "hzs.tpk", "308.62M"))
        mapArrayList.add(MapBean("夹木", "jm.tpk", "474.48M"))
        mapArrayList.add(MapBean("金洞沟", "jgd.tpk", "333.96M"))
        mapArrayList.add(MapBean("柯柯里", "kkl.tpk", "293.73M"))
        mapArrayList.add(MapBean("老虎沟", "laohg.tpk", "93.10M"))
        mapArrayList.add(MapBean("老龙湾", "llw.tpk", "47.88M"))
        mapArrayList.add(MapBean("硫磺沟", "liuhg.tpk", "118.02M"))
        mapArrayList.add(MapBean("龙门", "lm.tpk", "742.81M"))
        mapArrayList.add(MapBean("陇孔", "lk.tpk", "105.04M"))
        mapArrayList.add(MapBean("芒扎", "mz.tpk", "222.92M"))
        mapArrayList.add(MapBean("默勒", "mol.tpk", "90.26M"))
        mapArrayList.add(MapBean("木里", "mul.tpk", "432.96M"))
        mapArrayList.add(MapBean("宁缠", "ningc.tpk", "220.25M"))
        mapArrayList.add(MapBean("青阳沟", "qingyg.tpk", "148.91M"))
        mapArrayList.add(MapBean("青阳河", "qingyh.tpk", "247.77M"))
        mapArrayList.add(MapBean("沙龙滩", "shalt.tpk", "412.85M"))
        mapArrayList.add(MapBean("寺沟", "sig.tpk", "369.16M"))
        mapArrayList.add(MapBean("苏里", "sul.tpk", "189.21M"))
        mapArrayList.add(MapBean("塔里华", "talh.tpk", "303.19M"))
        mapArrayList.add(MapBean("讨拉沟", "taolg.tpk", "297.46M"))
        mapArrayList.add(MapBean("托勒河", "tuolh.tpk", "303.17M"))
        mapArrayList.add(MapBean("瓦乎寺", "wahs.tpk", "775.25M"))
        mapArrayList.add(MapBean("雪山牧场", "xuesmc.tpk", "546.04M"))
        mapArrayList.add(MapBean("央隆", "yangl.tpk", "451.51M"))
        mapArrayList.add(MapBean("阳康", "yangk.tpk", "331.4M"))
        mapArrayList.add(MapBean("野牛沟", "yelg.tpk", "404.65M"))
        mapArrayList.add(MapBean("一棵树", "yiks.tpk", "118.37M"))
        mapArrayList.add(MapBean("伊克拉", "yilk.tpk", "648.91M"))
        mapArrayList.add(MapBean("油葫芦", "youhl.tpk", "280.11M"))
        mapArrayList.add(MapBean("扎麻什", "zhams.tpk", "142.45M"))
        // Assigning value rather than posting means this must run on the main thread, as LiveData
        // requires for setValue.
        mapList.value = (mapArrayList)
    }
}
