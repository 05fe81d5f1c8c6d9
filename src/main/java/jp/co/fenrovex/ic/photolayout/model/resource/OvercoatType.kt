/*
 * Enumerates the overcoat patterns with their stored string, thumbnail drawable and label string.
 * getResourceName supplies the three-digit number that OvercoatResource places in binary and image
 * file names. That number matches the one in each thumbnail's drawable name.
 */
package jp.co.fenrovex.ic.photolayout.model.resource

import jp.co.fenrovex.ic.photolayout.R

enum class OvercoatType(val value: String, val icon: Int, val label: Int) {
    IntensiveLine("IntensiveLine", R.drawable.oc_001_thmb, R.string.gl_Setting_Overcoat_Intensive_Line),
    Snow("Snow", R.drawable.oc_002_thmb, R.string.gl_Setting_Overcoat_Snow),
    Star("Star", R.drawable.oc_003_thmb, R.string.gl_Setting_Overcoat_Star),
    Heart("Heart", R.drawable.oc_004_thmb, R.string.gl_Setting_Overcoat_Heart),
    HeartRotate("HeartRotate", R.drawable.oc_005_thmb, R.string.gl_Setting_Overcoat_Heart_Rotate),
    Flower("Flower", R.drawable.oc_006_thmb, R.string.gl_Setting_Overcoat_Flower),
    Footprints("Footprints", R.drawable.oc_007_thmb, R.string.gl_Setting_Overcoat_Footprints);

    /**
     * The when is exhaustive, so a new entry must get a number here or compilation fails; the
     * number must also match existing asset names.
     */
    fun getResourceName(): String {
        return when (this) {
            IntensiveLine -> "001"
            Snow -> "002"
            Star -> "003"
            Heart -> "004"
            HeartRotate -> "005"
            Flower -> "006"
            Footprints -> "007"
        }
    }

    companion object {
        /**
         * Exact, case-sensitive match on value; null or unknown strings give null.
         */
        fun toEnum(value: String?): OvercoatType? {
            return entries.find { it.value == value }
        }
    }
}
