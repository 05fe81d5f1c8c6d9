package jp.co.fenrovex.ic.photolayout.model.account;

import app.camera2.c_2;

import kotlin.enums.EnumEntries;

/**
 * Declaration order fixes ordinal values; reordering changes ordinal() and values() order.
 */
public enum AuthState {
    LoggedOut,
    LoggingIn,
    LoggedIn;

    private static final EnumEntries<AuthState> entries = c_2.o(values());

    public static EnumEntries<AuthState> getEntries() {
        return entries;
    }
}
