/*
 * Backs the garden-entry screens. Each public method sends one HttpModel request through excute
 * and subWithT, and an anonymous ApiDisposableObserver writes the outcome into one
 * MediatorLiveData field that the UI observes. List and detail loads post the returned data, or
 * null on error. Action calls post true only when the response code equals 20000. Approval and
 * rejection first upload each picked file and join the returned paths with commas before sending
 * the decision, while the PDF method reuses a cached file or downloads it, reporting progress
 * through pdf_download before rendering.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.util.FitPolicy
import com.orhanobut.logger.Logger
import com.garmelix.forestranger.model.api.download.DownloadProgressHandler
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.model.api.subWithT
import com.garririx.qlsmanagestation.model.api.download.DownloadRetrofit
import com.garririx.qlsmanagestation.model.api.download.FileDownload
import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel
import com.garririx.qlsmanagestation.ui.bean.ApplyDetailBean
import com.garririx.qlsmanagestation.ui.bean.GardenStatistics
import com.garririx.qlsmanagestation.ui.bean.IntoApplyBean
import com.garririx.qlsmanagestation.util.TDevice
import com.garririx.qlsmanagestation.util.ToastUtil
import java.io.File
import java.lang.ref.WeakReference

/**
 * Every request built here is handed to the base class's excute, so whatever that method does with
 * the observers applies to all calls in this view model.
 */
class GardenManagerlViewmodel(httpModel: HttpModel, dbModel: DbModel) :
    BaseViewModel(httpModel, dbModel) {

    /**
     * One holder per list query below. Each page request replaces the whole list with that page's
     * records instead of appending, so any joining of pages is left to the observer.
     */
    var apply_daiban = MediatorLiveData<List<IntoApplyBean.RecordsBean>>()
    var apply_yiban = MediatorLiveData<List<IntoApplyBean.RecordsBean>>()
    var apply_banjie = MediatorLiveData<List<IntoApplyBean.RecordsBean>>()

    /**
     * Both are filled from the detail response. detailEntity is set by getApplyFlow and
     * getApplyDetail, but commentEntity is set only by getApplyDetail, from flowList.
     */
    var commentEntity = MediatorLiveData<List<ApplyDetailBean.FlowListBean>>()
    var detailEntity = MediatorLiveData<ApplyDetailBean>()
    var obv_statistic = MediatorLiveData<GardenStatistics>()
    /**
     * Result flags for the action calls: true only when the server answered with code 20000, false
     * for any other code or a request error.
     */
    var inGarden = MediatorLiveData<Boolean>()
    var outGarden = MediatorLiveData<Boolean>()
    var obv_approval = MediatorLiveData<Boolean>()
    var obv_applyBack = MediatorLiveData<Boolean>()
    var obv_applyProxy = MediatorLiveData<Boolean>()
    /**
     * Carries the progress values reported by the download handler, then 101 once the file is
     * ready or already on disk, and -1 on failure.
     */
    var pdf_download = MediatorLiveData<Int>()

    /**
     * 待审核列表
     */
    fun getUnAdudioApply(page:Int) {
        // Records are read straight from t.data. On error the list is set to null rather than
        // keeping the previous page.
        excute(mHttpModel.getUnAdudioApply(page).subWithT(
            object :
                ApiDisposableObserver<BaseResponse<IntoApplyBean>>(this, 22) {
                override fun onResult(t: BaseResponse<IntoApplyBean>) {
                    apply_daiban.value = t.data.records
                }

                override fun onError(e: Throwable) {
                    apply_daiban.value = null
                }
            }))
    }

    fun getAlreadyAduio(page:Int) {
        // Same request pattern as the pending list, but the result goes to apply_yiban.
        excute(mHttpModel.getAlreadyAduio(page).subWithT(
            object :
                ApiDisposableObserver<BaseResponse<IntoApplyBean>>(this, 22) {
                override fun onResult(t: BaseResponse<IntoApplyBean>) {
                    apply_yiban.value = t.data.records
                }

                override fun onError(e: Throwable) {
                    apply_yiban.value = null
                }
            }))
    }


    fun getCompleteApply(page:Int) {
        // Same pattern again, feeding apply_banjie.
        excute(mHttpModel.getCompleteApply(page).subWithT(
            object :
                ApiDisposableObserver<BaseResponse<IntoApplyBean>>(this, 22) {
                override fun onResult(t: BaseResponse<IntoApplyBean>) {
                    apply_banjie.value = t.data.records
                }

                override fun onError(e: Throwable) {
                    apply_banjie.value = null
                }
            }))
    }

    fun getApplyFlow(taskid:String) {
        // Calls the same detail endpoint as getApplyDetail but leaves commentEntity untouched, so
        // observers of the flow list get no update from this call.
        excute(mHttpModel.getApplyDetail(taskid).subWithT(
            object :
                ApiDisposableObserver<BaseResponse<ApplyDetailBean>>(this, 22) {
                override fun onResult(t: BaseResponse<ApplyDetailBean>) {
                    detailEntity.value = t.data
                }

                override fun onError(e: Throwable) {
                    detailEntity.value = null
                }
            }))
    }

    fun getApplyDetail(taskid: String) {
        excute(mHttpModel.getApplyDetail(taskid).subWithT(
            object :
                ApiDisposableObserver<BaseResponse<ApplyDetailBean>>(this, 22) {
                override fun onResult(t: BaseResponse<ApplyDetailBean>) {
                    detailEntity.value = t.data
                    // Both fields come from one response, so the detail and its flow list stay in
                    // step. On error both are cleared together.
                    commentEntity.value = t.data.flowList
                }
                override fun onError(e: Throwable) {
                    detailEntity.value = null
                    commentEntity.value = null
                }
            }))
    }

    /**
     * 入园操作
     */
    fun incomePark(id:String) {
        excute(mHttpModel.incomePark(id).subWithT(
            object :
                ApiDisposableObserver<BaseResponse<String>>(this, 22) {
                override fun onResult(t: BaseResponse<String>) {
                    // Any other code in a delivered response yields false, exactly like a request
                    // failure.
                    inGarden.value = t.code == 20000
                }
                override fun onError(e: Throwable) {
                    inGarden.value = false
                }
            }))
    }

    fun leavePark(id:String) {
        excute(mHttpModel.leavePark(id).subWithT(
            object :
                ApiDisposableObserver<BaseResponse<String>>(this, 22) {
                override fun onResult(t: BaseResponse<String>) {
                    outGarden.value = t.code == 20000
                }
                override fun onError(e: Throwable) {
                    outGarden.value = false
                }
            }))
    }

    /**
     * 审核通过
     * @param paths 待上传的文件路径，上传后返回的路径用逗号拼接
     */
    fun approval(applyId: Int,paths: ArrayList<String>,limitTime: String, remark: String) {
        // With nothing to upload, the decision is sent at once with an empty path string.
        if (paths.isEmpty()) {
            pass(applyId,"",limitTime,remark)
        } else {
            // buffer and picSize are captured by every upload observer created in the loop below.
            // They are shared only within this one approval call.
            var buffer = StringBuffer()
            var picSize = 0
            for (path: String in paths) {
                // One upload request per path, each with its own observer.
                excute(mHttpModel.fileUploadWechat(TDevice.fileToMultipartBodyPart(File(path))).subWithT(
                    object :
                        ApiDisposableObserver<BaseResponse<String>>(this, 50) {
                        override fun onResult(t: BaseResponse<String>) {
                            // Paths are appended in the order results arrive, each followed by a
                            // comma. Two uploads returning a and then b give "a,b," with a
                            // trailing comma.
                            buffer.append(t.data).append(",")
                            picSize++
                            if (picSize == paths.size) {
                                pass(applyId ,buffer.toString(),limitTime,remark)
                            }
                        }
                        override fun onError(e: Throwable) {
                            // The base handling runs first, then the message is shown and failure
                            // is reported. With several failed uploads, this runs once per
                            // failure.
                            super.onError(e)
                            ToastUtil.showShort(e.message.toString())
                            obv_approval.value = false
                        }
                    }))
            }
        }
    }

    /**
     * Sends the decision with the joined path string, which is empty when nothing was picked, and
     * reports the outcome through obv_approval.
     */
    private fun pass(applyId: Int, path: String, limitTime: String, remark: String) {
        excute(mHttpModel.approval(applyId,path,limitTime,remark).subWithT(
            object :
                ApiDisposableObserver<BaseResponse<String>>(this, 22) {
                override fun onResult(t: BaseResponse<String>) {
                    obv_approval.value = t.code == 20000
                }
                override fun onError(e: Throwable) {
                    ToastUtil.showShort(e.message.toString())
                    obv_approval.value = false
                }
            }))
    }


    /**
     * Mirrors approval step for step: the same upload loop, the same comma joining and the same
     * count check, but it ends in back and reports through obv_applyBack.
     */
    fun applyBack(applyId: Int,paths: ArrayList<String>,limitTime: String, remark: String) {
        if (paths.isEmpty()) {
            back(applyId,"",limitTime,remark)
        } else {
            var buffer = StringBuffer()
            var picSize = 0
            for (path: String in paths) {
                excute(mHttpModel.fileUploadWechat(TDevice.fileToMultipartBodyPart(File(path))).subWithT(
                    object :
                        ApiDisposableObserver<BaseResponse<String>>(this, 50) {
                        override fun onResult(t: BaseResponse<String>) {
                            buffer.append(t.data).append(",")
                            picSize++
                            if (picSize == paths.size) {
                                back(applyId,buffer.toString(),limitTime,remark)
                            }
                        }
                        override fun onError(e: Throwable) {
                            super.onError(e)
                            ToastUtil.showShort(e.message.toString())
                            obv_applyBack.value = false
                        }
                    }))
            }
        }
    }

    private fun back(applyId: Int,paths: String,limitTime: String, remark: String) {
        // Unlike pass, this sets the flag before showing the error message.
        excute(mHttpModel.applyBack(applyId,paths,limitTime,remark).subWithT(
            object :
                ApiDisposableObserver<BaseResponse<String>>(this, 22) {
                override fun onResult(t: BaseResponse<String>) {
                    obv_applyBack.value = t.code == 20000
                }

                override fun onError(e: Throwable) {
                    obv_applyBack.value = false
                    ToastUtil.showShort(e.message.toString())
                }
            }))
    }

    fun applyProxy(applyId:Int,ids:String) {
        // ids is passed through unchanged as one string.
        excute(mHttpModel.applyProxy(applyId,ids).subWithT(
            object :
                ApiDisposableObserver<BaseResponse<String>>(this, 22) {
                override fun onResult(t: BaseResponse<String>) {
                    obv_applyProxy.value = t.code == 20000
                }

                override fun onError(e: Throwable) {
                    obv_applyProxy.value = false
                }
            }))
    }

    fun entryParkStatistic(year:Int) {
        // Loads the statistics for the given year. The value becomes null on error.
        excute(mHttpModel.entryParkStatistic(year).subWithT(
            object :
                ApiDisposableObserver<BaseResponse<GardenStatistics>>(this, 22) {
                override fun onResult(t: BaseResponse<GardenStatistics>) {
                    obv_statistic.value = t.data
                }
                override fun onError(e: Throwable) {
                    obv_statistic.value = null
                }
            }))
    }

    /**
     * 下载pdf，已存在时直接显示
     */
    fun downLoadPdf(pdfUrl:String,pdfView: PDFView,context: Context) {
        // The name keeps the leading slash, so "/docs/a.pdf" gives "/a.pdf". pdfUrl must contain a
        // slash, because lastIndexOf returns -1 otherwise and substring(-1) throws.
        var pdfName = pdfUrl.substring(pdfUrl.lastIndexOf("/"))
        Logger.e("----- pdf pdfName : ${pdfName}")
        val file = File("${ManageStation.FILE_PATH}",pdfName)
        // A file already on disk with the same name skips the network entirely. 101 is posted
        // before rendering, just as on completion.
        if (file.exists() &&file.isFile) {
            pdf_download.value = 101
            Logger.e("----- pdf pdfName : ${ManageStation.FILE_PATH}${pdfName}  文件已存在")
             showPDF(file, pdfView, context)
            return
        }
        // The download callback holds the view and context only weakly, so a pending download does
        // not keep a closed screen alive.
        val pdfViewRef = WeakReference(pdfView)
        val contextRef = WeakReference(context)
        // The relative pdfUrl is appended to a fixed host prefix. The file is saved under
        // ManageStation.FILE_PATH with pdfName, the same location checked above, so a later call
        // finds it.
        FileDownload.downloadFile(DownloadRetrofit.downloadFile("http://download.example:9080"+pdfUrl),ManageStation.FILE_PATH,pdfName, object: DownloadProgressHandler() {
            override fun onProgress(progress: Int, total: Long, speed: Long) {
                Logger.e("----- pdf progress : ${progress}")
                // LiveData's value setter must run on the main thread, so the handler is expected
                // to deliver these callbacks there.
                pdf_download.value = progress
            }
            override fun onCompleted(file: File) {
                val view = pdfViewRef.get()
                val ctx = contextRef.get()
                // Rendering happens only if both references survive and the view is still
                // attached. Otherwise the file stays on disk, and 101 is still posted.
                if (view != null && ctx != null && view.isAttachedToWindow) {
                    showPDF(file, view, ctx)
                }
                pdf_download.value = 101
            }
            override fun onError(e: Throwable) {
                // -1 tells observers the download failed, as opposed to any progress value or 101.
                pdf_download.value = -1
                ToastUtil.showShort(ManageStation.getContext().getString(R.string.string_download_fail))
                Logger.e(e.message.toString())
            }
        })
    }

    /**
     * pdf文件显示到pdfview
     */
    private fun showPDF(file: File, pdfView: PDFView,context: Context) {
        // Swiping is disabled and layout is vertical, double tap is enabled, the file opens at the
        // first page, and each page fits both width and height with no gap between pages.
        pdfView.fromFile(file)
            .enableSwipe(false)
            .swipeHorizontal(false)
            .enableDoubletap(true)
            .defaultPage(0)
            .pageFitPolicy(FitPolicy.BOTH)
            .spacing(0)
            .load()
    }

}
