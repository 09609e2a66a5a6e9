// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.TimePickerView (not on Maven Central).
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

/**
 * show() opens the platform DatePickerDialog when the type shows year/month/day, then a
 * TimePickerDialog when it shows hours/minutes; confirming reports the picked Date to the
 * listener (parts not shown keep the current time's values; seconds are 0 unless shown).
 * The View argument of the callback is null (show() is called without an anchor view).
 * Cancel reports nothing.
 */
public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final String cancelText;
    private final String submitText;
    /**
     * Never read in this stub; in the library it makes unit labels show only beside each wheel's
     * selected row.
     */
    private final boolean centerLabel;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type,
                          String cancelText, String submitText, boolean centerLabel) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.cancelText = cancelText;
        this.submitText = submitText;
        this.centerLabel = centerLabel;
    }

    public void show() {
        final View v = null;
        final Calendar cal = Calendar.getInstance();
        if (!shows(5)) cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if (shows(0) || shows(1) || shows(2)) {
            // The platform dialog always shows year, month and day, even when type hides some of
            // them; the library shows a wheel only for each true flag.
            final DatePickerDialog d = new DatePickerDialog(context, null,
                    cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            d.setButton(DialogInterface.BUTTON_POSITIVE, submitText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int which) {
                    DatePicker p = d.getDatePicker();
                    p.clearFocus();
                    cal.set(p.getYear(), p.getMonth(), p.getDayOfMonth());
                    if (shows(3) || shows(4)) showTime(cal, v);
                    else listener.onTimeSelect(cal.getTime(), v);
                }
            });
            d.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, (DialogInterface.OnClickListener) null);
            d.show();
        } else {
            showTime(cal, v);
        }
    }

    private void showTime(final Calendar cal, final View v) {
        TimePickerDialog t = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(android.widget.TimePicker view, int hour, int minute) {
                cal.set(Calendar.HOUR_OF_DAY, hour);
                if (shows(4)) cal.set(Calendar.MINUTE, minute);
                Date date = cal.getTime();
                listener.onTimeSelect(date, v);
            }
        }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true);
        t.setButton(DialogInterface.BUTTON_POSITIVE, submitText, t);
        t.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, (DialogInterface.OnClickListener) null);
        t.show();
    }

    private boolean shows(int part) {
        return type != null && part < type.length && type[part];
    }
}
