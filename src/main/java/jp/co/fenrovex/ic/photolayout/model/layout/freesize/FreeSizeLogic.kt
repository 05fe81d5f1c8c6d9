/*
 * Builds a centred grid of equal-sized photo rectangles inside a layout rectangle.
 * freeSizeImageRectList counts how many photos fit along each axis with calculateNumberImage. It
 * measures the grid's full extent including gaps and emits rectangles row by row, numbered from
 * zero left to right and then top to bottom.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.freesize

import android.graphics.RectF

import jp.co.fenrovex.ic.photolayout.model.layout.BaseRect
import jp.co.fenrovex.ic.photolayout.model.layout.ImageRect
import jp.co.fenrovex.ic.photolayout.model.layout.Inflate

import kotlin.math.roundToInt

class FreeSizeLogic {
    // 残りのスペースを計算して画像を配置できるか確認
    private fun calculateNumberImage(
        length: Float,
        photoLength: Float,
        spacing: Float
    ): Int {
        // 1辺上に配置可能な写真の枚数 今設定されている写真のサイズでの初期値
        val numberImage = (length / photoLength).roundToInt()
        // Rounding to nearest can overshoot, so the loop steps down until photos plus gaps fit.
        // For length 1000, photo 330 and spacing 50, it starts at 3: 100+990=1090 is too long, so
        // 2 is returned.
        var result = numberImage

        // 配置する写真の枚数分のスペースがレイアウト範囲内にあるか確かめる
        while ((result - 1) * spacing + result * photoLength > length) {
            result--
        }

        return result
    }

    fun freeSizeImageRectList(
        layoutRect: RectF, //印刷範囲
        photoSize: Pair<Float, Float>, // 写真のサイズ
        spacing: Float
    ): List<ImageRect> {
        val photoWidth = photoSize.first
        val photoHeight = photoSize.second

        // An oversized or zero-sized photo yields an empty list; this also keeps
        // calculateNumberImage from dividing by zero.
        if (photoWidth > layoutRect.width() || photoHeight > layoutRect.height() ||
            photoWidth == 0f || photoHeight == 0f
        ) {
            return mutableListOf()
        }

        // 残りのスペースを計算して画像を配置できるか確認
        val widthSpace: Int =
            calculateNumberImage(layoutRect.width(), photoWidth, spacing)
        val heightSpace: Int =
            calculateNumberImage(layoutRect.height(), photoHeight, spacing)

        // 写真1行分の幅と写真一段分の高さ
        val photoTotalWidth: Float = photoWidth * widthSpace + (widthSpace - 1) * spacing
        val photoTotalHeight: Float = photoHeight * heightSpace + (heightSpace - 1) * spacing

        // 写真のスタート座標
        val startX = layoutRect.centerX() - photoTotalWidth / 2
        // Subtracting half the grid extent from the centre leaves equal leftover margins on
        // opposite sides.
        val startY = layoutRect.centerY() - photoTotalHeight / 2

        val rect = mutableListOf<ImageRect>()
        var imageNumber = 0
        for (yPos in 0..<heightSpace) {
            // Each row moves down one photo height plus one gap.
            val top = startY + yPos * photoHeight + yPos * spacing

            for (xPos in 0..<widthSpace) {
                val left: Float = startX + xPos * photoWidth + xPos * spacing

                val baseRect = BaseRect(left, top, photoWidth, photoHeight)

                rect.add(
                    ImageRect(
                        imageNumber,
                        baseRect,
                        Inflate(0, 0, 0, 0),
                        Inflate(0, 0, 0, 0),
                        null
                    )
                )
                // Numbering runs across rows, so the index equals row times widthSpace plus
                // column.
                imageNumber++
            }
        }

        return rect
    }
}
