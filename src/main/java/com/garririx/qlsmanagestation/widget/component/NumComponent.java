/*
 * A labeled number row that pairs a name TextView with an AddSubUtils counter. The count is read
 * back as a string and its lower bound is set through setMinNum, and a key is assigned by the
 * caller.
 */
package com.garririx.qlsmanagestation.widget.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jmf.addsubutils.AddSubUtils;
import com.garririx.qlsmanagestation.R;

public class NumComponent extends LinearLayout implements ComponentKey {
    private TextView tvNumName;
    private AddSubUtils addNumValue;
    private String key;

    public NumComponent(Context context) {
        this(context, null);
    }

    public NumComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * The layout is inflated into this LinearLayout; the constructor attributes are not read.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.component_num, this);
        tvNumName = findViewById(R.id.tvNumName);
        addNumValue = findViewById(R.id.addNumValue);
    }


    public void setNumName(String numName) {
        tvNumName.setText(numName);
    }



    public String getNumName()
    {
        return String.valueOf(tvNumName.getText());
    }


    /**
     * String.valueOf turns the counter's current number into text, so 3 becomes "3".
     */
    public String getNum() {
        return String.valueOf(addNumValue.getNumber());
    }

    /**
     * Passes the minimum to the counter's setBuyMin; whether the current value is clamped is left
     * to AddSubUtils.
     */
    public void setMinNum(int buyMin)
    {
        addNumValue.setBuyMin(buyMin);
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
