/*
 * Models a frame placed on the layout: a frame bitmap, two image names, an optional nested
 * ImageItem and a FrameType. The item is Parcelable, and writeToParcel and CREATOR move the names,
 * the ImageItem and the FrameType in one fixed order. The bitmap is never parcelled, so an item
 * rebuilt from a parcel has a null frameImage until something sets it. saveState and restoreState
 * copy the bitmap, both names and the type into a memento and back, but leave imageItem alone.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutItemVisitor

class FrameItem(
    @Transient var frameImage: Bitmap? = null,
    var iconImageName: String,
    var contentImageName: String,
    var imageItem: ImageItem? = null,
    var frameType: FrameType? = null
) : LayoutItem(LayoutItemOrder.Frame), Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a change to one side
     * needs the same change on the other; a null name in the parcel makes the !! throw.
     */
    companion object CREATOR : Parcelable.Creator<FrameItem> {
        override fun createFromParcel(parcel: Parcel): FrameItem {
            return FrameItem(
                iconImageName = parcel.readString()!!,
                contentImageName = parcel.readString()!!,
                imageItem = parcel.readParcelable(FrameItem::class.java.classLoader),
                frameType = parcel.readParcelable(FrameItem::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<FrameItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun accept(visitor: LayoutItemVisitor) {
        visitor.visit(this)
    }

    /**
     * Keeps the same Bitmap reference rather than a pixel copy, and has no imageItem, so restoring
     * never changes the nested image.
     */
    class FrameItemMemento(
        val frameImage: Bitmap?,
        val iconImageName: String,
        val contentImageName: String,
        val frameType: FrameType?
    ) : ILayoutItemMemento

    override fun saveState(): ILayoutItemMemento {
        return FrameItemMemento(frameImage, iconImageName, contentImageName, frameType)
    }

    override fun restoreState(memento: ILayoutItemMemento) {
        // A memento of any other type is ignored and the item keeps its current state.
        if (memento is FrameItemMemento) {
            frameImage = memento.frameImage
            iconImageName = memento.iconImageName
            contentImageName = memento.contentImageName
            frameType = memento.frameType
        }
    }

    /**
     * Each subtype carries a fixed value string that from() matches against to rebuild the type.
     */
    sealed class FrameType(val value: String) : Parcelable {
        object Design : FrameType("design") {
            /**
             * Writes one int that the CREATOR below reads and discards, so the bytes written and
             * read stay equal.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            override fun describeContents(): Int {
                return 0
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Design> = object : Parcelable.Creator<Design> {
                override fun createFromParcel(parcel: Parcel): Design {
                    parcel.readInt()
                    return Design
                }

                override fun newArray(size: Int): Array<Design?> {
                    return arrayOfNulls(size)
                }

            }
        }

        /**
         * Unlike the two singletons, each Download is a separate instance that parcels only its
         * categoryId.
         */
        class Download(val categoryId: String) : FrameType("download") {
            companion object CREATOR : Parcelable.Creator<Download> {
                override fun createFromParcel(parcel: Parcel): Download {
                    return Download(
                        categoryId = parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<Download?> {
                    return arrayOfNulls(size)
                }
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(categoryId)
            }

            override fun describeContents(): Int {
                return 0
            }
        }

        object Custom : FrameType("custom") {
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            override fun describeContents(): Int {
                return 0
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Custom> = object : Parcelable.Creator<Custom> {
                override fun createFromParcel(parcel: Parcel): Custom {
                    parcel.readInt()
                    return Custom
                }

                override fun newArray(size: Int): Array<Custom?> {
                    return arrayOfNulls(size)
                }

            }
        }

        companion object {
            /**
             * Matches value against each subtype's string, for example from("download", "42")
             * gives Download("42") and from("design") gives the Design singleton; any other string
             * gives null.
             */
            fun from(value: String, categoryId: String? = null): FrameType? {
                return when (value) {
                    Design.value -> {
                        Design
                    }

                    Custom.value -> {
                        Custom
                    }

                    // A temporary Download is built only to read its value string, and a null
                    // categoryId is passed on through orEmpty().
                    Download("").value -> {
                        Download(categoryId.orEmpty())
                    }

                    else -> null
                }
            }
        }
    }

    /**
     * Names first, then imageItem, then frameType; createFromParcel depends on this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iconImageName)
        parcel.writeString(contentImageName)
        parcel.writeParcelable(imageItem, flags)
        parcel.writeParcelable(frameType, flags)
    }

    override fun describeContents(): Int {
        return 0
    }
}
