/*
 * Builds the analytics events for one print job by walking the layout's items as a
 * LayoutItemVisitor. The constructor reads the printer, paper and mode names, the printer color
 * palette and the favorite color presets, then createDefault seeds one event per feature with five
 * shared identifying params and default values. Each visit finds its event by name in the shared
 * firebaseAnalyticsEvents list and sets or increments params there, so a visit whose event was
 * never seeded records nothing. Callers read collectedFirebaseLayoutEvent after traversal. Many
 * params keep only the first non-default value seen, so the order in which items are visited
 * affects the result.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

import jp.co.fenrovex.ic.photolayout.model.account.AuthState
import jp.co.fenrovex.ic.photolayout.model.account.CanonIdAvailability
import jp.co.fenrovex.ic.photolayout.model.application.ColorAdjustmentInfo
import jp.co.fenrovex.ic.photolayout.model.application.ColorValues
import jp.co.fenrovex.ic.photolayout.model.application.FavoritesManager
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.layout.CorrectionInfoConverter
import jp.co.fenrovex.ic.photolayout.model.layout.Decoration
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutItemVisitor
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
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.OvercoatClearItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.OvercoatItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PageBorder
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PageBorderItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PageBorderMode
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PaintItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PenColorType
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PenStyle
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PrinterAutoImageCorrectionItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.QrCodeItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SplitImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.StampItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SurfaceFinishItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TemplateItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TextFont
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TextItem
import jp.co.fenrovex.ic.photolayout.ui.ResourceRibbon
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PrinterColors
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PrinterColorsFactory

import kotlin.math.roundToInt

/**
 * 印刷のInfoを取得するVisitor
 */
class CollectPrintAnalyticsInfoVisitor(
    private val supportDecorations: List<Decoration>,
    private val printId: String,
    private val layoutDetail: String,
    private val borderColor: ColorValues?,
    private val imageCount: Int,
    private val numberOfCopies: Int,
    private val pageCount: Int,
) : LayoutItemVisitor {
    /**
     * Holds every event being built. Visits look events up here by name with firstOrNull, so only
     * the first event of a given name is ever updated. createDefault must fill this list before
     * any visit runs, because a visit never creates its own event; the one exception is the border
     * event added by the SplitImageItem visit.
     */
    private val firebaseAnalyticsEvents = mutableListOf<FirebaseAnalyticsEvent>()

    /**
     * Printer, paper and mode names are read once from FirebaseValueProvider in init, and then
     * copied into the identifying params of every event, including a border event built later by a
     * SplitImageItem visit.
     */
    private val printerName: String
    private val paperSize: String
    private val layoutMode: String

    /**
     * Palette used to turn printer color identifiers from background, text and paint items into
     * ColorValues or to compare stroke colors. When it is null, every color lookup that goes
     * through it yields null or no match, and the visits then report their fallback values.
     */
    private val printerColors: PrinterColors?
    private val favoriteColors: List<ColorAdjustmentInfo>
    /**
     * Every stamp visit, whether plain, custom or download, appends here before it updates its
     * event. The distinct-name count and the first non-custom stamp are therefore recomputed over
     * all stamps seen so far, not just the current one.
     */
    private val listStamp = mutableListOf<StampItem>()/** Stampの種類をカウントするために使用 */

    /**
     * The fields must be assigned before createDefault is called at the end of this block, because
     * createDefault copies printerName, paperSize and layoutMode into each seeded event and reads
     * supportDecorations.
     */
    init {
        val provider = FirebaseValueProvider
        printerName = provider.printerName
        paperSize = provider.paperName
        layoutMode = provider.printModeName
        printerColors = PrinterColorsFactory.create()
        // Favorite color adjustments are fetched once per visitor. The ImageItem visit counts an
        // image as a preset use when its merged color adjustment is a duplicate of any of these
        // entries.
        favoriteColors = FavoritesManager.getInstance().fetchColorAdjust()
        createDefault()
    }

    /**
     * Public, so calling it a second time appends a second set of seeded events. Because every
     * lookup uses firstOrNull, only the first set of events would then receive updates from the
     * visits.
     */
    fun createDefault() {
        // Twelve event kinds in a fixed order. This order becomes the order of events in
        // collectedFirebaseLayoutEvent; a border event added by a SplitImageItem visit comes after
        // all of them.
        val eventKinds = listOf(
            FirebaseEventName.SplPrintBasic,
            FirebaseEventName.SplPrintPhotoEdit,
            FirebaseEventName.SplPrintDecoStamp,
            FirebaseEventName.SplPrintDecoFrame,
            FirebaseEventName.SplPrintDecoText,
            FirebaseEventName.SplPrintDecoPaint,
            FirebaseEventName.SplPrintDecoOvercoat,
            FirebaseEventName.SplPrintDecoQrcode,
            FirebaseEventName.SplPrintTemplate,
            FirebaseEventName.SplPrintBorder,
            FirebaseEventName.SplPrintBackground,
            FirebaseEventName.SplPrintPrtset,
        )
        // map produces one nullable event per kind. The else branch covers FirebaseEventName
        // values that are not in the list above, so for this list it is never taken.
        eventKinds.map {
            // Every event starts with the same five identifying params. Each builder below wraps
            // this base in a new FirebaseAnalyticsEvent built from it before adding its own
            // params.
            val baseEvent = FirebaseAnalyticsEvent(it).apply {
                this.addStringParam(FirebaseParamName.PrintId, printId)
                this.addStringParam(FirebaseParamName.Printer, printerName)
                this.addStringParam(FirebaseParamName.PaperSize, paperSize)
                this.addStringParam(FirebaseParamName.LayoutMode, layoutMode)
                this.addStringParam(FirebaseParamName.LayoutDetail, layoutDetail)
            }
            // The basic and photo-edit builders always return an event. Every other builder
            // returns null unless supportDecorations contains a matching Decoration.
            when (it) {
                FirebaseEventName.SplPrintBasic -> createPrintBasicEvent(baseEvent)
                FirebaseEventName.SplPrintPhotoEdit -> addDefaultValuePrintPhotoEditEvent(baseEvent)
                FirebaseEventName.SplPrintDecoFrame -> addDefaultValuePrintDecoFrameEvent(baseEvent)
                FirebaseEventName.SplPrintDecoStamp -> addDefaultValuePrintDecoStampEvent(baseEvent)
                FirebaseEventName.SplPrintDecoText -> addDefaultValuePrintDecoTextEvent(baseEvent)
                FirebaseEventName.SplPrintDecoPaint -> addDefaultValuePrintDecoPaintEvent(baseEvent)
                FirebaseEventName.SplPrintDecoOvercoat -> addDefaultValuePrintDecoOvercoatEvent(baseEvent)
                FirebaseEventName.SplPrintDecoQrcode -> addDefaultValuePrintDecoQrCodeEvent(baseEvent)
                FirebaseEventName.SplPrintTemplate -> addDefaultValuePrintTemplateEvent(baseEvent)
                FirebaseEventName.SplPrintBorder -> addDefaultValuePrintBorderEvent(baseEvent)
                FirebaseEventName.SplPrintBackground -> addDefaultValuePrintBackgroundEvent(baseEvent)
                FirebaseEventName.SplPrintPrtset -> addDefaultValuePrintSettingEvent(baseEvent)
                else -> null
            }
        }.forEach {
            // Null results stand for features that supportDecorations does not include. They are
            // dropped here, so a visit for such a feature later finds no event and records
            // nothing.
            if (it != null) {
                firebaseAnalyticsEvents.add(it)
            }
        }
    }

    /**
     * Returns the same list the visits keep filling rather than a snapshot, so a list read before
     * traversal ends still grows and changes as later visits run.
     */
    val collectedFirebaseLayoutEvent: List<FirebaseAnalyticsEvent>
        get() = firebaseAnalyticsEvents

    /**
     * Cutline items contribute nothing to any event.
     */
    override fun visit(item: CutlineItem) {}

    /**
     * The print-setting visits share one shape: find the Prtset event, convert one property of the
     * item and set one param that addDefaultValuePrintSettingEvent seeded. If no print-setting
     * decoration is supported, the event does not exist and the visit does nothing.
     */
    override fun visit(item: ImagePositionItem) {
        firebaseAnalyticsEvents.firstOrNull {
            it.name == FirebaseEventName.SplPrintPrtset
        }?.let {
            val imagePosition = FirebaseValuePrintSetImagePosition.toValue(item.getImagePosition())
            it.addStringParam(FirebaseParamName.PrtsetImgPos, imagePosition)

        }
    }

    /**
     * Maps the pair of page border mode and page border to one reported value. Each mode accepts
     * its own subset of borders, and any border outside that subset reports PrtsetBorderNA. For
     * example, ModeC with Borderless gives PrtsetBorderNA, while ModeD with Borderless gives
     * PrtsetBorderBorderless.
     */
    override fun visit(item: PageBorderItem) {
        firebaseAnalyticsEvents.firstOrNull {
            it.name == FirebaseEventName.SplPrintPrtset
        }?.let {
            val pageBorder = item.pageBorder
            val paperSelectMode = item.pageBorderMode
            // This when is used as a value and has no else branch, so it must cover every
            // PageBorderMode; a new mode needs its own branch here before the code compiles.
            val printSetBorder = when (paperSelectMode) {
                // ModeA reports Normal as bordered plus the two borderless variants; Rounded,
                // Narrow and Wide fall through to NA.
                PageBorderMode.ModeA -> {
                    when (pageBorder) {
                        PageBorder.Normal -> FirebaseValuePrintSetBorder.PrtsetBorderBordered
                        PageBorder.Borderless -> FirebaseValuePrintSetBorder.PrtsetBorderBorderless
                        PageBorder.BorderlessExactly -> FirebaseValuePrintSetBorder.PrtsetBorderBorderlessMin
                        else -> FirebaseValuePrintSetBorder.PrtsetBorderNA
                    }
                }

                // ModeB accepts the same borders as ModeA and adds Rounded.
                PageBorderMode.ModeB -> {
                    when (pageBorder) {
                        PageBorder.Normal -> FirebaseValuePrintSetBorder.PrtsetBorderBordered
                        PageBorder.Borderless -> FirebaseValuePrintSetBorder.PrtsetBorderBorderless
                        PageBorder.BorderlessExactly -> FirebaseValuePrintSetBorder.PrtsetBorderBorderlessMin
                        PageBorder.Rounded -> FirebaseValuePrintSetBorder.PrtsetBorderRounded
                        else -> FirebaseValuePrintSetBorder.PrtsetBorderNA
                    }
                }

                // ModeC reports Normal as PrtsetBorderNormal rather than bordered, and both
                // borderless variants fall through to NA here.
                PageBorderMode.ModeC -> {
                    when (pageBorder) {
                        PageBorder.Normal -> FirebaseValuePrintSetBorder.PrtsetBorderNormal
                        PageBorder.Rounded -> FirebaseValuePrintSetBorder.PrtsetBorderRounded
                        PageBorder.Narrow -> FirebaseValuePrintSetBorder.PrtsetBorderNarrow
                        PageBorder.Wide -> FirebaseValuePrintSetBorder.PrtsetBorderWide
                        else -> FirebaseValuePrintSetBorder.PrtsetBorderNA
                    }
                }

                // ModeD has no else branch, so its six cases cover every PageBorder value; it is
                // the only mode that reports all of them.
                PageBorderMode.ModeD -> {
                    when (pageBorder) {
                        PageBorder.Normal -> FirebaseValuePrintSetBorder.PrtsetBorderNormal
                        PageBorder.Borderless -> FirebaseValuePrintSetBorder.PrtsetBorderBorderless
                        PageBorder.BorderlessExactly -> FirebaseValuePrintSetBorder.PrtsetBorderBorderlessMin
                        PageBorder.Rounded -> FirebaseValuePrintSetBorder.PrtsetBorderRounded
                        PageBorder.Narrow -> FirebaseValuePrintSetBorder.PrtsetBorderNarrow
                        PageBorder.Wide -> FirebaseValuePrintSetBorder.PrtsetBorderWide
                    }
                }

                // ModeE reports only the two borderless variants; every other border gives NA.
                PageBorderMode.ModeE -> {
                    when (pageBorder) {
                        PageBorder.Borderless -> FirebaseValuePrintSetBorder.PrtsetBorderBorderless
                        PageBorder.BorderlessExactly -> FirebaseValuePrintSetBorder.PrtsetBorderBorderlessMin
                        else -> FirebaseValuePrintSetBorder.PrtsetBorderNA
                    }
                }
            }
            it.addStringParam(FirebaseParamName.PrtsetBorder, printSetBorder.value)
        }
    }

    /**
     * The surface finish value of the item goes straight to its converter, and the result is
     * stored in the print-setting event.
     */
    override fun visit(item: SurfaceFinishItem) {
        firebaseAnalyticsEvents.firstOrNull {
            it.name == FirebaseEventName.SplPrintPrtset
        }?.let {
            val value = FirebaseValuePrintSetSurfaceFinish.toValue(item.surfaceFinish)
            it.addStringParam(FirebaseParamName.PrtsetSurfaceFinish, value)
        }
    }

    override fun visit(item: PrinterAutoImageCorrectionItem) {
        firebaseAnalyticsEvents.firstOrNull {
            it.name == FirebaseEventName.SplPrintPrtset
        }?.let {
            // The item's enabled flag, not the item itself, is what the converter turns into the
            // reported auto-correction value.
            val autoCorrection = FirebaseValuePrintSetAutoCorrection.toValue(item.isEnabled())
            it.addStringParam(FirebaseParamName.PrtsetAutoCorrection, autoCorrection)
        }
    }

    /**
     * Updates two events: the background event gets color, kind and design from this item, while
     * the print-setting event gets a color taken from the constructor's borderColor rather than
     * from anything on this item.
     */
    override fun visit(item: BackgroundItem) {
        firebaseAnalyticsEvents.firstOrNull {
            it.name == FirebaseEventName.SplPrintBackground
        }?.let {
            // Chains printer color id to ColorValues, then to a color key string, then to the
            // reported value. A null at any step, such as a missing palette or a color the
            // converters do not know, reports FirebaseValueBackgroundColor.defaultValue.
            val backgroundColor = printerColors?.toColorValues(item.backgroundColorInfo.color)?.let { colorValues ->
                FirebaseValueConverter.firebaseColorValue(colorValues)
            }?.let {
                FirebaseValueBackgroundColor.toValue(it)
            } ?: FirebaseValueBackgroundColor.defaultValue
            it.addStringParam(FirebaseParamName.BackgroundColor, backgroundColor)

            val backgroundKind = FirebaseValueBackgroundKind.toValue(item.type)
            it.addStringParam(FirebaseParamName.BackgroundKind, backgroundKind)

            // A background without a design resource passes null to the converter, which decides
            // what that reports.
            val backgroundDesign = FirebaseValueBackgroundDesign.toValue(item.designResource?.resourceName)
            it.addStringParam(FirebaseParamName.BackgroundDesign, backgroundDesign)
        }
        firebaseAnalyticsEvents.firstOrNull {
            it.name == FirebaseEventName.SplPrintPrtset
        }?.let {
            // When borderColor is null, or its conversion yields null at either step, the
            // print-setting default background color is reported.
            val backgroundColor = borderColor?.let { colorValues ->
                FirebaseValueConverter.firebaseColorValue(colorValues)
            }?.let {
                FirebaseValuePrintSetBackgroundColor.toValue(it)
            } ?: FirebaseValuePrintSetBackgroundColor.defaultValue
            it.addStringParam(FirebaseParamName.PrtsetBgColor, backgroundColor)
        }
    }

    override fun visit(item: DotItem) {
        firebaseAnalyticsEvents.firstOrNull {
            it.name == FirebaseEventName.SplPrintPrtset
        }?.let {
            // The grid param reflects only whether the dot item is enabled.
            val gridLine = FirebaseValuePrintSetGrid.toValue(item.isEnabled)
            it.addStringParam(FirebaseParamName.PrtsetGrid, gridLine)
        }
    }

    override fun visit(item: ImageItem) {
        // Blank image slots return before any event lookup, so they add to neither NumImageCnt nor
        // any photo-edit counter.
        if (item.isBlank()) {
            return
        }
        // Across images, each string param keeps the first non-default value reported, while each
        // Num counter counts the images that use that adjustment. Both rely on the defaults seeded
        // by addDefaultValuePrintPhotoEditEvent.
        firebaseAnalyticsEvents.firstOrNull {
            it.name == FirebaseEventName.SplPrintPhotoEdit
        }?.let { event ->
            val transform = item.transform
            // Correction info and the filter name are merged into one color adjustment, so the
            // default checks and the preset match below compare the full set of settings together.
            val correctionInfo = CorrectionInfoConverter().toColorAdjustment(item.correctionInfo, item.filterName)

            // Counts the non-blank images visited; the basic event separately reports the
            // imageCount passed to the constructor.
            event.incrementIntValue(FirebaseParamName.NumImageCnt)

            // The trimming kind is written only while the param still holds its default, so once
            // one image sets a different kind, later images cannot change it.
            if (event.isSameValue(
                    FirebaseParamName.UseTrimming,
                    FirebaseValueUseTrimming.getDefaultValue()
                )
            ) {
                // Trimming from both views is checked first; for example, an image trimmed only in
                // the trimming view gives UseTrimmingTrimmingView, and one trimmed in neither
                // gives UseTrimmingUnuse.
                val useTrimming = when {
                    transform.trimmingFromTrimmingView && transform.trimmingFromSelectedView ->
                        FirebaseValueUseTrimming.UseTrimmingBoth

                    transform.trimmingFromTrimmingView ->
                        FirebaseValueUseTrimming.UseTrimmingTrimmingView

                    transform.trimmingFromSelectedView ->
                        FirebaseValueUseTrimming.UseTrimmingSelectedView

                    else -> FirebaseValueUseTrimming.UseTrimmingUnuse
                }
                event.addStringParam(FirebaseParamName.UseTrimming, useTrimming.value)
            }
            // NumUseTrimming counts on isTrimming alone, independent of which view the trimming
            // came from.
            if (transform.isTrimming) {
                event.incrementIntValue(FirebaseParamName.NumUseTrimming)
            }

            // Brightness follows the same first-non-default rule. The counter below counts every
            // image whose brightness is not the default, whatever value ended up reported.
            if (event.isSameValue(
                    FirebaseParamName.PhotoEditBrightness,
                    FirebaseValuePhotoEditBrightness.getDefaultValue()
                )
            ) {
                event.addStringParam(
                    FirebaseParamName.PhotoEditBrightness,
                    FirebaseValuePhotoEditBrightness.toValue(correctionInfo.brightness)
                )
            }
            if (!correctionInfo.isDefaultBrightness) {
                event.incrementIntValue(FirebaseParamName.NumPhotoEditBrightness)
            }

            if (event.isSameValue(
                    FirebaseParamName.PhotoEditContrast,
                    FirebaseValuePhotoEditContrast.getDefaultValue()
                )
            ) {
                event.addStringParam(
                    FirebaseParamName.PhotoEditContrast,
                    FirebaseValuePhotoEditContrast.toValue(correctionInfo.contrast)
                )
            }
            if (!correctionInfo.isDefaultContrast) {
                event.incrementIntValue(FirebaseParamName.NumPhotoEditContrast)
            }

            // Saturation and temperature read defaultValue properties instead of calling
            // getDefaultValue(), but follow the same rule; the seeded defaults use the same
            // properties, so the isSameValue checks match.
            if (event.isSameValue(
                    FirebaseParamName.PhotoEditSaturation,
                    FirebaseValuePhotoEditSaturation.defaultValue
                )
            ) {
                event.addStringParam(
                    FirebaseParamName.PhotoEditSaturation,
                    FirebaseValuePhotoEditSaturation.toValue(correctionInfo.saturation)
                )
            }
            if (!correctionInfo.isDefaultSaturation) {
                event.incrementIntValue(FirebaseParamName.NumPhotoEditSaturation)
            }

            if (event.isSameValue(
                    FirebaseParamName.PhotoEditTemperature,
                    FirebaseValuePhotoEditTemperature.defaultValue
                )
            ) {
                event.addStringParam(
                    FirebaseParamName.PhotoEditTemperature,
                    FirebaseValuePhotoEditTemperature.toValue(correctionInfo.temperature)
                )
            }
            if (!correctionInfo.isDefaultTemperature) {
                event.incrementIntValue(FirebaseParamName.NumPhotoEditTemperature)
            }

            // The reported filter kind comes from the item's own filter name, while the counter
            // below uses the merged correctionInfo's filter name; a null or blank name there is
            // not counted.
            if (event.isSameValue(FirebaseParamName.FilterKind, FirebaseValueFilterKind.getDefaultValue())) {
                event.addStringParam(FirebaseParamName.FilterKind, FirebaseValueFilterKind.toValue(item.filterName))
            }
            if (correctionInfo.filterName?.isNotBlank() == true) {
                event.incrementIntValue(FirebaseParamName.NumFilter)
            }
            // Preset counting stops here when there are no favorites or no favorite matches
            // through isDuplicate. return@let leaves only this lambda, and the earlier updates
            // stay in place.
            if (favoriteColors.isEmpty()) {
                return@let
            }
            if (!favoriteColors.any { it.isDuplicate(correctionInfo) }) {
                return@let
            }
            // Increments once per image, even if several favorites match its adjustment.
            event.incrementIntValue(FirebaseParamName.NumPreset)
        }
    }

    override fun visit(item: SplitImageItem) {
        // A split image is first recorded as an ordinary image through the ImageItem visit,
        // including the blank check, and then may supply a border event from its split border.
        visit(item as ImageItem)

        // Borderのイベントが既にある場合は処理しない
        if (firebaseAnalyticsEvents.any { it.name == FirebaseEventName.SplPrintBorder }) {
            // When the border decoration is supported, createDefault already added a border event,
            // so the split border is not recorded and that event keeps whatever BorderItem visits
            // set.
            return
        }
        // Otherwise the split image builds its own border event with the same five identifying
        // params as createDefault, the split border thickness and the default corner. It is
        // appended after the seeded events, and the check above keeps later split images from
        // adding a second one.
        val borderBaseEvent = FirebaseAnalyticsEvent(FirebaseEventName.SplPrintBorder).apply {
            this.addStringParam(FirebaseParamName.PrintId, printId)
            this.addStringParam(FirebaseParamName.Printer, printerName)
            this.addStringParam(FirebaseParamName.PaperSize, paperSize)
            this.addStringParam(FirebaseParamName.LayoutMode, layoutMode)
            this.addStringParam(FirebaseParamName.LayoutDetail, layoutDetail)

            val borderThickness = FirebaseValueBorderThickness.toValue(item.getSplitBorder())
            this.addStringParam(FirebaseParamName.BorderThickness, borderThickness)

            val cornerRadius = FirebaseValueBorderCorner.defaultValue
            this.addStringParam(FirebaseParamName.BorderCorner, cornerRadius)
        }
        firebaseAnalyticsEvents.add(borderBaseEvent)
    }

    /**
     * Sets the LayoutDetail param again, replacing the constructor's layoutDetail for this event
     * only with the kind number parsed from the template name; a name that does not match gives an
     * empty string.
     */
    override fun visit(item: TemplateItem) {
        firebaseAnalyticsEvents.firstOrNull {
            it.name == FirebaseEventName.SplPrintTemplate
        }?.let { event ->
            val templateKind = getTemplateKind(item)
            event.addStringParam(
                FirebaseParamName.LayoutDetail,
                templateKind
            )
        }
    }

    /**
     * One date format feeds two params, date and caption, each through its own converter; the
     * dateSetting variable is reused for both results.
     */
    override fun visit(item: DateItem) {
        firebaseAnalyticsEvents.firstOrNull {
            it.name == FirebaseEventName.SplPrintPrtset
        }?.let {
            val dateFormat = item.dateFormat
            var dateSetting = FirebaseValuePrintSetDate.toValue(dateFormat)
            it.addStringParam(FirebaseParamName.PrtsetDate, dateSetting)
            dateSetting = FirebaseValuePrintSetCaption.toValue(dateFormat)
            it.addStringParam(FirebaseParamName.PrtsetCaption, dateSetting)
        }
    }

    /**
     * Width and corner radius are matched exactly against multiples of ten, so any other float,
     * such as 15F or 10.0001F, reports the zero bucket. Width is bucketed from 0 to 100 and radius
     * from 0 to 110.
     */
    override fun visit(item: BorderItem) {
        firebaseAnalyticsEvents.firstOrNull {
            it.name == FirebaseEventName.SplPrintBorder
        }?.let {
            val getLengthBorder = item.width
            val borderThickness = when (getLengthBorder) {
                0F -> FirebaseValueBorderThickness.BorderThickness0
                10F -> FirebaseValueBorderThickness.BorderThicknessP1
                20F -> FirebaseValueBorderThickness.BorderThicknessP2
                30F -> FirebaseValueBorderThickness.BorderThicknessP3
                40F -> FirebaseValueBorderThickness.BorderThicknessP4
                50F -> FirebaseValueBorderThickness.BorderThicknessP5
                60F -> FirebaseValueBorderThickness.BorderThicknessP6
                70F -> FirebaseValueBorderThickness.BorderThicknessP7
                80F -> FirebaseValueBorderThickness.BorderThicknessP8
                90F -> FirebaseValueBorderThickness.BorderThicknessP9
                100F -> FirebaseValueBorderThickness.BorderThicknessP10
                else -> FirebaseValueBorderThickness.BorderThickness0
            }
            it.addStringParam(FirebaseParamName.BorderThickness, borderThickness.value)
            val getRadiusBorder = item.round
            val borderCorner = when (getRadiusBorder) {
                0F -> FirebaseValueBorderCorner.BorderCorner0
                10F -> FirebaseValueBorderCorner.BorderCornerP1
                20F -> FirebaseValueBorderCorner.BorderCornerP2
                30F -> FirebaseValueBorderCorner.BorderCornerP3
                40F -> FirebaseValueBorderCorner.BorderCornerP4
                50F -> FirebaseValueBorderCorner.BorderCornerP5
                60F -> FirebaseValueBorderCorner.BorderCornerP6
                70F -> FirebaseValueBorderCorner.BorderCornerP7
                80F -> FirebaseValueBorderCorner.BorderCornerP8
                90F -> FirebaseValueBorderCorner.BorderCornerP9
                100F -> FirebaseValueBorderCorner.BorderCornerP10
                110F -> FirebaseValueBorderCorner.BorderCornerP11
                else -> FirebaseValueBorderCorner.BorderCorner0
            }
            it.addStringParam(FirebaseParamName.BorderCorner, borderCorner.value)
        }
    }

    /**
     * Design frames report the digits after the second underscore in the content image name; for
     * fr_12_34 the captured group is 34. The regex is not anchored, so it may match anywhere in
     * the name.
     */
    override fun visit(item: FrameItem) {
        firebaseAnalyticsEvents.firstOrNull {
            it.name == FirebaseEventName.SplPrintDecoFrame
        }?.let {
            val frameKind = when (item.frameType) {
                FrameItem.FrameType.Design -> {
                    val nameFrame = item.contentImageName
                    val match = Regex("fr_\\d*_(\\d*)").find(nameFrame)
                    match?.groups?.get(1)?.value
                }

                // Custom and download frames report fixed kinds. A design name with no match, or
                // any other frame type, reports an empty string.
                FrameItem.FrameType.Custom -> FirebaseValueFrameKind.Custom.value
                is FrameItem.FrameType.Download -> FirebaseValueFrameKind.Download.value
                else -> null
            } ?: ""
            it.addStringParam(FirebaseParamName.FrameKind, frameKind)
        }
    }

    /**
     * Sets up to four params from the strokes getLastDrawnStroke returns: which of the normal and
     * blur pens were drawn, the color of the normal or blur stroke, the ribbon resource of the
     * ribbon stroke, and the thickness of the stroke among all three styles.
     */
    override fun visit(item: PaintItem) {
        firebaseAnalyticsEvents.firstOrNull {
            it.name == FirebaseEventName.SplPrintDecoPaint
        }?.let { event ->
            val pen = getPaintPen(item)
            event.addStringParam(FirebaseParamName.PaintPen, pen.value)

            val lastPen = item.getLastDrawnStroke(PenStyle.NORMAL, PenStyle.BLUR)
            // When there is no normal or blur stroke, PaintColor keeps the value it already has.
            lastPen?.let { stroke ->
                val penColor = stroke.color
                val paintColor = when {
                    // Gradient strokes are compared by array content against the three gradient
                    // colors. A missing palette never matches and gives PaintColorUnuse.
                    stroke.penInfo?.penColorType == PenColorType.GRADIENT -> {
                        when {
                            penColor contentEquals printerColors?.gradientColor1 -> FirebaseValuePaintColor.PaintColorRainbow01
                            penColor contentEquals printerColors?.gradientColor2 -> FirebaseValuePaintColor.PaintColorRainbow02
                            penColor contentEquals printerColors?.gradientColor3 -> FirebaseValuePaintColor.PaintColorRainbow03
                            else -> FirebaseValuePaintColor.PaintColorUnuse
                        }
                    }

                    // Monochrome strokes compare the stroke's first color with each palette color.
                    // forEachIndexed does not stop at a match, so the last matching index wins; a
                    // match at palette index 2, for example, selects entries[6].
                    stroke.penInfo?.penColorType == PenColorType.MONO_CHROME -> {
                        var monoChromeColor = FirebaseValuePaintColor.PaintColorUnuse
                        printerColors?.paintColors?.forEachIndexed { index, value ->
                            if (penColor != null && value == penColor.first() &&
                                index + 1 < FirebaseValuePaintColor.entries.size
                            ) {
                                // 単色はレインボー3色と未使用の後に並ぶ
                                monoChromeColor = FirebaseValuePaintColor.entries[index + 4]
                            }
                        }
                        monoChromeColor
                    }

                    else -> FirebaseValuePaintColor.PaintColorUnuse
                }
                event.addStringParam(FirebaseParamName.PaintColor, paintColor.value)
            }

            // Ribbon strokes map one of five ribbon resources to a sparkling-pen value. No ribbon
            // stroke, a color type other than RIBBON or another resource reports
            // PaintSparklingPenUnuse.
            val ribbonPen = item.getLastDrawnStroke(PenStyle.RIBBON)
            val paintSparklingPen = when (ribbonPen?.penInfo?.penColorType) {
                PenColorType.RIBBON -> {
                    when (ribbonPen.penInfo?.getRibbonInfo()) {
                        ResourceRibbon.BG_001 -> FirebaseValuePaintSparklingPen.PaintSparklingPen001
                        ResourceRibbon.BG_002 -> FirebaseValuePaintSparklingPen.PaintSparklingPen002
                        ResourceRibbon.BG_003 -> FirebaseValuePaintSparklingPen.PaintSparklingPen003
                        ResourceRibbon.BG_004 -> FirebaseValuePaintSparklingPen.PaintSparklingPen004
                        ResourceRibbon.BG_005 -> FirebaseValuePaintSparklingPen.PaintSparklingPen005
                        else -> FirebaseValuePaintSparklingPen.PaintSparklingPenUnuse
                    }
                }

                else -> FirebaseValuePaintSparklingPen.PaintSparklingPenUnuse
            }
            // Unlike PaintColor, this param is always set, so every PaintItem visit writes it.
            event.addStringParam(FirebaseParamName.PaintSparklingPen, paintSparklingPen.value)

            // Thickness is reported only when a stroke of any of the three styles exists. Sizes
            // between the steps give fractions: a size of 9 gives (9 - 6) / 6 = 0.5, and toValue
            // decides how such values are reported.
            val strokePen = item.getLastDrawnStroke(PenStyle.NORMAL, PenStyle.BLUR, PenStyle.RIBBON)
            strokePen?.let {
                // With x the value roundToInt returns, (x - 6) / 6 gives 0 for 6, 1 for 12 and 2 for
                // 18.
                val paintThick = (strokePen.size.roundToInt() - 6F) / 6F
                val paintThickness = FirebaseValuePaintThickness.toValue(paintThick)
                event.addStringParam(FirebaseParamName.PaintThickness, paintThickness)
            }
        }
    }

    override fun visit(item: StampItem) {
        // Appended before the event lookup, so the stamp is remembered even when the stamp
        // decoration is not supported.
        listStamp.add(item)
        firebaseAnalyticsEvents.firstOrNull {
            it.name == FirebaseEventName.SplPrintDecoStamp
        }?.let { event ->
            if (event.isSameValue(FirebaseParamName.StampKind, FirebaseValueStampKind.defaultValue)) {
                (listStamp.filter { it !is CustomStampItem }.firstOrNull() as StampItem?)?.let {
                    event.addStringParam(FirebaseParamName.StampKind, FirebaseValueStampKind.toValue(it.stampName))
                }
            }

            event.incrementIntValue(FirebaseParamName.NumStampObject)

            // Recomputed from all stamps on each visit and stored whole; stamps named A, A and B
            // give 2.
            val numStampType = listStamp.groupBy { it.stampName }.size
            event.addIntParam(FirebaseParamName.NumStampKind, numStampType)

            if (item.isFlipped()) {
                event.incrementIntValue(FirebaseParamName.NumStampFlip)
            }
        }
    }

    override fun visit(item: CustomStampItem) {
        listStamp.add(item)
        firebaseAnalyticsEvents.firstOrNull {
            it.name == FirebaseEventName.SplPrintDecoStamp
        }?.let { event ->
            if (event.isSameValue(FirebaseParamName.StampKind, FirebaseValueStampKind.defaultValue)) {
                // Custom stamps set the kind to Custom only if no earlier stamp set it, and add to
                // both the object counter and the custom counter.
                event.addStringParam(FirebaseParamName.StampKind, FirebaseValueStampKind.Custom.value)
            }

            event.incrementIntValue(FirebaseParamName.NumStampObject)

            event.incrementIntValue(FirebaseParamName.NumStampCustom)

            val numStampType = listStamp.groupBy { it.stampName }.size
            event.addIntParam(FirebaseParamName.NumStampKind, numStampType)

            if (item.isFlipped()) {
                event.incrementIntValue(FirebaseParamName.NumStampFlip)
            }
        }
    }

    override fun visit(item: DownloadStampItem) {
        listStamp.add(item)
        firebaseAnalyticsEvents.firstOrNull {
            it.name == FirebaseEventName.SplPrintDecoStamp
        }?.let { event ->
            if (event.isSameValue(FirebaseParamName.StampKind, FirebaseValueStampKind.defaultValue)) {
                // Download stamps set the kind to Download only if no earlier stamp set it. They
                // also pass the non-custom filter used by the StampItem visit, so a later plain
                // stamp can report a download stamp's name.
                event.addStringParam(FirebaseParamName.StampKind, FirebaseValueStampKind.Download.value)
            }

            event.incrementIntValue(FirebaseParamName.NumStampObject)

            event.incrementIntValue(FirebaseParamName.NumStampDownload)

            val numStampType = listStamp.groupBy { it.stampName }.size
            event.addIntParam(FirebaseParamName.NumStampKind, numStampType)

            if (item.isFlipped()) {
                event.incrementIntValue(FirebaseParamName.NumStampFlip)
            }
        }
    }

    override fun visit(item: TextItem) {
        firebaseAnalyticsEvents.firstOrNull {
            it.name == FirebaseEventName.SplPrintDecoText
        }?.let { event ->
            val text = item.text
            // Splitting on the newline character gives at least one element, so empty text counts
            // as one line of zero characters.
            val lines = text.split("\n")

            // TextUsed flips to used on the first text item and then stays. The three maximum
            // values below are running maxima over all text items, and the font kind, font color,
            // alignment and background color keep the first non-default value.
            if (event.isSameValue(FirebaseParamName.TextUsed, FirebaseValueTextUse.getDefaultValue())) {
                event.addStringParam(FirebaseParamName.TextUsed, FirebaseValueTextUse.TextUsedUse.value)
            }

            event.incrementIntValue(FirebaseParamName.NumTextNumObject)

            // Running maximum of line counts; for the text a, newline, bc the split has two lines,
            // so the max becomes at least 2.
            var value = event.getIntValue(FirebaseParamName.NumTextMaxLines)
            if (lines.size > value) {
                value = lines.size
            }
            event.addIntParam(FirebaseParamName.NumTextMaxLines, value)

            // Longest single line across all text items; for the same text that is 2.
            value = event.getIntValue(FirebaseParamName.NumTextMaxLineCharacters)
            lines.forEach { line ->
                val lineSize = line.length
                if (lineSize > value) {
                    value = lineSize
                }
            }
            event.addIntParam(FirebaseParamName.NumTextMaxLineCharacters, value)

            value = event.getIntValue(FirebaseParamName.NumTextMaxCharacters)
            // 改行文字を除いた文字数
            val mutableStringLength = text.length - (lines.size - 1)
            if (mutableStringLength > value) {
                value = mutableStringLength
            }
            event.addIntParam(FirebaseParamName.NumTextMaxCharacters, value)

            if (event.isSameValue(FirebaseParamName.TextFontKind, FirebaseValueTextFontKind.getDefaultValue())) {
                // The font name and the bold and italic flags are combined into one TextFont
                // before conversion.
                val attribute = item.fontAttribute
                val textFontKind = FirebaseValueTextFontKind.toValue(
                    TextFont.toEnum(
                        attribute.fontName,
                        attribute.isBold,
                        attribute.isItalic
                    )
                )
                event.addStringParam(FirebaseParamName.TextFontKind, textFontKind)
            }
            if (event.isSameValue(FirebaseParamName.TextFontColor, FirebaseValueTextFontColor.getDefaultValue())) {
                // A missing palette or a color that cannot be converted reports the font color
                // default.
                val textFontColor = printerColors?.toColorValues(item.fontAttribute.textColor)?.let { colorValues ->
                    FirebaseValueConverter.firebaseColorValue(colorValues)
                }?.let {
                    FirebaseValueTextFontColor.toValue(it)
                } ?: FirebaseValueTextFontColor.getDefaultValue()
                event.addStringParam(FirebaseParamName.TextFontColor, textFontColor)
            }
            if (event.isSameValue(FirebaseParamName.TextAlignment, FirebaseValueTextAlignment.getDefaultValue())) {
                val textAlignment = FirebaseValueTextAlignment.toValue(item.fontAttribute.alignment)
                event.addStringParam(FirebaseParamName.TextAlignment, textAlignment)
            }
            if (event.isSameValue(FirebaseParamName.TextBgColor, FirebaseValueTextBackgroundColor.getDefaultValue())) {
                // Unlike the font color, a null here is passed to toValue instead of being
                // replaced by a default, so the converter decides what a null background color
                // reports.
                val textBgColor = printerColors?.toColorValues(item.fontAttribute.backgroundColor)?.let { colorValues ->
                    FirebaseValueConverter.firebaseColorValue(colorValues)
                }
                    .let { FirebaseValueTextBackgroundColor.toValue(it) }
                event.addStringParam(FirebaseParamName.TextBgColor, textBgColor)
            }
        }
    }

    /**
     * Overcoat and clear overcoat items set the same two params on the same event without default
     * checks, so whichever is visited last determines both.
     */
    override fun visit(item: OvercoatItem) {
        firebaseAnalyticsEvents.firstOrNull {
            it.name == FirebaseEventName.SplPrintDecoOvercoat
        }?.let {
            // A null overcoat name reports the kind default; the color is converted as given.
            val kindOvecoat =
                item.overcoatName?.let { overcoatName -> FirebaseValueOvercoatKind.toValue(overcoatName) }
                    ?: FirebaseValueOvercoatKind.getDefaultValue()
            it.addStringParam(FirebaseParamName.OvercoatKind, kindOvecoat)
            val colorOvecoat = FirebaseValueOvercoatColor.toValue(item.overcoatColor)
            it.addStringParam(FirebaseParamName.OvercoatColor, colorOvecoat)
        }
    }

    override fun visit(item: QrCodeItem) {
        firebaseAnalyticsEvents.firstOrNull {
            it.name == FirebaseEventName.SplPrintDecoQrcode
        }?.let {
            // With several QR items, the last one visited sets both the size and the length.
            val sizeQR = FirebaseValueQrCodeSize.toValue(item.qrCodeSize)
            it.addStringParam(FirebaseParamName.QrcodeSize, sizeQR)
            // String.length counts UTF-16 code units of the content.
            it.addIntParam(FirebaseParamName.NumQrcodeUrlLength, item.content.length)
        }
    }

    override fun visit(item: OvercoatClearItem) {
        firebaseAnalyticsEvents.firstOrNull {
            it.name == FirebaseEventName.SplPrintDecoOvercoat
        }?.let {
            // Same as the overcoat visit, but the type and color are read through getter methods.
            val kindOvecoat = item.getOvercoatType()?.let { overcoatType -> FirebaseValueOvercoatKind.toValue(overcoatType) }
                ?: FirebaseValueOvercoatKind.getDefaultValue()
            it.addStringParam(FirebaseParamName.OvercoatKind, kindOvecoat)
            val colorOvecoat = FirebaseValueOvercoatColor.toValue(item.getOvercoatColor())
            it.addStringParam(FirebaseParamName.OvercoatColor, colorOvecoat)
        }
    }

    /**
     * Drawing with both pens gives PaintPenBoth and drawing with neither gives PaintPenUnuse; the
     * ribbon pen is not considered here.
     */
    private fun getPaintPen(item: PaintItem): FirebaseValuePaintPen {
        val isNormalDrawn = item.isDrawn(PenStyle.NORMAL)
        val isBlurDrawn = item.isDrawn(PenStyle.BLUR)
        return when {
            isNormalDrawn && isBlurDrawn -> FirebaseValuePaintPen.PaintPenBoth
            isNormalDrawn -> FirebaseValuePaintPen.PaintPenNormalPen
            isBlurDrawn -> FirebaseValuePaintPen.PaintPenBlurPen
            else -> FirebaseValuePaintPen.PaintPenUnuse
        }
    }

    /**
     * Photo-edit defaults are added whatever supportDecorations holds. Each string default here is
     * exactly what the ImageItem visit checks with isSameValue, so changing one side alone would
     * stop that visit from writing the param.
     */
    private fun addDefaultValuePrintPhotoEditEvent(event: FirebaseAnalyticsEvent) =
        with(FirebaseAnalyticsEvent(event)) {
            this.addIntParamDefault(FirebaseParamName.NumImageCnt)
            this.addStringParam(FirebaseParamName.UseTrimming, FirebaseValueUseTrimming.getDefaultValue())
            this.addIntParamDefault(FirebaseParamName.NumUseTrimming)

            this.addStringParam(
                FirebaseParamName.PhotoEditBrightness,
                FirebaseValuePhotoEditBrightness.getDefaultValue()
            )
            this.addIntParamDefault(FirebaseParamName.NumPhotoEditBrightness)

            this.addStringParam(
                FirebaseParamName.PhotoEditContrast,
                FirebaseValuePhotoEditContrast.getDefaultValue()
            )
            this.addIntParamDefault(FirebaseParamName.NumPhotoEditContrast)

            this.addStringParam(
                FirebaseParamName.PhotoEditSaturation,
                FirebaseValuePhotoEditSaturation.defaultValue
            )
            this.addIntParamDefault(FirebaseParamName.NumPhotoEditSaturation)

            this.addStringParam(
                FirebaseParamName.PhotoEditTemperature,
                FirebaseValuePhotoEditTemperature.defaultValue
            )
            this.addIntParamDefault(FirebaseParamName.NumPhotoEditTemperature)

            this.addStringParam(
                FirebaseParamName.FilterKind,
                FirebaseValueFilterKind.getDefaultValue()
            )
            this.addIntParamDefault(FirebaseParamName.NumFilter)

            this.addIntParamDefault(FirebaseParamName.NumPreset)

            this
        }

    /**
     * Seeded when either the frame or the custom frame decoration is supported. The loop returns
     * on the first match, so duplicates in supportDecorations add nothing.
     */
    private fun addDefaultValuePrintDecoFrameEvent(event: FirebaseAnalyticsEvent): FirebaseAnalyticsEvent? {
        for (decoTool in supportDecorations) {
            if (decoTool == Decoration.frame || decoTool == Decoration.customFrame) {
                val baseEvent = FirebaseAnalyticsEvent(event)
                baseEvent.addStringParam(FirebaseParamName.FrameKind, FirebaseValueFrameKind.getDefaultValue())
                return baseEvent
            }
        }
        return null
    }

    /**
     * StampKind must be seeded with FirebaseValueStampKind.defaultValue, the value all three stamp
     * visits test before setting the kind.
     */
    private fun addDefaultValuePrintDecoStampEvent(event: FirebaseAnalyticsEvent): FirebaseAnalyticsEvent? {
        for (decoTool in supportDecorations) {
            if (decoTool == Decoration.stamp) {
                with(FirebaseAnalyticsEvent(event)) {
                    this.addStringParam(FirebaseParamName.StampKind, FirebaseValueStampKind.defaultValue)
                    this.addIntParamDefault(FirebaseParamName.NumStampObject)
                    this.addIntParamDefault(FirebaseParamName.NumStampCustom)
                    this.addIntParamDefault(FirebaseParamName.NumStampKind)
                    this.addIntParamDefault(FirebaseParamName.NumStampDownload)
                    this.addIntParamDefault(FirebaseParamName.NumStampFlip)
                    return this
                }
            }
        }
        return null
    }

    /**
     * All four string defaults here are the values the TextItem visit tests with isSameValue
     * before writing; the int params start at their defaults and grow as counters and running
     * maxima.
     */
    private fun addDefaultValuePrintDecoTextEvent(event: FirebaseAnalyticsEvent): FirebaseAnalyticsEvent? {
        for (decoTool in supportDecorations) {
            if (decoTool == Decoration.text) {
                with(FirebaseAnalyticsEvent(event)) {
                    this.addStringParam(FirebaseParamName.TextUsed, FirebaseValueTextUse.getDefaultValue())
                    this.addIntParamDefault(FirebaseParamName.NumTextNumObject)
                    this.addIntParamDefault(FirebaseParamName.NumTextMaxLines)
                    this.addIntParamDefault(FirebaseParamName.NumTextMaxLineCharacters)
                    this.addIntParamDefault(FirebaseParamName.NumTextMaxCharacters)
                    this.addStringParam(
                        FirebaseParamName.TextFontKind,
                        FirebaseValueTextFontKind.getDefaultValue()
                    )
                    this.addStringParam(
                        FirebaseParamName.TextFontColor,
                        FirebaseValueTextFontColor.getDefaultValue()
                    )
                    this.addStringParam(
                        FirebaseParamName.TextAlignment,
                        FirebaseValueTextAlignment.getDefaultValue()
                    )
                    this.addStringParam(
                        FirebaseParamName.TextBgColor,
                        FirebaseValueTextBackgroundColor.getDefaultValue()
                    )
                    return this
                }
            }
        }
        return null
    }

    /**
     * Every paint param starts from FirebaseValueTextUse's default. The PaintItem visit sets these
     * params without any default checks.
     */
    private fun addDefaultValuePrintDecoPaintEvent(event: FirebaseAnalyticsEvent): FirebaseAnalyticsEvent? {
        for (decoTool in supportDecorations) {
            if (decoTool == Decoration.paint) {
                with(FirebaseAnalyticsEvent(event)) {
                    this.addStringParam(FirebaseParamName.PaintPen, FirebaseValueTextUse.getDefaultValue())
                    this.addStringParam(FirebaseParamName.PaintColor, FirebaseValueTextUse.getDefaultValue())
                    this.addStringParam(
                        FirebaseParamName.PaintSparklingPen,
                        FirebaseValueTextUse.getDefaultValue()
                    )
                    this.addStringParam(FirebaseParamName.PaintThickness, FirebaseValueTextUse.getDefaultValue())
                    return this
                }
            }
        }
        return null
    }

    /**
     * Seeded only when the overcoat decoration is supported; both overcoat item kinds update this
     * one event.
     */
    private fun addDefaultValuePrintDecoOvercoatEvent(event: FirebaseAnalyticsEvent): FirebaseAnalyticsEvent? {
        for (decoTool in supportDecorations) {
            if (decoTool == Decoration.overcoat) {
                with(FirebaseAnalyticsEvent(event)) {
                    this.addStringParam(
                        FirebaseParamName.OvercoatKind,
                        FirebaseValueOvercoatKind.getDefaultValue()
                    )
                    this.addStringParam(
                        FirebaseParamName.OvercoatColor,
                        FirebaseValueOvercoatColor.getDefaultValue()
                    )
                    return this
                }
            }
        }
        return null
    }

    /**
     * Seeds the QR size default and a zero-like length that the QrCodeItem visit sets directly.
     */
    private fun addDefaultValuePrintDecoQrCodeEvent(event: FirebaseAnalyticsEvent): FirebaseAnalyticsEvent? {
        for (decoTool in supportDecorations) {
            if (decoTool == Decoration.qrCode) {
                val baseEvent = FirebaseAnalyticsEvent(event).apply {
                    this.addStringParam(FirebaseParamName.QrcodeSize, FirebaseValueQrCodeSize.defaultValue)
                    this.addIntParamDefault(FirebaseParamName.NumQrcodeUrlLength)
                }
                return baseEvent
            }
        }
        return null
    }

    /**
     * The template event carries only the shared params; the TemplateItem visit then changes its
     * LayoutDetail.
     */
    private fun addDefaultValuePrintTemplateEvent(event: FirebaseAnalyticsEvent): FirebaseAnalyticsEvent? {
        for (decoTool in supportDecorations) {
            if (decoTool == Decoration.template) {
                return FirebaseAnalyticsEvent(event)
            }
        }
        return null
    }

    /**
     * When this seeds a border event, SplitImageItem visits no longer add their own, and
     * BorderItem visits update this one.
     */
    private fun addDefaultValuePrintBorderEvent(event: FirebaseAnalyticsEvent): FirebaseAnalyticsEvent? {
        for (decoTool in supportDecorations) {
            if (decoTool == Decoration.border) {
                with(FirebaseAnalyticsEvent(event)) {
                    this.addStringParam(
                        FirebaseParamName.BorderThickness,
                        FirebaseValueBorderThickness.defaultValue
                    )
                    this.addStringParam(FirebaseParamName.BorderCorner, FirebaseValueBorderCorner.defaultValue)
                    return this
                }
            }
        }
        return null
    }

    /**
     * The BackgroundItem visit sets all three of these params whenever a background item is
     * visited.
     */
    private fun addDefaultValuePrintBackgroundEvent(event: FirebaseAnalyticsEvent): FirebaseAnalyticsEvent? {
        for (decoTool in supportDecorations) {
            if (decoTool == Decoration.background) {
                with(FirebaseAnalyticsEvent(event)) {
                    this.addStringParam(
                        FirebaseParamName.BackgroundKind,
                        FirebaseValueBackgroundKind.defaultValue
                    )
                    this.addStringParam(
                        FirebaseParamName.BackgroundColor,
                        FirebaseValueBackgroundColor.defaultValue
                    )
                    this.addStringParam(
                        FirebaseParamName.BackgroundDesign,
                        FirebaseValueBackgroundDesign.defaultValue
                    )
                    return this
                }
            }
        }
        return null
    }

    /**
     * NumPageCnt is the total number of printed pages: pageCount 3 with numberOfCopies 2 gives 6.
     * The login status param is added only when toLoginStatusIfAvailable returns a value.
     */
    private fun createPrintBasicEvent(event: FirebaseAnalyticsEvent): FirebaseAnalyticsEvent =
        with(FirebaseAnalyticsEvent(event)) {
            this.addIntParam(FirebaseParamName.NumImageCnt, imageCount)
            this.addIntParam(FirebaseParamName.NumPageCopy, numberOfCopies)
            this.addIntParam(FirebaseParamName.NumPageCnt, pageCount * numberOfCopies)
            toLoginStatusIfAvailable()?.let { this.addStringParam(FirebaseParamName.LoginStatus, it.value) }
            this
        }

    /**
     * Seeded when any one of the eleven listed print-setting decorations is supported, and then
     * all eight print-setting params get defaults, including those whose items will never be
     * visited.
     */
    private fun addDefaultValuePrintSettingEvent(event: FirebaseAnalyticsEvent): FirebaseAnalyticsEvent? {
        for (decoTool in supportDecorations) {
            if (decoTool == Decoration.date
                || decoTool == Decoration.pageBorderModeA
                || decoTool == Decoration.pageBorderModeB
                || decoTool == Decoration.pageBorderModeC
                || decoTool == Decoration.pageBorderModeD
                || decoTool == Decoration.pageBorderModeE
                || decoTool == Decoration.backgroundBW
                || decoTool == Decoration.surfaceFinish
                || decoTool == Decoration.printerAutoImageCorrection
                || decoTool == Decoration.imagePosition
                || decoTool == Decoration.dot
            ) {
                with(FirebaseAnalyticsEvent(event)) {
                    this.addStringParam(FirebaseParamName.PrtsetDate, FirebaseValuePrintSetDate.defaultValue)
                    this.addStringParam(FirebaseParamName.PrtsetCaption, FirebaseValuePrintSetCaption.defaultValue)
                    this.addStringParam(FirebaseParamName.PrtsetBorder, FirebaseValuePrintSetBorder.defaultValue)
                    this.addStringParam(
                        FirebaseParamName.PrtsetBgColor,
                        FirebaseValuePrintSetBackgroundColor.defaultValue
                    )
                    this.addStringParam(
                        FirebaseParamName.PrtsetSurfaceFinish,
                        FirebaseValuePrintSetSurfaceFinish.defaultValue
                    )
                    this.addStringParam(
                        FirebaseParamName.PrtsetAutoCorrection,
                        FirebaseValuePrintSetAutoCorrection.defaultValue
                    )
                    this.addStringParam(
                        FirebaseParamName.PrtsetImgPos,
                        FirebaseValuePrintSetImagePosition.defaultValue
                    )
                    this.addStringParam(
                        FirebaseParamName.PrtsetGrid,
                        FirebaseValuePrintSetGrid.defaultValue
                    )
                    return this
                }
            }
        }
        return null
    }

    private fun getTemplateKind(item: TemplateItem): String {
        //テンプレートのファイル名規則： "tp_" + パターン番号 + "_" + 種類番号 + 任意の"_"付き接尾辞
        val templateName = item.getTemplateName()
        // tp_5_12 and tp_5_12_extra both give 12, because the optional suffix must start with an
        // underscore; a name such as tp_5 does not match and gives an empty string.
        val pattern = Regex("^tp_\\d+_(\\d+)(?:_.+)?$")
        val match = pattern.find(templateName)
        return match?.groups?.get(1)?.value ?: ""
    }

    /**
     * Firebase用ログインステータスを実行可能か確認後取得する。
     * 実行不可の場合はnullを返却する。
     * このメソッドは同期呼び出し。
     */
    private fun toLoginStatusIfAvailable(): FirebaseValueLoginStatus? {
        // Returns null when the application context is not an SPLApplication, and for every
        // account ID availability except Supported. The when lists all four values without an
        // else, so any new value must be handled here.
        val application = SPLApplication.applicationContext() as? SPLApplication ?: return null
        return when (application.accountFacade.state.value.canonIdAvailability) {
            CanonIdAvailability.Supported -> application.toLoginStatus()
            CanonIdAvailability.Unsupported,
            CanonIdAvailability.Unresolved,
            CanonIdAvailability.NotRequired -> null
        }
    }

    /**
     * SPLApplicationからFirebase用ログインステータスを取得する。
     * このメソッドは同期呼び出し。
     */
    private fun SPLApplication.toLoginStatus(): FirebaseValueLoginStatus =
        if (!Preferences.getInstance(applicationContext).loadBoolean(PreferenceKeys.HAS_LOGGED_IN_TO_CANON_ID)) {
            // Reported when the stored preference says the account has never been logged into,
            // whatever the current auth state is.
            FirebaseValueLoginStatus.LoginStatusSkip
        } else {
            // Only AuthState.LoggedIn reports login; every other state reports logout.
            when (accountFacade.state.value.authState) {
                AuthState.LoggedIn -> FirebaseValueLoginStatus.LoginStatusLogin
                else -> FirebaseValueLoginStatus.LoginStatusLogout
            }
        }
}
