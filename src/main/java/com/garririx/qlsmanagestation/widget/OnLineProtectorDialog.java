/*
 * Builds a white vertical card in code with four text rows and fills them from a string-keyed
 * attribute map through setData, which the constructor also calls. The phone number is kept twice:
 * as labelled display text and as the view's tag. The click listener dials from the tag, so the
 * label never enters the tel: URI.
 */
package com.garririx.qlsmanagestation.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garririx.qlsmanagestation.R;

import java.util.Map;

/**
 * Card of the online protector tapped on the map, from its graphic's attributes: name, station
 * ("msite"), phone and position ("lon"/"lat"). Missing keys show as empty; tapping the phone
 * opens the dialer with it. setData refills the same dialog for another protector.
 */
public class OnLineProtectorDialog extends Dialog {
    private final TextView tvName;
    private final TextView tvSite;
    private final TextView tvPhone;
    private final TextView tvLocation;

    public OnLineProtectorDialog(Context context, Map<String, ?> data) {
        super(context, R.style.MyDialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        tvName = addRow(root, 18);
        tvSite = addRow(root, 14);
        tvPhone = addRow(root, 14);
        tvLocation = addRow(root, 14);
        tvPhone.setTextColor(0xFF3399FF);
        tvPhone.setOnClickListener(v -> {
            String tel = String.valueOf(tvPhone.getTag());
            // After setData the tag is never null, because text() returns "" for missing keys; an
            // empty number makes the tap do nothing.
            if (tvPhone.getTag() != null && !tel.isEmpty()) {
                Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                // NEW_TASK lets the dialer start from a context that is not an activity.
                dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(dial);
            }
        });
        setContentView(root);
        setCanceledOnTouchOutside(true);
        setData(data);
    }

    private static TextView addRow(LinearLayout root, int sp) {
        TextView tv = new TextView(root.getContext());
        tv.setTextSize(sp);
        tv.setTextColor(0xFF333333);
        root.addView(tv);
        return tv;
    }

    public void setData(Map<String, ?> data) {
        tvName.setText(text(data, "name"));
        tvSite.setText("所属站点：" + text(data, "msite"));
        String phone = text(data, "phone");
        tvPhone.setTag(phone);
        tvPhone.setText("电话：" + phone);
        tvLocation.setText("位置：" + text(data, "lon") + "，" + text(data, "lat"));
    }

    /**
     * A null map and a missing key both give ""; any other value goes through String.valueOf, so
     * numbers such as lon and lat print in their default form.
     */
    private static String text(Map<String, ?> data, String key) {
        Object value = data != null ? data.get(key) : null;
        return value != null ? String.valueOf(value) : "";
    }
}
