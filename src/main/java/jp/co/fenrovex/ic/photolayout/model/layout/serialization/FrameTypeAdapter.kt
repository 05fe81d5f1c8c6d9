/*
 * Converts a FrameType to and from a JSON object holding a "type" string, plus a "categoryId" only
 * for Download frames. Reading passes both values to FrameType.from, and a null result raises
 * IllegalArgumentException.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.serialization

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FrameItem.FrameType

/**
 * FrameType を JSON にシリアライズ/デシリアライズするためのTypeAdapter
 */
class FrameTypeAdapter: JsonDeserializer<FrameType>, JsonSerializer<FrameType> {

  companion object {
    private const val KEY_TYPE: String = "type"
    private const val KEY_CATEGORY_ID: String = "categoryId"
  }

  /**
   * JSON文字列からFrameTypeデータへデシリアライズします。
   *
   * @param json デシリアライズ元のJSON
   * @param typeOfT デシリアライズ対象型
   * @param context デシリアライズの文脈
   * @return FrameType
   */
  override fun deserialize(
    json: JsonElement,
    typeOfT: Type,
    context: JsonDeserializationContext
  ): FrameType {
    val jsonObject = json.asJsonObject
    val type = jsonObject.get(KEY_TYPE).asString
    // The category id is optional, so a missing key yields null.
    val categoryId = jsonObject.get(KEY_CATEGORY_ID)?.asString
    return FrameType.from(value = type, categoryId = categoryId) ?: throw IllegalArgumentException("Unknown FrameType")
  }

  /**
   * FrameTypeからJSONデータへシリアライズします。
   *
   * @param frameType シリアライズ元のFrameType
   * @param typeOfSrc 対象の型
   * @param context シリアライズの文脈
   * @return JsonElement
   */
  override fun serialize(
    frameType: FrameType?,
    typeOfSrc: Type?,
    context: JsonSerializationContext?
  ): JsonElement {
    // シリアライズして返す
    return JsonObject().apply {
      // A null frameType writes "type" as JSON null.
      addProperty(KEY_TYPE, frameType?.value)
      // Only Download frames carry a category id, so no other type gets the key.
      if (frameType is FrameType.Download) {
        addProperty(KEY_CATEGORY_ID, frameType.categoryId)
      }
    }
  }
}
