package jp.co.fenrovex.ic.photolayout.model.layout.serialization

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampType

/**
 * CustomStampTypeを文字列として読み書きするためのアダプタ。
 */
class CustomStampTypeAdapter : JsonDeserializer<CustomStampType>,
  JsonSerializer<CustomStampType> {

  /**
   * JSON文字列からCustomStampTypeへデシリアライズします。
   *
   * @param json デシリアライズ元のJSON
   * @param typeOfT デシリアライズ対象型
   * @param context デシリアライズの文脈
   * @return CustomStampType
   */
  override fun deserialize(
    json: JsonElement,
    typeOfT: Type,
    context: JsonDeserializationContext
  ): CustomStampType {
    // The JSON value must be a primitive. Objects and arrays make asString throw.
    return CustomStampType.toEnum(json.asString!!)
  }

  /**
   * CustomStampTypeからJSON文字列としてシリアライズします。
   *
   * @param src シリアライズ元のCustomStampType
   * @param typeOfSrc 対象の型
   * @param context シリアライズの文脈
   * @return JSON文字列
   */
  override fun serialize(
    src: CustomStampType,
    typeOfSrc: Type,
    context: JsonSerializationContext
  ): JsonElement {
    // Written as the plain type string so that toEnum can read it back.
    return JsonPrimitive(src.type)
  }
}
