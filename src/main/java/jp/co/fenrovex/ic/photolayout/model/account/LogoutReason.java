package jp.co.fenrovex.ic.photolayout.model.account;

import app.camera2.c_2;

import kotlin.enums.EnumEntries;

/**
 * Declaration order fixes ordinals; reordering changes ordinal() and values() order.
 */
public enum LogoutReason {
    USER_INITIATED,
    LOGIN_CANCELLED;

    private static final EnumEntries<LogoutReason> entries = c_2.o(values());

    public static EnumEntries<LogoutReason> getEntries() {
        return entries;
    }
}
