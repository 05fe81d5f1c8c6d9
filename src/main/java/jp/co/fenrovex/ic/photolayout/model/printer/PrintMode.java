package jp.co.fenrovex.ic.photolayout.model.printer;

import C.j_2;

public enum PrintMode {
    photo("photo"),
    collage("collage"),
    shuffle("shuffle"),
    idPhoto("idPhoto"),
    sealSquare("sealSquare"),
    seal8Up("seal8Up"),
    printHistory("printHistory"),
    freeSize("freeSize");

    private static final /* synthetic */ y4.a_2 $ENTRIES = j_2.e(values());
    /**
     * Kept apart from name(): each string equals its constant's name, but renaming a constant
     * leaves getValue() unchanged.
     */
    private final String value;

    private PrintMode(String value) {
        this.value = value;
    }

    public static y4.a_2 getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
