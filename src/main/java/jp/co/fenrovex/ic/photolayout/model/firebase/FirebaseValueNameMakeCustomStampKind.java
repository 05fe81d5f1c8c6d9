package jp.co.fenrovex.ic.photolayout.model.firebase;

import com.google.android.gms.internal.measurement.b4_2;

import mb.a_2;

/**
 * The constant names use a FileType prefix, but getValue returns only "color", "text" or "edge".
 */
public enum FirebaseValueNameMakeCustomStampKind {
    FileTypeColor("color"),
    FileTypeText("text"),
    FileTypeEdge("edge");

    private static final a_2 $ENTRIES = b4_2.c(values());
    private final String value;

    FirebaseValueNameMakeCustomStampKind(String value) {
        this.value = value;
    }

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
