/*
 * Shows a name label followed by a value text that takes the rest of the row's width. The two
 * TextViews are built in init and written only through the setters; getComponentName reads back
 * the label's current text.
 */
package com.garririx.qlsmanagestation.widget.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Read-only row of a saved record: the component's name and its value.
 */
public class TextShowComponent extends LinearLayout {
    private TextView tvComponentName;
    private TextView tvComponentValue;

    public TextShowComponent(Context context) {
        this(context, null);
    }

    public TextShowComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextShowComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        tvComponentName = new TextView(context);
        tvComponentValue = new TextView(context);
        addView(tvComponentName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 gives all remaining horizontal space to the value, leaving the
        // name at its own content width.
        addView(tvComponentValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public String getComponentName() {
        return String.valueOf(tvComponentName.getText());
    }

    public void setComponentName(String componentName) {
        tvComponentName.setText(componentName);
    }

    public void setComponentValue(String componentValue) {
        tvComponentValue.setText(componentValue);
    }
}
