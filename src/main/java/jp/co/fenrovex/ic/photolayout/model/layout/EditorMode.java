package jp.co.fenrovex.ic.photolayout.model.layout;

import C.j_2;

public enum EditorMode {

    DEFAULT_MODE, EDIT_BORDER_MODE,
    PAINT_MODE, BACKGROUND_MODE,
    DRAG_IMAGE_MODE;

    /**
     * Built once when the class loads, from values(), so it follows declaration order.
     */
    private static final /* synthetic */ y4.a_2 $ENTRIES = j_2.e(values());

    public static y4.a_2 getEntries() {
        return $ENTRIES;
    }
}
