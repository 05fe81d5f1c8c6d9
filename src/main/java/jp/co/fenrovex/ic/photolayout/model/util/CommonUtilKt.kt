/*
 * Looks up the installed app's PackageInfo once per call through one private helper, and returns
 * its package name, version name or version code, falling back to empty text or zero; isMatch
 * tests a whole string against a character set.
 */
package jp.co.fenrovex.ic.photolayout.model.util

import android.content.pm.PackageInfo
import android.content.pm.PackageManager

import java.util.regex.Pattern

import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication

fun getApplicationPackageName(): String {
    val packageInfo = getPackageInfo() ?: return ""
    return packageInfo.packageName
}

fun getApplicationVersion(): String {
    val packageInfo = getPackageInfo() ?: return ""
    return packageInfo.versionName
}

fun getApplicationVersionCode(): Long =
    getPackageInfo()?.longVersionCode ?: 0

/**
 * Returns null when the application context is missing or the lookup throws; the throwable is
 * logged.
 */
private fun getPackageInfo(): PackageInfo? {
    val context = SPLApplication.applicationContext()
    val pm = context?.packageManager

    return context?.let {
        try {
            pm?.getPackageInfo(
                it.packageName,
                PackageManager.PackageInfoFlags.of(0)
            )
        } catch (e: Throwable) {
            DebugLog.out(e)
            null
        }
    }
}

fun isMatch(str: String?, regex: String?): Boolean =
    if (str != null && regex != null) {
        // The argument becomes a bracket class, so "0-9" accepts "123" but not "12a", and the +
        // rejects an empty string.
        Pattern.compile("^[" + regex + "]+$").matcher(str).matches()
    } else {
        false
    }
