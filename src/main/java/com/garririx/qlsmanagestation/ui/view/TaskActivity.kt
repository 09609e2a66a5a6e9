/*
 * Hosts a navigation fragment and turns key releases into back navigation through it.
 */
package com.garririx.qlsmanagestation.ui.view

import android.annotation.SuppressLint
import android.view.KeyEvent
import androidx.navigation.findNavController
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity

class TaskActivity(private val layout: Int = R.layout.activity_task) : BaseTitlebarActivity() {
    override fun getLayout(): Int {
        return layout
    }

    @SuppressLint("MissingSuperCall")
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        val controller = findNavController(R.id.task_host_fragment)
        if (controller.previousBackStackEntry == null) {
            finish()
        } else {
            controller.navigateUp()
        }
        return false
    }

    override fun initUI() {

    }
}
