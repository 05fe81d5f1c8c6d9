/*
 * Wraps each LayoutItem in an envelope of the form {"type": simple class name, "item": the item's
 * own serialization}. Reading dispatches on "type" and hands "item" to the Gson context as
 * ImageItem or FrameItem. For a FrameItem it also sets frameImage by loading the bitmap from the
 * source chosen by frameType. Any other type string raises JsonParseException.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.serialization

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import jp.co.fenrovex.ic.photolayout.model.layout.CustomItemManager
import jp.co.fenrovex.ic.photolayout.model.layout.FrameProvider
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FrameItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FrameItem.FrameType
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem
import jp.co.fenrovex.ic.photolayout.model.resource.Frame
import jp.co.fenrovex.ic.photolayout.model.resource.FrameResource
import jp.co.fenrovex.ic.photolayout.model.util.ImageUtil

/**
 * type に基づいて以下の item のデシリアライズを行うためのTypeAdapter
 * ImageItem
 * FrameItem
 */
class LayoutItemsAdapter : JsonDeserializer<LayoutItem>, JsonSerializer<LayoutItem> {

  companion object {
    private const val KEY_TYPE: String = "type"
    private const val KEY_ITEM: String = "item"
  }

  /**
   * JSON文字列からLayoutItemデータへデシリアライズします。
   *
   * @param json デシリアライズ元のJSON
   * @param typeOfT デシリアライズ対象型
   * @param context デシリアライズの文脈
   * @return LayoutItem
   */
  override fun deserialize(
    json: JsonElement,
    typeOfT: Type,
    context: JsonDeserializationContext
  ): LayoutItem {
    val jsonObject = json.asJsonObject
    val type = jsonObject.get(KEY_TYPE).asString
    val itemJson = jsonObject.get(KEY_ITEM)

    // typeに応じて各クラスに変換
    return when (type) {
      "ImageItem" -> {
        context.deserialize<ImageItem>(itemJson, ImageItem::class.java)
      }
      "FrameItem" -> {
        context.deserialize<FrameItem>(itemJson, FrameItem::class.java).apply {
          // Design frames rebuild a Frame from the icon and content image names. Custom frames
          // load by content name through CustomItemManager. Download frames resolve a file path
          // from the category id and content name. Any other frame type ends with a null image.
          frameImage = when (frameType) {
            FrameType.Design -> {
              // デザインフレームの場合
              FrameResource.getFrameBitmap(Frame("", iconImageName, contentImageName))
            }
            FrameType.Custom -> {
              // カスタムフレームの場合
              CustomItemManager.getInstance().loadFrame(contentImageName)?.image
            }
            is FrameType.Download -> {
              val frameImagePath =
                FrameProvider.getInstance().getFrameImagePath((frameType as FrameType.Download).categoryId, contentImageName)
              // A null or empty path leaves frameImage null instead of trying to read a file.
              if (frameImagePath.isNullOrEmpty()) {
                null
              } else {
                ImageUtil.loadBitmapFromFile(frameImagePath)
              }
            }
            else -> null
          }
        }
      }
      else -> {
        // Only the two names written by serialize are accepted.
        throw JsonParseException("Unknown type: $type")
      }
    }
  }

  /**
   * LayoutItemからJSONデータへシリアライズします。
   *
   * @param layoutItem シリアライズ元のLayoutItem
   * @param typeOfSrc 対象の型
   * @param context シリアライズの文脈
   * @return JsonElement
   */
  override fun serialize(
    layoutItem: LayoutItem,
    typeOfSrc: Type,
    context: JsonSerializationContext
  ): JsonElement {
    val jsonObject = JsonObject().apply {
      // The simple class name must equal the strings matched in deserialize, so renaming ImageItem
      // or FrameItem makes saved JSON unreadable.
      addProperty(KEY_TYPE, layoutItem.javaClass.simpleName)
    }

    jsonObject.add(KEY_ITEM, context.serialize(layoutItem))
    return jsonObject
  }
}
