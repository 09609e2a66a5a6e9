/*
 * Shows one message's title, creation time and HTML body, and lets the user step to the previous
 * or next entry of a message list passed in the launching Intent. initUI reads the msg_id,
 * msg_index and msg_list extras and sets each button's enabled state and colour from where the
 * index sits in the list. It then wires click handlers that move msgIndex and request that entry's
 * id. Every load goes through vm.getMessage, and only the msg observer writes into the views, so
 * the handlers change just the index and the buttons. color_9ACDFE marks a disabled button and
 * colorPrimary an enabled one.
 */
package com.garririx.qlsmanagestation.ui.view

import android.text.Html

import androidx.lifecycle.Observer

import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.ui.bean.Message
import com.garririx.qlsmanagestation.ui.viewmodel.MsgDetailViewmodel

import kotlinx.android.synthetic.main.activity_msg_detail.*

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The default argument lets the framework create the activity with no arguments, and getLayout
 * returns this id.
 */
class MsgDetailActivity(private val layout: Int = R.layout.activity_msg_detail) : BaseTitlebarActivity() {
    private val vm: MsgDetailViewmodel by viewModel()
    /**
     * Position of the shown message in msgList, from 0 to msgList.size - 1; both buttons' states
     * are derived from it.
     */
    private var msgIndex = 1

    private lateinit var msgList: ArrayList<Message>

    override fun getLayout(): Int {
        return layout
    }

    override fun beforeInitUI() {
        super.beforeInitUI()
        setTitlebarText("消息详情")
    }

    override fun initUI() {
        // msg_id falls back to 0 when the extra is absent; it is used only for the first load,
        // while later loads take ids from msgList.
        val msgId = intent.getIntExtra("msg_id", 0)
        msgIndex = intent.getIntExtra("msg_index", 1)
        msgList = intent.getParcelableArrayListExtra<Message>("msg_list")
        // Four cases, for example: index 0 in a 1-item list disables both; index 0 of 3 enables
        // only next; index 2 of 3 enables only previous; index 1 of 3 enables both.
        if (msgIndex == 0) {
            if (msgList.size == 1) {
                btnPreMsg.isEnabled = false
                btnNextMsg.isEnabled = false
                btnPreMsg.setBackgroundColor(resources.getColor(R.color.color_9ACDFE))
                btnNextMsg.setBackgroundColor(resources.getColor(R.color.color_9ACDFE))
            } else {
                btnPreMsg.isEnabled = false
                btnNextMsg.isEnabled = true
                btnPreMsg.setBackgroundColor(resources.getColor(R.color.color_9ACDFE))
                btnNextMsg.setBackgroundColor(resources.getColor(R.color.colorPrimary))
            }
        } else {
            if (msgIndex == msgList.size - 1) {
                btnPreMsg.isEnabled = true
                btnNextMsg.isEnabled = false
                btnPreMsg.setBackgroundColor(resources.getColor(R.color.colorPrimary))
                btnNextMsg.setBackgroundColor(resources.getColor(R.color.color_9ACDFE))
            } else {
                btnPreMsg.isEnabled = true
                btnNextMsg.isEnabled = true
                btnPreMsg.setBackgroundColor(resources.getColor(R.color.colorPrimary))
                btnNextMsg.setBackgroundColor(resources.getColor(R.color.colorPrimary))
            }
        }
        btnPreMsg.setOnClickListener {
            // Decrement first, then recompute: reaching 0 turns previous off, and next is always
            // re-enabled because stepping back leaves at least one entry after.
            msgIndex -= 1
            if (msgIndex == 0) {
                btnPreMsg.isEnabled = false
                btnNextMsg.isEnabled = true
                btnPreMsg.setBackgroundColor(resources.getColor(R.color.color_9ACDFE))
                btnNextMsg.setBackgroundColor(resources.getColor(R.color.colorPrimary))
            } else {
                btnNextMsg.isEnabled = true
                btnNextMsg.setBackgroundColor(resources.getColor(R.color.colorPrimary))
            }
            // Requests the id of the entry at the new index; the views change only when the
            // observer receives the result.
            vm.getMessage(msgList[msgIndex].id.toString())
        }

        btnNextMsg.setOnClickListener {
            // Mirrors the previous handler: in a 3-item list, going from 1 to 2 disables next and
            // keeps previous enabled.
            msgIndex += 1
            if (msgIndex == msgList.size - 1) {
                btnPreMsg.isEnabled = true
                btnNextMsg.isEnabled = false
                btnPreMsg.setBackgroundColor(resources.getColor(R.color.colorPrimary))
                btnNextMsg.setBackgroundColor(resources.getColor(R.color.color_9ACDFE))
            } else {
                btnPreMsg.isEnabled = true
                btnPreMsg.setBackgroundColor(resources.getColor(R.color.colorPrimary))
            }
            vm.getMessage(msgList[msgIndex].id.toString())
        }

        // The request starts before the observer is attached; LiveData still hands its latest
        // value to the observer once the activity is active.
        vm.getMessage(msgId.toString())
        vm.msg.observe(this, Observer {
            // A null result leaves the previously shown message on screen.
            if (it != null) {
                tvMsgTitle.text = it.msgTitle
                tvMsgCreateTime.text = it.createTime
                // The content is HTML markup, so it is rendered into styled text rather than shown
                // raw.
                tvMsgContent.text = Html.fromHtml(it.content)
            }
        })
    }
}
