/*
 * Holds one visibility setting for each of four account features: about, login, account info and
 * logout.
 */
package jp.co.fenrovex.ic.photolayout.model.account

data class CanonIdUiPolicy(
    val about: FeatureVisibility,
    val login: FeatureVisibility,
    val accountInfo: FeatureVisibility,
    val logout: FeatureVisibility
) {
    companion object {
        /**
         * Starting value with all four features set to Hidden.
         */
        val initial: CanonIdUiPolicy = CanonIdUiPolicy(
            about = FeatureVisibility.Hidden,
            login = FeatureVisibility.Hidden,
            accountInfo = FeatureVisibility.Hidden,
            logout = FeatureVisibility.Hidden
        )
    }
}
