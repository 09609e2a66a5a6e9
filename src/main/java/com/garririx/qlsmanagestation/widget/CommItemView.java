/*
 * Composite row view that fills itself from an optional layout resource and XML attributes, then
 * keeps references to an icon, a title, a description, a trailing arrow and a rounded image, each
 * found by id. init reads the styleable attributes, inflates the layout and applies the title and
 * icon resources. onFinishInflate looks the children up again and applies the stored visibility
 * flags. Every setter first checks that its child was found, so a layout lacking a view simply
 * ignores the matching calls.
 */
package com.garririx.qlsmanagestation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garririx.qlsmanagestation.R;

public class CommItemView extends RelativeLayout {

    public CommItemView(Context context) {
        super(context);
        init(context, null);
    }

    public CommItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private ImageView mIcon;
    private TextView mTitle;
    private TextView mTextInfo;
    private ImageView mIconNext;
    private ImageView mRoundedImageView;
    /**
     * Shown state for the trailing arrow and the leading icon, read from attributes and applied in
     * layoutView; both default to false, which hides those views.
     */
    private boolean mHasNext;
    private boolean mIconVisible;
    private boolean mDescIsShow;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Skipped in the layout editor. After XML inflation this second pass reapplies visibility,
        // because init reads the flags only after its own layoutView call has already run with
        // them still false.
        if (!isInEditMode()) {
            layoutView(0);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Values are read by index from the TabitemView styleable array; a missing attribute
            // yields 0 or false, and the setters treat 0 as leave unchanged.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabitemView);
            if (a != null) {
                final int layoutId = a.getResourceId(0, 0);
                // Inflation has to come first so that setTitle, setIcon and setNextIcon below can
                // find their child views.
                layoutView(layoutId);

                final int titleId = a.getResourceId(8, 0);
                setTitle(titleId);


                final int iconId = a.getResourceId(6, 0);
                setIcon(iconId);

                final int iconNextId = a.getResourceId(7, 0);
                setNextIcon(iconNextId);

                mHasNext = a.getBoolean(9, false);
                mIconVisible = a.getBoolean(5, false);

                mDescIsShow = a.getBoolean(3, false);

                // The TypedArray must be recycled once all values are read; it is not touched
                // after this.
                a.recycle();
            }
        } else {
            // Without attributes nothing is inflated, and only children already attached are
            // looked up.
            layoutView(0);
        }
    }

    private void layoutView(int layoutId) {
        // A zero id inflates nothing; the lookups then search views already attached, as in the
        // onFinishInflate pass.
        if (layoutId != 0) {
            LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        }

        try {
            mIcon = findViewById(R.id.icon);
            mTitle = findViewById(R.id.title);
            mIconNext = findViewById(R.id.iv_next);
            mTextInfo = findViewById(R.id.tv_desc);
            mRoundedImageView = findViewById(R.id.rIv_menu);

            // Views missing from the layout stay null and are skipped here and in every setter.
            if (mIconNext != null) {
                mIconNext.setVisibility(mHasNext ? VISIBLE : GONE);
            }

            if (mIcon != null) {
                mIcon.setVisibility(mIconVisible ? VISIBLE : GONE);
            }
        } catch (Throwable e) {
        }
    }


    /**
     * Any nonzero value is shown as its decimal digits, so 42 becomes "42"; zero hides the
     * description.
     */
    public void setCompanyInfo(int resId) {
        if (mTextInfo != null) {
            if (resId != 0) {
                mTextInfo.setVisibility(VISIBLE);
                mTextInfo.setText("" + resId);
            } else {
                mTextInfo.setVisibility(GONE);
            }
        }
    }

    public void setCompanyInfo(String info) {
        if (mTextInfo != null) {
            // Null or empty text hides the description rather than leaving a blank line.
            if (!TextUtils.isEmpty(info)) {
                mTextInfo.setVisibility(VISIBLE);
                mTextInfo.setText(info);
            } else {
                mTextInfo.setVisibility(GONE);
            }
        }
    }

    /** Same as setCompanyInfo(String), also setting the description's text colour. */
    public void setCompanyInfo(String info, int color) {
        setCompanyInfo(info);
        if (mTextInfo != null) {
            mTextInfo.setTextColor(color);
        }
    }

    public String getCompanyInfo() {
        // Returns null only when the layout has no description view; a hidden description still
        // returns its last text.
        return mTextInfo != null ? mTextInfo.getText().toString() : null;
    }


    public void setTitle(int resId) {
        // A zero id is ignored, so the current title stays.
        if (mTitle != null && resId != 0) {
            mTitle.setText(resId);
        }
    }

    public void setTitle(String s) {
        if (mTitle != null) {
            mTitle.setText(s);
        }
    }

    public void setIcon(int resId) {
        if (mIcon != null && resId != 0) {
            mIcon.setImageResource(resId);
        }
    }


    public void setRoundedImageView(int resId) {
        // Unlike setIcon, zero is passed through here, which clears the image.
        if (mRoundedImageView != null) {
            mRoundedImageView.setImageResource(resId);
        }
    }

    public void setNextIcon(int resId) {
        if (mIconNext != null && resId != 0) {
            mIconNext.setImageResource(resId);
        }
    }


    /**
     * Overrides the arrow visibility taken from attributes for the rest of the view's life, unless
     * a later layoutView pass reapplies mHasNext.
     */
    public void setIconNext(boolean show) {
        if (mIconNext != null) {
            if (show) {
                mIconNext.setVisibility(VISIBLE);
            } else {
                mIconNext.setVisibility(GONE);
            }
        }
    }
    public void showIcon(boolean show) {
        if (mIcon != null) {
            mIcon.setVisibility(show ? VISIBLE : GONE);
        }
    }

}
