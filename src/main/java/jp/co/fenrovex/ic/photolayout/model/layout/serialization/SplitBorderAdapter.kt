package jp.co.fenrovex.ic.photolayout.model.layout.serialization

import aa.n_2
import aa.o_2
import aa.p_2
import java.lang.reflect.Type
import jp.co.fenrovex.ic.photolayout.model.layout.SplitBorder

/**
 * Only deserialization is implemented. Unknown values are handled by SplitBorder.toEnum.
 */
class SplitBorderAdapter : o_2<SplitBorder> {
    override fun deserialize(
        json: p_2,
        typeOfT: Type,
        context: n_2
    ): SplitBorder {
        // JSONからセパレーターの分割情報を表す文字列を取得して列挙型に変換する
        return SplitBorder.toEnum(json.c())
    }
}
