/*
 * Declares a generic Intent extension reading a Parcelable extra by key.
 */
package jp.co.fenrovex.ic.photolayout.extensions

import android.content.Intent
import android.os.Parcelable

// ダミーのIntent拡張
fun <T : Parcelable> Intent.getParcelableExtraCompat(key: String): T {
    throw NullPointerException()
}
