/*
 * Robolectric tests of the document review flow, each with a fresh BackendServer and a logged-in
 * user; every screen is built through AppTest's build so close() can shut them down before the
 * backend stops. titles reads a tab's list from its adapter. openToReview taps a row on the
 * to-review tab and opens the detail screen from the intent that tap started. doc reads the
 * backend's stored copy, so state assertions check the server rather than the screen. The tests
 * cover approval, paging without duplicates, refusal with a reason, and the red head then serial
 * number steps.
 */
package com.garririx.qlsmanagestation

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.BackendServer
import com.garririx.qlsmanagestation.ui.adapter.DocManagerAdapter
import com.garririx.qlsmanagestation.ui.adapter.MyVpAdapter
import com.garririx.qlsmanagestation.ui.view.DocDetailActivity
import com.garririx.qlsmanagestation.ui.view.DocManagerActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DocumentTest : AppTest() {
    private lateinit var backend: BackendServer

    @Before
    fun start() {
        backend = BackendServer.start()
        loginAs()
    }

    /** The detail tabs are kept as single instances, so each screen is closed as a user leaving it would. */
    @After
    fun close() {
        // Screens are closed before the backend stops, while their requests can still be answered.
        closeScreens()
        backend.stop()
    }

    /**
     * Looks up the backend's own record, so its fields show what the server stored after an
     * action.
     */
    private fun doc(id: Int) = backend.list("documents").map { it.asJsonObject }.first { it["id"].asInt == id }

    /** The titles the inbox shows on the given tab (0 to review, 1 reviewed, 2 drafts). */
    private fun titles(inbox: DocManagerActivity, tab: Int): List<String> {
        val pager = inbox.findViewById<ViewPager>(R.id.vp)
        // Selecting the tab first makes the pager create that page, so requireView below has a
        // view to return.
        pager.currentItem = tab
        val list = (pager.adapter as MyVpAdapter).getItem(tab)
        val rv = list.requireView().findViewById<RecyclerView>(R.id.rv_refresh_load)
        waitUntil { rv.adapter is DocManagerAdapter }
        return (rv.adapter as DocManagerAdapter).data.map { it.title }
    }

    /** Opens the document from the to-review tab as a tap on its row does. */
    private fun openToReview(title: String): DocDetailActivity {
        // Earlier screens are closed first, so each call starts from a fresh inbox.
        closeScreens()
        val inbox = build(DocManagerActivity::class.java)
        val pager = inbox.findViewById<ViewPager>(R.id.vp)
        val list = (pager.adapter as MyVpAdapter).getItem(0)
        val rv = list.requireView().findViewById<RecyclerView>(R.id.rv_refresh_load)
        waitUntil { (rv.adapter as? DocManagerAdapter)?.data?.any { it.title == title } == true }
        // The row's index in the adapter's data is the position tapRow taps.
        val position = (rv.adapter as DocManagerAdapter).data.indexOfFirst { it.title == title }
        tapRow(rv, position)
        // open fails unless the tap started DocDetailActivity, then builds it from that intent.
        val detail = open(DocDetailActivity::class.java)
        // A document shows either the comment panel or the red head panel, so the wait accepts
        // either.
        waitUntil { detail.findViewById<View>(R.id.ll_doc_comment).visibility == View.VISIBLE || detail.findViewById<View>(R.id.ll_set_red).visibility == View.VISIBLE }
        return detail
    }

    @Test
    fun reviewedDocumentMovesFromToReviewToReviewed() {
        val detail = openToReview("关于加强冬季巡护的通知")
        waitUntil { detail.findViewById<android.widget.TextView>(R.id.tv_detail_title).text.toString() == "关于加强冬季巡护的通知" }
        detail.findViewById<EditText>(R.id.et_doc_remark).setText("同意")
        detail.findViewById<Button>(R.id.btn_doc_pass).performClick()
        waitUntil { detail.isFinishing }
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast())
        assertEquals(2, doc(1)["documentState"].asInt)

        closeScreens()
        val inbox = build(DocManagerActivity::class.java)
        // A newly built inbox reloads from the server, so the reviewed tab has to gain the title.
        waitUntil { titles(inbox, 1).contains("关于加强冬季巡护的通知") }
        assertTrue("关于加强冬季巡护的通知" !in titles(inbox, 0))
    }

    @Test
    fun loadingMoreShowsEachDocumentOnce() {
        // Adds eight copies of document 1 with ids 10 to 17 and their own titles, enough to need a
        // second page.
        for (id in 10 until 18) {
            backend.list("documents").add(doc(1).deepCopy().apply { addProperty("id", id); addProperty("title", "巡护通知$id") })
        }
        val inbox = build(DocManagerActivity::class.java)
        waitUntil { titles(inbox, 0).size == 10 }

        // the pull-up of the to-review list
        val layout = (inbox.findViewById<ViewPager>(R.id.vp).adapter as MyVpAdapter).getItem(0).requireView()
            .findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
        // Reads the layout's private load-more listener by reflection and calls it as a pull-up
        // gesture would.
        val pullUp = SmartRefreshLayout::class.java.getDeclaredField("mLoadMoreListener").apply { isAccessible = true }
        (pullUp.get(layout) as OnLoadMoreListener).onLoadMore(layout)
        waitUntil { titles(inbox, 0).size > 10 }
        val shown = titles(inbox, 0)
        // The first page shows 10 rows; after loading more, the tab holds 12.
        assertEquals(12, shown.size)
        // Equal to its distinct copy only if no row appears twice after loading the second page.
        assertEquals(shown.distinct(), shown)
    }

    @Test
    fun refusingNeedsAReasonAndSendsTheDocumentBackToTheDrafter() {
        val detail = openToReview("关于开展野生动物监测的通知")
        detail.findViewById<Button>(R.id.btn_doc_refuse).performClick()
        // Without a reason the refusal stops at a toast, and the server still holds state 2.
        assertEquals("填写拒绝理由", ShadowToast.getTextOfLatestToast())
        assertEquals(2, doc(2)["documentState"].asInt)

        detail.findViewById<EditText>(R.id.et_doc_remark).setText("监测点位不全")
        detail.findViewById<Button>(R.id.btn_doc_refuse).performClick()
        waitUntil { detail.isFinishing }
        // Back with the drafter (ranger2) for checking: state 0, handleResult 4.
        assertEquals(0, doc(2)["documentState"].asInt)
        assertEquals(4, doc(2)["handleResult"].asInt)
    }

    @Test
    fun drafterSetsTheRedHeadThenTheSerialNumberFollows() {
        val detail = openToReview("关于管护站物资配发的通知")
        // The red head list must be loaded before its sheet is opened.
        waitUntil { detail.vm.obv_head_list.value != null }
        detail.findViewById<Button>(R.id.btn_red_head).performClick()
        val sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView
        // Picks the first red head in the sheet; the button then shows the chosen name.
        tapRow(findRecycler(sheet)!!, 0)
        assertEquals("祁连管护站文件", detail.findViewById<Button>(R.id.btn_red_head).text.toString())
        detail.findViewById<Button>(R.id.btn_red_head_sure).performClick()
        waitUntil { detail.isFinishing }
        assertEquals(4, doc(4)["documentState"].asInt)
        // The server stored state 4 and the chosen head's id 1.
        assertEquals(1, doc(4)["thId"].asInt)

        // The same document returns to the to-review tab for the serial number step, where the
        // remark field carries the number.
        val serial = openToReview("关于管护站物资配发的通知")
        serial.findViewById<EditText>(R.id.et_doc_remark).setText("祁管〔2026〕12号")
        serial.findViewById<Button>(R.id.btn_doc_pass).performClick()
        waitUntil { serial.isFinishing }
        assertEquals("祁管〔2026〕12号", doc(4)["docJyNum"].asString)
        // Passing with the number stores it on the document and moves it to state 5.
        assertEquals(5, doc(4)["documentState"].asInt)
    }
}
