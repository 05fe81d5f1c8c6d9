/*
 * Bundles what drawing one layout needs. The paper, the layout and the flags are fixed at
 * construction. Mutable fields such as the canvas, layer cache, background item, background color
 * and transform data are assigned by callers later. The background color starts white, and the
 * other fields start as None, null or false.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.graphics.Canvas
import android.graphics.Color
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem

/**
 * レイアウトの描画に使う情報
 */
class DrawLayoutParam(
    // 用紙情報
    val paperInfo: PaperInfo,
    // レイアウト情報
    val layoutInfo: LayoutInfo,
    // 画像フィルタ適用フラグ
    val useImageItemFilter: Boolean,
    // 空枠描画フラグ
    val drawBlankImage: Boolean = true,
    // プレビュー用の変形比率
    val previewScaleRatio: Float = 1f,
) {

    /** レイヤーキャッシュの位置 */
    var layerCacheType = LayerCache.LayerCachePosition.None

    // レイヤーキャッシュ
    var layerCache: LayerCache? = null

    // 背景デコレーション
    var backgroundItem: BackgroundItem? = null
    var canvas: Canvas? = null

    /** 背景色 */
    var backgroundColor: Int = Color.WHITE

    /** 変形処理用パラメータ */
    var translateInfo: TranslateInfo? = null

    /** 長押し中か否か */
    var isLongPressing = false

}
