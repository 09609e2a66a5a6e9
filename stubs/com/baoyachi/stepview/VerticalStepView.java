// Stand-in for StepView's com.baoyachi.stepview.VerticalStepView (not on Maven Central).
package com.baoyachi.stepview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of steps, one row per text: an icon (complete icon before the completing
 * position, attention icon at it, default icon after it) and the text in the completed or
 * uncompleted colour, rows joined by a short line in the completed/uncompleted line colour.
 * With reverseDraw(true) the first step is at the bottom. The view is rebuilt on every setter.
 */
public class VerticalStepView extends LinearLayout {
    private final List<String> texts = new ArrayList<>();
    private int completingPosition;
    private boolean reverse;
    private float linePaddingProportion = 1f;
    private int completedLineColor = 0xFFFFFFFF;
    private int unCompletedLineColor = 0xFFFFFFFF;
    private int completedTextColor = 0xFF000000;
    private int unCompletedTextColor = 0xFF888888;
    private Drawable completeIcon;
    private Drawable defaultIcon;
    private Drawable attentionIcon;

    public VerticalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public VerticalStepView setStepsViewIndicatorComplectingPosition(int position) {
        completingPosition = position;
        return rebuild();
    }

    public VerticalStepView reverseDraw(boolean reverse) {
        this.reverse = reverse;
        return rebuild();
    }

    public VerticalStepView setStepViewTexts(List<String> texts) {
        this.texts.clear();
        if (texts != null) this.texts.addAll(texts);
        return rebuild();
    }

    /** Line length between two icons as a share of the icon size. */
    public VerticalStepView setLinePaddingProportion(float proportion) {
        linePaddingProportion = proportion;
        return rebuild();
    }

    public VerticalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        completedLineColor = color;
        return rebuild();
    }

    public VerticalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        unCompletedLineColor = color;
        return rebuild();
    }

    public VerticalStepView setStepViewComplectedTextColor(int color) {
        completedTextColor = color;
        return rebuild();
    }

    public VerticalStepView setStepViewUnComplectedTextColor(int color) {
        unCompletedTextColor = color;
        return rebuild();
    }

    public VerticalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        completeIcon = icon;
        return rebuild();
    }

    public VerticalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) {
        defaultIcon = icon;
        return rebuild();
    }

    public VerticalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) {
        attentionIcon = icon;
        return rebuild();
    }

    private VerticalStepView rebuild() {
        removeAllViews();
        int icon = (int) (20 * getResources().getDisplayMetrics().density);
        for (int n = 0; n < texts.size(); n++) {
            int i = reverse ? texts.size() - 1 - n : n;
            boolean done = i < completingPosition;
            if (n > 0) {
                View line = new View(getContext());
                line.setBackgroundColor(done ? completedLineColor : unCompletedLineColor);
                LayoutParams lp = new LayoutParams(Math.max(1, icon / 10), (int) (icon * linePaddingProportion));
                lp.leftMargin = icon / 2;
                addView(line, lp);
            }
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            ImageView iv = new ImageView(getContext());
            iv.setImageDrawable(done ? completeIcon : i == completingPosition ? attentionIcon : defaultIcon);
            row.addView(iv, new LayoutParams(icon, icon));
            TextView tv = new TextView(getContext());
            tv.setText(texts.get(i));
            tv.setTextColor(done ? completedTextColor : unCompletedTextColor);
            tv.setPadding(icon / 2, 0, 0, 0);
            row.addView(tv);
            addView(row);
        }
        return this;
    }
}
