/*
 * A labeled text-input row: a TextView holds the name and an EditText takes the user's entry, with
 * a hint setter and a key assigned by the caller through ComponentKey.
 */
package com.garririx.qlsmanagestation.widget.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garririx.qlsmanagestation.R;

public class EditComponent extends LinearLayout implements ComponentKey {
    private TextView tvEditName;
    private EditText etEditTextValue;
    private String key;

    public EditComponent(Context context) {
        this(context, null);
    }

    public EditComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * The layout is inflated into this LinearLayout; attrs and defStyleAttr are not read, so the
     * name and hint are set through the methods below.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.component_edit, this);
        tvEditName = findViewById(R.id.tvEditName);
        etEditTextValue = findViewById(R.id.etEditTextValue);
    }


    public void setEditName(String editName) {
        tvEditName.setText(editName);
    }

    /**
     * Reads what the user has typed at the moment of the call, turning the Editable into a String;
     * empty input gives an empty string.
     */
    public String getEditValue() {
        return String.valueOf(etEditTextValue.getText());
    }


    public void setEditHint(String hint) {
        etEditTextValue.setHint(hint);
    }


    public String getName() {
        return String.valueOf(tvEditName.getText());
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
