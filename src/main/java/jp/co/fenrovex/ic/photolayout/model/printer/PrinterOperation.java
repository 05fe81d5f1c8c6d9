/*
 * Eight printer operations with no attached data, from SEARCH to WIFI_CONNECTION; getEntries and
 * ordinals follow declaration order.
 */
package jp.co.fenrovex.ic.photolayout.model.printer;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum PrinterOperation {
    SEARCH,
    PRINT,
    FIRMUP,
    REFRESH,
    CHANGE_PASSWORD,
    CHANGE_NAME,
    COLLECT_DEVICE_INFO,
    WIFI_CONNECTION;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
