/*
 * Lists the sparkling pen labels sent to Firebase: five numbered codes plus "unuse". Only
 * getDefaultValue is provided, and it returns "unuse", so callers pick an entry's value
 * themselves.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

// 「キラキラ種別」
enum class FirebaseValuePaintSparklingPen (val value: String) {
    // 書き込み無し
    PaintSparklingPenUnuse("unuse"),

    // キラキラ001
    PaintSparklingPen001("001"),

    // キラキラ002
    PaintSparklingPen002("002"),

    // キラキラ003
    PaintSparklingPen003("003"),

    // キラキラ004
    PaintSparklingPen004("004"),

    // キラキラ005
    PaintSparklingPen005("005");

    companion object {

        fun  getDefaultValue(): String {

            return FirebaseValuePaintSparklingPen.PaintSparklingPenUnuse.value
        }
    }
}
