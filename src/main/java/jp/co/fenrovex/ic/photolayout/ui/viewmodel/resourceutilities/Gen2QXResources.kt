/*
 * Supplies the resources for one printer model by overriding DefaultPrinterResources: drawable
 * ids, localized strings, manual pages, quick-start pages and battery indicators. Localized text
 * is read from the Context on each call, so nothing is cached between calls. manualTitles hands
 * out string keys equal to the companion constants, and manualContents switches on those same
 * constants to build the step pages for a key. getPrintModeImage falls back to the superclass for
 * modes it does not handle. message and the battery methods resolve every case themselves, ending
 * in an empty string, a generic unknown image or text, or 0.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities

import android.content.Context

import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus

class Gen2QXResources(context: Context) : DefaultPrinterResources(context) {
    /**
     * The keys are matched by string equality in manualContents, so a key taken from manualTitles
     * must be passed back unchanged; they are plain text and are not localized.
     */
    companion object {
        const val MANUAL_SET_PAPER      : String = "Manual Set Paper"
        const val MANUAL_CHANGE_INK     : String = "Manual Change Ink"
        const val MANUAL_PRINT          : String = "Manual Print"
        const val MANUAL_CHARGE         : String = "Manual Charge"
        /**
         * Listed by manualTitles but has no branch in manualContents, so this key yields an empty
         * array there.
         */
        const val MANUAL_WEB_MANUAL     : String = "Manual Web Manual"
    }

    /**
     * iconId and smallIconId both return the same drawable.
     */
    override val iconId: Int get() {
        return R.drawable.printer_gen2qx_nml
    }

    override val smallIconId: Int get() {
        return R.drawable.printer_gen2qx_nml
    }

    /**
     * A computed getter, so the string is read from the context again on every access rather than
     * stored.
     */
    override val modelName: String get() {
        return context.getString(R.string.gl_Printer_QX2ndG)
    }

    override val seriesName: String get() {
        return context.getString(R.string.gl_Product_Brand_Name)
    }

    /**
     * Builds five (key, localized title) pairs in a fixed display order. Titles are looked up on
     * each call, while the first element of each pair is always one of the constant keys.
     */
    override fun manualTitles(): Array<Pair<String, String>> {
        val paperTitle: String = context.getString(R.string.gl_Manual_QX10_Paper_Title)
        val inkTitle: String = context.getString(R.string.gl_Manual_QX10_Ink_Title)
        val printTitle: String = context.getString(R.string.gl_Manual_QX10_Print_Title)
        val chargeTitle: String = context.getString(R.string.gl_Manual_QX10_Charge_Title)
        val webMenualTitle: String = context.getString(R.string.gl_Manual_Web_Manual)

        return arrayOf<Pair<String, String>>(
            Pair(MANUAL_SET_PAPER, paperTitle),
            Pair(MANUAL_CHANGE_INK, inkTitle),
            Pair(MANUAL_PRINT, printTitle),
            Pair(MANUAL_CHARGE, chargeTitle),
            Pair(MANUAL_WEB_MANUAL, webMenualTitle)
        )
    }

    /**
     * Maps a key from manualTitles to its ordered step pages. Every page carries the given id and
     * repeats the section title, and only the image and step text change. Example: MANUAL_CHARGE
     * yields two pages, charge_01 with Charge_Step1 and charge_02 with Charge_Step2.
     */
    override fun manualContents(id: String): Array<ManualContent> {
        when (id) {
            // The first three paper pages use the gen2QX step strings numbered 0 to 2, and the
            // fourth page uses the QX10 Step3 string.
            MANUAL_SET_PAPER -> {
                return arrayOf(
                    ManualContent(
                        id,
                        context.getString(R.string.gl_Manual_QX10_Paper_Title),
                        R.drawable.man_qx2g_paper_01,
                        context.getString(R.string.gl_Manual_gen2QX_Paper_Step0)
                    ),
                    ManualContent(
                        id,
                        context.getString(R.string.gl_Manual_QX10_Paper_Title),
                        R.drawable.man_qx2g_paper_02,
                        context.getString(R.string.gl_Manual_gen2QX_Paper_Step1)
                    ),
                    ManualContent(
                        id,
                        context.getString(R.string.gl_Manual_QX10_Paper_Title),
                        R.drawable.man_qx2g_paper_03,
                        context.getString(R.string.gl_Manual_gen2QX_Paper_Step2)
                    ),
                    ManualContent(

                        id,
                        context.getString(R.string.gl_Manual_QX10_Paper_Title),
                        R.drawable.man_qx2g_paper_04,
                        context.getString(R.string.gl_Manual_QX10_Paper_Step3)
                    )
                )
            }
            MANUAL_CHANGE_INK -> {
                return arrayOf(
                    ManualContent(
                        id,
                        context.getString(R.string.gl_Manual_QX10_Ink_Title),
                        R.drawable.man_qx2g_ink_01_inserted,
                        context.getString(R.string.gl_Manual_QX10_Ink_Step1)
                    ),
                    ManualContent(
                        id,
                        context.getString(R.string.gl_Manual_QX10_Ink_Title),
                        R.drawable.man_qx2g_ink_02,
                        context.getString(R.string.gl_Manual_QX10_Ink_Step2)
                    ),
                    ManualContent(
                        id,
                        context.getString(R.string.gl_Manual_QX10_Ink_Title),
                        R.drawable.man_qx2g_ink_03,
                        context.getString(R.string.gl_Manual_QX10_Ink_Step3)
                    ),
                    ManualContent(
                        id,
                        context.getString(R.string.gl_Manual_QX10_Ink_Title),
                        R.drawable.man_qx2g_ink_04,
                        context.getString(R.string.gl_Manual_QX10_Ink_Step4)
                    )
                )
            }
            MANUAL_PRINT -> {
                return arrayOf(
                    ManualContent(
                        id,
                        context.getString(R.string.gl_Manual_QX10_Print_Title),
                        R.drawable.man_qx2g_print_01,
                        context.getString(R.string.gl_Manual_QX10_Print_Step1)
                    ),
                    ManualContent(

                        id,
                        context.getString(R.string.gl_Manual_QX10_Print_Title),
                        R.drawable.man_qx2g_print_02,

                        context.getString(R.string.gl_Manual_QX10_Print_Step2)
                    ),
                    ManualContent(
                        id,
                        context.getString(R.string.gl_Manual_QX10_Print_Title),
                        R.drawable.man_qx2g_print_03,
                        context.getString(R.string.gl_Manual_QX10_Print_Step3)
                    ),
                    ManualContent(
                        id,
                        context.getString(R.string.gl_Manual_QX10_Print_Title),
                        R.drawable.man_qx2g_print_04,
                        context.getString(R.string.gl_Manual_QX10_Print_Step4)
                    )
                )
            }
            MANUAL_CHARGE -> {
                return arrayOf(
                    ManualContent(
                        id,
                        context.getString(R.string.gl_Manual_QX10_Charge_Title),
                        R.drawable.man_qx2g_charge_01,

                        context.getString(R.string.gl_Manual_QX10_Charge_Step1)
                    ),
                    ManualContent(
                        id,
                        context.getString(R.string.gl_Manual_QX10_Charge_Title),
                        R.drawable.man_qx2g_charge_02,
                        context.getString(R.string.gl_Manual_QX10_Charge_Step2)
                    )
                )
            }
        }

        // Reached for MANUAL_WEB_MANUAL and for any unknown id, so the caller gets an empty array
        // instead of an exception.
        return emptyArray()
    }

    /**
     * Returns a fixed string that depends on neither the Context nor the locale.
     */
    override fun manualUrl() : String {
        return  "https://manual.example/P002/"
    }

    /**
     * paperId is not used for the five modes handled here; it is only forwarded to the superclass
     * for the other modes.
     */
    override fun getPrintModeImage(mode: PrintMode, paperId: PaperId): Int {
        when (mode) {
            PrintMode.photo -> {
                return R.drawable.print_photo_gen2qx_selector
            }
            PrintMode.collage -> {
                return R.drawable.print_collage_gen2qx_selector
            }
            PrintMode.freeSize -> {
                return R.drawable.print_freesize_qx_selector
            }
            PrintMode.template -> {
                return R.drawable.print_template_qx_selector
            }
            PrintMode.snapshot -> {
                return R.drawable.print_shot_qx_selector
            }
            else -> {}
        }
        // Any mode not matched above goes to the superclass with the same mode and paperId.
        return super.getPrintModeImage(mode, paperId)
    }

    /**
     * Resolves every id locally and never calls the superclass. An id with no branch below ends at
     * the final empty-string return.
     */
    override fun message(messageId: PrinterMessageId): String {
        when (messageId) {
            // These three confirmation ids explicitly return an empty string, which is the same
            // result as an id with no branch.
            PrinterMessageId.ConfirmCPISPrint      -> {
                return ""
            }

            PrinterMessageId.ConfirmCPISGroupPrint -> {
                return ""
            }

            PrinterMessageId.ConfirmPrinterSetting -> {
                return ""
            }

            PrinterMessageId.PrinterNotFound -> {
                return context.getString(R.string.ms_Printer_Not_Found_Android12)
            }

            PrinterMessageId.ConfirmConnectPrinterRegister -> {
                return context.getString(R.string.ms_Confirm_Connect_Printer_Regist_QX10)
            }

            PrinterMessageId.ConfirmConnectPrinterRequestWiFiRegister -> {
                return context.getString(R.string.ms_Confirm_Connect_Printer_Request_WiFi_Register_QX10)
            }

            PrinterMessageId.PrinterPaperEnd -> {
                return context.getString(R.string.ms_Printer_Error_Paper_End_QX)
            }

            PrinterMessageId.PrinterPaperAbnormal -> {
                return context.getString(R.string.ms_Printer_Error_Paper_Abnormal_QX)
            }

            PrinterMessageId.PrinterRegisterDone -> {
                return context.getString(R.string.ms_Printer_Regist_Done_QX10)
            }

            PrinterMessageId.PrinterQRConnectError -> {
                return context.getString(R.string.ms_QR_Connect_Error_QX10_Android12)
            }

            PrinterMessageId.PrinterManualConnectError -> {
                return context.getString(R.string.ms_Manual_Connect_Error_Android12)
            }

            PrinterMessageId.QRDescription -> {
                return context.getString(R.string.gl_QR_Description_QX10)
            }

            PrinterMessageId.QuickStart -> {
                return context.getString(R.string.gl_QuickStart_QX10_QR_Title)
            }

            PrinterMessageId.ManualRegisterMessage -> {
                return context.getString(R.string.ms_QR_Manual_Input_ID_QX10)
            }

            PrinterMessageId.ManualRegisterIdHint -> {
                return context.getString(R.string.gl_QR_Manual_Input_ID_PH_QX10)
            }

            PrinterMessageId.FirmupConfirm -> {
                // The first string is formatted with seriesModelName and then joined to the
                // confirmation text by a newline, so the result always has two lines.
                return context.getString(R.string.ms_Firmup_Latest_Version, this.seriesModelName)+"\n"+
                        context.getString(R.string.ms_Firmup_Confirm)
            }

            // Joins two resource strings with a newline, and neither string takes format
            // arguments.
            PrinterMessageId.FirmwareTransferCompleted -> {
                return context.getString(R.string.ms_Firmup_Transfer_Completed_Description) + "\n" + context.getString(R.string.ms_Firmup_Transfer_Completed_Description_gen2QX)
            }

            PrinterMessageId.FirmupExplanation -> {
                return context.getString(R.string.gl_Firmup_Latest_Version_Notification, this.seriesModelName)
            }
        }
        // Reached by any PrinterMessageId that has no branch above.
        return ""
    }

    /**
     * Returns nine pages in one flat array. The leading number groups consecutive pages under a
     * quick-start title: 1 is power (one page), 2 is paper (four), 3 is ink (three) and 4 is QR
     * (one). Most images and step texts are shared with manualContents, so editing one of those
     * strings changes both. The ink group uses the ink_01_removed image and the Step1, Step3 and
     * Step4 texts.
     */
    override fun startGuideContents(): Array<StartGuideContent> {
        return arrayOf(
            StartGuideContent(
                1, context.getString(R.string.gl_QuickStart_QX10_Power_Title),
                R.drawable.man_qx2g_print_01, context.getString(R.string.gl_Manual_QX10_Print_Step1)
            ),
            // Title 2
            StartGuideContent(
                2, context.getString(R.string.gl_QuickStart_QX10_Paper_Title),
                R.drawable.man_qx2g_paper_01, context.getString(R.string.gl_Manual_gen2QX_Paper_Step0)
            ),
            StartGuideContent(
                2, context.getString(R.string.gl_QuickStart_QX10_Paper_Title),
                R.drawable.man_qx2g_paper_02, context.getString(R.string.gl_Manual_gen2QX_Paper_Step1)
            ),
            StartGuideContent(
                2, context.getString(R.string.gl_QuickStart_QX10_Paper_Title),
                R.drawable.man_qx2g_paper_03, context.getString(R.string.gl_Manual_gen2QX_Paper_Step2)
            ),
            StartGuideContent(
                2, context.getString(R.string.gl_QuickStart_QX10_Paper_Title),
                R.drawable.man_qx2g_paper_04, context.getString(R.string.gl_Manual_QX10_Paper_Step3)
            ),
            // Title 3
            StartGuideContent(
                3, context.getString(R.string.gl_QuickStart_QX10_Ink_Title),
                R.drawable.man_qx2g_ink_01_removed, context.getString(R.string.gl_Manual_QX10_Ink_Step1)
            ),
            StartGuideContent(
                3, context.getString(R.string.gl_QuickStart_QX10_Ink_Title),
                R.drawable.man_qx2g_ink_03, context.getString(R.string.gl_Manual_QX10_Ink_Step3)
            ),
            StartGuideContent(
                3, context.getString(R.string.gl_QuickStart_QX10_Ink_Title),
                R.drawable.man_qx2g_ink_04, context.getString(R.string.gl_Manual_QX10_Ink_Step4)
            ),
            // Title 4
            StartGuideContent(
                4, context.getString(R.string.gl_QuickStart_QX10_QR_Title),
                R.drawable.man_qx2g_qr_01, context.getString(R.string.gl_QuickStart_QX10_QR_Step1)
            )
        )
    }

    /**
     * External power takes precedence over level: with VBUS_POWERED the charging icon is returned
     * even at LEVEL0. Otherwise LEVEL0 to LEVEL3 each get their own icon, while LEVEL4, NONE,
     * UNKNOWN and a null level all get battery_unknown.
     */
    override fun batteryIconId(level: PrinterStatus.BatteryLevel?, info: PrinterStatus.PowerInfo?) : Int {
        if (info == PrinterStatus.PowerInfo.VBUS_POWERED) {
            return R.drawable.battery_qx_charging
        }
        // level is nullable, so a null value matches no enum branch and reaches else.
        when (level) {
            PrinterStatus.BatteryLevel.LEVEL0 -> {
                return R.drawable.battery_qx_lv_0
            }
            PrinterStatus.BatteryLevel.LEVEL1 -> {
                return R.drawable.battery_qx_lv_1
            }
            PrinterStatus.BatteryLevel.LEVEL2 -> {
                return R.drawable.battery_qx_lv_2
            }
            PrinterStatus.BatteryLevel.LEVEL3 -> {
                return R.drawable.battery_qx_lv_3
            }
            PrinterStatus.BatteryLevel.LEVEL4 -> {
                return R.drawable.battery_unknown
            }
            PrinterStatus.BatteryLevel.NONE -> {
                return R.drawable.battery_unknown
            }
            PrinterStatus.BatteryLevel.UNKNOWN -> {
                return R.drawable.battery_unknown
            }
            else -> {
                return R.drawable.battery_unknown
            }
        }
    }

    /**
     * Uses the same precedence as batteryIconId: VBUS_POWERED gives the charging text whatever the
     * level. LEVEL0 to LEVEL3 get their own text, and every other value, including null, gets the
     * unknown text.
     */
    override fun batteryMessage(level: PrinterStatus.BatteryLevel?, info: PrinterStatus.PowerInfo?): String {
        if (info == PrinterStatus.PowerInfo.VBUS_POWERED) {
            return context.getString(R.string.gl_Battery_Charging)
        }
        when (level) {
            PrinterStatus.BatteryLevel.LEVEL0 -> {
                return context.getString(R.string.gl_Battery_QX_Level0)
            }
            PrinterStatus.BatteryLevel.LEVEL1 -> {
                return context.getString(R.string.gl_Battery_QX_Level1)
            }
            PrinterStatus.BatteryLevel.LEVEL2 -> {
                return context.getString(R.string.gl_Battery_QX_Level2)
            }
            PrinterStatus.BatteryLevel.LEVEL3 -> {
                return context.getString(R.string.gl_Battery_QX_Level3)
            }
            else -> {
                return context.getString(R.string.gl_Battery_Unknown)
            }
        }
    }

    /**
     * Only a battery-powered printer at LEVEL0 (error) or LEVEL1 (warning) gets a status icon. Any
     * other level, a null level, VBUS_POWERED or a null info returns 0. Example: BATTERY_POWERED
     * with LEVEL2 returns 0.
     */
    override fun batteryStatusIconId(level: PrinterStatus.BatteryLevel?, info: PrinterStatus.PowerInfo?) : Int {
        if (info == PrinterStatus.PowerInfo.BATTERY_POWERED) {
            when (level) {
                PrinterStatus.BatteryLevel.LEVEL0 -> {
                    return R.drawable.error
                }
                PrinterStatus.BatteryLevel.LEVEL1 -> {
                    return R.drawable.warning
                }
                else -> {}
            }
        }
        return 0
    }
}
