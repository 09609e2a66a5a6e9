package com.garririx.qlsmanagestation

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds: the app's network work runs on other threads. */
fun waitUntil(timeoutMs: Long = 20000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not reached in $timeoutMs ms" }
        Thread.sleep(20)
    }
}

/** Logs in through the login screen, as a user does, and waits for the stored login. */
fun loginAs(account: String = "ranger1", password: String = "ranger-pass") {
    val activity = org.robolectric.Robolectric.buildActivity(com.garririx.qlsmanagestation.ui.view.LoginActivity::class.java).setup().get()
    activity.findViewById<android.widget.CheckBox>(R.id.cbPrivacyPermission)!!.isChecked = true
    activity.findViewById<android.widget.EditText>(R.id.phoneNumberEdit)!!.setText(account)
    activity.findViewById<android.widget.EditText>(R.id.passwordEdit)!!.setText(password)
    activity.findViewById<android.widget.Button>(R.id.loginButton)!!.performClick()
    waitUntil { ManageStation.isLogin() }
    org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities()
}
