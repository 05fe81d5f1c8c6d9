/*
 * Lets Gson read a JSON string into Wpa3Support through toEnum, so unknown values become
 * UNSUPPORTED.
 */
package jp.co.fenrovex.ic.photolayout.model.printer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class Wpa3SupportDeserializer : JsonDeserializer<Wpa3Support> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Wpa3Support {
        // A JSON object here makes asString throw instead of falling back.
        return Wpa3Support.toEnum(json.asString)
    }
}
