/*
 * Drives a cultural site collection form: it loads the collection types for a category, uploads a
 * filled record with multipart files, and maps a numeric category to a title or description text.
 * Both network calls go through subWithT and excute. Their results land in culturalTypeList and
 * upDataStatus, which the screen observes. On failure each call runs super.onError, shows a toast
 * and writes null or false, so observers get a distinct failure value.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.orhanobut.logger.Logger
import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.model.api.subWithT
import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel
import com.garririx.qlsmanagestation.ui.bean.CollectType
import com.garririx.qlsmanagestation.ui.bean.CulturalTypeBean
import com.garririx.qlsmanagestation.util.ToastUtil
import okhttp3.MultipartBody

class CulturalSitesViewmodel(httpModel: HttpModel, dbModel: DbModel) :
    BaseViewModel(httpModel, dbModel) {
    fun getCulturalType(type:Long){
        excute(subWithT(mHttpModel.getCollectType(type),object :ApiDisposableObserver<BaseResponse<CulturalTypeBean>>(this,5){
            override fun onResult(t: BaseResponse<CulturalTypeBean>) {
                // Only the collectType list inside the returned bean is published, not the bean
                // itself.
                culturalTypeList.value=t.data.collectType
            }
            override fun onError(e: Throwable) {
                super.onError(e)
                ToastUtil.showShort(e.message.toString())
                culturalTypeList.value=null
            }
        }))
    }
    fun commit(collectTypeId: String, collectPerson: String, address: String,
               logitude: String, latitude: String, content: String, isPatrol: String,
               time: String,pathType:String,isDevelop:String,protectLevel:String, filePaths: List<MultipartBody.Part>){
        // Arguments are forwarded to commitCulture in the same order; filePaths carries multipart
        // parts that the caller has already built.
        excute(subWithT(mHttpModel
            .commitCulture(collectTypeId, collectPerson, address, logitude, latitude, content, isPatrol, time, pathType,isDevelop,protectLevel,filePaths),object :ApiDisposableObserver<BaseResponse<String>>(this,1){
            override fun onResult(t: BaseResponse<String>) {
                Logger.e("成功")
                // true marks an accepted upload; the false set in onError lets the screen tell the
                // two outcomes apart.
                upDataStatus.value=true
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                ToastUtil.showShort("上传失败: "+e.message)
                upDataStatus.value=false
            }

        }))
    }

    /**
     * Maps categories 1 to 4 to a fixed title when isTitle is true, or to an example description
     * otherwise; for instance, type 2 with isTitle false returns the ethnic culture examples. Any
     * other value, such as 0 or 5, falls through the when to the fallback title or to a prompt
     * asking for a description.
     */
    fun culturalType(type:Int,isTitle: Boolean) :String{
        when(type){
            1->{
                if(isTitle)
                    return "历史文化"
                else  return "历史传说、历史遗迹、岩画、远古文明等."
            }
            2->{
                if(isTitle)
                    return "民族文化"
                else return "民俗活动、民族历史、祭祀活动、非遗传承、民间谚语（突出生态类）、民间曲艺、歌谣、民族传说、传统村落、传统工具农具、传统手工艺、传统饮食习惯等."
            }
            3->{
                if(isTitle)
                    return "自然文化"
                else return "神山圣湖、神泉、神树、古树、化石以及祭祀活动、民间谚语、传说等."
            }
            4->{
                if(isTitle)
                    return "宗教文化"
                else return "宗教信仰（突出生态保护）、佛事活动（突出生态保护）、宗教场所等."
            }
        }
        if(isTitle)
            return "其他"
        return "请填写描述信息"
    }
    var culturalTypeList=MediatorLiveData<List<CollectType>>()
    var upDataStatus=MediatorLiveData<Boolean>()
}
