/*
 * Collects a record of a relic, ancient ruin or ancient tomb. The record holds a type, a
 * description limited to 120 characters, a protection level, a location and up to eight photos,
 * videos or recordings, and it is submitted through CulturalSitesViewmodel. initUI wires
 * everything and requests the type list; the culturalTypeList observer fills the parallel name and
 * id lists that the done button later searches. commitCulture stores a CulturalSitesBean before
 * calling csv.commit. The upLoadStatus observer then finishes the screen, and on failure it first
 * saves that bean to CulturalSiteDbHelp. Location comes from the live callback unless patrol mode
 * is on, in which case ManageStation values are used.
 */
package com.garririx.qlsmanagestation.ui.view

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.location.BDLocation
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.model.db.CulturalSiteDbHelp
import com.garririx.qlsmanagestation.tianditu.map.LocationUtils
import com.garririx.qlsmanagestation.ui.adapter.GridImageAdapter
import com.garririx.qlsmanagestation.ui.bean.CulturalSitesBean
import com.garririx.qlsmanagestation.ui.manager.FullyGridLayoutManager
import com.garririx.qlsmanagestation.ui.viewmodel.CulturalSitesViewmodel
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.util.TDevice
import com.garririx.qlsmanagestation.util.ToastUtil
import java.io.File
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 文物、古遗迹、古墓葬 采集
 * */
class CulturalSitesActivity : BaseTitlebarActivity(),
        LocationUtils.onGetLoc, TextWatcher,
        GridImageAdapter.OnItemClickListener, GridImageAdapter.onAddPicClickListener {

    override fun getLayout(): Int {
        return R.layout.activity_cultural_sites
    }

    private val csv: CulturalSitesViewmodel by viewModel()

    /**
     * Replaced wholesale in onActivityResult and passed back to the picker as its preselection, so
     * the adapter must be given the new list each time.
     */
    private var selectList: MutableList<LocalMedia> = ArrayList()

    private var maxSelectNum = 8
    private var adapter: GridImageAdapter? = null
    private var mCollectTypeNameList: ArrayList<String>? = null
    private var mCollectTypeIdList: ArrayList<Int>? = null
    /**
     * Set when a sheet item is picked: 1 for photos, 3 for video, 2 for audio. It keeps the last
     * choice and is sent as pathType; only value 1 lets compressed paths be uploaded.
     */
    private var mediaType = 0
    /**
     * 0.0 means no usable fix has arrived yet; the done button falls back to ManageStation
     * coordinates in that case.
     */
    private var mCurLatitude = 0.0
    private var mCurLongitude = 0.0


    /**
     * Built in commitCulture and read by the upload-status observer, which stores it locally when
     * the upload fails; it stays null until a submit happens.
     */
    private var culturalSitesBean: CulturalSitesBean? = null

    override fun onAddPicClick() {
        val senderAdapter = QMUIBottomSheet.BottomListSheetBuilder(this)
                .addItem(getString(R.string.string_take_photo))
                .addItem(getString(R.string.string_video))
                .addItem(getString(R.string.string_audio))
                .setOnSheetItemClickListener { dialog, itemView, position, tag ->
                    when (position) {
                        //打开照片
                        0 -> {
                            openImageSelector(PictureMimeType.ofImage())
                            mediaType = 1
                        }
                        //拍摄视频
                        1 -> {
                            openImageSelector(PictureMimeType.ofVideo())
                            mediaType = 3
                        }
                        //录音
                        2 -> {
                            openImageSelector(PictureMimeType.ofAudio())
                            mediaType = 2
                        }
                        else -> {
                            // Any position other than the three items opens every media type and
                            // leaves mediaType unchanged.
                            openImageSelector(PictureMimeType.ofAll())
                        }
                    }
                    dialog.dismiss()
                }
                .build()
        //显示底部sheetDialog
        senderAdapter.show()
    }


    /**
     * The current selectList is handed in as already-selected media, so reopening keeps earlier
     * picks within the limit of eight. The result comes back in onActivityResult under
     * CHOOSE_REQUEST. Compression, recording length and video quality are read from SharedUtil
     * with defaults of true, 30 and 0.
     */
    fun openImageSelector(selectMode: Int) {
        PictureSelector.create(this)
                .openGallery(selectMode)//打开相册，类型由传入的selectMode决定
                .theme(R.style.picture_QQ_style)//主题样式
                .selectionMedia(selectList)
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(
                        PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .videoMaxSecond(1000)//显示多少秒以内的视频or音频也可适用
                .compress(SharedUtil.read("sp_pic_is_compress", true))// 是否压缩 true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .recordVideoSecond(SharedUtil.read("sp_recording_time", 30))// 录制视频秒数
                .previewImage(true)// 是否可预览图片 true or false
                .videoQuality(SharedUtil.read("sp_video_quality", 0))// 视频录制质量 0 or 1 int
                .isCamera(true)// 是否显示拍照按钮 true or false
                .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
    }

    //图片查看
    override fun onItemClick(position: Int, v: View?) {
        if (selectList.isNotEmpty()) {
            val media = selectList[position]
            val pictureType = media.mimeType
            // This numbering comes from the picker library and is separate from mediaType: here 1
            // opens the image preview over the whole list, 2 plays the item as video and 3 plays
            // it as audio.
            val mediaTYpe = PictureMimeType.getMimeType(pictureType)
            when (mediaTYpe) {
                1 ->
                    PictureSelector.create(this)
                            .themeStyle(R.style.picture_white_style)// 动态自定义相册主题
                            .openExternalPreview(position, selectList)
                2 ->
                    PictureSelector.create(this).externalPictureVideo(media.path)
                3 ->
                    PictureSelector.create(this).externalPictureAudio(media.path)
            }
        }
    }

    private var temp: CharSequence? = null

    companion object {
        const val MAX_TEXT_LENGTH = 120
    }

    //监听EditText
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Kept so that afterTextChanged can test its length against MAX_TEXT_LENGTH.
        this.temp = s
    }

    //删除字符
    override fun afterTextChanged(s: Editable?) {
        val editStart = findViewById<EditText>(R.id.edtDescribe).selectionStart
        val editEnd = findViewById<EditText>(R.id.edtDescribe).selectionEnd
        // For example, pasting until the text is 130 long deletes characters 120 to 130, and a
        // cursor at 130 is clamped to 120. setText fires the watcher again, but the text is now
        // exactly 120, so the check fails and no loop follows.
        if (temp != null && temp!!.length > MAX_TEXT_LENGTH) {
            ToastUtil.showShort(getString(R.string.cultural_toast_num_exceed))
            if (s != null) {
                s.delete(MAX_TEXT_LENGTH, s.length)
                findViewById<EditText>(R.id.edtDescribe).setText(s)
                //设置光标
                if (editStart > MAX_TEXT_LENGTH) {
                    findViewById<EditText>(R.id.edtDescribe).setSelection(MAX_TEXT_LENGTH)
                } else {
                    findViewById<EditText>(R.id.edtDescribe).setSelection(editStart)
                }
            }
        }
    }

    //剩余可输入字数
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s != null) {
            // Shows the remaining count, e.g. 100 typed characters display 20; the count can
            // briefly go negative before afterTextChanged truncates.
            findViewById<TextView>(R.id.tvcClearEdit).text = (MAX_TEXT_LENGTH - s.length).toString()
        }
    }

    //百度地图定位
    override fun handleLocData(bdLocation: BDLocation) {
        // A fix is accepted only when neither coordinate is 0.0 and latitude differs from
        // longitude; otherwise the address and coordinates keep their previous values.
        if (bdLocation.latitude != 0.0 && bdLocation.longitude != 0.0) {
            if (bdLocation.latitude != bdLocation.longitude) {
                findViewById<TextView>(R.id.tvCollectLoc).text = bdLocation.addrStr
                curAddress = bdLocation.addrStr
                mCurLatitude = bdLocation.latitude
                mCurLongitude = bdLocation.longitude
            }
        }
    }

    override fun beforeInitUI() {
        super.beforeInitUI()
        setTitlebarText(getString(R.string.string_cultural))
    }

    override fun initUI() {
        // Defaults to 0. It is used as a Long to request the type list and as an Int to produce
        // the type label and the note text.
        val type = intent.getIntExtra("cultural_type", 0)
        // Registers the observers and shows the loading dialog, which the culturalTypeList
        // observer hides. The two lists are created before getCulturalType because the observer
        // adds to them with ?. and would silently drop items if they were still null.
        initListner()

        mCollectTypeNameList = ArrayList()
        mCollectTypeIdList = ArrayList()
        csv.getCulturalType(type.toLong())

        val mContext: Context = this
        val manager = FullyGridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false)
        // Assigned here although the protectLevel click listener that reads it was set earlier in
        // initListner; a click can only come after initUI, so the lateinit is set by then.
        mProtectLevel = resources.getStringArray(R.array.protect_level)
        (findViewById<TextView>(R.id.protectLevel)).text =  mProtectLevel[protectLevelIndex]
        findViewById<RecyclerView>(R.id.rvPictureSelect).layoutManager = manager
        adapter = GridImageAdapter(mContext, this)
        adapter?.let {
            it.setList(selectList)
            it.setSelectMax(maxSelectNum)
            it.setOnItemClickListener(this)
        }
        findViewById<RecyclerView>(R.id.rvPictureSelect).adapter = adapter
        findViewById<TextView>(R.id.tvCulturalType).text = csv.culturalType(type, true)
        findViewById<TextView>(R.id.tvRemark).text = "*" + getString(R.string.string_notes) + "：" + csv.culturalType(type, false)
        findViewById<TextView>(R.id.tvCollectTime).text = DateUtil.formatAccurateMinute(System.currentTimeMillis())
        findViewById<EditText>(R.id.edtDescribe).addTextChangedListener(this)
        findViewById<TextView>(R.id.tvcClearEdit).setOnClickListener {
            findViewById<EditText>(R.id.edtDescribe).setText("")
        }
        // Outside patrol mode the shared LocationUtils reports to handleLocData. In patrol mode
        // the global address is shown, or the default curAddress text if that address is empty.
        if (!SharedUtil.read("is_patrol", false)) {
            var mLocationUtils: LocationUtils? = App.mLocationUtils
            mLocationUtils?.setListener(this)
            mLocationUtils?.startClient(true)
        } else {
            if (TextUtils.isEmpty(ManageStation.currentAddress)) {
                findViewById<TextView>(R.id.tvCollectLoc).text = curAddress
            } else {
                ManageStation.currentAddress.let {
                    if(it != null){
                    curAddress = it
                    findViewById<TextView>(R.id.tvCollectLoc).text = curAddress}
                }
            }
        }


        findViewById<Button>(R.id.doneBtn).setOnClickListener {
           val currentTime = DateUtil.formatAccurateMinute(System.currentTimeMillis())
           val files: ArrayList<File> = ArrayList()
            selectList.forEach {
                // The compressed file is used only when compression is on, the last choice was
                // photos and a compressed path exists; otherwise the original path is sent.
                if (SharedUtil.read("sp_pic_is_compress",
                                true) && mediaType == 1 && it.compressPath != null) { // 压缩过的图片 且不为视频
                    files.add(File(it.compressPath))
                } else { // 未压缩的原文件
                    files.add(File(it.path))
                }
            }

            // Checked sends "1", unchecked sends "2".
            val isDeveloped = (if (findViewById<CheckBox>(R.id.cBisDevelop).isChecked) 1 else 2).toString()
            val protectLevel = findViewById<TextView>(R.id.protectLevel).text.toString()
            // Stays 0 when no type name matches the shown text or the list is empty.
            var typeId = 0
            mCollectTypeNameList?.let {
                val size = it.size
                var i = 0
                // Scans every name and takes the id at the same index, so with names [A, B], ids
                // [5, 9] and tvType showing B, typeId becomes 9; if a name appears twice, the
                // later match wins.
                if (size > 0) {
                    do {
                        if (findViewById<TextView>(R.id.tvType).text != null && findViewById<TextView>(R.id.tvType).text == it[i]) {
                            mCollectTypeIdList?.let {
                                typeId = it[i]
                            }
                        }
                        i++
                    } while (i < size)
                }
            }

            // Live coordinates are used only outside patrol mode and after a fix has set a
            // non-zero latitude.
            val useLiveFix = !SharedUtil.read("is_patrol", false) && mCurLatitude != 0.0
            commitCulture(typeId.toString(), "" + ManageStation.userId, "" + curAddress,
                    "" + (if (useLiveFix) mCurLongitude else ManageStation.longitude),
                    "" + (if (useLiveFix) mCurLatitude else ManageStation.latitude),
                    findViewById<EditText>(R.id.edtDescribe).text.toString(),
                    (if (SharedUtil.read("is_patrol", false)) 1 else 0).toString(),
                    currentTime, mediaType.toString(),
                    isDeveloped, protectLevel, files)
        }

        injectEr(csv)
    }

    /**
     * Shows the uploading dialog and builds the bean with file paths joined by "|", e.g.
     * "/a.jpg|/b.jpg", and a trailing 0. It then sends the same fields with the files converted to
     * multipart parts. The bean must exist before commit so the failure branch can save it.
     */
    private fun commitCulture(collectTypeId: String, collectPerson: String,
                              address: String, logitude: String, latitude: String, content: String,
                              isPatrol: String, time: String, pathType: String, isDevelop: String,
                              protectLevel: String, listFile: ArrayList<File>) {
        showWaiteDialog(getString(R.string.string_uploading))
        var paths = listFile.joinToString("|")
        culturalSitesBean = CulturalSitesBean(collectTypeId, collectPerson, address, logitude, latitude, content, pathType, isPatrol, time, isDevelop, protectLevel, paths, 0)

        csv.commit(
                collectTypeId.toString(), collectPerson, address,
                logitude.toString(), latitude.toString(), content,
                isPatrol.toString(), time.toString(), pathType,
                isDevelop, protectLevel, TDevice.filesToMultipartBodyParts(listFile)
        )
    }

    private fun initListner() {
        showWaiteDialog(getString(R.string.string_loading))
        // Either outcome hides the dialog and closes the screen. Success only shows a toast;
        // failure first stores the last built bean in the local database, or skips that if no bean
        // was built.
        csv.upDataStatus.observe(this, Observer {
            hideWaiteDialog()
            if (it) {
                ToastUtil.showShort(getString(R.string.string_uploading))
                finish()
            } else {
                culturalSitesBean?.let { it1 ->
                    ToastUtil.showShort(getString(R.string.string_data_saving))
                    CulturalSiteDbHelp.saveData(App.instance, it1)
                }

                finish()
            }
        })

        // Each emission appends its names and ids at matching indexes, keeping the two lists
        // parallel for the done button. A null or empty list hides the dialog but leaves tvType
        // unset and the type row without a click handler.
        csv.culturalTypeList.observe(this, Observer {
            hideWaiteDialog()
            if (it != null) {
                if (it.isNotEmpty()) {
                    it.forEach {
                        mCollectTypeNameList?.add(it.name)
                        mCollectTypeIdList?.add(it.id)

                    }
                    showCollectTypeDialog()
                }
            }
        })

        // Picking an entry updates both the index used as the checked item and the label, and the
        // label text is what gets submitted.
        findViewById<TextView>(R.id.protectLevel).setOnClickListener {
            QMUIDialog.CheckableDialogBuilder(this)
                    .setCheckedIndex(protectLevelIndex)
                    .addItems(mProtectLevel) { dialog, which ->
                        protectLevelIndex = which
                        findViewById<TextView>(R.id.protectLevel).text = mProtectLevel[protectLevelIndex]
                        dialog.dismiss()
                    }
                    .create(R.style.QMUI_Dialog).show()
        }
    }

    /**
     * Shows the first type name as the default and copies the names into listType for the picker
     * dialog.
     */
    private fun showCollectTypeDialog() {
        mCollectTypeNameList?.let {
            if (it != null && it.size > 0) {
                findViewById<TextView>(R.id.tvType).text = it[0]
                // When listType is still the empty array, toArray allocates a new array of the
                // right size.
                listType = it.toArray(listType)
            }
        }

        // The dialog opens with the last chosen index checked, and picking an entry replaces the
        // tvType text that the done button searches for.
        findViewById<RelativeLayout>(R.id.collectType).setOnClickListener {
            QMUIDialog.CheckableDialogBuilder(this)
                    .setCheckedIndex(typeIndex)
                    .addItems(listType, DialogInterface.OnClickListener { dialog, which ->
                        typeIndex = which
                        findViewById<TextView>(R.id.tvType).text = listType[typeIndex]
                        dialog.dismiss()
                    })
                    .create(R.style.QMUI_Dialog).show()
        }
    }

    private var typeIndex = 0
    private var listType: Array<String> = arrayOf()
    /**
     * Shown and submitted as the address until a fix or a patrol-mode global address replaces it.
     */
    private var curAddress: String = "定位异常"


    private lateinit var mProtectLevel: Array<String>

    private var protectLevelIndex = 0

    /**
     * Only a successful CHOOSE_REQUEST result replaces the selection; a cancelled picker leaves
     * the list and adapter untouched. The result includes earlier picks because they were passed
     * in as preselected media.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                //图片选择结果回调
                PictureConfig.CHOOSE_REQUEST -> {
                    selectList = PictureSelector.obtainMultipleResult(data)
                    adapter?.let {
                        it.setList(selectList)
                        it.notifyDataSetChanged()
                    }
                }
            }
        }
    }


}
