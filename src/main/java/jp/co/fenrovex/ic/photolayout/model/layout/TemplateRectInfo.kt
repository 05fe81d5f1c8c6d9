/*
 * Holds a template slot's rotation and shape name, which can be carried by Gson field names, Java
 * serialization and Parcel. The shape name is resolved against the template shapes from
 * ShapeResourceManager and kept in a transient cache. After any round trip that cache starts empty
 * and is filled again by the next getPath or preloadShape call.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.graphics.Path
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import com.google.gson.annotations.SerializedName
import jp.co.fenrovex.ic.photolayout.model.resource.ClippingShape
import jp.co.fenrovex.ic.photolayout.model.resource.ShapeResourceManager
import jp.co.fenrovex.ic.photolayout.model.resource.ShapeType

data class TemplateRectInfo(
    @field:SerializedName("rotationDegree")
    var rotationDegree: Float = 0f,
    @field:SerializedName("shape")
    var shape: String = ""
) : Parcelable, Serializable {
    @Transient
    private var cachedShape: ClippingShape? = null

    /**
     * Resolves the shape once and reuses it; a miss is not cached, so an unknown name searches the
     * list again on every call and yields null.
     */
    fun getPath(rect: RectF): Path? {
        val model = cachedShape ?: run {
            val shapes = ShapeResourceManager.getShapes(ShapeType.TEMPLATE)
            val match = shapes.firstOrNull { it.shapeName == shape }
            if (match != null) cachedShape = match
            match
        }
        return model?.getTemplateBezierPath(rect)
    }

    /**
     * Fills the cache before drawing; when no shape matches, any earlier cached value is left as
     * it was.
     */
    fun preloadShape() {
        val shapes = ShapeResourceManager.getShapes(ShapeType.TEMPLATE)
        shapes.firstOrNull { it.shapeName == shape }?.let { cachedShape = it }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(rotationDegree)
        dest.writeString(shape)
    }

    class Creator : Parcelable.Creator<TemplateRectInfo> {
        override fun createFromParcel(parcel: Parcel): TemplateRectInfo {
            // Reads in the same order writeToParcel writes, and the !! holds for parcels written
            // there because shape is non-null.
            return TemplateRectInfo(parcel.readFloat(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TemplateRectInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TemplateRectInfo> = Creator()
    }
}
