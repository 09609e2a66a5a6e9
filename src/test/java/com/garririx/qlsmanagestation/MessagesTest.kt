/*
 * Drives the home screen's message, news and contacts tabs, the message detail screen and the web
 * screen under Robolectric, against a local BackendServer. Before each test, start() starts a
 * fresh server, releases the HomeFragmentFactory singleton's fragments and calls loginAs, in that
 * order. stop() stops the server after the test. Each test builds a HomeActivity with home(tab),
 * which selects a bottom-navigation item. Screens opened from the home screen are built from the
 * next intent the application was asked to start, so they get the extras the app sent. Lists are
 * laid out by row() before a row is clicked. Server-side effects are checked through backend.list.
 */
package com.garririx.qlsmanagestation

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.garririx.qlsmanagestation.ui.adapter.HomeDynamicAdapter
import com.garririx.qlsmanagestation.ui.adapter.MsgAdapter
import com.garririx.qlsmanagestation.ui.bean.ManagerTree
import com.garririx.qlsmanagestation.ui.view.HomeActivity
import com.garririx.qlsmanagestation.ui.view.MsgDetailActivity
import com.garririx.qlsmanagestation.ui.view.WebActivity
import com.garririx.qlsmanagestation.util.HomeFragmentFactory
import com.garririx.qlsmanagestation.util.SharedUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The inbox, message detail, news, contacts and the web page, from the home screen's tabs. */
@RunWith(RobolectricTestRunner::class)
class MessagesTest : AppTest() {
    /**
     * Started in start and stopped in stop, so each test works against its own server and data.
     */
    private lateinit var backend: BackendServer

    @Before
    fun start() {
        backend = BackendServer.start()
        // The factory is reached through getInstance, so its state is shared by every test in the
        // process. It is released before any HomeActivity is built here.
        HomeFragmentFactory.getInstance().releaseFragment()
        loginAs()
    }

    @After
    fun stop() = backend.stop()

    /**
     * setup() creates and resumes the activity. Setting selectedItemId switches tabs, and idling
     * the main looper runs the fragment transaction and any posted work before the caller looks up
     * the tab's views.
     */
    private fun home(tab: Int): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<BottomNavigationView>(R.id.mainBottom).selectedItemId = tab
        shadowOf(Looper.getMainLooper()).idle()
        return home
    }

    /** The row view of an adapter position, after laying the list out. */
    private fun RecyclerView.row(position: Int): View {
        // A RecyclerView binds view holders only during layout. The exact 480 by 4000 pixel size
        // leaves room for many rows at once. A position that was not laid out makes the !! throw.
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 4000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Robolectric removes each intent it returns, so two calls give two different intents, or null
     * once none are left.
     */
    private fun nextScreen() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    private fun inbox(home: HomeActivity): MsgAdapter {
        val list = home.findViewById<RecyclerView>(R.id.rv_messages)
        // The list fills from the server after the tab opens, so this waits for data before
        // returning the adapter. An inbox that stays empty would never satisfy the wait.
        waitUntil { (list.adapter as MsgAdapter).data.isNotEmpty() }
        return list.adapter as MsgAdapter
    }

    /**
     * Reads the server's copy of a message rather than the app's. Null means the server no longer
     * holds that id.
     */
    private fun message(id: Int) = backend.list("messages").map { it.asJsonObject }.firstOrNull { it["id"].asInt == id }

    @Test
    fun inboxShowsTheUsersMessagesFilteredByTypeAndTitle() {
        val home = home(R.id.msgFragment)
        val inbox = inbox(home)
        // The server also holds message 3, which the delete test shows belongs to another user, so
        // only these two titles are listed.
        assertEquals(listOf("巡护任务提醒", "火灾监控"), inbox.data.map { it.msgTitle })

        // 消息通知 keeps types 1, 3, 4 and 9
        home.findViewById<RecyclerView>(R.id.rvMsgStateChange).row(2).performClick()
        assertEquals(listOf("巡护任务提醒"), inbox.data.map { it.msgTitle })
        // Row 0 of the type list returns to the unfiltered list before the title search is tried.
        home.findViewById<RecyclerView>(R.id.rvMsgStateChange).row(0).performClick()

        // The filter applies when tvFmSearch is clicked, after the text is set.
        home.findViewById<EditText>(R.id.etFmSearch).setText("火灾")
        home.findViewById<TextView>(R.id.tvFmSearch).performClick()
        assertEquals(listOf("火灾监控"), inbox.data.map { it.msgTitle })
    }

    @Test
    fun inboxLoadsTwentyAPageTheNextOnLoadMoreAndReloadsOnAPull() {
        // Twenty copies of message 1, with ids 10 to 29, give this user 22 messages. That is one
        // page of 20 plus 2 left for the next page.
        for (id in 10 until 30) {
            backend.list("messages").add(message(1)!!.deepCopy().apply { addProperty("id", id); addProperty("msgTitle", "任务$id") })
        }
        val home = home(R.id.msgFragment)
        val inbox = inbox(home)
        // The first load stops at a page of 20.
        assertEquals(20, inbox.data.size)

        // the pull-up of the refresh layout
        val layout = home.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // SmartRefreshLayout keeps its load-more listener in a private field, so it is read by
        // reflection and called directly rather than simulating a drag. The next page brings the
        // list to all 22.
        val pullUp = SmartRefreshLayout::class.java.getDeclaredField("mLoadMoreListener").apply { isAccessible = true }
        (pullUp.get(layout) as com.scwang.smart.refresh.layout.listener.OnLoadMoreListener).onLoadMore(layout)
        waitUntil { inbox.data.size == 22 }

        // a pull reloads the first page
        layout.autoRefresh()
        // autoRefresh animates before it refreshes, so each check advances the main looper 200 ms.
        // Getting back to 20 shows that a pull replaces the data with the first page rather than
        // appending to it.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); inbox.data.size == 20 }
    }

    @Test
    fun openingAMessageMarksItReadAndTheDetailStepsThroughTheList() {
        val home = home(R.id.msgFragment)
        inbox(home)
        // position 0 is the search header
        home.findViewById<RecyclerView>(R.id.rv_messages).row(1).performClick()
        // The effect is checked on the server: the stored msgPushStatus of message 1 must become
        // 4.
        waitUntil { message(1)!!["msgPushStatus"].asInt == 4 }

        // The row click also starts MsgDetailActivity. Its intent is taken and built here, so the
        // detail screen gets exactly the extras the list sent.
        val intent = nextScreen()
        assertEquals(MsgDetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(MsgDetailActivity::class.java, intent).setup().get()
        val title = detail.findViewById<TextView>(R.id.tvMsgTitle)
        waitUntil { title.text.toString() == "巡护任务提醒" }
        // The first message has nothing before it, so previous starts disabled. After stepping to
        // the last message, next is disabled the same way.
        assertFalse(detail.findViewById<Button>(R.id.btnPreMsg).isEnabled)

        detail.findViewById<Button>(R.id.btnNextMsg).performClick()
        waitUntil { title.text.toString() == "火灾监控" }
        assertEquals("3号点位温度异常", detail.findViewById<TextView>(R.id.tvMsgContent).text.toString())
        assertFalse(detail.findViewById<Button>(R.id.btnNextMsg).isEnabled)

        detail.findViewById<Button>(R.id.btnPreMsg).performClick()
        waitUntil { title.text.toString() == "巡护任务提醒" }

        // Reloaded by a pull, it stays read: sorted below the unread one.
        home.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        // The adapter is fetched again through inbox on every check. The expected order is the
        // reverse of the first load.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); inbox(home).data.map { it.msgTitle } == listOf("火灾监控", "巡护任务提醒") }
    }

    @Test
    fun multiSelectDeleteRemovesTheCheckedMessages() {
        val home = home(R.id.msgFragment)
        val inbox = inbox(home)
        // A long press switches the list to multi-select, which shows the rlFmDeleteMsg bar.
        home.findViewById<RecyclerView>(R.id.rv_messages).row(1).performLongClick()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.rlFmDeleteMsg).visibility)

        home.findViewById<CheckBox>(R.id.cbDeleteAllMsg).isChecked = true
        home.findViewById<View>(R.id.qrbFmDeleteMsg).performClick()
        // The local list empties as soon as delete is pressed. The server-side removal is awaited
        // separately on the next line.
        assertTrue(inbox.data.isEmpty())
        waitUntil { message(1) == null && message(2) == null }
        // another user's message stays
        assertEquals(3, backend.list("messages").single().asJsonObject["id"].asInt)
    }

    @Test
    fun messagesDeletedUnderATypeStayGoneUnderAll() {
        val home = home(R.id.msgFragment)
        val inbox = inbox(home)
        val types = home.findViewById<RecyclerView>(R.id.rvMsgStateChange)
        // 消息通知 keeps types 1, 3, 4 and 9
        types.row(2).performClick()
        assertEquals(listOf("巡护任务提醒"), inbox.data.map { it.msgTitle })
        // Under the type filter only message 1 is listed, so select-all deletes just that message.
        home.findViewById<RecyclerView>(R.id.rv_messages).row(1).performLongClick()
        home.findViewById<CheckBox>(R.id.cbDeleteAllMsg).isChecked = true
        home.findViewById<View>(R.id.qrbFmDeleteMsg).performClick()
        waitUntil { message(1) == null }

        types.row(0).performClick()
        // Back under all types only message 2 remains, so a deletion made under a filter is not
        // brought back by switching types.
        assertEquals(listOf("火灾监控"), inbox.data.map { it.msgTitle })
    }

    @Test
    fun newsOpenInTheWebPageWithTheirHtml() {
        val home = home(R.id.newsFragment)
        val list = home.findViewById<RecyclerView>(R.id.rv_news)
        // The news list is expected to hold the server's two items before the first one is
        // clicked.
        waitUntil { (list.adapter as HomeDynamicAdapter).data.size == 2 }
        list.row(0).performClick()

        val intent = nextScreen()
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertEquals("新闻详情", web.findViewById<TextView>(R.id.tv_title).text.toString())
        // The item's HTML reaches the WebView as data with a base URL rather than as a URL, so the
        // shadow's lastLoadDataWithBaseURL holds it verbatim.
        assertEquals("<p>红外相机记录到雪豹活动。</p>", shadowOf(web.findViewById<WebView>(R.id.wv)).lastLoadDataWithBaseURL.data)
    }

    @Test
    fun webPageLoadsTheUrlItIsGiven() {
        // With an empty html extra next to url, the page is loaded from the URL. The title is not
        // in the intent, so WebActivity picks it itself.
        val intent = Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java)
            .putExtra("url", "http://projects.example/list").putExtra("html", "")
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertEquals("项目管理", web.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("http://projects.example/list", shadowOf(web.findViewById<WebView>(R.id.wv)).lastLoadedUrl)
    }

    @Test
    fun contactsShowTheCachedTreeAndDialAPhone() {
        // The call permission is granted first, so confirming the dialog starts an ACTION_CALL
        // rather than taking the denied path tested at the end.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        val home = home(R.id.bookFragment)
        val tree = home.findViewById<RecyclerView>(R.id.rv_communicate)
        waitUntil { tree.adapter != null && tree.adapter!!.itemCount == 4 }
        // Loading the tab also writes the tree to prefs under org_tree, which is read back here.
        assertEquals("祁连管护站", SharedUtil.readManageTree("org_tree", "")[0].name)

        // root, its two people, then its child group
        tree.row(1).performClick()
        assertEquals("张护林", tree.row(1).findViewById<TextView>(R.id.id_treenode_label).text.toString())
        // Clicking a person opens a confirmation dialog. clickText finds its button by text in the
        // dialog's view tree.
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "确定")
        val call = nextScreen()
        assertEquals(Intent.ACTION_CALL, call.action)
        // The dialled number comes from that person's entry in the tree the server returned.
        assertEquals("tel:13900000101", call.dataString)
    }

    @Test
    fun contactsComeFromPrefsWithoutAskingTheServer() {
        val cached = ManagerTree().apply { name = "缓存管护站" }
        SharedUtil.save("org_tree", listOf(cached))
        // The server's orgTree is set to an empty array, so the single row showing the cached name
        // can only come from prefs.
        backend.data.add("orgTree", com.google.gson.JsonArray())
        val home = home(R.id.bookFragment)
        val tree = home.findViewById<RecyclerView>(R.id.rv_communicate)
        waitUntil { tree.adapter != null && tree.adapter!!.itemCount == 1 }
        assertEquals("缓存管护站", tree.row(0).findViewById<TextView>(R.id.id_treenode_label).text.toString())
    }

    @Test
    fun withTheServerDownNothingIsListedOrCachedAndADeniedCallIsReported() {
        // A ServerSocket on port 0 takes a free local port and is closed at once, so the address
        // points at a port with nothing listening and every request fails to connect.
        System.setProperty("qls.backend", java.net.ServerSocket(0).use { "http://127.0.0.1:${it.localPort}" })
        val home = home(R.id.bookFragment)
        // Waits until no dialog is showing, so the failed requests have finished before the
        // checks.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing != true }
        assertEquals(0, home.findViewById<RecyclerView>(R.id.rv_communicate).adapter?.itemCount ?: 0)
        assertTrue(SharedUtil.readManageTree("org_tree", "").isNullOrEmpty())
        assertTrue((home.findViewById<RecyclerView>(R.id.rv_messages).adapter as MsgAdapter).data.isEmpty())

        // Pointing qls.backend back at the live server and pressing btn_update fetches the tree
        // again without rebuilding the activity.
        System.setProperty("qls.backend", backend.url())
        home.findViewById<View>(R.id.btn_update).performClick()
        val tree = home.findViewById<RecyclerView>(R.id.rv_communicate)
        waitUntil { tree.adapter != null && tree.adapter!!.itemCount == 4 }
        tree.row(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The call permission was not granted in this test, so clicking a person gives the
        // main_permission_fail toast instead of starting a call.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.main_permission_fail), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    /**
     * Searches the view tree depth-first for a TextView whose text equals text, and returns the
     * result of its performClick. any() stops at the first child that reports true.
     */
    private fun clickText(view: View, text: String): Boolean {
        if (view is TextView && view.text.toString() == text) return view.performClick()
        return view is android.view.ViewGroup && (0 until view.childCount).any { clickText(view.getChildAt(it), text) }
    }
}
