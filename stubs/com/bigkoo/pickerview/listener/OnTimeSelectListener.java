// Stand-in for Android-PickerView's com.bigkoo.pickerview.listener.OnTimeSelectListener (not on Maven Central).
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Gets the confirmed date; v is the view passed to show(View), or null. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
