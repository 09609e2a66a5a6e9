/*
 * Provides a screen for writing either a new incident report or feedback on an existing task. The
 * screen collects an event type, a description of up to 120 characters, a set of picked media
 * files, and a location. A TASK_ID extra is read in beforeInitUI, and its sign decides both the
 * title and which endpoint commitCulture posts to. initUI builds the media grid, starts location
 * updates or takes the patrol address, then calls initListener to wire the dialogs and the submit
 * button. onActivityResult replaces selectList with what the picker returns, so the grid, the next
 * picker launch and the upload all see the same list.
 */
package com.garririx.qlsmanagestation.ui.view

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.baidu.location.BDLocation
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.orhanobut.logger.Logger
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.model.db.TaskDbHelp
import com.garririx.qlsmanagestation.tianditu.map.LocationUtils
import com.garririx.qlsmanagestation.ui.adapter.GridImageAdapter
import com.garririx.qlsmanagestation.ui.bean.TaskBean
import com.garririx.qlsmanagestation.ui.manager.FullyGridLayoutManager
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.util.ToastUtil
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.converter.GsonDiskConverter
import com.zhouyou.http.callback.CallBackProxy
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

import java.io.File

import kotlinx.android.synthetic.main.activity_report.*

import org.json.JSONObject

class ReportActivity : BaseTitlebarActivity(), GridImageAdapter.OnItemClickListener, GridImageAdapter.onAddPicClickListener, LocationUtils.onGetLoc,
    TextWatcher {
    /**
     * Filled from the event_type string array in initUI. eventTypeIndex starts at 0, so the first
     * entry is shown until the checkable dialog changes it.
     */
    private var mEventType: Array<String>? = null
    private var eventTypeIndex: Int = 0
    private val layout=R.layout.activity_report

    var adapter: GridImageAdapter? = null
    /**
     * The whole list is replaced in onActivityResult and is never mutated in place. It is also
     * handed back to the picker as the preselection, so reopening the picker keeps earlier picks.
     */
    var selectList: List<LocalMedia> = ArrayList()
    var maxSelectNum: Int = 8
    /**
     * Set in onAddPicClick to 1 for the camera/image entry, 3 for video and 2 for audio. It is
     * sent as pathType or feedbackType, and only the value 1 allows a compressed path to be
     * uploaded.
     */
    var mediaType: Int = 1
    /**
     * Stays as this default text, and is uploaded as the address, until a valid location fix or a
     * patrol address replaces it.
     */
    private var curAddress: String = "定位异常"
    /**
     * A value of 0.0 means no accepted fix yet. The submit handler checks the latitude against 0.0
     * before it uses these coordinates.
     */
    private var mCurLatitude: Double = 0.0
    private var mCurLongitude: Double = 0.0

    override fun getLayout(): Int {
        return layout
    }

    private var temp: CharSequence? = null

    /**
     * When the text grows past MAX_TEXT_LENGTH, everything from index 120 on is deleted and the
     * cursor is clamped. For example, a paste that leaves 130 characters with the cursor at 130
     * ends with 120 characters and the cursor at 120, while a cursor at 50 stays at 50. The
     * setText call fires the watcher again, but the text is then exactly 120 long, so the branch
     * does not repeat.
     */
    override fun afterTextChanged(s: Editable?) {
        val selectionStart: Int = edtDescribe.selectionStart
        Logger.i("selectionEnd: ", edtDescribe.selectionEnd)
        if ((temp?.length ?: 0) > MAX_TEXT_LENGTH) {
            ToastUtil.showShort("字数超出限制")
            if (s != null) {
                s.delete(MAX_TEXT_LENGTH, s.length)
                edtDescribe.setText(s)
                if (selectionStart > MAX_TEXT_LENGTH) {
                    edtDescribe.setSelection(MAX_TEXT_LENGTH)
                } else {
                    edtDescribe.setSelection(selectionStart)
                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        temp = s
    }

    /**
     * Shows how many characters are left, for example 85 after 35 typed. The number can briefly go
     * below zero until afterTextChanged truncates the text and this runs again.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s != null) {
            tvClearEdit.text = (MAX_TEXT_LENGTH - s.length).toString()
        }
    }

    /**
     * A fix is accepted only if both coordinates are non-zero and differ from each other. A
     * rejected fix leaves the earlier address and coordinates untouched.
     */
    override fun handleLocData(bdLocation: BDLocation) {
        if (bdLocation.latitude != 0.0 && bdLocation.longitude != 0.0 && bdLocation.latitude != bdLocation.longitude) {
            tvAddress.text = bdLocation.addrStr
            curAddress = bdLocation.addrStr
            mCurLatitude = bdLocation.latitude
            mCurLongitude = bdLocation.longitude
        }
    }

    /**
     * The sheet has three items, and the tapped position chooses both the picker mode and
     * mediaType. The else branch opens all media types and leaves mediaType as it was.
     */
    override fun onAddPicClick() {
        //多型选择
        QMUIBottomSheet.BottomListSheetBuilder(this)
            .addItem("拍照")
            .addItem("视频")
            .addItem("音频")
            .setOnSheetItemClickListener(
                { dialog, itemView, position, tag ->
                    when (position) {
                        0 -> {
                            openImageSelector(PictureMimeType.ofImage())
                            mediaType = 1
                        }
                        1 -> {
                            openImageSelector(PictureMimeType.ofVideo())
                            mediaType = 3
                        }
                        2 -> {
                            openImageSelector(PictureMimeType.ofAudio())
                            mediaType = 2
                        }
                        else -> {
                            openImageSelector(PictureMimeType.ofAll())

                        }
                    }
                    dialog.dismiss()
                }).build().show()
    }

    companion object {
        /**
         * Shared limit for the truncation in afterTextChanged and the remaining-count label in
         * onTextChanged.
         */
        const val MAX_TEXT_LENGTH = 120
    }

    /**
     * Opens the picker in multiple-selection mode, capped at maxSelectNum (8) and preloaded with
     * selectList. Compression, recording length and video quality come from SharedUtil, defaulting
     * to true, 30 and 0. The picked items come back through onActivityResult under CHOOSE_REQUEST.
     */
    fun openImageSelector(selectMode: Int) {
        PictureSelector.create(this)
            .openGallery(selectMode)
            .theme(R.style.picture_QQ_style)
            .selectionMedia(selectList)
            .maxSelectNum(maxSelectNum)
            .imageSpanCount(4)
            .selectionMode(PictureConfig.MULTIPLE)
            .setOutputCameraPath("")
            .videoMaxSecond(1000)
            .compress(SharedUtil.read("sp_pic_is_compress",true))
            .minimumCompressSize(100)
            .recordVideoSecond(SharedUtil.read("sp_recording_time",30))
            .previewImage(true)
            .videoQuality(SharedUtil.read("sp_video_quality",0))
            .isCamera(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * A grid tap opens a preview chosen by the tapped item's mime type. An image preview gets the
     * whole list plus the position, while video and audio open only that item's path. Any other
     * type does nothing.
     */
    override fun onItemClick(position: Int, v: View?) {
        if (selectList.isNotEmpty()) {
            val media = selectList[position]
            when (PictureMimeType.getMimeType(media.mimeType)) {
                PictureConfig.TYPE_IMAGE ->
                    // 预览图片
                    PictureSelector.create(this@ReportActivity)
                        .themeStyle(R.style.picture_white_style) //可选择主题
                        .openExternalPreview(position, selectList)
                PictureConfig.TYPE_VIDEO ->
                    // 预览视频
                    PictureSelector.create(this@ReportActivity).externalPictureVideo(media.path)
                PictureConfig.TYPE_AUDIO ->
                    // 预览音频
                    PictureSelector.create(this@ReportActivity).externalPictureAudio(media.path)
            }
        }
    }

    /**
     * Holds -1 when the intent has no TASK_ID. A negative value sends the form to the task/add
     * endpoint, and any other value sends it to task/update.
     */
    var mTaskId: Long = 0

    override fun beforeInitUI() {
        super.beforeInitUI()
        mTaskId = this.intent.getLongExtra("TASK_ID", -1)
        if (mTaskId < 0) {
            setTitlebarText("异常上报")
        } else {
            setTitlebarText("异常反馈")
        }
    }

    /**
     * A four-column grid whose adapter is given the same selectList, with the same cap of 8.
     */
    override fun initUI() {
        val manager = FullyGridLayoutManager(this@ReportActivity, 4, GridLayoutManager.VERTICAL, false)
        rvPictureSelect.layoutManager = manager
        adapter = GridImageAdapter(this@ReportActivity, this)
        adapter?.setList(selectList)
        adapter?.setSelectMax(maxSelectNum)
        adapter?.setOnItemClickListener(this)
        rvPictureSelect.adapter = adapter

        mEventType = resources.getStringArray(R.array.event_type);

        tvType.text = mEventType!![eventTypeIndex]
        tvTime.text = DateUtil.formatAccurateMinute(System.currentTimeMillis())
        // Outside patrol mode, this activity registers itself for location callbacks, and
        // handleLocData then fills in the address. In patrol mode, no client is started: the
        // address comes from ManageStation, or stays at the default if that is empty.
        if (!SharedUtil.read("is_patrol", false)) {
            App.mLocationUtils?.setListener(this)
            App.mLocationUtils?.startClient(true)
        } else {
            if (TextUtils.isEmpty(ManageStation.currentAddress)) {
                tvAddress.text = curAddress
            } else {
                ManageStation.currentAddress?.let {
                    curAddress = it
                    tvAddress.text = curAddress
                }
            }
        }

        initListener()
    }

    fun initListener() {
        edtDescribe.addTextChangedListener(this)
        rltType.setOnClickListener {
            QMUIDialog.CheckableDialogBuilder(this)
                .setCheckedIndex(eventTypeIndex)
                .addItems(mEventType) { dialog, which ->
                    eventTypeIndex = which
                    tvType.text = mEventType!![which]
                    dialog.dismiss()
                }
                .create(R.style.QMUI_Dialog).show()
        }
        tvClearEdit.setOnClickListener {
            edtDescribe.setText("")
        }

        // The time is formatted again at tap time, so it can differ from the tvTime label set in
        // initUI.
        btnDone.setOnClickListener {

            val time = DateUtil.formatAccurateMinute(System.currentTimeMillis())
            val listFile = ArrayList<File>()
            selectList.forEach {
                // The compressed file is used only when compression is enabled, the last chosen
                // media type is 1, and a compressed path exists. Otherwise the original path is
                // uploaded.
                if (SharedUtil.read("sp_pic_is_compress", true) && mediaType==1 && it.compressPath != null) {
                    listFile.add(File(it.compressPath))
                } else {
                    listFile.add(File(it.path))
                }
            }
            // Outside patrol mode the coordinates stored in handleLocData are sent once a fix has
            // arrived; otherwise ManageStation's are used.
            val useLiveFix = !SharedUtil.read("is_patrol", false) && mCurLatitude != 0.0
            commitCulture(tvType.text.toString(), edtDescribe.text.toString(), curAddress,
                if (useLiveFix) mCurLongitude.toString() else ManageStation.longitude.toString(),
                if (useLiveFix) mCurLatitude.toString() else ManageStation.latitude.toString(), ManageStation.userId.toString(),
                if (SharedUtil.read("is_patrol", false)) "1" else "0", time, mediaType.toString(), listFile) }

    }

    /**
     * Shows the waiting dialog, then posts a multipart request. The request has a JSON string
     * under "params" and the files under "file". Every branch hides the dialog on both success and
     * error.
     */
    private fun commitCulture(type: String, content: String, address: String, logitude: String, latitude: String, sendId: String,
                              isPatrol: String, time: String, pathType: String, listFile: ArrayList<File>) {
        showWaiteDialog("正在上传...")
        if (mTaskId < 0) {
            val map = hashMapOf<String, Any>()
            map["type"] = type
            map["content"] = content
            map["address"] = address
            map["logitude"] = logitude
            map["latitude"] = latitude
            map["sendId"] = sendId
            map["isPatrol"] = isPatrol
            map["time"] = time
            map["pathType"] = pathType
            val jsonObject = JSONObject(map)
            // On an error, the report is not lost: it is saved through TaskDbHelp.saveData and the
            // screen closes without a toast.
            EasyHttp.post("/intellectual_forestry_qls/task/add")
                .params("params", jsonObject.toString())
                .addFileParams("file", listFile, { total, current, done -> Logger.e("$total") })
                .cacheDiskConverter(GsonDiskConverter())
                .execute(object : CallBackProxy<BaseResponse<String>, String>(object : SimpleCallBack<String>() {
                    override fun onError(e: ApiException?) {
                        hideWaiteDialog()
                        //保存上报数据
                        val filesPathStr = listFile.joinToString("|")

                        val taskBean = TaskBean(type, content, time, address, logitude, latitude, sendId, pathType, isPatrol,
                            filesPathStr, 0, 0)
                        TaskDbHelp.saveData(App.instance, taskBean)
                        finish()
                    }

                    override fun onSuccess(data: String?) {
                        hideWaiteDialog()
                        ToastUtil.showShort("上传成功")
                        finish()
                    }

                }) {

                })
        } else {

            // Unlike the add request, this map sends mediaType as a number, omits type and
            // address, and always sets status to "4".
            val map = hashMapOf<String, Any>()
            map["id"] = mTaskId
            map["feedbackType"] = mediaType
            map["feedbackContent"] = content
            map["logitude"] = logitude
            map["latitude"] = latitude
            map["sendId"] = sendId
            map["isPatrol"] = isPatrol
            map["feedbackTime"] = time
            map["status"] = "4"
            val jsonObject = JSONObject(map)
            EasyHttp.post("/intellectual_forestry_qls/task/update")
                .params("params", jsonObject.toString())
                .cacheDiskConverter(GsonDiskConverter())
                .addFileParams("file", listFile) { total, current, done -> }
                .execute(object : CallBackProxy<BaseResponse<String>, String>(object : SimpleCallBack<String>() {
                    override fun onError(e: ApiException?) {
                        hideWaiteDialog()
                        //保存反馈数据
                        val filesPathStr = listFile.joinToString("|")

                        // A failed feedback upload updates the stored task through
                        // TaskDbHelp.updateData instead of adding a new row.
                        val taskBean = TaskBean(mTaskId,mediaType.toString(),content, logitude, latitude, sendId, isPatrol, time, "4", filesPathStr, 0, 1)
                        TaskDbHelp.updateData(App.instance, taskBean)
                        ToastUtil.showShort("正在保存数据...")
                        finish()
                    }

                    override fun onSuccess(data: String?) {
                        hideWaiteDialog()
                        ToastUtil.showShort("反馈成功")
                        // Only a positive id reaches the caller, as the TASKID extra with
                        // RESULT_OK.
                        if (mTaskId > 0) {
                            val intent = Intent();
                            intent.putExtra("TASKID", mTaskId);
                            setResult(RESULT_OK, intent);
                            finish()
                        }

                    }

                }) {

                })
        }

    }


    /**
     * Only a RESULT_OK reply to CHOOSE_REQUEST is handled. A cancelled picker leaves the earlier
     * selectList and grid unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data)
                    // setList alone does not redraw the grid, so notifyDataSetChanged follows it
                    // to refresh the thumbnails.
                    adapter?.setList(selectList)
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }
}
