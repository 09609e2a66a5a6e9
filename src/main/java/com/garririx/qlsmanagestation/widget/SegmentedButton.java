/*
 * A three-segment toggle built from three inflated TextViews. A click on any segment restyles all
 * three, so only that one shows a checked background and light text, records whether the left
 * segment is selected, and forwards the click to an optional listener. Titles come from XML
 * attributes or the setters, and the getters read back the shown text.
 */
package com.garririx.qlsmanagestation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garririx.qlsmanagestation.R;

public class SegmentedButton extends LinearLayout implements View.OnClickListener {

    private TextView leftButton;
    private TextView midButton;
    private TextView  rightButton;

    private OnSegmentedButtonClick onSegmentedButtonClick;

    /**
     * Starts true, matching the left-checked styling that init applies when attributes are given.
     * It is true after a left click and false after a middle or right click, so it cannot tell
     * those two apart.
     */
    private boolean isLeftSelect = true;

    /**
     * Exactly one method is called per segment click, after the restyling, and only when a
     * listener is set.
     */
    public interface OnSegmentedButtonClick {
        void onLeftClick();
        void onMidClick();
        void onRightClick();
    }

    public SegmentedButton(Context context) {
        this(context, null);
    }

    public SegmentedButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * The layout is inflated into this view, so the three ids are found among its children.
     * Styling and click listeners are set only when attrs is non-null, so a view built with the
     * one-argument constructor has no initial selection style and its segments ignore clicks.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.semgentedbutton_layout, this);
        leftButton = findViewById(R.id.tv_left_button);
        midButton = findViewById(R.id.tv_mid_button);
        rightButton = findViewById(R.id.tv_right_button);
        if (null != attrs) {
            final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SegmentedView);
            // attribute indices: left, mid, right title
            final String leftText = typedArray.getString(0);
            final String midText = typedArray.getString(1);
            final String rightText = typedArray.getString(2);
            // Recycled only after all three titles are read, since a recycled TypedArray must not
            // be read again.
            typedArray.recycle();

            // A title missing from XML keeps the text already in the layout.
            if (null != leftText) {
                leftButton.setText(leftText);
            }
            if (null != rightText) {
                rightButton.setText(rightText);
            }
            if (null != midText) {
                midButton.setText(midText);
            }
            leftButton.setBackgroundResource(R.drawable.bg_task_left_check);
            rightButton.setBackground(null);
            midButton.setBackground(null);

            leftButton.setTextColor(getResources().getColor(R.color.coclor_FEFEFE));
            rightButton.setTextColor(getResources().getColor(R.color.app_color_blue_pressed));
            midButton.setTextColor(getResources().getColor(R.color.app_color_blue_pressed));

            leftButton.setOnClickListener(this);
            rightButton.setOnClickListener(this);
            midButton.setOnClickListener(this);
        }
    }

    public void setLeftButtonText(String text) {
        leftButton.setText(text);
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
    }

    public void setMidButtonText(String text) {
        midButton.setText(text);
    }

    public String getLeftButtonText() {
        return String.valueOf(leftButton.getText());
    }

    public String getMidButtonText() {
        return String.valueOf(midButton.getText());
    }

    public String getRightButtonText() {
        return String.valueOf(rightButton.getText());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left_button:
                leftButton.setBackgroundResource(R.drawable.bg_task_left_check);
                rightButton.setBackground(null);
                midButton.setBackground(null);

                leftButton.setTextColor(getResources().getColor(R.color.coclor_FEFEFE));
                rightButton.setTextColor(getResources().getColor(R.color.app_color_blue_pressed));
                midButton.setTextColor(getResources().getColor(R.color.app_color_blue_pressed));

                if (null != onSegmentedButtonClick) {
                    onSegmentedButtonClick.onLeftClick();
                }
                isLeftSelect = true;
                break;
            case R.id.tv_mid_button:
                midButton.setBackgroundResource(R.drawable.bg_task_mid_check);
                leftButton.setBackground(null);
                rightButton.setBackground(null);

                rightButton.setTextColor(getResources().getColor(R.color.app_color_blue_pressed));
                leftButton.setTextColor(getResources().getColor(R.color.app_color_blue_pressed));
                midButton.setTextColor(getResources().getColor(R.color.coclor_FEFEFE));

                if (null != onSegmentedButtonClick) {
                    onSegmentedButtonClick.onMidClick();
                }
                isLeftSelect = false;
                break;
            case R.id.tv_right_button:
                rightButton.setBackgroundResource(R.drawable.bg_task_right_check);
                leftButton.setBackground(null);
                midButton.setBackground(null);
                leftButton.setTextColor(getResources().getColor(R.color.app_color_blue_pressed));
                rightButton.setTextColor(getResources().getColor(R.color.coclor_FEFEFE));
                midButton.setTextColor(getResources().getColor(R.color.app_color_blue_pressed));

                if (null != onSegmentedButtonClick) {
                    onSegmentedButtonClick.onRightClick();
                }
                isLeftSelect = false;
                break;
            default:
                break;
        }

    }

    /**
     * Passing null removes the listener; clicks still restyle the segments.
     */
    public void setOnSegmentedButtonClick(OnSegmentedButtonClick onSegmentedButtonClick) {
        this.onSegmentedButtonClick = onSegmentedButtonClick;
    }

    public boolean isLeftSelect() {
        return isLeftSelect;
    }
}
