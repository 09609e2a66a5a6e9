/*
 * Opens PersonActivity through AppManager for any toolbar menu item and returns true, so the click
 * always counts as handled.
 */
package com.garririx.qlsmanagestation.ui.view

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.garririx.qlsmanagestation.base.AppManager

class MainPatrolActivityMenuListener: Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        AppManager.startActivity(PersonActivity::class.java)
        return true
    }
}
