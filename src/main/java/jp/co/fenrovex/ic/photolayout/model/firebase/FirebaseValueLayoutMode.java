/*
 * Layout mode values that FirebaseExtensionKt returns for a print mode, one for each PrintMode
 * case it lists except printHistory, which maps to null. Two strings differ from their constant
 * names: LayoutModeSnapshot gives "snap_a_shot" and LayoutModeTemplate gives "layout". Any new
 * mapped print mode needs a constant here.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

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

    public static EnumEntries<FirebaseValueLayoutMode> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries<FirebaseValueLayoutMode> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueLayoutMode(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
