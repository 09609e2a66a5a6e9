/*
 * Records a field discovery point: the screen collects a coordinate, remark, count, optional
 * choice from a list and up to eight photos, then on confirm writes one row through
 * DiscoveryPointDbHelp and several component rows through DiscoveryPointComponentDbHelp, all keyed
 * by the new row's id. Intent extras set the category name and whether the screen is preview-only,
 * and initUI reads both, so initData has to fill them first. Coordinates start from
 * ManageStation's shared location and can be refreshed by tapping the coordinate text or taken
 * from a chosen photo's file name. Photos come back from PictureSelector in onActivityResult and
 * feed both the grid adapter and the saved path string. After saving, an AnimalEvent is posted on
 * RxBus and the screen closes.
 */
package com.garririx.qlsmanagestation.ui.view

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.bus.RxBus
import com.garririx.qlsmanagestation.bus.event.AnimalEvent
import com.garririx.qlsmanagestation.model.db.DiscoveryPointComponentDbHelp
import com.garririx.qlsmanagestation.model.db.DiscoveryPointDbHelp
import com.garririx.qlsmanagestation.ui.adapter.GridImageAdapter
import com.garririx.qlsmanagestation.ui.bean.DiscoverypointComponentModel
import com.garririx.qlsmanagestation.ui.bean.DiscoverypointModel
import com.garririx.qlsmanagestation.ui.manager.FullyGridLayoutManager
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.util.ToastUtil

import kotlinx.android.synthetic.main.activity_category.*

import java.io.File

@SuppressLint("CheckResult", "ResourceAsColor", "SetTextI18n")
class CotegoryActivity : BaseTitlebarActivity(), GridImageAdapter.OnItemClickListener ,GridImageAdapter.onAddPicClickListener {

    override fun getLayout(): Int = R.layout.activity_category

    /**
     * Passed as the last argument of the component rows written in the save handler, one key per
     * kind of value.
     */
    private val COORDINATE = "zuobiao"
    private val TITLE = "title"
    private val EDIT = "remark"
    private val SELECT = "type"
    private val NUM = "num"
    private val LEFTRIGHT = "youbing"
    private val PHOTO = "photeo"

    override fun beforeInitUI() {
        super.beforeInitUI()
        initData()
    }

    private var mCurLatitude = 0.0
    private var mCurLongitude = 0.0
    private var mCurAddress: String? = null
    /**
     * Default until initData overwrites it from the "category_name" extra; the value "其他" shows
     * the selection row in initUI and adds the extra component row on save.
     */
    private var categoryName: String = "其他"
    /**
     * Index of the last option picked, handed back to the dialog so reopening it shows that entry
     * checked.
     */
    private var checkedIndex = 0
    private var builder: QMUIDialog.CheckableDialogBuilder? = null
    private var curAddress = "定位异常"
    fun initData() {
        categoryName = intent.getStringExtra("category_name")
        // Defaults to true when the extra is absent, so the screen stays read-only unless the
        // caller passes false.
        isPreview = intent.getBooleanExtra("isPreview", true)

        setTitlebarText(categoryName)
    }

    override fun initUI() {
        val layoutManager = FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        rvPictureSelect.layoutManager = layoutManager

        adapter = GridImageAdapter(this, this)
        adapter?.setList(selectList)
        adapter?.setSelectMax(maxSelectNum)
        adapter?.setOnItemClickListener(this)
        rvPictureSelect.adapter = adapter

        // Only editable mode copies the shared location into the fields the save handler checks;
        // preview leaves them at 0.0 and disables the button.
        if (isPreview) {
            btnDone.isEnabled = false
            btnDone.text = "当前为预览模式"
        } else {
            btnDone.isEnabled = true
            btnDone.text = "确认添加"
            mCurLatitude = ManageStation.Companion.latitude
            mCurLongitude = ManageStation.Companion.longitude
            mCurAddress = ManageStation.Companion.currentAddress
        }


        if (categoryName == "其他") {
            layout_select.visibility = View.VISIBLE
        } else {
            layout_select.visibility = View.GONE
        }

        // The label shows the shared location even in preview mode, and its text, not the fields,
        // is what gets saved as the coordinate component.
        tvCoordinateValue.text = "${ManageStation.Companion.latitude}，${ManageStation.Companion.longitude}"
        initListener()
    }

    fun initListener() {

        layout_select.setOnClickListener {
            // A new builder is made on each tap; picking an item stores its index and writes the
            // option text into tvSelectValue, which the save handler reads.
            if(option!=null){
            builder = QMUIDialog.CheckableDialogBuilder(context)
                builder?.setCheckedIndex(checkedIndex)
                    ?.addItems(option, DialogInterface.OnClickListener { dialog, which ->
                        checkedIndex = which
                        tvSelectValue.text = option!![which]
                        dialog.dismiss()
                    })
                    ?.create(R.style.QMUI_Dialog)?.show()

        }}


        btnDone.setOnClickListener {
            // Rejects a location that was never filled in: either axis at 0.0, or both equal, as
            // with 0.0 and 0.0.
            if (mCurLatitude == 0.0 || mCurLongitude == 0.0 || mCurLatitude == mCurLongitude) {
                ToastUtil.showShort("当前定位不正确，请等待定位完成再提交！")
                return@setOnClickListener
            }
            // Any category name other than the two listed falls to "other" with 81.
            var componentCode:String
            var componentIndex:Int
            if(categoryName=="动物痕迹"){
                componentCode = "dwhj"
                componentIndex = 79
            }else if(categoryName == "植物样本"){
                componentCode = "zwyb"
                componentIndex = 85
            }else{
                componentCode = "other"
                componentIndex = 81
            }
            val date = DateUtil.formatAccurateMinute(System.currentTimeMillis())
            // The returned id becomes the string foreign key of every component row below; the
            // trace id is read from shared preferences with 1 as default.
            val discoveryPointId =  DiscoveryPointDbHelp.insertDate(context,DiscoverypointModel(date,"1",componentCode,categoryName,SharedUtil.read("sp_trace_id",1L).toString(),"-1",componentIndex,mCurLatitude,mCurLongitude))
            // The address row takes ManageStation.currentAddress at save time and uses "address"
            // as both code and key, unlike the rows below, which use componentCode.
            DiscoveryPointComponentDbHelp.insertDate(context,DiscoverypointComponentModel("address","地址",ManageStation.currentAddress,discoveryPointId.toString(),"address"))
            DiscoveryPointComponentDbHelp.insertDate(context,DiscoverypointComponentModel(componentCode,"坐标",tvCoordinateValue.text.toString(),discoveryPointId.toString(),COORDINATE))
            DiscoveryPointComponentDbHelp.insertDate(context,DiscoverypointComponentModel(componentCode,"备注",etEditTextValue.text.toString(),discoveryPointId.toString(),EDIT))
            DiscoveryPointComponentDbHelp.insertDate(context,DiscoverypointComponentModel(componentCode,"数量",addNumValue.number.toString(),discoveryPointId.toString(),NUM.toString()))
            if (categoryName == "其他") {
                DiscoveryPointComponentDbHelp.insertDate(context, DiscoverypointComponentModel(componentCode, "其他", tvSelectValue.text.toString(), discoveryPointId.toString(), SELECT))
            }
            // All selected photos go into one row as a single joined string.
            DiscoveryPointComponentDbHelp.insertDate(context,DiscoverypointComponentModel(componentCode,"照片",getPicturePath(),discoveryPointId.toString(),PHOTO))


            // The event carries the new id, the category and the coordinate text built from the
            // fields, e.g. "36.5,101.7".
            RxBus.default.post(
                AnimalEvent(
                    106, discoveryPointId.toString(),
                    categoryName, "$mCurLatitude,$mCurLongitude"
                )
            )
            finish()

        }

        // Tapping re-reads the shared location, so a fix that arrived after the screen opened can
        // still be used.
        tvCoordinateValue.setOnClickListener {
            mCurLatitude = ManageStation.Companion.latitude
            mCurLongitude = ManageStation.Companion.longitude
            tvCoordinateValue.text = "$mCurLatitude，$mCurLongitude"
        }


    }

    /**
     * Joins paths with "|": a.jpg and b.jpg give "a.jpg|b.jpg", one photo gives its path alone,
     * and no photos give "".
     */
    fun getPicturePath(): String {
         if(selectList.size>0){
             val strBuffer = StringBuffer()
             selectList.forEach { localMedia ->
                 strBuffer.append(localMedia.path).append("|")
             }
             //删除最后一个分隔符
             if (strBuffer.isNotEmpty()) {
                 strBuffer.deleteCharAt(strBuffer.length - 1)
             }
             return strBuffer.toString()
         }else{
             return ""
         }
    }


    private var isPreview = true
    /**
     * Choices for the selection dialog; the picked entry is saved under the SELECT key only for
     * the "其他" category.
     */
    private var option: Array<String>? = arrayOf(
            "白唇鹿",
            "藏野驴",
            "藏原羚",
            "草原雕",
            "赤麻鸭",
            "尕拉鸡",
            "黄羊",
            "黄鼬",
            "蓝马鸡",
            "狼",
            "猎隼",
            "马麝",
            "盘羊",
            "袍子",
            "沙狐",
            "猞猁",
            "雪鸡",
            "岩兔",
            "岩羊",
            "野牦牛",
            "动物疫情",
            "火灾",
            "异常情况",
            "有害生物")
    var adapter: GridImageAdapter? = null
    /**
     * Replaced wholesale by each picker result rather than appended to.
     */
    var selectList: List<LocalMedia> = mutableListOf()
    var maxSelectNum = 8
    private var mediaType = 1

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // Matches the request code passed to forResult in openImageSelector.
                188 -> {
                    val result = PictureSelector.obtainMultipleResult(intent)
                    selectList = result
                    result.forEach {
                        // For a path containing "telitqls", the file name's first two "_" parts
                        // are read as latitude and longitude, e.g. "36.5_101.7_1.jpg" gives 36.5
                        // and 101.7; a later matching photo overwrites an earlier one.
                        if(it.path.contains("telitqls")){
                            val file =  File(it.path)
                            val split = file.name.split("_")
                            mCurLatitude = split[0].toDouble()
                            mCurLongitude = split[1].toDouble()
                            tvCoordinateValue.text =
                                "$mCurLatitude，$mCurLongitude"
                        }
                    }
                    adapter?.setList(selectList)
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onItemClick(position: Int, v: View?) {
            // position indexes selectList directly, which works because onActivityResult gives the
            // adapter the same list.
            if (selectList.isNotEmpty()) {
                val media = selectList[position]
                // Any other mime type value falls through with no action.
                when (PictureMimeType.getMimeType(media.mimeType)) {
                    2 -> {
                        // 预览视频
                        PictureSelector.create(this).externalPictureVideo(media.path)
                    }
                    3 -> {
                        // 预览音频
                        PictureSelector.create(this).externalPictureAudio(media.path)
                    }
                    1 -> {
                        PictureSelector.create(this)
                                .themeStyle(R.style.picture_white_style)
                                .openExternalPreview(position, selectList)
                    }
                }
            }
    }

    override fun onAddPicClick() {
        openImageSelector(PictureMimeType.ofImage())
    }

    /**
     * Passing the current selection keeps earlier picks checked, and maxSelectNum caps the total
     * at eight; compression, recording time and video quality come from SharedUtil with defaults
     * true, 30 and 0, and the result arrives in onActivityResult.
     */
    fun openImageSelector(selectMode: Int) {
        PictureSelector.create(this)
                .openGallery(selectMode)
                .theme(R.style.picture_QQ_style)
                .selectionMedia(selectList)
                .maxSelectNum(maxSelectNum)
                .imageSpanCount(4)
            .selectionMode(2)
                .setOutputCameraPath("")
                .videoMaxSecond(1000)
                .compress(SharedUtil.read("sp_pic_is_compress", true))
                .minimumCompressSize(100)
                .recordVideoSecond(SharedUtil.read("sp_recording_time", 30))
                .previewImage(true)
                .videoQuality(SharedUtil.read("sp_video_quality", 0))
                .isCamera(true)
                .forResult(188)
    }


}
