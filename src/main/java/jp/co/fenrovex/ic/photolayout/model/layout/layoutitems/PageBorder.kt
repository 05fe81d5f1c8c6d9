/*
 * Lists the page border styles with the string values that toEnum matches exactly. The computed
 * default reads the saved printer ID from preferences. It returns Borderless when that printer
 * supports borderless printing. Otherwise it returns Narrow when the printer's supported borders
 * include it, and Normal when they do not. With no application context it falls back to Normal.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.layout.serialization.LayoutJsonReader
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterSupportInfo
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication

enum class PageBorder(
    val value: String
) {
    Borderless("borderless"),
    Narrow("narrow"),
    Normal("normal"),
    Wide("wide"),
    Rounded("rounded"),
    BorderlessExactly("borderlessExactly");

    companion object {
        fun toEnum(pageBorderString: String): PageBorder? {
            return entries.find { it.value == pageBorderString }
        }

        /**
         * Computed on every access, so a change to the saved printer changes the result without
         * any reset.
         */
        val default: PageBorder
            get() {
                SPLApplication.applicationContext()?.let { appContext ->
                    val userPref = Preferences.getInstance(appContext)
                    val strPrinterID = userPref.loadString(
                        PreferenceKeys.PRINTER_ID)
                    val printerID = PrinterId.toEnum(strPrinterID)
                    var borderType: PageBorder? = null
                    if(PrinterSupportInfo.getInstance().isBorderlessSupported(printerID)){
                        borderType = Borderless
                    } else {

                        borderType = getDefaultBordered(printerID)

                    }
                    if(borderType != null){
                        return borderType
                    }
                }
                return Normal
            }

        /**
         * For a supported list of Normal and Wide this returns Normal; for Narrow and Normal it
         * returns Narrow.
         */
        fun getDefaultBordered(printerId: PrinterId): PageBorder {
            val supportedPageBorder = LayoutJsonReader.getInstance().getSupportedPageBorder(printerId)
            return if (supportedPageBorder.contains(Narrow)) Narrow else Normal
        }
    }
}
