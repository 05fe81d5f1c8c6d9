/*
 * Names the two row kinds, header and cell. getEntries() returns the Kotlin entries list, built
 * once from values().
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PrinterInfoItemViewType {
    HEADER,
    CELL;

    private static final EnumEntries<PrinterInfoItemViewType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PrinterInfoItemViewType> getEntries() {
        return $ENTRIES;
    }
}
