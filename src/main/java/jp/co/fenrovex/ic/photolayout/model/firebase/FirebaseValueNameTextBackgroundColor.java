/*
 * Maps twenty-six text background colors, including unuse and transparent entries, to snake_case
 * labels read through getValue.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FirebaseValueNameTextBackgroundColor {
    TextBgColorUnuse("unuse"),
    /**
     * FirebaseValueNamePaintColor has no "transparent" entry and has three rainbow entries
     * instead; both enums share the colors from "yellow" to "brown".
     */
    TextBgColorTransparent("transparent"),
    /**
     * Index 2 here, but "yellow" is index 4 in FirebaseValueNamePaintColor, so map between the two
     * enums by label, not by ordinal.
     */
    TextBgColorYellow("yellow"),
    TextBgColorLightGreen("light_green"),
    TextBgColorGreen("green"),
    TextBgColorLightBlue("light_blue"),
    TextBgColorBlue("blue"),
    TextBgColorPurple("purple"),
    TextBgColorPink("pink"),
    TextBgColorRed("red"),
    TextBgColorOrange("orange"),
    TextBgColorCocoa("cocoa"),
    TextBgColorBlack("black"),
    TextBgColorGray("gray"),
    TextBgColorLightGray("light_gray"),
    TextBgColorWhite("white"),
    TextBgColorPastelGreen("pastel_green"),
    TextBgColorPastelBlue("pastel_blue"),
    TextBgColorPastelPurple("pastel_purple"),
    TextBgColorPastelPink("pastel_pink"),
    TextBgColorOcher("ocher"),
    TextBgColorDeepGreen("deep_green"),
    TextBgColorDeepBlue("deep_blue"),
    TextBgColorDeepPurple("deep_purple"),
    TextBgColorDarkBrown("dark_brown"),
    TextBgColorBrown("brown");

    /**
     * Built once at class initialization; the 26 constants give valid getEntries indexes from 0 to
     * 25.
     */
    private static final EnumEntries<FirebaseValueNameTextBackgroundColor> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueNameTextBackgroundColor(String value) {
        this.value = value;
    }

    public static EnumEntries<FirebaseValueNameTextBackgroundColor> getEntries() {
        return $ENTRIES;
    }

    /**
     * Returns the label, for example "light_gray" for TextBgColorLightGray; valueOf expects the
     * constant name instead.
     */
    public final String getValue() {
        return this.value;
    }
}
