/*
 * Base fragment that inflates a layout from getLayoutId(), runs initArguments() then initUI() once
 * the view exists, and defers initData() to the lazy-init callback. It also owns a single loading
 * tip dialog that is replaced on each show and cleared on hide or destroy. It forwards dialog key
 * events to the host activity and routes ViewModel API errors to onError(). It drops its RxBus
 * subscriptions whenever it becomes invisible.
 */
package com.garririx.qlsmanagestation.base

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.garririx.qlsmanagestation.bus.RxBus
import com.garririx.qlsmanagestation.mvvm.model.ApiError
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel
import me.yokeyword.fragmentation.SupportFragment

abstract class BaseFragment : SupportFragment(), IFragment, DialogInterface.OnKeyListener {

    /**
     * Holds the inflated root; it is set in onCreateView, so reading it earlier would throw.
     */
    private lateinit var mView: View

    abstract fun initData()

    abstract fun initUI()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null parent means layout_* attributes on the layout's root element are
        // not applied by the container.
        mView = inflater.inflate(getLayoutId(), null)
        return mView
    }

    open fun initArguments() {}

    /**
     * Sends ACTION_DOWN to the activity's onKeyDown and every other action to onKeyUp; the
     * fragment must be attached, because activity!! throws otherwise.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
        return if (event.action == KeyEvent.ACTION_DOWN) activity!!.onKeyDown(
            keyCode,
            event
        ) else activity!!.onKeyUp(keyCode, event)
    }

    protected open fun onRfidCode(code: String) {}

    protected open fun onScanCode(code: String, simple: String) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are read before initUI so the UI can use them.
        initArguments()
        initUI()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Data loading runs here rather than in onViewCreated, so it is postponed until
        // SupportFragment's lazy-init callback.
        initData()
    }

    override fun showWaiteDialog() {
        // Any dialog already showing is dismissed before the field is overwritten, so only one
        // loading dialog is ever tracked.
        if (mWaiteDialog != null) {
            mWaiteDialog!!.dismiss()
        }
        mWaiteDialog =
            QMUITipDialog.Builder(activity!!)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create()
        mWaiteDialog!!.setCancelable(true)
        if (mWaiteDialog != null) {
            mWaiteDialog!!.show()
        }
    }

    override fun showWaiteDialog(msg: String) {
        if (mWaiteDialog != null) {
            mWaiteDialog!!.dismiss()
        }
        mWaiteDialog = QMUITipDialog.Builder(activity!!)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord(msg)
            .create()
        if (mWaiteDialog != null) {
            mWaiteDialog!!.show()
        }
    }

    override fun hideWaiteDialog() {
        if (null != mWaiteDialog) {
            mWaiteDialog!!.dismiss()
            mWaiteDialog = null
        }
    }

    /**
     * Dismissing first means a loading dialog left open is not kept after the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        hideWaiteDialog()
        super.onDestroy()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
    }

    protected fun injectEr(vm: BaseViewModel) {
        // Each ApiError posted while this fragment's lifecycle is active is unpacked into
        // onError(type, error).
        vm.apiError.observe(this, Observer { e: ApiError ->
            onError(
                e.type,
                e.error
            )
        })
    }

    protected open fun onError(type: Int, e: Throwable) {}

    protected abstract fun getLayoutId(): Int
    override fun onSupportInvisible() {
        super.onSupportInvisible()
        // Subscriptions registered under this fragment are removed each time it is hidden, so
        // events are not handled while it is invisible.
        RxBus.default.unSubscribe(this)
    }

    /** 跳转下一页面如果当前任务栈不存在指定Activity实例， 则新建并放在任务栈顶，如果存在，呼出它之上任务栈中所有Activity实例（任务栈顶），复用该Activity实例  */
    fun readyGoThenKill(clazz: Class<*>) {
        val intent = Intent(activity, clazz)
        // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing instance of the target;
        // the current activity is then finished.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        requireActivity().finish()
    }

    private var mWaiteDialog: QMUITipDialog? = null
}
