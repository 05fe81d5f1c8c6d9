/*
 * Maps twenty-eight paint colors, including an unuse entry and three rainbow variants, to
 * snake_case labels read through getValue; getEntries returns them as a list in declaration order.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FirebaseValueNamePaintColor {
    PaintColorUnuse("unuse"),
    /**
     * Rainbow labels keep a two-digit suffix, "rainbow_01" to "rainbow_03".
     */
    PaintColorRainbow01("rainbow_01"),
    PaintColorRainbow02("rainbow_02"),
    PaintColorRainbow03("rainbow_03"),
    /**
     * From here to "brown" the labels match FirebaseValueNameTextBackgroundColor in the same
     * order, but "yellow" is index 4 here and index 2 there, so map between the two enums by
     * label, not by ordinal.
     */
    PaintColorYellow("yellow"),
    PaintColorLightGreen("light_green"),
    PaintColorGreen("green"),
    PaintColorLightBlue("light_blue"),
    PaintColorBlue("blue"),
    PaintColorPurple("purple"),
    PaintColorPink("pink"),
    PaintColorRed("red"),
    PaintColorOrange("orange"),
    PaintColorCocoa("cocoa"),
    PaintColorBlack("black"),
    PaintColorGray("gray"),
    PaintColorLightGray("light_gray"),
    PaintColorWhite("white"),
    PaintColorPastelGreen("pastel_green"),
    PaintColorPastelBlue("pastel_blue"),
    PaintColorPastelPurple("pastel_purple"),
    PaintColorPastelPink("pastel_pink"),
    PaintColorOcher("ocher"),
    PaintColorDeepGreen("deep_green"),
    PaintColorDeepBlue("deep_blue"),
    PaintColorDeepPurple("deep_purple"),
    PaintColorDarkBrown("dark_brown"),
    PaintColorBrown("brown");

    /**
     * Built once from values(); with 28 constants, the valid indexes for getEntries().get run from
     * 0 to 27.
     */
    private static final EnumEntries<FirebaseValueNamePaintColor> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueNamePaintColor(String value) {
        this.value = value;
    }

    public static EnumEntries<FirebaseValueNamePaintColor> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
