/*
 * Three results of a print check; CHECK_OK is itself a constant, so a passing check is reported
 * through this type too.
 */
package jp.co.fenrovex.ic.photolayout.model.printer;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum PrintCheckFailureReason {
    CHECK_OK,
    UNSUPPORTED,
    APP_NOT_INSTALLED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
