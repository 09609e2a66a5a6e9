/*
 * Full-screen player for the path passed in the playPath extra. initUI makes the status bar
 * translucent, hands the path to the vlc view and starts playback, and the lifecycle callbacks
 * forward stop and destroy to that view.
 */
package com.garririx.qlsmanagestation.ui.view

import com.orhanobut.logger.Logger
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseActivity
import com.garririx.qlsmanagestation.util.StatusBarUtil
import kotlinx.android.synthetic.main.player.*

class FullVideoActivity : BaseActivity() {
    override fun getLayout(): Int {
        return layout
    }

    private val layout = R.layout.player
    var playPath: String = ""

    override fun initUI() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, false)
        StatusBarUtil.setTranslucentStatus(this)
        playPath = intent.getStringExtra("playPath")
        vlc.setPath(playPath)
        Logger.e("playPath -->$playPath")
        vlc.startPlay()

        // Finishing the activity leads through onStop and onDestroy, so the player is stopped and
        // released.
        iv_close.setOnClickListener {
            finish()
        }
    }


    override fun onStop() {
        super.onStop()
        vlc.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        vlc.onDestory()
    }
}
