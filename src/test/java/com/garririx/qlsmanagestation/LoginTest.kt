/*
 * Logs in through LoginActivity against BackendServer. A correct account stores the user's id and
 * site in SharedUtil and opens HomeActivity; a wrong password shows the server's message and
 * stores nothing. Missing consent or an empty field is refused on the click itself, with no screen
 * started. The login helper sets the consent box and both fields before clicking, and the success
 * and failure checks poll because the server's reply arrives asynchronously.
 */
package com.garririx.qlsmanagestation

import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import backend.BackendServer
import com.garririx.qlsmanagestation.ui.view.HomeActivity
import com.garririx.qlsmanagestation.ui.view.LoginActivity
import com.garririx.qlsmanagestation.util.SharedUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {
    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = BackendServer.start()
    }

    @After
    fun stopBackend() = backend.stop()

    private fun login(account: String, password: String, privacy: Boolean = true): LoginActivity {
        // A new LoginActivity is built on each call, so one test can try several logins in a row.
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<CheckBox>(R.id.cbPrivacyPermission).isChecked = privacy
        activity.findViewById<EditText>(R.id.phoneNumberEdit).setText(account)
        activity.findViewById<EditText>(R.id.passwordEdit).setText(password)
        activity.findViewById<Button>(R.id.loginButton).performClick()
        return activity
    }

    private fun nextScreen() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun rightPasswordStoresTheUserAndOpensHome() {
        login("ranger1", "ranger-pass")
        // u_d stays 0 until the login reply has been stored, so it marks that the reply has been
        // handled.
        waitUntil { SharedUtil.read("u_d", 0) != 0 }
        assertEquals(101, SharedUtil.read("u_d", 0))
        assertEquals("祁连管护站", SharedUtil.read("msite", ""))
        // The password key must be empty after a successful login.
        assertEquals("the password is not kept", "", SharedUtil.read("u_p_w", ""))
        assertEquals(true, ManageStation.isLogin())
        // HomeActivity may be started after the user is stored, so the test waits for a queued
        // intent before taking it.
        waitUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, nextScreen().component!!.className)
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        login("ranger1", "wrong")
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast())
        // After a failed login, no user id is stored and no screen is started.
        assertEquals(0, SharedUtil.read("u_d", 0))
        assertNull(nextScreen())
    }

    @Test
    fun refusesWithoutConsentOrWithEmptyFields() {
        login("ranger1", "ranger-pass", privacy = false)
        // Read right after the click with no wait, so the refusal is shown before any request to
        // the server.
        assertEquals("请阅读隐私保护政策", ShadowToast.getTextOfLatestToast())
        login("", "ranger-pass")
        assertEquals(
            RuntimeEnvironment.getApplication().getString(R.string.phone_number_or_code_is_empty),
            ShadowToast.getTextOfLatestToast()
        )
        assertNull(nextScreen())
    }
}
