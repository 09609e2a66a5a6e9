/*
 * Shows the start time, end time and distance of a patrol passed in by the caller, and collects
 * weather, address and remarks before the patrol is closed. Tapping the weather text opens a
 * bottom grid sheet; the chosen label is kept in `weather` and written back to that TextView. The
 * done button reads every value from the views, posts one EndPatrolEvent on RxBus and closes the
 * screen, so whichever subscriber ends the patrol gets the data through the bus and not through an
 * activity result.
 */
package com.garririx.qlsmanagestation.ui.view

import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.bus.RxBus
import com.garririx.qlsmanagestation.bus.event.EndPatrolEvent
import com.garririx.qlsmanagestation.util.ToastUtil

/**
 * Nothing is returned to the caller through an activity result; the only output is the
 * EndPatrolEvent posted from the done button.
 */
class LineInfoActivity: BaseTitlebarActivity() {
    override fun getLayout() = R.layout.activity_line_info

    /**
     * Starts as the label of the tag-101 sheet item and changes only when a sheet item is tapped.
     * The posted event reads tvWeather's text, not this field.
     */
    var weather="晴"
    override fun beforeInitUI() {
        super.beforeInitUI()
        setTitlebarText(getString(R.string.end_patrol_title))
    }

    override fun initUI() {
        // Missing extras give null, which shows as empty text. The end time and distance shown
        // here are later read back into the event.
        findViewById<TextView>(R.id.tvStartTime).text = intent.getStringExtra("patrol_start_time")
        findViewById<TextView>(R.id.tvEndTime).text = intent.getStringExtra("patrol_end_time")
        findViewById<TextView>(R.id.tvTrackDistance).text = intent.getStringExtra("patrol_distance")
        initListener()
    }

    private fun initListener(){
        findViewById<Button>(R.id.btnDone).setOnClickListener {
            // Blocks submission while tvWeather still shows the end_patrol_select placeholder, so
            // a weather choice must be made first.
            if (findViewById<TextView>(R.id.tvWeather).text==getString(R.string.end_patrol_select)){
                ToastUtil.showShort(R.string.end_patrol_weather_select)
                return@setOnClickListener
            }
            // Null or empty input becomes "", so the event never carries null for address or
            // remarks.
            val address=if(findViewById<EditText>(R.id.etPatrolAddress).text.isNullOrEmpty()) "" else findViewById<EditText>(R.id.etPatrolAddress).text.toString()
            val remarks=if(findViewById<EditText>(R.id.etRemarks).text.isNullOrEmpty()) "" else findViewById<EditText>(R.id.etRemarks).text.toString()
            RxBus.default.post(
                EndPatrolEvent(
                    109, address,
                    weather = findViewById<TextView>(R.id.tvWeather).text.toString(),
                    patrolRemark =remarks,
                    endTime = findViewById<TextView>(R.id.tvEndTime).text.toString(),
                    endMile = findViewById<TextView>(R.id.tvTrackDistance).text.toString()))
            // Closes right after posting, so a second tap cannot post the event twice from this
            // instance.
            finish()
        }

        findViewById<TextView>(R.id.tvWeather).setOnClickListener {
            val sheetBuilder=QMUIBottomSheet.BottomGridSheetBuilder(this)
            // Each item's third argument is the tag matched below. The last argument puts items
            // with 0 on the first row and items with 1 on the second row, giving five items over
            // four.
            sheetBuilder.addItem(R.mipmap.weather_sun, getString(R.string.weather_sun), 101,0)
                .addItem(R.mipmap.weather_overcast, getString(R.string.weather_overcast), 102,0)
                .addItem(R.mipmap.weather_cloudy, getString(R.string.weather_cloudy), 103,0)
                .addItem(R.mipmap.weather_cloudy_rainy, getString(R.string.weather_cloudy_rainy), 104,0)
                .addItem(R.mipmap.weather_rain, getString(R.string.weather_rain), 105,0)
                .addItem(R.mipmap.weather_thunder, getString(R.string.weather_thunder), 106,1)
                .addItem(R.mipmap.weather_snow, getString(R.string.weather_snow), 107,1)
                .addItem(R.mipmap.weather_fog, getString(R.string.weather_fog), 108,1)
                .addItem(R.mipmap.weather_hail, getString(R.string.weather_hail), 109,1)
                .setOnSheetItemClickListener { dialog, itemView ->
                    when (itemView.tag) {
                        // A tag not listed here leaves `weather` at its previous value, which is
                        // still written to the TextView.
                        101 -> {
                            weather = "晴"
                        }
                        102 -> {
                            weather = "阴"
                        }
                        103 -> {
                            weather = "多云"
                        }
                        104 -> {
                            weather = "多云转雨"
                        }
                        105 -> {
                            weather = "雨"
                        }
                        106 -> {
                            weather = "雷雨"
                        }
                        107 -> {
                            weather = "雪"
                        }
                        108 -> {
                            weather = "大雾"
                        }
                        109 -> {
                            weather = "冰雹"
                        }
                    }
                    findViewById<TextView>(R.id.tvWeather).text = weather
                    dialog.dismiss()
                }
                .build()
                .show()

        }
    }
}
