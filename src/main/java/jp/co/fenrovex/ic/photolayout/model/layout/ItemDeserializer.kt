/*
 * Rebuilds a LayoutItem from the object with type and item fields that ItemSerializer writes,
 * using the type name to pick the concrete class. A FrameItem's bitmap is not part of the JSON.
 * After the fields are read, the bitmap is loaded again from frame resources for design frames or
 * through CustomItemManager for custom frames.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FrameItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.Frame
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.FrameResource

/**
 * LayoutItem用 Gsonデシリアライザ
 */
internal class ItemDeserializer : JsonDeserializer<LayoutItem> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): LayoutItem {
        val jsonObject = json.asJsonObject
        // The type must be the exact simple class name that ItemSerializer stored; renaming
        // ImageItem or FrameItem makes earlier saved JSON fall into the unknown-type exception.
        val type = jsonObject.get("type").asString
        val itemElement = jsonObject.get("item")
        return when (type) {
            "ImageItem" -> context.deserialize<ImageItem>(itemElement, ImageItem::class.java)
            "FrameItem" -> {
                val frameItem = context.deserialize<FrameItem>(
                    itemElement,
                    FrameItem::class.java
                )
                // フレーム画像はJSONに含まれないため種別ごとに読み込み直す
                val bitmap = when (frameItem.frameType) {
                    // Design frames are looked up by the item's icon and content image names, with
                    // an empty string as Frame's first argument.
                    FrameItem.FrameType.Design -> FrameResource.getFrameBitmap(
                        Frame(
                            "",
                            frameItem.iconImageName,
                            frameItem.contentImageName
                        )
                    )

                    // A custom frame that fails to load leaves frameImage null instead of failing
                    // deserialization.
                    FrameItem.FrameType.Custom -> CustomItemManager.getInstance()
                        .loadFrame(frameItem.contentImageName)?.image
                }

                frameItem.apply {
                    frameImage = bitmap
                }
            }

            else -> throw IllegalStateException("Unknown type: $type")
        }
    }
}
