/*
 * Lists the image placement modes, each keyed by a lowercase string code, with a lookup from code
 * to mode.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

/***
 * 画像の配置設定を表します。
 *
 */
enum class ImageDeployType(val value: String) {

    /**
     * コンテンツ画像を状態に関わらずダウンロードし、「3. コンテンツ画像のすべてのテンプレ重複を許す」の設定でテンプレ画像の個数を超えたとしても画像をコンテンツ順に片っ端から割り当てていく
     *
     */
    REPEAT("repeat"),

    /**
     * すべてのテンプレにおいてコンテンツ画像を重複を許さない。コンテンツ画像がテンプレ画像より多い場合は先頭から割り当てられ、コンテンツ画像が足りなくなった場合は、コンテンツ画像の先頭から再度使われる
     *
     */
    REUSE("reuse"),

    /**
    「4. 縁（Edge）アイテム上のコンテンツ画像に対して」の設定にちゃんと準拠する。すなわち、エッジアイテム上のコンテンツ画像は最大1枚しか割り当てられない仕様
     */
    ONCE("once"),

    /**
    「4. 縁（Edge）アイテム上のコンテンツ画像に対して」の設定にちゃんと準拠する。すなわち、エッジアイテム上のコンテンツ画像は最大1枚しか割り当てられない仕様
     */
    MIRROR("mirror");

    companion object {
        /*
        * 文字列から enum 変換
        */
        fun toEnum(value: String): ImageDeployType {
            ImageDeployType.entries.toTypedArray().forEach {
                // The comparison ignores case, so "Mirror" matches MIRROR, and entries are checked
                // in declaration order.
                if (it.value.equals(value, ignoreCase = true)) return it
            }
            // A code that matches no entry falls back to ONCE instead of failing.
            return ONCE
        }
    }
}
