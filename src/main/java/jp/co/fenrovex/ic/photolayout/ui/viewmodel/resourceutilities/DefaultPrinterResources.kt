/*
 * Base PrinterResources for printer models. Nearly every text, icon and manual member returns an
 * empty string, a zero id or an empty array, so a subclass overrides only what its model provides.
 * The one shared real mapping is getPrintModeImage, which turns a print mode into a selector
 * drawable. seriesModelName joins the overridable seriesName and modelName, so a subclass that
 * overrides those two gets the combined name with no further code.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities

import android.content.Context

import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus

// デフォルトのプリンター用リソース提供クラス
abstract class DefaultPrinterResources(val context: Context): PrinterResources {

    override val modelName: String
        get() = ""

    /**
     * Falls back to the full modelName, so a subclass that overrides only modelName gets the same
     * text here.
     */
    override val modelNameShort: String
        get() = modelName

    override val seriesName: String
        get() = ""

    /**
     * Built from the getters each time, so overrides are picked up; with both defaults left in
     * place the result is only the separating space.
     */
    override val seriesModelName: String
        get() = "$seriesName $modelName"

    /**
     * Zero is returned as the id, and Android never assigns zero to a real resource.
     */
    override val iconId: Int
        get() = 0

    override val smallIconId: Int
        get() = 0

    /**
     * All three battery members ignore both arguments, null included, and return zero or an empty
     * string.
     */
    override fun batteryIconId(battery_level: PrinterStatus.BatteryLevel?, power_info: PrinterStatus.PowerInfo?): Int {
            return 0
        }

        override fun batteryStatusIconId(battery_level: PrinterStatus.BatteryLevel?, power_info: PrinterStatus.PowerInfo?): Int {
            return 0
        }

        override fun batteryMessage(battery_level: PrinterStatus.BatteryLevel?, power_info: PrinterStatus.PowerInfo?): String {
            return ""
        }

    override fun manualUrl(): String {
        return ""
    }

    override fun manualTitles(): Array<Pair<String, String>> {
        return emptyArray()
    }

    override fun manualContents(id: String): Array<ManualContent> {
        return emptyArray()
    }

    /**
     * The when covers every PrinterMessageId with no else branch, so adding a new id makes this
     * fail to compile until a case is added here.
     */
    override fun message(messageId: PrinterMessageId): String {
        return when (messageId) {
            PrinterMessageId.FirmupExplanation -> ""
            PrinterMessageId.FirmwareTransferCompleted -> ""
            PrinterMessageId.FirmupConfirm -> ""
            PrinterMessageId.PrinterNotFound -> ""
            PrinterMessageId.PrinterPaperEnd -> ""
            PrinterMessageId.PrinterPaperAbnormal -> ""
            PrinterMessageId.PrinterQRConnectError -> ""
            PrinterMessageId.PrinterManualConnectError -> ""
            PrinterMessageId.ConfirmConnectPrinterRegister -> ""
            PrinterMessageId.ConfirmConnectPrinterRequestWiFiRegister -> ""
            PrinterMessageId.QRDescription -> ""
            PrinterMessageId.QuickStart -> ""
            PrinterMessageId.ConfirmPrinterSetting -> ""
            PrinterMessageId.PrinterRegisterDone -> ""
            PrinterMessageId.ManualRegisterIdHint -> ""
            PrinterMessageId.ManualRegisterMessage -> ""
            PrinterMessageId.ConfirmCPISPrint -> ""
            PrinterMessageId.ConfirmCPISGroupPrint -> ""
        }
    }

    override fun startGuideContents(): Array<StartGuideContent> {
        return emptyArray()
    }

    /**
     * Also exhaustive over PrintMode with no else, so each new mode must be mapped here.
     */
    override fun getPrintModeImage(mode: PrintMode, paperId: PaperId): Int {
        return when (mode) {
            PrintMode.photo -> R.drawable.print_photo_selector
            PrintMode.collage -> R.drawable.print_collage_selector
            PrintMode.shuffle -> R.drawable.print_shuffle_selector
            PrintMode.idPhoto -> R.drawable.print_id_selector
            PrintMode.sealSquare -> R.drawable.print_sticker_square_selector
            PrintMode.seal8Up -> R.drawable.print_sticker_8_selector
            PrintMode.printHistory -> R.drawable.print_history_selector
            PrintMode.freeSize -> R.drawable.print_freesize_selector
            PrintMode.split -> R.drawable.print_split_selector
            PrintMode.snapshot -> R.drawable.print_shot_selector
            // Bookmark art depends on the paper: postcard and L have their own selectors, and any
            // other paper id gets zero.
            PrintMode.bookmark -> when (paperId) {
                PaperId.cpPostcard -> R.drawable.print_bookmark_postcard_selector
                PaperId.cpL -> R.drawable.print_bookmark_l_selector
                else -> 0
            }
            PrintMode.template -> R.drawable.print_template_selector
        }
    }
}
