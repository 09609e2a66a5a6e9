/*
 * Tests of signing in: online from the patrol map, offline with local storage and a later resend,
 * and the list of local sign-ins with its detail screen. Each test starts a fresh backend
 * replacement, releases the fragment factory and empties the local sign-in table before logging
 * in, because the greenDAO session outlives earlier tests. signIn fills the address and remark,
 * taps done and waits until the screen finishes, and signs() reads the records the replacement has
 * received. The offline test points the qls.backend property at a closed port, then restores the
 * replacement's URL before resending.
 */
package com.garririx.qlsmanagestation

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.garririx.qlsmanagestation.model.db.SignInDbHelp
import com.garririx.qlsmanagestation.ui.bean.SignBean
import com.garririx.qlsmanagestation.ui.view.HomeActivity
import com.garririx.qlsmanagestation.ui.view.MainPatrolActivity
import com.garririx.qlsmanagestation.ui.view.MySignListActivity
import com.garririx.qlsmanagestation.ui.view.SignActivity
import com.garririx.qlsmanagestation.ui.view.SignDetailActivity
import com.garririx.qlsmanagestation.util.HomeFragmentFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.net.ServerSocket

/** Signing in (online, and offline with the later resend) and the list of my sign-ins. */
@RunWith(RobolectricTestRunner::class)
class SignTest : AppTest() {
    private lateinit var backend: BackendServer
    /**
     * A getter, so each use reads the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        backend = BackendServer.start()
        HomeFragmentFactory.getInstance().releaseFragment()
        // the greenDAO session is static and outlives the test before
        SignInDbHelp.deleteAllData(app)
        loginAs()
    }

    @After
    fun stop() = backend.stop()

    /**
     * Converts every stored server record to a JsonObject, so fields can be read by name.
     */
    private fun signs() = backend.list("signins").map { it.asJsonObject }

    /**
     * With a null intent the screen is built as if started directly; the patrol-map test passes
     * the intent the map started instead.
     */
    private fun signIn(address: String, intent: Intent? = null): SignActivity {
        val sign = Robolectric.buildActivity(SignActivity::class.java, intent).setup().get()
        sign.findViewById<EditText>(R.id.etAddress).setText(address)
        sign.findViewById<EditText>(R.id.etSignRemarks).setText("巡查正常")
        sign.findViewById<View>(R.id.btnDone).performClick()
        // The offline test relies on the screen finishing even when the upload fails.
        waitUntil { sign.isFinishing }
        return sign
    }

    @Test
    fun signInFromThePatrolMapIsStoredByTheServer() {
        val map = Robolectric.buildActivity(MainPatrolActivity::class.java).setup()
        map.get().findViewById<View>(R.id.btnSign).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SignActivity::class.java.name, intent.component!!.className)
        signIn("三号管护点", intent)
        // The map is torn down in lifecycle order before the server records are read.
        map.pause().stop().destroy()
        // The whole record goes: who, where, when, the remark and the coordinates.
        val sign = signs().single()
        assertEquals("三号管护点", sign["address"].asString)
        assertEquals("101", sign["protectorId"].asString)
        assertEquals("祁连管护站", sign["msite"].asString)
        assertEquals("巡查正常", sign["remark"].asString)
        // The filter keeps only names with non-empty values, so the lists are equal only when all
        // three are present.
        assertEquals(listOf("longitude", "latitude", "createTime"), listOf("longitude", "latitude", "createTime").filter { sign[it].asString.isNotEmpty() })
        // A successful online upload leaves no row in the local table.
        assertTrue(SignInDbHelp.queryAll(app).isEmpty())
    }

    @Test
    fun signInWithTheBackendDownIsKeptThenResentWhenTheNetworkReturns() {
        // ServerSocket(0) binds a free port and use closes it again, so the URL names a port where
        // nothing listens.
        val down = ServerSocket(0).use { "http://127.0.0.1:${it.localPort}" }
        System.setProperty("qls.backend", down)
        signIn("五号管护点")
        val kept = SignInDbHelp.queryAll(app).single()
        assertEquals("五号管护点", kept.signAddress)
        // 0 marks a row that has not been uploaded; the resend must turn it into 1.
        assertEquals(0, kept.isUpload)
        assertTrue(signs().isEmpty())

        // Restored before the list screen is built, so the resend goes to the replacement.
        System.setProperty("qls.backend", backend.url())
        val list = Robolectric.buildActivity(MySignListActivity::class.java).setup().get()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // A connected Wi-Fi network plus this broadcast is the network return that triggers the
        // resend.
        list.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        waitUntil { SignInDbHelp.queryAll(app).single().isUpload == 1 }
        // Read only after the wait, so the local row is already marked as uploaded.
        val resent = signs().first()
        assertEquals("五号管护点", resent["address"].asString)
        assertEquals("101", resent["protectorId"].asString)
    }

    @Test
    fun mySignInsListTheLocalRowsAndOpenOne() {
        // The last argument is the upload flag: this row is synced (1) and the next one is not
        // (0).
        SignInDbHelp.insertDate(app, SignBean("一号点", "2026-12-15 08:00", "1", "祁连管护站", "100.1", "38.2", "", "", "101", 1))
        SignInDbHelp.insertDate(app, SignBean("二号点", "2026-12-16 09:30", "1", "祁连管护站", "100.2", "38.3", "", "", "101", 0))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<BottomNavigationView>(R.id.mainBottom).selectedItemId = R.id.meFragment
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<View>(R.id.idMySign).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MySignListActivity::class.java.name, intent.component!!.className)

        val list = Robolectric.buildActivity(MySignListActivity::class.java, intent).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.recyclerview)
        // Without an exact measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 480, 2000)
        val second = rows.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("二号点", second.findViewById<TextView>(R.id.tvSignAddress).text.toString())
        assertEquals("未同步", second.findViewById<TextView>(R.id.tvUploadStatus).text.toString())
        assertEquals("已同步", rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvUploadStatus).text.toString())

        second.performClick()
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(SignDetailActivity::class.java.name, detail.component!!.className)
        // The detail intent carries the tapped row's SignBean under the key signInBean.
        assertEquals("二号点", (detail.getSerializableExtra("signInBean") as SignBean).signAddress)
        // Only checks that the detail screen builds from that intent without throwing.
        Robolectric.buildActivity(SignDetailActivity::class.java, detail).setup()
    }
}
