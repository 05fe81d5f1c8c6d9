/*
 * Supplies the text, pictures and icons for one printer model by overriding
 * DefaultPrinterResources. Every value is looked up through the inherited context each time it is
 * asked for, so nothing is cached here. The companion identifiers tie the manual screens together:
 * manualTitles pairs each identifier with a display title, and manualContents expands an
 * identifier into its ordered step pages. The battery methods each turn a nullable level and power
 * source into an icon, a message or a status badge, and message maps each PrinterMessageId to
 * localized text.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities

import android.content.Context

import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus

/**
 * The constructor parameter is only forwarded to the base class, so every use of context below
 * reads the base class's member rather than a field of this class.
 */
class Gen2CPResources(context: Context) : DefaultPrinterResources(context) {
    /**
     * These strings are lookup keys shared by manualTitles and manualContents, not text shown to
     * the user, so a key must match exactly in both methods.
     */
    companion object {
        const val MANUAL_LOADING_INK = "Manual Loading Ink"
        const val MANUAL_LOADING_PAPER = "Manual Loading Paper"
        const val MANUAL_CHECKING_THE_QR_CODE = "Manual Checking the QR Code"
        /**
         * manualContents has no branch for this key, so asking it for this key falls through to
         * the empty array.
         */
        const val MANUAL_WEB_MANUAL = "Manual Web Manual"
    }

    /**
     * Computed getters call getString on every access, so the result follows the current resource
     * configuration instead of a value captured at construction.
     */
    override val seriesName: String get() {
        return context.getString(R.string.gl_Product_Brand_Name)
    }

    override val modelName: String get() {
        return context.getString(R.string.gl_Printer_CP1500)
    }

    /**
     * Returns the same fixed address whatever the context or locale.
     */
    override fun manualUrl(): String {
        return "https://manual.example/P001/"
    }

    /**
     * The array order is the order the titles are listed in, and the first element of each pair is
     * the key that manualContents expects back.
     */
    override fun manualTitles(): Array<Pair<String, String>> {
        return arrayOf(
            Pair(MANUAL_LOADING_INK,
                context.getString(R.string.gl_Manual_CP1500_Ink_Title)),
            Pair(MANUAL_LOADING_PAPER,
                context.getString(R.string.gl_Manual_CP1500_Paper_Title)),
            Pair(MANUAL_CHECKING_THE_QR_CODE,
                context.getString(R.string.gl_Manual_CP1500_RegisterOtherSP_Title)),
            Pair(MANUAL_WEB_MANUAL,
                context.getString(R.string.gl_Manual_Web_Manual))
        )
    }

    /**
     * Each branch returns its pages in display order, and every page repeats the key and the
     * manual title; an unknown key yields an empty array rather than an error. The image and step
     * text are paired inside each ManualContent, so reordering entries moves both together.
     */
    override fun manualContents(id: String): Array<ManualContent> {
        return when (id) {
            MANUAL_LOADING_INK -> arrayOf(
                ManualContent(
                    id,
                    context.getString(R.string.gl_Manual_CP1500_Ink_Title),
                    R.drawable.man_cp2g_ink_01,
                    context.getString(R.string.gl_Manual_CP1500_Ink_Step1)
                ),
                ManualContent(
                    id,
                    context.getString(R.string.gl_Manual_CP1500_Ink_Title),
                    R.drawable.man_cp2g_ink_02,
                    context.getString(R.string.gl_Manual_CP1500_Ink_Step2)
                ),
                ManualContent(
                    id,
                    context.getString(R.string.gl_Manual_CP1500_Ink_Title),
                    R.drawable.man_cp2g_ink_04,
                    context.getString(R.string.gl_Manual_CP1500_Ink_Step3)
                ),
                ManualContent(
                    id,
                    context.getString(R.string.gl_Manual_CP1500_Ink_Title),
                    R.drawable.man_cp2g_ink_05,
                    context.getString(R.string.gl_Manual_CP1500_Ink_Step4)
                ),
                ManualContent(
                    id,
                    context.getString(R.string.gl_Manual_CP1500_Ink_Title),
                    R.drawable.man_cp2g_ink_03,
                    context.getString(R.string.gl_Manual_CP1500_Ink_Step5)
                )
            )

            // Five pages, each pairing one paper drawable with the step text of the same index.
            MANUAL_LOADING_PAPER -> arrayOf(
                ManualContent(
                    id,
                    context.getString(R.string.gl_Manual_CP1500_Paper_Title),
                    R.drawable.man_cp2g_paper_01,
                    context.getString(R.string.gl_Manual_CP1500_Paper_Step1)
                ),
                ManualContent(
                    id,
                    context.getString(R.string.gl_Manual_CP1500_Paper_Title),
                    R.drawable.man_cp2g_paper_02,
                    context.getString(R.string.gl_Manual_CP1500_Paper_Step2)
                ),
                ManualContent(
                    id,
                    context.getString(R.string.gl_Manual_CP1500_Paper_Title),
                    R.drawable.man_cp2g_paper_03,
                    context.getString(R.string.gl_Manual_CP1500_Paper_Step3)
                ),
                ManualContent(
                    id,
                    context.getString(R.string.gl_Manual_CP1500_Paper_Title),
                    R.drawable.man_cp2g_paper_04,
                    context.getString(R.string.gl_Manual_CP1500_Paper_Step4)
                ),
                ManualContent(
                    id,
                    context.getString(R.string.gl_Manual_CP1500_Paper_Title),
                    R.drawable.man_cp2g_paper_05,
                    context.getString(R.string.gl_Manual_CP1500_Paper_Step5)
                )
            )

            // Three pages; man_cp2g_qr_01 here is the same drawable that startGuideContents shows.
            MANUAL_CHECKING_THE_QR_CODE -> arrayOf(
                ManualContent(
                    id,
                    context.getString(R.string.gl_Manual_CP1500_RegisterOtherSP_Title),
                    R.drawable.man_cp2g_qr_02,
                    context.getString(R.string.gl_Manual_CP1500_RegisterOtherSP_Step1)
                ),
                ManualContent(
                    id,
                    context.getString(R.string.gl_Manual_CP1500_RegisterOtherSP_Title),
                    R.drawable.man_cp2g_qr_03,
                    context.getString(R.string.gl_Manual_CP1500_RegisterOtherSP_Step2)
                ),
                ManualContent(
                    id,
                    context.getString(R.string.gl_Manual_CP1500_RegisterOtherSP_Title),
                    R.drawable.man_cp2g_qr_01,
                    context.getString(R.string.gl_Manual_CP1500_RegisterOtherSP_Step3)
                )
            )

            else -> arrayOf()
        }
    }

    /**
     * A single page with index 0; its title string is also what message returns for
     * PrinterMessageId.QuickStart.
     */
    override fun startGuideContents(): Array<StartGuideContent> {
        return arrayOf(
            StartGuideContent(
                0,
                context.getString(R.string.gl_QuickStart_CP1500_QR_Title),
                R.drawable.man_cp2g_qr_01,
                context.getString(R.string.gl_QuickStart_CP1500_QR_Content)
            )
        )
    }

    /**
     * The adapter check runs first, so adapter power overrides any reported level. A null
     * powerInfo is not equal to ADAPTER_POWERED and falls through to the level lookup: for
     * example, powerInfo null with LEVEL3 gives battery_cp_lv_3, while a null or unlisted level
     * gives battery_unknown.
     */
    override fun batteryIconId(
        level: PrinterStatus.BatteryLevel?,
        powerInfo: PrinterStatus.PowerInfo?
    ): Int {
        return if (powerInfo == PrinterStatus.PowerInfo.ADAPTER_POWERED) {
            R.drawable.battery_cp_adapter
        } else {
            when (level) {
                PrinterStatus.BatteryLevel.LEVEL0 -> R.drawable.battery_cp_lv_0
                PrinterStatus.BatteryLevel.LEVEL1 -> R.drawable.battery_cp_lv_1
                PrinterStatus.BatteryLevel.LEVEL2 -> R.drawable.battery_cp_lv_2
                PrinterStatus.BatteryLevel.LEVEL3 -> R.drawable.battery_cp_lv_3
                PrinterStatus.BatteryLevel.LEVEL4 -> R.drawable.battery_cp_lv_4
                else -> R.drawable.battery_unknown
            }
        }
    }

    /**
     * Uses the same decision order as batteryIconId (adapter first, then level, then unknown), so
     * the icon and its message stay consistent only if both methods are changed together.
     */
    override fun batteryMessage(
        level: PrinterStatus.BatteryLevel?,
        powerInfo: PrinterStatus.PowerInfo?
    ): String {
        return context.getString(
            if (powerInfo == PrinterStatus.PowerInfo.ADAPTER_POWERED) {
                R.string.gl_Battery_Adapter
            } else {
                when (level) {
                    PrinterStatus.BatteryLevel.LEVEL0 -> R.string.gl_Battery_CP_Level0
                    PrinterStatus.BatteryLevel.LEVEL1 -> R.string.gl_Battery_CP_Level1
                    PrinterStatus.BatteryLevel.LEVEL2 -> R.string.gl_Battery_CP_Level2
                    PrinterStatus.BatteryLevel.LEVEL3 -> R.string.gl_Battery_CP_Level3
                    PrinterStatus.BatteryLevel.LEVEL4 -> R.string.gl_Battery_CP_Level4
                    else -> R.string.gl_Battery_Unknown
                }
            }
        )
    }

    /**
     * Unlike the other battery methods, this one tests for BATTERY_POWERED, so a null or adapter
     * power source always returns 0. On battery, LEVEL0 and LEVEL1 give error, LEVEL2 gives
     * warning, and any higher or null level gives 0. For example, BATTERY_POWERED with LEVEL1
     * returns error, and with LEVEL3 returns 0. Because 0 is never a valid Android resource ID,
     * callers can test for it to show no badge.
     */
    override fun batteryStatusIconId(
        level: PrinterStatus.BatteryLevel?,
        powerInfo: PrinterStatus.PowerInfo?
    ): Int {
        return if (powerInfo == PrinterStatus.PowerInfo.BATTERY_POWERED) {
            when (level) {
                PrinterStatus.BatteryLevel.LEVEL0,
                PrinterStatus.BatteryLevel.LEVEL1 -> R.drawable.error
                PrinterStatus.BatteryLevel.LEVEL2 -> R.drawable.warning
                else -> 0
            }
        } else {
            0
        }
    }

    /**
     * The when is used as a value with no else branch, so it must cover every PrinterMessageId;
     * adding an id elsewhere will stop this from compiling until a branch is added here.
     */
    override fun message(messageId: PrinterMessageId): String {
        return when (messageId) {
            PrinterMessageId.PrinterNotFound -> context.getString(R.string.ms_Printer_Not_Found_CP2ndG_Android12)
            PrinterMessageId.PrinterPaperEnd -> context.getString(R.string.ms_Printer_Error_Paper_End_CP)
            PrinterMessageId.PrinterPaperAbnormal -> context.getString(R.string.ms_Printer_Error_Paper_Abnormal_CP)
            PrinterMessageId.PrinterQRConnectError -> context.getString(R.string.ms_QR_Connect_Error_CP2ndG_Android12)
            PrinterMessageId.PrinterManualConnectError -> context.getString(R.string.ms_Manual_Connect_Error_Android12)
            // This model returns an empty string for this id, as it also does for ConfirmCPISPrint
            // and ConfirmCPISGroupPrint.
            PrinterMessageId.ConfirmPrinterSetting -> ""
            PrinterMessageId.ConfirmConnectPrinterRegister -> context.getString(R.string.ms_Confirm_Connect_Printer_Regist_CP2ndG)
            PrinterMessageId.ConfirmConnectPrinterRequestWiFiRegister -> context.getString(R.string.ms_Confirm_Connect_Printer_Request_WiFi_Register_CP2ndG)
            PrinterMessageId.QRDescription -> context.getString(R.string.gl_QR_Description_CP2ndG)
            PrinterMessageId.QuickStart -> context.getString(R.string.gl_QuickStart_CP1500_QR_Title)
            PrinterMessageId.ConfirmCPISPrint -> ""
            PrinterMessageId.PrinterRegisterDone -> context.getString(R.string.ms_Printer_Regist_Done_CP2ndG)
            PrinterMessageId.ManualRegisterIdHint -> context.getString(R.string.gl_QR_Manual_Input_ID_PH_CP2ndG)
            PrinterMessageId.ManualRegisterMessage -> context.getString(R.string.gl_QR_Manual_Input_ID_CP2ndG)
            // Joins the shared completion text and the model-specific text with a newline, so the
            // model line always appears second.
            PrinterMessageId.FirmwareTransferCompleted -> {
                context.getString(R.string.ms_Firmup_Transfer_Completed_Description) +
                        "\n" + context.getString(R.string.ms_Firmup_Transfer_Completed_Description_CP2ndG)
            }
            PrinterMessageId.ConfirmCPISGroupPrint -> ""
            // seriesModelName is passed as the format argument for the placeholder in the
            // notification string; it is not declared in this class.
            PrinterMessageId.FirmupExplanation -> {
                context.getString(
                    R.string.gl_Firmup_Latest_Version_Notification,
                    seriesModelName
                )
            }
            // The formatted version line comes first, then a newline, then the fixed confirmation
            // question.
            PrinterMessageId.FirmupConfirm -> {
                context.getString(
                    R.string.ms_Firmup_Latest_Version,
                    seriesModelName
                ) + "\n" +
                        context.getString(R.string.ms_Firmup_Confirm)
            }
        }
    }

    /**
     * Both the full-size and the small icon return the same drawable.
     */
    override val iconId: Int get() {
        return R.drawable.printer_gen2cp_nml
    }

    override val smallIconId: Int get() {
        return R.drawable.printer_gen2cp_nml
    }
}
