/*
 * Lists the three authentication phases of an account, which getEntries returns in declaration
 * order.
 */
package jp.co.fenrovex.ic.photolayout.model.account;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum AuthState {
    LoggedOut,
    LoggingIn,
    LoggedIn;

    private static final EnumEntries<AuthState> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AuthState> getEntries() {
        return entries;
    }
}
