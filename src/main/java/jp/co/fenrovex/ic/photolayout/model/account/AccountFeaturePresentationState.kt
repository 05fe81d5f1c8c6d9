/*
 * Bundles the three UI decisions returned by AccountFeatureGate.make. initial is a getter, so each
 * read builds a new instance, with server content hidden and protected actions suppressed.
 */
package jp.co.fenrovex.ic.photolayout.model.account

data class AccountFeaturePresentationState(
    val canonId: CanonIdUiPolicy,
    val serverContent: FeatureVisibility,
    val protectedContentPolicy: CanonIdProtectedActionPolicy,
) {
    companion object {
        val initial: AccountFeaturePresentationState
            get() = AccountFeaturePresentationState(
                canonId = CanonIdUiPolicy.initial,
                serverContent = FeatureVisibility.Hidden,
                protectedContentPolicy = CanonIdProtectedActionPolicy.Suppress,
            )
    }
}
