/*
 * Lists the two kinds of calendar cells, weekday labels and dates. getEntries() returns the Kotlin
 * entries list, built once from values().
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CalendarItemType {
    DAY_OF_WEEK,
    DAY_OF_MONTH;

    private static final EnumEntries<CalendarItemType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<CalendarItemType> getEntries() {
        return $ENTRIES;
    }
}
