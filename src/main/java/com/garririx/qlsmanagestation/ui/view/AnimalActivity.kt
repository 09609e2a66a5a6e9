/*
 * Builds a patrol-record form from the template picked by an intent extra and saves what the user
 * enters as one discovery point plus one child row per form widget. initData loads the template
 * and its component list before initUI runs. initCommpontUi then turns each component into a
 * widget, keeps it in a per-type list and inserts it into llTemplateLayout. The done button reads
 * those lists back into the database, posts an AnimalEvent and closes the screen. Three sources
 * share and overwrite the current latitude and longitude: location callbacks, coordinate taps and
 * picked photos; isSelectLatlogPhoto decides whether a location callback may overwrite them.
 */
package com.garririx.qlsmanagestation.ui.view

import android.app.Activity
import android.content.Intent
import com.baidu.location.BDLocation
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.bus.RxBus
import com.garririx.qlsmanagestation.bus.event.AnimalEvent
import com.garririx.qlsmanagestation.model.db.ComponentDbHelp
import com.garririx.qlsmanagestation.model.db.DiscoveryPointComponentDbHelp
import com.garririx.qlsmanagestation.model.db.DiscoveryPointDbHelp
import com.garririx.qlsmanagestation.model.db.PatrolTemplateDbHelp
import com.garririx.qlsmanagestation.tianditu.map.LocationUtils
import com.garririx.qlsmanagestation.ui.bean.Component
import com.garririx.qlsmanagestation.ui.bean.DiscoverypointComponentModel
import com.garririx.qlsmanagestation.ui.bean.DiscoverypointModel
import com.garririx.qlsmanagestation.ui.bean.PatrolTemplateBean
import com.garririx.qlsmanagestation.ui.viewmodel.AnimalViewmodel
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.util.ToastUtil
import com.garririx.qlsmanagestation.widget.component.CoordinateComponent
import com.garririx.qlsmanagestation.widget.component.EditComponent
import com.garririx.qlsmanagestation.widget.component.FileComponent
import com.garririx.qlsmanagestation.widget.component.LeftRightComponent
import com.garririx.qlsmanagestation.widget.component.NumComponent
import com.garririx.qlsmanagestation.widget.component.SelectComponent
import com.garririx.qlsmanagestation.widget.component.TitleComponent
import kotlinx.android.synthetic.main.activity_animal.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File

class AnimalActivity : BaseTitlebarActivity(), LocationUtils.onGetLoc {

    private val avm: AnimalViewmodel by viewModel()
    override fun getLayout() = R.layout.activity_animal

    /**
     * Location callback. It rejects a fix whose latitude or longitude is 0.0, or where both are
     * equal (30.5, 30.5 is dropped). It also makes no change while the coordinates come from a
     * picked photo, so a later fix cannot replace them until a coordinate widget is tapped.
     */
    override fun handleLocData(bdLocation: BDLocation) {
        if (bdLocation.latitude != 0.0 && bdLocation.longitude != 0.0 && bdLocation.latitude != bdLocation.longitude) {
            if (!isSelectLatlogPhoto) {
                curAddress = bdLocation.addrStr
                mCurLatitude = bdLocation.latitude
                mCurLongitude = bdLocation.longitude
                for (coordinate in mCoordinateComponents) {
                    // Every coordinate widget shows the same pair, joined by a full-width comma.
                    coordinate.coordinateValue = "${mCurLatitude}，${mCurLongitude}"
                }
            }
        }

    }

    /**
     * Current position used for validation and saving; it stays 0.0 until set, which the done
     * button treats as no location.
     */
    private var mCurLatitude: Double = 0.0
    private var mCurLongitude: Double = 0.0
    private var mCurAddress: String? = null
    private var curAddress = "定位异常"
    /**
     * Defaults to true and is overwritten from the intent; in preview mode the done button is
     * disabled.
     */
    private var isPreview = true
    var patrolTemplateBean: PatrolTemplateBean? = null
    var components: List<Component>? = null
    /**
     * Per-type widget lists; the done handler walks each list in this order of types to write one
     * child row per widget.
     */
    private val mCoordinateComponents = ArrayList<CoordinateComponent>()
    private val mEditComponents = ArrayList<EditComponent>()
    private val mFileComponents = ArrayList<FileComponent>()
    private val mLeftRightComponents = ArrayList<LeftRightComponent>()
    private val mNumComponents = ArrayList<NumComponent>()
    private val mSelectComponents = ArrayList<SelectComponent>()
    private val mTitleComponents = ArrayList<TitleComponent>()

    /**
     * True after a picked photo supplied coordinates; it blocks location callbacks from
     * overwriting them and is cleared by tapping a coordinate widget.
     */
    private var isSelectLatlogPhoto = false
    /**
     * Runs initData before initUI so the template and components exist when the form is built.
     */
    override fun beforeInitUI() {
        super.beforeInitUI()
        initData()
    }

    /**
     * Component keys matched against Component.key when building the form; the same strings are
     * saved as each child row's type.
     */
    private val COORDINATE = "zuobiao"
    private val TITLE = "title"
    private val EDIT = "remark"
    private val SELECT = "type"
    private val NUM = "num"
    private val LEFTRIGHT = "youbing"
    private val PHOTO = "photeo"


    fun initData() {
        // Falls back to icon id 1 when the extra is absent; if no template matches, the bean and
        // the component list stay null and no widgets are built.
        patrolTemplateBean = PatrolTemplateDbHelp.queryByIconId(context, intent.getLongExtra("patrol_template_icon_id", 1))

        isPreview = intent.getBooleanExtra("isPreview", true)

        patrolTemplateBean?.let { bean ->

            bean.name?.let { name ->
                setTitlebarText(name)
            }

            // Components are looked up by the template's id as a string, not by the icon id used
            // above.
            components = ComponentDbHelp.querryByIconId(context, bean.id.toString())

        }

        injectEr(avm)

    }


    /**
     * Only patrol mode seeds the position from the global ManageStation values; preview mode keeps
     * 0.0 but cannot save anyway.
     */
    override fun initUI() {
        if (isPreview) {
            btnDone.isEnabled = false
            btnDone.text = getString(R.string.animal_preview_mode)
        } else {
            btnDone.isEnabled = true
            btnDone.text = getString(R.string.animal_patrol_mode)
            mCurLatitude = ManageStation.latitude
            mCurLongitude = ManageStation.longitude
            mCurAddress = ManageStation.currentAddress

        }


        initCommpontUi()

        initListener()
    }


    /**
     * Builds one widget per component. Each addView at childCount - 1 puts the new widget just
     * before the layout's last child, so widgets keep their list order and the last child stays at
     * the bottom. For example, a layout [footer] becomes [A, footer], then [A, B, footer]. An
     * empty layout gives index -1, which appends. Keys that match no constant are skipped.
     */
    fun initCommpontUi() {

        components?.let {
            if (it.isNotEmpty()) {
                for (component in it) {
                    when (component.key) {

                        COORDINATE -> {
                            val coordinateComponent = CoordinateComponent(this)
                            coordinateComponent.coordinateName = getString(R.string.string_coordinate)
                            // Starts from the global position, not mCurLatitude; later location or
                            // photo updates replace this text.
                            coordinateComponent.coordinateValue = "${ManageStation.latitude}，${ManageStation.longitude}"
                            coordinateComponent.key=component.key
                            mCoordinateComponents.add(coordinateComponent)
                            llTemplateLayout.addView(coordinateComponent, llTemplateLayout.childCount - 1)

                        }


                        TITLE -> {
                            val titleComponent = TitleComponent(this)
                            titleComponent.titleText = getString(R.string.string_title)
                            titleComponent.key=component.key
                            titleComponent.setName(component.name)
                            mTitleComponents.add(titleComponent)
                            llTemplateLayout.addView(titleComponent, llTemplateLayout.childCount - 1)

                        }


                        EDIT -> {
                            val editComponent = EditComponent(this)
                            editComponent.setEditName(getString(R.string.string_remark))
                            editComponent.key=component.key
                            // The hint is a fixed resource string and is shown only when the
                            // template has a default value; the default value itself is not put in
                            // the field.
                            if (component.defaultValue != null) {
                                editComponent.setEditHint(getString(R.string.animal_edit_remark))
                            }
                            mEditComponents.add(editComponent)
                            llTemplateLayout.addView(editComponent, llTemplateLayout.childCount - 1)

                        }


                        SELECT -> {
                            val selectComponent = SelectComponent(this)

                            // Options are the comma-separated parts of optionValue; "a,b,c" gives
                            // three choices.
                            selectComponent.option = component.optionValue.split(",").toTypedArray()
                            selectComponent.selectDefaultValue = component.defaultValue
                            selectComponent.setSelectName(component.name)
                            selectComponent.key=component.key
                            mSelectComponents.add(selectComponent)

                            llTemplateLayout.addView(selectComponent, llTemplateLayout.childCount - 1)

                        }


                        NUM -> {
                            val numComponent = NumComponent(this)
                            numComponent.numName = getString(R.string.string_num)
                            numComponent.key=component.key
                            mNumComponents.add(numComponent)

                            llTemplateLayout.addView(numComponent, llTemplateLayout.childCount - 1)

                        }


                        LEFTRIGHT -> {
                            val leftRightComponent = LeftRightComponent(this)
                            leftRightComponent.setLeftRightName(component.name)
                            if (component.optionValue != null) {
                                // optionValue needs at least two comma-separated parts: "yes,no"
                                // gives left "yes" and right "no". A value without a comma throws
                                // at index 1.
                                leftRightComponent.setLeftText(component.optionValue.split(",")[0])
                                leftRightComponent.setRightText(component.optionValue.split(",")[1])
                            }
                            leftRightComponent.key=component.key
                            mLeftRightComponents.add(leftRightComponent)
                            llTemplateLayout.addView(leftRightComponent, llTemplateLayout.childCount - 1)

                        }


                        PHOTO -> {
                            val fileComponent = FileComponent(this)
                            fileComponent.key=component.key
                            fileComponent.name=component.name
                            mFileComponents.add(fileComponent)
                            llTemplateLayout.addView(fileComponent, llTemplateLayout.childCount - 1)

                        }

                    }
                }

                // Templates named in the first branch get no count or behavior widgets; of those,
                // only two names add extra fields. Any other name is treated as an animal record
                // and gets the fields from initAnimalUi.
                patrolTemplateBean?.let { bean ->
                    when (bean.name) {
                        "其他", "植物样本", "矿点核查", "有害生物", "异常情况", "火灾", "动物疫情", "动物痕迹", "人为行动" -> {
                            //巡查异常
                            if (bean.name == "异常情况") {
                                initExceptionUi()
                            }

                            //矿点核查
                            if (bean.name == "矿点核查") {
                                initDiggingUi()
                            }
                        }
                        else -> initAnimalUi()
                    }
                }

            }
        }


    }

    /**
     * Adds a free-text area field under the fixed key "kdhc", saved with the other edit widgets.
     */
    private fun initDiggingUi() {

        val editComponent = EditComponent(this)
        editComponent.setEditName("核查面积")
        editComponent.setEditHint("请输入核查面积")
        editComponent.key="kdhc"
        mEditComponents.add(editComponent)
        llTemplateLayout.addView(editComponent, llTemplateLayout.childCount - 1)
    }

    /**
     * Adds a fixed exception-type dropdown saved under key "exception"; its default is the first
     * option.
     */
    fun initExceptionUi() {
        //异常类型下拉框:exception
        val componentKdhc = SelectComponent(this)


        val arrKdhc=ArrayList<String>()
        arrKdhc.add("其他异常情况")

        arrKdhc.add("大型工程")
        arrKdhc.add("活动集会")
        arrKdhc.add("出入车辆")
        arrKdhc.add("野外违规用火")
        arrKdhc.add("抓捕野生动物")
        arrKdhc.add("盗伐林木")
        arrKdhc.add("非法采砂")
        arrKdhc.add("非法占用林地")
        arrKdhc.add("破坏界桩、界碑宣传设施")
        arrKdhc.add("破坏生态环境")

        componentKdhc.option = arrKdhc.toTypedArray()
        componentKdhc.selectDefaultValue = "其他异常情况"
        componentKdhc.setSelectName("异常类型")
        componentKdhc.key="exception"

        mSelectComponents.add(componentKdhc)

        llTemplateLayout.addView(componentKdhc, llTemplateLayout.childCount - 1)

    }

    /**
     * Adds three count fields with a minimum of 0, plus behavior and habitat dropdowns whose
     * defaults are their first options.
     */
    fun initAnimalUi() {

        //雌性数量
        val containFemale = NumComponent(this)
        //雄性数量
        val containMale = NumComponent(this)
        //幼体数量（亚成体）
        val containbaby = NumComponent(this)

        containFemale.numName="雌性数量"
        containMale.numName="雄性数量"
        containbaby.numName="幼体(亚成体)"


        containFemale.setMinNum(0)
        containMale.setMinNum(0)
        containbaby.setMinNum(0)


        containFemale.key="female"
        containMale.key="male"
        containbaby.key="baby"
        // List order sets save order: male, female, then young, the same order as on screen.
        mNumComponents.add(containMale)
        mNumComponents.add(containFemale)
        mNumComponents.add(containbaby)

        llTemplateLayout.addView(containMale, llTemplateLayout.childCount - 1)
        llTemplateLayout.addView(containFemale, llTemplateLayout.childCount - 1)
        llTemplateLayout.addView(containbaby, llTemplateLayout.childCount - 1)




        //动物行为下拉框:
        val componentBehavior = SelectComponent(this)


        val arrBehavior=ArrayList<String>()

        arrBehavior.add("其他行为")
        arrBehavior.add("觅食")
        arrBehavior.add("贮食")
        arrBehavior.add("繁殖(求偶、交配、育雏)")
        arrBehavior.add("攻击(同类)")
        arrBehavior.add("防御(不同类)")
        arrBehavior.add("迁徙")



        componentBehavior.option = arrBehavior.toTypedArray()
        componentBehavior.selectDefaultValue = "其他行为"
        componentBehavior.setSelectName("行为")
        componentBehavior.key="behavior"

        mSelectComponents.add(componentBehavior)
        llTemplateLayout.addView(componentBehavior, llTemplateLayout.childCount - 1)


        //生境类型下拉框:
        val componentEnv = SelectComponent(this)

        val arrEnv=ArrayList<String>()
        arrEnv.add("乔木林")
        arrEnv.add("灌木林")
        arrEnv.add("草原")
        arrEnv.add("湿地")
        arrEnv.add("高山流石滩")


        componentEnv.option = arrEnv.toTypedArray()
        componentEnv.selectDefaultValue = "乔木林"
        componentEnv.setSelectName("生境类型")
        componentEnv.key="environment"

        mSelectComponents.add(componentEnv)
        llTemplateLayout.addView(componentEnv, llTemplateLayout.childCount - 1)

    }

    /**
     * Wires the done button and the coordinate taps, and subscribes to the view model's component
     * list.
     */
    fun initListener() {
        btnDone.setOnClickListener {

            // Same rejection rule as handleLocData: a zero coordinate, or latitude equal to
            // longitude, blocks saving.
            if (mCurLatitude == 0.0 || mCurLongitude == 0.0 || mCurLatitude == mCurLongitude) {

                ToastUtil.showShort(getString(R.string.animal_location_error))
            } else {


                //判断照片组建中有无照片
                for (fileComponent in mFileComponents) {
                    // Every photo widget must have a picture; the first empty one shows a toast
                    // and leaves the handler before anything is written.
                    if (fileComponent.getPicturePath().equals("")) {
                        ToastUtil.showShort(getString(R.string.string_photo_select))
                        return@setOnClickListener
                    }
                }



                val currentTime = System.currentTimeMillis()
                // Writes the parent record first; its returned value, as a string, links every
                // child row written below. The trace id falls back to 1 when none is stored. The
                // bean is force-unwrapped, so a missing template throws here.
                val insertDate = DiscoveryPointDbHelp.insertDate(
                    context,
                    DiscoverypointModel(
                        DateUtil.formatAccurateMinute(currentTime),
                        "1",
                        patrolTemplateBean!!.key,
                        patrolTemplateBean!!.name,
                        SharedUtil.read("sp_trace_id", 1L).toString(),
                        "-1",
                        patrolTemplateBean!!.id,
                        mCurLatitude,
                        mCurLongitude
                    )
                )


                // The address row always comes first and takes the global current address, not the
                // one from location callbacks.
                DiscoveryPointComponentDbHelp.insertDate(
                    context,
                    DiscoverypointComponentModel(
                        "address",
                        "地址",
                        ManageStation.currentAddress,
                        insertDate.toString(),
                        "address"
                    )
                )


                for (coordinateComponent in mCoordinateComponents) {
                    DiscoveryPointComponentDbHelp.insertDate(
                        context,
                        DiscoverypointComponentModel(
                            coordinateComponent.key,
                            coordinateComponent.coordinateName,
                            coordinateComponent.coordinateValue,
                            insertDate.toString(),
                            COORDINATE
                        )
                    )
                }

                for (editComponent in mEditComponents) {
                    DiscoveryPointComponentDbHelp.insertDate(
                        context,
                        DiscoverypointComponentModel(
                            editComponent.key,
                            editComponent.name,
                            editComponent.getEditValue(),
                            insertDate.toString(),
                            EDIT
                        )
                    )
                }

                for (leftRightComponent in mLeftRightComponents) {
                    DiscoveryPointComponentDbHelp.insertDate(
                        context,
                        DiscoverypointComponentModel(
                            leftRightComponent.key,
                            leftRightComponent.name,
                            leftRightComponent.leftOrRightText,
                            insertDate.toString(),
                            LEFTRIGHT
                        )
                    )
                }

                for (numComponent in mNumComponents) {
                    DiscoveryPointComponentDbHelp.insertDate(
                        context,
                        DiscoverypointComponentModel(
                            numComponent.key,
                            numComponent.numName,
                            numComponent.getNum(),
                            insertDate.toString(),
                            NUM
                        )
                    )
                }

                for (selectComponent in mSelectComponents) {
                    DiscoveryPointComponentDbHelp.insertDate(
                        context,
                        DiscoverypointComponentModel(
                            selectComponent.key,
                            selectComponent.name,
                            selectComponent.getSelectValue(),
                            insertDate.toString(),
                            SELECT
                        )
                    )
                }

                for (fileComponent in mFileComponents) {
                    DiscoveryPointComponentDbHelp.insertDate(
                        context,
                        DiscoverypointComponentModel(
                            fileComponent.key,
                            fileComponent.name,
                            fileComponent.getPicturePath(),
                            insertDate.toString(),
                            PHOTO
                        )
                    )
                }

                // Title widgets hold no input, so their rows store an empty value.
                for (titleComponent in mTitleComponents) {
                    DiscoveryPointComponentDbHelp.insertDate(
                        context,
                        DiscoverypointComponentModel(
                            titleComponent.key,
                            titleComponent.name,
                            "",
                            insertDate.toString(),
                            TITLE
                        )
                    )
                }


                //发送保存成功的退出到地图
                val disCoveryId = insertDate.toString()
                val disCoveryType = patrolTemplateBean!!.name

                // The event carries the coordinates joined by an ASCII comma, unlike the
                // full-width comma shown in the widgets.
                val latlogInfo=mCurLatitude.toString() + "," + mCurLongitude.toString()
                RxBus.default.post(AnimalEvent(106, disCoveryId, disCoveryType, latlogInfo))
                // Closes right after posting; the receiver gets the new record's id, the template
                // name and the position.
                finish()


            }


        }

        for (coordinateComponent in mCoordinateComponents) {
            // Tapping any coordinate widget drops photo-derived coordinates, takes the global
            // position and lets location callbacks update it again.
            coordinateComponent.setOnClickListener {
                //点击重新定位
                isSelectLatlogPhoto = false
                mCurLatitude = ManageStation.latitude
                mCurLongitude = ManageStation.longitude
                for (coordinate in mCoordinateComponents) {
                    coordinate.coordinateValue = "${mCurLatitude}，${mCurLongitude}"
                }

            }
        }

        // Each non-null list replaces components and runs initCommpontUi again, which appends
        // widgets to the existing lists and layout. The waiting dialog is hidden whether or not
        // the value was null.
        avm.allComponent.observe(this, {
            if (it != null) {
                components = it
                initCommpontUi()
            }
            hideWaiteDialog()
        })

    }


    //选择图片回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful picture-selector result is handled; other requests and cancellations
        // are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            val snapShootList = PictureSelector.obtainMultipleResult(data)
            //带坐标的照片，文件名以经纬度开头
            for (localMedia in snapShootList) {
                // Photos whose path holds the marker substring carry coordinates in the file name.
                // "30.51_114.32_x.jpg" gives latitude 30.51 and longitude 114.32. A non-numeric
                // part throws NumberFormatException, and with several such photos the last one
                // wins.
                if (localMedia.path.contains("telitqls")) {
                    isSelectLatlogPhoto = true
                    val fileName = File(localMedia.path).name
                    val strings = fileName.split("_")
                    mCurLatitude = strings[0].toDouble()
                    mCurLongitude = strings[1].toDouble()

                    for (coordinate in mCoordinateComponents) {
                        coordinate.coordinateValue = "${mCurLatitude}，${mCurLongitude}"
                    }
                }
            }


            // Every photo widget gets the same whole selection, including photos that gave no
            // coordinates.
            for (fileComponent in mFileComponents) {

                fileComponent.updateFileList(snapShootList)
            }
        }
    }


}
