/*
 * Collects the old, new and confirmation passwords and checks them locally. It then asks
 * ChangePwdViewmodel to change the password for the stored user name while a waiting dialog is
 * shown. The result comes back through the view model's changeStatus, which is observed here: 200
 * closes the screen, and 201 keeps it open for another try.
 */
package com.garririx.qlsmanagestation.ui.view

import androidx.lifecycle.Observer

import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.ui.viewmodel.ChangePwdViewmodel
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.util.ToastUtil

import kotlinx.android.synthetic.main.activity_change_password.*

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 修改密码
 */
class ChangePwdActivity : BaseTitlebarActivity() {
    private val layout = R.layout.activity_change_password
    override fun getLayout(): Int {
        return layout
    }

    override fun beforeInitUI() {
        super.beforeInitUI()
        setTitlebarText(resources.getString(R.string.string_change_password))
    }

    private val cpm: ChangePwdViewmodel by viewModel()

    override fun initUI() {
        // Sets up the status observer that clears the waiting dialog shown by the button below.
        initListner()
        changePwdButton.setOnClickListener {
            var oldPwd = etOldPwd.text.toString()
            var newPwd = etNewPwd.text.toString()
            var confimPwd = etConfirmPwd.text.toString()
            // Checks run in order and stop at the first failure: all fields filled, then a new
            // password of at least 6 characters ("abc12" fails, "abc123" passes), then the new
            // password equal to the confirmation. The old password is never compared with the new
            // one.
            if (oldPwd.isEmpty() || newPwd.isEmpty() || confimPwd.isEmpty()) {
                ToastUtil.showShort(getString(R.string.newPwd_oldPwd_or_confirmPwd_is_empty))
                return@setOnClickListener
            }
            if (newPwd.length < 6) {
                ToastUtil.showShort(getString(R.string.changepwd_toast_pwd_condition))
                return@setOnClickListener
            }
            if (newPwd != confimPwd) {
                ToastUtil.showShort(getString(R.string.changepwd_toast_new_old_same))
                return@setOnClickListener
            }
            // The user name is read from shared storage under "u_a_n" and is empty if absent.
            var username = SharedUtil.read("u_a_n", "")
            showWaiteDialog(getString(R.string.string_loading))
            cpm.changePassWord(oldPwd, newPwd, username)
        }
        injectEr(cpm)
    }

    private fun initListner() {
        cpm.changeStatus.observe(this, Observer {
            // Only 200 and 201 are handled. Both hide the waiting dialog, and only 200 finishes
            // the screen.
            when (it) {
                200 -> {
                    ToastUtil.showShort(getString(R.string.changepwd_toast_pwd_change_success))
                    hideWaiteDialog()
                    finish()
                }
                201 -> {
                    ToastUtil.showShort(getString(R.string.changepwd_toast_pwd_change_fail))
                    hideWaiteDialog()
                }
            }
        })
    }

}
