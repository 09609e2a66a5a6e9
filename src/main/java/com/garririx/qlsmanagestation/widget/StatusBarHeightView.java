/*
 * A LinearLayout that reserves room for the system status bar, using the platform dimension
 * "status_bar_height". An integer attribute picks the mode: 0, the default, makes the view exactly
 * that tall whatever its children need; 1 measures normally but sets the top padding to that
 * height.
 */
package com.garririx.qlsmanagestation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.garririx.qlsmanagestation.R;

public class StatusBarHeightView extends LinearLayout {
    /**
     * Stays 0 below KitKat or when the dimension id lookup returns 0.
     */
    private int statusBarHeight;
    private int type;

    public StatusBarHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        } else {
            statusBarHeight = 0;
        }

        if (null != attrs) {
            final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.StatusBarHeightView);
            // Reads the first attribute of the StatusBarHeightView styleable; without attrs, type
            // stays 0, the fixed-height mode.
            type = typedArray.getInt(0, 0);
            typedArray.recycle();
        }

        if (type == 1) {
            //如果设置为padding的，设置顶部padding为statusBarHeight
            setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (type == 0) {
            // The width follows the parent's spec as usual, while the height is forced: a 72 px
            // status bar gives a 72 px view whatever the height spec says.
            int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            int height = statusBarHeight;
            //设置为高度为状态栏的高
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
