/*
 * Lays out a label and a Spinner side by side, with the spinner taking the remaining width. The
 * option array and the default value are kept in fields, and both setOption and
 * setSelectDefaultValue run selectDefault. So the default is applied whichever of the two is
 * called last. The key is only stored and handed back through ComponentKey.
 */
package com.garririx.qlsmanagestation.widget.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Labelled drop-down of options. getSelectValue gives the chosen option ("" with no options);
 * getName the label; the key is null until setKey.
 */
public class SelectComponent extends LinearLayout implements ComponentKey {
    private TextView tvSelectName;
    private Spinner spSelectValue;
    /**
     * Starts empty and is never set to null, so selectDefault can loop over it without a check.
     */
    private String[] option = new String[0];
    private String selectDefaultValue;
    private String key;

    public SelectComponent(Context context) {
        this(context, null);
    }

    public SelectComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        tvSelectName = new TextView(context);
        spSelectValue = new Spinner(context);
        addView(tvSelectName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(spSelectValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setSelectName(String selectName) {
        tvSelectName.setText(selectName);
    }

    public String getName() {
        return String.valueOf(tvSelectName.getText());
    }

    public String[] getOption() {
        return option;
    }

    /** Fills the drop-down and selects the default value again if it is among the options. */
    public void setOption(String[] option) {
        // A null array becomes empty; the adapter then has no items, and getSelectValue returns
        // "".
        this.option = option != null ? option : new String[0];
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, this.option);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSelectValue.setAdapter(adapter);
        selectDefault();
    }

    public String getSelectDefaultValue() {
        return selectDefaultValue;
    }

    /** Selects that option if present; a value not among the options changes nothing. */
    public void setSelectDefaultValue(String selectDefaultValue) {
        this.selectDefaultValue = selectDefaultValue;
        selectDefault();
    }

    private void selectDefault() {
        for (int i = 0; i < option.length; i++) {
            // A null default matches nothing; when options repeat, the first equal one is
            // selected.
            if (option[i].equals(selectDefaultValue)) {
                spSelectValue.setSelection(i);
                return;
            }
        }
    }

    public String getSelectValue() {
        // The selected item is null when the spinner has no items; that case is returned as "".
        Object item = spSelectValue.getSelectedItem();
        return item != null ? item.toString() : "";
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
