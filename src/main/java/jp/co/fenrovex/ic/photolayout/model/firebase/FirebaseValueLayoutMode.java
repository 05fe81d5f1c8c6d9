package jp.co.fenrovex.ic.photolayout.model.firebase;

import bc.a_2;

import app.camera2.c_2;

/**
 * There is no constant for print history, so getFirebaseValue(PrintMode) returns null for it. The
 * template mode logs "layout".
 */
public enum FirebaseValueLayoutMode {
    LayoutModePhoto("photo"),
    LayoutModeCollage("collage"),
    LayoutModeIdPhoto("id_photo"),
    LayoutModeShuffle("shuffle"),
    LayoutMode8upSeal("8up_seal"),
    LayoutModeSquareSeal("square_seal"),
    LayoutModeFreeSize("free_size"),
    LayoutModeSplit("split"),
    LayoutModeSnapshot("snap_a_shot"),
    LayoutModeTemplate("layout"),
    LayoutModeBookmark("bookmark");

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    private static final a_2 $ENTRIES = c_2.o(values());
    private final String value;

    FirebaseValueLayoutMode(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
