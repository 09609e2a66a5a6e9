/*
 * Keeps a single floating window through one shared instance. The current view and WindowManager
 * live in fields, so showWindow removes any earlier view before adding the new one, and
 * dismissWindow can be called repeatedly. The window is placed at the top-right corner, 80 dp
 * down, and a touch listener moves it by updating its layout params.
 */
package com.garririx.qlsmanagestation.widget.floatingView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Holds the one floating call window: showWindow puts a view over other apps (top-right, movable
 * by dragging) and dismissWindow takes it away. Needs the overlay permission.
 */
public class FloatWindowManager {
    private static final FloatWindowManager INSTANCE = new FloatWindowManager();

    private WindowManager windowManager;
    private View floatView;

    private FloatWindowManager() {
    }

    public static FloatWindowManager getInstance() {
        return INSTANCE;
    }

    /** Replaces any window already shown. */
    @SuppressLint("ClickableViewAccessibility")
    public void showWindow(Context context, View view) {
        dismissWindow();
        // The application context gives a window manager that is not tied to any one activity.
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // TYPE_APPLICATION_OVERLAY is used from Android 8 on, and TYPE_PHONE before that.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP | Gravity.END;
        lp.y = (int) (80 * context.getResources().getDisplayMetrics().density);
        // Dragging moves the window; a touch that did not move stays a click.
        view.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;
            private int startX, startY;
            private boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = e.getRawX();
                        downY = e.getRawY();
                        startX = lp.x;
                        startY = lp.y;
                        moved = false;
                        // Returning false on down lets the view still get its click if the finger
                        // does not move.
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        float dx = e.getRawX() - downX, dy = e.getRawY() - downY;
                        // Movement over 10 px on either axis turns the gesture into a drag; once
                        // set, it stays set until the next down.
                        if (Math.abs(dx) > 10 || Math.abs(dy) > 10) moved = true;
                        // The floatView == v check skips updates for a view that has since been
                        // replaced or dismissed.
                        if (moved && floatView == v) {
                            lp.x = startX - (int) dx; // gravity END: x grows to the left
                            lp.y = startY + (int) dy;
                            windowManager.updateViewLayout(v, lp);
                        }
                        return moved;
                    default:
                        return moved;
                }
            }
        });
        windowManager.addView(view, lp);
        floatView = view;
    }

    public void dismissWindow() {
        // A view that is no longer attached makes removeView throw, and that exception is ignored;
        // floatView is cleared either way, so the next show starts fresh.
        if (floatView != null && windowManager != null) {
            try {
                windowManager.removeView(floatView);
            } catch (IllegalArgumentException ignored) {
                // already detached
            }
        }
        floatView = null;
    }
}
