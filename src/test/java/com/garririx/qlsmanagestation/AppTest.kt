package com.garririx.qlsmanagestation

import org.junit.After

/**
 * Base of the Robolectric tests. Robolectric creates App anew for every test in one process, while
 * LeakCanary allows one install per process: its installed watcher is cleared after each test.
 */
abstract class AppTest {
    @After
    fun clearLeakCanary() {
        val field = Class.forName("com.squareup.leakcanary.internal.LeakCanaryInternals").getDeclaredField("installedRefWatcher")
        field.isAccessible = true
        field.set(null, null)
    }
}
