/*
 * Kotlin extension helpers shared across screens: short accessors for the context and activity of
 * an Activity or Fragment, typed view lookup, toasts, reified shortcuts that build intents and
 * start or stop activities and services through Internals, RecyclerView setup for
 * BaseQuickAdapter, a parent-position search for expandable multi-item lists, and Gson-based JSON
 * conversion. The functions do not depend on each other. Every Fragment variant except find reads
 * activity!!, so it throws unless the fragment is attached to an activity.
 */
package com.garririx.qlsmanagestation.base

import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.IExpandable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.util.GsonUtil
import com.garririx.qlsmanagestation.widget.GridDividerItemDecoration
import okhttp3.MediaType
import okhttp3.RequestBody

val Activity.ctx: Context
    get() = this
/**
 * Throws when the fragment is not attached, because activity is null then.
 */
val Fragment.ctx: Context
    get() = activity!!
val Activity.act: Activity
    get() = this
val Fragment.act: FragmentActivity
    get() = activity!!

/**
 * T is taken from the caller's expected type and findViewById does no check of its own, so a
 * mismatched T surfaces as a ClassCastException where the result is used.
 */
inline fun <T : View> View.find(id: Int): T = findViewById(id)
inline fun <T : View> Activity.find(id: Int): T = findViewById(id)
/**
 * Returns null instead of throwing when the fragment's view has not been created yet or has
 * already been destroyed.
 */
inline fun <T : View> Fragment.find(id: Int): T? = view?.findViewById<T>(id)
inline fun <T : View> Dialog.find(id: Int): T = findViewById(id)

/**
 * toast
 */
fun Context.toast(msg: Int): Toast {
    // apply shows the toast and still returns it, so callers can keep a handle, for example to
    // cancel it early.
    return Toast.makeText(this, msg, Toast.LENGTH_SHORT).apply {
        show()
    }
}

fun Context.toast(msg: String): Toast {
    return Toast.makeText(this, msg, Toast.LENGTH_SHORT).apply {
        show()
    }
}

fun Context.toastLong(msg: Int): Toast {
    return Toast.makeText(this, msg, Toast.LENGTH_LONG).apply {
        show()
    }
}


fun Context.toastlong(msg: String): Toast {
    return Toast.makeText(this, msg, Toast.LENGTH_LONG).apply {
        show()
    }
}

/**
 * 打开 Activity
 */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    // T is reified, so its class is passed to Internals together with the key-value pairs, which
    // are forwarded unchanged.
    Internals.internalStartActivity(this, T::class.java, params)
}

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) {
    Internals.internalStartActivity(activity!!, T::class.java, params)
}

inline fun <reified T : Activity> Activity.startActivityForResult(requestCode: Int, vararg params: Pair<String, Any?>) {
    Internals.internalStartActivityForResult(this, T::class.java, requestCode, params)
}

inline fun <reified T : Activity> Fragment.startActivityForResult(requestCode: Int, vararg params: Pair<String, Any?>) {
    // Calls the Fragment's own startActivityForResult, so onActivityResult is delivered to this
    // fragment rather than only to its host activity.
    startActivityForResult(Internals.createIntent(activity!!, T::class.java, params), requestCode)
}


/**
 * 打开 Service
 */
inline fun <reified T : Service> Context.startService(vararg params: Pair<String, Any?>): ComponentName? {
    // The ComponentName is whatever Internals returns, passed back without change.
    return Internals.internalStartService(this, T::class.java, params)
}

inline fun <reified T : Service> Fragment.startService(vararg params: Pair<String, Any?>): ComponentName? {
    return Internals.internalStartService(activity!!, T::class.java, params)
}

inline fun <reified T : Service> Context.stopService(vararg params: Pair<String, Any?>): Boolean {
    return Internals.internalStopService(this, T::class.java, params)
}

inline fun <reified T : Service> Fragment.stopService(vararg params: Pair<String, Any?>): Boolean {
    return Internals.internalStopService(activity!!, T::class.java, params)
}

/**
 * T is bounded only by Any, so the intent can target an activity, a service or any other class.
 */
inline fun <reified T : Any> Context.intentFor(vararg params: Pair<String, Any?>): Intent {
    return Internals.createIntent(this, T::class.java, params)
}

inline fun <reified T : Any> Fragment.intentFor(vararg params: Pair<String, Any?>): Intent {
    return Internals.createIntent(activity!!, T::class.java, params)
}

inline fun String.isEmpty(): Boolean {
    return TextUtils.isEmpty(this)
}

/**
 * Gives the list a vertical LinearLayoutManager, optionally a divider, then binds this adapter,
 * and returns the manager so callers can control scrolling.
 */
fun <T, K : BaseViewHolder> BaseQuickAdapter<T, K>.lxBindRecyclerview(recyclerView: RecyclerView, showDivider: Boolean): LinearLayoutManager {
    val linearLayoutManager = LinearLayoutManager(recyclerView.context)
    recyclerView.layoutManager = linearLayoutManager
    if (showDivider) {
        // Each call with showDivider adds another decoration, so binding the same RecyclerView
        // twice draws doubled dividers.
        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL))
    }
    this.bindToRecyclerView(recyclerView)
    return linearLayoutManager
}

/**
 * Same as lxBindRecyclerview, but after binding it also sets R.layout.empty_recyclerview_data,
 * inflated against the recycler view, as the adapter's empty view.
 */
fun <T, K : BaseViewHolder> BaseQuickAdapter<T, K>.lxeBindRecyclerview(recyclerView: RecyclerView, showDivider: Boolean): LinearLayoutManager {
    val linearLayoutManager = LinearLayoutManager(recyclerView.context)
    recyclerView.layoutManager = linearLayoutManager
    if (showDivider) {
        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL))
    }
    this.bindToRecyclerView(recyclerView)
    this.setEmptyView(R.layout.empty_recyclerview_data,recyclerView)
    return linearLayoutManager
}

/**
 * count sets the span count for both GridLayoutManager and GridDividerItemDecoration, so the two
 * stay in step. GridLayoutManager rejects a count below 1.
 */
fun <T, K : BaseViewHolder> BaseQuickAdapter<T, K>.lxBindGridRecyclerview(recyclerView: RecyclerView, count: Int, showDivider: Boolean): GridLayoutManager {
    val linearLayoutManager = GridLayoutManager(recyclerView.context, count)
    recyclerView.layoutManager = linearLayoutManager
    if (showDivider) {
        recyclerView.addItemDecoration(GridDividerItemDecoration(recyclerView.context, count))
    }
    this.bindToRecyclerView(recyclerView)
    return linearLayoutManager
}

fun <T : MultiItemEntity, K : BaseViewHolder> BaseMultiItemQuickAdapter<T, K>.getItemParentPosition(position: Int, item: MultiItemEntity): Int {
    // -1 is RecyclerView's no-position value and is passed straight through.
    if (position == -1) {
        return -1
    }
    // Non-expandable items get Int.MAX_VALUE, so any expandable row above them with a level of 0
    // or more counts as their parent.
    val type = if (item is IExpandable<*>) {
        item.level
    } else {
        Int.MAX_VALUE
    }

    when (type) {
        -1 -> {
            return -1
        }
        0 -> {
            // A level-0 item is its own top-level parent.
            return position
        }
        else -> {
            // Example: with data [A level 0, B level 1, C level 2] and position 2 for C, type is
            // 2. C fails level <= 1, B at index 1 passes, so 1 is returned. The walk starts at
            // position itself, and an expandable item never matches itself because its level is
            // above type - 1.
            var temp: Int
            var entity: MultiItemEntity
            temp = position
            // walk upwards until an expandable item of a lower level is found
            while (temp >= 0) {
                // position must be a valid index into data; a larger value throws here.
                entity = data[temp]
                if (entity is IExpandable<*>) {
                    if (entity.level >= 0 && entity.level <= type - 1) {
                        return temp
                    }
                }
                temp--
            }
            // Also reached for negative levels other than -1, because no level can be both >= 0
            // and <= type - 1 then.
            return -1
        }
    }
}

fun Any.toJson(): String {
    // Serializes through the shared GsonUtil.gson instance, so its configuration applies to every
    // call.
    return GsonUtil.gson.toJson(this)
}

fun Any.toJsonRequest(): RequestBody {
    // The body carries the same JSON text as toJson, labelled as application/json in UTF-8.
    return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.gson.toJson(this))
}
