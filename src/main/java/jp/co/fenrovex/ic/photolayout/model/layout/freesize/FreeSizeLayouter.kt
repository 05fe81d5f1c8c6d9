/*
 * Keeps the paper geometry and the chosen photo size, then hands grid placement to FreeSizeLogic.
 * Call init before setFreeSize, because setFreeSize converts millimetres with the pixelPerMm that
 * init stores. freeSizeImageRectList then centres the guarantee rectangle on the overlap of the
 * print and paper areas. It asks FreeSizeLogic to tile photos inside that rectangle.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.freesize

import android.graphics.RectF

import jp.co.fenrovex.ic.photolayout.extensions.moveToCenterOfRect
import jp.co.fenrovex.ic.photolayout.model.layout.ImageRect
import jp.co.fenrovex.ic.photolayout.model.layout.Inflate

import kotlin.math.ceil

class FreeSizeLayouter {
    private val freeSizeLogic = FreeSizeLogic()

    // インデザイン関連
    private var photoSize = Pair<Float, Float>(0f, 0f) // 選択写真のサイズ
    private var imageSpacing = FreeSizeImageSpacing.STANDARD.pixels // 画像間のスペース

    // Model
    private var pixelPerMm = 1.0f // 1mmあたりのピクセル数
    private val paperRect = RectF() // 用紙印刷範囲(PaperPrintRectMilli)
    private val printRect = RectF() // 用紙印刷範囲(PaperPrintRectMilli)
    private var safeAreaInflate = Inflate(0, 0, 0, 0) // 用紙アサインライン収縮値
    private var printingGuaranteeRect = RectF() // 印画保証範囲(PrintingGuaranteeRect)

    fun init(
        paperRect: RectF,
        safeAreaInflate: Inflate,
        pixelPerMm: Float,
        printRect: RectF,
        printingGuaranteeRect: RectF
    ) {
        this.paperRect.set(paperRect)
        this.safeAreaInflate = safeAreaInflate
        this.pixelPerMm = pixelPerMm
        this.printRect.set(printRect)
        this.printingGuaranteeRect = printingGuaranteeRect
    }

    // 写真サイズ(mm)をピクセルに変換して設定する
    fun setFreeSize(width: Float, height: Float, spacing: Float) {
        // ceil rounds up to whole pixels: 10.2 mm at 11.8 px/mm gives 120.36, which becomes 121.
        val widthInPixels = ceil(width * pixelPerMm)
        val heightInPixels = ceil(height * pixelPerMm)
        photoSize = Pair(widthInPixels, heightInPixels)
        // Spacing is stored as passed in, already in pixels, with no millimetre conversion.
        imageSpacing = spacing
    }

    // 配置レイアウト適用メソッド
    fun freeSizeImageRectList(): List<ImageRect> {
        val layoutRect = RectF()
        // If the print and paper rectangles do not overlap, setIntersect returns false and
        // layoutRect stays at all zeros.
        layoutRect.setIntersect(printRect, paperRect)

        // 印画保証範囲を印刷可能範囲の中心に合わせる
        printingGuaranteeRect.moveToCenterOfRect(layoutRect)

        return freeSizeLogic.freeSizeImageRectList(
            printingGuaranteeRect, photoSize, imageSpacing
        )
    }
}
