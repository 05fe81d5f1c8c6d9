/*
 * Splits a layout into a grid of per-sheet layouts and computes the sizes that go with the split:
 * the enlarged virtual paper, the composite image frame and each sheet's position on a preview
 * canvas. Only the first image rect and the split setting are read. createLayout builds the
 * composite frame with getCompositeImageRect, then shifts a copy of it for each cell so that
 * cell's part lies over the original base rect. The three layout methods branch on SplitBorder in
 * the same way: BORDERED uses the drawInflateRect size as the cell step, and the other modes use
 * the base rect size. getPaperLayout works only from the paper size and the grid positions.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.graphics.RectF

object SplitLayoutCreator {

    /**
     * Pairs a grid cell with the layout built for it; both fields are var and can be replaced
     * after creation.
     */
    data class LayoutData(
        var split: SplitInfo,
        var layout: LayoutInfo,
    )

    /**
     * 分割したレイアウトを作成します
     */
    fun createLayout(layoutInfo: LayoutInfo): List<LayoutData> {
        /**
         * Only the first image rect is split, and any further rects are dropped from the resulting
         * layouts.
         */
        val imageRect = layoutInfo.imageRects.firstOrNull()
        val splitSetting = layoutInfo.splitSetting
        if (imageRect != null && splitSetting != null) {
            val compositeImageRect = getCompositeImageRect(layoutInfo)
            val list = ArrayList<LayoutData>()
            val originalRect = imageRect.baseRect
            val drawInflateRect = imageRect.drawInflateRect
            // Cells are added row by row, so a cell's index is row * columns + col; with 2 rows
            // and 3 columns, row 1 col 0 lands at index 3. A row or column count of zero or less
            // adds nothing.
            repeat(splitSetting.rows) { row ->
                repeat(splitSetting.columns) { col ->
                    // 合成画像の枠
                    val rect = RectF(compositeImageRect).apply {
                        val offsetX: Float
                        val offsetY: Float
                        // The composite frame moves up and left by one cell step per column and
                        // row, which brings that cell's part over the base rect; with a step of
                        // 100 wide, col 2 moves it by -200.
                        when (splitSetting.splitBorder) {
                            SplitBorder.BORDERED -> {
                                offsetX = drawInflateRect.width() * col
                                offsetY = drawInflateRect.height() * row
                            }

                            SplitBorder.BORDERLESS,
                            SplitBorder.SPACING_BORDERED -> {
                                offsetX = originalRect.width * col
                                offsetY = originalRect.height * row
                            }
                        }
                        offset(-offsetX, -offsetY)
                    }

                    // 画像枠
                    val baseRect = originalRect
                    // The margins are the distances from the base rect to the shifted composite
                    // edges, and toInt truncates them; with base x 10 and width 100, a rect from
                    // -190 to 290 gives left 200 and right 180.
                    val imageInflate = Inflate(
                        (baseRect.x - rect.left).toInt(),
                        (baseRect.y - rect.top).toInt(),
                        (rect.right - (baseRect.x + baseRect.width)).toInt(),
                        (rect.bottom - (baseRect.y + baseRect.height)).toInt()
                    )

                    // The new image rect keeps the original base rect and clipInflate and gets a
                    // new TemplateRectInfo, so only the inflate differs between cells.
                    val newImageRect = ImageRect(
                        0,
                        baseRect,
                        imageInflate,
                        imageRect.clipInflate,
                        TemplateRectInfo()
                    )

                    // Each cell gets its own LayoutInfo, with copies of the clip inflate, draw
                    // info lists, split setting and template design, so editing one cell's copies
                    // leaves the others untouched; the imageRects list is replaced by the single
                    // new rect.
                    list.add(
                        LayoutData(
                            SplitInfo(col, row),
                            LayoutInfo(
                                layoutInfo.layoutIndex,
                                layoutInfo.layoutName,
                                layoutInfo.printerId,
                                layoutInfo.paperId,
                                layoutInfo.paperRotation,
                                layoutInfo.imageDeployType,
                                layoutInfo.imageAutoRotation,
                                layoutInfo.pageBorder,
                                layoutInfo.saveImageClipInflate.copy(),
                                listOf(newImageRect),
                                layoutInfo.preDrawInfo.map { it.copy() },
                                layoutInfo.postDrawInfo.map { it.copy() },
                                splitSetting.copy(),
                                layoutInfo.templateDesignInfo?.copy(),
                            )
                        )
                    )
                }
            }

            return list
        } else {
            return emptyList()
        }
    }

    /**
     * 分割用の用紙サイズを取得します
     */
    fun getVirtualPaper(layoutInfo: LayoutInfo): PaperInfo? {
        val imageRect = layoutInfo.imageRects.firstOrNull()
        val splitSetting = layoutInfo.splitSetting
        // Returns null when there is no image rect or no split setting.
        if (imageRect != null && splitSetting != null) {
            val originalRect = imageRect.baseRect
            val drawInflateRect = imageRect.drawInflateRect
            val paperWidth: Float
            val paperHeight: Float
            when (splitSetting.splitBorder) {
                SplitBorder.BORDERED -> {
                    // 分割枠付きはdrawInflateRectで計算
                    val rect = drawInflateRect
                    // With BORDERED, the paper is the base size plus the right or bottom
                    // coordinate of drawInflateRect for each extra cell; with width 100, right 110
                    // and 3 columns this gives 100 + 330 - 110 = 320.
                    paperWidth = originalRect.width + rect.right * splitSetting.columns - rect.right
                    paperHeight = originalRect.height + rect.bottom * splitSetting.rows - rect.bottom
                }

                SplitBorder.BORDERLESS,
                SplitBorder.SPACING_BORDERED -> {
                    // Without borders the cells abut at the base size, so 3 columns of width 100
                    // give 300.
                    paperWidth = originalRect.width * splitSetting.columns
                    paperHeight = originalRect.height * splitSetting.rows
                }
            }

            return PaperInfo(
                layoutInfo.paperId,
                BaseRect(0f, 0f, paperWidth, paperHeight),
                DotInfo(
                    "",
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0
                )
            ).apply {
                // The print rect covers the whole virtual paper, so no printable margin is
                // applied.
                printRect = RectF(
                    0f, 0f,
                    paperWidth, paperHeight
                )
            }
        } else {
            return null
        }
    }

    /**
     * 複数の画像を合成した場合の画像サイズを取得します
     */
    fun getCompositeImageRect(layoutInfo: LayoutInfo): RectF {
        val imageRect = layoutInfo.imageRects.firstOrNull()
        val splitSetting = layoutInfo.splitSetting
        if (imageRect != null && splitSetting != null) {
            val originalRect = imageRect.baseRect
            val drawInflateRect = imageRect.drawInflateRect
            val imageWidth: Float
            val imageHeight: Float
            when (splitSetting.splitBorder) {
                // With BORDERED, each cell takes its full drawInflateRect, so width 120 across 3
                // columns gives 360.
                SplitBorder.BORDERED -> {
                    // 分割枠付きの場合は、1枚単位のdrawInflateRectで計算
                    imageWidth =
                        drawInflateRect.width() * splitSetting.columns
                    imageHeight =
                        drawInflateRect.height() * splitSetting.rows
                }

                SplitBorder.BORDERLESS,
                SplitBorder.SPACING_BORDERED -> {
                    // Here the cells abut at the base size and the outer draw inflate is added
                    // once; base 100, draw width 120 and 3 columns give 300 + 120 - 100 = 320.
                    imageWidth =
                        originalRect.width * splitSetting.columns + drawInflateRect.width() - originalRect.width
                    imageHeight =
                        originalRect.height * splitSetting.rows + drawInflateRect.height() - originalRect.height
                }
            }

            // The composite frame starts at the top-left corner of drawInflateRect.
            return RectF(
                drawInflateRect.left,
                drawInflateRect.top,
                drawInflateRect.left + imageWidth,
                drawInflateRect.top + imageHeight,
            )
        } else {
            // Without an image rect or split setting, an empty rect at the origin is returned.
            return RectF()
        }
    }

    /**
     * 用紙での描画位置を取得します
     */
    fun getPaperLayout(
        splitInfos: List<SplitInfo>,
        paperInfo: PaperInfo,
        spacing: Int = 0,
    ): List<RectF> {
        return splitInfos.map {
            val paperRect = paperInfo.paperSize
            // Each sheet steps by the paper size plus spacing; width 200, spacing 10 and column 2
            // give x = 420. The output order follows splitInfos.
            val x = paperRect.width * it.column + spacing * it.column
            val y = paperRect.height * it.row + spacing * it.row
            RectF(
                x, y, x + paperRect.width, y + paperRect.height,
            )
        }
    }
}
