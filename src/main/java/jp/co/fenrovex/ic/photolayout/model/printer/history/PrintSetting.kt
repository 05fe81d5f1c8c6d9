package jp.co.fenrovex.ic.photolayout.model.printer.history

import jp.co.fenrovex.ic.photolayout.model.application.BoolValues
import jp.co.fenrovex.ic.photolayout.model.layout.PaperRotation
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImagePosition
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PageBorder
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SurfaceFinish
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrintImageSize
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterSupportInfo
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatColor
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatType

/**
 * プリント設定（印刷ジョブとプリント履歴のJSONで使用）
 */
data class PrintSetting(
    // プリンターID
    var printerId: PrinterId?,
    // 用紙ID
    var paperId: PaperId?,
    // プリントサイズ. By default the size the printer uses for this paper, null if unsupported.
    var imageSize: PrintImageSize? = printImageSizeOf(printerId, paperId),
    // オーバーコートの種類
    var overcoat: OvercoatType? = null,
    // オーバーコートの色
    var overcoatColor: OvercoatColor? = null,
    // プリント面
    var surfaceFinish: SurfaceFinish = SurfaceFinish.Gloss,
    // プリンター側で画像補正
    var autoCorrect: Boolean = false,
    // 配置
    var imagePosition: ImagePosition = ImagePosition.TOP,
    // 回転
    var paperRotation: PaperRotation = PaperRotation.none,
    // ボーダー設定
    var pageBorder: PageBorder? = null,
    // プリントID
    var printId: String? = null,
    // 同時に印刷したページのグループID（グループでなければnull）
    var groupId: String? = null,
    // グループ内のページ番号（1始まり）
    var groupNumber: Int? = null,
) {
    /**
     * Rebuilds a setting from its saved attributes. Values that do not map keep the defaults,
     * except printerId (unknown) and paperId, imageSize, overcoat, overcoatColor and pageBorder
     * (null).
     */
    constructor(attributes: Attributes) : this(
        printerId = PrinterId.toEnum(attributes.printerId ?: ""),
        paperId = PaperId.toEnum(attributes.paperId ?: ""),
        imageSize = PrintImageSize.values().firstOrNull { it.value == attributes.imageSize },
        overcoat = OvercoatType.toEnum(attributes.overcoatType),
        overcoatColor = OvercoatColor.toEnum(attributes.overcoatColor),
        surfaceFinish = SurfaceFinish.toEnum(attributes.surfaceFinish ?: "") ?: SurfaceFinish.Gloss,
        autoCorrect = BoolValues.toBoolValues(attributes.autoCorrectionOnPrinterSide).bool,
        imagePosition = ImagePosition.toEnum(attributes.imagePosition ?: "") ?: ImagePosition.TOP,
        paperRotation = PaperRotation.toEnum(attributes.paperRotation),
        pageBorder = attributes.pageBorder?.let { PageBorder.toEnum(it) },
        printId = attributes.printId,
        groupId = attributes.groupId,
        groupNumber = attributes.groupNumber,
    )

    /**
     * Any printer other than gen2CP and gen1QX, including a null printerId, always yields true.
     */
    val isInheritFromV3: Boolean
        get() = when (printerId) {
            // True when no overcoat is set or the border is Borderless.
            PrinterId.gen2CP -> {
                overcoat == null || pageBorder == PageBorder.Borderless
            }
            // Same rule as gen2CP, but the accepted border is Narrow.
            PrinterId.gen1QX -> {
                overcoat == null || pageBorder == PageBorder.Narrow
            }
            else -> true
        }

    /**
     * Snapshot of the setting as plain values for the history JSON, taken once at construction;
     * later changes to the setting are not reflected. Null values stay null here.
     */
    class Attributes(printSetting: PrintSetting) {
        var printId = printSetting.printId
        var printerId = printSetting.printerId?.id
        var paperId = printSetting.paperId?.value
        var imageSize = printSetting.imageSize?.value
        var overcoatType = printSetting.overcoat?.value
        var overcoatColor = printSetting.overcoatColor?.value
        var surfaceFinish: String? = printSetting.surfaceFinish.value
        var autoCorrectionOnPrinterSide: String? = BoolValues.toBoolValues(printSetting.autoCorrect).value
        var imagePosition: String? = printSetting.imagePosition.value
        var paperRotation: String? = printSetting.paperRotation.value
        var pageBorder = printSetting.pageBorder?.value
        var groupId = printSetting.groupId
        var groupNumber = printSetting.groupNumber
    }

    companion object {
        /**
         * The print image size the printer uses for the paper, or null when either is null or the
         * printer does not support the paper.
         */
        private fun printImageSizeOf(printerId: PrinterId?, paperId: PaperId?): PrintImageSize? {
            if (printerId == null || paperId == null) return null
            return PrinterSupportInfo.getInstance().getSupportedPapers(printerId)
                .firstOrNull { it.first == paperId }?.second
        }
    }
}
