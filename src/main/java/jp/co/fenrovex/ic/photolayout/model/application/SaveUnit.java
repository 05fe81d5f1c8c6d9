/*
 * Scopes under which a setting is saved: shared by the whole app, kept per printer, or kept per
 * print mode.
 */
package jp.co.fenrovex.ic.photolayout.model.application;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SaveUnit {
    /** アプリ共通 */
    APPLICATION,
    /** プリンタ単位 */
    PRINTER,
    /** プリントモード単位 */
    PRINT_MODE;

    public static EnumEntries<SaveUnit> getEntries() { return $ENTRIES; }
    private static final EnumEntries<SaveUnit> $ENTRIES = EnumEntriesKt.enumEntries(values());

}
