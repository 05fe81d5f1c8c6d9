/*
 * Fixed palette of ten background colors, each holding an opaque packed color int built by
 * Color.rgb. getEntries exposes the colors in declaration order.
 */
package jp.co.fenrovex.ic.photolayout.model.util;

import android.graphics.Color;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum BackgroundColorList {
    YELLOW(Color.rgb(250, 235, 106)),
    GREEN(Color.rgb(101, 172, 104)),
    BLUE(Color.rgb(31, 69, 134)),
    PURPLE(Color.rgb(130, 78, 152)),
    PINK(Color.rgb(200, 59, 138)),
    RED(Color.rgb(198, 30, 49)),
    ORANGE(Color.rgb(237, 139, 74)),
    BLACK(Color.rgb(0, 0, 0)),
    LIGHT_GRAY(Color.rgb(175, 175, 175)),
    WHITE(Color.rgb(255, 255, 255)),
    ;

    private final int color;

    BackgroundColorList(int color) {
        this.color = color;
    }

    public final int getColor() {
        return color;
    }

    public static EnumEntries<BackgroundColorList> getEntries() {
        return $ENTRIES;
    }

    /**
     * This is built once from values() when the class is initialised, so list positions match the
     * order of the constants above.
     */
    private static final EnumEntries<BackgroundColorList> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
