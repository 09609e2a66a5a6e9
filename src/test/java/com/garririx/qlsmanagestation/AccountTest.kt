/*
 * Robolectric tests of the account flows, each against a BackendServer started in @Before and
 * stopped in @After. The flows covered are launch routing from a stored login, privacy consent, an
 * expired token, pattern lock setup and unlock, logout, and password change. AppTest's after-hooks
 * reset the process-wide state between tests. The helpers drive the UI: nextScreen takes the next
 * queued activity start, clickText and hasText search dialog views by their text, and draw
 * synthesises one touch gesture across the lock grid. Assertions then check both the screens and
 * the stored values or backend answers.
 */
package com.garririx.qlsmanagestation

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import backend.BackendServer
import cn.jpush.android.api.JPushInterface
import com.garririx.qlsmanagestation.model.api.HttpModelImp
import com.garririx.qlsmanagestation.ui.view.ChangePwdActivity
import com.garririx.qlsmanagestation.ui.view.HomeActivity
import com.garririx.qlsmanagestation.ui.view.LoginActivity
import com.garririx.qlsmanagestation.ui.view.MainPatrolActivity
import com.garririx.qlsmanagestation.ui.view.PatternLockActivity
import com.garririx.qlsmanagestation.ui.view.PatternLockSettingActivity
import com.garririx.qlsmanagestation.ui.view.PersonActivity
import com.garririx.qlsmanagestation.ui.view.SplashActivity
import com.garririx.qlsmanagestation.util.HomeFragmentFactory
import com.garririx.qlsmanagestation.util.SharedUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AccountTest : AppTest() {
    private lateinit var backend: BackendServer
    /**
     * A getter, so each access returns the application Robolectric built for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        backend = BackendServer.start()
        // The tab fragments are process-wide singletons: a new Home gets new ones.
        HomeFragmentFactory.getInstance().releaseFragment()
    }

    @After
    fun stopBackend() = backend.stop()

    /**
     * nextStartedActivity removes the intent from the queue, so successive calls see successive
     * starts. The result is null when nothing was started.
     */
    private fun nextScreen() = shadowOf(app).nextStartedActivity?.component?.className

    /**
     * The wait uses peek so the intent stays queued for nextScreen to take. The !! turns an empty
     * result into a test failure.
     */
    private fun waitForScreen(): String {
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        return nextScreen()!!
    }

    /**
     * refreshLoginState runs before the splash is built, so the splash sees values saved just
     * before. Idling the main looper 200 ms runs tasks the splash posts within that window before
     * the started screen is read.
     */
    private fun splashTarget(): String? {
        ManageStation.refreshLoginState()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        return nextScreen()
    }

    /** Clicks the view showing this text inside the dialog (QMUI dialog actions). */
    private fun clickText(dialog: Dialog, text: String) {
        // Depth-first search in child order; the first TextView whose text matches exactly wins.
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        // Fails with a NullPointerException when no view in the dialog shows the text.
        find(dialog.window!!.decorView)!!.performClick()
        // Runs the work the click posts, such as dismissing the dialog or finishing the activity.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Draws a pattern of cells 0-8 on the 3x3 lock view with one touch gesture. */
    private fun draw(view: View, cells: String) {
        // A view Robolectric has not laid out has width 0. Laying it out at 300 by 300 makes each
        // cell 100 px square.
        if (view.width == 0) view.layout(0, 0, 300, 300)
        val cw = view.width / 3f
        val ch = view.height / 3f
        val t = SystemClock.uptimeMillis()
        cells.forEachIndexed { i, c ->
            val cell = c - '0'
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            // Each cell index maps to the centre of its cell: column cell % 3, row cell / 3. For
            // cell 4 in a 300 px view that is (150, 150); for cell 2 it is (250, 50). Event times
            // t + i rise with each point.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, (cell % 3 + 0.5f) * cw, (cell / 3 + 0.5f) * ch, 0))
        }
        val last = cells.last() - '0'
        // The up event lands on the last cell at t + 20, which stays after every move because a
        // 3x3 pattern has at most 9 cells.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, (last % 3 + 0.5f) * cw, (last / 3 + 0.5f) * ch, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun launchWithStoredLoginOpensHomeOrThePatrolMap() {
        // With only this stored value the splash opens Home. Saving the patrol flag afterwards
        // switches the target, which works because splashTarget refreshes the login state on each
        // call.
        SharedUtil.save("u_d", 101)
        assertEquals(HomeActivity::class.java.name, splashTarget())
        SharedUtil.save("is_patrol", true)
        assertEquals(MainPatrolActivity::class.java.name, splashTarget())
    }

    @Test
    fun agreeingToPrivacyStoresConsentAndStartsTheDeferredSdks() {
        // Clearing this first lets the last assertion prove that agreeing is what created it.
        App.mLocationUtils = null
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // LoginActivity shows the privacy dialog during setup.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tv_agree).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertTrue(SharedUtil.read("sp_privacy_permission", false))
        assertTrue(login.findViewById<CheckBox>(R.id.cbPrivacyPermission).isChecked)
        assertNotNull(App.mLocationUtils)
    }

    @Test
    fun refusingPrivacyClosesTheApp() {
        App.mLocationUtils = null
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_disagree).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Refusing opens a second dialog; its exit action is found by its text.
        clickText(ShadowDialog.getLatestDialog(), "不同意，退出APP")
        assertTrue(login.isFinishing)
        assertFalse(SharedUtil.read("sp_privacy_permission", false))
        // Refusing leaves the deferred location setup undone.
        assertNull(App.mLocationUtils)
    }

    @Test
    fun anExpiredTokenAsksToLogInAgain() {
        loginAs()
        // Ends the stored token on the backend, so the next request made with it is rejected.
        backend.endToken(SharedUtil.read("authc-token"))
        val screen = Robolectric.buildActivity(ChangePwdActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.etOldPwd).setText("ranger-pass")
        screen.findViewById<EditText>(R.id.etNewPwd).setText("new-pass1")
        screen.findViewById<EditText>(R.id.etConfirmPwd).setText("new-pass1")
        screen.findViewById<View>(R.id.changePwdButton).performClick()
        // Before any dialog exists the safe-call chain yields null, which compares unequal to true
        // and keeps the wait going.
        waitUntil { ShadowDialog.getLatestDialog()?.window?.decorView?.let { hasText(it, "用户信息失效，请重新登录") } == true }
        clickText(ShadowDialog.getLatestDialog(), "退出")
        assertFalse(ManageStation.isLogin())
        assertEquals(LoginActivity::class.java.name, nextScreen())
        assertTrue(screen.isFinishing)
    }

    /**
     * Same search as clickText's find, but it only reports whether a match exists.
     */
    private fun hasText(v: View, text: String): Boolean =
        (v is TextView && v.text.toString() == text) ||
            (v is ViewGroup && (0 until v.childCount).any { hasText(v.getChildAt(it), text) })

    @Test
    fun patternLockOpensOnHomeAndUnlocksOnlyWithThePattern() {
        SharedUtil.save("sp_privacy_permission", true)
        loginAs()
        val setting = Robolectric.buildActivity(PatternLockSettingActivity::class.java).setup().get()
        val lockView = setting.findViewById<View>(R.id.lockView)
        // The pattern is drawn and confirmed twice, entry then confirmation. The stored value is
        // then compared with "0124"; the default "9999" makes an unset key fail the check.
        draw(lockView, "0124")
        setting.findViewById<View>(R.id.btnConfirm).performClick()
        draw(lockView, "0124")
        setting.findViewById<View>(R.id.btnConfirm).performClick()
        assertTrue(setting.isFinishing)
        assertEquals("0124", SharedUtil.read("sp_pattern_lock_password", "9999"))

        val person = Robolectric.buildActivity(PersonActivity::class.java).setup().get()
        // The switch turns the lock on by writing the status key checked next.
        person.findViewById<View>(R.id.patternLockSwitch).performClick()
        assertTrue(SharedUtil.read(Constants.SP_PATTERN_LOCK_STATUS, false))
        // Drops starts queued so far, so the search below only sees what Home starts.
        shadowOf(app).clearNextStartedActivities()

        // Home's start is what opens the lock (its tabs are not laid out here: NewsFragment needs a missing library).
        Robolectric.buildActivity(HomeActivity::class.java).create().start()
        // Drains queued starts until the lock screen's intent; first() throws if Home started no
        // lock screen.
        val lockIntent = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == PatternLockActivity::class.java.name }
        val lock = Robolectric.buildActivity(PatternLockActivity::class.java, lockIntent).setup().get()
        // A pattern differing only in its last cell is rejected with a toast, and the lock stays
        // open.
        draw(lock.findViewById(R.id.lockView), "0125")
        assertEquals("密码不正确", ShadowToast.getTextOfLatestToast())
        assertFalse(lock.isFinishing)
        draw(lock.findViewById(R.id.lockView), "0124")
        assertTrue(lock.isFinishing)
    }

    @Test
    fun patternLockOpensAgainWhenHomeComesBackFromTheBackground() {
        SharedUtil.save("sp_privacy_permission", true)
        SharedUtil.save("sp_pattern_lock_password", "0124")
        SharedUtil.save(Constants.SP_PATTERN_LOCK_STATUS, true)
        // Drains the queue like the earlier test, but returns null when no lock start is queued,
        // so the assertNotNull below checks for a second start.
        fun lockIntent() = generateSequence { shadowOf(app).nextStartedActivity }
            .firstOrNull { it.component?.className == PatternLockActivity::class.java.name }
        val home = Robolectric.buildActivity(HomeActivity::class.java).create().start()
        // Takes the lock start made by Home's first create and start.
        val lock = Robolectric.buildActivity(PatternLockActivity::class.java, lockIntent()!!).setup()
        draw(lock.get().findViewById(R.id.lockView), "0124")
        assertTrue(lock.get().isFinishing)
        // The lock screen is torn down before Home goes to the background, so Home's restart is
        // the only thing that can queue a new lock start.
        lock.pause().stop().destroy()
        // The home key: home stops; opening the app again starts it.
        home.stop().start()
        assertNotNull(lockIntent())
    }

    @Test
    fun logoutEndsTheTokenRemovesTheAliasAndReturnsToLogin() {
        loginAs()
        assertNotNull(JPushInterface.getAlias())
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        val person = Robolectric.buildActivity(PersonActivity::class.java).setup().get()
        person.findViewById<View>(R.id.backLoginBtn).performClick()
        assertEquals(LoginActivity::class.java.name, waitForScreen())
        assertFalse(ManageStation.isLogin())
        assertNull(JPushInterface.getAlias())
        // The backend answers a further logout with NEED_LOGIN, showing it no longer accepts the
        // ended session.
        assertEquals(BackendServer.NEED_LOGIN, HttpModelImp().logout().blockingFirst().code)
        // Logging in again opens home with new tabs.
        loginAs()
        // Passes if Home sets up again without error after the tab fragments were released.
        Robolectric.buildActivity(HomeActivity::class.java).setup()
    }

    @Test
    fun logoutIsRefusedWhilePatrolling() {
        loginAs()
        SharedUtil.save("is_patrol", true)
        // The user tab is hosted by Home without laying out its pager (NewsFragment needs a missing library).
        val home = Robolectric.buildActivity(HomeActivity::class.java).create().start().resume().get()
        // commitNow attaches the user tab synchronously, so its logout button can be found on the
        // next line.
        home.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, HomeFragmentFactory.getInstance().userFragment).commitNow()
        home.findViewById<View>(R.id.backLoginBtn).performClick()
        assertEquals("正在巡护中", ShadowToast.getTextOfLatestToast())
        // A refused logout leaves the login state in place.
        assertTrue(ManageStation.isLogin())
        assertFalse(home.isFinishing)
    }

    @Test
    fun afterChangingThePasswordOnlyTheNewOneLogsIn() {
        loginAs()
        val screen = Robolectric.buildActivity(ChangePwdActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.etOldPwd).setText("ranger-pass")
        screen.findViewById<EditText>(R.id.etNewPwd).setText("new-pass1")
        screen.findViewById<EditText>(R.id.etConfirmPwd).setText("new-pass1")
        screen.findViewById<View>(R.id.changePwdButton).performClick()
        waitUntil { screen.isFinishing }
        assertEquals(app.getString(R.string.changepwd_toast_pwd_change_success), ShadowToast.getTextOfLatestToast())
        // After the change, the backend answers the old password with code 500 and the new one
        // with OK.
        assertEquals(500, HttpModelImp().login("ranger1", "ranger-pass").blockingFirst().code)
        assertEquals(BackendServer.OK, HttpModelImp().login("ranger1", "new-pass1").blockingFirst().code)
    }

    @Test
    fun changePasswordRefusesBadInputAndAWrongOldPassword() {
        loginAs()
        val screen = Robolectric.buildActivity(ChangePwdActivity::class.java).setup().get()
        fun submit(old: String, new: String, confirm: String) {
            screen.findViewById<EditText>(R.id.etOldPwd).setText(old)
            screen.findViewById<EditText>(R.id.etNewPwd).setText(new)
            screen.findViewById<EditText>(R.id.etConfirmPwd).setText(confirm)
            screen.findViewById<View>(R.id.changePwdButton).performClick()
        }
        // Each submit breaks one rule in turn: empty new and confirm fields, a five-character new
        // password, then a confirm that differs from the new one. Each is answered with its own
        // toast.
        submit("ranger-pass", "", "")
        assertEquals(app.getString(R.string.newPwd_oldPwd_or_confirmPwd_is_empty), ShadowToast.getTextOfLatestToast())
        submit("ranger-pass", "short", "short")
        assertEquals(app.getString(R.string.changepwd_toast_pwd_condition), ShadowToast.getTextOfLatestToast())
        submit("ranger-pass", "new-pass1", "new-pass2")
        assertEquals(app.getString(R.string.changepwd_toast_new_old_same), ShadowToast.getTextOfLatestToast())
        // Input that passes the local checks reaches the server; the wrong old password brings the
        // failure toast and the screen stays open.
        submit("wrong-old", "new-pass1", "new-pass1")
        val fail = app.getString(R.string.changepwd_toast_pwd_change_fail)
        waitUntil { ShadowToast.getTextOfLatestToast() == fail }
        assertFalse(screen.isFinishing)
        // The failed attempt left the old password working.
        assertEquals(BackendServer.OK, HttpModelImp().login("ranger1", "ranger-pass").blockingFirst().code)
    }
}
