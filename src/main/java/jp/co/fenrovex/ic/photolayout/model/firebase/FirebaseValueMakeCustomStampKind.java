package jp.co.fenrovex.ic.photolayout.model.firebase;

import bc.a_2;

import app.camera2.c_2;

/**
 * Constants carry a FileType prefix; the logged strings are color, text and edge.
 */
public enum FirebaseValueMakeCustomStampKind {
    FileTypeColor("color"),
    FileTypeText("text"),
    FileTypeEdge("edge");

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    private static final a_2 $ENTRIES = c_2.o(values());
    private final String value;

    FirebaseValueMakeCustomStampKind(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
