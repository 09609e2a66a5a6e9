/*
 * Builds a full-size frame holding a thin horizontal line and slides that line between the top and
 * the bottom of the frame. The line is created once and shared by contentView and startAnimation,
 * so the sweep only shows once contentView is attached and laid out.
 */
package com.garririx.qlsmanagestation.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout

/**
 * A scan line that sweeps down and up over its parent while an image is being recognised. Add
 * contentView to the container, then call startAnimation().
 */
class ScanAnimation(context: Context) {
    private val line: View = View(context).apply {
        // The gradient runs left to right and fades to transparent at both ends, so the line is
        // brightest in the middle.
        background = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(Color.TRANSPARENT, Color.parseColor("#00E676"), Color.TRANSPARENT)
        )
    }

    val contentView: View = FrameLayout(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Three density-independent pixels, never less than one pixel: at density 0.25 the product
        // 0.75 truncates to 0 and is raised to 1.
        val height = (3 * context.resources.displayMetrics.density).toInt().coerceAtLeast(1)
        addView(line, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height))
    }

    fun startAnimation() {
        // Y moves from 0 to 1 times the parent's height; with INFINITE and REVERSE, each 2000 ms
        // pass alternates down and up.
        val sweep = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f
        ).apply {
            duration = 2000
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
        }
        line.startAnimation(sweep)
    }
}
