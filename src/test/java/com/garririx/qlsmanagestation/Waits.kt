package com.garririx.qlsmanagestation

import android.Manifest
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import com.baidu.location.LocationClient
import com.garririx.qlsmanagestation.tianditu.map.LocationUtils
import org.robolectric.RuntimeEnvironment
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

/**
 * Location allowed and a new location helper for this test's app, as the consent at login makes one (the
 * process-wide helper outlives an earlier test's app). Returns its client's geocoder, which names the fixes.
 */
fun freshLocation(): Geocoder {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    LocationUtils::class.java.getDeclaredField("helper").apply { isAccessible = true }.set(null, null)
    App.mLocationUtils = LocationUtils.getInstance(app)
    return LocationClient::class.java.getDeclaredField("geocoder").apply { isAccessible = true }.get(App.mLocationUtils!!.locClient) as Geocoder
}

/** A GPS fix (WGS84) from the platform location service. */
fun simulateFix(lat: Double, lon: Double) {
    val locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
    shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat
        longitude = lon
        accuracy = 5f
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    })
    shadowOf(Looper.getMainLooper()).idle()
}
