/*
 * Gson adapter that writes a ZonedDateTime as the string from DateTimeUtil.isoFormat and reads it
 * back with the toZonedDateTime extension. Registering it for ZonedDateTime makes both directions
 * use the same text form.
 */
package jp.co.fenrovex.ic.photolayout.model.util.serialization

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.time.ZonedDateTime
import jp.co.fenrovex.ic.photolayout.model.util.DateTimeUtil
import jp.co.fenrovex.ic.photolayout.model.util.toZonedDateTime

class ZonedDateTimeAdapter : JsonSerializer<ZonedDateTime>, JsonDeserializer<ZonedDateTime> {

    override fun serialize(
        src: ZonedDateTime,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        return JsonPrimitive(DateTimeUtil.isoFormat(src))
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ZonedDateTime {
        // Gson's asString throws on a JSON object or null, so those inputs fail before parsing.
        val dateText = json.asString
        // A null parse result is turned into a JsonParseException, so Gson reports a malformed
        // date instead of storing null.
        return dateText.toZonedDateTime() ?: throw JsonParseException("invalid date format.")
    }
}
