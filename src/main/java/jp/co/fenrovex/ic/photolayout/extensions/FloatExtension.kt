/*
 * Converts dp values to pixels by the system display density; at density 2, 8f.px is 16f.
 */
@file:JvmName("FloatExtensionKt")

package jp.co.fenrovex.ic.photolayout.extensions

import android.content.res.Resources

fun getPx(value: Float): Float {
    return Resources.getSystem().displayMetrics.density * value
}

val Float.px: Float
    @JvmName("px")
    get() = getPx(this)
