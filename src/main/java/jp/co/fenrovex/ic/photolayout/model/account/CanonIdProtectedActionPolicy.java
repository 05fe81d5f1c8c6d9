/*
 * Enumerates three ways to handle a protected action: prompt for login, continue without login, or
 * suppress it; getEntries returns them in that order.
 */
package jp.co.fenrovex.ic.photolayout.model.account;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum CanonIdProtectedActionPolicy {
    PromptForLogin,
    ContinueWithoutLogin,
    Suppress;

    private static final EnumEntries<CanonIdProtectedActionPolicy> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<CanonIdProtectedActionPolicy> getEntries() {
        return entries;
    }
}
