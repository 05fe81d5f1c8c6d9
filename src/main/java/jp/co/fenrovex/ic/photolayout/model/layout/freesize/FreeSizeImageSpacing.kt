/*
 * Maps the spacing names used in JSON through Gson to the fixed pixel gap placed between laid-out
 * photos.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.freesize

import com.google.gson.annotations.SerializedName

enum class FreeSizeImageSpacing(val value: String) {
    @SerializedName("narrow")
    NARROW("narrow"),

    @SerializedName("standard")
    STANDARD("standard");

    val pixels: Float
        get() = when (this) {
            NARROW -> 12f
            STANDARD -> 50f
        }

    companion object {
        /**
         * A null or unrecognised string falls back to STANDARD, so lookup never fails.
         */
        fun toEnum(str: String?): FreeSizeImageSpacing =
            entries.firstOrNull { it.value == str } ?: STANDARD
    }
}
