/*
 * Lists the five states the layout editor can be in. Callers can iterate them in declaration order
 * through getEntries.
 */
package jp.co.fenrovex.ic.photolayout.model.layout;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EditorMode {

    DEFAULT_MODE, EDIT_BORDER_MODE,
    PAINT_MODE, BACKGROUND_MODE,
    DRAG_IMAGE_MODE;

    /**
     * Built once from values() when the enum loads, so every call to getEntries returns this same
     * list.
     */
    private static final /* synthetic */ EnumEntries<EditorMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<EditorMode> getEntries() {
        return $ENTRIES;
    }
}
