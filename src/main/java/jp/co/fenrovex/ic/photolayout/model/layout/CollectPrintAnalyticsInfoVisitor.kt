/*
 * Turns a visited print layout into a list of Firebase analytics events that describe what the
 * print used. The constructor registers a basic print event filled with placeholder values. init()
 * then stores the print-wide fields and appends ten per-feature events. Each of these carries the
 * shared identifiers plus default parameters for its area. Each visit() overload looks up its
 * target event by name and writes or accumulates parameters taken from one layout item. Callers
 * must call init() before visiting and updatePrintBasicEventInfo() after the last item, so the
 * image count can be copied over; they then read the list through
 * getCollectedFirebaseLayoutEvent().
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import java.util.regex.Pattern
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalyticsEvent
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseEventName
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseParamName
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueBackgroundDesign
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueBackgroundKind
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueNameBackgroundColor
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueNameBorderCorner
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueNameBorderThickness
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueNameFilterKind
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueNameFrameKind
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueNameOvercoatColor
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueNameOvercoatKind
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueNamePaintColor
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueNamePaintPen
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueNamePaintThickness
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueNamePhotoEditBrightness
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueNamePhotoEditContrast
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueNamePhotoEditSaturation
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueNamePhotoEditTemperature
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueNamePrintSetAutoCorrection
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueNamePrintSetBackgroundColor
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueNamePrintSetBorder
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueNamePrintSetCaption
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueNamePrintSetDate
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueNamePrintSetGrid
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueNamePrintSetImagePosition
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueNamePrintSetSurfaceFinish
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueNameQrCodeSize
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueNameStampKind
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueNameTextAlignment
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueNameTextBackgroundColor
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueNameTextFontColor
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueNameTextFontKind
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueNameTextUse
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueNameUseTrimming
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.Alignment
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BorderItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CorrectionInfo
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CutlineItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.DateItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.DotItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FrameItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImagePositionItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.OvercoatClearItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.OvercoatItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PageBorder
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PageBorderItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PageBorderMode
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PaintItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PenStyle
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PrinterAutoImageCorrectionItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.QrCodeItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.QrCodeSize
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.StampItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SurfaceFinishItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TextFont
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TextItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TransformInfo
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.model.util.BackgroundColorList
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.OvercoatColor
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PrinterResourcesFactory
import kotlin.math.roundToInt

/**
 * Every visit follows one of three patterns after finding its event by name and doing nothing if
 * the event is absent: overwrite a parameter; read a counter from the same event and write it back
 * plus one; or write a label only while the parameter still holds its default, so the first
 * qualifying item fixes it. Lookups use find, so when two events share a name, only the first one
 * in the list receives updates.
 */
class CollectPrintAnalyticsInfoVisitor : LayoutItemVisitor {
    /**
     * Number of copies. Set only by init() and multiplied into the basic event's page count by
     * updatePrintBasicEventInfo().
     */
    private var numPageCopy: Int = 0
    /**
     * Number of pages in the layout. It is 0 until init() sets it and is used only in the
     * page-count product.
     */
    private var pageCount: Int = 0
    /**
     * Holds the basic event at index 0 from construction, followed by the events init() appends in
     * its fixed order. getCollectedFirebaseLayoutEvent() hands out this same list object.
     */
    private var firebaseAnalyticsEvents: MutableList<FirebaseAnalyticsEvent> = mutableListOf<FirebaseAnalyticsEvent>()

    /**
     * These five identifiers are filled by init(). updatePrintBasicEventInfo() copies them onto
     * the basic event, which until then keeps the "unuse" placeholders from
     * createPrintBasicEvent().
     */
    private var printId = ""
    private var printer = ""
    private var paperSize = ""
    private var layoutMode = ""
    private var layoutDetail = ""
    /**
     * Every StampItem and CustomStampItem visited so far, in visit order. It includes stamps seen
     * while no stamp event exists. It is used to find the first non-custom stamp and to count
     * distinct stamp names.
     */
    private var listStamp: MutableList<StampItem> = mutableListOf()
    /**
     * Set by init() and read only by visit(BackgroundItem), which maps it to the print-setting
     * background colour parameter instead of using the item's own colour.
     */
    private var borderColor = ""

    /**
     * Runs at construction, before init(), so the basic event is always first in the list. The
     * feature events do not exist until init() is called, so any visit before then leaves the
     * events unchanged.
     */
    init {
        // 印刷の基本情報イベントを登録
        firebaseAnalyticsEvents.add(createPrintBasicEvent())
    }

    /**
     * Cut lines contribute no analytics parameters.
     */
    override fun visit(item: CutlineItem) {
    }

    override fun visit(item: ImagePositionItem) {
        // The print-setting event is shared by six visit methods, each writing its own key, so the
        // order in which those items are visited does not matter.
        val event =
            firebaseAnalyticsEvents.find { it.name == FirebaseEventName.SplPrintPrtset.value }
        if (event != null) {
            // The position is handed to toEnum as is, and the resulting label's string replaces
            // the PrtsetImgPos default of PrtsetImgPosNA.
            val imagePosition = item.imagePosition
            val value =
                FirebaseValueNamePrintSetImagePosition.toEnum(imagePosition).value
            event.addStringParam(
                FirebaseParamName.PrtsetImgPos.value,
                value
            )
        }
    }

    /**
     * Picks the border label in two steps: the mode decides which page borders are recognised,
     * then the border itself is matched. For example, Rounded in ModeA falls to PrtsetBorderNA,
     * while the same Rounded in ModeB, ModeC or ModeD becomes PrtsetBorderRounded.
     */
    override fun visit(item: PageBorderItem) {
        val event =
            firebaseAnalyticsEvents.find { it.name == FirebaseEventName.SplPrintPrtset.value }
        if (event != null) {
            val pageBorder = item.pageBorder
            val pageBorderMode = item.pageBorderMode
            // This when is used as a value and has no else branch, so it must list every
            // PageBorderMode; adding a mode requires a new branch here.
            val value: FirebaseValueNamePrintSetBorder = when (pageBorderMode) {
                PageBorderMode.ModeA -> {
                    when(pageBorder){
                        PageBorder.Normal -> FirebaseValueNamePrintSetBorder.PrtsetBorderBordered
                        PageBorder.Borderless -> FirebaseValueNamePrintSetBorder.PrtsetBorderBorderless
                        else -> FirebaseValueNamePrintSetBorder.PrtsetBorderNA
                    }

                }
                PageBorderMode.ModeB -> {
                    when (pageBorder) {
                        PageBorder.Normal -> FirebaseValueNamePrintSetBorder.PrtsetBorderBordered
                        PageBorder.Borderless -> FirebaseValueNamePrintSetBorder.PrtsetBorderBorderless
                        PageBorder.Rounded -> FirebaseValueNamePrintSetBorder.PrtsetBorderRounded
                        else -> FirebaseValueNamePrintSetBorder.PrtsetBorderNA
                    }
                }

                PageBorderMode.ModeC -> {
                    when (pageBorder) {
                        // In ModeC and ModeD, Normal maps to PrtsetBorderNormal rather than the
                        // PrtsetBorderBordered used by ModeA and ModeB. ModeC also has no
                        // Borderless branch, so Borderless there yields PrtsetBorderNA.
                        PageBorder.Normal -> FirebaseValueNamePrintSetBorder.PrtsetBorderNormal
                        PageBorder.Rounded -> FirebaseValueNamePrintSetBorder.PrtsetBorderRounded
                        PageBorder.Narrow -> FirebaseValueNamePrintSetBorder.PrtsetBorderNarrow
                        PageBorder.Wide -> FirebaseValueNamePrintSetBorder.PrtsetBorderWide
                        else -> FirebaseValueNamePrintSetBorder.PrtsetBorderNA
                    }
                }

                PageBorderMode.ModeD -> {
                    // ModeD's inner when has no else, so its five branches must cover every
                    // PageBorder value; a new PageBorder value has to be added here for the code
                    // to compile.
                    when (pageBorder) {
                        PageBorder.Normal -> FirebaseValueNamePrintSetBorder.PrtsetBorderNormal
                        PageBorder.Borderless -> FirebaseValueNamePrintSetBorder.PrtsetBorderBorderless
                        PageBorder.Rounded -> FirebaseValueNamePrintSetBorder.PrtsetBorderRounded
                        PageBorder.Narrow -> FirebaseValueNamePrintSetBorder.PrtsetBorderNarrow
                        PageBorder.Wide -> FirebaseValueNamePrintSetBorder.PrtsetBorderWide
                    }
                }
            }
            event.addStringParam(
                FirebaseParamName.PrtsetBorder.value,
                value.value
            )
        }
    }

    /**
     * Replaces the PrtsetSurfaceFinishNA default with the label toEnum derives from the item's
     * surface finish.
     */
    override fun visit(item: SurfaceFinishItem) {
        val event =
            firebaseAnalyticsEvents.find { it.name == FirebaseEventName.SplPrintPrtset.value }
        if (event != null) {
            val surfaceFinish = item.surfaceFinish
            val value =
                FirebaseValueNamePrintSetSurfaceFinish.toEnum(surfaceFinish).value
            event.addStringParam(
                FirebaseParamName.PrtsetSurfaceFinish.value,
                value
            )
        }
    }

    /**
     * The boolean isEnabled flag goes straight into toEnum, so each of its two states picks a
     * label; the NA default survives only if no such item is visited.
     */
    override fun visit(item: PrinterAutoImageCorrectionItem) {
        val event =
            firebaseAnalyticsEvents.find { it.name == FirebaseEventName.SplPrintPrtset.value }
        if (event != null) {
            val isAutoCorrection = item.isEnabled
            val value =
                FirebaseValueNamePrintSetAutoCorrection.toEnum(isAutoCorrection).value
            event.addStringParam(
                FirebaseParamName.PrtsetAutoCorrection.value,
                value
            )
        }
    }

    /**
     * Fills the background event from the item's colour, type and design. Independently, it sets
     * the print-setting background colour from the borderColor stored by init(), not from the
     * item. That second part runs even when the background event is missing.
     */
    override fun visit(item: BackgroundItem) {
        val event =
            firebaseAnalyticsEvents.find { it.name == FirebaseEventName.SplPrintBackground.value }
        if (event != null) {
            // Compares the raw colour value against each of the nine BackgroundColorList entries
            // in turn. Any other colour, such as one picked outside this list, is reported as
            // BackgroundColorUnuse.
            val value = when (item.backgroundColorInfo.color) {
                BackgroundColorList.YELLOW.color -> FirebaseValueNameBackgroundColor.BackgroundColorYellow
                BackgroundColorList.GREEN.color -> FirebaseValueNameBackgroundColor.BackgroundColorGreen
                BackgroundColorList.BLUE.color -> FirebaseValueNameBackgroundColor.BackgroundColorBlue
                BackgroundColorList.PURPLE.color -> FirebaseValueNameBackgroundColor.BackgroundColorPurple
                BackgroundColorList.PINK.color -> FirebaseValueNameBackgroundColor.BackgroundColorPink
                BackgroundColorList.RED.color -> FirebaseValueNameBackgroundColor.BackgroundColorRed
                BackgroundColorList.ORANGE.color -> FirebaseValueNameBackgroundColor.BackgroundColorOrange
                BackgroundColorList.BLACK.color -> FirebaseValueNameBackgroundColor.BackgroundColorBlack
                BackgroundColorList.LIGHT_GRAY.color -> FirebaseValueNameBackgroundColor.BackgroundColorLightGray
                else -> FirebaseValueNameBackgroundColor.BackgroundColorUnuse
            }
            // The colour label, the kind and the design are written on every visit, replacing the
            // three Unuse defaults seeded by addDefaultValuePrintBackgroundEvent.
            event.addStringParam(FirebaseParamName.BackgroundColor.value, value.value)

            event.addStringParam(
                FirebaseParamName.StrBackgroundKind.value,
                FirebaseValueBackgroundKind.toEnum(item.type.value).value
            )

            event.addStringParam(
                FirebaseParamName.StrBackgroundDesign.value,
                FirebaseValueBackgroundDesign.toEnum(item.designResource?.resourceName).value
            )
        }
        // 背景の色違い
        val printSetEvent =
            firebaseAnalyticsEvents.find { it.name == FirebaseEventName.SplPrintPrtset.value }
        if (printSetEvent != null) {
            // Derived from the borderColor field, so it reflects init()'s argument rather than
            // anything on the background item.
            val value = FirebaseValueNamePrintSetBackgroundColor.toEnum(borderColor).value
            printSetEvent.addStringParam(
                FirebaseParamName.PrtsetBgColor.value,
                value
            )
        }
    }

    /**
     * Writes the grid setting from isEnabled through toEnum, replacing the PrtsetGridNA default.
     */
    override fun visit(item: DotItem) {
        // グリッドの表示
        val printSetEvent =
            firebaseAnalyticsEvents.find { it.name == FirebaseEventName.SplPrintPrtset.value }
        if (printSetEvent != null) {
            val isShowGrid = item.isEnabled
            val value = FirebaseValueNamePrintSetGrid.toEnum(isShowGrid).value
            printSetEvent.addStringParam(
                FirebaseParamName.PrtsetGrid.value,
                value
            )
        }
    }

    /**
     * Blank image slots return before anything is counted, so they add neither to the image count
     * nor to any edit counter, and they never fix a label.
     */
    override fun visit(item: ImageItem) {
        if (item.isBlank) {
            return
        }
        val event =
            firebaseAnalyticsEvents.find { it.name == FirebaseEventName.SplPrintPhotoEdit.value }
        if (event != null) {
            val transform = item.transform
            val correctionInfo = item.correctionInfo
            // Each non-blank image adds one to NumImageCnt. updatePrintBasicEventInfo() later
            // copies this total onto the basic event.
            addParamNumImageCnt(event)
            // The calls below come in pairs: a label that is written only while its parameter is
            // still at its default, and a counter that grows once for each image that has that
            // edit applied.
            addParamUseTrimming(event, transform)
            addParamNumUseTrimming(event, transform)
            addEventPhotoEditBrightness(event, correctionInfo)
            addParamNumPhotoEditBrightness(event, correctionInfo)
            addParamPhotoEditContrast(event, correctionInfo)
            addParamNumPhotoEditContrast(event, correctionInfo)
            addParamPhotoEditSaturation(event, correctionInfo)
            addParamNumPhotoEditSaturation(event, correctionInfo)
            addParamPhotoEditTemperature(event, correctionInfo)
            addParamNumPhotoEditTemperature(event, correctionInfo)
            // Both filter helpers receive the filter name: one maps its position in EFFECT_CONFIGS
            // to a label, the other counts images whose name is non-empty.
            addParamFilterKind(event, item.filterName)
            addParamNumFilter(event, item.filterName)
        }
    }

    /**
     * A single dateFormat feeds two parameters through two different enum conversions, so the date
     * and caption labels always come from the same value.
     */
    override fun visit(item: DateItem) {
        // キャプションの表示
        val printSetEvent =
            firebaseAnalyticsEvents.find { it.name == FirebaseEventName.SplPrintPrtset.value }
        if (printSetEvent != null) {
            // 日付の表示項目
            val dateItem = item
            val dateFormat = dateItem.dateFormat
            val captionValue = FirebaseValueNamePrintSetDate.toEnum(dateFormat).value
            printSetEvent.addStringParam(
                FirebaseParamName.PrtsetDate.value,
                captionValue
            )
            // キャプションの表示項目
            val value = FirebaseValueNamePrintSetCaption.toEnum(dateFormat).value
            printSetEvent.addStringParam(
                FirebaseParamName.PrtsetCaption.value,
                value
            )
        }
    }

    /**
     * Thickness and corner levels match only exact multiples of ten from 0 upward, because these
     * are float equality tests. A width of 35f or 10.5f falls to else and is reported as
     * BorderThickness0, the same label as a zero width.
     */
    override fun visit(item: BorderItem) {
        // 枠の太さ
        val borderEvent =
            firebaseAnalyticsEvents.find { it.name == FirebaseEventName.SplPrintBorder.value }
        if (borderEvent != null) {
            // 枠線ページ 配置パラメーター 太さ
            val width = item.width
            // Examples: 40f gives BorderThicknessP4, 100f gives BorderThicknessP10, and 110f is
            // outside this table and gives BorderThickness0.
            val widthValue: FirebaseValueNameBorderThickness = when (width) {
                0f -> FirebaseValueNameBorderThickness.BorderThickness0
                10f -> FirebaseValueNameBorderThickness.BorderThicknessP1
                20f -> FirebaseValueNameBorderThickness.BorderThicknessP2
                30f -> FirebaseValueNameBorderThickness.BorderThicknessP3
                40f -> FirebaseValueNameBorderThickness.BorderThicknessP4
                50f -> FirebaseValueNameBorderThickness.BorderThicknessP5
                60f -> FirebaseValueNameBorderThickness.BorderThicknessP6
                70f -> FirebaseValueNameBorderThickness.BorderThicknessP7
                80f -> FirebaseValueNameBorderThickness.BorderThicknessP8
                90f -> FirebaseValueNameBorderThickness.BorderThicknessP9
                100f -> FirebaseValueNameBorderThickness.BorderThicknessP10
                else -> FirebaseValueNameBorderThickness.BorderThickness0
            }
            borderEvent.addStringParam(
                FirebaseParamName.BorderThickness.value,
                widthValue.value
            )
            // 枠線ページ 配置パラメーター 角丸適用
            val radius = item.round
            // The corner scale goes one step further than thickness: 110f still maps to
            // BorderCornerP11, while 120f gives BorderCorner0.
            val radiusValue: FirebaseValueNameBorderCorner = when (radius) {
                0f -> FirebaseValueNameBorderCorner.BorderCorner0
                10f -> FirebaseValueNameBorderCorner.BorderCornerP1
                20f -> FirebaseValueNameBorderCorner.BorderCornerP2
                30f -> FirebaseValueNameBorderCorner.BorderCornerP3
                40f -> FirebaseValueNameBorderCorner.BorderCornerP4
                50f -> FirebaseValueNameBorderCorner.BorderCornerP5
                60f -> FirebaseValueNameBorderCorner.BorderCornerP6
                70f -> FirebaseValueNameBorderCorner.BorderCornerP7
                80f -> FirebaseValueNameBorderCorner.BorderCornerP8
                90f -> FirebaseValueNameBorderCorner.BorderCornerP9
                100f -> FirebaseValueNameBorderCorner.BorderCornerP10
                110f -> FirebaseValueNameBorderCorner.BorderCornerP11
                else -> FirebaseValueNameBorderCorner.BorderCorner0
            }
            borderEvent.addStringParam(
                FirebaseParamName.BorderCorner.value,
                radiusValue.value
            )
        }
    }

    /**
     * Design frames take their category from the content image name; every other frame type is
     * reported as Custom. The FrameKind parameter starts as the literal "unuse" from
     * addDefaultValuePrintDecoFrameEvent.
     */
    override fun visit(item: FrameItem) {
        // 種類
        val frameEvent =
            firebaseAnalyticsEvents.find { it.name == FirebaseEventName.SplPrintDecoFrame.value }
        if (frameEvent != null) {
            val frameName = item.contentImageName
            val value = if (item.frameType == FrameItem.FrameType.Design) {
                // Finds the first "fr_<digits>_<digits>" in the name and takes the second number.
                // For "fr_12_3.png" the group is "3", so the category is 3. A name with no match,
                // or with an empty second group as in "fr_12_", gives 0.
                val p = "fr_\\d*_(\\d*)"
                val category = Pattern.compile(p).matcher(frameName).run {
                    if(find()) group(1)?.toIntOrNull() ?: 0
                    else 0
                }
                // The category is used directly as an index into
                // FirebaseValueNameFrameKind.entries, so the enum's declaration order must line up
                // with the numbers that appear in frame names.
                FirebaseValueNameFrameKind.entries[category].value
            } else {
                FirebaseValueNameFrameKind.Custom.value
            }
            frameEvent.addStringParam(
                FirebaseParamName.FrameKind.value,
                value
            )
        }
    }

    /**
     * The pen label is always written. Colour and thickness come from the last drawn stroke only
     * when some pen was used; otherwise both get their explicit Unuse values.
     */
    override fun visit(item: PaintItem) {
        // 使用ペン
        val paintEvent =
            firebaseAnalyticsEvents.find { it.name == FirebaseEventName.SplPrintDecoPaint.value }
        if (paintEvent != null) {
            val paintPenValue = getPaintPen(item)
            paintEvent.addStringParam(FirebaseParamName.PaintPen.value, paintPenValue.value)
            if (paintPenValue != FirebaseValueNamePaintPen.PaintPenUnuse) {
                val lastStroke = item.lastDrawnStroke
                // Printer resources are built for the currently selected printer on every visit.
                // With no application context, resources stay null and the colour loop adds no
                // PaintColor parameter.
                val context = SPLApplication.applicationContext()
                val resources =
                    context?.let {
                        PrinterResourcesFactory.create(
                            PrinterService.shared.selectedPrinter,
                            it
                        )
                    }
                // 色
                resources?.drawableColors?.forEachIndexed { index, id ->
                    val value = index + 1
                    // The palette position is shifted by one, so the first printer colour maps to
                    // entries[1] and entries[0] is never chosen here. A colour not found in the
                    // palette, or one whose shifted position reaches entries.size, adds no
                    // PaintColor parameter.
                    if (id == lastStroke.color && value < FirebaseValueNamePaintColor.entries.size) {
                        val paintColorValue = FirebaseValueNamePaintColor.entries[value]
                        paintEvent.addStringParam(
                            FirebaseParamName.PaintColor.value,
                            paintColorValue.value
                        )
                    }
                }
                // ペンの太さラベル
                val size = lastStroke.size
                val sizeValue = if (size != null) {
                    // Rounds the stroke size to a whole number, subtracts 6 and divides by 6; only
                    // whole results from 0 to 10 map to a level. Size 18.4 rounds to 18, and (18 -
                    // 6) / 6 = 2 gives PaintThicknessP2. Size 15 gives 1.5 and size 5 gives a
                    // negative result; both end in PaintThicknessUnuse.
                    val progress = (size.toFloat().roundToInt() - 6f) / 6f
                    when (progress) {
                        0f -> FirebaseValueNamePaintThickness.PaintThickness0
                        1f -> FirebaseValueNamePaintThickness.PaintThicknessP1
                        2f -> FirebaseValueNamePaintThickness.PaintThicknessP2
                        3f -> FirebaseValueNamePaintThickness.PaintThicknessP3
                        4f -> FirebaseValueNamePaintThickness.PaintThicknessP4
                        5f -> FirebaseValueNamePaintThickness.PaintThicknessP5
                        6f -> FirebaseValueNamePaintThickness.PaintThicknessP6
                        7f -> FirebaseValueNamePaintThickness.PaintThicknessP7
                        8f -> FirebaseValueNamePaintThickness.PaintThicknessP8
                        9f -> FirebaseValueNamePaintThickness.PaintThicknessP9
                        10f -> FirebaseValueNamePaintThickness.PaintThicknessP10
                        else -> FirebaseValueNamePaintThickness.PaintThicknessUnuse
                    }
                } else FirebaseValueNamePaintThickness.PaintThicknessUnuse
                paintEvent.addStringParam(
                    FirebaseParamName.PaintThickness.value,
                    sizeValue.value
                )
            } else {
                paintEvent.addStringParam(
                    FirebaseParamName.PaintColor.value,
                    FirebaseValueNamePaintColor.PaintColorUnuse.value
                )
                paintEvent.addStringParam(
                    FirebaseParamName.PaintThickness.value,
                    FirebaseValueNamePaintThickness.PaintThicknessUnuse.value
                )
            }
        }
    }

    override fun visit(item: StampItem) {
        // The item is recorded before the event lookup, so the distinct-name count below already
        // includes it, and it is kept even when the stamp event is missing.
        listStamp.add(item)
        val stampEvent =
            firebaseAnalyticsEvents.find { it.name == FirebaseEventName.SplPrintDecoStamp.value }
        if (stampEvent !=  null) {
            // 種別が未設定なら、カスタム以外の最初のスタンプから設定する
            val stampKindParam = stampEvent.params.getString(FirebaseParamName.StampKind.value)
            // The kind is written only while it still equals StampKindUnuse. If a CustomStampItem
            // was visited earlier, the kind is already Custom and a later regular stamp does not
            // replace it. Otherwise the first non-custom stamp in listStamp decides, which on the
            // first visit is this item.
            if (stampKindParam == FirebaseValueNameStampKind.StampKindUnuse.value) {
                listStamp.filter { it !is CustomStampItem }
                    .firstOrNull()?.let {
                        val value = FirebaseValueNameStampKind.toEnum(it.stampName)
                        stampEvent.addStringParam(
                            FirebaseParamName.StampKind.value,
                            value.value
                        )
                    }
            }
            // オブジェクト数
            stampEvent.addIntParam(
                FirebaseParamName.NumStampObject.value,
                stampEvent.params.getInt(FirebaseParamName.NumStampObject.value) + 1
            )
            // スタンプ種別数
            val uStamps = listStamp.groupBy { it.stampName }
            stampEvent.addIntParam(
                FirebaseParamName.NumStampKind.value,
                uStamps.size
            )
        }
    }

    /**
     * Updates the same counters as regular stamps, plus a custom-only counter. It sets the kind to
     * Custom only when no kind has been set yet, so a layout with only custom stamps ends with the
     * kind Custom.
     */
    override fun visit(item: CustomStampItem) {
        listStamp.add(item)
        val stampEvent =
            firebaseAnalyticsEvents.find { it.name == FirebaseEventName.SplPrintDecoStamp.value }
        if (stampEvent != null) {
            // カスタムのみの場合、種別「カスタムスタンプ」となる
            val kind = stampEvent.params.getString(FirebaseParamName.StampKind.value)
            if (kind == FirebaseValueNameStampKind.StampKindUnuse.value) {
                stampEvent.addStringParam(
                    FirebaseParamName.StampKind.value,
                    FirebaseValueNameStampKind.Custom.value
                )
            }
            // オブジェクト数
            stampEvent.addIntParam(
                FirebaseParamName.NumStampObject.value,
                stampEvent.params.getInt(FirebaseParamName.NumStampObject.value) + 1
            )
            // カスタムスタンプオブジェクト数
            stampEvent.addIntParam(
                FirebaseParamName.NumStampCustom.value,
                stampEvent.params.getInt(FirebaseParamName.NumStampCustom.value) + 1
            )
            // スタンプ種別数
            val uStamps = listStamp.groupBy { it.stampName }
            // This is the same distinct-name count as in visit(StampItem); count() on the grouped
            // map equals its size.
            stampEvent.addIntParam(
                FirebaseParamName.NumStampKind.value,
                uStamps.count()
            )
        }
    }

    /**
     * Counts text objects and keeps running maxima across all text items. Each of the four style
     * labels (font, colour, alignment, background) comes from the first text item whose looked-up
     * value differs from that label's Unuse default.
     */
    override fun visit(item: TextItem) {
        val textEvent =
            firebaseAnalyticsEvents.find { it.name == FirebaseEventName.SplPrintDecoText.value }
        if (textEvent != null) {
            //作成文字列の行数
            val text = item.text
            // Splitting on "\n" always yields at least one element, so maxBy below never sees an
            // empty list; an empty text gives a single empty line.
            val lines = text.split("\n")
            // 使用有無
            val makeTextParam = textEvent.params.getString(FirebaseParamName.TextUsed.value)
            // Any visited text item, even an empty one, switches TextUsed from the unused value to
            // the used one.
            if (makeTextParam == FirebaseValueNameTextUse.TextUsedUnuse.value) {
                textEvent.addStringParam(
                    FirebaseParamName.TextUsed.value,
                    FirebaseValueNameTextUse.TextUsedUse.value
                )
            }
            //作成オブジェクト数
            textEvent.addIntParam(
                FirebaseParamName.NumTextNumObject.value,
                textEvent.params.getInt(FirebaseParamName.NumTextNumObject.value) + 1
            )
            //最大行数
            val maxLineParam = textEvent.params.getInt(FirebaseParamName.NumTextMaxLines.value)
            // Keeps the larger of the stored maximum and this item's line count. For example,
            // texts with 2 and then 4 lines leave 4, and a later 3-line text does not lower it.
            textEvent.addIntParam(
                FirebaseParamName.NumTextMaxLines.value,
                if (lines.size > maxLineParam) lines.size else maxLineParam
            )
            //最大行文字数
            val maxWordPerLine =
                textEvent.params.getInt(FirebaseParamName.NumTextMaxLineCharacters.value)
            // Only the second half of the pair is kept, so word is the length of the longest line.
            // For "ab\ncde" the lines are "ab" and "cde", so word is 3.
            val (_, word) = lines.maxBy { it.length }.let {
                maxWordPerLine to it.length
            }
            textEvent.addIntParam(
                FirebaseParamName.NumTextMaxLineCharacters.value,
                if (word > maxWordPerLine) word else maxWordPerLine
            )
            //最大文字数
            val maxCharacter = textEvent.params.getInt(FirebaseParamName.NumTextMaxCharacters.value)
            // Newlines are not counted as characters: lines.size - 1 is subtracted from the
            // length. For "ab\ncde" that is 6 - 2 + 1 = 5, and for an empty text it is 0.
            val totalCharacter = text.length - lines.size + 1
            textEvent.addIntParam(
                FirebaseParamName.NumTextMaxCharacters.value,
                if (totalCharacter > maxCharacter) totalCharacter else maxCharacter
            )
            //フォント種類
            val fontParam = textEvent.params.getString(FirebaseParamName.TextFontKind.value)
            // Once a label is set, later text items are not examined for it. If getTextFontKind
            // returned the Unuse value itself, the next item would be looked at.
            if (fontParam == FirebaseValueNameTextFontKind.TextFontKindUnuse.value) {
                val value = getTextFontKind(item)
                textEvent.addStringParam(
                    FirebaseParamName.TextFontKind.value,
                    value.value
                )
            }

            // フォントの色
            val fontColorParam =
                textEvent.params.getString(FirebaseParamName.TextFontColor.value)
            // The colour lookup builds printer resources on every call until a match fixes the
            // label.
            if (fontColorParam == FirebaseValueNameTextFontColor.TextFontColorUnuse.value) {
                val value = getTextFontColor(item)
                textEvent.addStringParam(
                    FirebaseParamName.TextFontColor.value,
                    value.value
                )
            }
            // 揃え位置
            val alignmentParam =
                textEvent.params.getString(FirebaseParamName.TextAlignment.value)
            if (alignmentParam == FirebaseValueNameTextAlignment.TextAlignmentUnuse.value) {
                val value = getTextAlignment(item)
                textEvent.addStringParam(
                    FirebaseParamName.TextAlignment.value,
                    value.value
                )
            }
            // 背景色
            val backRoundColorParam =
                textEvent.params.getString(FirebaseParamName.TextBgColor.value)
            if (backRoundColorParam == FirebaseValueNameTextBackgroundColor.TextBgColorUnuse.value) {
                val value = getTextBgColor(item)
                textEvent.addStringParam(
                    FirebaseParamName.TextBgColor.value,
                    value.value
                )
            }
        }
    }

    /**
     * Reports kind and colour only for WHITE and COLOR. Other colours, including NONE, leave the
     * event untouched here; NONE is reported through visit(OvercoatClearItem) instead.
     */
    override fun visit(item: OvercoatItem) {
        // 種別
        val overcoatEvent =
            firebaseAnalyticsEvents.find { it.name == FirebaseEventName.SplPrintDecoOvercoat.value }
        if (overcoatEvent != null) {
            // 種別・色
            val overcoat = item
            val type = overcoat.overcoatColor
            if (type == OvercoatColor.WHITE || type == OvercoatColor.COLOR) {
                // The name's ordinal is shifted by one, so the first overcoat name maps to
                // entries[1] and entries[0] is never chosen here. The enum's declaration order
                // must therefore follow the overcoat names' order.
                val value = FirebaseValueNameOvercoatKind.entries[overcoat.overcoatName.ordinal + 1]
                overcoatEvent.addStringParam(
                    FirebaseParamName.OvercoatKind.value,
                    value.value
                )
                var colorValue: FirebaseValueNameOvercoatColor? = null
                // Only WHITE and COLOR reach this when because of the outer if, so colorValue is
                // set before the let that writes it.
                when (type) {
                    OvercoatColor.WHITE -> colorValue = FirebaseValueNameOvercoatColor.OvercoatColorWhite
                    OvercoatColor.COLOR -> colorValue =
                        FirebaseValueNameOvercoatColor.OvercoatColorColor
                    else -> {}
                }
                colorValue?.let {value ->
                    overcoatEvent.addStringParam(
                        FirebaseParamName.OvercoatColor.value,
                        value.value
                    )
                }
            }
        }
    }

    /**
     * Writes the size label and the content's character count, replacing the defaults seeded by
     * addDefaultValuePrintDecoQrCodeEvent on each visit.
     */
    override fun visit(item: QrCodeItem) {
        // サイズ
        val qrCodeEvent =
            firebaseAnalyticsEvents.find { it.name == FirebaseEventName.SplPrintDecoQrcode.value }
        qrCodeEvent?.let {
            val qrcode = item
            val size = qrcode.qrCodeSize
            // The when has no else, so it must cover every QrCodeSize; OVERSIZE is reported under
            // the ExtraLarge label.
            val value = when (size) {
                QrCodeSize.SMALL -> FirebaseValueNameQrCodeSize.QrcodeSizeSmall
                QrCodeSize.MIDDLE -> FirebaseValueNameQrCodeSize.QrcodeSizeMiddle
                QrCodeSize.LARGE -> FirebaseValueNameQrCodeSize.QrcodeSizeLarge
                QrCodeSize.OVERSIZE -> FirebaseValueNameQrCodeSize.QrcodeSizeExtraLarge
            }
            it.addStringParam(
                FirebaseParamName.QrcodeSize.value,
                value.value
            )
            // 文字数
            val characters = qrcode.content
            // This is the string's length in UTF-16 units as returned by String.length, not a byte
            // count.
            it.addIntParam(
                FirebaseParamName.NumQrcodeUrlLength.value,
                characters.length
            )
        }
    }

    /**
     * Acts only when the colour is NONE. It writes the kind from overcoatType with the same
     * one-step offset as visit(OvercoatItem), and sets the fixed colour OvercoatColorClear.
     */
    override fun visit(item: OvercoatClearItem) {
        // 種別(クリア含む)
        val overcoatEvent =
            firebaseAnalyticsEvents.find { it.name == FirebaseEventName.SplPrintDecoOvercoat.value }
        if (overcoatEvent != null) {
            val overcoatClear = item
            val type = overcoatClear.overcoatColor
            if (type == OvercoatColor.NONE) {
                val value =
                    FirebaseValueNameOvercoatKind.entries[overcoatClear.overcoatType.ordinal + 1]
                overcoatEvent.addStringParam(
                    FirebaseParamName.OvercoatKind.value,
                    value.value
                )
                // 色
                overcoatEvent.addStringParam(
                    FirebaseParamName.OvercoatColor.value,
                    FirebaseValueNameOvercoatColor.OvercoatColorClear.value
                )
            }
        }
    }

    /**
     * The addDefaultValue helpers are called only from init(). Each seeds one event with the
     * placeholder values that the visits later compare against, so the first-value-wins checks
     * depend on these exact defaults.
     */
    private fun addDefaultValuePrintBackgroundEvent(event: FirebaseAnalyticsEvent) {
        event.addStringParam(
            FirebaseParamName.StrBackgroundKind.value,
            FirebaseValueBackgroundKind.BackgroundKindUnuse.value
        )
        event.addStringParam(
            FirebaseParamName.BackgroundColor.value,
            FirebaseValueNameBackgroundColor.BackgroundColorUnuse.value
        )
        event.addStringParam(
            FirebaseParamName.StrBackgroundDesign.value,
            FirebaseValueBackgroundDesign.BackgroundDesignUnuse.value
        )
    }

    /**
     * Both border levels start at level 0, which is also what unmatched widths and corner radii
     * map to.
     */
    private fun addDefaultValuePrintBorderEvent(event: FirebaseAnalyticsEvent) {
        event.addStringParam(
            FirebaseParamName.BorderThickness.value,
            FirebaseValueNameBorderThickness.BorderThickness0.value
        )
        event.addStringParam(
            FirebaseParamName.BorderCorner.value,
            FirebaseValueNameBorderCorner.BorderCorner0.value
        )
    }

    private fun addDefaultValuePrintDecoFrameEvent(event: FirebaseAnalyticsEvent) {
            // Written as the literal "unuse" rather than an enum constant.
            event.addStringParam(FirebaseParamName.FrameKind.value, "unuse")
    }

    private fun addDefaultValuePrintDecoOvercoatEvent(event: FirebaseAnalyticsEvent) {
        // OvercoatKindUnuse and OvercoatColorUnuse remain only when no WHITE, COLOR or NONE
        // overcoat item is visited.
        event.addStringParam(FirebaseParamName.OvercoatKind.value, FirebaseValueNameOvercoatKind.OvercoatKindUnuse.value)
        event.addStringParam(FirebaseParamName.OvercoatColor.value, FirebaseValueNameOvercoatColor.OvercoatColorUnuse.value)
    }

    private fun addDefaultValuePrintDecoQrCodeEvent(event: FirebaseAnalyticsEvent) {
        event.addStringParam(FirebaseParamName.QrcodeSize.value, FirebaseValueNameQrCodeSize.QrcodeSizeUnuse.value)
        // Starts at 0, so a layout without a QR code reports length 0 alongside the Unuse size.
        event.addIntParam(FirebaseParamName.NumQrcodeUrlLength.value, 0)
    }

    private fun addDefaultValuePrintDecoStampEvent(event: FirebaseAnalyticsEvent) {
        // The stamp counters start at zero because the visits read the current value and write it
        // back plus one. The StampKindUnuse marker is what both stamp visits test before setting a
        // kind.
        event.addStringParam(FirebaseParamName.StampKind.value, FirebaseValueNameStampKind.StampKindUnuse.value)
        event.addIntParam(FirebaseParamName.NumStampObject.value, 0)
        event.addIntParam(FirebaseParamName.NumStampCustom.value, 0)
        event.addIntParam(FirebaseParamName.NumStampKind.value, 0)
    }

    private fun addDefaultValuePrintDecoTextEvent(event: FirebaseAnalyticsEvent) {
        // The Unuse strings seeded here are the markers visit(TextItem) tests before writing each
        // label; changing them would stop those labels from ever being set.
        event.addStringParam(FirebaseParamName.TextUsed.value, FirebaseValueNameTextUse.TextUsedUnuse.value)
        event.addIntParam(FirebaseParamName.NumTextNumObject.value, 0)
        event.addIntParam(FirebaseParamName.NumTextMaxLines.value, 0)
        event.addIntParam(FirebaseParamName.NumTextMaxLineCharacters.value, 0)
        event.addIntParam(FirebaseParamName.NumTextMaxCharacters.value, 0)
        event.addStringParam(FirebaseParamName.TextFontKind.value, FirebaseValueNameTextFontKind.TextFontKindUnuse.value)
        event.addStringParam(FirebaseParamName.TextFontColor.value, FirebaseValueNameTextFontColor.TextFontColorUnuse.value)
        event.addStringParam(FirebaseParamName.TextAlignment.value, FirebaseValueNameTextAlignment.TextAlignmentUnuse.value)
        event.addStringParam(FirebaseParamName.TextBgColor.value, FirebaseValueNameTextBackgroundColor.TextBgColorUnuse.value)
    }

    private fun addDefaultValuePrintPhotoEditEvent(event: FirebaseAnalyticsEvent) {
        // The edit labels start at their 0 value, which is the marker the label helpers test; the
        // counters start at 0 for the increment pattern.
        event.addIntParam(FirebaseParamName.NumImageCnt.value, 0)
        event.addStringParam(
            FirebaseParamName.UseTrimming.value,
            FirebaseValueNameUseTrimming.UseTrimmingUnuse.value
        )
        event.addIntParam(FirebaseParamName.NumUseTrimming.value, 0)
        event.addStringParam(
            FirebaseParamName.PhotoEditBrightness.value,
            FirebaseValueNamePhotoEditBrightness.PhotoEditBrightness0.value
        )
        event.addIntParam(FirebaseParamName.NumPhotoEditBrightness.value, 0)
        event.addStringParam(
            FirebaseParamName.PhotoEditContrast.value,
            FirebaseValueNamePhotoEditContrast.PhotoEditContrast0.value
        )
        event.addIntParam(FirebaseParamName.NumPhotoEditContrast.value, 0)
        event.addStringParam(
            FirebaseParamName.PhotoEditSaturation.value,
            FirebaseValueNamePhotoEditSaturation.PhotoEditSaturation0.value
        )
        event.addIntParam(FirebaseParamName.NumPhotoEditSaturation.value, 0)
        event.addStringParam(
            FirebaseParamName.PhotoEditTemperature.value,
            FirebaseValueNamePhotoEditTemperature.PhotoEditTemperature0.value
        )
        event.addIntParam(FirebaseParamName.NumPhotoEditTemperature.value, 0)
        event.addStringParam(
            FirebaseParamName.FilterKind.value,
            FirebaseValueNameFilterKind.FilterKindUnuse.value
        )
        event.addIntParam(FirebaseParamName.NumFilter.value, 0)
    }

    /**
     * Every print-setting parameter starts as an NA value, so any setting without a matching
     * visited item stays NA in the event.
     */
    private fun addDefaultValuePrintSettingEvent(event: FirebaseAnalyticsEvent) {
        event.addStringParam(
            FirebaseParamName.PrtsetDate.value,
            FirebaseValueNamePrintSetDate.PrtsetDateNA.value
        )
        event.addStringParam(
            FirebaseParamName.PrtsetCaption.value,
            FirebaseValueNamePrintSetCaption.PrtsetCaptionNA.value
        )
        event.addStringParam(
            FirebaseParamName.PrtsetBorder.value,
            FirebaseValueNamePrintSetBorder.PrtsetBorderNA.value
        )
        event.addStringParam(
            FirebaseParamName.PrtsetBgColor.value,
            FirebaseValueNamePrintSetBackgroundColor.PrtsetBgColorNA.value
        )
        event.addStringParam(
            FirebaseParamName.PrtsetSurfaceFinish.value,
            FirebaseValueNamePrintSetSurfaceFinish.PrtsetSurfaceFinishNA.value
        )
        event.addStringParam(
            FirebaseParamName.PrtsetAutoCorrection.value,
            FirebaseValueNamePrintSetAutoCorrection.PrtsetAutoCorrectionNA.value
        )
        event.addStringParam(
            FirebaseParamName.PrtsetImgPos.value,
            FirebaseValueNamePrintSetImagePosition.PrtsetImgPosNA.value
        )
        event.addStringParam(
            FirebaseParamName.PrtsetGrid.value,
            FirebaseValueNamePrintSetGrid.PrtsetGridNA.value
        )
    }

    /**
     * Maps brightness with (b * 10 - 5), truncated toward zero: 0.5 gives 0, 1.0 gives 5, 0.0
     * gives -5, 0.75 gives 2 and 0.25 gives -2. The label is written only while the parameter
     * still equals PhotoEditBrightness0, so the first image that maps to another label fixes it.
     */
    private fun addEventPhotoEditBrightness(event: FirebaseAnalyticsEvent, info: CorrectionInfo) {
        val parameter = event.params.getString(FirebaseParamName.PhotoEditBrightness.value)
        if (parameter == FirebaseValueNamePhotoEditBrightness.PhotoEditBrightness0.value) {
            val value = FirebaseValueNamePhotoEditBrightness.toEnum((info.brightness * 10 - 5).toInt())
            event.addStringParam(FirebaseParamName.PhotoEditBrightness.value, value.value)
        }
    }

    /**
     * The filter label is written only while it is still FilterKindUnuse. The position comes from
     * EFFECT_CONFIGS.indexOf, which gives -1 when the name is absent, and that -1 is passed to
     * toEnum unchanged.
     */
    private fun addParamFilterKind(event: FirebaseAnalyticsEvent, s: String) {
        val parameter = event.params.getString(FirebaseParamName.FilterKind.value)
        if (parameter == FirebaseValueNameFilterKind.FilterKindUnuse.value) {
            val value = FirebaseValueNameFilterKind.toEnum(EFFECT_CONFIGS.indexOf(s))
            event.addStringParam(FirebaseParamName.FilterKind.value, value.value)
        }
    }

    /**
     * Counts images with a non-empty filter name. An empty name leaves the counter unchanged but
     * still writes it back.
     */
    private fun addParamNumFilter(event: FirebaseAnalyticsEvent, s: String) {
        val param = event.params.getInt(FirebaseParamName.NumFilter.value).let {
            if (s.isNotEmpty()) {
                return@let it + 1
            } else {
                return@let it
            }
        }
        event.addIntParam(FirebaseParamName.NumFilter.value, param)
    }

    /**
     * Plain read-and-write-back increment; visit(ImageItem) calls it once for each non-blank
     * image.
     */
    private fun addParamNumImageCnt(event: FirebaseAnalyticsEvent) {
        val imageCnt = event.params.getInt(FirebaseParamName.NumImageCnt.value)
        event.addIntParam(FirebaseParamName.NumImageCnt.value, imageCnt + 1)
    }

    /**
     * Counts images whose brightness differs from 0.5, the value addEventPhotoEditBrightness maps
     * to 0. The test is exact float inequality, so any value other than exactly 0.5f counts as
     * edited.
     */
    private fun addParamNumPhotoEditBrightness(
        event: FirebaseAnalyticsEvent,
        info: CorrectionInfo
    ) {
        var param = event.params.getInt(FirebaseParamName.NumPhotoEditBrightness.value)
        if (info.brightness != 0.5f) {
            param++
        }
        event.addIntParam(FirebaseParamName.NumPhotoEditBrightness.value, param)
    }

    /**
     * Same increment rule as brightness, applied to contrast against exactly 0.5f.
     */
    private fun addParamNumPhotoEditContrast(
        event: FirebaseAnalyticsEvent,
        info: CorrectionInfo
    ) {
        var param = event.params.getInt(FirebaseParamName.NumPhotoEditContrast.value)
        if (info.contrast != 0.5f) {
            param++
        }
        event.addIntParam(FirebaseParamName.NumPhotoEditContrast.value, param)
    }

    /**
     * Same increment rule as brightness, applied to saturation against exactly 0.5f.
     */
    private fun addParamNumPhotoEditSaturation(
        event: FirebaseAnalyticsEvent,
        info: CorrectionInfo
    ) {
        var param = event.params.getInt(FirebaseParamName.NumPhotoEditSaturation.value)
        if (info.saturation != 0.5f) {
            param++
        }
        event.addIntParam(FirebaseParamName.NumPhotoEditSaturation.value, param)
    }

    /**
     * Same increment rule, applied to colorTemperature against exactly 0.5f.
     */
    private fun addParamNumPhotoEditTemperature(
        event: FirebaseAnalyticsEvent,
        info: CorrectionInfo
    ) {
        var param = event.params.getInt(FirebaseParamName.NumPhotoEditTemperature.value)
        if (info.colorTemperature != 0.5f) {
            param++
        }
        event.addIntParam(FirebaseParamName.NumPhotoEditTemperature.value, param)
    }

    /**
     * Unlike the other counters, this writes only when isTrimming is true; untrimmed images leave
     * the parameter as it was.
     */
    private fun addParamNumUseTrimming(event: FirebaseAnalyticsEvent, info: TransformInfo) {
        var param = event.params.getInt(FirebaseParamName.NumUseTrimming.value)
        (info.isTrimming).let {
            if (it) {
                param++
                event.addIntParam(FirebaseParamName.NumUseTrimming.value, param)
            }
        }
    }

    /**
     * Uses the same mapping as brightness, so a contrast of 0.75 gives 2. It writes only while the
     * parameter is still PhotoEditContrast0.
     */
    private fun addParamPhotoEditContrast(event: FirebaseAnalyticsEvent, info: CorrectionInfo) {
        val parameter = event.params.getString(FirebaseParamName.PhotoEditContrast.value)
        if (parameter == FirebaseValueNamePhotoEditContrast.PhotoEditContrast0.value) {
            val value = FirebaseValueNamePhotoEditContrast.toEnum((info.contrast * 10 - 5).toInt())
            event.addStringParam(FirebaseParamName.PhotoEditContrast.value, value.value)
        }
    }

    /**
     * Uses the same mapping as brightness, so a saturation of 0.0 gives -5. It writes only while
     * the parameter is still PhotoEditSaturation0.
     */
    private fun addParamPhotoEditSaturation(event: FirebaseAnalyticsEvent, info: CorrectionInfo) {
        val parameter = event.params.getString(FirebaseParamName.PhotoEditSaturation.value)
        if (parameter == FirebaseValueNamePhotoEditSaturation.PhotoEditSaturation0.value) {
            val value = FirebaseValueNamePhotoEditSaturation.toEnum((info.saturation * 10 - 5).toInt())
            event.addStringParam(FirebaseParamName.PhotoEditSaturation.value, value.value)
        }
    }

    /**
     * Uses the same mapping as brightness but reads colorTemperature. It writes only while the
     * parameter is still PhotoEditTemperature0.
     */
    private fun addParamPhotoEditTemperature(
        event: FirebaseAnalyticsEvent,
        info: CorrectionInfo
    ) {
        val parameter = event.params.getString(FirebaseParamName.PhotoEditTemperature.value)
        if (parameter == FirebaseValueNamePhotoEditTemperature.PhotoEditTemperature0.value) {
            val value = FirebaseValueNamePhotoEditTemperature.toEnum((info.colorTemperature * 10 - 5).toInt())
            event.addStringParam(FirebaseParamName.PhotoEditTemperature.value, value.value)
        }
    }

    /**
     * Compares against the literal "unuse". Both trimming sources together give UseTrimmingBoth,
     * either one alone gives its own label, and neither gives UseTrimmingUnuse. The parameter is
     * not rewritten once it differs from "unuse".
     */
    private fun addParamUseTrimming(event: FirebaseAnalyticsEvent, info: TransformInfo) {
        val parameter = event.params.getString(FirebaseParamName.UseTrimming.value)
        if (parameter == "unuse") {
            val value = if (info.trimmingFromTrimmingView && info.trimmingFromSelectedView) {
                FirebaseValueNameUseTrimming.UseTrimmingBoth
            } else if (info.trimmingFromTrimmingView) {
                FirebaseValueNameUseTrimming.UseTrimmingTrimmingView
            } else if (info.trimmingFromSelectedView) {
                FirebaseValueNameUseTrimming.UseTrimmingSelectedView
            } else {
                FirebaseValueNameUseTrimming.UseTrimmingUnuse
            }
            event.addStringParam(FirebaseParamName.UseTrimming.value, value.value)
        }
    }

    /**
     * Builds the basic event with "unuse" for its five identifying strings and 0 for the image and
     * page counts. It carries no NumPageCopy until updatePrintBasicEventInfo() adds one.
     */
    private fun createPrintBasicEvent(): FirebaseAnalyticsEvent {
        val printBasicEvent =
            FirebaseAnalyticsEvent(FirebaseEventName.SplPrintBasic.value) // 印刷の基本情報

        // イベント共通 String型パラメータ
        //      印刷ID
        //      プリンター
        //      用紙サイズ
        //      レイアウトモード
        //      レイアウト詳細
        val printBscStrParams = listOf(
            FirebaseParamName.PrintId,
            FirebaseParamName.Printer,
            FirebaseParamName.PaperSize,
            FirebaseParamName.LayoutMode,
            FirebaseParamName.LayoutDetail
        )
        printBscStrParams.forEach {
            printBasicEvent.addStringParam(it.value, "unuse")
        }

        // イベント共通 Int型パラメータ
        val printBscIntParams = listOf(
            FirebaseParamName.NumImageCnt,
            FirebaseParamName.NumPageCnt
        )
        printBscIntParams.forEach {
            printBasicEvent.addIntParam(it.value, 0)
        }

        return printBasicEvent
    }
    /**
     * Chooses the pen label from which styles the item reports as drawn: both, only normal, only
     * blur, or Unuse when neither. visit(PaintItem) treats Unuse as the signal to skip the colour
     * and thickness lookups.
     */
    private fun getPaintPen(item: PaintItem): FirebaseValueNamePaintPen {
        val normalDrawn = item.isDrawn(PenStyle.NORMAL)
        val blurDrawn = item.isDrawn(PenStyle.BLUR)
        return if (normalDrawn && blurDrawn) {
            FirebaseValueNamePaintPen.PaintPenBoth // "両方"
        } else if (normalDrawn) {
            FirebaseValueNamePaintPen.PaintPenNormalPen // "普通のペン"
        } else if (blurDrawn) {
            FirebaseValueNamePaintPen.PaintPenBlurPen // "ぼかしペン"
        } else {
            FirebaseValueNamePaintPen.PaintPenUnuse
        }
    }

    private fun getTextAlignment(item: TextItem): FirebaseValueNameTextAlignment {
        // The when has no else, so each Alignment value needs a branch here.
        return when (item.fontAttribute.alignment) {
            Alignment.Left -> FirebaseValueNameTextAlignment.TextAlignmentLeft // "左詰"
            Alignment.Center -> FirebaseValueNameTextAlignment.TextAlignmentCenter // "中央"
            Alignment.Right -> FirebaseValueNameTextAlignment.TextAlignmentRight // "右詰"
        }
    }

    /**
     * Looks up the background colour in the selected printer's text background palette; position i
     * maps to entries[i + 1]. The return inside forEachIndexed leaves the whole method at the
     * first match. With no context, no resources, no match, or a position past the enum's end, it
     * returns TextBgColorUnuse.
     */
    private fun getTextBgColor(item: TextItem): FirebaseValueNameTextBackgroundColor {
        val context = SPLApplication.applicationContext()
        val resources =
            context?.let {
                PrinterResourcesFactory.create(
                    PrinterService.shared.selectedPrinter,
                    it
                )
            }
        resources?.textBackgroundColors?.forEachIndexed { index, value ->
            val bgIndex = index + 1
            if (value == item.fontAttribute.backgroundColor && bgIndex < FirebaseValueNameTextBackgroundColor.entries.size) {
                return FirebaseValueNameTextBackgroundColor.entries[bgIndex]
            }
        }
        return FirebaseValueNameTextBackgroundColor.TextBgColorUnuse
    }

    /**
     * Does the same lookup against the foreground palette and textColor: the first matching
     * position i gives entries[i + 1]; otherwise the result is TextFontColorUnuse.
     */
    private fun getTextFontColor(item: TextItem): FirebaseValueNameTextFontColor {
        val context = SPLApplication.applicationContext()
        val resources =
            context?.let {
                PrinterResourcesFactory.create(
                    PrinterService.shared.selectedPrinter,
                    it
                )
            }
        resources?.textForegroundColors?.forEachIndexed { index, value ->
            val fontColorIndex = index + 1
            if (value == item.fontAttribute.textColor && fontColorIndex < FirebaseValueNameTextFontColor.entries.size) {
                return FirebaseValueNameTextFontColor.entries[fontColorIndex]
            }
        }
        return FirebaseValueNameTextFontColor.TextFontColorUnuse
    }

    /**
     * TextFont.toEnum combines the font name with the bold and italic flags. The when over its
     * result has no else, so each TextFont value needs a branch; italic fonts are reported with
     * the Oblique labels.
     */
    private fun getTextFontKind(item: TextItem): FirebaseValueNameTextFontKind {
        val font = item.fontAttribute
        val fontKind =
            TextFont.toEnum(
                font.fontName,
                font.isBold,
                font.isItalic
            )
        return when (fontKind) {
            TextFont.SANS_SERIF_NORMAL -> FirebaseValueNameTextFontKind.TextFontKindSansSerif
            TextFont.SANS_SERIF_BOLD -> FirebaseValueNameTextFontKind.TextFontKindSansSerifBold
            TextFont.SANS_SERIF_ITALIC -> FirebaseValueNameTextFontKind.TextFontKindSansSerifOblique
            TextFont.MONOSPACE_NORMAL -> FirebaseValueNameTextFontKind.TextFontKindMonospace
            TextFont.MONOSPACE_BOLD -> FirebaseValueNameTextFontKind.TextFontKindMonospaceBold
            TextFont.MONOSPACE_ITALIC -> FirebaseValueNameTextFontKind.TextFontKindMonospaceOblique
            TextFont.CURSIVE_NORMAL -> FirebaseValueNameTextFontKind.TextFontKindCursive
            TextFont.CURSIVE_BOLD -> FirebaseValueNameTextFontKind.TextFontKindCursiveBold
            TextFont.CURSIVE_ITALIC -> FirebaseValueNameTextFontKind.TextFontKindCursiveOblique
            TextFont.CASUAL_NORMAL -> FirebaseValueNameTextFontKind.TextFontKindCasual
            TextFont.CASUAL_BOLD -> FirebaseValueNameTextFontKind.TextFontKindCasualBold
            TextFont.CASUAL_ITALIC -> FirebaseValueNameTextFontKind.TextFontKindCasualOblique
        }
    }

    /**
     * Returns the live list itself, typed as read-only, so events appended or changed later are
     * visible through it.
     */
    fun getCollectedFirebaseLayoutEvent(): List<FirebaseAnalyticsEvent> {
        return this.firebaseAnalyticsEvents
    }

    /**
     * Must be called once before visiting. It stores the print-wide values and appends the ten
     * feature events, each stamped with the five shared identifiers and then seeded with its
     * defaults. A second call would append another set, and because lookups use find, visits would
     * keep updating the first set.
     */
    fun init(
        printId: String,
        printer: String,
        paperSize: String,
        layoutMode: String,
        layoutDetail: String,
        pageCount: Int,
        borderColor: String,
        numPageCopy: Int
    ) {
        this.printId = printId
        this.printer = printer
        this.paperSize = paperSize
        this.layoutMode = layoutMode
        this.layoutDetail = layoutDetail
        this.pageCount = pageCount
        this.borderColor =  borderColor
        this.numPageCopy = numPageCopy
        // This list's order is the order in which the feature events follow the basic event in the
        // collected list.
        val eventArr = listOf(
            FirebaseEventName.SplPrintPhotoEdit,
            FirebaseEventName.SplPrintDecoStamp,
            FirebaseEventName.SplPrintDecoFrame,
            FirebaseEventName.SplPrintDecoText,
            FirebaseEventName.SplPrintDecoPaint,
            FirebaseEventName.SplPrintDecoOvercoat,
            FirebaseEventName.SplPrintDecoQrcode,
            FirebaseEventName.SplPrintBorder,
            FirebaseEventName.SplPrintBackground,
            FirebaseEventName.SplPrintPrtset,
        )
        eventArr.forEach {
            val event = FirebaseAnalyticsEvent(it.value)
            event.addStringParam(FirebaseParamName.PrintId.value, printId)
            event.addStringParam(FirebaseParamName.Printer.value, printer)
            event.addStringParam(FirebaseParamName.PaperSize.value, paperSize)
            event.addStringParam(FirebaseParamName.LayoutMode.value, layoutMode)
            event.addStringParam(FirebaseParamName.LayoutDetail.value, layoutDetail)
            // SplPrintDecoPaint has no branch here, so the paint event carries only the shared
            // identifiers until a PaintItem is visited.
            when (it) {
                FirebaseEventName.SplPrintPhotoEdit -> addDefaultValuePrintPhotoEditEvent(event)
                FirebaseEventName.SplPrintDecoFrame -> addDefaultValuePrintDecoFrameEvent(event)
                FirebaseEventName.SplPrintDecoStamp -> addDefaultValuePrintDecoStampEvent(event)
                FirebaseEventName.SplPrintDecoOvercoat -> addDefaultValuePrintDecoOvercoatEvent(event)
                FirebaseEventName.SplPrintDecoQrcode -> addDefaultValuePrintDecoQrCodeEvent(event)
                FirebaseEventName.SplPrintDecoText -> addDefaultValuePrintDecoTextEvent(event)
                FirebaseEventName.SplPrintBorder -> addDefaultValuePrintBorderEvent(event)
                FirebaseEventName.SplPrintBackground -> addDefaultValuePrintBackgroundEvent(event)
                FirebaseEventName.SplPrintPrtset -> addDefaultValuePrintSettingEvent(event)
                else -> {}
            }
            this.firebaseAnalyticsEvents.add(event)
        }
    }

    /**
     * Call after every item has been visited. It copies the stored identifiers and the copy count
     * onto the basic event, takes NumImageCnt from the photo-edit event, and sets NumPageCnt to
     * pages times copies; for example, 3 pages and 2 copies give 6.
     */
    fun updatePrintBasicEventInfo() {
        val printBasicEvent =
            firebaseAnalyticsEvents.find { it.name == FirebaseEventName.SplPrintBasic.value }
        if (printBasicEvent != null) {
            // 印刷の基本情報更新
            printBasicEvent.addStringParam(FirebaseParamName.PrintId.value, printId)
            printBasicEvent.addStringParam(FirebaseParamName.Printer.value, printer)
            printBasicEvent.addStringParam(FirebaseParamName.PaperSize.value, paperSize)
            printBasicEvent.addStringParam(FirebaseParamName.LayoutMode.value, layoutMode)
            printBasicEvent.addStringParam(FirebaseParamName.LayoutDetail.value, layoutDetail)
            // 印刷部数
            printBasicEvent.addIntParam(FirebaseParamName.NumPageCopy.value, numPageCopy)

            val photoEvent =
                firebaseAnalyticsEvents.find { it.name == FirebaseEventName.SplPrintPhotoEdit.value }
            if (photoEvent != null) {
                // The count covers only non-blank images visited so far, so calling this before
                // the visits copies a smaller number, possibly 0.
                val imgCountParam = photoEvent.params.getInt(FirebaseParamName.NumImageCnt.value)
                printBasicEvent.addIntParam(FirebaseParamName.NumImageCnt.value, imgCountParam)
            }

            // ページ数 * 印刷部数
            printBasicEvent.addIntParam(FirebaseParamName.NumPageCnt.value, pageCount * numPageCopy)
        }
    }
}
