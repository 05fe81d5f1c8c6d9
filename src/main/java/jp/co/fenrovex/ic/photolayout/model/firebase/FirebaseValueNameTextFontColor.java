/*
 * Defines the fixed set of text font color choices, each tied to a lowercase string (snake_case
 * for compound names such as light_green) that getValue returns. The first entry carries the
 * string for the unused case.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * テキストフォントカラー(名前別)
 */
public enum FirebaseValueNameTextFontColor {
    /** 未使用 */
    TextFontColorUnuse("unuse"),

    /** 黄色 */
    TextFontColorYellow("yellow"),
    /** 薄緑 */
    TextFontColorLightGreen("light_green"),
    /** 緑 */
    TextFontColorGreen("green"),
    /** 薄水色 */
    TextFontColorLightBlue("light_blue"),
    /** 水色 */
    TextFontColorBlue("blue"),
    /** 紫 */
    TextFontColorPurple("purple"),
    /** 桃 */
    TextFontColorPink("pink"),
    /** 赤 */
    TextFontColorRed("red"),
    /** 橙 */
    TextFontColorOrange("orange"),
    /** こげ茶色 */
    TextFontColorCocoa("cocoa"),
    /** 黒 */
    TextFontColorBlack("black"),
    /** 灰色 */
    TextFontColorGray("gray"),
    /** 淡い灰色 */
    TextFontColorLightGray("light_gray"),
    /** 白 */
    TextFontColorWhite("white"),

    /** 淡い緑 */
    TextFontColorPastelGreen("pastel_green"),
    /** 淡い水色 */
    TextFontColorPastelBlue("pastel_blue"),
    /** 淡い紫 */
    TextFontColorPastelPurple("pastel_purple"),
    /** 淡い桃 */
    TextFontColorPastelPink("pastel_pink"),
    /** 黄土色 */
    TextFontColorOcher("ocher"),
    /** 深緑 */
    TextFontColorDeepGreen("deep_green"),
    /** 濃紺 */
    TextFontColorDeepBlue("deep_blue"),
    /** 濃紫 */
    TextFontColorDeepPurple("deep_purple"),
    /** 深い茶色 */
    TextFontColorDarkBrown("dark_brown"),
    /** 茶色 */
    TextFontColorBrown("brown");

    /**
     * Built once from values() when the enum class loads, so getEntries returns the same read-only
     * list in declaration order on every call instead of a fresh array.
     */
    private static final EnumEntries<FirebaseValueNameTextFontColor> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static EnumEntries<FirebaseValueNameTextFontColor> getEntries() {
        return $ENTRIES;
    }

    /**
     * Set only by the constructor and final, so each constant's string never changes at run time.
     */
    private final String value;
    private FirebaseValueNameTextFontColor(String value) {
        this.value = value;
    }

    /**
     * パラメータ値を取得する。
     *
     * @return パラメータ値
     */
    public final String getValue() {
        return this.value;
    }
}
