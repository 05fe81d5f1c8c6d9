/*
 * Gives the gen1 compact printer its names from string resources and one drawable for both icon
 * sizes. It inherits the empty battery, manual and guide defaults from DefaultPrinterResources.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities

import android.content.Context

import jp.co.fenrovex.ic.photolayout.R

// Compact Printer gen1用リソース提供クラス
class Gen1CPResources(context: Context): DefaultPrinterResources(context) {

    override val modelName: String
        get() = context.getString(R.string.gl_Printer_CP)

    /**
     * Reads a separate description string instead of the base fallback to modelName.
     */
    override val modelNameShort: String
        get() = context.getString(R.string.gl_Printer_CP_Description)

    override val seriesName: String
        get() = context.getString(R.string.gl_Product_Brand_Name)

    override val iconId: Int
        get() = R.drawable.printer_gen1cp_nml

    override val smallIconId: Int
        get() = R.drawable.printer_gen1cp_nml

    /**
     * Only three confirmation messages have text for this model. Every other id goes to the base
     * method, which returns an empty string.
     */
    override fun message(messageId: PrinterMessageId): String {
        return when (messageId) {
            PrinterMessageId.ConfirmPrinterSetting -> context.getString(R.string.ms_Confirm_Printer_Setting)
            PrinterMessageId.ConfirmCPISPrint -> context.getString(R.string.ms_Confirm_Borderless_Print_Setting)
            PrinterMessageId.ConfirmCPISGroupPrint -> context.getString(R.string.ms_Confirm_Borderless_Image_Optimiser_Off)
            else -> super.message(messageId)
        }
    }
}
