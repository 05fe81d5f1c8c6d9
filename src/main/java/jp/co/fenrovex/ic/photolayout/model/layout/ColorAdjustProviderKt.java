/*
 * Holds the effect filter strings in a fixed order, each an "@adjust lut" command naming a
 * lookup-table image file.
 */
package jp.co.fenrovex.ic.photolayout.model.layout;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class ColorAdjustProviderKt {
    /**
     * Also the last effect entry, at index 9, so both refer to the same string.
     */
    public static final String GRAY_SCALE_FILTER = "@adjust lut Android_09_BlackWhite.png";
    private static final ArrayList<String> EFFECT_CONFIGS = CollectionsKt.arrayListOf(new String[]{
            "@adjust lut Android_00_neutral-lut.png",
            "@adjust lut Android_01_POPArt.png",
            "@adjust lut Android_02_Hefe.png",
            "@adjust lut Android_03_Xpro2.png",
            "@adjust lut Android_04_Crossprocess.png",
            "@adjust lut Android_05_ToyCamera_Cold.png",
            "@adjust lut Android_06_ToyCamera_Warm.png",
            "@adjust lut Android_07_Earlybird.png",
            "@adjust lut Android_08_Sepia.png",
            GRAY_SCALE_FILTER
    });

    /**
     * Returns the shared ArrayList itself, so a caller that modifies it changes it for every other
     * user.
     */
    public static final ArrayList<String> getEFFECT_CONFIGS() {
        return EFFECT_CONFIGS;
    }
}
