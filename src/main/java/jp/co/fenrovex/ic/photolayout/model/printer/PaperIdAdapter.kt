/*
 * Gson serializer that writes a PaperId as its value string, such as "qxSquare", instead of
 * relying on the enum's name.
 */
package jp.co.fenrovex.ic.photolayout.model.printer

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class PaperIdAdapter : JsonSerializer<PaperId> {
    override fun serialize(src: PaperId, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonPrimitive(src.value) // Serialize the enum as its value
    }
}
