/*
 * A layout item wrapping a ResourceTemplate entry. It loads the template bitmap through the
 * application context, reports no hits, and parcels itself by writing only the template's enum
 * name.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.drawable.BitmapDrawable
import android.os.Parcel
import android.os.Parcelable

import jp.co.fenrovex.ic.photolayout.model.layout.ImageRect
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutItemVisitor
import jp.co.fenrovex.ic.photolayout.ui.ResourceTemplate
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication

class TemplateItem(private val templateResource: ResourceTemplate) : LayoutItem(LayoutItemOrder.Template),
    Parcelable {

    var focusRect: ImageRect? = null

    override fun accept(visitor: LayoutItemVisitor) {
        visitor.visit(this)
    }

    fun getTemplateImage(): Bitmap? {
        // Returns null when there is no application context, or when the drawable is not a
        // BitmapDrawable, such as a vector drawable.
        return (SPLApplication.applicationContext()?.getDrawable(templateResource.templateResourceId) as? BitmapDrawable)?.bitmap
    }

    fun getTemplateName(): String = templateResource.resourceName

    override fun hitTest(point: PointF): Boolean {
        // Always false, so hit testing never picks the template.
        return false
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // Only the enum name is written. createFromParcel rebuilds the item with valueOf,
            // which throws IllegalArgumentException for an unknown name. focusRect is not written
            // and comes back null.
            writeString(templateResource.name)
        }
    }

    companion object CREATOR : Parcelable.Creator<TemplateItem> {
        override fun createFromParcel(parcel: Parcel): TemplateItem {
            return with(parcel) {
                TemplateItem(ResourceTemplate.valueOf(readString()!!))
            }
        }

        override fun newArray(size: Int): Array<TemplateItem?> {
            return arrayOfNulls(size)
        }
    }
}
