package jp.co.fenrovex.ic.photolayout.model.firebase;

import com.google.android.gms.internal.measurement.b4_2;

import mb.a_2;

/**
 * Unlike the border thickness set, "unuse" comes first here, so ordinal 1 is "+10" and ordinal 11
 * is "0". Ordinals do not line up between the two enums.
 */
public enum FirebaseValueNamePaintThickness {
    PaintThicknessUnuse("unuse"),
    PaintThicknessP10("+10"),
    PaintThicknessP9("+9"),
    PaintThicknessP8("+8"),
    PaintThicknessP7("+7"),
    PaintThicknessP6("+6"),
    PaintThicknessP5("+5"),
    PaintThicknessP4("+4"),
    PaintThicknessP3("+3"),
    PaintThicknessP2("+2"),
    PaintThicknessP1("+1"),
    PaintThickness0("0");

    private static final a_2 $ENTRIES = b4_2.c(values());
    private final String value;

    FirebaseValueNamePaintThickness(String value) {
        this.value = value;
    }

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
