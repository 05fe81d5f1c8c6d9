/*
 * Maps eleven layout modes to snake_case labels read through getValue; getEntries lists them in
 * declaration order.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FirebaseValueNameLayoutMode {
    LayoutModePhoto("photo"),
    LayoutModeCollage("collage"),
    LayoutModeIdPhoto("id_photo"),
    LayoutModeShuffle("shuffle"),
    /**
     * The only label here that starts with a digit.
     */
    LayoutMode8upSeal("8up_seal"),
    LayoutModeSquareSeal("square_seal"),
    LayoutModeFreeSize("free_size"),
    LayoutModeSplit("split"),
    /**
     * Name and label differ here: LayoutModeSnapshot gives "snap_a_shot" and LayoutModeTemplate
     * gives "layout", so search by label, not by constant name.
     */
    LayoutModeSnapshot("snap_a_shot"),
    LayoutModeTemplate("layout"),
    LayoutModeBookmark("bookmark");

    private static final EnumEntries<FirebaseValueNameLayoutMode> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueNameLayoutMode(String value) {
        this.value = value;
    }

    public static EnumEntries<FirebaseValueNameLayoutMode> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
