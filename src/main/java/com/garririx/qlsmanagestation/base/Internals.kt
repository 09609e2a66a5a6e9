/*
 * Builds explicit Intents aimed at one activity or service class, copies the caller's key/value
 * pairs into their extras, and then starts or stops that component. Every start and stop helper
 * goes through createIntent, which passes the pairs to fillIntentArguments only when there are
 * some. fillIntentArguments walks the pairs in order and picks the Intent.putExtra overload by
 * each value's runtime type, so a later pair with the same key replaces an earlier one.
 */
package com.garririx.qlsmanagestation.base

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * Intent building behind the startActivity / startService / intentFor helpers in ExtentMethod.kt.
 * Public because those helpers are inline.
 */
object Internals {

    /**
     * The Intent names the class directly, so it reaches exactly that component; an empty pair
     * array gives an Intent with no extras at all.
     */
    fun <T> createIntent(ctx: Context, clazz: Class<out T>, params: Array<out Pair<String, Any?>>): Intent {
        val intent = Intent(ctx, clazz)
        if (params.isNotEmpty()) fillIntentArguments(intent, params)
        return intent
    }

    // From a context that is not an activity the new activity needs its own task.
    fun internalStartActivity(
        ctx: Context,
        activity: Class<out Activity>,
        params: Array<out Pair<String, Any?>> = emptyArray()
    ) {
        val intent = createIntent(ctx, activity, params)
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }

    /**
     * The result comes back to act's onActivityResult tagged with requestCode, which is how the
     * caller tells this request apart from others.
     */
    fun internalStartActivityForResult(
        act: Activity,
        activity: Class<out Activity>,
        requestCode: Int,
        params: Array<out Pair<String, Any?>>
    ) {
        act.startActivityForResult(createIntent(act, activity, params), requestCode)
    }

    /**
     * Returns the ComponentName of the service that was started, or null when no such service
     * exists.
     */
    fun internalStartService(ctx: Context, service: Class<out Service>, params: Array<out Pair<String, Any?>>): ComponentName? =
        ctx.startService(createIntent(ctx, service, params))

    /**
     * Returns true only if a running service matching the Intent was stopped; extras play no part
     * in that match.
     */
    fun internalStopService(ctx: Context, service: Class<out Service>, params: Array<out Pair<String, Any?>>): Boolean =
        ctx.stopService(createIntent(ctx, service, params))

    /**
     * Puts each pair as an extra of the matching type. A type an Intent cannot carry throws
     * IllegalArgumentException naming the key.
     */
    @Suppress("UNCHECKED_CAST")
    private fun fillIntentArguments(intent: Intent, params: Array<out Pair<String, Any?>>) {
        for ((key, value) in params) {
            // Branch order matters: String is tested before CharSequence, Bundle before
            // Parcelable, and object arrays before Serializable, because a value of the earlier
            // type also matches the later one and would take the wrong overload.
            when (value) {
                // A null value matches no typed branch, so the cast picks an overload; a null is
                // stored under the key, and the extra is present but reads back as null.
                null -> intent.putExtra(key, null as Serializable?)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is CharSequence -> intent.putExtra(key, value)
                is Float -> intent.putExtra(key, value)
                is Double -> intent.putExtra(key, value)
                is Char -> intent.putExtra(key, value)
                is Short -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Byte -> intent.putExtra(key, value)
                is Bundle -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
                is IntArray -> intent.putExtra(key, value)
                is LongArray -> intent.putExtra(key, value)
                is FloatArray -> intent.putExtra(key, value)
                is DoubleArray -> intent.putExtra(key, value)
                is BooleanArray -> intent.putExtra(key, value)
                is ByteArray -> intent.putExtra(key, value)
                is CharArray -> intent.putExtra(key, value)
                is ShortArray -> intent.putExtra(key, value)
                is Array<*> -> when {
                    // isArrayOf checks the array's declared element type, not its contents:
                    // arrayOf("a") goes in as a String array, while an Array<Any> holding strings
                    // falls through to the Serializable branch.
                    value.isArrayOf<String>() -> intent.putExtra(key, value as Array<String?>)
                    value.isArrayOf<CharSequence>() -> intent.putExtra(key, value as Array<CharSequence?>)
                    value.isArrayOf<Parcelable>() -> intent.putExtra(key, value as Array<Parcelable?>)
                    else -> intent.putExtra(key, value as Serializable)
                }
                is Serializable -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException("Intent extra $key has unsupported type ${value.javaClass.name}")
            }
        }
    }
}
