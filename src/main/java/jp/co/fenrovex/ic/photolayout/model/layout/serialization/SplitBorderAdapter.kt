/*
 * Lets Gson read a SplitBorder from its JSON string form by passing that string to
 * SplitBorder.toEnum. Only reading is handled here, not writing.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.serialization

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import jp.co.fenrovex.ic.photolayout.model.layout.SplitBorder

class SplitBorderAdapter : JsonDeserializer<SplitBorder> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): SplitBorder {
        // JSONからセパレーターの分割情報を表す文字列を取得して列挙型に変換する
        return SplitBorder.toEnum(json.asString)
    }
}
