package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import com.google.gson.Gson

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import java.io.File
import java.io.FileOutputStream
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormatSymbols
import java.util.Locale

import jp.co.fenrovex.ic.photolayout.model.application.DirectoryKey
import jp.co.fenrovex.ic.photolayout.model.application.FilePathService
import jp.co.fenrovex.ic.photolayout.model.application.FreeSizeSettingUnit
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.layout.Inflate
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutInfo
import jp.co.fenrovex.ic.photolayout.model.layout.PaperInfo
import jp.co.fenrovex.ic.photolayout.model.layout.Size
import jp.co.fenrovex.ic.photolayout.model.layout.freesize.CropSize
import jp.co.fenrovex.ic.photolayout.model.layout.freesize.FreeSizeImageSpacing
import jp.co.fenrovex.ic.photolayout.model.layout.freesize.FreeSizeInfo
import jp.co.fenrovex.ic.photolayout.model.layout.freesize.FreeSizeInfoList
import jp.co.fenrovex.ic.photolayout.model.layout.freesize.FreeSizeLayouter
import jp.co.fenrovex.ic.photolayout.model.layout.serialization.LayoutJsonReader
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterSupportInfo
import jp.co.fenrovex.ic.photolayout.model.resource.PaperResourceManager
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.MutableStateLiveData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Extension Function
fun FreeSizeSettingUnit.Companion.toStringResourceKey(unit: String): String = when (toEnum(unit)) {
    // Any unit that toEnum does not map to Mm or Inch also falls back to the millimetre key.
    FreeSizeSettingUnit.Mm -> "gl_Mm"
    FreeSizeSettingUnit.Inch -> "gl_Inch"
    else -> "gl_Mm"
}

/**
 * 自由サイズの設定 (Free Size Configuration) を管理するViewModel。
 * サイズ調整 (Size adjustment)、レイアウト生成 (Layout generation)、データの保存機能を提供します。
 */
class FreeSizeFragmentViewModel(
    private val app: Application
) : BaseViewModel(app) {

    val context = getApplication<Application>()

    // --- LiveData Properties ---

    /** 選択されたサイズ単位 (Mm/Inch) (Selected size unit)。 */
    val unitLiveData = MutableLiveData<FreeSizeSettingUnit>()

    /** 画像間のスペーシング設定 (Image spacing setting)。 */
    val imageSpacingLiveData = MutableLiveData<FreeSizeImageSpacing>()

    /** 現在の画像幅の値 (Current image width value)。 */
    var imageWidthValue: BigDecimal = BigDecimal("0")

    /** 現在の画像高さの値 (Current image height value)。 */
    var imageHeightValue: BigDecimal = BigDecimal("0")

    /** 自由サイズのレイアウト生成器 (Layouter for free size layout)。 */
    private val freeSizeLayouter = FreeSizeLayouter()

    /** 用紙情報とレイアウトリストを保持するLiveData (LiveData holding paper info and layout list)。 */
    var paperAndLayoutLiveData: MutableStateLiveData<Pair<PaperInfo, List<LayoutInfo>>> =
        MutableStateLiveData()

    /** 現在の用紙情報 (Current paper information)。 */
    private var paperInfo: PaperInfo? = null

    init {
        // Initialize paper info and layouter
        getCurrentPaperInfo()?.let { info ->
            paperInfo = info
            initFreeSizeLayouter(info)
        }

        // Load saved preferences
        unitLiveData.value =
            FreeSizeSettingUnit.toEnum(
                Preferences.getInstance(context).loadString(PreferenceKeys.UNIT_TYPE)
            )

        imageSpacingLiveData.value =
            FreeSizeImageSpacing.toEnum(
                Preferences.getInstance(context)
                    .loadString(PreferenceKeys.FREE_SIZE_IMAGE_SPACING)
            )
    }

    // --- Input Handling and Validation ---

    /**
     * 入力値が許容範囲内にあるか確認します (Checks if the input value is within the allowed range)。
     *
     * @param value チェック対象の数値 (Value to check)
     * @param minLimit 最小値 (Minimum limit)
     * @param maxLimit 最大値 (Maximum limit)
     * @return 範囲内ならtrue (True if within range)
     */
    private fun checkSizeRange(
        value: BigDecimal,
        minLimit: Float,
        maxLimit: Float
    ): Boolean {
        // Float.toString goes through its shortest decimal text, so 0.6f becomes exactly 0.6
        // rather than the binary expansion 0.60000002384..., which would let a typed 0.6 fail the
        // lower bound.
        val min = BigDecimal(minLimit.toString())
        val max = BigDecimal(maxLimit.toString())
        return value >= min && value <= max
    }

    /**
     * 入力値を指定された範囲内にクランプ（固定）します (Clamps the input value within the specified range)。
     *
     * @param inputValue 入力値 (Input value)
     * @param lowerBound 最小値 (Minimum value)
     * @param upperBound 最大値 (Maximum value)
     * @return クランプされた結果の文字列 (Clamped result as string)
     */
    fun clamp(inputValue: BigDecimal, lowerBound: BigDecimal, upperBound: BigDecimal): String {
        // compareTo ignores scale, so a value that rounded to 0.0 still counts as zero. For
        // example, 0.02 mm shown in inches floors to 0.0. Zero gives an empty field instead of
        // "0".
        if (inputValue.compareTo(BigDecimal.ZERO) == 0) {
            return ""
        }
        // A value below the range is raised to lowerBound, and one above it is lowered to
        // upperBound. Rounding happens after clamping, so the bounds themselves are rounded to the
        // unit's precision too.
        val clampedValue = lowerBound.max(inputValue.min(upperBound))
        if (unitLiveData.value == FreeSizeSettingUnit.Mm) {
            return clampedValue.setScale(
                0,
                RoundingMode.HALF_UP
            ).toPlainString()
        } else if (unitLiveData.value == FreeSizeSettingUnit.Inch) {
            return clampedValue.setScale(
                1,
                RoundingMode.HALF_UP
            ).toPlainString()
        }
        // When no unit is selected, the result is an empty string just as for zero.
        return ""
    }

    /**
     * 現在の単位とサイズに基づいてクランプされた結果を文字列で取得します (Gets the clamped result as a string based on the current unit and size)。
     * @param inputType 入力タイプ (幅または高さ) (Input type: Width or Height)
     * @return 表示用の文字列 (String for display)
     */
    fun clampedText(inputType: InputType): String {
        val min = if (unitLiveData.value == FreeSizeSettingUnit.Mm) {
            getMinSizeMM()
        } else {
            getMinSizeInch()
        }
        val max = if (unitLiveData.value == FreeSizeSettingUnit.Mm) {
            getMaxSizeMM()
        } else {
            getMaxSizeInch()
        }
        val clampedText = when (inputType) {
            InputType.Width -> {
                // The width and height fields always hold millimetres. The shown text is converted
                // to the selected unit here before clamping.
                val value = if (unitLiveData.value == FreeSizeSettingUnit.Mm) {
                    imageWidthValue.setScale(0, RoundingMode.HALF_UP)
                } else {
                    imageWidthValue
                        .divide(BigDecimal("25.4"), 1, RoundingMode.FLOOR)
                }
                clamp(value, BigDecimal(min.width.toString()), BigDecimal(max.width.toString()))
            }

            InputType.Height -> {
                val value = if (unitLiveData.value == FreeSizeSettingUnit.Mm) {
                    imageHeightValue.setScale(0, RoundingMode.HALF_UP)
                } else {
                    imageHeightValue
                        .divide(BigDecimal("25.4"), 1, RoundingMode.FLOOR)
                }
                clamp(value, BigDecimal(min.height.toString()), BigDecimal(max.height.toString()))
            }
        }
        // This undoes the "." substitution in convertStringToFloat, so the text shows the device's
        // decimal separator, for example "3,9" in a comma locale.
        val replacedText = clampedText.replace(
            ".",
            DecimalFormatSymbols(Locale.getDefault()).decimalSeparator.toString()
        )
        return replacedText
    }

    /**
     * 文字列入力をっ数値に変換します (Converts string input to a number (BigDecimal)。
     * @param inputStr 変換する文字列 (String to convert)
     * @return 変換された数値 (Converted number)
     */
    fun convertStringToFloat(inputStr: String): BigDecimal {
        // 初期値 0
        var number: BigDecimal = BigDecimal("0")
        try {
            if (inputStr.length > 0) {
                // The locale separator becomes "." because BigDecimal parses only "." as the
                // decimal point. For example, "2,5" in a comma locale parses as 2.5.
                val replacedText = inputStr.replace(
                    DecimalFormatSymbols(Locale.getDefault()).decimalSeparator.toString(),
                    "."
                )
                // Any text BigDecimal rejects, including one containing grouping separators,
                // throws. The exception is swallowed and the result stays 0, the same as for empty
                // input.
                number = BigDecimal(replacedText)
                when (unitLiveData.value) {
                    FreeSizeSettingUnit.Inch -> {
                        // Inch input is stored in millimetres. For example, 2.5 in becomes 63.5
                        // mm.
                        number = number.multiply(BigDecimal("25.4"))
                    }

                    else -> {}
                }
            }
        } catch (_: Exception) {
        }
        return number
    }

    /**
     * 入力値が有効な範囲内にあるかをチェックします (Checks if the input value is within the valid range)。
     * @param inputValue 入力値 (Input value)
     * @param inputType 入力タイプ (Width/Height)
     * @return 範囲内ならtrue (True if within range)
     */
    fun isValidInput(inputValue: BigDecimal, inputType: InputType): Boolean {
        // With no paper info, or with no unit selected, every input is reported invalid.
        paperInfo?.let { paperInfo ->
            if (unitLiveData.value == FreeSizeSettingUnit.Mm) {
                return when (inputType) {
                    InputType.Width -> checkSizeRange(
                        inputValue,
                        paperInfo.croppableSizeInfo.mm.min.width,
                        paperInfo.croppableSizeInfo.mm.max.width
                    )

                    InputType.Height -> checkSizeRange(
                        inputValue,
                        paperInfo.croppableSizeInfo.mm.min.height,
                        paperInfo.croppableSizeInfo.mm.max.height
                    )
                }
            } else if (unitLiveData.value == FreeSizeSettingUnit.Inch) {
                // In Inch mode the limits are the inch ones, so inputValue must then be in inches,
                // not the millimetres that convertStringToFloat returns.
                return when (inputType) {
                    InputType.Width -> checkSizeRange(
                        inputValue,
                        paperInfo.croppableSizeInfo.inch.min.width,
                        paperInfo.croppableSizeInfo.inch.max.width
                    )

                    InputType.Height -> checkSizeRange(
                        inputValue,
                        paperInfo.croppableSizeInfo.inch.min.height,
                        paperInfo.croppableSizeInfo.inch.max.height
                    )
                }
            }
        }

        return false
    }

    /**
     * 現在の用紙サイズの最小値（MM単位）を取得します (Gets the minimum size in MM for the current paper)。
     * @return 最小サイズ (Minimum size)
     */
    fun getMinSizeMM(): Size {
        paperInfo?.croppableSizeInfo?.mm?.min?.let {
            return it
        }
        // When the paper has no croppable size, the bounds fall back to MIN_LIMIT_MM for both
        // axes.
        return Size(MIN_LIMIT_MM, MIN_LIMIT_MM)
    }

    /**
     * 現在の用紙サイズの最大値（MM単位）を取得します (Gets the maximum size in MM for the current paper)。
     * @return 最大サイズ (Maximum size)
     */
    fun getMaxSizeMM(): Size {
        paperInfo?.croppableSizeInfo?.mm?.max?.let {
            return it
        }
        return Size(MIN_LIMIT_MM, MIN_LIMIT_MM)
    }

    /**
     * 現在の用紙サイズの最小値（インチ単位）を取得します (Gets the minimum size in inches for the current paper)。
     * @return 最小サイズ (Minimum size)
     */
    fun getMinSizeInch(): Size {
        paperInfo?.croppableSizeInfo?.inch?.min?.let {
            return it
        }
        return Size(MIN_LIMIT_INCH, MIN_LIMIT_INCH)
    }

    /**
     * 現在の用紙サイズの最大値（インチ単位）を取得します (Gets the maximum size in inches for the current paper)。
     * @return 最大サイズ (Maximum size)
     */
    fun getMaxSizeInch(): Size {
        paperInfo?.croppableSizeInfo?.inch?.max?.let {
            return it
        }
        return Size(MIN_LIMIT_INCH, MIN_LIMIT_INCH)
    }

    /**
     * 選択されたPaperIdから用紙情報を取得します (Gets the paper information from the selected PaperId)。
     */
    private fun getCurrentPaperInfo(): PaperInfo? {
        val selectedPaperId = PaperId.valueOf(
            Preferences.getInstance(app).loadString(PreferenceKeys.PAPER_ID)
        )
        // The result is null when the stored paper is not in the selected printer's supported
        // list. In that case paperInfo stays unset and the layouter is not initialised.
        return PrinterService.shared.supportedPapers
            .firstOrNull { it.first == selectedPaperId }?.second?.let { id ->
                PaperResourceManager.getInstance().getPaperInfo(selectedPaperId, id)
            }
    }

    /**
     * FreeSizeLayouterを初期化します (Initializes the FreeSizeLayouter)。
     * @param paper 用紙情報 (Paper information)
     */
    fun initFreeSizeLayouter(paper: PaperInfo) {
        val printerId = PrinterId
            .toEnum(Preferences.getInstance(app).loadString(PreferenceKeys.PRINTER_ID))
        val paperSize = paper.paperSize.rect
        // Zero inflate means the layout area gets no extra margin on any side.
        val inflate = Inflate(0, 0, 0, 0)
        val pixelPerMm = PrinterSupportInfo.getInstance().getPixelPerMm(printerId)
        val printRect = paper.printRect
        val printingGuaranteeRect = paper.printingGuaranteeAreaInfo.getRect()
        freeSizeLayouter.init(paperSize, inflate, pixelPerMm, printRect, printingGuaranteeRect)
    }

    /**
     * 現在選択されているスペーシング値を取得します (Gets the currently selected spacing value)。
     * @return スペーシング値 (Spacing value)
     */
    private fun getCurrentImageSpacing() =
        imageSpacingLiveData.value ?: FreeSizeImageSpacing.STANDARD

    // --- Layout Generation and Saving ---

    /**
     * 現在の設定に基づいてレイアウト情報を生成し、LiveDataを更新します (Generates layout information based on current settings and updates LiveData)。
     */
    fun generateLayout() {
        // The printer and paper are read on the calling thread before the background job starts.
        // The layout matches the selection as of this call.
        val printerId = PrinterService.shared.selectedPrinter
        val paperId = PaperId.valueOf(
            Preferences.getInstance(context).loadString(PreferenceKeys.PAPER_ID)
        )
        paperAndLayoutLiveData.postLoading()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Paper info is fetched again rather than taking the field from init, so it
                // reflects the current paper preference.
                val paperInfo = getCurrentPaperInfo()
                val layoutJsonReader = LayoutJsonReader.getInstance()
                val layoutInfos =
                    layoutJsonReader.getLayouts(
                        printerId,
                        paperId,
                        "layout_free_size"
                    )
                paperInfo?.let {
                    val layoutInfoList =
                        generateFreeSizeImageRect(layoutInfos, printerId, paperInfo)
                    paperAndLayoutLiveData.postSuccess(paperInfo to layoutInfoList)
                } ?: paperAndLayoutLiveData.postError("Paper info not found")
            } catch (e: Exception) {
                paperAndLayoutLiveData.postError(e.message)
            }
        }
    }

    /**
     * 自由サイズの画像矩形（位置情報）を生成します (Generates the free size image rectangle (position information))。
     */
    private fun generateFreeSizeImageRect(
        layoutInfos: List<LayoutInfo>,
        printerId: PrinterId,
        paperInfo: PaperInfo,
    ): List<LayoutInfo> {
        // A fresh layouter is used for this background job, so it does not share state with the
        // field-level instance.
        val freeSizeLayouter = FreeSizeLayouter()
        val paperSize = paperInfo.paperSize.rect
        val printRect = paperInfo.printRect
        val inflate = Inflate(0, 0, 0, 0)
        val pixelPerMm = PrinterSupportInfo.getInstance().getPixelPerMm(printerId)
        val imageSpacing = getCurrentImageSpacing()
        val spacing = imageSpacing.pixels
        val printingGuaranteeRect = paperInfo.printingGuaranteeAreaInfo.getRect()
        freeSizeLayouter.init(paperSize, inflate, pixelPerMm, printRect, printingGuaranteeRect)
        val resultInfoList = mutableListOf<LayoutInfo>()
        // Every layout gets the same free-size rectangles. Width and height are in millimetres and
        // the spacing is in pixels.
        layoutInfos.forEach { info ->
            freeSizeLayouter
                .setFreeSize(imageWidthValue.toFloat(), imageHeightValue.toFloat(), spacing)
            resultInfoList.add(info.copy(imageRects = freeSizeLayouter.freeSizeImageRectList()))
        }
        return resultInfoList
    }

    /**
     * 現在の設定からCropSizeオブジェクトを生成します (Generates a CropSize object from current settings)。
     * @return CropSizeオブジェクト (CropSize object)
     */
    fun getCropSize() = CropSize(
        imageWidthValue.toFloat(),
        imageHeightValue.toFloat(),
        unitLiveData.value?.value ?: "",
        FreeSizeSettingUnit.toStringResourceKey(unitLiveData.value?.value),
        getCurrentImageSpacing().value
    )

    /**
     * 現在のフリーサイズ設定をファイルに保存します (Saves the current free size settings to a file)。
     */
    fun saveFreeSizeInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            // The crop size is taken when the job starts, so later edits to the fields do not
            // change what is saved.
            val cropSize = getCropSize()
            FilePathService.getDirectoryPath(DirectoryKey.FreeSize)?.let { path ->
                try {
                    createDirectory(path)
                    val printerId = PrinterService.shared.selectedPrinter
                    val paperId = PaperId.valueOf(
                        Preferences.getInstance(context).loadString(PreferenceKeys.PAPER_ID)
                    )
                    var documentFile = FreeSizeInfoList()
                    val directory = File(path)
                    // There is one file per printer, for example "freeSizeInfo_" followed by the
                    // printer id, with a ".json" extension.
                    val fileName = "$FREE_SIZE_PREFIX$printerId"
                    val jsonConverter = Gson()
                    // Replace the new list with the saved one for this printer, if any
                    directory.listFiles()
                        ?.firstOrNull { it.nameWithoutExtension == fileName }
                        ?.let {
                            documentFile = jsonConverter.fromJson(
                                it.readText(),
                                FreeSizeInfoList::class.java
                            )
                        }

                    val freeSizeInfo = documentFile.papers.firstOrNull { it.id == paperId }
                    // The crop size is always appended, so saving identical settings twice stores
                    // two entries. The elvis branch creates a new entry when no saved entry exists
                    // for this paper.
                    freeSizeInfo?.cropSizeList?.add(cropSize)
                        ?: documentFile.papers
                            .add(FreeSizeInfo(paperId, arrayOf(cropSize).toMutableList()))
                    val newFreeSizeInfoList = jsonConverter.toJson(documentFile)
                    // The whole file is rewritten with the merged list. A read, parse or write
                    // failure is only logged, and nothing is saved.
                    FileOutputStream(File(path, "$fileName.json"))
                        .use {
                            it.write(newFreeSizeInfoList.toByteArray())
                        }
                } catch (e: Exception) {
                    DebugLog.out(e)
                }
            }
        }
    }

    /**
     * 必要に応じてディレクトリを作成します (Creates the directory if necessary)。
     */
    private fun createDirectory(path: String) {
        try {
            val directory = File(path)
            // A failure here is only logged. The following write then fails and is caught by the
            // caller.
            if (!directory.exists()) {
                directory.mkdirs()
            }
        } catch (e: Exception) {
            DebugLog.out(e)
        }
    }

    /**
     * 単位の設定を保存します (Saves the unit preference)。
     */
    fun saveUnitType() {
        // Mm is stored when no unit is selected.
        Preferences.getInstance(context)
            .save(
                PreferenceKeys.UNIT_TYPE,
                (unitLiveData.value ?: FreeSizeSettingUnit.Mm)
                    .value
            )
    }

    /**
     * 画像スペーシングの設定を保存します (Saves the image spacing preference)。
     */
    fun saveImageSpacing() =
        Preferences.getInstance(context)
            .save(
                PreferenceKeys.FREE_SIZE_IMAGE_SPACING,
                getCurrentImageSpacing().value
            )

    companion object {
        const val FREE_SIZE_PREFIX = "freeSizeInfo_"
        // 15 mm is about 0.59 in, which matches MIN_LIMIT_INCH at 0.6.
        const val MIN_LIMIT_MM = 15f
        const val MIN_LIMIT_INCH = 0.6f
    }
}
