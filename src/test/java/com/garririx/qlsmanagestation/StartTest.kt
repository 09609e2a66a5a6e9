/*
 * Checks a fresh start with no stored login: after 200 ms of main-looper time the splash screen
 * has started LoginActivity, and that screen opens with empty phone and password fields and the
 * privacy box unchecked. No backend is started here.
 */
package com.garririx.qlsmanagestation

import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import com.garririx.qlsmanagestation.ui.view.LoginActivity
import com.garririx.qlsmanagestation.ui.view.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {
    @Test
    fun startWithoutStoredLoginOpensLoginScreen() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // Null if the splash has not started anything within those 200 ms, which makes the next
        // line fail.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)

        // The login screen is built from the splash's intent, as the app itself would start it.
        val login = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        assertEquals("", login.findViewById<EditText>(R.id.phoneNumberEdit).text.toString())
        assertEquals("", login.findViewById<EditText>(R.id.passwordEdit).text.toString())
        assertFalse(login.findViewById<CheckBox>(R.id.cbPrivacyPermission).isChecked)
    }
}
