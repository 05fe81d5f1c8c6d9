/*
 * Models the stored three-state result of the country-support check. The string values are what
 * get persisted, and UNRESOLVED means no decision is known.
 */
package jp.co.fenrovex.ic.photolayout.model.account.region

/**
 * 国/地域サポート判定の状態
 */
enum class SupportCountryStatus(val value: String) {
    SUPPORTED("supported"),
    UNSUPPORTED("unsupported"),
    UNRESOLVED("unresolved");

    /**
     * True only for SUPPORTED and UNSUPPORTED.
     */
    val isResolved: Boolean
        get() = when (this) {
            SUPPORTED, UNSUPPORTED -> true
            UNRESOLVED -> false
        }

    companion object {
        /**
         * 国/地域サポートの解決結果からステータスを作成する
         */
        fun fromIsSupportedCountry(isSupportedCountry: Boolean): SupportCountryStatus {
            return if (isSupportedCountry) {
                SUPPORTED
            } else {
                UNSUPPORTED
            }
        }

        /**
         * 保存された永続化値からステータスを復元する
         */
        fun fromStoredValue(storedValue: String?): SupportCountryStatus {
            // A null stored value is compared as an empty string, which matches no entry. Matching
            // is exact and case-sensitive, so "Supported" or null both give UNRESOLVED.
            return entries.firstOrNull { it.value == (storedValue ?: "") }
                ?: UNRESOLVED
        }
    }
}
