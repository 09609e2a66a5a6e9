/*
 * Document management view model: its methods send document requests through mHttpModel and
 * publish each outcome in a LiveData field that the UI observes. Every method builds one request,
 * wraps it in an ApiDisposableObserver and hands it to excute through subWithT. The observer's
 * onResult writes the response data or a success flag, and onError writes null or false. List,
 * detail and tracking loads publish data. Action methods reduce the reply to a Boolean that is
 * true only for code 20000. uploadMarker is the one chained flow: it calls waterMarkerDoc after a
 * successful upload, and both steps write obv_waterMarker.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.model.api.ResponseThrowable
import com.garririx.qlsmanagestation.model.api.subWithT
import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel
import com.garririx.qlsmanagestation.ui.bean.DocProcessBean
import com.garririx.qlsmanagestation.ui.bean.DocStatistic
import com.garririx.qlsmanagestation.ui.bean.ManagerDocDetail
import com.garririx.qlsmanagestation.ui.bean.MangerDocBean
import com.garririx.qlsmanagestation.ui.bean.RedHeadBean
import com.garririx.qlsmanagestation.util.TDevice
import com.garririx.qlsmanagestation.util.ToastUtil
import java.io.File

/**
 * The two models go straight to BaseViewModel; this class keeps no state of its own beyond the
 * LiveData fields below.
 */
class DocumentManagerViewmodel(httpModel: HttpModel, dbModel: DbModel) :
    BaseViewModel(httpModel, dbModel) {

    /**
     * Set by getDocDetail; null after a failed request, so observers must treat null as a load
     * failure.
     */
    public var document_detail: MediatorLiveData<ManagerDocDetail> =
        MediatorLiveData<ManagerDocDetail>()
    /**
     * Holds getFileAll's result. This field and the next three each hold only the records of the
     * most recently loaded page. A new response replaces the value instead of adding to it, and a
     * failure sets null rather than an empty list.
     */
    public var document_all: MediatorLiveData<List<MangerDocBean.RecordsBean>> =
        MediatorLiveData<List<MangerDocBean.RecordsBean>>()
    public var document_dai: MediatorLiveData<List<MangerDocBean.RecordsBean>> =
        MediatorLiveData<List<MangerDocBean.RecordsBean>>()
    public var document_yi: MediatorLiveData<List<MangerDocBean.RecordsBean>> =
        MediatorLiveData<List<MangerDocBean.RecordsBean>>()
    public var document_qicao: MediatorLiveData<List<MangerDocBean.RecordsBean>> =
        MediatorLiveData<List<MangerDocBean.RecordsBean>>()

    /**
     * Filled by redHeadList, or null when that request fails.
     */
    public var obv_head_list: MediatorLiveData<List<RedHeadBean>> =
        MediatorLiveData<List<RedHeadBean>>()

    /**
     * Each of these flags is written by exactly one action method, except obv_waterMarker. Setting
     * a value emits to active observers even when it equals the previous one, so every call yields
     * one emission.
     */
    public var obv_shen: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>()
    public var obv_he: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>()
    public var obv_qian: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>()
    public var obv_jybh: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>()
    public var obv_check: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>()
    public var obv_set_red: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>()
    /**
     * Written by uploadMarker when the upload fails and by waterMarkerDoc otherwise. When the flow
     * starts in uploadMarker, true appears only after both requests succeed.
     */
    public var obv_waterMarker: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>()

    /**
     * document_process is fed by trackFile and document_all_process by trackAllFile; both hold
     * DocProcessBean lists.
     */
    public var document_process: MediatorLiveData<List<DocProcessBean>> =
        MediatorLiveData<List<DocProcessBean>>()
    public var document_all_process: MediatorLiveData<List<DocProcessBean>> =
        MediatorLiveData<List<DocProcessBean>>()
    /**
     * Only the records of the DocStatistic response are kept here, not the rest of that object.
     */
    public var document_count: MediatorLiveData<List<DocStatistic.RecordsBean>> =
        MediatorLiveData<List<DocStatistic.RecordsBean>>()


    /**
     * Passes all four arguments to the request unchanged and publishes the statistic records into
     * document_count.
     */
    fun docCount(pageIndex: Int, pageSize: Int, id: Int, type: Int) {
        excute(subWithT(mHttpModel.docCount(pageIndex, pageSize, id, type),
            object : ApiDisposableObserver<BaseResponse<DocStatistic>>(
                this@DocumentManagerViewmodel,
                32
            ) {
                override fun onResult(t: BaseResponse<DocStatistic>) {
                    // Unlike the action methods, no response code is checked here: any response
                    // that reaches onResult is published.
                    document_count.value = t.data.records
                }

                override fun onError(e: Throwable) {
                    // A failure sets null, which observers can tell apart from an empty records
                    // list.
                    document_count.value = null

                }
            })
        )
    }

    /**
     * Same shape as trackFile but calls trackAllFile and publishes to document_all_process.
     */
    fun trackAllFile(id: Int) {
        excute(subWithT(mHttpModel.trackAllFile(id),
            object : ApiDisposableObserver<BaseResponse<List<DocProcessBean>>>(
                this@DocumentManagerViewmodel,
                32
            ) {
                override fun onResult(t: BaseResponse<List<DocProcessBean>>) {
                    document_all_process.value = t.data
                }

                override fun onError(e: Throwable) {
                    document_all_process.value = null

                }
            })
        )
    }

    /**
     * Publishes the response's list into document_process, or null on error.
     */
    fun trackFile(id: Int) {
        excute(subWithT(mHttpModel.trackFile(id),
            object : ApiDisposableObserver<BaseResponse<List<DocProcessBean>>>(
                this@DocumentManagerViewmodel,
                32
            ) {
                override fun onResult(t: BaseResponse<List<DocProcessBean>>) {
                    document_process.value = t.data
                }

                override fun onError(e: Throwable) {
                    document_process.value = null

                }
            })
        )
    }

    /**
     * The only list loader without a title argument; it is paged by page alone.
     */
    fun getFileAll(page: Int) {
        excute(subWithT(mHttpModel.getFileAll(page),
            object : ApiDisposableObserver<BaseResponse<MangerDocBean>>(
                this@DocumentManagerViewmodel,
                22
            ) {
                override fun onResult(t: BaseResponse<MangerDocBean>) {
                    t.data.records
                    document_all.value = t.data.records
                }

                override fun onError(e: Throwable) {
                    document_all.value = null
                }
            })
        )
    }

    /**
     * Forwards the page and the title filter and publishes the page's records into document_dai.
     */
    fun getFileDai(page: Int, title: String) {
        excute(subWithT(mHttpModel.getFileDai(page, title),
            object : ApiDisposableObserver<BaseResponse<MangerDocBean>>(
                this@DocumentManagerViewmodel,
                22
            ) {
                override fun onResult(t: BaseResponse<MangerDocBean>) {
                    t.data.records
                    document_dai.value = t.data.records
                }

                override fun onError(e: Throwable) {
                    document_dai.value = null
                }
            })
        )
    }

    /**
     * Same as getFileDai, but calls getFileYi and publishes into document_yi.
     */
    fun getFileYi(page: Int, title: String) {
        excute(subWithT(mHttpModel.getFileYi(page, title),
            object : ApiDisposableObserver<BaseResponse<MangerDocBean>>(
                this@DocumentManagerViewmodel,
                22
            ) {
                override fun onResult(t: BaseResponse<MangerDocBean>) {
                    t.data.records
                    document_yi.value = t.data.records
                }

                override fun onError(e: Throwable) {
                    document_yi.value = null
                }
            })
        )
    }

    /**
     * Same as getFileDai, but calls getFileQi and publishes into document_qicao.
     */
    fun getFileQi(page: Int, title: String) {
        excute(subWithT(mHttpModel.getFileQi(page, title),
            object : ApiDisposableObserver<BaseResponse<MangerDocBean>>(
                this@DocumentManagerViewmodel,
                22
            ) {
                override fun onResult(t: BaseResponse<MangerDocBean>) {
                    val list = t.data.records
                    document_qicao.value = list
                }

                override fun onError(e: Throwable) {
                    document_qicao.value = null
                }
            })
        )
    }

    /**
     * Loads one document by id into document_detail.
     */
    fun getDocDetail(id: Int) {
        excute(subWithT(mHttpModel.getDocDetail(id),
            object : ApiDisposableObserver<BaseResponse<ManagerDocDetail>>(
                this@DocumentManagerViewmodel,
                22
            ) {
                override fun onResult(t: BaseResponse<ManagerDocDetail>) {
                    document_detail.value = t.data
                }

                override fun onError(e: Throwable) {
                    document_detail.value = null
                }
            })
        )
    }

    /**
     * Sends content, documentId, handleResult and remark unchanged. For example, a reply with code
     * 20000 sets obv_shen to true, while any other code, such as 20001, sets it to false.
     */
    fun shenFile(content: String, documentId: Int, handleResult: Int, remark: String) {
        excute(subWithT(mHttpModel.shenFile(content, documentId, handleResult, remark),
            object : ApiDisposableObserver<BaseResponse<String>>(
                this@DocumentManagerViewmodel,
                22
            ) {
                override fun onResult(t: BaseResponse<String>) {
                    if (t.code == 20000) {
                        obv_shen.value = true
                    } else {
                        obv_shen.value = false
                    }

                }

                // A failed request only sets false here; no message is shown, unlike heFile.
                override fun onError(e: Throwable) {
                    obv_shen.value = false
                }
            })
        )
    }

    /**
     * Same request shape as shenFile, but calls heFile and reports through obv_he.
     */
    fun heFile(content: String, documentId: Int, handleResult: Int, remark: String) {
        excute(subWithT(mHttpModel.heFile(content, documentId, handleResult, remark),
            object : ApiDisposableObserver<BaseResponse<String>>(
                this@DocumentManagerViewmodel,
                22
            ) {
                override fun onResult(t: BaseResponse<String>) {
                    if (t.code == 20000) {
                        obv_he.value = true
                    } else {
                        obv_he.value = false
                    }

                }

                override fun onError(e: Throwable) {
                    obv_he.value = false
                    // Only a ResponseThrowable shows a short toast. toString() turns a null
                    // message into the text "null". Any other throwable sets false silently.
                    if (e is ResponseThrowable) {
                        ToastUtil.showShort(e.message.toString())
                    }
                }
            })
        )
    }

    /**
     * Same shape as shenFile, but calls qianFile and reports through obv_qian.
     */
    fun qianFile(content: String, documentId: Int, handleResult: Int, remark: String) {
        excute(subWithT(mHttpModel.qianFile(content, documentId, handleResult, remark),
            object : ApiDisposableObserver<BaseResponse<String>>(
                this@DocumentManagerViewmodel,
                22
            ) {
                override fun onResult(t: BaseResponse<String>) {
                    if (t.code == 20000) {
                        obv_qian.value = true
                    } else {
                        obv_qian.value = false
                    }

                }

                override fun onError(e: Throwable) {
                    obv_qian.value = false
                }
            })
        )
    }

    /**
     * Sends docJyNum for document id; obv_jybh is true only for code 20000.
     */
    fun serialNumberFile(docJyNum: String, id: Int) {
        excute(subWithT(mHttpModel.serialNumberFile(docJyNum, id),
            object : ApiDisposableObserver<BaseResponse<String>>(
                this@DocumentManagerViewmodel,
                22
            ) {
                override fun onResult(t: BaseResponse<String>) {
                    if (t.code == 20000) {
                        obv_jybh.value = true
                    } else {
                        obv_jybh.value = false
                    }

                }

                override fun onError(e: Throwable) {
                    obv_jybh.value = false
                }
            })
        )
    }

    /**
     * Forwards the agree value and docId; obv_check becomes true only when the reply code is
     * 20000.
     */
    fun drafterCheckDoc(agree: Int, docId: Int) {
        excute(subWithT(mHttpModel.drafterCheckDoc(agree, docId),
            object : ApiDisposableObserver<BaseResponse<String>>(
                this@DocumentManagerViewmodel,
                22
            ) {
                override fun onResult(t: BaseResponse<String>) {
                    if (t.code == 20000) {
                        obv_check.value = true
                    } else {
                        obv_check.value = false
                    }

                }

                override fun onError(e: Throwable) {
                    obv_check.value = false
                }
            })
        )
    }

    /**
     * Sends the document id with thId. Reports through obv_set_red: true for code 20000, otherwise
     * false.
     */
    fun setDocRed(id: Int, thId: Int) {
        excute(subWithT(mHttpModel.setDocRed(id, thId),
            object : ApiDisposableObserver<BaseResponse<String>>(
                this@DocumentManagerViewmodel,
                22
            ) {
                override fun onResult(t: BaseResponse<String>) {
                    if (t.code == 20000) {
                        obv_set_red.value = true
                    } else {
                        obv_set_red.value = false
                    }

                }

                override fun onError(e: Throwable) {
                    obv_set_red.value = false
                }
            })
        )
    }

    // Uploads the watermark file, then applies the returned file key to the document
    fun uploadMarker(id: Int, path: String) {

        // The file at path is wrapped as a multipart part by TDevice.fileToMultipartBodyPart
        // before the upload request is built. The second request starts only after this one
        // returns.
        excute(
            subWithT(
                mHttpModel.fileUpload(TDevice.fileToMultipartBodyPart(File(path))),
                object :
                    ApiDisposableObserver<BaseResponse<String>>(
                        this@DocumentManagerViewmodel,
                        22
                    ) {
                    override fun onResult(t: BaseResponse<String>) {
                        if (t.code==20000){
                            // The upload's data string becomes the waterMarker argument.
                            // obv_waterMarker is not set here, because waterMarkerDoc's own reply
                            // decides it. For example, an upload reply of 20000 followed by a
                            // watermark reply of 20001 ends as false.
                            waterMarkerDoc(id, t.data)
                        }else{
                            obv_waterMarker.value = false
                        }
                    }

                    override fun onError(e: Throwable) {
                        obv_waterMarker.value = false
                    }
                }
            )
        )
    }


    /**
     * Can also be called directly with a waterMarker value already known, which skips the upload
     * step.
     */
    fun waterMarkerDoc(id: Int, waterMarker: String) {

        excute(subWithT(mHttpModel.waterMarkerDoc(id, waterMarker),
            object : ApiDisposableObserver<BaseResponse<String>>(
                this@DocumentManagerViewmodel,
                22
            ) {
                override fun onResult(t: BaseResponse<String>) {
                    if (t.code == 20000) {
                        obv_waterMarker.value = true
                    } else {
                        obv_waterMarker.value = false
                    }

                }

                override fun onError(e: Throwable) {
                    obv_waterMarker.value = false
                }
            })
        )
    }


    /**
     * Takes no arguments; publishes the full returned list into obv_head_list.
     */
    fun redHeadList() {
        excute(subWithT(mHttpModel.redHeadList(),
            object : ApiDisposableObserver<BaseResponse<List<RedHeadBean>>>(
                this@DocumentManagerViewmodel,
                22
            ) {
                override fun onResult(t: BaseResponse<List<RedHeadBean>>) {
                    val list = t.data
                    // No code check here either; whatever list arrives in the response is
                    // published, including null.
                    obv_head_list.value = list
                }

                override fun onError(e: Throwable) {
                    obv_head_list.value = null
                }
            })
        )
    }


}
