/*
 * Displays one report record, passed as a map, in five text fields of a dialog. The constructor
 * inflates the layout, finds the fields and fills them, and setData later refills the same fields
 * from another map.
 */
package com.garririx.qlsmanagestation.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.garririx.qlsmanagestation.R;

import java.util.Map;

public class ReportDisasterDialog extends Dialog {

    private Map<String, Object> data;
    private Context context;

    private TextView            tv_addr;
    private TextView            tv_satellite;
    private TextView            tv_longitude;
    private TextView            tv_latitude;
    private TextView            tv_time;

    public ReportDisasterDialog(Context context, Map<String, Object> data) {
        super(context, R.style.MyDialog);
        this.data = data;
        this.context = context;
        setContentView(R.layout.dialog_disaster_detail);
        initview();
        initData(this.data);
        setCanceledOnTouchOutside(true);
    }

    public void setData(Map<String, Object> data) {
        initData(data);
    }

    /**
     * An empty map leaves the fields as they were, and a null map would throw on size(). Values
     * are cast directly, so the three text keys must hold String and the two coordinate keys must
     * hold Double. A missing coordinate key gives null, so toString throws; a value of the wrong
     * type throws ClassCastException.
     */
    private void initData(Map<String, Object> data) {
        if (data.size() > 0) {
            String addr = (String) data.get("detailplacebyweb");
            String satellite = (String) data.get("satellitename");
            String time = (String) data.get("reporttime");
            Double longitude = (Double) data.get("longitude");
            Double latitude = (Double) data.get("latitude");
            tv_addr.setText(addr);
            tv_satellite.setText(satellite);
            tv_time.setText(time);
            tv_longitude.setText(longitude.toString());
            tv_latitude.setText(latitude.toString());
        }
    }

    private void initview() {
        tv_addr = (TextView) findViewById(R.id.tv_addr);
        tv_satellite = (TextView) findViewById(R.id.tv_satellite);
        tv_longitude = (TextView) findViewById(R.id.tv_longitude);
        tv_latitude = (TextView) findViewById(R.id.tv_latitude);
        tv_time = (TextView) findViewById(R.id.tv_time);
    }
}
