package jp.co.fenrovex.ic.photolayout.model.layout

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A width and height, e.g. of paper areas in paper.json (keys width and height) or of an image
 * handed between screens in a bundle.
 */
@Parcelize
data class Size(
    @SerializedName("width")
    val width: Float,
    @SerializedName("height")
    val height: Float
) : Parcelable {
    constructor(width: Int, height: Int) : this(width.toFloat(), height.toFloat())
}
