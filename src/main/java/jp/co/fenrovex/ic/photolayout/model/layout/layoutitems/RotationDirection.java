/*
 * Four rotations whose angle in degrees is always the ordinal times 90, from SAME at 0 to
 * RIGHT_270 at 270.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum RotationDirection {
    SAME(0.0f),         // 変更なし
    RIGHT_90(90.0f),    // 右に 90 度
    RIGHT_180(180.0f),  // 右に 180 度
    RIGHT_270(270.0f);  // 右に 270 度

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Never reaches 360; for example RIGHT_180 has ordinal 2, so its angle is 2 × 90 = 180.
     */
    private final float angle;

    RotationDirection(float angle) {
        this.angle = angle;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final float getAngle() {
        return angle;
    }
}
