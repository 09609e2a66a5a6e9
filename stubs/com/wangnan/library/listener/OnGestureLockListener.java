// Stand-in for GestureLockView's com.wangnan.library.listener.OnGestureLockListener (not on Maven Central).
package com.wangnan.library.listener;

/** Pattern callbacks; a pattern is the touched cell indices (0-8, row by row) as digits, e.g. "0124". */
public interface OnGestureLockListener {
    void onStarted();

    void onProgress(String progress);

    void onComplete(String result);
}
