/*
 * Gson adapter that reads a SplitBorder from the JSON element's string value through
 * SplitBorder.toEnum; LayoutJsonReader registers it when parsing layout assets.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class SplitBorderDeserializer: JsonDeserializer<SplitBorder> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): SplitBorder {
        val value = json.asString
        return SplitBorder.toEnum(value)
    }
}
