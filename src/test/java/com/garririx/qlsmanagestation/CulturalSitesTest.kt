/*
 * Robolectric tests of registering cultural resources from the patrol map and of photo
 * recognition, each run against a BackendServer with a logged-in user. openNatureCulture drives
 * the map's control through the type dialog into the register screen. The tests then check either
 * the record stored by the backend or, when the backend route refuses, the copy kept in the local
 * database. A last test feeds a picked photo into AIActivity's result and reads the names it
 * shows.
 */
package com.garririx.qlsmanagestation

import android.app.AlertDialog
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import backend.BackendServer
import com.garririx.qlsmanagestation.model.db.CulturalSiteDbHelp
import com.garririx.qlsmanagestation.tianditu.map.CoordinateConvert
import com.garririx.qlsmanagestation.ui.view.CulturalSitesActivity
import com.garririx.qlsmanagestation.ui.view.MainPatrolActivity
import android.app.Activity
import com.garririx.qlsmanagestation.ui.view.AIActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CulturalSitesTest : AppTest() {
    private lateinit var backend: BackendServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        backend = BackendServer.start()
        loginAs()
    }

    @After
    fun stopBackend() {
        // The photo test sets this static token, so it is cleared before the next test.
        ManageStation.access_token = null
        backend.stop()
    }

    /** Opens the register screen for nature culture (type 3) from the patrol map's control. */
    private fun openNatureCulture(description: String): CulturalSitesActivity {
        val map = Robolectric.buildActivity(MainPatrolActivity::class.java).setup().get()
        map.findViewById<android.view.View>(R.id.btnCultural).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("自然文化", dialog.listView.adapter.getItem(2))
        shadowOf(dialog).clickOnItem(2)
        val intent: Intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(CulturalSitesActivity::class.java, intent).setup().get()
        waitUntil { activity.findViewById<TextView>(R.id.tvType).text.toString() == "古树" }
        activity.findViewById<EditText>(R.id.edtDescribe).setText(description)
        return activity
    }

    @Test
    fun registeredResourceReachesTheServer() {
        freshLocation()
        val activity = openNatureCulture("千年古柏")
        assertEquals("自然文化", activity.findViewById<TextView>(R.id.tvCulturalType).text.toString())
        // A fix the geocoder has no address for.
        simulateFix(38.3, 100.1)
        activity.findViewById<android.view.View>(R.id.doneBtn).performClick()
        waitUntil { activity.isFinishing }
        val record = backend.list("collectData")[0].asJsonObject
        // Sent values are checked as the backend stored them, all as strings.
        assertEquals("31", record["collectTypeId"].asString)
        assertEquals("101", record["collectPerson"].asString)
        assertEquals("千年古柏", record["content"].asString)
        // The backend holds GCJ coordinates (the field name "logitude" is as stored). Converting
        // them back must give the simulated fix to within 1e-6 degrees.
        val wgs = CoordinateConvert.gcj2WGSExactly(record["latitude"].asDouble, record["logitude"].asDouble)
        assertEquals(38.3, wgs[0], 1e-6)
        assertEquals(100.1, wgs[1], 1e-6)
        assertEquals("", record["address"].asString)
        // A record the server accepted is not kept in the local table.
        assertTrue(CulturalSiteDbHelp.queryAll(app).none { it.content == "千年古柏" })
    }

    @Test
    fun refusedResourceIsKeptOnTheDevice() {
        // Overrides the add route so every add request fails with code 500.
        backend.route("/intellectual_forestry_qls/collectData/add") { throw BackendServer.Refused(500, "服务器繁忙") }
        val activity = openNatureCulture("山顶经幡")
        activity.findViewById<android.view.View>(R.id.doneBtn).performClick()
        waitUntil { activity.isFinishing }
        // single fails unless exactly one local record has this description.
        val kept = CulturalSiteDbHelp.queryAll(app).single { it.content == "山顶经幡" }
        assertEquals("31", kept.collectTypeId)
        // The backend list stays empty because the refused add stored nothing.
        assertTrue(backend.list("collectData").size() == 0)
    }

    @Test
    fun plantPhotoIsRecognisedByTheServer() {
        ManageStation.access_token = "aip-token"
        // The assertions expect the first line of this file as the top result name and the second
        // line on the second result button.
        val photo = File(app.filesDir, "plant.jpg").apply { writeText("格桑花\n龙胆") }
        val ai = Robolectric.buildActivity(AIActivity::class.java).setup().get()
        // AIActivity asks for a photo at setup. Answering that request with PictureSelector's
        // result intent hands it the file path.
        val camera = shadowOf(ai).nextStartedActivityForResult
        val media = LocalMedia().apply { path = photo.path }
        shadowOf(ai).receiveResult(camera.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        waitUntil { ai.findViewById<TextView>(R.id.tv_ar_result_name).text.toString() == "格桑花" }
        assertEquals("龙胆", ai.findViewById<TextView>(R.id.btn_ar_result2).text.toString())
    }
}
