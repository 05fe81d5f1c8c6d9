/*
 * Maps ten background colors, including an unuse entry, to fixed lowercase labels read through
 * getValue, and exposes the constants as a list in declaration order through getEntries.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FirebaseValueNameBackgroundColor {
    BackgroundColorYellow("yellow"),
    BackgroundColorGreen("green"),
    BackgroundColorBlue("blue"),
    BackgroundColorPurple("purple"),
    BackgroundColorPink("pink"),
    BackgroundColorRed("red"),
    BackgroundColorOrange("orange"),
    BackgroundColorBlack("black"),
    BackgroundColorLightGray("light_gray"),
    BackgroundColorUnuse("unuse");

    /**
     * Built once at class initialization from values(), so getEntries returns this same list on
     * every call rather than a fresh array copy.
     */
    private static final EnumEntries<FirebaseValueNameBackgroundColor> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueNameBackgroundColor(String value) {
        this.value = value;
    }

    public static EnumEntries<FirebaseValueNameBackgroundColor> getEntries() {
        return $ENTRIES;
    }

    /**
     * Returns the label, not the constant name: valueOf("yellow") fails, while
     * valueOf("BackgroundColorYellow") succeeds.
     */
    public final String getValue() {
        return this.value;
    }
}
