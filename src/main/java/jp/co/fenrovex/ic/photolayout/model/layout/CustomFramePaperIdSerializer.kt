/*
 * Gson serializer that writes a PaperId as a primitive of its value field, the same output that
 * CustomBackgroundPaperIdSerializer produces.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

import jp.co.fenrovex.ic.photolayout.model.printer.PaperId

class CustomFramePaperIdSerializer : JsonSerializer<PaperId> {
    override fun serialize(
        src: PaperId,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return JsonPrimitive(src.value)
    }
}
