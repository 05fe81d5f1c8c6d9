/*
 * Renders a photo layout onto the Canvas held in DrawLayoutParam by visiting each layout item in
 * turn, and can mirror each drawn item into a layered cache bitmap. The visitor carries state from
 * one visit to the next. ImagePositionItem computes the content offset that template, frame and
 * overcoat bitmaps are shifted by. Each ImageItem advances an index into the layout's image rects
 * and records its photo and blank rects. BorderItem and CutlineItem read those recorded rects, so
 * they draw something only when visited after the image items of the same pass. When the layer
 * cache is in Prepare state, each item is also redrawn onto the lower or upper cache by a child
 * visitor that inherits this state.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import jp.co.fenrovex.ic.photolayout.extensions.blur
import jp.co.fenrovex.ic.photolayout.extensions.createSquareRect
import jp.co.fenrovex.ic.photolayout.model.application.Cutline
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BorderItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CutlineItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.DateItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.DotItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.DownloadStampItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FrameItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImagePositionItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.OvercoatClearItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.OvercoatItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PageBorderItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PaintItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PrinterAutoImageCorrectionItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.QrCodeItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SplitImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.StampItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SurfaceFinishItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TemplateItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TextItem
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatColor
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import kotlin.math.floor
import kotlin.math.min

/**
 * The index can be reset through setCurrentImageItemIndex. The two rect lists are only replaced
 * through private setters, which createCacheImage calls on a fresh child visitor. So every
 * ImageItem visit on this instance appends to them, and they are never emptied here.
 */
class DrawLayoutItemVisitor(private val drawLayoutParam: DrawLayoutParam) : LayoutItemVisitor {

    // ContentDrawOffset

    /**
     * 印刷物イメージの左上の描画オフセット算出
     */
    private var contentDrawOffset: PointF = PointF(0.0f, 0.0f)

    // Image

    /**
     * 表示用ImageItemのIndex
     */
    private var currentImageItemIndex = 0

    /**
     * Shrink計算したPhotoRectFとの計算用
     */
    private var imageWithoutBlankRect: MutableList<RectF> = mutableListOf()

    /**
     * ShrinkのコーナーRound計算用
     */
    private var imageItemRectPair: MutableList<Pair<RectF, Boolean>> = mutableListOf()

    // ----------------------------------------------------------------------------------------------
    // プロパティ

    /**
     * contentDrawOffset
     */
    fun getDrawContentOffset(): PointF {
        // Returns the stored PointF object itself, so a caller that mutates it also changes the
        // offset used by later template, frame and overcoat visits.
        return contentDrawOffset
    }

    // ----------------------------------------------------------------------------------------------
    // ContentDrawOffset 算出

    /**
     * 印刷物イメージの左上の描画オフセット算出
     */
    private fun calculateDrawContentOffset(): PointF {
        // printRect from the paper info serves as the preview area and the paper size rect as the
        // printed image; both are copied, so the adjustments below do not touch the originals.
        val previewImageRect = RectF(drawLayoutParam.paperInfo.printRect)
        val printImageRect = RectF(drawLayoutParam.paperInfo.paperSize.rect)

        // A square preview area short-cuts to a zero offset and skips the gap normalisation below.
        if (previewImageRect.width() == previewImageRect.height()) {
            return PointF(0f, 0f)
        }

        // プレビュー領域と印刷物イメージのオフセット取得
        var leftOffset: Float = printImageRect.left - previewImageRect.left
        // Each value is the gap between the paper edge and the preview edge on that side; it is
        // positive when the paper edge lies inside the preview and negative when it sticks out.
        var topOffset: Float = printImageRect.top - previewImageRect.top
        var rightOffset: Float = previewImageRect.right - printImageRect.right
        var bottomOffset: Float = previewImageRect.bottom - printImageRect.bottom
        // 印刷物イメージがプレビュー領域に収まった場合、オフセットは０
        if (leftOffset < 0f) {
            leftOffset = 0f
        }
        if (topOffset < 0f) {
            topOffset = 0f
        }
        if (rightOffset < 0f) {
            rightOffset = 0f
        }
        if (bottomOffset < 0f) {
            bottomOffset = 0f
        }
        // Offset正規化
        val offsets = floatArrayOf(leftOffset, topOffset, rightOffset, bottomOffset)
        // The largest of the four clamped gaps becomes the common target gap for every side.
        var maxOffset: Float = offsets[0]
        for (i in 1 until offsets.size) {
            maxOffset = maxOf(maxOffset, offsets[i])
        }
        val diffRect = RectF()
        // diffRect holds, per side, how far that side's gap falls short of the largest gap.
        diffRect.left = maxOffset - leftOffset
        diffRect.top = maxOffset - topOffset
        diffRect.right = maxOffset - rightOffset
        diffRect.bottom = maxOffset - bottomOffset

        // 描画オフセット適用
        val offsetRect = RectF(previewImageRect)
        // The preview rect is grown outward on each side by its shortfall, so afterwards all four
        // sides would have the same gap as the largest one.
        offsetRect.left -= diffRect.left
        offsetRect.top -= diffRect.top
        offsetRect.right += diffRect.right
        offsetRect.bottom += diffRect.bottom

        // 現在の描画オフセット取得
        val left: Float = offsetRect.left - drawLayoutParam.paperInfo.printRect.left
        // Only left and top are kept, and the result equals (leftOffset - maxOffset, topOffset -
        // maxOffset), so it is never positive. Example: printRect 0,0,100,150 and paper 5,0,95,150
        // give gaps 5,0,5,0 and a max of 5, so the offset is (0,-5).
        val top: Float = offsetRect.top - drawLayoutParam.paperInfo.printRect.top

        return PointF(left, top)
    }

    // ----------------------------------------------------------------------------------------------
    // 各種プロパティ設定取得

    /**
     * contentDrawOffset
     */
    fun setDrawContentOffset(offset: PointF) {
        // Stores the given object by reference; createCacheImage uses this to hand its own offset
        // to the child visitor.
        contentDrawOffset = offset
    }

    /**
     * currentImageItemIndex
     */
    fun setCurrentImageItemIndex(currentImageItemIndex: Int) {
        // Chooses which entry of layoutInfo.imageRects the next ImageItem visit draws into. Each
        // ImageItem visit increments it, including the visits that return early.
        this.currentImageItemIndex = currentImageItemIndex
    }

    /**
     * imageWithoutBlankRect
     */
    private fun setImageWithoutBlankRect(imageWithoutBlankRect: List<RectF>) {
        // clear then addAll copies the entries into this visitor's own list, so rects the child
        // appends while drawing do not reach the parent's list.
        this.imageWithoutBlankRect.clear()
        this.imageWithoutBlankRect.addAll(imageWithoutBlankRect)
    }

    /**
     * imageItemRectPair
     */
    private fun setImageItemRect(imageItemRectPair: List<Pair<RectF, Boolean>>) {
        // Same copy-in rule as the blank-free rect list: the child gets its own list holding the
        // parent's pairs.
        this.imageItemRectPair.clear()
        this.imageItemRectPair.addAll(imageItemRectPair)
    }

    // ------------------------------------------------------------------------------------------
    // 共通処理
    private fun createCacheImage(
        image: Bitmap?, layoutItem: LayoutItem
    ): Bitmap {
        // Draws one item into a layer cache bitmap using a fresh visitor. That visitor's param
        // shares the paper info, layout info, filter flag, scale ratio, background colour and
        // background item. Its index, rect lists and content offset are copied from this visitor.
        // An existing cache bitmap is drawn onto in place and returned.
        var cacheImage: Bitmap
        if (image != null) {
            val canvas = Canvas(image)

            // Copying index, rects and offset makes an ImageItem land on the same image rect in
            // the cache as on screen, and lets Border and Cutline items see the same recorded
            // photo rects.
            val visitor = DrawLayoutItemVisitor(
                DrawLayoutParam(
                    drawLayoutParam.paperInfo,
                    drawLayoutParam.layoutInfo,
                    drawLayoutParam.useImageItemFilter,
                    previewScaleRatio = drawLayoutParam.previewScaleRatio
                )
            )
            // DrawingParamにcanvasを設定
            visitor.drawLayoutParam.canvas = canvas

            // backgroundColorをvisitorにコピー
            visitor.drawLayoutParam.backgroundColor = drawLayoutParam.backgroundColor

            // publicのbackgroundItemをvisitorにコピー
            visitor.drawLayoutParam.backgroundItem = drawLayoutParam.backgroundItem

            // ShrinkDrawに必要な変数をvisitorにコピー
            visitor.setCurrentImageItemIndex(currentImageItemIndex)
            visitor.setImageWithoutBlankRect(imageWithoutBlankRect)
            visitor.setImageItemRect(imageItemRectPair)
            visitor.setDrawContentOffset(contentDrawOffset)

            layoutItem.accept(visitor)
            cacheImage = image
        } else {
            // With no cache yet, a transparent ARGB_8888 bitmap of paper size is created; its
            // float width and height are truncated by toInt.
            cacheImage = Bitmap.createBitmap(
                drawLayoutParam.paperInfo.paperSize.width.toInt(),
                drawLayoutParam.paperInfo.paperSize.height.toInt(),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(cacheImage)

            val visitor = DrawLayoutItemVisitor(
                DrawLayoutParam(
                    drawLayoutParam.paperInfo,
                    drawLayoutParam.layoutInfo,
                    drawLayoutParam.useImageItemFilter,
                    previewScaleRatio = drawLayoutParam.previewScaleRatio
                )
            )
            // DrawingParamにcanvasを設定
            visitor.drawLayoutParam.canvas = canvas

            // backgroundColorをvisitorにコピー
            visitor.drawLayoutParam.backgroundColor = drawLayoutParam.backgroundColor

            // publicのbackgroundItemをvisitorにコピー
            visitor.drawLayoutParam.backgroundItem = drawLayoutParam.backgroundItem

            // ShrinkDrawに必要な変数をvisitorにコピー
            visitor.setCurrentImageItemIndex(currentImageItemIndex)
            visitor.setImageWithoutBlankRect(imageWithoutBlankRect)
            visitor.setImageItemRect(imageItemRectPair)
            visitor.setDrawContentOffset(contentDrawOffset)

            layoutItem.accept(visitor)
        }

        return cacheImage
    }

    private fun createPaintBitmap(paintItem: PaintItem): Bitmap {
        // The brush layer is a bitmap of printRect size; visit(PaintItem) later draws it at the
        // printRect origin, so its pixel (0,0) maps to the print area's top-left.
        val bitmap = Bitmap.createBitmap(
            drawLayoutParam.paperInfo.printRect.width().toInt(),
            drawLayoutParam.paperInfo.printRect.height().toInt(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        val drawingCount = canvas.save()
        try {
            val printImageRect: RectF =
                drawLayoutParam.paperInfo.printRect

            val maskPaint = Paint()
            maskPaint.isAntiAlias = true
            maskPaint.style = Paint.Style.FILL_AND_STROKE
            // CLEAR mode combined with the blur mask filter erases the printRect area of the new
            // bitmap with edges softened by the blur radius.
            maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

            val blurRadius = 20f
            val maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)
            maskPaint.maskFilter = maskFilter

            canvas.drawRect(printImageRect, maskPaint)

            // The brush image is only drawn once the item reports an edit; otherwise the returned
            // bitmap stays transparent.
            if (paintItem.isEdited()) {
                // 塗りブラシ
                canvas.drawBitmap(paintItem.getPaintImage(drawLayoutParam.paperInfo.printRect), 0f, 0f, null)
            }
        } finally {
            // restoreToCount returns the canvas to the state saved before the drawing, even if
            // drawing throws.
            canvas.restoreToCount(drawingCount)
        }
        return bitmap
    }

    /**
     * 背景描画
     */
    private fun drawBackgroundItem(canvas: Canvas, backgroundItem: BackgroundItem?) {
        // A null background item draws nothing.
        if (backgroundItem == null) {
            return
        }
        // Photo and design bitmaps are placed unscaled with their top-left at drawInflateRect's
        // top-left corner.
        val clipRect = backgroundItem.imageRect.drawInflateRect

        when (backgroundItem.type) {
            BackgroundItem.CustomBackgroundType.COLOR, BackgroundItem.CustomBackgroundType.NONE -> {
                // drawPaint covers the whole current clip. The image visits clip to the image rect
                // first, so the colour stays inside it there, while visit(BackgroundItem) fills
                // the entire canvas.
                val paint = Paint()
                paint.style = Paint.Style.FILL
                paint.color = backgroundItem.backgroundColorInfo.color
                canvas.drawPaint(paint)
            }

            BackgroundItem.CustomBackgroundType.PHOTO -> {
                val customBackgroundInfo = backgroundItem.customBackgroundInfo ?: return
                val image = customBackgroundInfo.image
                // The photo background is blurred again on every call with the stored radius.
                // Missing background info returns early, and a null image draws nothing.
                val blurImage = image?.blur(customBackgroundInfo.blurRadius)
                blurImage?.let {
                    canvas.drawBitmap(blurImage, clipRect.left, clipRect.top, null)
                }
            }

            BackgroundItem.CustomBackgroundType.DESIGN -> {
                val backgroundDesignImage = backgroundItem.backgroundDesignImage ?: return
                canvas.drawBitmap(backgroundDesignImage, clipRect.left, clipRect.top, null)
            }

        }
    }

    /**
     * Shrink計算にClipInflateRectを使用するか(写真印刷モードの場合)
     */
    private fun isUseClipInflateUpdateShrink(): Boolean {
        // Photo print mode is read from Preferences. Without an application context this returns
        // false, so ImageItem records baseRect instead of clipInflateRect.
        return SPLApplication.applicationContext()?.let {
            Preferences.getInstance(it).printMode == PrintMode.photo
        } ?: false
    }

    /**
     * キャッシュ画像更新(描画処理後に実行する)
     */
    private fun updateCacheImage(layoutItem: LayoutItem) {
        // Replaces the cache layer chosen by layerCacheType with the bitmap returned by
        // createCacheImage, which has the item drawn on top of that layer's previous content. Any
        // other cache type leaves both layers unchanged.
        if (drawLayoutParam.layerCacheType == LayerCache.LayerCachePosition.Lower) {
            val upperCache =
                drawLayoutParam.layerCache?.lowerCache
            val cacheImage = createCacheImage(
                image = upperCache,
                layoutItem = layoutItem
            )
            drawLayoutParam.layerCache?.lowerCache = cacheImage
        } else if (drawLayoutParam.layerCacheType == LayerCache.LayerCachePosition.Upper) {
            val upperCache =
                drawLayoutParam.layerCache?.upperCache
            val cacheImage = createCacheImage(
                image = upperCache,
                layoutItem = layoutItem
            )
            drawLayoutParam.layerCache?.upperCache = cacheImage
        }
    }

    // ----------------------------------------------------------------------------------------------
    // 各画像パーツ処理

    override fun visit(item: PageBorderItem) {
    }

    /**
     * Page border, printer auto correction and surface finish items draw nothing here and do not
     * update the cache.
     */
    override fun visit(item: PrinterAutoImageCorrectionItem) {
    }

    override fun visit(item: SurfaceFinishItem) {
    }

    /**
     * Only recomputes contentDrawOffset and draws nothing. Template, frame and overcoat items
     * visited before this one keep using the earlier offset.
     */
    override fun visit(item: ImagePositionItem) {

        // contentDrawOffset 算出
        contentDrawOffset = calculateDrawContentOffset()
    }

    /**
     * The background is drawn without a clip, so colour backgrounds fill the whole canvas; the
     * cache is updated only while its status is Prepare.
     */
    override fun visit(item: BackgroundItem) {
        val canvas = drawLayoutParam.canvas ?: return
        drawBackgroundItem(canvas, item)

        // キャッシュ画像更新
        if (drawLayoutParam.layerCache?.layerCacheStatus == LayerCacheStatus.Prepare) {
            updateCacheImage(item)
        }
    }

    override fun visit(item: DotItem) {
        // A disabled dot item neither draws nor updates the cache.
        if (!item.isEnabled) {
            return
        }
        val canvas = drawLayoutParam.canvas ?: return

        val paint = Paint()
        paint.color = item.color
        paint.style = Paint.Style.FILL

        // ドットの半径を取得
        val radius = drawLayoutParam.paperInfo.dotInfo.dotWidth / 2

        // postDrawInfoの結合領域を取得
        // postDrawInfoのdrawRectを元にRegionを作成する
        val imageRegion = Region()
        // The exclusion region is built from postDrawInfo rects widened by the dot radius on the
        // left and right only. Example: x 100, width 50 and radius 3 become x 97, width 56. Each
        // widened rect is rounded outward to whole pixels and unioned.
        for (imageRect in drawLayoutParam.layoutInfo.postDrawInfo) {
            val tmpImageRect = imageRect.drawRect.copy()
            tmpImageRect.x = tmpImageRect.x - radius
            tmpImageRect.width = tmpImageRect.width + radius * 2
            val rect = tmpImageRect.rect
            val roundRect = Rect()
            rect.roundOut(roundRect)
            imageRegion.op(roundRect, Region.Op.UNION)
        }
        // ドットの数
        val dotCountX: Int = drawLayoutParam.paperInfo.dotInfo.countX
        val dotCountY: Int = drawLayoutParam.paperInfo.dotInfo.countY

        // 各IamgeRectでRegionを作成し、imagesRegionと結合する
        val imagesRegion = Region()
        // Dotの描画全体の矩形
        val printRect = Rect()
        drawLayoutParam.paperInfo.printRect.roundOut(printRect)
        // The print area rounded outward clips each image path, so image areas outside printRect
        // never receive dots.
        val drawRegion = Region(printRect)
        // imagesRegion is the union of every image rect's clipInflateRect and marks where dots are
        // allowed.
        for (imageRect in drawLayoutParam.layoutInfo.imageRects) {
            // ShrinkのClipRectを元にPathを作成する
            val path = Path()
            path.addRect(
                imageRect.clipInflateRect,
                Path.Direction.CW,
            )
            val imageRegion = Region()
            imageRegion.setPath(path, drawRegion)
            imagesRegion.op(imageRegion, Region.Op.UNION)
        }

        // ドットの描画
        for (y in 0 until dotCountY) {
            // A dot's position is its start minus half the dot size plus its step. Example: startX
            // 10, dotWidth 4 and intervalX 20 give x = 8, 28, 48 for the first three columns.
            val drawPointY = drawLayoutParam.paperInfo.dotInfo.startY -
                    (drawLayoutParam.paperInfo.dotInfo.dotHeight / 2f) +
                    y * drawLayoutParam.paperInfo.dotInfo.intervalY
            for (x in 0 until dotCountX) {
                val drawPointX = drawLayoutParam.paperInfo.dotInfo.startX -
                        drawLayoutParam.paperInfo.dotInfo.dotWidth / 2f +
                        x * drawLayoutParam.paperInfo.dotInfo.intervalX
                // A dot is drawn only when its position, truncated to int, lies inside an image
                // area and outside the widened postDraw region. Its radius is always half of
                // dotWidth, even on the vertical axis.
                if (imagesRegion.contains(drawPointX.toInt(), drawPointY.toInt()) &&
                    !imageRegion.contains(drawPointX.toInt(), drawPointY.toInt())
                ) {
                    canvas.drawCircle(
                        drawPointX,
                        drawPointY,
                        drawLayoutParam.paperInfo.dotInfo.dotWidth / 2f,
                        paint
                    )
                }
            }
        }
        // キャッシュ画像更新
        if (drawLayoutParam.layerCache?.layerCacheStatus == LayerCacheStatus.Prepare) {
            updateCacheImage(item)
        }
    }

    override fun visit(item: ImageItem) {
        // Draws one photo slot: pre-draw fills on the first slot, a placeholder or background plus
        // photo for this slot, and post-draw fills on the last slot. The slot is chosen by
        // currentImageItemIndex, which advances once per call on every path.
        val imagesRectCount: Int = drawLayoutParam.layoutInfo.imageRects.size

        // An out-of-range index still increments, so each later ImageItem keeps its own position
        // in the sequence.
        if (currentImageItemIndex < 0 || currentImageItemIndex >= imagesRectCount) {
            // ERROR　想定しない
            currentImageItemIndex++
            return
        }
        // 対応するImageRectを用意
        val targetRect: ImageRect =
            drawLayoutParam.layoutInfo.imageRects[currentImageItemIndex]
        val templateRect: TemplateRectInfo? = targetRect.templateRectInfo

        // 印刷画像を作成
        val canvas = drawLayoutParam.canvas
        // A missing canvas also consumes this slot's index before returning.
        if (canvas == null) {
            currentImageItemIndex++
            return
        }

        // 最初に抜き部分( 背景部分 )を PreDraw で描画する
        if (currentImageItemIndex == 0) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.style = Paint.Style.FILL
            for (colorInfo in drawLayoutParam.layoutInfo.preDrawInfo) {
                val fillColor = FillColor.toEnum(colorInfo.fillColor)
                if (fillColor == FillColor.Border) {
                    // 全部抜きすの場合、Border( 一番上にある抜きなので) 背景色を塗りつぶす
                    paint.color = drawLayoutParam.backgroundColor
                } else {
                    // 抜き部分の塗りつぶし
                    paint.color = Color.parseColor(fillColor.color)
                }
                canvas.drawRect(colorInfo.drawRect.rect, paint)
            }
        }

        // 追加ボタン・画像描画
        if (item.isBlank()) {
            // ShrinkのコーナーRound計算用
            imageItemRectPair.add(Pair(targetRect.baseRect.rect, true))

            // Blank slots are recorded as true whether or not placeholders are drawn. The dashed
            // outline and add icon appear only when drawBlankImage is set. For a template rect,
            // only the add icon is drawn, rotated about the centre of the base rect.
            if (drawLayoutParam.drawBlankImage) {
                if (templateRect == null) {
                    ImageItemCreator.drawDashPath(
                        canvas,
                        targetRect.baseRect.rect,
                        drawLayoutParam.previewScaleRatio
                    )
                    ImageItemCreator.drawAddBitmap(
                        canvas,
                        targetRect.baseRect.rect,
                        drawLayoutParam.useImageItemFilter
                    )
                } else {
                    val rotationDegree: Float = templateRect.rotationDegree
                    val centerX: Float = targetRect.baseRect.rect.centerX()
                    val centerY: Float = targetRect.baseRect.rect.centerY()

                    // Saving before rotate lets restoreToCount undo the rotation, so later drawing
                    // is not rotated.
                    val canvasCount = canvas.save()
                    canvas.rotate(rotationDegree, centerX, centerY)
                    try {
                        ImageItemCreator.drawAddBitmap(
                            canvas,
                            targetRect.baseRect.rect,
                            drawLayoutParam.useImageItemFilter
                        )
                    } finally {
                        canvas.restoreToCount(canvasCount)
                    }
                }
            }
        } else {
            // ShrinkのコーナーRound計算用
            imageItemRectPair.add(Pair(targetRect.baseRect.rect, false))

            // The photo rect recorded for BorderItem and CutlineItem is clipInflateRect in photo
            // print mode and baseRect otherwise.
            if (isUseClipInflateUpdateShrink()) {
                imageWithoutBlankRect.add(targetRect.clipInflateRect)
            } else {
                imageWithoutBlankRect.add(targetRect.baseRect.rect)
            }
            val isLongPressing: Boolean = drawLayoutParam.isLongPressing
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.style = Paint.Style.FILL
            paint.color = item.getBackgroundColor()

            // Without a template rect, the background is painted into the slot clipped to
            // clipInflateRect. Transparent parts of the photo therefore show the page background.
            if (templateRect == null) {
                var inflateRect = targetRect.clipInflateRect
                val canvasCount = canvas.save()
                canvas.clipRect(inflateRect)
                try {
                    drawBackgroundItem(canvas, drawLayoutParam.backgroundItem)

                    // While the item is moving and no long press is active, its transform rect is
                    // filled with the item's background colour.
                    if (item.isMoving && !isLongPressing) {
                        canvas.drawRect(item.imageTransformRect, paint)
                    }
                } finally {
                    canvas.restoreToCount(canvasCount)
                }
            } else {
                // With a template rect, the canvas is rotated about the base rect's centre and
                // then clipped by clipPath in rotated space. The nested saves restore first the
                // clip and then the rotation.
                val rotationDegree: Float = templateRect.rotationDegree
                val clipPath: Path = targetRect.clipPath
                val centerX: Float = targetRect.baseRect.rect.centerX()
                val centerY: Float = targetRect.baseRect.rect.centerY()
                val canvasCount = canvas.save()
                canvas.rotate(rotationDegree, centerX, centerY)
                try {
                    val canvasCount = canvas.save()
                    canvas.clipPath(clipPath)
                    try {
                        drawBackgroundItem(canvas, drawLayoutParam.backgroundItem)
                        if (item.isMoving && !isLongPressing) {
                            canvas.drawRect(item.imageTransformRect, paint)
                        }
                    } finally {
                        canvas.restoreToCount(canvasCount)
                    }
                } finally {
                    canvas.restoreToCount(canvasCount)
                }
            }
        }

        // フィルター画像
        val image: Bitmap? = item.filterBitmap
        // A null filterBitmap leaves only the background in the slot.
        if (image != null) {
            // The display bitmap is built for drawInflateRect and stored as both displayBitmap and
            // cacheImage. The whole bitmap is then stretched into drawInflateRect and clipped to
            // clipInflateRect or clipPath, so any overflow past the slot is hidden.
            val displayBitmap: Bitmap = ImageItemCreator.createDisplayBitmap(
                image,
                targetRect.drawInflateRect,
                item
            )
            item.displayBitmap = displayBitmap
            item.cacheImage = displayBitmap

            val paint = Paint()
            paint.isFilterBitmap = drawLayoutParam.useImageItemFilter

            if (templateRect == null) {
                val inflateRect = targetRect.clipInflateRect
                val canvasCount = canvas.save()
                canvas.clipRect(inflateRect)
                try {
                    canvas.drawBitmap(
                        displayBitmap,
                        null, // fromRect
                        targetRect.drawInflateRect, // toRect
                        paint
                    )
                } finally {
                    canvas.restoreToCount(canvasCount)
                }
            } else {
                val rotationDegree: Float = templateRect.rotationDegree
                val clipPath: Path = targetRect.clipPath
                val centerX: Float = targetRect.baseRect.rect.centerX()
                val centerY: Float = targetRect.baseRect.rect.centerY()
                val canvasCount = canvas.save()
                canvas.rotate(rotationDegree, centerX, centerY)
                try {
                    val canvasCount = canvas.save()
                    canvas.clipPath(clipPath)
                    try {
                        canvas.drawBitmap(
                            displayBitmap,
                            null, // fromRect
                            targetRect.drawInflateRect, // toRect
                            paint
                        )
                    } finally {
                        canvas.restoreToCount(canvasCount)
                    }
                } finally {
                    canvas.restoreToCount(canvasCount)
                }
            }
        }

        // 最後の抜き部分を PostDraw で描画する
        if (currentImageItemIndex == drawLayoutParam.layoutInfo.imageRects.lastIndex) {
            val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.style = Paint.Style.FILL

            for (colorInfo in drawLayoutParam.layoutInfo.postDrawInfo) {
                val fillColor: FillColor =
                    FillColor.toEnum(colorInfo.fillColor)
                if (fillColor == FillColor.Border) {
                    // 全部抜きすの場合、Border( 一番上にある抜きなので) 背景色を塗りつぶす
                    paint.color = drawLayoutParam.backgroundColor
                } else {
                    // 抜き部分の塗りつぶし
                    paint.color = Color.parseColor(fillColor.color)
                }
                canvas.drawRect(colorInfo.drawRect.rect, paint)
            }
        }
        // キャッシュ画像更新
        if (drawLayoutParam.layerCache?.layerCacheStatus
            == LayerCacheStatus.Prepare
        ) {
            // The cache is updated before the index increments, so the child visitor draws into
            // this same image rect.
            updateCacheImage(item)
        }
        currentImageItemIndex++
    }

    /**
     * A split image draws into its own splitImageRect. It neither reads nor advances
     * currentImageItemIndex, records no rects for border or cutlines, and never updates the layer
     * cache.
     */
    override fun visit(item: SplitImageItem) {
        val canvas = drawLayoutParam.canvas ?: return
        val targetRect: ImageRect = item.splitImageRect
        val clipRect: RectF = targetRect.clipInflateRect
        var canvasCount = canvas.save()
        canvas.clipRect(clipRect)
        try {
            // 背景描画
            drawBackgroundItem(canvas, drawLayoutParam.backgroundItem)
        } finally {
            canvas.restoreToCount(canvasCount)
        }

        // フィルター画像
        val image: Bitmap? = item.filterBitmap
        if (image != null) {
            val displayBitmap: Bitmap = ImageItemCreator.createDisplayBitmap(
                image,
                targetRect.drawInflateRect,
                item
            )

            // Only displayBitmap is set here; the item's cacheImage is left as it was.
            item.displayBitmap = displayBitmap

            val paint = Paint()
            paint.isFilterBitmap = drawLayoutParam.useImageItemFilter
            val inflateRect = targetRect.clipInflateRect
            canvasCount = canvas.save()
            canvas.clipRect(inflateRect)
            try {
                canvas.drawBitmap(
                    displayBitmap,
                    null,  // fromRect
                    targetRect.drawInflateRect, // toRect
                    paint
                )
            } finally {
                canvas.restoreToCount(canvasCount)
            }
        }
    }

    /**
     * The template bitmap is drawn unscaled at the printRect origin shifted by contentDrawOffset
     * and clipped to printRect. The cache is updated even when there was no image or canvas.
     */
    override fun visit(item: TemplateItem) {
        val canvas = drawLayoutParam.canvas
        val clipRect = drawLayoutParam.paperInfo.printRect
        val templateImage = item.getTemplateImage()

        if (templateImage != null && canvas != null) {
            val canvasSaveCount = canvas.save()
            canvas.clipRect(clipRect)
            try {
                canvas.drawBitmap(
                    templateImage,
                    clipRect.left.toFloat() + contentDrawOffset.x,
                    clipRect.top.toFloat() + contentDrawOffset.y,
                    null
                )
            } finally {
                canvas.restoreToCount(canvasSaveCount)
            }
        }

        // キャッシュ画像更新
        if (drawLayoutParam.layerCache?.layerCacheStatus == LayerCacheStatus.Prepare) {
            updateCacheImage(item)
        }
    }

    override fun visit(item: DateItem) {
        // A missing text bitmap, frame or canvas skips both the drawing and the cache update.
        // Otherwise the bitmap is scaled to fill the frame rect.
        val textBitmap = item.dateStringImage ?: return
        val layerRect = item.frame ?: return
        val canvas = drawLayoutParam.canvas ?: return

        canvas.drawBitmap(
            textBitmap,
            null,
            layerRect,
            Paint()
        )

        // キャッシュ画像更新
        if (drawLayoutParam.layerCache?.layerCacheStatus == LayerCacheStatus.Prepare) {
            updateCacheImage(item)
        }
    }

    /**
     * A disabled border empties shrinkRectFs so that no shrink rects from an earlier pass remain
     * on the item.
     */
    override fun visit(item: BorderItem) {
        if (!item.isEnabled) {
            // 動的ShrinkRect情報のクリア
            item.shrinkRectFs = listOf()
            return
        }

        // image のあとに borderを描画
        if (imageWithoutBlankRect.isNotEmpty()) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            paint.style = Paint.Style.FILL

            val canvas = drawLayoutParam.canvas ?: return
            // The mask is a canvas-sized bitmap holding the page background with holes cut where
            // photos should stay visible.
            val maskBitmap =
                Bitmap.createBitmap(
                    canvas.width,
                    canvas.height,
                    Bitmap.Config.ARGB_8888
                )
            val maskCanvas = Canvas(maskBitmap)

            // 幅が最小の画像を基準にする
            val minRect: RectF = imageWithoutBlankRect.minBy { it.width() }

            // Shrinkの最大値を画像の大きさの1/4にする
            val shrinkMaxWidth: Float = minRect.width() / 4
            val shrinkMaxHeight: Float = minRect.height() / 4
            var shrinkMaxValue = shrinkMaxWidth
            // maxValueは縦・横で短い方に合わせる
            if (shrinkMaxWidth > shrinkMaxHeight) {
                shrinkMaxValue = shrinkMaxHeight
            }
            // Example: a 400x300 narrowest rect gives maximums of 100 and 75, so 75 is used. A
            // border width of 40 then gives shrinkPixel = 75 * 40 / 100 = 30.
            val shrinkPixel: Float = shrinkMaxValue * item.width / 100

            // 動的ShrinkRect情報の更新
            val shrinkRectFs =
                item.createShrinkPhotoRectFs(
                    drawLayoutParam.layoutInfo.imageRects.map { it.baseRect.rect },
                    imageWithoutBlankRect, shrinkPixel
                )
            // Shrink rects are built from every slot's base rect plus the recorded photo rects,
            // and are stored on the item for other code to read.
            item.shrinkRectFs = shrinkRectFs

            val translateRect = drawLayoutParam.translateInfo;
            if (translateRect != null) {
                // The mask canvas is shifted by the translate info, and the finished mask is drawn
                // back at the negative amount so the two shifts cancel on the target canvas.
                maskCanvas.translate(translateRect.translateX, translateRect.translateY)
            }

            // 全体背景画像
            drawBackgroundItem(maskCanvas, drawLayoutParam.backgroundItem)

            // 空白画像の領域をくり抜く
            for ((index, rectBlankPair) in imageItemRectPair.withIndex()) {
                val rect: RectF = rectBlankPair.first
                val isBlank: Boolean = rectBlankPair.second

                if (isBlank) {
                    val canvasCount = maskCanvas.save()
                    try {
                        maskCanvas.drawRect(rect, paint)
                    } finally {
                        maskCanvas.restoreToCount(canvasCount)
                    }
                }
            }

            // 写真を配置した領域を角丸でくり抜く
            for ((index, photoRectF) in imageWithoutBlankRect.withIndex()) {
                // Rectを取得
                val shrinkRectF: RectF? = shrinkRectFs.getOrNull(index)
                // The hole for each photo is the shrink rect at the same index, or the unshrunk
                // photo rect when there are fewer shrink rects.
                val rectF: RectF = shrinkRectF ?: photoRectF

                // cornerRadiusの計算
                val roundRateOfRadius: Float = item.round

                // 最大値が指定されている場合は短い方に合わせる
                val drawRect = if (item.isCornerRadiusMax()) {
                    // When the maximum corner radius is selected, the hole uses the square from
                    // createSquareRect instead of the full rect.
                    rectF.createSquareRect()
                } else {
                    rectF
                }
                val shortSide: Float = min(drawRect.width(), drawRect.height())
                // The radius is half the short side scaled by the round percentage. Example: a
                // 200x300 rect with round 50 gives 100 * 50 / 100 = 50. Negative results are
                // clamped to 0.
                var cornerRadius: Float = shortSide / 2f * roundRateOfRadius / 100f
                if (cornerRadius < 0) {
                    cornerRadius = 0f
                }
                val canvasCount = maskCanvas.save()
                try {
                    val clipPath = Path()
                    clipPath.rewind()
                    clipPath.addRoundRect(
                        drawRect,
                        cornerRadius,
                        cornerRadius,
                        Path.Direction.CCW
                    )
                    // Clipping to the rounded path and then drawing the rect in CLEAR mode erases
                    // exactly the rounded area.
                    maskCanvas.clipPath(clipPath)

                    maskCanvas.drawRect(drawRect, paint)
                } finally {
                    maskCanvas.restoreToCount(canvasCount)
                }
            }

            // Compositing the mask leaves the background wherever nothing was cleared, covering
            // photo edges outside the shrunken rounded holes and forming the border.
            if (translateRect != null) {
                canvas.drawBitmap(maskBitmap, -translateRect.translateX, -translateRect.translateY, Paint())
            } else {
                canvas.drawBitmap(maskBitmap, 0f, 0f, Paint())
            }

            // 全部抜きすの場合、Border( 一番上にある抜きなので) 背景色を塗りつぶす
            val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            maskPaint.style = Paint.Style.FILL
            // Post-draw fills are repainted because the mask was drawn over them. Border entries
            // again take the background colour.
            for (postColor in this.drawLayoutParam.layoutInfo.postDrawInfo) {
                val fillColor = FillColor.toEnum(postColor.fillColor)
                // 全部抜きすの場合、Border( 一番上にある抜きなので) 背景色を塗りつぶす
                if (fillColor == FillColor.Border) {
                    maskPaint.color = this.drawLayoutParam.backgroundColor
                } else {
                    maskPaint.color = Color.parseColor(fillColor.color)
                }
                canvas.drawRect(postColor.drawRect.rect, maskPaint)
            }

            // キャッシュ画像更新
            if (drawLayoutParam.layerCache?.layerCacheStatus == LayerCacheStatus.Prepare) {
                // The cache is updated only on this path, where the mask was actually drawn.
                updateCacheImage(item)
            }
        }
    }

    override fun visit(item: FrameItem) {
        val canvas = drawLayoutParam.canvas
        val frameImage = item.frameImage

        // フレーム画像
        if (frameImage != null) {
            // Frame bitmaps are placed unscaled at the printRect origin plus contentDrawOffset. A
            // null canvas skips the drawing, but the cache is still updated.
            val dx = drawLayoutParam.paperInfo.printRect.left.toFloat() + contentDrawOffset.x
            val dy = drawLayoutParam.paperInfo.printRect.top.toFloat() + contentDrawOffset.y
            canvas?.drawBitmap(frameImage, dx, dy, null)
        }

        // キャッシュ画像更新
        if (drawLayoutParam.layerCache?.layerCacheStatus == LayerCacheStatus.Prepare) {
            updateCacheImage(item)
        }
    }

    override fun visit(item: PaintItem) {
        // A new brush bitmap is built on every visit and drawn at the printRect origin.
        val canvas = drawLayoutParam.canvas ?: return

        // 塗りブラシ
        val paintImage = createPaintBitmap(item)
        canvas.drawBitmap(
            paintImage,
            drawLayoutParam.paperInfo.printRect.left.toFloat(),
            drawLayoutParam.paperInfo.printRect.top.toFloat(),
            null
        )

        // The item keeps the latest brush bitmap as its cacheImage.
        item.cacheImage = paintImage

        // キャッシュ画像更新
        if (drawLayoutParam.layerCache?.layerCacheStatus == LayerCacheStatus.Prepare) {
            updateCacheImage(item)
        }
    }

    override fun visit(item: StampItem) {
        val canvas = drawLayoutParam.canvas ?: return
        // The matrix is created only once and reused, so later position changes reach this draw
        // only if other code replaces or clears it.
        if (item.matrix == null) {
            item.matrix = item.createMatrix()
        }

        val image = item.cacheImage

        // スタンプ
        if (image != null) {
            // The cache is updated only when the stamp has a cacheImage, even if no matrix was
            // produced.
            item.matrix?.let { matrix ->
                canvas.drawBitmap(
                    image,
                    matrix,
                    null,
                )
            }

            // キャッシュ画像更新
            if (drawLayoutParam.layerCache?.layerCacheStatus
                == LayerCacheStatus.Prepare
            ) {
                updateCacheImage(item)
            }
        }
    }

    override fun visit(item: CustomStampItem) {
        val canvas = drawLayoutParam.canvas ?: return
        if (item.matrix == null) {
            item.matrix = item.createMatrix()
        }
        item.matrix?.let { matrix ->
            item.cacheImage?.let { cacheImage ->
                // スタンプに対して、半透明描画を行う
                val colorizedBitmap = cacheImage.copy(Bitmap.Config.ARGB_8888, true)
                val colorizedBitmapCanvas = Canvas(colorizedBitmap)
                // SRC_ATOP paints the colour only where the stamp already has pixels and keeps
                // their alpha, so the stamp's shape is preserved.
                colorizedBitmapCanvas.drawColor(item.color, BlendMode.SRC_ATOP)
                val paint = Paint()
                // opacity works as a transparency amount. Example: 0.25 gives floor(191.25) = 191,
                // 0 gives 255 (fully opaque) and 1 gives 0 (invisible).
                paint.alpha = floor(255f * (1.0f - item.opacity)).toInt()
                canvas.drawBitmap(colorizedBitmap, matrix, paint)
            }
        }

        // キャッシュ画像更新
        if (drawLayoutParam.layerCache?.layerCacheStatus
            == LayerCacheStatus.Prepare
        ) {
            // Unlike StampItem, the cache is updated even when there is no matrix or image.
            updateCacheImage(item)
        }
    }

    override fun visit(item: DownloadStampItem) {
        // The cast makes overload resolution pick visit(StampItem), so a download stamp draws and
        // caches exactly like a plain stamp.
        visit(item as StampItem)
    }

    override fun visit(item: TextItem) {
        val canvas = drawLayoutParam.canvas ?: return
        if (item.matrix == null) {
            // The return value of createMatrix is not assigned here, unlike in the stamp visits,
            // and the draw below reads item.matrix.
            item.createMatrix()
        }

        // 再レンダリング
        if (item.needToRender) {
            // Text is re-rendered before cacheImage is read, so a pending change is drawn in this
            // same pass.
            item.renderText()
        }

        // Nothing is drawn unless both the rendered image and the matrix exist, but the cache is
        // updated either way.
        val image = item.cacheImage

        // テキスト
        if (image != null) {
            item.matrix?.let {
                canvas.drawBitmap(
                    image,
                    it,
                    null
                )
            }
        }

        // キャッシュ画像更新
        if (drawLayoutParam.layerCache?.layerCacheStatus == LayerCacheStatus.Prepare) {
            updateCacheImage(item)
        }
    }

    override fun visit(item: CutlineItem) {
        val canvas = drawLayoutParam.canvas

        // 切り抜き線
        if (canvas != null) {
            // Each cutline follows a photo rect recorded by earlier ImageItem visits on this
            // visitor. Blank slots get none, and with no image visits nothing is drawn.
            for (rect in imageWithoutBlankRect) {
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                paint.style = Paint.Style.STROKE
                // The 6px stroke applies to the Dot style; the Dash style narrows it to 2px.
                paint.strokeWidth = 6F
                paint.color = item.color

                val cutline = item.cutline

                when (cutline) {
                    Cutline.Dash -> {
                        val boundsRect =
                            RectF(rect)
                        // A negative inset grows the rect by 1px on each side, so the line sits
                        // just outside the photo.
                        boundsRect.inset(-1.0f, -1.0f)
                        paint.strokeWidth = 2F

                        // 4点の位置を計算する
                        val topLeft = PointF(boundsRect.left, boundsRect.top)
                        val topRight = PointF(boundsRect.right, boundsRect.top)
                        val bottomLeft = PointF(boundsRect.left, boundsRect.bottom)
                        val bottomRight = PointF(boundsRect.right, boundsRect.bottom)

                        // 四隅の点を描画する
                        canvas.drawPoint(topRight.x, topRight.y, paint)
                        canvas.drawPoint(bottomRight.x, bottomRight.y, paint)
                        canvas.drawPoint(bottomLeft.x, bottomLeft.y, paint)
                        canvas.drawPoint(topLeft.x, topLeft.y, paint)

                        // Dashes are 18px long with a 9px interval; getPoints returns the start
                        // offsets along each side.
                        val dashWidth = 18
                        val dashInterval = 9

                        // 上辺に水平点線を描画する
                        val topPoints =
                            item.getPoints(
                                boundsRect.width().toInt(),
                                dashWidth,
                                dashInterval,
                                3,
                                false
                            )
                        // Top and right dashes run forward from each offset, toward increasing x
                        // or y.
                        for (offsetX in topPoints) {
                            val lineStart = PointF(
                                boundsRect.left + offsetX,
                                boundsRect.top
                            )
                            val lineEnd = PointF(lineStart.x + dashWidth, boundsRect.top)
                            canvas.drawLine(lineStart.x, lineStart.y, lineEnd.x, lineEnd.y, paint)
                        }

                        // 右辺に垂直点線を描画する
                        val rightPoints =
                            item.getPoints(
                                boundsRect.height().toInt(),
                                dashWidth,
                                dashInterval,
                                3,
                                false
                            )
                        for (offsetY in rightPoints) {
                            val lineStart = PointF(
                                boundsRect.right,
                                boundsRect.top + offsetY
                            )
                            val lineEnd = PointF(boundsRect.right, lineStart.y + dashWidth)
                            canvas.drawLine(lineStart.x, lineStart.y, lineEnd.x, lineEnd.y, paint)
                        }

                        // 下辺に水平点線を描画する
                        val bottomPoints =
                            item.getPoints(
                                boundsRect.width().toInt(),
                                dashWidth,
                                dashInterval,
                                3,
                                true
                            )
                        // Bottom and left sides pass true to getPoints and draw each dash backward
                        // from its offset, toward decreasing x or y.
                        for (offsetX in bottomPoints) {
                            val lineStart = PointF(
                                boundsRect.left + offsetX,
                                boundsRect.bottom
                            )
                            val lineEnd = PointF(lineStart.x - dashWidth, boundsRect.bottom)
                            canvas.drawLine(lineStart.x, lineStart.y, lineEnd.x, lineEnd.y, paint)
                        }

                        // 左辺に垂直点線を描画する
                        val leftPoints =
                            item.getPoints(
                                boundsRect.height().toInt(),
                                dashWidth,
                                dashInterval,
                                3,
                                true
                            )
                        for (offsetY in leftPoints) {
                            val lineStart = PointF(
                                boundsRect.left,
                                boundsRect.top + offsetY
                            )
                            val lineEnd = PointF(boundsRect.left, lineStart.y - dashWidth)
                            canvas.drawLine(lineStart.x, lineStart.y, lineEnd.x, lineEnd.y, paint)
                        }
                    }
                    Cutline.Dot -> {
                        val boundsRect = RectF(rect)
                        // Dot style marks only the four corners, 3px outside the photo, as points
                        // 6px wide.
                        boundsRect.inset(-3f, -3f)

                        // 各コーナーに点を描画させる
                        canvas.drawPoint(boundsRect.left, boundsRect.top, paint) // 左上
                        canvas.drawPoint(boundsRect.right, boundsRect.top, paint) // 右上
                        canvas.drawPoint(boundsRect.right, boundsRect.bottom, paint) // 右下
                        canvas.drawPoint(boundsRect.left, boundsRect.bottom, paint) // 左下
                    }
                    Cutline.None -> {}
                }
            }
        }

        // キャッシュ画像更新
        if (drawLayoutParam.layerCache?.layerCacheStatus == LayerCacheStatus.Prepare) {
            // The cache is updated even when the canvas is null or the cutline style is None.
            updateCacheImage(item)
        }
    }

    override fun visit(item: OvercoatItem) {
        val canvas = drawLayoutParam.canvas
        val overcoatColor = item.overcoatColor

        // Only COLOR and WHITE draw the overcoat bitmap, unscaled at the printRect origin plus
        // contentDrawOffset.
        when (overcoatColor) {
            OvercoatColor.COLOR, OvercoatColor.WHITE -> {
                val overcoatImage = item.overcoatImage

                // 設定カバー
                if (overcoatImage != null) {
                    val dx = drawLayoutParam.paperInfo.printRect.left.toFloat() + contentDrawOffset.x
                    val dy = drawLayoutParam.paperInfo.printRect.top.toFloat() + contentDrawOffset.y
                    canvas?.drawBitmap(overcoatImage, dx, dy, null)
                }
            }

            // NONE and BLANK draw nothing, but the cache update below still runs.
            OvercoatColor.NONE, OvercoatColor.BLANK -> {}
        }

        // キャッシュ画像更新
        if (drawLayoutParam.layerCache?.layerCacheStatus == LayerCacheStatus.Prepare) {
            updateCacheImage(item)
        }
    }

    override fun visit(item: QrCodeItem) {
        val canvas = drawLayoutParam.canvas ?: return

        if (item.matrix == null) {
            // The QR matrix is built once against the paper size rect rather than printRect, then
            // reused.
            item.matrix = item.createMatrix(drawLayoutParam.paperInfo.paperSize.rect)
        }

        val image = item.getQrCodeImage()

        // QRコード
        if (image != null) {
            item.matrix?.let {
                canvas.drawBitmap(
                    image,
                    it,
                    null,
                )
            }
        }

        // キャッシュ画像更新
        if (drawLayoutParam.layerCache?.layerCacheStatus == LayerCacheStatus.Prepare) {
            updateCacheImage(item)
        }
    }

    override fun visit(item: OvercoatClearItem) {
        val canvas = drawLayoutParam.canvas
        val overcoatColor = item.getOvercoatColor()

        // The clear overcoat bitmap is drawn only when the item's overcoat colour is NONE, at the
        // same offset position as the other overcoat layers.
        if (overcoatColor == OvercoatColor.NONE) {
            val overcoatImage = item.getOvercoatImage()
            if (overcoatImage != null) {
                val dx = drawLayoutParam.paperInfo.printRect.left.toFloat() + contentDrawOffset.x
                val dy = drawLayoutParam.paperInfo.printRect.top.toFloat() + contentDrawOffset.y
                canvas?.drawBitmap(overcoatImage, dx, dy, null)
            }
        }

        // キャッシュ画像更新
        if (drawLayoutParam.layerCache?.layerCacheStatus == LayerCacheStatus.Prepare) {
            // The cache is updated even when nothing was drawn.
            updateCacheImage(item)
        }
    }

}
