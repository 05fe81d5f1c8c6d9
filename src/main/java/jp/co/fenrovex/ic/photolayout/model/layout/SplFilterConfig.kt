package jp.co.fenrovex.ic.photolayout.model.layout

/**
 * 画像補正フィルタ設定
 */

/**
 * 白黒フィルタ
 */
const val GRAY_SCALE_FILTER = "@adjust lut Android_09_BlackWhite.png"

/**
 * The list index is the filter number, so order matters: index 0 is no correction and index 9
 * is black and white. Index 9 reuses GRAY_SCALE_FILTER, so both always hold the same string.
 * The getter returns the list itself, so a caller that changes the list changes it for every
 * other caller.
 */
val EFFECT_CONFIGS: ArrayList<String> = arrayListOf(
    "@adjust lut Android_00_neutral-lut.png", // 画像補正なし
    "@adjust lut Android_01_POPArt.png", // 画像補正ポップアート
    "@adjust lut Android_02_Hefe.png", // 画像補正ヘファ
    "@adjust lut Android_03_Xpro2.png", // 画像補正Xプロ
    "@adjust lut Android_04_Crossprocess.png", // 画像補正クロスプロセス
    "@adjust lut Android_05_ToyCamera_Cold.png", // 画像補正トイカメラ（寒色系）
    "@adjust lut Android_06_ToyCamera_Warm.png", // 画像補正トイカメラ（暖色系）
    "@adjust lut Android_07_Earlybird.png", // 画像補正アーリーバード
    "@adjust lut Android_08_Sepia.png", // 画像補正セピア
    GRAY_SCALE_FILTER, // 画像補正白黒
)
