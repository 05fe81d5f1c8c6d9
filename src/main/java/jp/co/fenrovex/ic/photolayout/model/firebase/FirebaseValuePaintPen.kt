/*
 * Lists the pen type labels reported to Firebase for drawing. getDefaultValue returns "unuse", the
 * label for no drawing.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

// 「種別」
enum class FirebaseValuePaintPen (val value: String) {
    // 書き込み無し
    PaintPenUnuse("unuse"),

    // 通常ペン
    PaintPenNormalPen("normal_pen"),

    // ぼかしペン
    PaintPenBlurPen("blur_pen"),

    // 通常ペンとぼかしペンの合算
    PaintPenBoth("both");

    companion object {

        fun  getDefaultValue(): String {

            return FirebaseValuePaintPen.PaintPenUnuse.value
        }
    }
}
