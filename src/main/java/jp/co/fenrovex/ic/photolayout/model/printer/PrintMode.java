/*
 * Names the eight print modes, each paired with a string that matches the constant's own name;
 * getValue reads that string and getEntries lists the modes in order.
 */
package jp.co.fenrovex.ic.photolayout.model.printer;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PrintMode {
    photo("photo"),
    collage("collage"),
    shuffle("shuffle"),
    idPhoto("idPhoto"),
    sealSquare("sealSquare"),
    seal8Up("seal8Up"),
    printHistory("printHistory"),
    freeSize("freeSize");

    private static final /* synthetic */ EnumEntries<PrintMode> $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Final and set only in the constructor, so a mode's string never changes.
     */
    private final String value;

    private PrintMode(String value) {
        this.value = value;
    }

    public static EnumEntries<PrintMode> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
