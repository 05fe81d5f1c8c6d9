/*
 * Classifies a firmware version as OUTDATED, NEWEST or UNKNOWN; getEntries() returns a list built
 * once from values().
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum FirmVersionStatus {
    OUTDATED,
    NEWEST,
    UNKNOWN;

    private static final EnumEntries<FirmVersionStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<FirmVersionStatus> getEntries() {
        return $ENTRIES;
    }
}
