/*
 * Turns a raw support flag into a three-state value.
 */
package jp.co.fenrovex.ic.photolayout.model.account.region

import java.util.Locale

enum class CheckSupportCountrySupport {
    SUPPORTED,
    UNSUPPORTED,
    UNKNOWN;

    companion object {
        /**
         * Matching ignores case, so "TRUE" gives SUPPORTED; null or any other text gives UNKNOWN.
         */
        fun from(raw: String?): CheckSupportCountrySupport =
            when (raw?.lowercase(Locale.ROOT)) {
                "true" -> SUPPORTED
                "false" -> UNSUPPORTED
                else -> UNKNOWN
            }
    }
}
