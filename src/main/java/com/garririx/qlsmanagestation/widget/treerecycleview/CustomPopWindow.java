/*
 * Wraps an Android PopupWindow that PopupWindowBuilder configures field by field and create()
 * builds. The show methods dim the host activity's window first when background dark is on. The
 * dismiss listener set in build() undoes that dimming on any dismissal, whether from dissmiss(),
 * an outside touch or the back key. create() must run before any show call, because popupWindow is
 * only assigned in build().
 */
package com.garririx.qlsmanagestation.widget.treerecycleview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow built with PopupWindowBuilder. With background dark on, the host activity's window
 * is dimmed while the popup shows and restored when it is dismissed.
 */
public class CustomPopWindow {
    /**
     * Alpha given to the host window while the popup shows, so the activity behind it draws at 60%
     * opacity.
     */
    private static final float DIM_ALPHA = 0.6f;

    private final Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean focusable = true;
    private boolean outsideTouchDismiss = true;
    private boolean backgroundDark;
    /**
     * Set only when dimBackground actually changed a window, so restoreBackground touches just
     * that window. It is nulled after restoring, so a later dismissal does nothing.
     */
    private Window dimmedWindow;

    private CustomPopWindow(Context context) {
        this.context = context;
    }

    private CustomPopWindow build() {
        // Size, focus and content are read here once. Builder calls made after create() change the
        // fields but not the PopupWindow already built.
        popupWindow = new PopupWindow(contentView, width, height, focusable);
        popupWindow.setOutsideTouchable(outsideTouchDismiss);
        // Outside touches only dismiss when the popup has a background.
        popupWindow.setBackgroundDrawable(outsideTouchDismiss ? new ColorDrawable(Color.TRANSPARENT) : null);
        // Restoring from the dismiss listener covers every dismissal path, not only dissmiss().
        popupWindow.setOnDismissListener(this::restoreBackground);
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor) {
        // Dims before showing. With background dark off or no activity reachable from the context,
        // this does nothing.
        dimBackground();
        popupWindow.showAsDropDown(anchor);
        return this;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        dimBackground();
        popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public void dissmiss() {
        // The guard makes this a no-op before create() and after the popup is already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void dimBackground() {
        // The context may be a wrapper around an activity, so it is unwrapped first.
        Activity activity = findActivity(context);
        if (backgroundDark && activity != null) {
            dimmedWindow = activity.getWindow();
            WindowManager.LayoutParams lp = dimmedWindow.getAttributes();
            lp.alpha = DIM_ALPHA;
            dimmedWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dimmedWindow.setAttributes(lp);
        }
    }

    private void restoreBackground() {
        if (dimmedWindow != null) {
            WindowManager.LayoutParams lp = dimmedWindow.getAttributes();
            lp.alpha = 1f;
            dimmedWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dimmedWindow.setAttributes(lp);
            dimmedWindow = null;
        }
    }

    private static Activity findActivity(Context context) {
        // Walks base contexts until it meets an Activity. A plain application context leads to a
        // base that is not a ContextWrapper, so the result is null and no dimming happens.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Writes straight into one CustomPopWindow's private fields. create() returns that same
     * instance, so calling it twice builds a second PopupWindow on the same object.
     */
    public static class PopupWindowBuilder {
        private final CustomPopWindow window;

        public PopupWindowBuilder(Context context) {
            window = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View contentView) {
            window.contentView = contentView;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            window.width = width;
            window.height = height;
            return this;
        }

        /** Match parent in both directions when true. */
        public PopupWindowBuilder isMatchParent(boolean matchParent) {
            // Passing false leaves any size set earlier untouched. Passing true overrides a
            // previous size() call, since the last call wins.
            if (matchParent) {
                window.width = ViewGroup.LayoutParams.MATCH_PARENT;
                window.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            window.focusable = focusable;
            return this;
        }

        /**
         * Also decides whether build() gives the popup a transparent background, which
         * outside-touch dismissal relies on.
         */
        public PopupWindowBuilder enableOutsideTouchableDissmiss(boolean dismiss) {
            window.outsideTouchDismiss = dismiss;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            window.backgroundDark = dark;
            return this;
        }

        public CustomPopWindow create() {
            return window.build();
        }
    }
}
