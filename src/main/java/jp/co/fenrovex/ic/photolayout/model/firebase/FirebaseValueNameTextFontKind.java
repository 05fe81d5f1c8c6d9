package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * テキストフォント種別(名前別)
 */
public enum FirebaseValueNameTextFontKind {
    /** 未使用 */
    TextFontKindUnuse("unuse"),

    /** Helvetica */
    TextFontKindHelvetica("helvetica"),
    /** Helvetica */
    TextFontKindHelveticaBold("helvetica_bold"),
    /** Helvetica */
    TextFontKindHelveticaOblique("helvetica_oblique"),
    /** Helvetica */
    TextFontKindHelveticaBoldOblique("helvetica_bold_oblique"),

    /** Snell 筆記 */
    TextFontKindSnellRoundhand("snell-roundhand"),
    /** Snell 筆記 Bold */
    TextFontKindSnellRoundhandBold("snell-roundhand_bold"),

    /** Courier New */
    TextFontKindCourier("courier"),
    /** Courier New */
    TextFontKindCourierBold("courier_bold"),
    /** Courier New */
    TextFontKindCourierOblique("courier_oblique"),
    /** Courier New */
    TextFontKindCourierBoldOblique("courier_bold_oblique"),

    /** Noteworthy */
    TextFontKindNoteworthyBold("noteworthy_bold"),
    /** Noteworthy */
    TextFontKindNoteworthyLight("noteworthy_light"),

    /** ROBOTO角ゴシック */
    TextFontKindSansSerif("sans-serif"),
    /** ROBOTO角ゴシック */
    TextFontKindSansSerifBold("sans-serif_bold"),
    /** ROBOTO角ゴシック */
    TextFontKindSansSerifOblique("sans-serif_oblique"),

    /** Dancing Script Reglar */
    TextFontKindCursive("cursive"),
    /** Dancing Script Reglar */
    TextFontKindCursiveBold("cursive_bold"),
    /** Dancing Script Reglar */
    TextFontKindCursiveOblique("cursive_oblique"),

    /** Courier New,Courier10P,Lion */
    TextFontKindMonospace("monospace"),
    /** Courier New,Courier10P,Lion */
    TextFontKindMonospaceBold("monospace_bold"),
    /** Courier New,Courier10P,Lion */
    TextFontKindMonospaceOblique("monospace_oblique"),

    /** Comic Sans MS,Comic Book(Omega3Japan),Cartoon Blocks */
    TextFontKindCasual("casual"),
    /** Comic Sans MS,Comic Book(Omega3Japan),Cartoon Blocks */
    TextFontKindCasualBold("casual_bold"),
    /** Comic Sans MS,Comic Book(Omega3Japan),Cartoon Blocks */
    TextFontKindCasualOblique("casual_oblique")
    ;

    /**
     * Built once from values() in declaration order. A new constant changes the position of every
     * later one.
     */
    private static final EnumEntries<FirebaseValueNameTextFontKind> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static EnumEntries<FirebaseValueNameTextFontKind> getEntries() {
        return $ENTRIES;
    }

    /**
     * The style suffix is joined with an underscore while the base name keeps its hyphen. For
     * example, "snell-roundhand" plus bold gives "snell-roundhand_bold" and "sans-serif" plus
     * oblique gives "sans-serif_oblique". Keep this spelling exactly, since getValue returns it
     * unchanged.
     */
    private final String value;
    private FirebaseValueNameTextFontKind(String value) {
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
