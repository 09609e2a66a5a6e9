package com.garririx.qlsmanagestation

import android.app.Activity
import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Base of the Robolectric tests. Robolectric creates App anew for every test in one process, while
 * LeakCanary allows one install per process: its installed watcher is cleared after each test.
 */
abstract class AppTest {
    /** The screens a test builds; the test closes them (closeScreens) before it stops its backend. */
    protected val screens = mutableListOf<ActivityController<*>>()

    protected fun <T : Activity> build(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { screens.add(it) }.setup().get()

    /** Builds the screen the app started last, from the intent it was started with. */
    protected fun <T : Activity> open(type: Class<T>): T {
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(type.name, next.component!!.className)
        return build(type, next)
    }

    /** Closes the built screens, last first, as a user leaving them would. */
    protected fun closeScreens() {
        screens.reversed().forEach { it.pause().stop().destroy() }
        screens.clear()
    }

    @After
    fun clearLeakCanary() {
        val field = Class.forName("com.squareup.leakcanary.internal.LeakCanaryInternals").getDeclaredField("installedRefWatcher")
        field.isAccessible = true
        field.set(null, null)
    }

    /** The activity stack is process-wide too: it must not hand a new app's screens to an earlier one. */
    @After
    fun forgetEarlierScreens() {
        com.garririx.qlsmanagestation.base.AppManager.getActivityList()
        com.garririx.qlsmanagestation.base.AppManager.release()
    }

    /** The home tabs are kept in a process-wide factory; a new app needs new ones. */
    @After
    fun releaseHomeTabs() = com.garririx.qlsmanagestation.util.HomeFragmentFactory.getInstance().releaseFragment()

    /** GreenDaoManager keeps its open database in static fields, which outlive one test's app and files. */
    @After
    fun closeLocalDatabase() {
        val fields = listOf("mInstance", "mDaoMaster", "mDaoSession", "myOpenHelper", "mDevOpenHelper")
            .map { com.garririx.qlsmanagestation.model.db.GreenDaoManager::class.java.getDeclaredField(it).apply { isAccessible = true } }
        (fields[3].get(null) as android.database.sqlite.SQLiteOpenHelper?)?.close()
        fields.forEach { it.set(null, null) }
    }
}
