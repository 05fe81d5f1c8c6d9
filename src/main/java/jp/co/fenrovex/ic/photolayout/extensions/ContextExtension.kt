/*
 * Helpers on Context for this app's own package. One looks up the authority of its FileProvider
 * from the package manager, one opens a URL through a view intent, and two turn a drawable or
 * string resource name into an ID, giving 0 when nothing matches.
 */
package jp.co.fenrovex.ic.photolayout.extensions

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.FileProvider
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog

/**
 * fileProvider authority取得
 */
fun Context.getFileProviderAuthorities(): String {
    // The component is FileProvider itself in this package, so the manifest must declare that
    // exact class; otherwise getProviderInfo throws NameNotFoundException.
    return with(ComponentName(this, FileProvider::class.java) ) {
        this@getFileProviderAuthorities!!.packageManager!!.getProviderInfo(
            this, PackageManager.GET_META_DATA
        ).authority;
    }
}

/**
 * 外部ブラウザでページ表示
 */
fun Context.openExternalBrowser(url: String) {
    // Failures such as no app handling the URI are caught and logged instead of propagating.
    try {
        // 外部ブラウザ起動
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).run {
            startActivity(this)
        }
    } catch (e: Exception) {
        DebugLog.out(e)
    }
}

/**
 * リソースファイル名からドローブルIDを取得。取得できない場合 0
 */
@SuppressLint("DiscouragedApi")
fun Context.resIdDrawableByName(resIdName: String): Int {
    return resources!!.getIdentifier(resIdName, "drawable", this.packageName);
}

/**
 * リソースファイル名からStringID取得。取得できない場合 0
 */
@SuppressLint("DiscouragedApi")
fun Context.resIdStringByName(resIdName: String): Int {
    return resources!!.getIdentifier(resIdName, "string", this.packageName);
}
