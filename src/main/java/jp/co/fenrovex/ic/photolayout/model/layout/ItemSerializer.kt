/*
 * Writes a LayoutItem as an object with a type field holding the runtime class's simple name and
 * an item field holding that class's ordinary Gson form, which ItemDeserializer reads back.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem

/**
 * LayoutItem用 Gsonシリアライザ
 */
internal class ItemSerializer : JsonSerializer<LayoutItem> {
    override fun serialize(
        src: LayoutItem,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        val jsonObject = JsonObject()
        val layoutItemTypeName = src.javaClass.simpleName

        jsonObject.add("type", JsonPrimitive(layoutItemTypeName))
        // Passing the runtime class makes Gson write the subclass's own fields, not only those
        // declared on LayoutItem.
        jsonObject.add("item", context.serialize(src, src.javaClass))

        return jsonObject
    }
}
