/*
 * Maps the paper surface finish chosen for printing to a Firebase string. toValue handles each of
 * the three SurfaceFinish cases, Gloss, SemiGloss and Satin. "N/A" is left for defaultValue.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SurfaceFinish

/**
 * enum class FirebaseValuePrintSetSurfaceFinish
 *
 * Firebase記録値の定義（プリント設定 - 光沢紙仕上げ）.
 */
enum class FirebaseValuePrintSetSurfaceFinish(val value: String) {
    PrtsetSurfaceFinishNA("N/A"),            // N/A
    PrtsetSurfaceFinishGlossy("glossy"),   // グロッシー
    PrtsetSurfaceFinishSemiGloss("semi_gloss"),  // セミグロ
    PrtsetSurfaceFinishSatin("satin");      // サテン

    companion object {
        val defaultValue: String
            get() = PrtsetSurfaceFinishNA.value

        /**
         * 引数を変換して文字列で返す
         *
         * @param surfaceFinish 変換するSurfaceFinish
         * @return 変換後の文字列
         */
        fun toValue(surfaceFinish: SurfaceFinish): String {
            // The names differ between the two types: SurfaceFinish.Gloss is recorded as "glossy"
            // and SemiGloss as "semi_gloss". With no else branch, a new SurfaceFinish case will
            // not compile until it is handled here.
            return when (surfaceFinish) {
                SurfaceFinish.Gloss -> PrtsetSurfaceFinishGlossy.value
                SurfaceFinish.SemiGloss -> PrtsetSurfaceFinishSemiGloss.value
                SurfaceFinish.Satin -> PrtsetSurfaceFinishSatin.value
            }
        }

    }

}
