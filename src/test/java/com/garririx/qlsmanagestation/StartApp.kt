package com.garririx.qlsmanagestation

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.garririx.qlsmanagestation.ui.view.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The app's start (run by start.sh): launches App and SplashActivity with the backend replacement,
 * follows the screens the app opens, then writes a PNG of the screen that came up and prints its
 * activity and texts. The screen is 1280 px wide (mdpi), the width App's screen adaptation is
 * designed for, so the PNG's text is readable.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h2276dp")
class StartApp : AppTest() {
    @Test
    fun start() {
        val backend = BackendServer.start()
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: break
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, next).setup().get()
        }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start/screen.png").absoluteFile
        png.parentFile!!.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val report = StringBuilder("screen: ${activity.javaClass.name}\npng: $png\n")
        texts(root).forEach { report.append("text: ").append(it).append('\n') }
        File("target/start/screen.txt").writeText(report.toString())
        print(report)
        backend.stop()
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString(), view.hint?.toString() ?: "").filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
