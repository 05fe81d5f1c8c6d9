/*
 * Named palette of twenty-four opaque colors. The ten names it shares with BackgroundColorList
 * carry identical RGB values, but the two enums are separate types with different ordinals, so
 * converting between them has to go by name or color value, not by position.
 */
package jp.co.fenrovex.ic.photolayout.model.util;

import android.graphics.Color;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

/**
 * 色一覧です。
 *
 */
public enum ListColor {

    YELLOW(Color.rgb(250, 235, 106)),
    LIGHT_GREEN(Color.rgb(185, 207, 60)),
    GREEN(Color.rgb(101, 172, 104)),
    LIGHT_BLUE(Color.rgb(146, 221, 247)),
    BLUE(Color.rgb(31, 69, 134)),
    PURPLE(Color.rgb(130, 78, 152)),
    PINK(Color.rgb(200, 59, 138)),
    RED(Color.rgb(198, 30, 49)),
    ORANGE(Color.rgb(237, 139, 74)),
    COCOA(Color.rgb(112, 86, 73)),
    BLACK(Color.rgb(0, 0, 0)),
    GRAY(Color.rgb(119, 119, 119)),
    LIGHT_GRAY(Color.rgb(175, 175, 175)),
    WHITE(Color.rgb(255, 255, 255)),

    /**
     * The second group follows the first fourteen constants, so its ordinals run from 14 to 23,
     * and inserting a color anywhere shifts every later ordinal.
     */
    PASTEL_GREEN(Color.rgb(213, 229, 164)),
    PASTEL_BLUE(Color.rgb(202, 233, 236)),
    PASTEL_PURPLE(Color.rgb(199, 174, 213)),
    PASTEL_PINK(Color.rgb(237, 200, 207)),
    OCHER(Color.rgb(185, 124, 35)),
    DEEP_GREEN(Color.rgb(46, 91, 41)),
    DEEP_BLUE(Color.rgb(15, 35, 96)),
    DEEP_PURPLE(Color.rgb(69, 53, 118)),
    DARK_BROWN(Color.rgb(80, 50, 41)),
    BROWN(Color.rgb(116, 48, 49)),
    ;

    /**
     * カラーコード
     * Int型で保持されるカラーコード
     */
    private final int color;

    /**
     * カラーコード
     */
    public final int getColor() {
        return this.color;
    }

    /**
     * ListColor列挙型エントリ
     */
    public static EnumEntries<ListColor> getEntries() {
        return $ENTRIES;
    }

    /**
     * コンストラクタ
     * @param color カラーコード
     */
    ListColor(int color) {
        this.color = color;
    }

    /**
     * This is built once from values(), so entry order equals declaration order.
     */
    private static final EnumEntries<ListColor> $ENTRIES = EnumEntriesKt.enumEntries(values());

}
