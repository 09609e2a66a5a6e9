/*
 * Drives the park-entry application screens under Robolectric against a BackendServer that is
 * started before each test and stopped after it, with a user logged in through the inherited
 * loginAs. Tests go through the pending list, the detail screen and its relay dialog, the
 * annotation screen, the forward tree popup and the scan-to-register flow. They then read the
 * backend's "applications" list through apply to check the status, remark, attachment or approver
 * that the app sent. Screens the app starts are taken from Robolectric's queue of started intents
 * with next and built by hand, and results go back with receiveResult, so each test keeps the
 * order of steps a user would take. waitFor advances the main looper between checks so that
 * network callbacks and animations can run.
 */
package com.garririx.qlsmanagestation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.BackendServer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garririx.qlsmanagestation.ui.bean.IntoApplyBean
import com.garririx.qlsmanagestation.ui.bean.ManagerTree
import com.garririx.qlsmanagestation.ui.bean.UserBean
import com.garririx.qlsmanagestation.ui.fragment.GardenBanjieFragment
import com.garririx.qlsmanagestation.ui.fragment.GardenDaibanFragment
import com.garririx.qlsmanagestation.ui.view.ApplyRelayDialogActivity
import com.garririx.qlsmanagestation.ui.view.GardenDetailActivity
import com.garririx.qlsmanagestation.ui.view.GardenDetailRelayActivity
import com.garririx.qlsmanagestation.ui.view.GardenManagerActivity
import com.garririx.qlsmanagestation.ui.view.PersonActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yzq.zxinglibrary.android.CaptureActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GardenTest : AppTest() {
    /**
     * Started fresh in start and stopped in close, so data changed by one test does not carry into
     * the next; tests read its lists directly to see what the app sent.
     */
    private lateinit var backend: BackendServer

    @Before
    fun start() {
        backend = BackendServer.start()
        loginAs()
    }

    /** The list tabs are kept as single instances, so each screen is closed as a user leaving it would. */
    @After
    fun close() {
        // Screens are closed while the backend still runs, and only then is the backend stopped.
        closeScreens()
        // treeList is static state on ManageStation that the forward test seeds, so it is cleared
        // here to keep it from reaching the next test.
        ManageStation.treeList = null
        backend.stop()
    }

    /**
     * Finds the backend record whose "id" equals the argument. first throws if no record matches,
     * so asking for an unknown id fails the test at this point.
     */
    private fun apply(id: Int) = backend.list("applications").map { it.asJsonObject }.first { it["id"].asInt == id }

    /**
     * Each call consumes one queued intent, so the calls must follow the order in which the app
     * started its screens.
     */
    private fun next(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Waits, letting time pass for the refresh layout's animation, until the condition holds. */
    private fun waitFor(condition: () -> Boolean) =
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); condition() }

    /**
     * The tab's list is looked up by its view id in the fragment's own view, so the tab must
     * already be created.
     */
    @Suppress("UNCHECKED_CAST")
    private fun rows(tab: Fragment): RecyclerView = tab.requireView().findViewById(R.id.rv_refresh_load)

    /**
     * Reads titles from the adapter's data rather than from row views, so rows that have not been
     * laid out still count.
     */
    private fun titles(tab: Fragment) =
        ((rows(tab).adapter as BaseQuickAdapter<IntoApplyBean.RecordsBean, *>).data).map { it.title }

    /**
     * autoRefresh starts the same refresh a pull gesture does. The reload is asynchronous, so
     * callers follow it with waitFor.
     */
    private fun pull(tab: Fragment) = tab.requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).autoRefresh()

    /** Opens the pending application from the 待办 tab as a tap on its row does. */
    private fun openPending(title: String): GardenDetailRelayActivity {
        // The pending tab's single instance only exists once the manager screen is built, so the
        // screen is built before the getter is called.
        build(GardenManagerActivity::class.java)
        val pending = GardenDaibanFragment.getGardenDaibanFragment()!!
        // Waits for the backend's list to arrive before looking up the row index; indexOf would
        // return -1 before that.
        waitFor { title in titles(pending) }
        tapRow(rows(pending), titles(pending).indexOf(title))
        // The tap started the detail screen, which is built from that same intent so it receives
        // the extras the tap put there.
        val detail = build(GardenDetailRelayActivity::class.java, next())
        // A non-empty detail list shows that the application's details have been loaded.
        waitFor { detail.findViewById<RecyclerView>(R.id.recyclerview).adapter?.itemCount ?: 0 > 0 }
        // Waiting for the report to fail first keeps its download outcome from overlapping the
        // button actions that follow.
        reportFetched(detail)
        return detail
    }

    /**
     * The application's PDF report is fetched from the file host, which the backend replacement does
     * not serve: the screen says the download failed and stays usable (pdfium is native, so a PDF
     * could not be drawn on the JVM anyway).
     */
    private fun reportFetched(detail: GardenDetailRelayActivity) {
        val failed = RuntimeEnvironment.getApplication().getString(R.string.string_download_fail)
        // Compares the progress label against the app's own string resource, so the check follows
        // whatever that resource says.
        waitFor { detail.findViewById<TextView>(R.id.tv_pdf_progress).text.toString() == failed }
    }

    /** Fills ApplyRelayDialogActivity, opened by the detail screen's button, and hands its answer back. */
    private fun relay(detail: GardenDetailRelayActivity, button: Int, remark: String, attach: File? = null): String? {
        detail.findViewById<Button>(button).performClick()
        // The dialog's intent is kept, because its result must later be handed back against this
        // same request.
        val ask = next()
        val dialog = build(ApplyRelayDialogActivity::class.java, ask)
        // With an attachment, tapping upload starts a picker, which is answered with RESULT_OK and
        // a one-element Uri list under "SELECTED_DOCS".
        if (attach != null) {
            dialog.findViewById<View>(R.id.tv_apply_upload).performClick()
            shadowOf(dialog).receiveResult(next(), Activity.RESULT_OK,
                Intent().putParcelableArrayListExtra("SELECTED_DOCS", arrayListOf(Uri.fromFile(attach))))
        }
        dialog.findViewById<EditText>(R.id.et_apply_relay).setText(remark)
        dialog.findViewById<View>(R.id.btn_apply_sure).performClick()
        // A dialog that has not finished has refused its input, so the latest toast is returned as
        // the refusal message.
        if (!dialog.isFinishing) return ShadowToast.getTextOfLatestToast()
        // Passes the dialog's result code and intent back to the detail screen as its activity
        // result. The wait that follows lasts until the detail screen has finished after acting on
        // that result.
        shadowOf(detail).receiveResult(ask, shadowOf(dialog).resultCode, shadowOf(dialog).resultIntent)
        waitFor { detail.isFinishing }
        return null
    }

    @Test
    fun approvedApplicationMovesFromPendingToDone() {
        val detail = openPending("高原植被样方调查")
        relay(detail, R.id.btn_agree, "同意入园")
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast())
        // After agreeing, application 1 has status 1 in the backend.
        assertEquals(1, apply(1)["status"].asInt)

        val pending = GardenDaibanFragment.getGardenDaibanFragment()!!
        // Refreshing the pending tab reloads it from the backend, which no longer lists the
        // approved application there.
        pull(pending)
        waitFor { "高原植被样方调查" !in titles(pending) }
        val done = GardenBanjieFragment.getGardenBanjieFragment()!!
        (done.requireActivity() as GardenManagerActivity).findViewById<ViewPager>(R.id.vp).currentItem = 2
        pull(done)
        waitFor { "高原植被样方调查" in titles(done) }
    }

    @Test
    fun returnNeedsAReasonAndUploadsItsAttachment() {
        val detail = openPending("雪豹红外相机回收")
        // A temporary file with some content serves as the attachment that the second return
        // uploads.
        val file = File.createTempFile("opinion", ".docx").apply { writeText("意见") }
        // An empty remark is refused with a toast and nothing is sent, so application 2 keeps its
        // earlier status of 3.
        assertEquals("退回请填写原因", relay(detail, R.id.btn_back, ""))
        assertEquals(3, apply(2)["status"].asInt)

        // The same detail screen is reused; with a reason and a file, the return goes through and
        // the dialog finishes.
        relay(detail, R.id.btn_back, "缺少人员名单", file)
        assertEquals(2, apply(2)["status"].asInt)
        assertEquals("缺少人员名单", apply(2)["auditRemark"].asString)
        // The stored attachment value only needs to contain the temp file's name.
        assertTrue(apply(2)["auditAttach"].asString.contains(file.name))
    }

    @Test
    fun annotationRefusesOneApplicationAndAgreesToAnother() {
        // Opens the annotation screen directly with launchType type_pizhu and the task id passed
        // as a string.
        fun annotate(id: Int, button: Int, remark: String): Activity {
            val screen = build(GardenDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(), GardenDetailActivity::class.java)
                .putExtra("launchType", GardenDetailActivity.type_pizhu).putExtra("taskid", "$id"))
            // Waits for the detail list so the buttons act on a loaded application.
            waitFor { screen.findViewById<RecyclerView>(R.id.recyclerview).adapter?.itemCount ?: 0 > 0 }
            screen.findViewById<EditText>(R.id.ed_pizhu).setText(remark)
            screen.findViewById<View>(button).performClick()
            // Until the answer, or until the wait dialog times out when nothing is sent.
            waitFor { screen.isFinishing || !ShadowDialog.getLatestDialog().isShowing }
            return screen
        }
        // Refusing application 2 leaves it at status 2 with the remark stored, and the screen
        // finishes.
        val refused = annotate(2, R.id.btn_unagree, "缺少人员名单")
        assertEquals(2, apply(2)["status"].asInt)
        assertTrue(refused.isFinishing)
        assertEquals("缺少人员名单", apply(2)["auditRemark"].asString)
        annotate(1, R.id.btn_agree, "同意入园")
        assertEquals(1, apply(1)["status"].asInt)
    }

    @Test
    fun forwardGoesToThePersonCheckedAfterAGroupAboveOpened() {
        fun person(id: Int, name: String) = UserBean().apply { this.id = id; nickname = name }
        // Two groups are seeded into ManageStation.treeList: the first has users 101, 103 and 102,
        // the second has user 104.
        ManageStation.treeList = mutableListOf(
            ManagerTree().apply { name = "巡护一队"; users = listOf(person(101, "张护林"), person(103, "王守山"), person(102, "李巡山")) },
            ManagerTree().apply { name = "巡护二队"; users = listOf(person(104, "赵看林")) })
        // The popup is opened from the same detail screen as in the approval test.
        val detail = openPending("高原植被样方调查")
        detail.findViewById<View>(R.id.btn_forward).performClick()
        // The forward button opens a popup window, not an activity, so its content view is taken
        // from the latest popup.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        val tree = popup.findViewById<RecyclerView>(R.id.rv_tree)
        fun tap(position: Int, view: Int) {
            // Measuring and laying out at a fixed size after each tap creates view holders for the
            // rows that are now shown; otherwise findViewHolderForAdapterPosition could return
            // null.
            tree.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
            tree.layout(0, 0, 720, 2400)
            tree.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(view).performClick()
        }
        // Expanding the second group shows user 104 at position 2, which is then checked.
        tap(1, R.id.id_treenode_icon) // 巡护一队, 巡护二队, 赵看林
        tap(2, R.id.cb_tree)
        // Expanding the first group inserts its three users above, moving user 104 to position 5.
        // Position 3 is now user 102, and that is the row checked next.
        tap(0, R.id.id_treenode_icon) // 巡护一队, 张护林, 王守山, 李巡山, 巡护二队, 赵看林
        tap(3, R.id.cb_tree)
        popup.findViewById<View>(R.id.btn_tree_sure).performClick()
        waitFor { !ShadowDialog.getLatestDialog().isShowing }
        // The approver sent is 102, the row that now sits at position 3, rather than the user 104
        // checked earlier.
        assertEquals(102, apply(1)["approver"].asInt)
        assertTrue(detail.isFinishing)
    }

    @Test
    fun scannedApplicationChecksInThenOut() {
        val person = build(PersonActivity::class.java)
        // The scan button must start the library's CaptureActivity.
        person.findViewById<View>(R.id.idMyScan).performClick()
        val scan = next()
        assertEquals(CaptureActivity::class.java.name, scan.component!!.className)
        // The capture screen is built with "codedContent" set to "3", and its result code and
        // intent are handed back to PersonActivity as the scan answer.
        val camera = build(CaptureActivity::class.java, Intent(scan).putExtra("codedContent", "3"))
        shadowOf(person).receiveResult(scan, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        // The scan answer makes PersonActivity start the detail screen; that intent is kept so it
        // can be opened a second time later.
        val gate = next()
        val register = build(GardenDetailRelayActivity::class.java, gate)
        // Opened from a scan, the detail screen shows the register buttons and hides the verify
        // ones.
        assertEquals(View.VISIBLE, register.findViewById<View>(R.id.ll_register).visibility)
        assertEquals(View.GONE, register.findViewById<View>(R.id.ll_verify).visibility)
        reportFetched(register)

        register.findViewById<Button>(R.id.btn_out).performClick()
        // Refused (not yet in the park): the request ends and the screen stays open.
        waitFor { !ShadowDialog.getLatestDialog().isShowing }
        // The refused check-out leaves the screen open and application 3 at status 1.
        assertFalse(register.isFinishing)
        assertEquals(1, apply(3)["status"].asInt)
        register.findViewById<Button>(R.id.btn_in).performClick()
        waitFor { register.isFinishing }
        assertEquals("登记成功", ShadowToast.getTextOfLatestToast())
        // Checking in moves application 3 to status 5 and closes the screen.
        assertEquals(5, apply(3)["status"].asInt)

        // Building a new screen from the same intent repeats the scan; checking out now succeeds
        // and sets status 6.
        val again = build(GardenDetailRelayActivity::class.java, gate)
        reportFetched(again)
        again.findViewById<Button>(R.id.btn_out).performClick()
        waitFor { again.isFinishing }
        assertEquals(6, apply(3)["status"].asInt)
    }
}
