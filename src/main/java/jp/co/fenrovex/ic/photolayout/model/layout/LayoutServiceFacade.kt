/*
 * Keeps the page layouts of one print job and is the single entry point through which screens
 * build pages, attach decoration items, change settings and render bitmaps. addPageLayout adds a
 * page, runs the rotation check on every page, then adds the shared reusable items and builds
 * items for each supported decoration from saved preferences. createNewPage and
 * updateLayoutForSplit also build those decoration items, but skip the rotation check and the
 * reusable items. Setting changes such as image position, date, border or surface finish walk
 * every page and update matching items in place. Item-level calls act on one page chosen by index
 * and do nothing when that index has no page. All rendering goes through one LayoutImageCreator;
 * print and save renders block until the page's images have loaded.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Region
import jp.co.fenrovex.ic.photolayout.extensions.isApproximatelySquare
import jp.co.fenrovex.ic.photolayout.extensions.resIdDrawableByName
import jp.co.fenrovex.ic.photolayout.model.application.ColorValues
import jp.co.fenrovex.ic.photolayout.model.application.Cutline
import jp.co.fenrovex.ic.photolayout.model.application.DateFormatValues
import jp.co.fenrovex.ic.photolayout.model.application.DatePositionValues
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.firebase.CollectPrintAnalyticsInfoVisitor
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalyticsEvent
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueConverter
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BorderItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CutlineItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.DateItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.DotItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.DownloadStampItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FixedBorderItem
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
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PageBorderMode
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PaintItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PrinterAutoImageCorrectionItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.QrCodeItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.RotationDirection
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.StampItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SurfaceFinish
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SurfaceFinishItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TemplateItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TextItem
import jp.co.fenrovex.ic.photolayout.model.photo.BasePhoto
import jp.co.fenrovex.ic.photolayout.model.photo.ServiceRepository
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatColor
import jp.co.fenrovex.ic.photolayout.ui.ResourceTemplate
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.CompletableFuture
import kotlin.math.abs

/**
 * The facade class for the layout service
 */
class LayoutServiceFacade(
    private val supportedDecorations: List<Decoration>,
    private val reusingDecorations: List<LayoutItem>
) {
    /**
     * Owns every PageLayout; all page-indexed calls below read or change pages through it, so its
     * page order defines the indices callers pass.
     */
    val pageLayoutCollection = PageLayoutCollection()
    /**
     * Single renderer shared by preview, overlay, print and save calls; clearLayerCache resets its
     * layer cache.
     */
    private val imageCreator = LayoutImageCreator()
    /**
     * Maps each character a date string can contain, the digits and the slash, to a drawable
     * resource name; the Decoration.date branch decodes each entry into a Bitmap and hands the
     * whole map to DateItem.
     */
    private val dateImageResources: Map<String, String> = mapOf(
        "/" to "date_glyph_slash",
        "0" to "date_glyph_0",
        "1" to "date_glyph_1",
        "2" to "date_glyph_2",
        "3" to "date_glyph_3",
        "4" to "date_glyph_4",
        "5" to "date_glyph_5",
        "6" to "date_glyph_6",
        "7" to "date_glyph_7",
        "8" to "date_glyph_8",
        "9" to "date_glyph_9",
    )

    /**
     * Scale factor passed to every preview and overlay render; print and save renders do not take
     * it.
     */
    var previewScaleRatio = 1.0f

    /*
     * Add the LayoutItems corresponding to each supported decoration,
     * then apply the saved date and image position settings.
     */
    private fun addLayoutItemByDecoration() {
        // Decoration is the outer loop and page the inner one, so items for one decoration reach
        // all pages before the next decoration starts; createLayoutItems runs again for each page,
        // giving each page its own new item instances.
        for (decoration in supportedDecorations) {
            for (pageLayout in pageLayoutCollection.pageLayouts) {
                for (layoutItem in createLayoutItems(decoration)) {
                    // updateDateItem frames the date against imageRects.first(), so date and
                    // datePosition items are added only where that rect is the page's single image
                    // rect.
                    if (decoration == Decoration.date || decoration == Decoration.datePosition) {
                        if(pageLayout.layoutInfo.imageRects.size == 1) {
                            pageLayout.addLayoutItem(layoutItem)
                        }
                    } else {
                        pageLayout.addLayoutItem(layoutItem)
                    }
                }
            }
        }
        pageLayoutCollection.apply {
            for (pageLayout in pageLayouts) {
                // A page still without a background after the decoration pass gets a default one,
                // so pages receive a background even when supportedDecorations lists neither
                // background variant.
                if (!pageLayout.isContainsBackgroundItem) {
                    pageLayout.addLayoutItem(createLayoutItems(Decoration.background).first())
                }

                // Check templateName and add the matching template as a LayoutItem
                pageLayout.layoutInfo.templateDesignInfo?.let { templateDesignInfo ->
                    val templateName = templateDesignInfo.name
                    // Linear search by resource name; the first matching ResourceTemplate is added
                    // and the search stops, while no match adds nothing.
                    for (template in ResourceTemplate.entries.toTypedArray()) {
                        if (template.resourceName == templateName) {
                            pageLayout.addLayoutItem(TemplateItem(template))
                            break
                        }
                    }
                }
            }
        }

        // Saved date and alignment settings are applied only after all items exist, because
        // updateDateItem needs the DateItem and ImageItem and updateImagePosition acts only on
        // pages holding an ImagePositionItem. Nothing is applied without an application context.
        SPLApplication.applicationContext()?.let {
            val preferences = Preferences.getInstance(it)
            updateDateItem(
                dateFormatString = preferences.loadString(PreferenceKeys.DATE_TYPE),
                datePositionString = preferences.loadString(PreferenceKeys.DATE_POSITION)
            )
            // An alignment string that does not parse falls back to ImagePosition.TOP, the same
            // position the rotation code treats as its starting point.
            ImagePosition.toEnum(preferences.loadString(PreferenceKeys.IMAGE_ALIGNMENT))?.let {
                updateImagePosition(it)
            } ?: run {
                updateImagePosition(ImagePosition.TOP)
            }
        }
    }

    /*
     * Add reusable LayoutItem each page.
     */
    private fun addReusingDecorationItem() {
        // The same instance from reusingDecorations is passed to addLayoutItem for every page,
        // instead of a new item being built per page.
        for (layoutItem in reusingDecorations) {
            for (pageLayout in pageLayoutCollection.pageLayouts) {
                pageLayout.addLayoutItem(layoutItem)
            }
        }
    }

    /*
     * Make the layout item of each decoration.
     */
    private fun createLayoutItems(decoration: Decoration): List<LayoutItem> {
        // Returns an empty list when a reusing item already covers the decoration, when a branch
        // needs an application context and none exists, or for decorations with no branch; the
        // page border branch can return two items.
        val layoutItems = ArrayList<LayoutItem>()

        when (decoration) {
            // A BackgroundItem among reusingDecorations is already supplied to every page by
            // addReusingDecorationItem, so no second one is built.
            Decoration.background -> {
                // Check if it has been added.
                for (layoutItem in reusingDecorations) {
                    if (layoutItem is BackgroundItem) return layoutItems
                }

                // Without an application context no background item is created.
                SPLApplication.applicationContext()?.let {
                    layoutItems.add(createBackgroundItem())
                }
            }
            Decoration.backgroundBW -> {
                // Check if it has been added.
                for (layoutItem in reusingDecorations) {
                    if (layoutItem is BackgroundItem) return layoutItems
                }

                // Builds the default background, then replaces its colour with the black-and-white
                // colour mapped from the saved border colour; if the preference does not parse or
                // has no such colour, the default colour from createBackgroundItem stays.
                SPLApplication.applicationContext()?.let { context ->
                    val backgroundItem = createBackgroundItem()

                    val colorValue = ColorValues.toEnum(
                        Preferences.getInstance(context).loadString(PreferenceKeys.BORDER_COLOR)
                    )

                    colorValue?.toBackgroundBWColor?.toInt()?.let {
                        backgroundItem.backgroundColorInfo = BackgroundItem.BackgroundColorInfo(it, false)
                    }

                    layoutItems.add(backgroundItem)
                }
            }
            Decoration.border -> {
                // Check if it has been added.
                for (layoutItem in reusingDecorations) {
                    if (layoutItem is BorderItem) return layoutItems
                }

                // The border width matches the image spacing except in sealSquare, seal8Up and
                // freeSize print modes, as decided by useSameImageSpacingBorder.
                layoutItems.add(BorderItem(useSameImageSpacing = useSameImageSpacingBorder()))
            }
            Decoration.date -> {
                // Decodes one Bitmap per glyph every time this branch runs, so each page gets its
                // own set; with no context no DateItem is created.
                SPLApplication.applicationContext()?.let { context ->
                    val datePictures = mutableMapOf<String, Bitmap>().also { bitmaps ->
                        dateImageResources.forEach { (key, value) ->
                            val bitmap = BitmapFactory.decodeResource(context.resources, context.resIdDrawableByName(value))
                            bitmaps[key] = bitmap
                        }
                    }

                    layoutItems.add(DateItem(datePictures))
                }
            }
            Decoration.paint -> {
                // Check if it has been added.
                for (layoutItem in reusingDecorations) {
                    if (layoutItem is PaintItem) return layoutItems
                }

                // The pen ribbon scale is a twelfth of the paper width, read from the collection's
                // paper info; a paper 1200 wide gives 100.
                val paperSizeRect = pageLayoutCollection.getPaperInfo().paperSize.rect
                layoutItems.add(
                    PaintItem().apply {
                        this.penInfo.ribbonScale = paperSizeRect.width() / 12
                    }
                )
            }
            Decoration.cutline -> {
                val cutlineItem = CutlineItem()

                // The cutline comes from preferences, with Cutline.None when the saved value does
                // not parse; without a context the item keeps its own default.
                SPLApplication.applicationContext()?.let { context ->
                    cutlineItem.cutline = Cutline.toEnum(
                        Preferences.getInstance(context).loadString(PreferenceKeys.CUTLINE)
                    ) ?: Cutline.None
                }
                layoutItems.add(cutlineItem)
            }
            Decoration.pageBorderModeA,
            Decoration.pageBorderModeB,
            Decoration.pageBorderModeC,
            Decoration.pageBorderModeD,
            Decoration.pageBorderModeE -> {
                val pageBorderItem = PageBorderItem()
                // Maps each of the five decoration variants to the matching PageBorderMode; the
                // else branch cannot be reached from the enclosing branch.
                when (decoration) {
                    Decoration.pageBorderModeA -> pageBorderItem.pageBorderMode = PageBorderMode.ModeA
                    Decoration.pageBorderModeB -> pageBorderItem.pageBorderMode = PageBorderMode.ModeB
                    Decoration.pageBorderModeC -> pageBorderItem.pageBorderMode = PageBorderMode.ModeC
                    Decoration.pageBorderModeD -> pageBorderItem.pageBorderMode = PageBorderMode.ModeD
                    Decoration.pageBorderModeE -> pageBorderItem.pageBorderMode = PageBorderMode.ModeE
                    else -> { /* no op */ }
                }
                // The border width type falls back to PageBorder.default when the saved value does
                // not parse.
                SPLApplication.applicationContext()?.let { context ->
                    pageBorderItem.pageBorder = PageBorder.toEnum(
                        Preferences.getInstance(context).loadString(PreferenceKeys.BORDER_WIDTH_TYPE)
                    ) ?: PageBorder.default
                }
                layoutItems.add(pageBorderItem)

                // When the saved border is Rounded, a FixedBorderItem is returned as a second
                // item; it is the same kind of item that updateFixedBorderItem later adds or
                // removes.
                SPLApplication.applicationContext()?.let { context ->
                    val preferences = Preferences.getInstance(context)
                    if (PageBorder.toEnum(preferences.loadString(PreferenceKeys.BORDER_WIDTH_TYPE)) == PageBorder.Rounded) {
                        layoutItems.add(FixedBorderItem(useSameImageSpacingBorder()))
                    }
                }
            }
            Decoration.surfaceFinish -> {
                // No item is created when the saved finish does not parse, so such pages have no
                // SurfaceFinishItem for updateSurfaceFinishItem to change.
                SPLApplication.applicationContext()?.let { context ->
                    SurfaceFinish.toEnum(
                        Preferences.getInstance(context).loadString(PreferenceKeys.PRINT_FINISH_TYPE)
                    )?.let {
                        layoutItems.add(SurfaceFinishItem().apply {
                            this.surfaceFinish = it
                        })
                    }
                }
            }
            Decoration.printerAutoImageCorrection -> {
                // The enabled state starts from the saved printer-side correction flag;
                // updatePrinterAutoImageCorrectionItem changes it later.
                SPLApplication.applicationContext()?.let { context ->
                    val isPrinterAutoImageCorrectionEnabled =
                        Preferences.getInstance(context).loadBoolean(PreferenceKeys.AUTO_CORRECTION_ON_PRINTER_SIDE)
                    layoutItems.add(PrinterAutoImageCorrectionItem().apply {
                        this.setEnable(isPrinterAutoImageCorrectionEnabled)
                    })
                }
            }
            Decoration.dot -> {
                // The enabled state starts from the saved fill-dots flag; updateDotItem changes it
                // later.
                SPLApplication.applicationContext()?.let { context ->
                    val isDotEnabled =
                        Preferences.getInstance(context).loadBoolean(PreferenceKeys.FILL_DOTS)
                    layoutItems.add(DotItem().apply {
                        this.setEnable(isDotEnabled)
                    })
                }
            }
            Decoration.imagePosition -> {
                // Added with its default position; the later call to updateImagePosition in
                // addLayoutItemByDecoration sets the saved position and rotates the page.
                layoutItems.add(ImagePositionItem())
            }
            else -> { /* no op */ }
        }

        return layoutItems
    }

    /*
     * Get _ImagePosition_ according to [PaperId].
     */
    private fun getImagePosition(id: PaperId?): ImagePosition {
        // cpPostcard, cpL and qxCard map to LEFT; every other paper, and a null id, map to RIGHT.
        // The result is the target position when rotating away from TOP.
        return when (id) {
            PaperId.cpPostcard, PaperId.cpL, PaperId.qxCard -> {
                ImagePosition.LEFT
            }
            else -> {
                ImagePosition.RIGHT
            }
        }
    }

    /*
     * Whether Date should be left side.
     */
    private fun isDateLeftSide(id: PaperId, rect: BaseRect): Boolean {
        // True only for cpPostcard, cpL and cpCard in portrait: a 100 by 148 paper gives true, 148
        // by 100 gives false, and other papers never put the date on the left.
        return when (id) {
            PaperId.cpPostcard, PaperId.cpL, PaperId.cpCard -> {
                rect.width < rect.height
            }
            else -> { false }
        }
    }

    /*
     * Rotate the page layout when the direction of the first photo differs from the paper direction
     * and the photo is not approximately square.
     */
    private fun rotatePageLayoutByImageDirection(pageLayout: PageLayout) {
        var isRotate = false

        // Only the first ImageItem's photo decides; a page with no ImageItem, or whose first
        // ImageItem has no photo, is never rotated.
        pageLayout.getLayoutItems { it is ImageItem }.map { (it as ImageItem) }.firstOrNull()?.photo?.let { photo ->
            val rectIsSquare = RectF(0f, 0f, photo.width.toFloat(), photo.height.toFloat()).isApproximatelySquare()
            // Photos that are approximately square never trigger rotation, whatever direction they
            // report.
            if (photo.getDirection() != pageLayout.paperInfo.getDirection() && !rectIsSquare) {
                isRotate = true
            }
        }

        if (isRotate) {
            val default = ImagePosition.TOP
            val position = getImagePosition(pageLayout.paperInfo.paperType)
            // The rotation runs from TOP to the paper's position, e.g. LEFT for cpPostcard, and
            // both the paper info and the layout are turned by it.
            val rotationDirection = comparePosition(default, position)

            pageLayout.paperInfo.rotate(rotationDirection)
            pageLayout.rotateForImagePositionChanged(rotationDirection)
            // setLayoutInfo reads this flag to repeat the layout rotation when a new LayoutInfo
            // replaces this one.
            pageLayout.isRotatedByImageDirection = true
            // Stamp and text display areas are recomputed from the rotated paperInfo.
            updateDisplayArea(pageLayout)
        }
    }

    /*
     * Does the layout need to be rotated?
     */
    private fun rotatePageLayoutIfNeed(pageLayout: PageLayout): Boolean {
        // Performs no rotation; returns true only in photo print mode, on cpPostcard, cpL, cpCard
        // or qxCard paper, and for a layout that is not N-up.
        SPLApplication.applicationContext()?.let {
            val printMode = Preferences.getInstance(it).printMode
            val paperType = pageLayout.paperInfo.paperType
            if (printMode == PrintMode.photo &&
                (paperType == PaperId.cpPostcard ||
                        paperType == PaperId.cpL ||
                        paperType == PaperId.cpCard ||
                        paperType == PaperId.qxCard) &&
                !pageLayout.layoutInfo.isNupLayout()) {
                return true
            }
        }

        // No application context, another print mode, another paper or an N-up layout all give
        // false.
        return false
    }

    /*
     * Update DisplayArea of LayoutItem.
     */
    private fun updateDisplayArea(pageLayout: PageLayout) {
        // Only StampItem and TextItem receive the new paper info; other items are left as they
        // are.
        for (item in pageLayout.getLayoutItems { it is StampItem }.map { it as StampItem }) {
            item.updateDisplayArea(pageLayout.paperInfo)
        }

        for (item in pageLayout.getLayoutItems { it is TextItem }.map { it as TextItem }) {
            item.updateDisplayArea(pageLayout.paperInfo)
        }
    }

    /*
     * Check if the border width is the same as the image spacing.
     */
    private fun useSameImageSpacingBorder(): Boolean {
        // Without an application context the answer defaults to true, the same as for ordinary
        // print modes.
        val printMode = SPLApplication.applicationContext()?.let { context ->
            Preferences.getInstance(context).printMode
        } ?: return true

        // Returns false only in sealSquare, seal8Up and freeSize print modes.
        return printMode != PrintMode.sealSquare && printMode != PrintMode.seal8Up && printMode != PrintMode.freeSize
    }

    /*
     * Get the rotation from _basePosition_ to _comparePosition_ in the order of [ImagePosition] entries.
     */
    private fun comparePosition(basePosition: ImagePosition, comparePosition: ImagePosition): RotationDirection {
        // Equal positions return SAME before any index arithmetic.
        if (basePosition == comparePosition) {
            return RotationDirection.SAME
        }

        val allPositions = ImagePosition.entries
        val baseIndex = allPositions.indexOf(basePosition)
        val compareIndex = allPositions.indexOf(comparePosition)
        // Counts the steps forward from base to compare in entry order, wrapped by the entry
        // count; adding the size first keeps the remainder non-negative. With four entries, base
        // index 3 and compare index 1 give (4 + (1 - 3)) % 4 = 2, so RIGHT_180; any other
        // remainder gives SAME.
        return when ((allPositions.size + (compareIndex - baseIndex)) % allPositions.size) {
            1 -> RotationDirection.RIGHT_90
            2 -> RotationDirection.RIGHT_180
            3 -> RotationDirection.RIGHT_270
            else -> RotationDirection.SAME
        }
    }

    /*
     * Create _[BackgroundItem]_.
     */
    private fun createBackgroundItem(): BackgroundItem {
        // The background covers the part of the print rect that lies on the first page's paper.
        val imageRect = createBackgroundImageRect()
        return BackgroundItem(
            baseRect = imageRect.baseRect,
            drawInflate = imageRect.drawInflate,
            clipInflate = imageRect.clipInflate,
            templateRectInfo = imageRect.templateRectInfo
        )
    }

    /*
     * Create _[ImageRect]_ for _[BackgroundItem]_.
     */
    private fun createBackgroundImageRect(): ImageRect {
        // Geometry comes from the first page only, so every background built here, including those
        // rebuilt in updateImagePosition, gets the first page's rect.
        val pageLayout = pageLayoutCollection.pageLayouts.first()
        val printRect = pageLayout.paperInfo.printRect
        val paperSizeRect = RectF(pageLayout.paperInfo.paperSize.rect)

        // If the two rects do not overlap, setIntersect returns false and leaves the empty RectF
        // unchanged, so the background becomes a zero-size rect at the origin.
        val intersect = RectF().apply {
            setIntersect(printRect, paperSizeRect)
        }
        // Each inset is how far the print rect reaches beyond the paper on that side. With
        // printRect (-10, -10, 1210, 1810) and paper (0, 0, 1200, 1800), the intersection is the
        // paper and every inset is 10; toInt drops any fraction.
        val drawInflate = Inflate(
            left = (intersect.left - printRect.left).toInt(),
            top = (intersect.top - printRect.top).toInt(),
            right = (printRect.right - intersect.right).toInt(),
            bottom = (printRect.bottom - intersect.bottom).toInt()
        )
        // The clip insets use the same formula as the draw insets, so both hold equal values.
        val clipInflate = Inflate(
            left = (intersect.left - printRect.left).toInt(),
            top = (intersect.top - printRect.top).toInt(),
            right = (printRect.right - intersect.right).toInt(),
            bottom = (printRect.bottom - intersect.bottom).toInt()
        )
        // The base rect is the intersection itself: 1200 by 1800 at (0, 0) in the example above.
        val baseRect = BaseRect(
            x = intersect.left,
            y = intersect.top,
            width = intersect.width(),
            height = intersect.height()
        )

        // Uses index 0 and an empty TemplateRectInfo, so the background carries no template
        // placement.
        return ImageRect(0, baseRect, drawInflate, clipInflate, TemplateRectInfo())
    }

    /*
     * Number of pages.
     */
    val pageCount: Int
        get() = pageLayoutCollection.pageLayouts.size

    /**
     * Returns null for an index with no page; most page-indexed methods here then do nothing.
     */
    fun getPageLayout(index: Int): PageLayout? {
        return pageLayoutCollection.getPageLayout(index)
    }

    /*
     * Get the paper setting information.
     */
    fun getPaperInfo(index: Int): PaperInfo {
        // Delegates to the collection with the page index.
        return pageLayoutCollection.getPaperInfo(index)
    }

    /**
     * Delegates to the collection; null when the collection reports no group.
     */
    val printGroupId: String?
        get() = pageLayoutCollection.getPrintGroupId()

    fun hasPrintGroup(): Boolean {
        return pageLayoutCollection.hasPrintGroup()
    }

    fun getIsLandscape(): Boolean {
        return pageLayoutCollection.getIsLandscape()
    }

    fun setIsLandscape(isLandscape: Boolean) {
        pageLayoutCollection.setIsLandscape(isLandscape)
    }

    /*
     * Get the layout settings.
     */
    fun getLayoutInfo(index: Int): LayoutInfo? {
        // Null for an out-of-range index instead of throwing.
        return pageLayoutCollection.pageLayouts.getOrNull(index)?.layoutInfo
    }

    /*
     * Get the reusing decorations of the specified page.
     */
    fun getReusingDecorations(index: Int): List<LayoutItem> {
        // An empty list when there is no page at the index.
        return getPageLayout(index)?.reusingDecorations ?: arrayListOf()
    }

    /*
     * Get the maximum border corner: 11 if any image rect is not square, otherwise 10.
     */
    fun getMaxBorderCorner(index: Int): Int {
        val layoutInfo = getPageLayout(index)?.layoutInfo
        return layoutInfo?.let {
            // The return of 11 leaves the whole function from inside let, so the first non-square
            // rect ends the scan; a page with no image rects gives 10.
            for (imageRect in it.imageRects) {
                if (imageRect.baseRect.width != imageRect.baseRect.height) {
                    return 11
                }
            }
            10
        } ?: 10
    }

    /*
     * Set the layout information to every page whose page border differs.
     */
    fun setLayoutInfo(layoutInfo: LayoutInfo) {
        // Pages whose current page border string equals the new one keep their old LayoutInfo,
        // even if other fields differ.
        for (pageLayout in pageLayoutCollection.pageLayouts) {
            if (pageLayout.layoutInfo.pageBorder == layoutInfo.pageBorder) {
                continue
            }
            pageLayout.layoutInfo = layoutInfo

            // The new LayoutInfo starts unrotated, so pages rotated earlier by image direction get
            // the TOP-to-paper rotation again; only the layout is turned here, and
            // paperInfo.rotate is not called.
            if (pageLayout.isRotatedByImageDirection) {
                val default = ImagePosition.TOP
                val position = getImagePosition(pageLayout.paperInfo.paperType)
                val rotationDirection = comparePosition(default, position)
                pageLayout.rotateForImagePositionChanged(rotationDirection)
            }

            if (pageLayout.existLayoutItem { it is ImagePositionItem }) {
                // The difference uses the collection's paper info, while updateImagePosition uses
                // each page's own; for a 1200 by 1800 paper it is 600.
                val paperSizeRect = pageLayoutCollection.getPaperInfo().paperSize.rect
                val differenceValue = abs(paperSizeRect.height() - paperSizeRect.width())
                val imagePositionItem = pageLayout.getLayoutItems { it is ImagePositionItem }
                    .map { it as ImagePositionItem }.firstOrNull()
                if (imagePositionItem != null) {
                    // The new LayoutInfo is taken to be at TOP and is turned to the position the
                    // ImagePositionItem already holds.
                    val currentPosition = ImagePosition.TOP
                    val newPosition = imagePositionItem.getImagePosition()
                    val rotationDirection = comparePosition(currentPosition, newPosition)

                    pageLayout.rotateForImagePositionChanged(currentPosition, newPosition, differenceValue, rotationDirection)
                }
            }
        }
    }

    /*
     * Set the page border of all PageBorderItems.
     */
    fun updatePageLayoutBorderSetting(pageBorder: PageBorder) {
        // Only existing PageBorderItems change; pages without one are untouched, and
        // FixedBorderItem is handled separately by updateFixedBorderItem.
        for (pageLayout in pageLayoutCollection.pageLayouts) {
            pageLayout.getLayoutItems { it is PageBorderItem }.map { it as PageBorderItem }.forEach {
                it.pageBorder = pageBorder
            }
        }
    }

    /*
     * Set whether printer-side auto image correction is enabled on all PrinterAutoImageCorrectionItems.
     */
    fun updatePrinterAutoImageCorrectionItem(isEnabled: Boolean) {
        for (pageLayout in pageLayoutCollection.pageLayouts) {
            // Pages without this item are left unchanged; the flag goes to every matching item.
            pageLayout.getLayoutItems { it is PrinterAutoImageCorrectionItem }.map { it as PrinterAutoImageCorrectionItem }.forEach {
                it.setEnable(isEnabled)
            }
        }
    }

    /*
     * Set the surface finish of all SurfaceFinishItems.
     */
    fun updateSurfaceFinishItem(surfaceFinish: SurfaceFinish) {
        for (pageLayout in pageLayoutCollection.pageLayouts) {
            // Pages that never got a SurfaceFinishItem are left unchanged.
            pageLayout.getLayoutItems { it is SurfaceFinishItem }.map { it as SurfaceFinishItem }.forEach {
                it.surfaceFinish = surfaceFinish
            }
        }
    }

    /*
     * Change the image position and rotate the pages accordingly.
     */
    fun updateImagePosition(position: ImagePosition) {
        // Only pages holding an ImagePositionItem are changed. setImagePosition returns the
        // previous position, or null, in which case nothing else happens on that page.
        for (pageLayout in pageLayoutCollection.pageLayouts) {
            val paperSizeRect = pageLayout.paperInfo.paperSize.rect
            // Computed from each page's own paper: a 1800 by 1200 paper gives 600.
            val differenceValue = abs(paperSizeRect.height() - paperSizeRect.width())
            if (pageLayout.existLayoutItem { it is ImagePositionItem }) {
                pageLayout.setImagePosition(position)?.let { oldPosition ->
                    val newPosition = position
                    val rotationDirection = comparePosition(oldPosition, newPosition)

                    // The paper is rotated before the layout, the display areas and the
                    // backgrounds, so those steps all see the rotated paperInfo.
                    pageLayout.paperInfo.rotate(rotationDirection)
                    pageLayout.rotateForImagePositionChanged(oldPosition, newPosition, differenceValue, rotationDirection)
                    updateDisplayArea(pageLayout)

                    // Backgrounds are rebuilt after the rotation; createBackgroundImageRect reads
                    // the first page's paper info, so on other pages the rect follows the first
                    // page.
                    for (backgroundItem in pageLayout.getLayoutItems { it is BackgroundItem }.map { it as BackgroundItem }) {
                        backgroundItem.imageRect = createBackgroundImageRect()
                    }
                }
            }
        }
    }

    /*
     * Update the DateItem of each page from the photo date and the date settings.
     */
    fun updateDateItem(dateFormatString: String, datePositionString: String) {
        // Pages lacking either an ImageItem or a DateItem are skipped; only the first of each is
        // used.
        for ((_, pageLayout) in pageLayoutCollection.pageLayouts.withIndex()) {
            val imageItem = pageLayout.getLayoutItems { it is ImageItem }
                .firstOrNull() as? ImageItem
            val dateItem = pageLayout.getLayoutItems { it is DateItem }
                .firstOrNull() as? DateItem
            if (imageItem == null || dateItem == null) continue

            // Refreshes the photo's date fields before dateTimeOriginal is read below.
            imageItem.photo?.let {
                ServiceRepository.updatePhotoDateTime(it)
            }

            imageItem.photo?.let {
                // A dateTimeOriginal of 0 clears the date image and leaves the let block early
                // through the labelled return, without reading the settings.
                if (it.dateTimeOriginal == 0L) {
                    dateItem.dateStringImage = null

                    return@let
                }

                val newDateFormatValues =
                    DateFormatValues.toEnum(
                        dateFormatString
                    )
                val newDatePositionValues =
                    DatePositionValues.toEnum(
                        datePositionString
                    )
                // The None format clears the date image instead; any other format sets date,
                // format and position on the item.
                if (newDateFormatValues != DateFormatValues.None) {
                    dateItem.setDate(Date(it.dateTimeOriginal))
                    dateItem.dateFormat = newDateFormatValues
                    dateItem.setDatePosition(newDatePositionValues)

                    // Set info
                    val paperId = pageLayout.paperInfo.paperType
                    val paperSize = pageLayout.paperInfo.paperSize
                    val isDateLeftSide = isDateLeftSide(paperId, paperSize)
                    // Rotate
                    if (isDateLeftSide && newDatePositionValues == DatePositionValues.Fixed) {
                        // The glyphs turn 90 degrees only when the date sits on the left of
                        // portrait cpPostcard, cpL or cpCard paper and the position is Fixed.
                        dateItem.rotate90FontImage()
                    }

                    val layoutInfo = pageLayout.layoutInfo
                    // On pages that got their DateItem from addLayoutItemByDecoration, first() is
                    // the page's only image rect.
                    val clipInflateRect = layoutInfo.imageRects.first().clipInflateRect
                    val printRect = pageLayout.paperInfo.printRect
                    // Null when the page has no ImagePositionItem; setFrame receives it as it is.
                    val imagePosition = pageLayout.getLayoutItems { it is ImagePositionItem }.map { it as ImagePositionItem }.firstOrNull()?.getImagePosition()

                    // A page border string that does not parse falls back to PageBorder.default.
                    dateItem.setFrame(paperId, PageBorder.toEnum(layoutInfo.pageBorder) ?: PageBorder.default, clipInflateRect, printRect, isDateLeftSide, imagePosition)
                } else {
                    dateItem.dateStringImage = null
                }
            }
        }
    }

    /*
     * Set whether dot filling is enabled on all DotItems.
     */
    fun updateDotItem(isEnabled: Boolean) {
        for (pageLayout in pageLayoutCollection.pageLayouts) {
            // Every DotItem on every page gets the same flag.
            pageLayout.getLayoutItems { it is DotItem }.forEach {
                it as DotItem
                it.setEnable(isEnabled)
            }
        }
    }

    /*
     * Add a FixedBorderItem to every page for the rounded border unless one already exists,
     * otherwise remove the FixedBorderItems.
     */
    fun updateFixedBorderItem(border: PageBorder?) {
        when (border) {
            PageBorder.Rounded -> {
                // If any page already holds a FixedBorderItem the method returns at once and adds
                // nothing to any page; otherwise every page gets a new one.
                for (pageLayout in pageLayoutCollection.pageLayouts) {
                    if (pageLayout.layoutItems.firstOrNull {
                            it is FixedBorderItem
                        } != null) {
                        return
                    }
                }

                for (pageLayout in pageLayoutCollection.pageLayouts) {
                    pageLayout.addLayoutItem(FixedBorderItem(useSameImageSpacingBorder()))
                }
            }
            else -> {
                // Any other border, or null, removes only the first FixedBorderItem found on each
                // page.
                for (pageLayout in pageLayoutCollection.pageLayouts) {
                    val fixedBorderItem = pageLayout.getLayoutItems { it is FixedBorderItem }.firstOrNull()
                    if (fixedBorderItem != null) {
                        pageLayout.removeLayoutItem(fixedBorderItem)
                    }
                }
            }
        }
    }

    /*
     * Update the border width of the specified page.
     */
    fun updateBorderWidth(borderWidth: Float, index: Int) {
        // Does nothing when there is no page at the index.
        getPageLayout(index)?.updateBorderWidth(borderWidth)
    }

    /*
     * Update the layout for the split, then add the decoration items.
     */
    suspend fun updateLayoutForSplit(splitBorder: SplitBorder, isSkipLayout: Boolean = false): Int {
        // The collection rebuilds its pages for the split first, so the decoration items are added
        // to the new pages; the returned index comes from the collection unchanged.
        val pageIndex = pageLayoutCollection.updateLayoutForSplit(splitBorder, isSkipLayout)
        addLayoutItemByDecoration()
        return pageIndex
    }

    /*
     * Get a Bitmap for preview.
     * If a completion callback is given, the images are loaded instead and null is returned.
     */
    fun getPreviewImage(index: Int,
                        onLoadImageCompleted: (() -> Unit)? = null): Bitmap? {
        return getPageLayout(index)?.let { pageLayout ->
            onLoadImageCompleted?.let {
                // With a callback, the page's images start loading with the collection's landscape
                // flag and null is returned at once; only a call without a callback renders.
                pageLayout.prepareLoadImage(pageLayoutCollection.getIsLandscape(), it)

                return null
            }

            // Null when there is no page at the index.
            imageCreator.createPreviewImage(pageLayout, pageLayout.paperInfo, previewScaleRatio)
        }
    }

    /*
     * Get a Bitmap for preview drawn up to the specified LayoutItem order.
     * If a completion callback is given, the images are loaded instead and null is returned.
     */
    fun getPreviewImage(index: Int,
                        onLoadImageCompleted: (() -> Unit)? = null,
                        upToLayoutItem: LayoutItemOrder = LayoutItemOrder.OvercoatClear): Bitmap? {
        return getPageLayout(index)?.let { pageLayout ->
            onLoadImageCompleted?.let {
                // Same flow as the overload above; when rendering, the drawing stops at
                // upToLayoutItem, which defaults to OvercoatClear.
                pageLayout.prepareLoadImage(pageLayoutCollection.getIsLandscape(), it)

                return null
            }

            imageCreator.createPreviewImage(pageLayout, pageLayout.paperInfo, previewScaleRatio, upToLayoutItem)
        }
    }

    /**
     * Takes the paper info from the collection by index, while the other preview calls use
     * pageLayout.paperInfo.
     */
    fun getPreviewImageWithoutCache(index: Int): Bitmap? {
        return getPageLayout(index)?.let { pageLayout ->
            imageCreator.createPreviewImageWithoutCache(pageLayout,
                pageLayoutCollection.getPaperInfo(index), previewScaleRatio)
        }
    }

    /**
     * Null when there is no page; renders through createLayoutImageWithoutDecoration.
     */
    fun getPreviewImageWithoutDecoration(index: Int): Bitmap? {
        return getPageLayout(index)?.let { pageLayout ->
            imageCreator.createLayoutImageWithoutDecoration(pageLayout, pageLayout.paperInfo, previewScaleRatio)
        }
    }

    /**
     * Looks the page up with getOrNull, so a bad index gives null.
     */
    fun getPreviewImageWithoutDecorationAndBorder(index: Int): Bitmap? {
        return pageLayoutCollection.pageLayouts.getOrNull(index)?.let { pageLayout ->
            imageCreator.createLayoutImageWithoutDecorationAndBorder(pageLayout, pageLayout.paperInfo, previewScaleRatio)
        }
    }

    fun getPrintLayoutImage(index: Int, clearImageCache: Boolean = true): Bitmap? {
        val pageLayout = pageLayoutCollection.pageLayouts.getOrNull(index)
        // The future turns the load callback into a blocking result: get() blocks the calling
        // thread until the callback has completed it, and the call does not return if the callback
        // never runs.
        val future = CompletableFuture<Bitmap?>()
        return pageLayout?.let {
            loadImages(index) {
                val bitmap = imageCreator.createPrintImage(it, pageLayout.paperInfo)
                // By default the page's cached bitmaps are dropped after rendering, so the next
                // render reloads them.
                if (clearImageCache) {
                    clearCacheBitmap(index)
                }
                future.complete(bitmap)
            }

            future.get()
        }
    }

    fun getSaveImage(index: Int, clearImageCache: Boolean = true): Bitmap? {
        val pageLayout = pageLayoutCollection.pageLayouts.getOrNull(index)
        val future = CompletableFuture<Bitmap?>()
        return pageLayout?.let {
            loadImages(index) {
                // Same blocking flow as getPrintLayoutImage, using createSaveImage.
                val bitmap = imageCreator.createSaveImage(pageLayout, pageLayout.paperInfo)
                if (clearImageCache) {
                    clearCacheBitmap(index)
                }
                future.complete(bitmap)
            }

            future.get()
        }
    }

    fun getAllSaveLayoutImage(): List<Bitmap> {
        return buildList {
            // Pages render one after another, each blocking until its images load; pages yielding
            // null are left out, so the list can be shorter than pageCount.
            pageLayoutCollection.pageLayouts.indices.forEach {
                add(getSaveImage(it))
            }
        }.filterNotNull()
    }

    fun getSplitSaveLayoutImage(): List<Bitmap> {
        return buildList {
            // Same as getAllSaveLayoutImage, except that each page's image cache is kept.
            pageLayoutCollection.pageLayouts.indices.forEach {
                add(getSaveImage(it, false))
            }
        }.filterNotNull()
    }

    fun getBorderRectForSplit(border: SplitBorder): RectF? {
        return pageLayoutCollection.getBorderRectForSplit(border)
    }

    fun createSplitLayout(photo: BasePhoto, paperInfo: PaperInfo, availableLayouts: List<LayoutInfo>) {
        pageLayoutCollection.createSplitLayout(photo, paperInfo, availableLayouts)
    }

    fun addPageLayout(photos: List<BasePhoto>, paperInfo: PaperInfo, layoutInfo:LayoutInfo): Int {
        // The new page is added first; then every page, not only the new one, goes through the
        // rotation check, and only afterwards are reusable and decoration items added, so
        // backgrounds and date frames are built from the rotated paperInfo.
        val pageIndex = pageLayoutCollection.addPageLayout(photos, paperInfo, layoutInfo)
        pageLayoutCollection.pageLayouts.forEach {
            if (rotatePageLayoutIfNeed(it)) {
                rotatePageLayoutByImageDirection(it)
            }
        }
        addReusingDecorationItem()
        addLayoutItemByDecoration()

        return pageIndex
    }

    val splitPreviewRenderer: SplitPreviewRenderer?
        get() = pageLayoutCollection.getSplitPreviewRenderer()

    /*
     * Get the border rect of the specified ImageItem.
     */
    fun getBorderRect(item: ImageItem?, index: Int): RectF? {
        // The inner return leaves the function from inside let; null when there is no page.
        return getPageLayout(index)?.let {
            return it.getBorderRect(item)
        }
    }

    /*
     * Get a list of ImageItems for the specified page index.
     */
    fun getImageItem(index: Int): List<ImageItem> {
        return getPageLayout(index)?.let {
            return it.getLayoutItems { item -> item is ImageItem }.map { it as ImageItem }
        } ?: mutableListOf()
    }

    /*
     * Get a list of ImageItems except empty layout images.
     */
    fun getImageItemNotBlank(index: Int): List<ImageItem> {
        return getPageLayout(index)?.let {
            // Image items whose isBlank is true are filtered out; an empty list when there is no
            // page.
            return it.getLayoutItems { item -> item is ImageItem && !item.isBlank() }.filterIsInstance<ImageItem>()
        } ?: listOf()
    }

    /*
     * Get the FrameItem.
     */
    fun getFrameItem(index: Int): FrameItem? {
        return getPageLayout(index)?.let {
            val layoutItem = it.getLayoutItems { item -> item is FrameItem }.firstOrNull()
            return when (layoutItem) {
                is FrameItem -> layoutItem
                else -> null
            }
        }
    }

    /*
     * Get the OvercoatItem.
     */
    fun getOvercoatItem(pageIndex: Int): OvercoatItem? {
        val layoutItems = getPageLayout(pageIndex)?.getLayoutItems { it is OvercoatItem }
        // The first OvercoatItem of the page, or null when the page is missing or has none.
        return if (!layoutItems.isNullOrEmpty()) layoutItems.first() as OvercoatItem else null
    }

    /*
     * Set the edit target LayoutItem.
     */
    fun setEditTargetLayoutItem(layoutItem: LayoutItem?, index: Int) {
        getPageLayout(index)?.setEditTargetLayoutItem(layoutItem)
    }

    /*
     * Clear the cached images of the specified page.
     */
    fun clearCacheBitmap(index: Int) {
        getPageLayout(index)?.clearCacheImageItem()
    }

    /*
     * Clear the layer cache of the image creator.
     */
    fun clearLayerCache() {
        imageCreator.clearLayerCache()
    }

    /*
     * Get the BackgroundItem.
     */
    fun getBackgroundItem(index: Int): BackgroundItem? {
        return getPageLayout(index)?.backgroundItem
    }

    /*
     * Get the BorderItem.
     */
    fun getBorderItems(index: Int): BorderItem? {
        return getPageLayout(index)?.borderItem
    }

    /*
     * Get the QR code item.
     */
    fun getQrCodeItem(pageIndex: Int): QrCodeItem? {
        val layoutItems = getPageLayout(pageIndex)?.getLayoutItems { it is QrCodeItem }
        return if (!layoutItems.isNullOrEmpty()) {
            layoutItems.first() as QrCodeItem
        } else null
    }

    /*
     * Get the overcoat color.
     */
    fun getOvercoatColor(pageIndex: Int): OvercoatColor? {
        return getOvercoatItem(pageIndex)?.overcoatColor
    }

    /*
     * Add a new overcoat [OvercoatItem] to the specified page LayoutItem collection.
     */
    fun addOvercoatItem(pageIndex: Int): OvercoatItem {
        // The clear item is created with a reference to the overcoat item and added right after
        // it; removeOvercoat removes both kinds together.
        val overcoatItem = OvercoatItem()
        val clearObject = OvercoatClearItem(overcoatItem)
        getPageLayout(pageIndex)?.apply {
            addLayoutItem(overcoatItem)
            addLayoutItem(clearObject)
        }
        // The item is returned even when no page exists at pageIndex, in which case it was added
        // to no page.
        return overcoatItem
    }

    /*
     * Add a new QR code _[QrCodeItem]_ to the specified page LayoutItem collection.
     */
    fun addQrCodeItem(qrCodeUrl: String, pageIndex: Int): QrCodeItem {
        // The paper info is read through the collection before the page lookup below.
        val paperInfo = pageLayoutCollection.getPaperInfo(pageIndex)

        // The QR item is built from the full paper rect and the paper type of that page.
        val qrCodeItem = QrCodeItem(qrCodeUrl, paperInfo.paperSize.rect, paperInfo.paperType)
        getPageLayout(pageIndex)?.apply {
            addLayoutItem(qrCodeItem)
        }
        // Returned even when no page was found and nothing was added.
        return qrCodeItem
    }

    /*
     * Create a new TextItem for writing a string.
     */
    fun addTextItem(pageIndex: Int): TextItem? {
        return getPageLayout(pageIndex)?.let {
            val paperSizeRect = it.paperInfo.paperSize.rect
            val printRect = it.paperInfo.printRect
            // The text item gets both this page's full paper rect and its printable rect.
            val textItem = TextItem(paperSizeRect, printRect)

            it.addLayoutItem(textItem)
            textItem
        }
    }

    /*
     * Get the PaintItem.
     */
    fun getPaintItem(pageIndex: Int): PaintItem? {
        val layoutItems = getPageLayout(pageIndex)?.getLayoutItems { it is PaintItem }
        return if (!layoutItems.isNullOrEmpty()) {
            layoutItems.first() as PaintItem
        } else null
    }

    /*
     * Add a new decorative frame [FrameItem] to the specified page LayoutItem collection.
     */
    fun addFrameItem(
        iconEmptyImage: Bitmap?,
        iconImageName: String,
        contentImageName: String,
        pageIndex: Int
    ): FrameItem {
        val frameItem = FrameItem(frameImage = iconEmptyImage, iconImageName = iconImageName, contentImageName = contentImageName)
        getPageLayout(pageIndex)?.apply {
            addLayoutItem(frameItem)
        }

        // Returned even when no page exists at pageIndex, and then it belongs to no page.
        return frameItem
    }

    /**
     * Clear the cached images of every page.
     */
    fun clearAllCacheBitmap() {
        // Clears each page in turn through clearCacheBitmap.
        pageLayoutCollection.pageLayouts.forEachIndexed { pageIndex, _ ->
            clearCacheBitmap(pageIndex)
        }
    }

    /**
     * Clear the cached images and the translation of the ImageItems of every page.
     */
    fun clearAllImageItemTranslate() {
        pageLayoutCollection.pageLayouts.forEachIndexed { _, pageLayout ->
            pageLayout.clearCacheImageItem()
            // For each page, the cache is cleared before the translation is reset.
            pageLayout.clearImageItemTranslate()
        }
    }

    /*
     * Add a custom stamp.
     */
    fun addCustomStamp(
        name: String,
        pageIndex: Int
    ): CustomStampItem? {
        return getPageLayout(pageIndex)?.let {
            // The stamp is built from this page's paper and print rects and added before it is
            // returned; null when there is no page.
            return CustomStampItem(
                name = name,
                paperRect = it.paperInfo.paperSize.rect,
                printRect = it.paperInfo.printRect
            ).apply {
                it.addLayoutItem(this)
            }
        }
    }

    /*
     * Add downloaded stamp.
     */
    fun addDownloadStamp(
        pageIndex: Int,
        bitmap: Bitmap,
        stampName: String
    ): DownloadStampItem? {
        return getPageLayout(pageIndex)?.let {
            // Built from this page's paper and printable frames, added, then returned; null when
            // there is no page.
            return DownloadStampItem(
                image = bitmap,
                paperFrame = it.paperInfo.paperSize.rect,
                layoutName = stampName,
                printableFrame = it.paperInfo.printRect
            ).apply {
                it.addLayoutItem(this)
            }
        }
    }

    /*
     * Add sticker.
     */
    fun addStamp(
        pageIndex: Int,
        bitmap: Bitmap,
        stampName: String
    ): StampItem? {
        return getPageLayout(pageIndex)?.let {
            // Built from this page's paper and print rects, added, then returned; null when there
            // is no page.
            return StampItem(
                image = bitmap,
                paperRect = it.paperInfo.paperSize.rect,
                stampName = stampName,
                printRect = it.paperInfo.printRect
            ).apply {
                it.addLayoutItem(this)
            }
        }
    }

    /*
     * Count all stamp-LayoutItems and text-LayoutItems.
     */
    fun countStampAndTextItems(index: Int): Int {
        return pageLayoutCollection.countStampAndTextItems(index)
    }

    /*
     * Check whether LayoutItem for cropping exists.
     */
    fun hasTrimmingImageItems(): Boolean {
        val pageLayouts = pageLayoutCollection.pageLayouts
        // No pages means no trimming.
        if (pageLayouts.isEmpty()) {
            return false
        }

        // Returns true at the first ImageItem on any page whose transform is trimming; pages
        // without image items are skipped.
        pageLayouts.forEach { pageLayout ->
            val imageItems = pageLayout.imageItems
            if (imageItems.isEmpty()) return@forEach
            imageItems.forEach {
                if (it.transform.isTrimming) {
                    return true
                }
            }
        }

        return false
    }

    /*
     * Create a page with a LayoutInfo and a list of LayoutItems.
     */
    fun createNewPage(paperInfo: PaperInfo, layoutInfo: LayoutInfo, items: List<LayoutItem>) {
        // The given items are added in list order before the decoration pass, so a BackgroundItem
        // passed in stops the default background from being added.
        val pageLayout = pageLayoutCollection.createNewPageLayout(paperInfo, layoutInfo)
        items.forEach { pageLayout.addLayoutItem(it) }

        addLayoutItemByDecoration()
    }

    /*
     * Get the rect information.
     */
    fun getImageRect(pageIndex: Int, imageItem: ImageItem): ImageRect? {
        return getPageLayout(pageIndex)?.let {
            // The item's position among the page's image items is used as an index into
            // layoutInfo.imageRects, so both lists must keep the same order.
            val index = it.getImageItemIndex(imageItem)
            val layoutInfo = it.layoutInfo
            return layoutInfo.imageRects[index]
        }
    }

    /*
     * Make a preview image by superimposing each ImageItem.
     */
    fun makePlacedImagesOverlayPreview(index: Int): Bitmap? {
        return getPageLayout(index)?.let {
            // Null when there is no page; renders at previewScaleRatio.
            imageCreator.renderPlacedImagesOverlayImage(it, it.paperInfo, previewScaleRatio)
        }
    }

    /*
     * Find the ImageRect containing the touch point, taking its rotation into account.
     */
    fun findImageRect(touchPoint: PointF, index: Int): ImageRect? {
        val layoutInfo = pageLayoutCollection.pageLayouts.getOrNull(index)?.layoutInfo
        // Null when there is no page or no rect contains the point; where rects overlap, the first
        // in imageRects order wins.
        return layoutInfo?.let { info ->
            info.imageRects.find {
                // A missing TemplateRectInfo counts as no rotation.
                val rotation = it.templateRectInfo?.rotationDegree ?: 0f
                if (rotation == 0f) {
                    // Unrotated rects use a plain contains test on the float point.
                    it.baseRect.rect.contains(touchPoint.x, touchPoint.y)
                } else {
                    // Make path from rect info.
                    val rectF = it.baseRect.rect
                    // A rotated rect is drawn as a path and turned about its centre. For example,
                    // rect (0, 0, 200, 100) at 90 degrees spans x 50 to 150 and y -50 to 150, so
                    // the point (100, -20) hits it although it lies outside the unrotated rect.
                    val path = Path().apply {
                        addRect(rectF, Path.Direction.CW)
                    }
                    // Apply matrix.
                    val matrix = Matrix().apply {
                        setRotate(rotation, rectF.centerX(), rectF.centerY())
                    }
                    path.transform(matrix)

                    // Create region to check contains.
                    val region = Region()
                    val rect = RectF()
                    path.computeBounds(rect, true)
                    // The region is clipped to the rotated path's bounds and then tested with the
                    // touch point truncated to integers.
                    region.setPath(path, Region(rect.left.toInt(), rect.top.toInt(), rect.right.toInt(), rect.bottom.toInt()))
                    region.contains(touchPoint.x.toInt(), touchPoint.y.toInt())
                }
            }
        }
    }

    /*
     * Find the ImageItem at the specified location in the _PageLayout_.
     */
    fun findImageItemAtLocation(rect: RectF, pageIndex: Int): ImageItem? {
        return pageLayoutCollection.pageLayouts.getOrNull(pageIndex)?.hitImageItemTest(rect)
    }

    /*
     * Find the LayoutItem with the specified position.
     */
    fun findItemAtLocation(location: PointF, pageIndex: Int): LayoutItem? {
        return pageLayoutCollection.pageLayouts.getOrNull(pageIndex)?.hitTest(location)
    }

    /*
     * Swap two ImageItems.
     */
    fun swapLayoutItem(imageItem: ImageItem, tempTargetImageItem: ImageItem, index: Int) {
        getPageLayout(index)?.apply {
            // The edit target is cleared once the two items have been swapped.
            swapImageItem(imageItem, tempTargetImageItem)
            clearEditTargetLayoutItem()
        }
    }

    /*
     * Bring the specified LayoutItem to the front.
     */
    fun bringToFront(selectedItem: LayoutItem, index: Int) {
        // Does nothing when there is no page at the index.
        getPageLayout(index)?.apply {
            bringToFrontLayoutItem(selectedItem)
        }
    }

    /*
     * Send the specified LayoutItem to the back.
     */
    fun sendToBack(selectedItem: LayoutItem, index: Int) {
        getPageLayout(index)?.apply {
            sendToBackLayoutItem(selectedItem)
        }
    }

    /*
     * Update the corner radius value of the rounded corners of each LayoutItem.
     */
    fun updateCornerRadius(percentage: Float, index: Int) {
        getPageLayout(index)?.updateCornerRadius(percentage)
    }

    /*
     * Load all images.
     */
    fun loadImages(index: Int, onLoadImageCompleted: () -> Unit) {
        getPageLayout(index)?.let {
            it.prepareLoadImage(
                pageLayoutCollection.getIsLandscape(),
                onLoadImageCompleted
            )
        }
    }

    /*
     * Remove the FrameItems from the specified page.
     */
    fun removeFrame(index: Int) {
        getPageLayout(index)?.let {
            // toList copies the matches, so removal does not run while the page's item list is
            // being iterated.
            for (layoutItem in it.getLayoutItems { item -> item is FrameItem }.toList()) {
                it.removeLayoutItem(layoutItem)
            }
        }
    }

    /*
     * Delete LayoutItem.
     */
    fun removeItem(layoutItem: LayoutItem, index: Int) {
        getPageLayout(index)?.apply {
            removeLayoutItem(layoutItem)
        }
    }

    /*
     * Delete surface overcoat.
     */
    fun removeOvercoat(index: Int) {
        getPageLayout(index)?.let { pageLayout ->
            for (overcoatItem in pageLayout.getLayoutItems { it is OvercoatItem || it is OvercoatClearItem }.toList()) {
                pageLayout.removeLayoutItem(overcoatItem)
            }
        }
    }

    /**
     * Remove QR code item.
     */
    fun removeQrCodeItem(pageIndex: Int) {
        getPageLayout(pageIndex)?.let { pageLayout ->
            for (qrCodeItem in pageLayout.getLayoutItems { it is QrCodeItem }) {
                pageLayout.removeLayoutItem(qrCodeItem)
            }
        }
    }

    /**
     * Remove the page.
     */
    fun removePage(pageIndex: Int) {
        // Out-of-range indices are ignored; pages after the removed one move down by one index.
        if (pageIndex in 0 until pageLayoutCollection.pageLayouts.size) {
            pageLayoutCollection.pageLayouts.removeAt(pageIndex)
        }
    }

    /**
     * Check if there is a LayoutItem.
     */
    inline fun <reified T : LayoutItem> existLayoutItem(pageIndex: Int): Boolean {
        // Reified type check on each item; false when there is no page.
        return getPageLayout(pageIndex)?.layoutItems?.any { it is T } ?: false
    }

    /**
     * Check if there is a LayoutItem matching the predicate.
     */
    fun existLayoutItem(pageIndex: Int, layoutItem: (LayoutItem) -> Boolean): Boolean {
        // False when there is no page; otherwise the page applies the predicate.
        return getPageLayout(pageIndex)?.let { pageLayout ->
            return pageLayout.existLayoutItem(layoutItem)
        } ?: false
    }

    /**
     * Replace the old layout item with the new one.
     */
    fun replaceItem(pageIndex: Int, oldItem: LayoutItem, newItem: LayoutItem) {
        getPageLayout(pageIndex)?.replaceItem(oldItem, newItem)
    }

    /**
     * Duplicate a StampItem and add it to the page.
     */
    fun duplicateStampItem(pageIndex: Int, stampItem: StampItem): StampItem? {
        return getPageLayout(pageIndex)?.let { pageLayout ->
            val mutableStampItem = stampItem.duplicate()
            pageLayout.addLayoutItem(mutableStampItem)
            return@let mutableStampItem
        }
    }

    /*
     * Set the background color of all BackgroundItems.
     */
    fun updateBackgroundItem(backgroundColorInfo: BackgroundItem.BackgroundColorInfo) {
        for (pageLayout in pageLayoutCollection.pageLayouts) {
            // Every background on every page receives the same colour info object.
            for (layoutItem in pageLayout.getLayoutItems { it is BackgroundItem }) {
                (layoutItem as BackgroundItem).backgroundColorInfo = backgroundColorInfo
            }
        }
    }

    /**
     * Collect the analytics events of the print.
     */
    fun collectPrintAnalyticsInfo(printId: String, decorationList: List<Decoration>, imageCount: Int, numberOfCopies: Int):List<FirebaseAnalyticsEvent> {
        return SPLApplication.applicationContext()?.let { context ->

            val group = when {
                // The border colour is reported only when backgroundBW is among the printed
                // decorations; otherwise, or when the saved value does not parse, borderColor is
                // null.
                decorationList.contains(Decoration.backgroundBW) -> {
                    Preferences.getInstance(context).loadString(PreferenceKeys.BORDER_COLOR)
                        ?.let {
                            ColorValues.toEnum(it)
                        }
                }
                else -> {
                    null
                }
            }

            // The layout detail is taken from the first page alone.
            val layoutStatus = pageLayoutCollection.pageLayouts[0].layoutInfo

            CollectPrintAnalyticsInfoVisitor(
                supportDecorations = decorationList,
                printId = printId,
                layoutDetail = layoutStatus.let {
                    FirebaseValueConverter.toLayoutDetailName(it)
                } ?: "",
                borderColor = group,
                imageCount = imageCount,
                numberOfCopies = numberOfCopies,
                pageCount = pageCount
            )
        }?.let {
            // Each item of each page accepts the visitor, which gathers the events; the result is
            // a copy of what it collected, and an empty list when there is no context.
            pageLayoutCollection.pageLayouts.forEach { pageLayout ->
                pageLayout.layoutItems.forEach { layoutItem ->
                    layoutItem.accept(it)
                }
            }

            it.collectedFirebaseLayoutEvent.toList()
        } ?: listOf()
    }

    /*
     * Set the cutline of all CutlineItems.
     */
    fun setCutline(cutline: Cutline) {
        // Every CutlineItem on every page gets the same cutline; pages without one are left
        // unchanged.
        for (pageLayout in pageLayoutCollection.pageLayouts) {
            pageLayout.getLayoutItems { it is CutlineItem }.map { it as CutlineItem }.forEach {
                it.cutline = cutline
            }
        }
    }
}
