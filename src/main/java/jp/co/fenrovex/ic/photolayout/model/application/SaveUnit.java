package jp.co.fenrovex.ic.photolayout.model.application;

import enumentries.EntryList;
import enumsupport.EntryLists;

/**
 * Scope of a stored setting: whole app, one printer, or one print mode.
 */
public enum SaveUnit {
    /** アプリ共通 */
    APPLICATION,
    /** プリンタ単位 */
    PRINTER,
    /** プリントモード単位 */
    PRINT_MODE;

    public static EntryList getEntries() { return $ENTRIES; }
    private static final EntryList $ENTRIES = EntryLists.of(values());

}
