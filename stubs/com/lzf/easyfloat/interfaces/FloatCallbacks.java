// Stand-in for EasyFloat's com.lzf.easyfloat.interfaces.FloatCallbacks (not on Maven Central).
package com.lzf.easyfloat.interfaces;

import android.view.MotionEvent;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Holds the callbacks of a float window, registered through a Builder; EasyFloat calls them.
 */
public class FloatCallbacks {
    /** Keeps one callback of each kind; a later call replaces the earlier one. */
    public static class Builder {
        private Function3<Boolean, String, View, Unit> createdResult;
        private Function1<View, Unit> show;
        private Function0<Unit> dismiss;
        private Function2<View, MotionEvent, Unit> touchEvent;

        /** (isCreated, message, view) */
        public void createResult(Function3<Boolean, String, View, Unit> action) {
            createdResult = action;
        }

        public void show(Function1<View, Unit> action) {
            show = action;
        }

        /** The stand-in float is never hidden or dragged, so the hide and drag callbacks are not kept. */
        public void hide(Function1<View, Unit> action) {
        }

        public void dismiss(Function0<Unit> action) {
            dismiss = action;
        }

        public void touchEvent(Function2<View, MotionEvent, Unit> action) {
            touchEvent = action;
        }

        public void drag(Function2<View, MotionEvent, Unit> action) {
        }

        public void dragEnd(Function1<View, Unit> action) {
        }

        public Function3<Boolean, String, View, Unit> getCreatedResult() {
            return createdResult;
        }

        public Function1<View, Unit> getShow() {
            return show;
        }

        public Function0<Unit> getDismiss() {
            return dismiss;
        }

        public Function2<View, MotionEvent, Unit> getTouchEvent() {
            return touchEvent;
        }
    }
}
