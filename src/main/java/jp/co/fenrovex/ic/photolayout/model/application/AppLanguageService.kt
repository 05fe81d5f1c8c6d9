/*
 * Holds the process-wide language state in a lazily built singleton that records the locale at
 * launch and reads a locale identifier from the app's string resources. The language codes handed
 * to other services are derived from that identifier. updateLanguage runs once in the init block
 * and must run again after a language change. isLanguageChanged detects such a change by comparing
 * the first locale of a new Configuration with the recorded launch locale. The region checks read
 * the current default locale directly, not the recorded one.
 */
package jp.co.fenrovex.ic.photolayout.model.application

import android.content.res.Configuration
import java.util.Locale
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication

class AppLanguageService private constructor() {
    companion object {
        @Volatile private var instance: AppLanguageService? = null

        fun getInstance(): AppLanguageService {
            return instance ?: synchronized(this) {
                instance ?: AppLanguageService().also { instance = it }
            }
        }
    }

    private lateinit var lunchLocale: Locale
    private lateinit var resourceLocaleIdentifier: String
    val defaultLocale = Locale.US

    val isChinaRegion: Boolean
        get() = currentLocale.country == "CN"

    val isSouthKoreaRegion: Boolean
        get() = currentLocale.country == "KR"

    /**
     * Identifiers missing from the table fall back to en-GB, and pt-BR is sent as pt-PT.
     */
    val canonIDUiLanguage: String
        get() = when (resourceLocaleIdentifier) {
            "zh-Hant" -> "zh-TW"
            "zh-Hans" -> "zh-CN"
            "ja" -> "ja-JP"
            "de" -> "de-DE"
            "en" -> "en-GB"
            "es" -> "es-ES"
            "fr" -> "fr-FR"
            "it" -> "it-IT"
            "ko" -> "ko-KR"
            "tr" -> "tr-TR"
            "ru" -> "ru-RU"
            "pt-BR" -> "pt-PT"
            "uk" -> "uk-UA"
            else -> "en-GB"
        }

    val cloudLinkLanguage: String
        get() = if (resourceLocaleIdentifier == "pt-BR") {
            "pt"
        } else {
            resourceLocaleIdentifier
        }

    val currentLocale: Locale
        get() = Locale.getDefault()

    init {
        /* インスタンス作成 */
        updateLanguage()    /* 初回起動時の言語設定 */
    }

    fun isLanguageChanged(newConfig: Configuration): Boolean {
        val locale = newConfig.locales.get(0)
        // Only the language part is compared, so a change of country alone, such as en-US to
        // en-GB, reports no change.
        if (this.lunchLocale.language != locale.language) {
            /* 言語変更通知 */
            return true
        }
        return false
    }

    fun updateLanguage() {
        this.lunchLocale = Locale.getDefault()
        // The identifier is set only when an application context exists, and the lateinit getters
        // that read it need this to have happened at least once.
        SPLApplication.applicationContext()?.let {
            this.resourceLocaleIdentifier = it.getString(R.string.LocaleIdentifer)
        }
    }
}
