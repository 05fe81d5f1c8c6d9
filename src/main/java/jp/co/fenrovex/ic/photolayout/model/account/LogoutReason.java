/*
 * Names why a logout happened, either started by the user or caused by a cancelled login;
 * AccountFacade.completeLogout takes one of these.
 */
package jp.co.fenrovex.ic.photolayout.model.account;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum LogoutReason {
    USER_INITIATED,
    LOGIN_CANCELLED;

    private static final EnumEntries<LogoutReason> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<LogoutReason> getEntries() {
        return entries;
    }
}
