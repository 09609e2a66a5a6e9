/*
 * Keeps the home tabs in one shared factory. Each fragment is built on first access, and the same
 * object is returned until the factory is released.
 */
package com.garririx.qlsmanagestation.util

import com.garririx.qlsmanagestation.ui.fragment.CommunicateFragment
import com.garririx.qlsmanagestation.ui.fragment.HomeFragment
import com.garririx.qlsmanagestation.ui.fragment.MsgFragment
import com.garririx.qlsmanagestation.ui.fragment.NewsFragment
import com.garririx.qlsmanagestation.ui.fragment.UserFragment

/**
 * 首页的五个标签页，创建一次后复用；退出登录时释放
 */
class HomeFragmentFactory private constructor() {
    val homeFragment by lazy { HomeFragment() }
    val communicateFragment by lazy { CommunicateFragment() }
    val msgFragment by lazy { MsgFragment() }
    val newsFragment by lazy { NewsFragment() }
    val userFragment by lazy { UserFragment() }

    /**
     * Only the static reference is dropped. Fragments already handed out stay alive where they are
     * held, and the next getInstance builds a new factory with new fragments.
     */
    fun releaseFragment() {
        instance = null
    }

    companion object {
        private var instance: HomeFragmentFactory? = null

        fun getInstance(): HomeFragmentFactory = instance ?: HomeFragmentFactory().also { instance = it }
    }
}
