package com.garririx.qlsmanagestation.ui.range

import android.content.Context
import android.view.View

/**
 * Week view class handed to CalendarView.setWeekView. The haibin CalendarView stand-in draws its
 * range-select grid itself and has no week-view base class, so this is a plain View.
 */
class CustomRangeWeekView(context: Context) : View(context)
