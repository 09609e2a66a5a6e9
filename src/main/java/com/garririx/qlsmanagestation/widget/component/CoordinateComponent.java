/*
 * A labeled row inflated from its own layout: one TextView holds a name and one holds a value,
 * both set and read as strings, plus a key from ComponentKey that is only stored for callers.
 */
package com.garririx.qlsmanagestation.widget.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garririx.qlsmanagestation.R;

public class CoordinateComponent extends LinearLayout implements ComponentKey {
    private TextView tvCoordinateName;
    private TextView tvCoordinateValue;
    private String key;

    public CoordinateComponent(Context context) {
        this(context, null);
    }

    public CoordinateComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoordinateComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * The layout is inflated into this LinearLayout, so both views are its children; attrs and
     * defStyleAttr are not read here.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.component_coordinate, this);
        tvCoordinateName = findViewById(R.id.tvCoordinateName);
        tvCoordinateValue = findViewById(R.id.tvCoordinateValue);
    }


    public void setCoordinateName(String coordinateName) {
        tvCoordinateName.setText(coordinateName);
    }

    public void setCoordinateValue(String coordinateValue) {
        tvCoordinateValue.setText(coordinateValue);
    }

    /**
     * Converts the view's CharSequence to a String, returning whatever the view currently shows,
     * even if setCoordinateValue was never called.
     */
    public String getCoordinateValue() {
        return String.valueOf(tvCoordinateValue.getText());
    }

    public String getCoordinateName() {
        return String.valueOf(tvCoordinateName.getText());
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}
