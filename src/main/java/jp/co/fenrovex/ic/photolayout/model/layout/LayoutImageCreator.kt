/*
 * Renders a PageLayout's items into Android Bitmaps for editing previews, split-page previews,
 * printing, saving, decoration-only images and a placed-image overlay. Each public entry point
 * builds a DrawLayoutParam, makes a bitmap and canvas, and picks a predicate that decides which
 * items are drawn. Most of them then pass the work to createLayoutImage, which runs a
 * DrawLayoutItemVisitor over the matching items in layout order. The cached preview paths share
 * previewLayerCache between calls: while its status is Prepare they allocate lower and upper
 * bitmaps, and one full pass switches the status to Available. Later createPreviewImage calls then
 * paint the cached layers and redraw only items tied to the edit target; contentDrawOffset also
 * carries from one render to the next.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import androidx.core.graphics.withClip
import androidx.core.graphics.withSave
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.extensions.createSquareRect
import jp.co.fenrovex.ic.photolayout.model.layout.LayerCache.LayerCachePosition
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BorderItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.DotItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FrameItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImagePosition
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImagePositionItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItemOrder
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.OvercoatClearItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.OvercoatItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PageBorder
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PageBorderItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TemplateItem
import jp.co.fenrovex.ic.photolayout.model.util.ImageUtil
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication

class LayoutImageCreator {
    /**
     * Shared by createLayoutImageWithoutDecoration, createLayoutImageWithoutDecorationAndBorder
     * and the cached createPreviewImage, so their calls affect each other's output;
     * clearLayerCache and createLayoutImageWithoutDecorationAndBorder reset it through clearCache.
     */
    private var previewLayerCache = LayerCache()

    /**
     * Given to each new visitor before drawing and read back afterwards, so the offset left by one
     * render is the starting offset of the next render on this instance.
     */
    private var contentDrawOffset = PointF(0f, 0f)

    /**
     * Shared drawing pass: it takes the background from the whole layout, paints the cached lower
     * layer, visits the filtered items in layout order, paints the cached upper layer, and then
     * promotes a Prepare cache to Available. Entry points that set no layerCache skip both cache
     * draws.
     */
    private fun createLayoutImage(
        pageLayout: PageLayout,
        param: DrawLayoutParam,
        filter: (LayoutItem) -> Boolean
    ) {
        val visitor = DrawLayoutItemVisitor(param)
        visitor.setDrawContentOffset(contentDrawOffset)
        val layoutItems =
            pageLayout.getLayoutItems(filter)

        // 背景色を取得しておく
        val backgroundItemList = pageLayout.getLayoutItems { it is BackgroundItem }
            .map { it as BackgroundItem }
        // Only the first BackgroundItem counts, and it is read from all items rather than the
        // filtered ones, so the visitor knows the background even when the filter excludes
        // BackgroundItem.
        backgroundItemList.firstOrNull()?.let {
            param.backgroundColor = it.backgroundColorInfo.color
            param.backgroundItem = it
        }
        // The lower cache is stretched over the paper rect before any item is drawn, so items
        // below the edit target that the filter left out still show beneath it.
        if (param.layerCache?.layerCacheStatus == LayerCacheStatus.Available) {
            param.layerCache?.lowerCache?.let {
                param.canvas?.drawBitmap(it, null, param.paperInfo.paperSize.rect, null)
            }
        }
        // Only the first ImageItem that passed the filter sets the visitor's index; a negative
        // index from getImageItemIndex is ignored, and the visitor keeps its own value.
        val imageItem = layoutItems.filterIsInstance<ImageItem>().firstOrNull()
        imageItem?.let {
            val imageItemIndex = pageLayout.getImageItemIndex(it)
            if (imageItemIndex >= 0) {
                visitor.setCurrentImageItemIndex(imageItemIndex)
            }
        }
        // layerCacheType is reset before each accept so the visitor sees where this item lies
        // relative to the edit target.
        layoutItems.forEach { item ->
            param.layerCacheType = findCacheLayerLayoutItem(pageLayout, item)
            item.accept(visitor)
        }
        contentDrawOffset = visitor.getDrawContentOffset()
        // Painted after the items so that layers above the edit target cover whatever was just
        // redrawn.
        if (param.layerCache?.layerCacheStatus == LayerCacheStatus.Available) {
            param.layerCache?.upperCache?.let {
                param.canvas?.drawBitmap(it, null, param.paperInfo.paperSize.rect, null)
            }
        }
        // The switch happens only after the full pass, so the filter was already applied while the
        // status was still Prepare; the reduced filter in createPreviewImage takes effect only
        // from the next call.
        if (param.layerCache?.layerCacheStatus == LayerCacheStatus.Prepare) {
            param.layerCache?.layerCacheStatus = LayerCacheStatus.Available
        }
    }

    /**
     * Only the rect's size is used and its origin is ignored; the sizes are truncated by toInt, so
     * 100.7 × 50.2 gives a 100 × 50 bitmap.
     */
    private fun createPreviewBitmap(paperDrawRect: RectF) = Bitmap.createBitmap(
        paperDrawRect.width().toInt(),
        paperDrawRect.height().toInt(),
        Bitmap.Config.ARGB_8888
    )

    /**
     * Indexes come from the full layoutItems list, not the filtered one. For items [background,
     * image, border] with the image as target: background gives Lower, border Upper, image None.
     * With no target, indexOf returns -1, so every listed item gives Upper.
     */
    private fun findCacheLayerLayoutItem(
        pageLayout: PageLayout,
        layoutItem: LayoutItem
    ): LayerCachePosition {
        val layoutItems = pageLayout.layoutItems
        val index = layoutItems.indexOf(layoutItem)
        val targetLayoutItemIndex = layoutItems.indexOf(pageLayout.editTargetLayoutItem)
        return when {
            index < targetLayoutItemIndex -> LayerCachePosition.Lower
            index > targetLayoutItemIndex -> LayerCachePosition.Upper
            else -> LayerCachePosition.None
        }
    }

    fun clearLayerCache() {
        previewLayerCache.clearCache()
    }

    /**
     * The bitmap covers only the overlap of paper and print rects, and only FrameItems are drawn.
     * No layerCache is set, so createLayoutImage skips the cache steps.
     */
    fun createDecorationImage(pageLayout: PageLayout, scale: Float = 1.0f): Bitmap {
        val paperInfo = pageLayout.paperInfo
        val param = DrawLayoutParam(
            paperInfo = paperInfo,
            layoutInfo = pageLayout.layoutInfo,
            useImageItemFilter = true,
            previewScaleRatio = scale
        )

        val paperRect = RectF(paperInfo.paperSize.rect)
        paperRect.intersect(paperInfo.printRect)

        val imageBitmap =
            Bitmap.createBitmap(
                paperRect.width().toInt(),
                paperRect.height().toInt(),
                Bitmap.Config.ARGB_8888
            )
        val filter: (LayoutItem) -> Boolean = { item -> item is FrameItem }
        val canvas = Canvas(imageBitmap)

        // The canvas is moved so that paper coordinates land in the cropped bitmap: with paper
        // left 0 and print left 12, the offset is -12 and an item at x = 12 is drawn at x = 0.
        val canvasTranslateX: Float =
            paperInfo.paperSize.rect.left - paperRect.left
        val canvasTranslateY: Float =
            paperInfo.paperSize.rect.top - paperRect.top
        canvas.translate(canvasTranslateX, canvasTranslateY)

        param.canvas = canvas

        createLayoutImage(pageLayout, param, filter)
        return imageBitmap

    }

    /**
     * Cached preview limited to backgrounds, dots, images and borders. The white fill comes before
     * the clip, so the area outside printRect stays white.
     */
    fun createLayoutImageWithoutDecoration(
        pageLayout: PageLayout,
        paperInfo: PaperInfo,
        scale: Float
    ):
            Bitmap {
        val param =
            DrawLayoutParam(paperInfo, pageLayout.layoutInfo, useImageItemFilter = true, previewScaleRatio = scale)
        val targetItem: LayoutItem? = pageLayout.editTargetLayoutItem
        previewLayerCache.editTargetLayoutItem = targetItem
        // While the status is Prepare, every call allocates fresh full-paper lower and upper
        // bitmaps and replaces the previous ones.
        if (previewLayerCache.layerCacheStatus == LayerCacheStatus.Prepare) {
            previewLayerCache.lowerCache = createPreviewBitmap(paperInfo.paperSize.rect)
            previewLayerCache.upperCache = createPreviewBitmap(paperInfo.paperSize.rect)
        }

        param.layerCache = previewLayerCache

        val imageBitmap = createPreviewBitmap(param.paperInfo.paperSize.rect)

        val canvas = Canvas(imageBitmap)
        canvas.drawPaint(Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE })
        canvas.clipRect(paperInfo.printRect)
        param.canvas = canvas

        val filter: (LayoutItem) -> Boolean = { item ->
            item is BackgroundItem || item is DotItem || item is ImageItem || item is BorderItem
        }
        createLayoutImage(pageLayout, param, filter)
        return imageBitmap
    }

    /**
     * Like the method above but with TemplateItem in place of BorderItem and with isLongPressing
     * set. The cache is cleared on every call, and the edit target is updated only when the layout
     * has one, so a null target keeps the previous one.
     */
    fun createLayoutImageWithoutDecorationAndBorder(
        pageLayout: PageLayout,
        paperInfo: PaperInfo,
        scale: Float
    ): Bitmap {
        val param =
            DrawLayoutParam(paperInfo, pageLayout.layoutInfo, useImageItemFilter = true, previewScaleRatio = scale)
        param.isLongPressing = true

        pageLayout.editTargetLayoutItem?.let {
            previewLayerCache.editTargetLayoutItem = it
        }

        previewLayerCache.clearCache()
        param.layerCache = previewLayerCache

        val imageBitmap = createPreviewBitmap(param.paperInfo.paperSize.rect)

        val canvas = Canvas(imageBitmap)
        canvas.drawPaint(Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE })
        canvas.clipRect(paperInfo.printRect)
        param.canvas = canvas

        val filter: (LayoutItem) -> Boolean = { item ->
            item is BackgroundItem || item is DotItem || item is ImageItem || item is TemplateItem
        }
        createLayoutImage(pageLayout, param, filter)
        return imageBitmap
    }

    /**
     * Main cached edit preview. A call with three arguments resolves here rather than to the
     * overload with a default upToLayoutItem, because Kotlin prefers the candidate that needs no
     * default values.
     */
    fun createPreviewImage(pageLayout: PageLayout, paperInfo: PaperInfo, scale: Float): Bitmap {
        val param =
            DrawLayoutParam(paperInfo, pageLayout.layoutInfo, useImageItemFilter = true, previewScaleRatio = scale)

        val targetItem: LayoutItem? = pageLayout.editTargetLayoutItem
        previewLayerCache.editTargetLayoutItem = targetItem
        if (previewLayerCache.layerCacheStatus == LayerCacheStatus.Prepare) {
            previewLayerCache.lowerCache = createPreviewBitmap(paperInfo.paperSize.rect)
            previewLayerCache.upperCache = createPreviewBitmap(paperInfo.paperSize.rect)
        }

        param.layerCache = previewLayerCache

        val imageBitmap = createPreviewBitmap(param.paperInfo.paperSize.rect)

        val canvas = Canvas(imageBitmap)
        canvas.drawPaint(Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE })
        canvas.clipRect(paperInfo.printRect)
        param.canvas = canvas

        // キャッシュが有効な場合は編集対象に関係するアイテムのみ描画する
        val filter: (LayoutItem) -> Boolean = { item ->
            if (previewLayerCache.layerCacheStatus == LayerCacheStatus.Available) {
                when {
                    // An image target with no cacheImage cannot rely on the cached layers, so
                    // every item is drawn.
                    targetItem is ImageItem && targetItem.cacheImage == null -> {
                        true
                    }

                    // Any ImagePositionItem is redrawn when the layout contains a frame, overcoat
                    // or overcoat-clear item; this layout scan repeats for each item tested.
                    item is ImagePositionItem && pageLayout.existLayoutItem {
                        it is FrameItem || it is OvercoatItem || it is OvercoatClearItem
                    } -> {
                        true
                    }

                    // A border target is redrawn together with every ImageItem.
                    targetItem is BorderItem -> {
                        item == targetItem || item is ImageItem
                    }

                    else -> {
                        // Otherwise only the target itself is drawn, and the cached lower and
                        // upper layers supply the rest.
                        item == targetItem
                    }
                }
            } else {
                true
            }
        }
        createLayoutImage(pageLayout, param, filter)
        return imageBitmap
    }

    /**
     * Returns null when the items contain no BackgroundItem. It draws the given list directly with
     * a fresh visitor and bypasses createLayoutImage, so there is no filter, cache, white fill,
     * clip, or update of contentDrawOffset.
     */
    fun createPreviewImageForSimpleSplit(
        paperInfo: PaperInfo,
        layoutInfo: LayoutInfo,
        items: List<LayoutItem>,
        scale: Float
    ): Bitmap? {
        val backgroundItem = items.filterIsInstance<BackgroundItem>().firstOrNull()
            ?: return null

        val param = DrawLayoutParam(
            paperInfo,
            layoutInfo,
            useImageItemFilter = true,
            previewScaleRatio = scale
        )
        param.backgroundColor = backgroundItem.backgroundColorInfo.color
        param.backgroundItem = backgroundItem

        // 用紙全体の絵を作る
        val bitmap = Bitmap.createBitmap(
            (paperInfo.paperSize.width).toInt(),
            (paperInfo.paperSize.height).toInt(),
            Bitmap.Config.ARGB_8888
        )
        param.canvas = Canvas(bitmap)

        val visitor = DrawLayoutItemVisitor(param)
        items.forEach {
            it.accept(visitor)
        }

        return bitmap
    }

    /**
     * 手動分割時のプレビュー
     *
     * @param paperInfo :用紙情報
     * @param layouts :ページごとのレイアウト
     * @param paperDrawRects :それぞれのページがどこに描画されるべきかという情報
     * @param scale :レイアウト画面をズームにかけているときのズーム率。
     */
    fun createPreviewImageForSplit(
        paperInfo: PaperInfo,
        layouts: List<PageLayout>,
        paperDrawRects: List<RectF>,
        scale: Float
    ): Bitmap? {
        // Every page needs exactly one target rect, so a mismatch returns null before anything is
        // drawn.
        if (layouts.size != paperDrawRects.size) {
            return null
        }

        // 全ページの描画領域を含む矩形
        val sum = RectF(paperDrawRects[0])
        // The union spans all target rects: (0,0,100,140) and (110,0,210,140) give (0,0,210,140),
        // so the bitmap is 210 × 140.
        paperDrawRects.forEach { sum.union(it) }

        val bitmap =
            Bitmap.createBitmap(sum.width().toInt(), sum.height().toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        layouts.forEachIndexed { index, pageLayout ->
            val pageBitmap = createPreviewImageWithoutCache(pageLayout, paperInfo, scale)
            canvas.drawBitmap(pageBitmap, null, paperDrawRects[index], null)
        }
        return bitmap
    }

    /**
     * No layerCache is set and the filter accepts everything, so each item is drawn and neither
     * cache step runs; contentDrawOffset is still updated.
     */
    fun createPreviewImageWithoutCache(
        pageLayout: PageLayout,
        paperInfo: PaperInfo,
        scale: Float
    ): Bitmap {
        val param =
            DrawLayoutParam(paperInfo, pageLayout.layoutInfo, useImageItemFilter = true, previewScaleRatio = scale)
        val imageBitmap = createPreviewBitmap(param.paperInfo.paperSize.rect)

        val canvas = Canvas(imageBitmap)
        canvas.drawPaint(Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE })

        canvas.clipRect(paperInfo.printRect)
        param.canvas = canvas

        val filter: (LayoutItem) -> Boolean = { _ -> true }

        createLayoutImage(pageLayout, param, filter)
        return imageBitmap
    }

    /**
     * The bitmap is the size of printRect, and the canvas is shifted by its negative origin; the
     * same shift goes into translateInfo so the visitor can use it. With printRect at (20, 30), an
     * item at (20, 30) lands on pixel (0, 0). OvercoatClearItem is left out.
     */
    fun createPrintImage(pageLayout: PageLayout, paperInfo: PaperInfo): Bitmap {
        val param =
            DrawLayoutParam(paperInfo, pageLayout.layoutInfo, useImageItemFilter = true, drawBlankImage = false)
        var printBitmap = createPreviewBitmap(param.paperInfo.printRect)

        val canvas = Canvas(printBitmap)
        // 各レイアウトアイテムの描画位置からprintRectの左上座標を差し引く
        val translateX = -param.paperInfo.printRect.left
        val translateY = -param.paperInfo.printRect.top
        param.translateInfo = TranslateInfo(translateX, translateY)
        canvas.translate(translateX, translateY)
        param.canvas = canvas

        val filter: (LayoutItem) -> Boolean = { item -> item !is OvercoatClearItem }

        createLayoutImage(pageLayout, param, filter)

        // レイアウトの向きをアイテムの向きに合わせる
        pageLayout.getLayoutItems { it is ImagePositionItem }
            .map { it as ImagePositionItem }.firstOrNull()?.let {
                // The first ImagePositionItem decides the turn: TOP 0°, RIGHT 270°, BOTTOM 180°,
                // LEFT 90°; a layout without one is not turned here.
                printBitmap = when (it.getImagePosition()) {
                    ImagePosition.TOP -> ImageUtil.rotateBitmap(printBitmap, 0f)
                    ImagePosition.RIGHT -> ImageUtil.rotateBitmap(printBitmap, 270f)
                    ImagePosition.BOTTOM -> ImageUtil.rotateBitmap(printBitmap, 180f)
                    ImagePosition.LEFT -> ImageUtil.rotateBitmap(printBitmap, 90f)
                }
            }

        // This 90° turn is applied after the position turn, so RIGHT plus this flag gives 270° +
        // 90° = 360° in total.
        return if (pageLayout.isRotatedByImageDirection || pageLayout.needsPortraitRotationForPrint()) {
            ImageUtil.rotateBitmap(printBitmap, 90f)
        } else {
            printBitmap
        }
    }

    /**
     * Renders the print area without overcoat items, then copies it onto a white bitmap sized by
     * saveImageRect, which layoutInfo.saveImageClipInflate derives from the paper rect.
     */
    fun createSaveImage(pageLayout: PageLayout, paperInfo: PaperInfo): Bitmap {
        val layoutInfo = pageLayout.layoutInfo
        val param =
            DrawLayoutParam(
                paperInfo,
                layoutInfo,
                useImageItemFilter = true,
                drawBlankImage = false
            )
        val saveImageRect =
            layoutInfo.saveImageClipInflate.inflateRect(param.paperInfo.paperSize.rect)
        // 印刷領域の大きさを保存用画像のクリッピング領域の大きさで切り取る
        val printBitmap = createPreviewBitmap(param.paperInfo.printRect)

        val canvas = Canvas(printBitmap)
        // 各レイアウトアイテムの描画位置からprintRectの左上座標を差し引く
        val translateX = -param.paperInfo.printRect.left
        val translateY = -param.paperInfo.printRect.top
        param.translateInfo = TranslateInfo(translateX, translateY)
        canvas.translate(translateX, translateY)
        param.canvas = canvas

        val filter: (LayoutItem) -> Boolean =
            { item -> item !is OvercoatClearItem && item !is OvercoatItem }

        createLayoutImage(pageLayout, param, filter)
        val saveBitmap =
            createPreviewBitmap(saveImageRect)

        // The offset places the print area inside the save bitmap: printRect.left 10 and
        // saveImageRect.left -5 give clipLeft 15. Any part outside printRect stays white, and any
        // part outside the save bitmap is cut off.
        val clipLeft: Float = param.paperInfo.printRect.left - saveImageRect.left
        val clipTop: Float = param.paperInfo.printRect.top - saveImageRect.top
        val canvasToClip = Canvas(saveBitmap)
        canvasToClip.drawPaint(Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE })
        canvasToClip.drawBitmap(printBitmap, clipLeft, clipTop, null)

        return saveBitmap
    }

    /**
     * Builds a transparent overlay for placed images. ImageItems are visited first, an overlay
     * colour is painted over each non-blank image's area, everything outside the image areas is
     * cleared, and then an enabled border's rounded cutouts narrow it further.
     */
    fun renderPlacedImagesOverlayImage(
        pageLayout: PageLayout,
        paperInfo: PaperInfo,
        scale: Float
    ): Bitmap {
        val layoutInfo = pageLayout.layoutInfo
        val param = DrawLayoutParam(paperInfo, layoutInfo, useImageItemFilter = true, false, scale)
        val bitmap = createPreviewBitmap(param.paperInfo.paperSize.rect)
        val canvas = Canvas(bitmap)
        canvas.clipRect(paperInfo.printRect)
        param.canvas = canvas

        val filter: (LayoutItem) -> Boolean = { item -> item is ImageItem }
        val layoutItems = pageLayout.getLayoutItems(filter)

        // visitorで描画する画像調整やエフェクトを画像に対して描画する
        val visitor = DrawLayoutItemVisitor(param)
        layoutItems.forEach { it.accept(visitor) }

        // overlayの描画
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // Without an application context the paint keeps Paint's default colour, which is black.
        SPLApplication.applicationContext()?.let {
            paint.color = it.getColor(R.color.custom_frame_color_overlay)
        }
        var clipPath = Path()
        val fillPath = Path()


        // The i-th ImageItem pairs with the i-th imageRects entry; items that have no rect, or
        // that are blank, get no overlay and add nothing to either path.
        layoutItems.filterIsInstance<ImageItem>().forEachIndexed { i, item ->
            val rect = param.layoutInfo.imageRects.getOrNull(i)
            if (rect != null) {
                item.takeIf { !it.isBlank() }?.let {
                    param.canvas?.withClip(rect.clipInflateRect) {
                        drawRect(rect.drawInflateRect, paint)
                    }

                    // clipPathの作成
                    clipPath.addRect(rect.baseRect.rect, Path.Direction.CCW)
                    // fillPathの作成
                    fillPath.addRect(rect.clipInflateRect, Path.Direction.CCW)
                }
            }
        }

        // 塗りつぶす領域を切り抜く
        val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            style = Paint.Style.FILL
        }

        val paperBorderItem = pageLayout.getLayoutItems { it is PageBorderItem }
            .mapNotNull { it as? PageBorderItem }.firstOrNull()

        // 用紙の縁の有無に合わせて切り抜く領域を変更する
        if (paperBorderItem != null && paperBorderItem.pageBorder != PageBorder.Borderless) {
            // 用紙の縁あり
            clipPath = fillPath
        }

        // withSave restores the clip after clearing, so the printRect clip set earlier stays and
        // the next clear starts from it.
        param.canvas?.withSave {
            clipOutPath(clipPath)
            drawPaint(clearPaint)
        }

        // 画像をくり抜く
        val layoutItemsFor2nd = pageLayout.getLayoutItems { it is BorderItem }
        // Only the first BorderItem is used, and it is skipped when isEnabled is false.
        val borderFilterItem = layoutItemsFor2nd.filterIsInstance<BorderItem>().firstOrNull()
        borderFilterItem?.let {
            val cutoutRects = it.takeUnless { borderItem ->
                borderItem.isEnabled == false
            }?.shrinkRectFs
            cutoutRects?.let{
                val roundPath = Path()
                val round = borderFilterItem.round

                cutoutRects.forEach {  rect ->
                    val radiusRect = if (borderFilterItem.isCornerRadiusMax()) {
                        rect.createSquareRect()
                    } else {
                        rect
                    }

                    // Round is a percentage of half the shorter side: a 200 × 100 rect with round
                    // 50 gives 100 / 2 × 50 / 100 = 25. A negative round is clamped to 0.
                    var radius = (minOf(radiusRect.width(), radiusRect.height()) / 2) * round / 100.0f

                    if (radius < 0) {
                        radius = 0f
                    }

                    roundPath.addRoundRect(radiusRect, radius, radius, Path.Direction.CCW)
                }

                param.canvas?.withSave {
                    // Clears everything outside the rounded rects; the overlay stays inside them.
                    clipOutPath(roundPath)
                    drawPaint(clearPaint)
                }
            }
        }
        return bitmap
    }

    /**
     * @param upToLayoutItem このLayoutItemOrderより前の順序のアイテムのみ描画する
     */
    fun createPreviewImage(
        pageLayout: PageLayout,
        paperInfo: PaperInfo,
        scale: Float,
        upToLayoutItem: LayoutItemOrder =
            LayoutItemOrder.OvercoatClear
    ): Bitmap {
        val param =
            DrawLayoutParam(paperInfo, pageLayout.layoutInfo, useImageItemFilter = true, previewScaleRatio = scale)
        val imageBitmap = createPreviewBitmap(param.paperInfo.paperSize.rect)

        val canvas = Canvas(imageBitmap)
        canvas.drawPaint(Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE })

        canvas.clipRect(paperInfo.printRect)
        param.canvas = canvas

        val filter: (LayoutItem) -> Boolean = { item ->
            item.layoutItemOrder < upToLayoutItem
        }

        createLayoutImage(pageLayout, param, filter)
        return imageBitmap
    }
}
