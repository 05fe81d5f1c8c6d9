/*
 * Decides whether the EULA, usage-data survey, age-verification and notification prompts should be
 * shown, and reads the bundled text those prompts use. getContent picks a locale-specific asset
 * path for each text type, or falls back to CloudLinkTerm. getVersion takes the integer on the
 * text's last line. The EULA and survey checks compare that integer with a version saved in
 * Preferences, so a prompt comes back only when its bundled text carries a higher version.
 */
package jp.co.fenrovex.ic.photolayout.model.util

import android.content.Context
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.extensions.compareVersionWith
import jp.co.fenrovex.ic.photolayout.extensions.getJSONFrom
import jp.co.fenrovex.ic.photolayout.model.application.AgreementValues
import jp.co.fenrovex.ic.photolayout.model.application.AppLanguageService
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.cloudlink.CloudLinkTerm
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalytics

class TextFileUtils {

    companion object {

        /**
         * Offset from the end of the split lines. A value of 1 selects the last line, which is
         * where getVersion expects the version number.
         */
        const val VERSION_LINE_FROM_LAST = 1

        /**
         * The path is built from the type plus the localized LocaleIdentifer string and read
         * through getJSONFrom. CLOUD_LINK_EULA has no path, so the elvis falls back to
         * CloudLinkTerm.getTerms. isOnCloudLink matters only on that fallback.
         */
        fun getContent(context: Context, type: TextFileType, isOnCloudLink: Boolean = false): String {
            var path: String? = when(type) {
                TextFileType.EULA -> "eula/Eula_" + context.getString(R.string.LocaleIdentifer) + ".txt"
                TextFileType.USAGE_DATA_COLLECT_AGREEMENT -> "survey/Survey_" + context.getString(R.string.LocaleIdentifer) + ".txt"
                TextFileType.CLOUD_LINK_EULA -> null // use CloudLinkTerm...
            }
            return path?.let { context.assets.getJSONFrom(it) } ?: CloudLinkTerm.getTerms(isOnCloudLink)
        }

        /**
         * Null or empty text gives 0. Otherwise the text is split on "\n" and the last line is
         * parsed. For example, "Terms...\n3" gives 3. A non-numeric last line gives 0, and so does
         * a trailing newline, because it leaves an empty last line.
         */
        fun getVersion(text: String?): Int {
            if (text.isNullOrEmpty()) {
                return 0
            }

            val lines = text.split("\n")

            if (lines.isNotEmpty()) {
                return lines[lines.size - VERSION_LINE_FROM_LAST].toIntOrNull() ?: 0
            }
            return 0
        }

        /**
         * The result depends only on the South Korea region flag from AppLanguageService.
         */
        fun isNeedDisplayAgeVerification(context: Context): Boolean {
            val appLanguageService = AppLanguageService.getInstance()
            if (appLanguageService.isSouthKoreaRegion) {
                return true
            }
            return false
        }

        /**
         * With no stored launch version (a first launch), the result is true. Otherwise the EULA
         * is considered only when the fixed app version compares as 1 against the stored launch
         * version; every other comparison result returns false.
         */
        fun isNeedDisplayEula(context: Context): Boolean {
            val appVersion = "4.4.0"
            val pref = Preferences.getInstance(context)
            val recentLaunchVersion = pref.loadString(PreferenceKeys.RECENT_LAUNCH_VERSION)
            if (recentLaunchVersion.isEmpty()) {
                return true
            }
            if (appVersion.compareVersionWith(recentLaunchVersion) == 1) {
                // A missing or non-numeric saved EULA version returns true. Otherwise the bundled
                // EULA's last-line version must exceed it. For example, saved 2 with a file ending
                // in 3 gives true, and a file ending in 2 gives false.
                pref.loadString(PreferenceKeys.RECENT_DISPLAY_EULA_VERSION).toIntOrNull()?.let {
                    val recentEulaVersion = it
                    val currentEulaVersion = getVersion(getContent(context, TextFileType.EULA))
                    if (currentEulaVersion > recentEulaVersion) {
                        return true
                    }
                    return false
                }?:run { return true}
            } else {
                return false
            }
        }

        /**
         * While analytics is available, an Unknown agreement forces the survey. Otherwise the
         * survey shows when the saved version is missing, non-numeric or lower than the survey
         * text's last-line version. When analytics is unavailable, the agreement is reset to
         * Unknown and false is returned, so the survey is requested again once analytics becomes
         * available.
         */
        fun isNeedDisplaySurvey(context: Context): Boolean {
            if (FirebaseAnalytics.isAvailable()) {
                if (FirebaseAnalytics.shared.getAgreement(context) == AgreementValues.Unknown) {
                    return true
                }
                Preferences.getInstance(context).loadString(PreferenceKeys.RECENT_DISPLAY_SURVEY_VERSION).toIntOrNull()?.let {
                    val recentSurveyVersion = it
                    val currentSurveyVersion = getVersion(getContent(context, TextFileType.USAGE_DATA_COLLECT_AGREEMENT))
                    if (currentSurveyVersion > recentSurveyVersion) {
                        return true
                    }
                    return false
                }?:run { return true}
            }
            // tbd. FirebaseAnalyticsが無効時の処理はこれでいいのか・・・
            FirebaseAnalytics.shared.setAgreement(context, AgreementValues.Unknown)
            return false
        }

        /**
         * Returns true whenever analytics is available. Otherwise it stores an Unknown
         * notification agreement and returns false.
         */
        fun isNeedDisplayPostNotification(context: Context): Boolean {
            return when (FirebaseAnalytics.isAvailable()) {
                true -> { true }
                false -> {
                    // tbd. FirebaseAnalyticsが無効時の処理はこれでいいのか・・・
                    FirebaseAnalytics.shared.setPostNotificationAgreement(context, AgreementValues.Unknown)
                    false
                }
            }
        }
    }
}
