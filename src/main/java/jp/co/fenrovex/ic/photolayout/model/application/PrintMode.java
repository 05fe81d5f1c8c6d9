/*
 * Lists the print modes; each carries a string identical to its constant name, so getValue on
 * idPhoto returns "idPhoto".
 */
package jp.co.fenrovex.ic.photolayout.model.application;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * プリントモード種別
 */
public enum PrintMode {
    /** フォト */
    photo("photo"),
    /** コラージュ */
    collage("collage"),
    /** シャッフル */
    shuffle("shuffle"),
    /** ID写真 */
    idPhoto("idPhoto"),
    /** シール（正方形） */
    sealSquare("sealSquare"),
    /** シール8 */
    seal8Up("seal8Up"),
    /** プリント履歴 */
    printHistory("printHistory"),
    /** フリーサイズ */
    freeSize("freeSize"),
    /** スプリット */
    split("split"),
    /** スナップショット */
    snapshot("snapshot"),
    /** しおり */
    bookmark("bookmark"),
    /** テンプレート */
    template("template");

    /**
     * Created from values() during class setup, after every constant, so getEntries keeps
     * declaration order from photo to template.
     */
    private static final EnumEntries<PrintMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final String value;

    private PrintMode(String value) {
        this.value = value;
    }

    public static EnumEntries<PrintMode> getEntries() { return $ENTRIES; }

    /**
     * Renaming a constant without its string changes name() but not getValue, so code reading
     * getValue is unaffected.
     */
    public final String getValue() { return this.value; }
}
