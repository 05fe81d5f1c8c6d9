/*
 * Supplies the QX printer's brand and model names, drawables, messages, battery indicators and
 * guide pages by overriding DefaultPrinterResources. Each string is read from the Context passed
 * in at the moment it is asked for, so the text follows the current resource configuration.
 * Print-mode images that this class does not map fall back to the parent. The companion keys tie
 * manualTitles to manualContents: a key returned by the first can be passed to the second to get
 * that topic's step pages. The start guide reuses the manual's images and step texts, grouped into
 * numbered chapters.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities

import android.content.Context
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus

/** QX printer resources */
class Gen1QXResources(context : Context) : DefaultPrinterResources(context) {
    /**
     * These are getters rather than stored values, so each read calls getString again.
     */
    override val seriesName get() = context.getString(R.string.gl_Product_Brand_Name_QX10)
    override val modelName get() = context.getString(R.string.gl_Printer_QX10)
    /**
     * The normal icon and the small icon use the same drawable.
     */
    override val iconId get() = R.drawable.printer_gen1qx_nml
    override val smallIconId get() = R.drawable.printer_gen1qx_nml
    /**
     * For the five modes listed below, paperId is not used. It matters only when a mode falls
     * through to the parent's lookup.
     */
    override fun getPrintModeImage(mode: PrintMode, paperId: PaperId): Int {
        return when(mode){
            PrintMode.template -> R.drawable.print_template_qx_selector
            PrintMode.freeSize -> R.drawable.print_freesize_qx_selector
            PrintMode.photo -> R.drawable.print_photo_qx10_selector
            PrintMode.collage -> R.drawable.print_collage_qx10_selector
            PrintMode.snapshot -> R.drawable.print_shot_qx_selector
            else -> super.getPrintModeImage(mode, paperId)
        }
    }

    /**
     * The when has no else branch, so it must name every PrinterMessageId, and a new ID will not
     * compile until it gets a branch here. Most branches use QX10-specific string resources.
     */
    override fun message(messageId: PrinterMessageId): String {
        return when (messageId) {
            PrinterMessageId.PrinterNotFound ->
                context.getString(R.string.ms_Printer_Not_Found_Android12)
            PrinterMessageId.PrinterQRConnectError ->
                context.getString(R.string.ms_QR_Connect_Error_QX10_Android12)
            PrinterMessageId.PrinterManualConnectError ->
                context.getString(R.string.ms_Manual_Connect_Error_Android12)
            PrinterMessageId.ConfirmConnectPrinterRegister ->
                context.getString(R.string.ms_Confirm_Connect_Printer_Regist_QX10)
            PrinterMessageId.ConfirmConnectPrinterRequestWiFiRegister ->
                context.getString(R.string.ms_Confirm_Connect_Printer_Request_WiFi_Register_QX10)
            PrinterMessageId.QRDescription ->
                context.getString(R.string.gl_QR_Description_QX10)

            // These three IDs return empty text here instead of looking up a string resource.
            PrinterMessageId.ConfirmCPISPrint,
            PrinterMessageId.ConfirmCPISGroupPrint ->
                ""
            PrinterMessageId.ConfirmPrinterSetting ->
                ""
            // seriesModelName comes from the parent class and is filled into the resource's format
            // argument.
            PrinterMessageId.FirmupExplanation ->
                context.getString(R.string.gl_Firmup_Latest_Version_Notification, seriesModelName)
            // The result is two resource strings joined by a newline: the latest-version message,
            // formatted with seriesModelName, comes first and the confirmation prompt second.
            PrinterMessageId.FirmupConfirm ->
                "${context.getString(R.string.ms_Firmup_Latest_Version, seriesModelName)}\n${
                    context.getString(
                        R.string.ms_Firmup_Confirm
                    )
                }"
            // The generic transfer-completed description comes first, followed by a newline and
            // then the QX10-specific addition.
            PrinterMessageId.FirmwareTransferCompleted -> {
                "${context.getString(R.string.ms_Firmup_Transfer_Completed_Description)}\n" +
                    context.getString(R.string.ms_Firmup_Transfer_Completed_Description_QX10)
            }
            PrinterMessageId.QuickStart ->
                context.getString(R.string.gl_QuickStart_QX10_QR_Title)
            PrinterMessageId.PrinterRegisterDone ->
                context.getString(R.string.ms_Printer_Regist_Done_QX10)
            PrinterMessageId.ManualRegisterMessage ->
                context.getString(R.string.ms_QR_Manual_Input_ID_QX10)
            PrinterMessageId.ManualRegisterIdHint ->
                context.getString(R.string.gl_QR_Manual_Input_ID_PH_QX10)
            PrinterMessageId.PrinterPaperEnd ->
                context.getString(R.string.ms_Printer_Error_Paper_End_QX)
            PrinterMessageId.PrinterPaperAbnormal ->
                context.getString(R.string.ms_Printer_Error_Paper_Abnormal_QX)
        }
    }
    /**
     * Power info is checked before level, so VBUS_POWERED shows the charging icon whatever the
     * level is. Any other info value, null included, falls through to the level mapping. For
     * example, info BATTERY_POWERED with LEVEL2 gives battery_qx_lv_2, and a null level gives
     * battery_unknown.
     */
    override fun batteryIconId(level: PrinterStatus.BatteryLevel?, info: PrinterStatus.PowerInfo?): Int {
        return when(info){
            PrinterStatus.PowerInfo.VBUS_POWERED ->
                R.drawable.battery_qx_charging
            else ->
                when(level){
                    PrinterStatus.BatteryLevel.LEVEL0 ->
                        R.drawable.battery_qx_lv_0
                    PrinterStatus.BatteryLevel.LEVEL1 ->
                        R.drawable.battery_qx_lv_1
                    PrinterStatus.BatteryLevel.LEVEL2 ->
                        R.drawable.battery_qx_lv_2
                    PrinterStatus.BatteryLevel.LEVEL3 ->
                        R.drawable.battery_qx_lv_3
                    else ->
                        R.drawable.battery_unknown
                }
        }
    }

    /**
     * An overlay icon is returned only while running on battery: LEVEL0 maps to error and LEVEL1
     * to warning. Every other case, including VBUS power, a null info or a higher level, returns
     * 0. Android never uses 0 as a valid resource ID.
     */
    override fun batteryStatusIconId(level: PrinterStatus.BatteryLevel?, info: PrinterStatus.PowerInfo?): Int {
        return when(info) {
            PrinterStatus.PowerInfo.BATTERY_POWERED ->
                when(level){
                    PrinterStatus.BatteryLevel.LEVEL0 ->
                        R.drawable.error
                    PrinterStatus.BatteryLevel.LEVEL1 ->
                        R.drawable.warning
                    else ->
                        0
                }
            else ->
                0
        }
    }
    /**
     * The branches match batteryIconId, so the text always agrees with the icon. For example,
     * VBUS_POWERED gives the charging text and LEVEL3 on battery gives the QX level-3 text. Only
     * one resource ID is chosen, so getString is called once.
     */
    override fun batteryMessage(level: PrinterStatus.BatteryLevel?, info: PrinterStatus.PowerInfo?): String {
        return context.getString(
            when(info){
                PrinterStatus.PowerInfo.VBUS_POWERED ->
                    R.string.gl_Battery_Charging
                else ->
                    when(level){
                        PrinterStatus.BatteryLevel.LEVEL0 ->
                            R.string.gl_Battery_QX_Level0
                        PrinterStatus.BatteryLevel.LEVEL1 ->
                            R.string.gl_Battery_QX_Level1
                        PrinterStatus.BatteryLevel.LEVEL2 ->
                            R.string.gl_Battery_QX_Level2
                        PrinterStatus.BatteryLevel.LEVEL3 ->
                            R.string.gl_Battery_QX_Level3
                        else ->
                            R.string.gl_Battery_Unknown
                    }
            }
        )
    }

    /**
     * These fixed, unlocalized strings are topic keys, not display text. manualContents compares
     * its argument against them, so renaming one changes which key both methods use.
     */
    companion object{
        const val MANUAL_SET_PAPER     = "Manual Set Paper"
        const val MANUAL_CHANGE_INK    = "Manual Change Ink"
        const val MANUAL_PRINT         = "Manual Print"
        const val MANUAL_CHARGE        = "Manual Charge"
    }

    /**
     * Each pair is a key and its localized title, in the order the topics are listed. Passing the
     * first element of a pair to manualContents returns that topic's pages.
     */
    override fun manualTitles(): Array<Pair<String, String>> {
        val paperTitle = context.getString(R.string.gl_Manual_QX10_Paper_Title)
        val inkTitle = context.getString(R.string.gl_Manual_QX10_Ink_Title)
        val printTitle = context.getString(R.string.gl_Manual_QX10_Print_Title)
        val chargeTitle = context.getString(R.string.gl_Manual_QX10_Charge_Title)
        return arrayOf(
            MANUAL_SET_PAPER to paperTitle,
            MANUAL_CHANGE_INK to inkTitle,
            MANUAL_PRINT to printTitle,
            MANUAL_CHARGE to chargeTitle,
        )
    }

    /**
     * Every page in the result carries the same id and the same topic title, and pages are in step
     * order. The title is read from the same resource that manualTitles uses, so the two methods
     * stay consistent.
     */
    override fun manualContents(id : String): Array<ManualContent> {
        return when(id) {
            // Paper topic: three pages, steps 1 to 3.
            MANUAL_SET_PAPER -> {
                val paperTitle = context.getString(R.string.gl_Manual_QX10_Paper_Title)
                arrayOf(
                    ManualContent(
                        id,
                        paperTitle,
                        R.drawable.man_qx1g_paper_01,
                        context.getString(R.string.gl_Manual_QX10_Paper_Step1),
                    ),
                    ManualContent(
                        id,
                        paperTitle,
                        R.drawable.man_qx1g_paper_02,
                        context.getString(R.string.gl_Manual_QX10_Paper_Step2),
                    ),
                    ManualContent(
                        id,
                        paperTitle,
                        R.drawable.man_qx1g_paper_03,
                        context.getString(R.string.gl_Manual_QX10_Paper_Step3),
                    )
                )
            }

            // Ink topic: four pages. Step 1 uses the "_inserted" image, while the start guide
            // shows the "_unset" image for the same step text.
            MANUAL_CHANGE_INK -> {
                val inkTitle = context.getString(R.string.gl_Manual_QX10_Ink_Title)
                arrayOf(
                    ManualContent(id, inkTitle,
                        R.drawable.man_qx1g_ink_01_inserted, context.getString(R.string.gl_Manual_QX10_Ink_Step1),),
                    ManualContent(id, inkTitle,
                        R.drawable.man_qx1g_ink_02, context.getString(R.string.gl_Manual_QX10_Ink_Step2),),
                    ManualContent(id, inkTitle,
                        R.drawable.man_qx1g_ink_03, context.getString(R.string.gl_Manual_QX10_Ink_Step3),),
                    ManualContent(id, inkTitle,
                        R.drawable.man_qx1g_ink_04, context.getString(R.string.gl_Manual_QX10_Ink_Step4),),
                )
            }

            // Print topic: four pages, steps 1 to 4.
            MANUAL_PRINT -> {
                val printTitle = context.getString(R.string.gl_Manual_QX10_Print_Title)
                arrayOf(
                    ManualContent(id, printTitle, R.drawable.man_qx1g_print_01, context.getString(R.string.gl_Manual_QX10_Print_Step1),),
                    ManualContent(id, printTitle, R.drawable.man_qx1g_print_02, context.getString(R.string.gl_Manual_QX10_Print_Step2),),
                    ManualContent(id, printTitle, R.drawable.man_qx1g_print_03, context.getString(R.string.gl_Manual_QX10_Print_Step3),),
                    ManualContent(id, printTitle, R.drawable.man_qx1g_print_04, context.getString(R.string.gl_Manual_QX10_Print_Step4),),
                )
            }

            // Charge topic: two pages.
            MANUAL_CHARGE -> {
                val chargeTitle = context.getString(R.string.gl_Manual_QX10_Charge_Title)
                arrayOf(
                    ManualContent(id, chargeTitle, R.drawable.man_qx1g_charge_01, context.getString(R.string.gl_Manual_QX10_Charge_Step1),),
                    ManualContent(id, chargeTitle, R.drawable.man_qx1g_charge_02, context.getString(R.string.gl_Manual_QX10_Charge_Step2),),
                )
            }

            else -> {
                // An unrecognized key returns an empty array rather than throwing, so callers must
                // handle having no pages.
                arrayOf()
            }
        }
    }
    /**
     * The guide returns eight pages. chapterIndex runs 1, 2, 2, 2, 3, 3, 3, 4, so pages of the
     * same chapter sit next to each other and share a subject title. Chapter 1 shows the print
     * manual's first image and step text under the power title. Chapter 3 shows ink steps 1, 3 and
     * 4 only. Chapter 4 holds the single QR-connection page.
     */
    override fun startGuideContents(): Array<StartGuideContent> {
        return arrayOf(

            StartGuideContent(
                chapterIndex = 1,
                subject = context.getString(R.string.gl_QuickStart_QX10_Power_Title),
                imageId = R.drawable.man_qx1g_print_01,
                description = context.getString(R.string.gl_Manual_QX10_Print_Step1)
            ),

            StartGuideContent(
                chapterIndex = 2,
                subject = context.getString(R.string.gl_QuickStart_QX10_Paper_Title),
                imageId = R.drawable.man_qx1g_paper_01,
                description = context.getString(R.string.gl_Manual_QX10_Paper_Step1)
            ),

            StartGuideContent(
                chapterIndex = 2,
                subject = context.getString(R.string.gl_QuickStart_QX10_Paper_Title),
                imageId = R.drawable.man_qx1g_paper_02,
                description = context.getString(R.string.gl_Manual_QX10_Paper_Step2)
            ),

            StartGuideContent(
                chapterIndex = 2,
                subject = context.getString(R.string.gl_QuickStart_QX10_Paper_Title),
                imageId = R.drawable.man_qx1g_paper_03,
                description = context.getString(R.string.gl_Manual_QX10_Paper_Step3)
            ),

            StartGuideContent(
                chapterIndex = 3,
                subject = context.getString(R.string.gl_QuickStart_QX10_Ink_Title),
                imageId = R.drawable.man_qx1g_ink_01_unset,
                description = context.getString(R.string.gl_Manual_QX10_Ink_Step1)
            ),

            StartGuideContent(
                chapterIndex = 3,
                subject = context.getString(R.string.gl_QuickStart_QX10_Ink_Title),
                imageId = R.drawable.man_qx1g_ink_03,
                description = context.getString(R.string.gl_Manual_QX10_Ink_Step3)
            ),

            StartGuideContent(
                chapterIndex = 3,
                subject = context.getString(R.string.gl_QuickStart_QX10_Ink_Title),
                imageId = R.drawable.man_qx1g_ink_04,
                description = context.getString(R.string.gl_Manual_QX10_Ink_Step4)
            ),

            StartGuideContent(
                chapterIndex = 4,
                subject = context.getString(R.string.gl_QuickStart_QX10_QR_Title),
                imageId = R.drawable.man_qx1g_qr_01,
                description = context.getString(R.string.gl_QuickStart_QX10_QR_Step1)
            )
        )
    }
}
