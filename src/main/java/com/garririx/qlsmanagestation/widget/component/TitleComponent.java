/*
 * Shows two TextViews side by side, a label and a name, each sized to its own content. The getters
 * read back the displayed text through String.valueOf, so a view that was never set returns an
 * empty string rather than null. The key is only stored and handed back through ComponentKey.
 */
package com.garririx.qlsmanagestation.widget.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Read-only heading row: a label (titleText) and the name beside it. getName gives the name; the
 * key is null until setKey.
 */
public class TitleComponent extends LinearLayout implements ComponentKey {
    private TextView tvTitleText;
    private TextView tvTitleName;
    private String key;

    public TitleComponent(Context context) {
        this(context, null);
    }

    public TitleComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        tvTitleText = new TextView(context);
        tvTitleName = new TextView(context);
        // No layout params are passed, so both views use LinearLayout's default wrap-content size,
        // and the name starts right after the label.
        addView(tvTitleText);
        addView(tvTitleName);
    }

    public String getTitleText() {
        return String.valueOf(tvTitleText.getText());
    }

    public void setTitleText(String titleText) {
        tvTitleText.setText(titleText);
    }

    public void setName(String name) {
        tvTitleName.setText(name);
    }

    public String getName() {
        return String.valueOf(tvTitleName.getText());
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
