/*
 * Gson serializer that writes a PrinterId as a plain JSON string.
 */
package jp.co.fenrovex.ic.photolayout.model.printer

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

// PrinterId adapter.
class PrinterIdAdapter : JsonSerializer<PrinterId> {
    /**
     * Emits only src.id, so the JSON holds "gen2QX" instead of an object. PrinterId.toEnum can map
     * that string back.
     */
    override fun serialize(src: PrinterId, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonPrimitive(src.id)
    }
}
