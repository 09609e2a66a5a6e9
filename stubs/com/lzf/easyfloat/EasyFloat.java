// Stand-in for EasyFloat's com.lzf.easyfloat.EasyFloat (not on Maven Central); not the library.
package com.lzf.easyfloat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lzf.easyfloat.interfaces.FloatCallbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A float window on the current activity: the layout is laid over the activity's window, its touches go to the
 * touchEvent callback, and it stays until dismissed or the activity ends. One float per tag and activity.
 */
public final class EasyFloat {
    private EasyFloat() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** Removes the activity's float with the tag, if shown, and calls its dismiss callback. */
    public static void dismiss(Activity activity, String tag) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        Builder shown = find(decor, tag);
        if (shown == null) return;
        decor.removeView(shown.view);
        if (shown.callbacks.getDismiss() != null) shown.callbacks.getDismiss().invoke();
    }

    private static Builder find(ViewGroup decor, String tag) {
        for (int i = 0; i < decor.getChildCount(); i++) {
            Object held = decor.getChildAt(i).getTag();
            if (held instanceof Builder && ((Builder) held).tag.equals(tag)) return (Builder) held;
        }
        return null;
    }

    public static final class Builder {
        private final Activity activity;
        private final FloatCallbacks.Builder callbacks = new FloatCallbacks.Builder();
        private int layoutId;
        private String tag = "default";
        private View view;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder registerCallbacks(Function1<? super FloatCallbacks.Builder, Unit> register) {
            register.invoke(callbacks);
            return this;
        }

        /** Adds the float; a second one with the same tag is refused through createResult. */
        public void show() {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            if (find(decor, tag) != null) {
                if (callbacks.getCreatedResult() != null) callbacks.getCreatedResult().invoke(false, "float " + tag + " exists", null);
                return;
            }
            view = LayoutInflater.from(activity).inflate(layoutId, decor, false);
            view.setTag(this);
            view.setOnTouchListener((v, event) -> {
                if (callbacks.getTouchEvent() != null) callbacks.getTouchEvent().invoke(v, event);
                return true;
            });
            decor.addView(view);
            if (callbacks.getCreatedResult() != null) callbacks.getCreatedResult().invoke(true, null, view);
            if (callbacks.getShow() != null) callbacks.getShow().invoke(view);
        }
    }
}
