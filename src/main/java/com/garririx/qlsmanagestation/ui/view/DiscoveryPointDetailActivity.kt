/*
 * Shows one discovery point read-only, in a mode chosen by the integer "type" extra. With 0, it
 * reads a stored point and its key/value rows from the database. With any other value, it takes a
 * serialized online record from the intent and uses the stored components of the record's type to
 * decide which rows to build. beforeInitUI sets the title and calls initData, which fills the
 * mode's fields; initUI then reads those fields, so initData must run first. Both modes fill the
 * header views (name, time, coordinates, icon) and append media and text rows to
 * llDiscoveryPointDetail.
 */
package com.garririx.qlsmanagestation.ui.view

import android.util.Log

import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.model.db.ComponentDbHelp
import com.garririx.qlsmanagestation.model.db.DiscoveryPointComponentDbHelp
import com.garririx.qlsmanagestation.model.db.DiscoveryPointDbHelp
import com.garririx.qlsmanagestation.model.db.PatrolTemplateDbHelp
import com.garririx.qlsmanagestation.ui.bean.Component
import com.garririx.qlsmanagestation.ui.bean.DiscoverypointComponentModel
import com.garririx.qlsmanagestation.ui.bean.DiscoverypointModel
import com.garririx.qlsmanagestation.ui.bean.OnlineDiscoveryBean
import com.garririx.qlsmanagestation.widget.component.FileComponent
import com.garririx.qlsmanagestation.widget.component.TextShowComponent
import kotlinx.android.synthetic.main.activity_point_detail.*

/**
 * 发现点 详情
 */
class DiscoveryPointDetailActivity : BaseTitlebarActivity() {
    // Layout resource handed to the base class through getLayout.
    private val layout = R.layout.activity_point_detail
    // Local point loaded in initData when type is 0; if the lookup returns nothing it stays null
    // and the header views are left unfilled.
    var discoverypointModel: DiscoverypointModel?=null
    // Key/value rows of the local point, queried with the point's id as a string; stays null when
    // no point was loaded.
    var dicoveryPointContent: List<DiscoverypointComponentModel>? = null
    // Online record read from the intent when type is not 0; its rptTypeId selects both the
    // template for the header and the component list for the rows.
    private var mOnlineDiscoveryBean: OnlineDiscoveryBean? = null
    // Components of the online record's type; their keys, in list order, decide which rows are
    // built.
    var components:List<Component>?=null
    // Mode switch read from the "type" extra, defaulting to 0 (local mode) when the extra is
    // absent.
    var type=0
    // Id extra stored in online mode; stays -1 in local mode.
    private var currentClickPointId = -1L
    //坐标
    private val COORDINATE = "zuobiao"
    //名称
    private val TITLE = "title"
    //备注
    private val EDIT = "remark"
    //类型
    private val SELECT = "type"
    //数量
    private val NUM = "num"
    //左右幅
    private val LEFTRIGHT = "youbing"
    //多媒体
    private val PHOTO = "photeo"



    // Returns the fixed layout so the base class can inflate it.
    override fun getLayout(): Int {
        return layout
    }

    // Calls super first, then loads data so the fields are ready before initUI reads them.
    override fun beforeInitUI() {
        super.beforeInitUI()
        setTitlebarText(getString(R.string.discovery_detail))
       initData()

    }
    // Both modes read the same "dicoverypoint_id" extra with 1 as its default; local mode uses it
    // as the database key, while online mode only stores it.
    fun initData(){
        type=intent.getIntExtra("type",0)
        if (type==0) {
            discoverypointModel = DiscoveryPointDbHelp.queryById(
                    context,
                    intent.getLongExtra("dicoverypoint_id", 1L)
            )
            // The row query runs only when the point was found.
            discoverypointModel?.let {
                dicoveryPointContent = DiscoveryPointComponentDbHelp.queryByDiscoveryId(
                        context,
                        it.id.toString()
                )
            }
        }else{
            currentClickPointId = intent.getLongExtra("dicoverypoint_id", 1L)
            // The cast throws if the "online_point" extra is missing or holds another type.
            mOnlineDiscoveryBean =
                intent.getSerializableExtra("online_point") as OnlineDiscoveryBean
            Log.e("联网详情", "initData:￥$mOnlineDiscoveryBean ")

        }
    }

    override fun initUI() {
        // Branches on the mode fixed in initData; each branch fills the same header views from a
        // different source.
        if(type==0) {
            discoverypointModel?.let { pointModel ->
                tvPointTypeName.setText(pointModel.name)
                tvDiscoveryPointAddTime.setText(pointModel.addTime)
                // Text is the localized label followed by "latitude,longitude", e.g. the label
                // plus "30.5,114.3".
                tvDiscoveryPointLatLog.setText(
                        getString(R.string.discovery_lat_lon) + pointModel.latitude
                                .toString() + "," + pointModel.logitude.toString()
                )
                // The icon file is the point name plus ".png" under ICON_PATH; if loading fails,
                // the error drawable is shown, centre-cropped.
                imageLoader.asBitmap().load(
                        ManageStation.ICON_PATH + pointModel.name + ".png"
                ).apply(
                        RequestOptions().error(R.mipmap.icon_error).centerCrop()
                ).into(ivPointIcon)
            }
            // Rows are appended in stored order; a null or empty list leaves only the header.
            dicoveryPointContent?.let { contentList ->
                if (contentList.isNotEmpty()) {
                    contentList.forEach {
                        // A PHOTO row holds media paths joined by "|"; every other key becomes a
                        // text row.
                        if (it.key==  PHOTO) {
                            var lis = mutableListOf<LocalMedia>()
                            var dataStr=it.value
                            // Example: "a.jpg|b.mp4|c.txt" splits into three paths, giving one
                            // image, one video, and "c.txt" dropped because no suffix branch
                            // matches it.
                            var dataList=dataStr.split("|")

                            dataList.forEach {
                                var file = LocalMedia()
                                file.path = it
                                // Suffix matching is exact and case-sensitive, so "x.jpeg" or
                                // "x.JPG" matches no branch and is skipped.
                                if (it.endsWith(".jpg") || it.endsWith(".png") || it.endsWith(".JPEG") || it.endsWith(
                                            ".GIF"
                                    ) || it.endsWith(".BMP")
                                ) {
                                    // Every recognized image suffix gets the same image MIME type.
                                    file.setMimeType("image/jpeg")
                                    file.setChooseModel(PictureConfig.TYPE_IMAGE)
                                    lis.add(file)
                                } else if (it.endsWith(".mp4") || it.endsWith(".3gp") || it.endsWith(
                                            ".flv"
                                    ) || it.endsWith(".avi")
                                ) {
                                    file.setMimeType("video")
                                    file.setChooseModel(PictureConfig.TYPE_VIDEO)
                                    lis.add(file)
                                } else if (it.endsWith(".mp3") || it.endsWith(".wav") || it.endsWith(".midi")) {
                                    file.setMimeType("audio")
                                    file.setChooseModel(PictureConfig.TYPE_AUDIO)
                                    lis.add(file)
                                }
                            }
                            // The file component is added only when at least one path had a
                            // recognized suffix.
                            if (lis.size > 0) {
                                var fileComponent = FileComponent(this)
                                fileComponent.updateFileList(lis, true)
                                llDiscoveryPointDetail.addView(fileComponent)

                            }
                        }else{
                            // The row label defaults to the stored name. It is replaced by a
                            // localized string only for the coordinate, title, remark and number
                            // keys; other keys, such as type or left/right, keep the stored name.
                            val info = TextShowComponent(context)
                            info.componentName = it.name
                            when (it.key) {
                                //坐标
                                COORDINATE -> info.componentName =
                                        getString(R.string.string_coordinate)
                                //名称
                                TITLE -> info.componentName =
                                        getString(R.string.string_title)
                                //备注
                                EDIT -> info.componentName =
                                        getString(R.string.string_remark)
                                //数量
                                NUM -> info.componentName =
                                        getString(R.string.string_num)

                            }
                            // The stored value is shown as it is, with no formatting.
                            info.setComponentValue(it.value)
                            llDiscoveryPointDetail.addView(info)
                        }

                    }

                }
            }
        }else{
            // A null record leaves the online view empty.
            if (mOnlineDiscoveryBean != null) {


                // The template looked up by the record's type id supplies the header name and the
                // icon file name.
                var template = PatrolTemplateDbHelp.queryById(context, mOnlineDiscoveryBean!!.rptTypeId)
                tvPointTypeName.setText(template.name)
                tvDiscoveryPointAddTime.setText(mOnlineDiscoveryBean?.rptDatetime)
                // Uses the same "label latitude,longitude" format as the local branch, with values
                // taken from the record's rpt fields.
                tvDiscoveryPointLatLog.setText(
                        getString(R.string.discovery_lat_lon) + mOnlineDiscoveryBean?.rptLatitude
                                .toString() + "," + mOnlineDiscoveryBean?.rptLongitude.toString()
                )

                imageLoader.asBitmap().load(
                        ManageStation.ICON_PATH + template.name + ".png"
                ).apply(
                        RequestOptions().error(R.mipmap.icon_error).centerCrop()
                ).into(ivPointIcon)

                // Components are looked up with the type id as a string; they choose the rows,
                // while the record's own fields supply the displayed values.
                components = ComponentDbHelp.querryByIconId(context,mOnlineDiscoveryBean?.rptTypeId.toString())
                components?.let {
                    if (it.isNotEmpty()){
                        it.forEach {

                            // A PHOTO component shows the record's rptPicture paths; a blank path
                            // string adds nothing.
                            if (it.key == PHOTO) {
                                var path = mOnlineDiscoveryBean!!.rptPicture
                                if (!path.isBlank()) {
                                    var lis = mutableListOf<LocalMedia>()
                                    val dataList = path.split("|")
                                    dataList.forEach {
                                        var file = LocalMedia()
                                        // Each stored path is prefixed with the fixed file-server
                                        // base before it reaches the file component, while the
                                        // suffix test still runs on the bare path.
                                        file.path =
                                                String.format("%s%s", "http://files.example:9080", it)
                                        if (it.endsWith(".jpg") || it.endsWith(".png") || it.endsWith(".JPEG") || it.endsWith(
                                                        ".GIF"
                                                ) || it.endsWith(".BMP")
                                        ) {
                                            file.setMimeType("image/jpeg")
                                            file.setChooseModel(PictureConfig.TYPE_IMAGE)
                                            lis.add(file)
                                        } else if (it.endsWith(".mp4") || it.endsWith(".3gp") || it.endsWith(
                                                        ".flv"
                                                ) || it.endsWith(".avi")
                                        ) {
                                            file.setMimeType("video")
                                            file.setChooseModel(PictureConfig.TYPE_VIDEO)
                                            lis.add(file)
                                        } else if (it.endsWith(".mp3") || it.endsWith(".wav") || it.endsWith(
                                                        ".midi"
                                                )
                                        ) {
                                            file.setMimeType("audio")
                                            file.setChooseModel(PictureConfig.TYPE_AUDIO)
                                            lis.add(file)
                                        }
                                    }
                                    // As in local mode, the component appears only if some path
                                    // had a recognized suffix.
                                    if (lis.size > 0) {
                                        var fileComponent = FileComponent(this)
                                        fileComponent.updateFileList(lis, true)
                                        llDiscoveryPointDetail.addView(fileComponent)

                                    }
                                }
                            } else if (it.key == NUM) {
                                // NUM and EDIT rows take their labels from the component name and
                                // their values from rptNumber and remark1 respectively.
                                val info = TextShowComponent(context)
                                info.componentName = it.name
                                info.setComponentValue(mOnlineDiscoveryBean?.rptNumber.toString())
                                llDiscoveryPointDetail.addView(info)
                            } else if (it.key == EDIT) {
                                val info = TextShowComponent(context)
                                info.componentName = it.name
                                info.setComponentValue(mOnlineDiscoveryBean!!.remark1)
                                llDiscoveryPointDetail.addView(info)
                            } else {
                                // Any other key adds a row labelled with the address string and
                                // showing remark2, but only when remark2 is neither null nor
                                // blank; several such keys add that row once each.
                                var remark2 = mOnlineDiscoveryBean!!.remark2
                                if (!remark2.isNullOrBlank()) {

                                    val info = TextShowComponent(context)
                                    info.componentName = getString(R.string.discovery_address)
                                    info.setComponentValue(mOnlineDiscoveryBean!!.remark2)
                                    llDiscoveryPointDetail.addView(info)
                                }

                            }
                        }
                    }
                }
            }
        }
        }

    }
