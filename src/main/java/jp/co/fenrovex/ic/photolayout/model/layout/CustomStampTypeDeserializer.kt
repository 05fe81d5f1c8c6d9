/*
 * Gson deserializer that reads a CustomStampType from a JSON string and converts it through
 * CustomStampType.toEnum, the opposite direction from CustomStampTypeSerializer.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampType

/**
 * CustomStampType用 Gsonデシリアライザー
 */
class CustomStampTypeDeserializer : JsonDeserializer<CustomStampType> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): CustomStampType {
        // Numbers and booleans are also accepted and read as their text form, because asString
        // works on any primitive.
        val value = json.asString
        return CustomStampType.toEnum(value)
    }
}
