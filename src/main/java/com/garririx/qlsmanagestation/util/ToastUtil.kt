/*
 * Shows toasts through one shared Toast built from the application context. Every show method
 * follows the same pattern: on the first call it creates the Toast with the text and duration. On
 * later calls it reuses that Toast, updating its duration and text before calling show(). Because
 * of this, a new message replaces the text of the toast on screen instead of queuing a second one.
 * Overloads that take an Int treat it as a string resource ID.
 */
package com.garririx.qlsmanagestation.util

import android.app.Application
import android.content.Context
import android.widget.Toast
import com.garririx.qlsmanagestation.App

/**
 * Toast统一管理类
 */
object ToastUtil {
    private val context: Application = App.instance
    /**
     * This is null until the first show call and is shared by all methods. Only showToastGravity
     * sets gravity, so a gravity it sets stays on the reused toast for later calls.
     */
    private var mToast: Toast? = null
    //控制打印开关
    var isShow = true

    fun showToastGravity(message: String, gravity: Int) {
        if (mToast == null) {
            mToast = Toast.makeText(context, message, Toast.LENGTH_LONG)
        } else {
            mToast!!.setDuration(Toast.LENGTH_LONG)
            mToast!!.setText(message)
        }
        // The gravity is applied whether the toast was just created or reused, with zero x and y
        // offsets.
        mToast!!.setGravity(gravity, 0, 0)
        mToast!!.show()
    }

    fun showShort(message: CharSequence) {
        if (mToast == null) {
            mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
        } else {
            mToast!!.setDuration(Toast.LENGTH_SHORT)
            mToast!!.setText(message)
        }
        mToast!!.show()
    }

    /**
     * This behaves exactly like showShort(CharSequence).
     */
    fun showShortTts(message: CharSequence) {
        if (mToast == null) {
            mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
        } else {
            mToast!!.setDuration(Toast.LENGTH_SHORT)
            mToast!!.setText(message)
        }
        mToast!!.show()
    }

    fun showShortTtsEr(message: CharSequence, e: Throwable) {
        if (mToast == null) {
            // On first creation, the exception message is shown, or "异常" if it is null, and
            // message is ignored.
            mToast = Toast.makeText(context, e.message ?: "异常", Toast.LENGTH_SHORT)
        } else {
            mToast!!.setDuration(Toast.LENGTH_SHORT)
            // On reuse, message is shown only when e.message is null.
            mToast!!.setText(e.message ?: message)
        }
        mToast!!.show()
    }

    fun showShort(message: Int) {
        if (mToast == null) {
            mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
        } else {
            mToast!!.setDuration(Toast.LENGTH_SHORT)
            mToast!!.setText(message)
        }
        mToast!!.show()
    }

    fun showLong(message: CharSequence) {
        if (mToast == null) {
            mToast = Toast.makeText(context, message, Toast.LENGTH_LONG)
        } else {
            mToast!!.setDuration(Toast.LENGTH_LONG)
            mToast!!.setText(message)
        }
        mToast!!.show()
    }

    fun showLong(message: Int) {
        if (mToast == null) {
            mToast = Toast.makeText(context, message, Toast.LENGTH_LONG)
        } else {
            mToast!!.setDuration(Toast.LENGTH_LONG)
            mToast!!.setText(message)
        }
        mToast!!.show()
    }

    /**
     * The duration is passed straight to Toast, so it should be LENGTH_SHORT or LENGTH_LONG.
     */
    fun show(message: CharSequence, duration: Int) {
        if (mToast == null) {
            mToast = Toast.makeText(context, message, duration)
        } else {
            mToast!!.setDuration(duration)
            mToast!!.setText(message)
        }
        mToast!!.show()
    }

    fun show(message: Int, duration: Int) {
        if (mToast == null) {
            mToast = Toast.makeText(context, message, duration)
        } else {
            mToast!!.setDuration(duration)
            mToast!!.setText(message)
        }
        mToast!!.show()
    }
}
