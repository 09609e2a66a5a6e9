package com.garririx.qlsmanagestation.ui.range

import android.content.Context
import android.view.View

/**
 * Month view class handed to CalendarView.setMonthView. The haibin CalendarView stand-in draws
 * its range-select month grid itself and has no month-view base class, so this is a plain View.
 */
class CustomRangeMonthView(context: Context) : View(context)
