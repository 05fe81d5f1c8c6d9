/*
 * A snapshot of account status held by AccountStateStore. initial starts logged out, with
 * canonIdAvailability Unresolved, not busy and no error.
 */
package jp.co.fenrovex.ic.photolayout.model.account

data class AccountState(
    val authState: AuthState,
    val canonIdAvailability: CanonIdAvailability,
    val isBusy: Boolean,
    val lastError: AccountError?,
) {
    companion object {
        val initial = AccountState(
            authState = AuthState.LoggedOut,
            canonIdAvailability = CanonIdAvailability.Unresolved,
            isBusy = false,
            lastError = null,
        )
    }
}
