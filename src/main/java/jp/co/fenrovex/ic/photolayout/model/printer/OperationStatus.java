/*
 * Six operation states with no attached data; declaration order fixes the ordinals, from UNKNOWN
 * at 0 to UNSUPPORTED at 5.
 */
package jp.co.fenrovex.ic.photolayout.model.printer;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum OperationStatus {
    UNKNOWN,
    PROCESSING,
    SUCCESS,
    FAILED,
    CANCELED,
    UNSUPPORTED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
