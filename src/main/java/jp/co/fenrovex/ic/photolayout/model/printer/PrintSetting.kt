/*
 * Holds one print job's settings, meaning printer, paper, size, coat, finish, placement, rotation
 * and border, as mutable fields. It can copy itself, decide by printer and coat or border whether
 * it counts as inherited from V3, and flatten itself into Attributes, a value snapshot with ids
 * and enum values in place of objects.
 */
package jp.co.fenrovex.ic.photolayout.model.printer

import jp.co.fenrovex.ic.photolayout.model.application.BoolValues
import jp.co.fenrovex.ic.photolayout.model.layout.PaperRotation
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImagePosition
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PageBorder
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SurfaceFinish

/**
 * プリント設定
 */
data class PrintSetting(
    // プリンターID
    var printerId: PrinterId?,
    // 用紙ID
    var paperId: PaperId?,
    // プリントサイズ
    var imageSize: PrintImageSize?,
    // コートの種類
    var overcoatType: String? = null,
    // コートの色
    var overcoatColor: String? = null,
    // プリント面
    var surfaceFinish: SurfaceFinish = SurfaceFinish.Gloss,
    // プリンター側で画像補正
    var printerAutoImageCorrection: Boolean = false,
    // 配置
    var imagePosition: ImagePosition = ImagePosition.TOP,
    // 回転
    var paperRotation: PaperRotation = PaperRotation.none,
    // ボーダー設定
    var pageBorder: PageBorder? = null,
    // プリントID
    var printId: String? = null
) {
    /**
     * Builds a new instance with every field passed across, so reassigning a var on the copy
     * leaves the original alone, but referenced objects such as pageBorder are shared.
     */
    fun clone(): PrintSetting {
        return PrintSetting(
            printerId = printerId,
            paperId = paperId,
            imageSize = imageSize,
            overcoatType = overcoatType,
            overcoatColor = overcoatColor,
            surfaceFinish = surfaceFinish,
            printerAutoImageCorrection = printerAutoImageCorrection,
            imagePosition = imagePosition,
            paperRotation = paperRotation,
            pageBorder = pageBorder,
            printId = printId
        )
    }

    /**
     * Only gen2CP and gen1QX are checked; any other printer, including a null printerId, yields
     * true.
     */
    fun isInheritFromV3(): Boolean {
        return when (printerId) {
            // For example, gen2CP with overcoatType "x" and pageBorder Narrow gives false, while
            // Borderless gives true.
            PrinterId.gen2CP -> {
                overcoatType == null || pageBorder == PageBorder.Borderless
            }
            PrinterId.gen1QX -> {
                overcoatType == null || pageBorder == PageBorder.Narrow
            }
            else -> true
        }
    }

    /**
     * Values are read once at construction, so later changes to the PrintSetting are not
     * reflected; nullable sources stay null here.
     */
    class Attributes(printSetting: PrintSetting) {
        var printId = printSetting.printId
        var printerId = printSetting.printerId?.id
        var paperId = printSetting.paperId?.value
        var overcoatType = printSetting.overcoatType
        var overcoatColor = printSetting.overcoatColor
        var surfaceFinish = printSetting.surfaceFinish.value
        var autoCorrectionOnPrinterSide = BoolValues.toBoolValues(printSetting.printerAutoImageCorrection).value
        var imagePosition: String? = printSetting.imagePosition.value
        var paperRotation: String? = printSetting.paperRotation.value
        var pageBorder = printSetting.pageBorder?.value
        /**
         * These fields start empty and are not filled from the PrintSetting.
         */
        var borderColor = ""
        var cornerRadius = ""
        var dateType = ""
        var datePosition = ""
        var fillDots = ""
        var filterType = ""
        var fittingMethod = ""
        var frameType = ""
        var layoutOrientation = ""
        var layoutType = ""
        var paperTypeLandscape = ""
    }
}
