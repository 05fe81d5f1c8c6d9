/*
 * Gathers the app's outgoing links: intents for its settings screen, store pages and a companion
 * printing app, choice of server URLs, a scrape of the latest published version from a store page,
 * and the in-app review flow. Each operation goes through the application context from
 * SPLApplication. Most of them return quietly, or return false, when that context is missing or
 * when starting an activity throws. If any installed app handles the staging scheme,
 * existURLScheme switches the firmware and FAQ URLs to other hosts. The store version lookup runs
 * its network call on the IO dispatcher and falls back to 0.0.0 on any failure.
 */
package jp.co.fenrovex.ic.photolayout.model.application

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import com.google.android.play.core.review.ReviewManagerFactory
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import jp.co.fenrovex.ic.photolayout.extensions.compareVersionWith
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ApplicationLink {

    const val URL_SCHEME_SPL = "jp.co.fenrovex.ic.photolayout"
    private const val URL_SCHEME_FIRMUP_DUMMY = "spl-staging-firmup://"
    const val FILE_PROVIDER = "jp.co.fenrovex.ic.photolayout.fileprovider"
    private const val STORE_URL_SPL = "market://details?id=jp.co.fenrovex.ic.photolayout"
    private const val URL_SCHEME_CPIS = "canonij1photos://"
    private const val STORE_URL_CPIS = "market://details?id=jp.co.fenrovex.bsd.ad.pixmaprint"
    private const val CPIS_PACKAGE_NAME = "jp.co.fenrovex.bsd.ad.pixmaprint"
    private const val CPIS_CLASS_NAME = "jp.co.fenrovex.bsd.ad.pixmaprint.EulaActivity"

    /**
     * Reports whether any installed activity resolves an intent with this action and URI, using
     * MATCH_ALL to widen the query past the default filter. Returns false when there is no
     * context.
     */
    private fun existURLScheme(action: String, url: String?): Boolean {
        val context = SPLApplication.applicationContext() ?: return false
        val intentAction = Intent(action, Uri.parse(url))
        val packageManager = context.packageManager
        val resolveInfo = packageManager.queryIntentActivities(
            intentAction,
            PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_ALL.toLong())
        )
        return resolveInfo.isNotEmpty()
    }

    private fun openAppStore(urlStr: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlStr))
            // NEW_TASK is required because the activity is started from the application context,
            // not from an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            SPLApplication.applicationContext()?.startActivity(intent)
        } catch (ex: Exception) {
            DebugLog.out(ex)
        }
    }

    /**
     * The store counts as unavailable whenever the current default locale's country is CN.
     */
    val isAppStoreSupported: Boolean
        get() {
            return !AppLanguageService.getInstance().isChinaRegion
        }

    fun openAppSetting() {
        try {
            val context = SPLApplication.applicationContext() ?: return
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", context.packageName, null)
            intent.data = uri
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (ex: Exception) {
            DebugLog.out(ex)
        }
    }

    fun openAppStoreSPL() {
        openAppStore(STORE_URL_SPL)
    }

    fun canOpenCPIS(): Boolean {
        // Looks for an ACTION_SEND_MULTIPLE handler of the companion app's scheme. openCPIS itself
        // targets an explicit class and does not depend on this resolution.
        return existURLScheme(Intent.ACTION_SEND_MULTIPLE, URL_SCHEME_CPIS)
    }

    /**
     * Shares JPEG URIs with an explicit activity of the companion app and grants it read access to
     * them. Returns false only when building or starting the intent throws. A null context skips
     * the start but still yields true.
     */
    fun openCPIS(files: ArrayList<Uri>): Boolean {
        try {
            val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            intent.type = "image/jpeg"
            intent.putExtra(Intent.EXTRA_STREAM, files)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setClassName(CPIS_PACKAGE_NAME, CPIS_CLASS_NAME)
            SPLApplication.applicationContext()?.startActivity(intent)
        } catch (ex: Exception) {
            DebugLog.out(ex)
            return false
        }
        return true
    }

    fun openAppStoreCPIS() {
        openAppStore(STORE_URL_CPIS)
    }

    /**
     * Base URL of the firmware server (tests point it at a stand-in).
     */
    var firmupServerBaseURL = "https://gdlp01.c-wss.com"

    /**
     * An installed handler for the staging scheme selects the alternative host. Otherwise the path
     * is appended to firmupServerBaseURL.
     */
    val firmupServerURL: String
        get() {
            if (existURLScheme(Intent.ACTION_VIEW, URL_SCHEME_FIRMUP_DUMMY)) {
                return "https://pdisp12.c-wss.com/rmds/ic/firmware/selphy_urltable.xml"
            }
            return "$firmupServerBaseURL/rmds/ic/firmware/selphy_urltable.xml"
        }

    val faqURL: String
        get() {
            if (existURLScheme(Intent.ACTION_VIEW, URL_SCHEME_FIRMUP_DUMMY)) {
                return "https://ssw.imgrp.canon/app/faq.html?app=spl"
            }
            return "https://ssw.imaging-saas.canon/app/faq.html?app=spl"
        }

    /**
     * Base URL of the app store whose page getLatestAppStoreVersion reads (tests point it at a
     * stand-in).
     */
    var appStoreBaseURL = "https://play.google.com"

    /**
     * Returns the highest version found on the store page, or 0.0.0 when the request fails or the
     * page contains none.
     */
    suspend fun getLatestAppStoreVersion(): String {
        // Extracts every "[Ver.x.y.z]" version number from the store page
        val parseAction = { text: String ->
            Regex("(?<=\\[Ver\\.)(\\d+\\.\\d+\\.\\d+)(?=])")
                .findAll(text).toList()
        }
        // The lookarounds keep only the digits, so "[Ver.2.5.1]" yields 2.5.1. Starting from 0.0.0
        // lets the first match that compareVersionWith ranks higher replace it.
        var ret = "0.0.0"
        try {
            // The blocking HTTP read runs on Dispatchers.IO. An exception there, including an
            // error status that makes inputStream throw, is caught by the outer handler and leaves
            // ret at 0.0.0.
            val httpStoreVersions: List<MatchResult> = withContext(Dispatchers.IO) {
                val requestUrl =
                    URL("$appStoreBaseURL/store/apps/details?id=jp.co.fenrovex.ic.photolayout&hl=en")
                val connection = requestUrl.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                val stream = connection.inputStream
                val body = BufferedReader(InputStreamReader(stream)).use { reader ->
                    reader.readText()
                }
                val result = parseAction(body)
                return@withContext result
            }
            try {
                httpStoreVersions.takeIf { it.isNotEmpty() }?.let { matchResults ->
                    for (result in matchResults) {
                        val checkVersion = result.value
                        // A candidate replaces ret only when ret compares lower, so for matches
                        // 1.2.0 then 1.1.9 the result stays 1.2.0.
                        if (ret.compareVersionWith(checkVersion) < 0) {
                            ret = checkVersion
                        }
                    }
                }
            } catch (ex: Exception) {
                DebugLog.out(ex)
            }
        } catch (ex: Exception) {
            DebugLog.out(ex)
        }
        return ret
    }

    /**
     * Calls the callback once in each outcome: after the launched flow completes, after a failed
     * request, or at once when the store is unsupported. Without an application context the
     * callback is never called.
     */
    fun storeReview(activity: Activity, callback: (() -> Unit)? = null) {
        if (isAppStoreSupported) {
            SPLApplication.applicationContext()?.let {
                // Uses the returned context itself when its applicationContext is null.
                val context = it.applicationContext ?: it
                val manager = ReviewManagerFactory.create(context)

                manager.requestReviewFlow().addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val reviewInfo = task.result
                        // The completion listener logs success without looking at the task's
                        // outcome, so it means only that the flow finished.
                        manager.launchReviewFlow(activity, reviewInfo)
                            .addOnCompleteListener { _ ->
                                DebugLog.outObjectMethod(
                                    0,
                                    ApplicationLink,
                                    "storeReview",
                                    "success"
                                )
                                callback?.invoke()
                            }
                    } else {
                        DebugLog.outObjectMethod(
                            0,
                            ApplicationLink,
                            "storeReview",
                            "failed"
                        )
                        callback?.invoke()
                    }
                }
            }
        } else {
            DebugLog.outObjectMethod(
                0,
                ApplicationLink,
                "storeReview",
                "unsupported"
            )
            callback?.invoke()
        }
    }
}
