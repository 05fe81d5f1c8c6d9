/*
 * Gson serializer that writes a CustomStampType as the bare JSON primitive of its type field,
 * which CustomStampTypeDeserializer reads back through CustomStampType.toEnum.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampType

/**
 * CustomStampType用 Gsonシリアライザー
 */
class CustomStampTypeSerializer : JsonSerializer<CustomStampType> {
    override fun serialize(
        src: CustomStampType,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return JsonPrimitive(src.type)
    }
}
