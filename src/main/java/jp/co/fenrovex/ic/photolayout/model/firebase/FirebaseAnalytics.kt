/*
 * Holds the app-wide consent for analytics and push notifications, and gates Firebase on it.
 * Consent strings are saved in Preferences. setAnalyticsCollection reads them back into two cached
 * fields. Those fields, together with the region check in isAvailable, decide whether events are
 * logged and whether Firebase collection and messaging auto-init are on. Callers reach the single
 * instance through shared. The timer and counter are simple per-instance measuring helpers.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import jp.co.fenrovex.ic.photolayout.model.account.region.SupportCountryStatus
import jp.co.fenrovex.ic.photolayout.model.application.AgreementValues
import jp.co.fenrovex.ic.photolayout.model.application.AppLanguageService
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication

class FirebaseAnalytics private constructor() {
    private var startTimeMillis: Long = 0
    private var currentCount: Int = 0

    /**
     * Cached copy of the stored consent. It stays Unknown, so isAgree stays false, until
     * setAnalyticsCollection reads Preferences.
     */
    private var agreement: AgreementValues = AgreementValues.Unknown
    private var postNitificatonAgreement: AgreementValues = agreement

    /**
     * Both the region check and the cached consent must pass, so a stored Agree has no effect in a
     * region that fails isAvailable.
     */
    val isAgree: Boolean
        get() = isAvailable() && agreement == AgreementValues.Agree

    val isPostNotificationAgree: Boolean
        get() = isAvailable() && postNitificatonAgreement == AgreementValues.Agree

    fun getAgreement(context: Context): AgreementValues {
        val valueString =
            Preferences.getInstance(context).loadString(PreferenceKeys.ANALYTICS_AGREEMENT)
        return AgreementValues.toEnum(valueString)
    }

    fun getPostNotificationAgreement(context: Context): AgreementValues {
        val valueString =
            Preferences.getInstance(context).loadString(PreferenceKeys.POST_NOTIFICATION_AGREEMENT)
        return AgreementValues.toEnum(valueString)
    }

    companion object {
        val shared: FirebaseAnalytics by lazy { FirebaseAnalytics() }

        /**
         * Recomputed on every call from the current language region and the stored Canon ID
         * support status, so a change in either takes effect without a restart.
         */
        fun isAvailable(): Boolean {
            val chinaRegion: Boolean = AppLanguageService.getInstance().isChinaRegion

            // Canon ID機能対応国か
            val context = SPLApplication.applicationContext()
            // Without an application context, an empty string is passed to fromStoredValue in
            // place of a stored value.
            val storedValue = if (context != null) {
                Preferences.getInstance(context)
                    .loadString(PreferenceKeys.CANON_ID_SUPPORT_COUNTRY_STATUS)
            } else {
                ""
            }
            val status: SupportCountryStatus = SupportCountryStatus.fromStoredValue(storedValue)

            return  (!chinaRegion) && (status == SupportCountryStatus.SUPPORTED)
        }
    }

    fun incrementCount() {
        currentCount++
    }

    /**
     * Events are dropped silently, with nothing queued, when consent is missing or no application
     * context exists.
     */
    fun logEvent(event: FirebaseAnalyticsEvent) {
        if (isAgree) {
            SPLApplication.applicationContext()?.let { context ->
                val firebaseAnalytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(context)
                firebaseAnalytics.logEvent(event.name.value, event.params)
            }
        }
    }

    /**
     * Saves the value and then reapplies it at once, so the Firebase collection flag follows the
     * new agreement.
     */
    fun setAgreement(context: Context, agreement: AgreementValues) {
        Preferences.getInstance(context).save(PreferenceKeys.ANALYTICS_AGREEMENT, agreement.value)
        setAnalyticsCollection(context)
    }

    /**
     * Reloads both consents from Preferences and pushes them to Firebase Analytics and Messaging;
     * call it after either stored agreement changes.
     */
    fun setAnalyticsCollection(context: Context) {
        agreement = getAgreement(context)
        postNitificatonAgreement = getPostNotificationAgreement(context)
        com.google.firebase.analytics.FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(isAgree)
        //Firebase Cloud Messagingの再設定
        FirebaseMessaging.getInstance().setAutoInitEnabled(isPostNotificationAgree)
    }

    /**
     * Only saves the value; the cached field and messaging auto-init change on the next
     * setAnalyticsCollection call.
     */
    fun setPostNotificationAgreement(context: Context, postNitificatonAgreement: AgreementValues) {
        Preferences.getInstance(context).save(PreferenceKeys.POST_NOTIFICATION_AGREEMENT, postNitificatonAgreement.value)
    }

    fun startCount() {
        currentCount = 0
    }

    fun startTimer() {
        startTimeMillis = System.currentTimeMillis()
    }

    /**
     * Returns the count without resetting it; only startCount resets it.
     */
    fun stopCount(): Int {
        return currentCount
    }

    /**
     * Returns the milliseconds since the last startTimer without resetting the start; before any
     * startTimer it measures from 0.
     */
    fun stopTimer(): Long {
        val diff = System.currentTimeMillis() - startTimeMillis
        return diff
    }
}
