/*
 * A labeled two-choice row that wraps a SegmentedButton. The label and the left and right titles
 * are set from code, the selected title is read back as the row's value, and a key is assigned by
 * the caller.
 */
package com.garririx.qlsmanagestation.widget.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garririx.qlsmanagestation.R;
import com.garririx.qlsmanagestation.widget.SegmentedButton;

public class LeftRightComponent extends LinearLayout implements ComponentKey {
    private TextView tvLeftRightName;
    private SegmentedButton sbLeftRightValue;
    private String key;

    public LeftRightComponent(Context context) {
        this(context, null);
    }

    public LeftRightComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftRightComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * The SegmentedButton comes from the inflated layout, so whether it gets selection styling and
     * click handling depends on the attributes that layout gives it.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.component_left_right, this);
        tvLeftRightName = findViewById(R.id.tvLeftRightName);
        sbLeftRightValue = findViewById(R.id.sbLeftRightValue);
    }

    public void setLeftRightName(String leftRightName) {
        tvLeftRightName.setText(leftRightName);
    }

    public boolean isLeftSelect() {
        return sbLeftRightValue.isLeftSelect();
    }

    /**
     * A null title is ignored and the current text is kept.
     */
    public void setLeftText(String leftString) {
        if (leftString != null) {
            sbLeftRightValue.setLeftButtonText(leftString);
        }
    }

    public void setRightText(String rightString) {
        if (rightString != null) {
            sbLeftRightValue.setRightButtonText(rightString);
        }
    }

    /**
     * Depends on isLeftSelect, which is false for both the middle and right segments, so any
     * selection other than left returns the right title; a tap on the middle segment still yields
     * the right button's text.
     */
    public String getLeftOrRightText(){
        String  result;
        if(sbLeftRightValue.isLeftSelect()){
             result=sbLeftRightValue.getLeftButtonText();
        }else{
             result=sbLeftRightValue.getRightButtonText();
        }

        return  result;

    }
    public String getName() {
        return String.valueOf(tvLeftRightName.getText());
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
