/*
 * Names the four image adjustments (brightness, contrast, saturation, color temperature) and
 * exposes them as a Kotlin EnumEntries list in declaration order.
 */
package jp.co.fenrovex.ic.photolayout.model.layout;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum AdjustImageConfig {
    BRIGHTNESS,
    CONTRAST,
    SATURATION,
    COLOR_TEMPERATURE;

    public static EnumEntries<AdjustImageConfig> getEntries() {
        return entries;
    }

    private static final EnumEntries<AdjustImageConfig> entries;

    static {
        entries = EnumEntriesKt.enumEntries(values());
    }
}
