/*
 * Three connection outcomes, SUCCESS, FAILED and CANCELED, with no data; a cancel is kept apart
 * from a failure so callers can tell them apart.
 */
package jp.co.fenrovex.ic.photolayout.model.network;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum WifiConnectResult {
    SUCCESS,
    FAILED,
    CANCELED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
