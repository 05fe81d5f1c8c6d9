/*
 * Derives what the account-related UI may show from an AccountState. make combines three pure
 * mappings, each keyed on canonIdAvailability, into one AccountFeaturePresentationState. Only the
 * CanonIdUiPolicy mapping also reads authState, and it does so only when availability is
 * Supported; every other availability value falls back to CanonIdUiPolicy.initial.
 */
package jp.co.fenrovex.ic.photolayout.model.account

object AccountFeatureGate {
    private fun makeCanonIdUiPolicy(state: AccountState): CanonIdUiPolicy {
        return when (state.canonIdAvailability) {
            CanonIdAvailability.Supported -> when(state.authState) {
                // When logged in, the first two slots are hidden and the last two are visible;
                // CanonIdUiPolicy's parameter order decides what each slot controls.
                AuthState.LoggedIn -> CanonIdUiPolicy(
                    FeatureVisibility.Hidden,
                    FeatureVisibility.Hidden,
                    FeatureVisibility.Visible,
                    FeatureVisibility.Visible,
                )
                // LoggingIn is treated like LoggedOut, so the first pair stays visible until
                // authState becomes LoggedIn.
                AuthState.LoggedOut, AuthState.LoggingIn -> CanonIdUiPolicy(
                    FeatureVisibility.Visible,
                    FeatureVisibility.Visible,
                    FeatureVisibility.Hidden,
                    FeatureVisibility.Hidden,
                )
            }
            CanonIdAvailability.Unsupported,
            CanonIdAvailability.Unresolved,
            CanonIdAvailability.NotRequired -> CanonIdUiPolicy.initial
        }
    }
    private fun makeProtectedContentPolicy(state: AccountState): CanonIdProtectedActionPolicy {
        return when (state.canonIdAvailability) {
            CanonIdAvailability.Supported -> CanonIdProtectedActionPolicy.PromptForLogin
            CanonIdAvailability.Unsupported,
            CanonIdAvailability.NotRequired -> CanonIdProtectedActionPolicy.ContinueWithoutLogin
            // Unresolved maps to Suppress, which is the same value
            // AccountFeaturePresentationState.initial uses.
            CanonIdAvailability.Unresolved -> CanonIdProtectedActionPolicy.Suppress
        }
    }
    private fun makeServerContentVisibility(state: AccountState): FeatureVisibility {
        return when (state.canonIdAvailability) {
            CanonIdAvailability.Supported,
            CanonIdAvailability.Unsupported,
            CanonIdAvailability.NotRequired -> FeatureVisibility.Visible
            // Server content is hidden only while availability is Unresolved; every resolved value
            // shows it.
            CanonIdAvailability.Unresolved -> FeatureVisibility.Hidden
        }
    }
    fun make(state: AccountState): AccountFeaturePresentationState {
        val canonIdPolicy = makeCanonIdUiPolicy(state)
        val serverContentVisibility = makeServerContentVisibility(state)
        val protectedContentPolicy = makeProtectedContentPolicy(state)
        return AccountFeaturePresentationState(
            canonId = canonIdPolicy,
            serverContent = serverContentVisibility,
            protectedContentPolicy = protectedContentPolicy,
        )
    }
}
