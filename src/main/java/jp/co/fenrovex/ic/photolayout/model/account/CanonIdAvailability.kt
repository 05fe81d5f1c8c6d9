/*
 * Maps each SupportCountryStatus to one of four availability values; NotRequired has no source
 * status, and only Supported allows login restore.
 */
package jp.co.fenrovex.ic.photolayout.model.account

import jp.co.fenrovex.ic.photolayout.model.account.region.SupportCountryStatus

enum class CanonIdAvailability {
    Supported,
    Unsupported,
    Unresolved,
    NotRequired;

    val canRestoreLogin: Boolean
        get() = this == Supported

    companion object {
        /**
         * The when is exhaustive, so adding a SupportCountryStatus constant stops compilation
         * here.
         */
        fun from(supportCountryStatus: SupportCountryStatus): CanonIdAvailability =
            when (supportCountryStatus) {
                SupportCountryStatus.SUPPORTED -> Supported
                SupportCountryStatus.UNSUPPORTED -> Unsupported
                SupportCountryStatus.UNRESOLVED -> Unresolved
            }
    }
}
