/*
 * Shows one task, or one exception report, fetched by id from the server, filling text fields and
 * a read-only media grid built from the task's pipe-separated path list. initUI starts the fetch
 * and then creates the grid adapter over the shared mediaList, so items added by the response
 * appear once the callback refreshes the adapter. The fetched task is kept in mTaskBean.
 * upMessageState later updates it and writes it to the local task store whether its status post
 * succeeds or fails. The two buttons either open the report screen or post status "4" and return
 * the task id as the result.
 */
package com.garririx.qlsmanagestation.ui.view

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.garririx.qlsmanagestation.Constants
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.model.db.TaskDbHelp
import com.garririx.qlsmanagestation.ui.adapter.GridImageAdapter
import com.garririx.qlsmanagestation.ui.bean.TaskBean
import com.garririx.qlsmanagestation.ui.manager.FullyGridLayoutManager
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.util.ToastUtil
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.converter.GsonDiskConverter
import com.zhouyou.http.callback.CallBackProxy
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

import kotlinx.android.synthetic.main.activity_task_detail.*

import org.json.JSONObject

class TaskDetailActivity : BaseTitlebarActivity(), GridImageAdapter.OnItemClickListener {
    /**
     * Request code passed to startActivityForResult when the report screen is opened.
     */
    private val MESSAGE_CODE_TRACK: Int = 274
    /**
     * Last task returned by the detail request. It is null until that response arrives, or is
     * filled from the local store or a new TaskBean if a status post fails first.
     */
    var mTaskBean: TaskBean? = null
    var mTaskId: Long = 0
    /**
     * Shared with the adapter by reference, so entries appended by the response are visible to it
     * after a refresh.
     */
    var mediaList: MutableList<LocalMedia> = ArrayList()
    var adapter: GridImageAdapter? = null
    /**
     * Defaults to "task_open". "exception_open" hides the feedback layout and reads the content
     * field instead of taskContent.
     */
    var mOpenDetailType = "task_open"

    override fun getLayout(): Int =
        R.layout.activity_task_detail

    override fun beforeInitUI() {
        super.beforeInitUI()
        // -1 when the extra is absent, which makes initUI skip the request.
        mTaskId = intent.getLongExtra("task_id", -1L)
        mOpenDetailType = intent.getStringExtra("detail_open_type")
        if (mOpenDetailType == "task_open") {
            setTitlebarText("任务详情")
        } else {
            setTitlebarText("异常详情")
        }
    }

    override fun onItemClick(position: Int, v: View?) {
        // Guards the lookup when no media has loaded yet.
        if (mediaList.size > 0) {
            val media = mediaList[position]
            // Images open a preview of the whole list starting at the tapped position. Video and
            // audio open only the tapped item's path.
            when (PictureMimeType.getMimeType(media.mimeType)) {
                PictureConfig.TYPE_IMAGE -> PictureSelector.create(this)
                        .themeStyle(R.style.picture_white_style)
                        .openExternalPreview(position, mediaList)

                PictureConfig.TYPE_VIDEO -> PictureSelector.create(this)
                        .externalPictureVideo(media.path)

                PictureConfig.TYPE_AUDIO -> PictureSelector.create(this)
                        .externalPictureAudio(media.path)
            }
        }
    }

    override fun initUI() {
        if (mOpenDetailType == "exception_open") {
            llFeedbackLayout.visibility = View.GONE
        }
        if (mTaskId > 0) {
            val request = EasyHttp.get("/intellectual_forestry_qls/task/findOne")
                .cacheDiskConverter(GsonDiskConverter())
                .params("id", mTaskId.toString())
            // CallBackProxy unwraps the BaseResponse envelope, so the SimpleCallBack receives the
            // TaskBean itself.
            request.execute<TaskBean>(object : CallBackProxy<BaseResponse<TaskBean?>?, TaskBean?>(object : SimpleCallBack<TaskBean?>() {
                override fun onSuccess(t: TaskBean?) {
                    // Exception reports carry their text in content and tasks in taskContent. The
                    // other three fields are shared.
                    if (mOpenDetailType == "exception_open") {
                        tvTaskContent.text = t!!.content
                        tvType.text = t!!.type
                        tvTime.text = t.uploadTime
                        tvAddress.text = t.address
                    } else {
                        tvTaskContent.text = t!!.taskContent
                        tvType.text = t!!.type
                        tvTime.text = t.uploadTime
                        tvAddress.text = t.address
                    }
                    mTaskBean = t
                    val path = t.path
                    // For example "a.jpg|b.jpg" gives two entries, each addressed as
                    // Constants.IMAGE_ADDRESS + "/" + name. An empty path still yields one entry
                    // with no file name.
                    val split = path.split("|")
                    for (s in split) {
                        val media = LocalMedia()
                        val address = String.format("%s%s%s", Constants.IMAGE_ADDRESS, "/", s)
                        media.path = address
                        // One pathType applies to every entry of the path: "1" image, "2" audio,
                        // "3" video. Any other value leaves the media type unset.
                        val type = t.pathType
                        if (type != null) {
                            when (type) {
                                "1" -> {
                                    media.mimeType = "image/jpeg"
                                    media.chooseModel = PictureConfig.TYPE_IMAGE
                                }

                                "3" -> {
                                    media.mimeType = "video"
                                    media.chooseModel = PictureConfig.TYPE_VIDEO
                                }

                                "2" -> {
                                    media.mimeType = "audio"
                                    media.chooseModel = PictureConfig.TYPE_AUDIO
                                }
                            }
                        }
                        mediaList.add(media)
                    }
                    // If the response arrives before the adapter exists, this is skipped, and the
                    // adapter created below picks up the same list.
                    if (adapter != null) {
                        adapter!!.setList(mediaList)
                        adapter!!.selectMax = mediaList.size
                        adapter!!.notifyDataSetChanged()
                    }
                }

                override fun onError(e: ApiException) {
                    ToastUtil.showShort("获取详情失败")
                }
            }) {})
        }
        val manager = FullyGridLayoutManager(this,
            4, GridLayoutManager.VERTICAL, false)
        rvPictureSelect.layoutManager = manager
        // Built after the request is started, so the list may still be empty here. The only-show
        // flag and selectMax equal to the list size make the grid display items without an add
        // slot.
        adapter = GridImageAdapter(this, null)
        if (adapter != null) {
            adapter!!.setList(mediaList)
            adapter!!.selectMax = mediaList.size
            adapter!!.setOnlyShow(true)
            adapter!!.setOnItemClickListener(this)
        }
        rvPictureSelect.adapter = adapter
        initListener()
    }

    private fun initListener() {
        btnAbnormal.setOnClickListener {
            val intent = Intent(this, ReportActivity::class.java)
            intent.putExtra("TASK_ID", mTaskId)
            // The report screen receives the id under "TASK_ID".
            startActivityForResult(intent, MESSAGE_CODE_TRACK)
            this.finish()
        }
        btnNoAbnormal.setOnClickListener {
            // Posts the status asynchronously. The result below is set at once and does not wait
            // for the post.
            upMessageState(mTaskId, "4")
            val intent = Intent()
            // The caller gets the id back under "TASKID".
            intent.putExtra("TASKID", mTaskId)
            setResult(Activity.RESULT_OK, intent)
            this.finish()
        }
        }

        /**
         * Status "4" sends the feedback time and fixed feedback text, and any other status sends
         * only a receive time. The map is posted as one JSON string under "params".
         */
        fun upMessageState(taskId: Long, status: String) {
            val s = DateUtil.formatAccurateMinute(System.currentTimeMillis())
            val form: MutableMap<String, Any> = HashMap()
            form["id"] = taskId
            if (status == "4") {
                form["feedbackTime"] = s
                form["feedbackContent"] = "无异常"
            } else {
                form["recieveTime"] = s
            }
            form["status"] = status
            val jsonObject = JSONObject(form)
            val request = EasyHttp.post("/intellectual_forestry_qls/task/update")
                .params("params", jsonObject.toString())
            request.execute<String>(object : CallBackProxy<BaseResponse<String?>?, String?>(object : SimpleCallBack<String?>() {
                override fun onSuccess(t: String?) {
                    ToastUtil.showShort("提交成功")
                    // Without a fetched task there is nothing to save locally after a successful
                    // post.
                    if (mTaskBean == null) return
                    mTaskBean!!.status = status
                    mTaskBean!!.isUpload = 1
                    mTaskBean!!.operationType = 2
                    // isUpload 1 marks the local copy as matching the server.
                    TaskDbHelp.updateData(App.instance, mTaskBean)
                }

                override fun onError(e: ApiException) {
                    ToastUtil.showShort("提交失败")
                    // On failure the change is still recorded locally with isUpload 0. It is based
                    // on the stored task if one exists, and filled with the same time and feedback
                    // fields the post carried.
                    if (mTaskBean == null) mTaskBean = TaskDbHelp.queryById(App.instance, taskId) ?: TaskBean()
                    mTaskBean!!.status = status
                    mTaskBean!!.isUpload = 0
                    mTaskBean!!.operationType = 2
                    mTaskBean!!.id = taskId
                    if (status == "4") {
                        mTaskBean!!.feedbackTime = s
                        mTaskBean!!.feedbackContent = "无异常"
                    } else {
                        mTaskBean!!.recieveTime = s
                    }
                    TaskDbHelp.updateData(App.instance, mTaskBean)
                }
            }) {})
        }
    }
