/*
 * Four adjustable image properties as plain constants; they carry no amounts, only which property
 * is meant.
 */
package jp.co.fenrovex.ic.photolayout.model.photo;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum ColorAdjustment {
    BRIGHTNESS,
    CONTRAST,
    SATURATION,
    TEMPERATURE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
