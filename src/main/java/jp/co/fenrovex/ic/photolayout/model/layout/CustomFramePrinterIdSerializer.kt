/*
 * Gson serializer that writes a PrinterId as a primitive of its id field, the same output that
 * CustomBackgroundPrinterIdSerializer produces.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId

class CustomFramePrinterIdSerializer : JsonSerializer<PrinterId> {
    override fun serialize(
        src: PrinterId,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return JsonPrimitive(src.id)
    }
}
