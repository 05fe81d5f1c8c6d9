package jp.co.fenrovex.ic.photolayout.model.account;

import app.camera2.c_2;

import kotlin.enums.EnumEntries;

/**
 * Reordering these constants changes their ordinal() and the order of values().
 */
public enum CanonIdProtectedActionPolicy {
    PromptForLogin,
    ContinueWithoutLogin,
    Suppress;

    private static final EnumEntries<CanonIdProtectedActionPolicy> entries = c_2.o(values());

    public static EnumEntries<CanonIdProtectedActionPolicy> getEntries() {
        return entries;
    }
}
