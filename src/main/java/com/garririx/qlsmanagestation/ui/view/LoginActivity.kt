/*
 * Runs the login screen: restores stored privacy consent and remembered credentials, checks both
 * input fields, and sends them to LoginViewmodel. Its loginStatus LiveData moves the user to
 * HomeActivity on success. The "sp_privacy_permission" preference is shared state: the checkbox,
 * both privacy dialog paths and the login button all write or read it, and login is refused until
 * it is true. On first launch a non-cancelable privacy dialog asks for consent. Agreeing posts a
 * MessageEvent on RxBus and stores consent. Failures come back through onError and only close the
 * wait dialog plus show a toast.
 */
package com.garririx.qlsmanagestation.ui.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer

import com.qmuiteam.qmui.span.QMUITouchableSpan
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.AppManager
import com.garririx.qlsmanagestation.base.BaseActivity
import com.garririx.qlsmanagestation.bus.RxBus
import com.garririx.qlsmanagestation.bus.event.MessageEvent
import com.garririx.qlsmanagestation.model.api.ResponseThrowable
import com.garririx.qlsmanagestation.ui.viewmodel.LoginViewmodel
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.util.ToastUtil

import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginActivity : BaseActivity() {

    /**
     * Provided by Koin and bound to the base class through injectEr in initUI.
     */
    private val lv: LoginViewmodel by viewModel()
    /**
     * Holds at most one privacy dialog. It is non-null only while one is showing, because
     * hidePrivacyDialog clears it.
     */
    private var mPrivacyDialog: Dialog? = null
    override fun getLayout() = R.layout.activity_login
    /**
     * True while the password is shown in plain text. Only the btn_psd_off handler flips it.
     */
    var mingwen = false

    @SuppressLint("CheckResult")
    override fun initUI() {
        //状态透明
        QMUIStatusBarHelper.translucent(this)
        //隐私政策
        findViewById<CheckBox>(R.id.cbPrivacyPermission).isChecked = SharedUtil.read("sp_privacy_permission", false)
        // Attached after the initial state is set, so restoring the checkbox does not write the
        // preference again. The login button reads the preference, not the checkbox.
        findViewById<CheckBox>(R.id.cbPrivacyPermission).setOnCheckedChangeListener { _, isChecked ->
            SharedUtil.save("sp_privacy_permission", isChecked)
        }
        // The movement method must be set first or the touchable spans from generateSp do not
        // receive clicks.
        findViewById<QMUISpanTouchFixTextView>(R.id.tvAllPrivacy).setMovementMethodDefault()
        findViewById<QMUISpanTouchFixTextView>(R.id.tvAllPrivacy).text = generateSp(
            findViewById<QMUISpanTouchFixTextView>(R.id.tvAllPrivacy), resources.getString(R.string.string_app_privacy_policy_all)
        )

        initListner()

        //记住密码
        findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { _, isChecked ->
            SharedUtil.save("sp_remember_pwd", isChecked)
            // Unchecking removes any stored user name and password at once, not only at the next
            // login.
            if (!isChecked) {
                SharedUtil.clear("sp_user_name")
                SharedUtil.clear("sp_password")
            }
        }

        // Setting the checkbox here fires the listener above, which just saves true again. The
        // fields are filled only when both stored values are non-empty.
        if (SharedUtil.read("sp_remember_pwd", false)) {
            findViewById<CheckBox>(R.id.checkbox).isChecked = true
            val userName = SharedUtil.read("sp_user_name", "")
            val passWord = SharedUtil.read("sp_password", "")
            if (userName.isNotEmpty() && passWord.isNotEmpty()) {
                findViewById<AppCompatEditText>(R.id.phoneNumberEdit).setText(userName)
                findViewById<AppCompatEditText>(R.id.passwordEdit).setText(passWord)
            }
        }
        findViewById<Button>(R.id.loginButton).setOnClickListener {
            // Consent is read from the preference, which the consent checkbox and both dialog
            // agree paths keep in step.
            if (!SharedUtil.read("sp_privacy_permission", false)) {

                Toast.makeText(this , "请阅读隐私保护政策", Toast.LENGTH_SHORT).show()

                return@setOnClickListener
            }
            val loginPhone = findViewById<AppCompatEditText>(R.id.phoneNumberEdit).text.toString()
            val loginPsd = findViewById<AppCompatEditText>(R.id.passwordEdit).text.toString()
            if (loginPhone.isEmpty() || loginPsd.isEmpty()) {
                ToastUtil.showShort(getString(R.string.phone_number_or_code_is_empty))
                return@setOnClickListener
            }
            // Shown before the request; the loginStatus observer or onError hides it.
            showWaiteDialog(getString(R.string.string_logining))
            // Credentials are written before the result is known, so a failed attempt still
            // overwrites the stored pair.
            if (SharedUtil.read("sp_remember_pwd", false)){
                SharedUtil.save("sp_user_name", loginPhone)
                SharedUtil.save("sp_password", loginPsd)
            }
            lv.login(loginPhone, loginPsd)
        }

        //这个方法用于绑定viewmodel
        injectEr(lv)
        // Without stored consent the privacy dialog asks first; agreeing starts the deferred SDKs.
        if (!SharedUtil.read("sp_privacy_permission", false)) {
            showPrivacyDialog()
        }
    }

    /**
     * Dismisses any earlier dialog first, so repeated calls never stack two dialogs.
     */
    fun showPrivacyDialog() {
        if (mPrivacyDialog != null) {
            mPrivacyDialog!!.dismiss()
        }
        val privacyView = layoutInflater.inflate(R.layout.dialog_privacy_layout, null)
        val mAllPrivacy = privacyView.findViewById<QMUISpanTouchFixTextView>(R.id.tv_all_privacy)
        val tvDisAgree = privacyView.findViewById<TextView>(R.id.tv_disagree)
        // Agreeing sets the checkbox, whose listener already saves true. The explicit save that
        // follows repeats that write.
        privacyView.findViewById<QMUIRoundButton>(R.id.tv_agree).setOnClickListener {
            RxBus.default.post(MessageEvent(113, "third_sdk_init"))
            hidePrivacyDialog()

            findViewById<CheckBox>(R.id.cbPrivacyPermission).isChecked = true
            SharedUtil.save("sp_privacy_permission", true)
        }
        // Declining still leaves the user a choice. The follow-up dialog either finishes this
        // activity or takes the same steps as agreeing.
        tvDisAgree.setOnClickListener {
            hidePrivacyDialog()
            findViewById<CheckBox>(R.id.cbPrivacyPermission).isChecked = false
            QMUIDialog.MessageDialogBuilder(this)
                .setTitle("隐私保护政策")
                .setMessage("不同意讲无法使用我们的产品和服务，并会退出App。")
                .setCancelable(false)
                .addAction("不同意，退出APP") { dialog, _ ->
                    dialog?.dismiss()
                    finish()
                }.addAction("同意并继续") { dialog, _ ->
                    RxBus.default.post(MessageEvent(113, "third_sdk_init"))
                    findViewById<CheckBox>(R.id.cbPrivacyPermission).isChecked = true
                    SharedUtil.save("sp_privacy_permission", true)
                    dialog?.dismiss()
                }
                .create(R.style.QMUI_Dialog).show()
        }

        mAllPrivacy.setMovementMethodDefault()
        mAllPrivacy.text = generateSp(mAllPrivacy, resources.getString(R.string.string_app_privacy_policy_all))

        // Made non-cancelable so back or an outside tap cannot dismiss it without a choice.
        mPrivacyDialog = Dialog(this)
        mPrivacyDialog!!.setCancelable(false)
        mPrivacyDialog!!.setContentView(privacyView)
        mPrivacyDialog!!.show()
    }

    fun hidePrivacyDialog() {
        if (mPrivacyDialog != null) {
            mPrivacyDialog!!.dismiss()
            mPrivacyDialog = null
        }
    }

    /**
     * Makes every occurrence of privacyTag clickable. For example, if the tag (six characters) is
     * found at index 4, the span covers 4 to 10 and the search resumes at 10. It stops when
     * indexOf returns -1.
     */
    private fun generateSp(tv: TextView, content: String): SpannableString {
        val spannableString = SpannableString(content)
        var sumStart = 0
        var sumEnd: Int
        val privacyTag = "《隐私政策》"
        // The `also` stores the found index in sumStart before the comparison, so the loop body
        // uses the match position.
        while (content.indexOf(privacyTag, sumStart).also { sumStart = it } > -1) {
            sumEnd = sumStart + privacyTag.length
            // The four colors are normal text, pressed text, normal background and pressed
            // background.
            spannableString.setSpan(object : QMUITouchableSpan(
                resources.getColor(R.color.app_color_blue),
                resources.getColor(R.color.app_color_blue_pressed), resources.getColor(R.color.transparent),
                resources.getColor(R.color.qmui_config_color_gray_8)
            ) {
                override fun onSpanClick(widget: View) {
                    val intent = Intent(widget.context, WebActivity::class.java)
                    // WebActivity gets an empty html extra alongside the policy url.
                    intent.putExtra("html", "")
                    intent.putExtra("url", "http://privacy-host.example:9080/comfile/privacy.html")
                    startActivity(intent)
                }
            }, sumStart, sumEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // Moving past the current match prevents the same occurrence from being found again.
            sumStart = sumEnd
        }
        return spannableString
    }

    private fun initListner() {
        // Switches between masked and plain display and tints the icon only while the password is
        // visible.
        findViewById<ImageView>(R.id.btn_psd_off).setOnClickListener {
            if (mingwen) {
                findViewById<AppCompatEditText>(R.id.passwordEdit).transformationMethod = PasswordTransformationMethod.getInstance()
                mingwen = false
                findViewById<ImageView>(R.id.btn_psd_off).clearColorFilter()

            } else {
                findViewById<AppCompatEditText>(R.id.passwordEdit).transformationMethod = HideReturnsTransformationMethod.getInstance()
                mingwen = true
                findViewById<ImageView>(R.id.btn_psd_off).setColorFilter(resources.getColor(R.color.tab_panel_divider))

            }
        }

        // On true, the location client is started if one exists, then HomeActivity opens and this
        // screen finishes so back does not return to login. On false, only the wait dialog is
        // closed.
        lv.loginStatus.observe(this, Observer {
            if(it) {
                App.mLocationUtils?.startClient()
                hideWaiteDialog()
                //登录成功后跳转到具体的页面中
                AppManager.startActivity(HomeActivity::class.java)
                finish()
            }else{
                hideWaiteDialog()
            }
        })
    }

    /**
     * Type 0 is a login failure. A ResponseThrowable's message is shown as is, while other
     * exceptions get a failure prefix. Every other type only hides the wait dialog.
     */
    override fun onError(type: Int, e: Throwable) {

        hideWaiteDialog()
        when (type) {
            //登录失败
            0 -> {
                if (e is ResponseThrowable) {
                    ToastUtil.showShort(e.message.toString())
                } else {
                    ToastUtil.showShort("登录失败," + e.message)
                }
            }
            //其他情况
            else -> {
            }
        }
    }
}
