// Stand-in for AddSubUtils' com.jmf.addsubutils.AddSubUtils (not on Maven Central).
package com.jmf.addsubutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A number stepper: "-" button, the number, "+" button. The number starts at 1 and stays >= the minimum. */
public class AddSubUtils extends LinearLayout {
    private final TextView numberView;
    private int number = 1;
    private int buyMin = 1;

    public AddSubUtils(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Button sub = new Button(context);
        sub.setText("-");
        numberView = new TextView(context);
        numberView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        numberView.setPadding(pad, 0, pad, 0);
        Button add = new Button(context);
        add.setText("+");
        addView(sub);
        addView(numberView);
        addView(add);
        sub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setNumber(number - 1);
            }
        });
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setNumber(number + 1);
            }
        });
        setNumber(number);
    }

    public int getNumber() {
        return number;
    }

    public AddSubUtils setBuyMin(int buyMin) {
        this.buyMin = buyMin;
        setNumber(number);
        return this;
    }

    private void setNumber(int value) {
        number = Math.max(value, buyMin);
        numberView.setText(String.valueOf(number));
    }
}
