package jp.co.fenrovex.ic.photolayout.model.printer

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import jp.co.fenrovex.ic.photolayout.extensions.getJSONFrom
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.layout.Decoration
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication

/**
 * A class that provides information about which features are compatible with each model of printer.
 */
class PrinterSupportInfo private constructor() {

    /**
     * Support information for each printer model.
     */
    private var printerSupportList: List<SupportInfo> = listOf()

    // Read String from Assets inside.
    init {
        // When the context, its assets or the JSON text is null, this block is skipped and the
        // list stays empty, so every getter below returns its fallback: 0, 0f, false, an empty
        // list or UNSUPPORTED.
        val context = SPLApplication.applicationContext()
        context?.assets?.getJSONFrom("printer_support.json")?.let {

            // JSON -> Deserialization.
            val builder = GsonBuilder()

            // Register a deserializer that builds Wpa3Support from its JSON value.
            builder.registerTypeAdapter(Wpa3Support::class.java, Wpa3SupportDeserializer())

            // Perform JSON parsing and obtain information.
            printerSupportList = builder.create().fromJson(
                JsonParser.parseString(it).asJsonObject.getAsJsonArray("printer_support_info"),
                object : TypeToken<List<SupportInfo>>() {}.type
            )
        }
    }

    // Get printer information.
    private fun getInfo(printer: PrinterId): SupportInfo? {
        // Only the first entry with a matching printer ID is used; later duplicates in the JSON
        // are ignored.
        return printerSupportList.firstOrNull {
            it.printerId == printer
        }
    }

    // Get paper information.
    private fun getPaperInfo(printer: PrinterId, paper: PaperId): SupportPaper? {
        // Papers are searched only within the matched printer, so an unlisted printer yields null
        // even if the paper appears under another printer.
        return getInfo(printer)?.supportPapers?.firstOrNull {
            it.paperId == paper
        }
    }

    // Get print mode information.
    private fun getPrintModeInfo(
        printer: PrinterId, paper: PaperId, printMode: PrintMode
    ): SupportPrintMode? {
        // Null when the printer, the paper or the mode is unlisted; each public getter maps that
        // to its own fallback.
        return getPaperInfo(printer, paper)?.supportPrintModes?.firstOrNull {
            it.printMode == printMode
        }
    }

    /**
     * Get the maximum number of print history items.
     * @param printer Printer ID.
     * @param paper Paper ID.
     * @return The maximum number of print history items.
     */
    fun getMaxHistoryCount(printer: PrinterId, paper: PaperId): Int {
        return getPaperInfo(printer, paper)?.maxHistoryCount ?: 0
    }

    /**
     * Get the maximum number of printable paper at one time.
     * @param printer Printer ID.
     * @param paper Paper ID.
     * @param printMode Printing mode.
     * @return maximum number of printable paper at one time.
     */
    fun getMaxPrintablePaperCount(printer: PrinterId, paper: PaperId, printMode: PrintMode): Int {

        // Priority is print count for specific print modes.
        val modeCount = getPrintModeInfo(printer, paper, printMode)?.maxPrintCount
        // A missing mode entry, or a mode count of zero or below, falls back to the printer-wide
        // count. Example: mode count 0 with printer count 3 returns 3; mode count 2 returns 2.
        if (modeCount != null && modeCount > 0) {
            return modeCount
        }

        // Default.
        return getInfo(printer)?.maxPrintCount ?: 0
    }

    /**
     * Get the maximum number of image selectable.
     * @param printer Printer ID.
     * @param paper Paper ID.
     * @param printMode Printing mode.
     * @return Maximum number of image selectable.
     */
    fun getMaxSelectableImageCount(printer: PrinterId, paper: PaperId, printMode: PrintMode): Int {
        // Unlike the paper count, this has no printer-wide fallback, so a missing mode gives 0.
        return getPrintModeInfo(printer, paper, printMode)?.maxSelectableImageCount ?: 0
    }

    /**
     * Get how many pixels per millimeter.
     * @param printer Printer ID.
     * @return Pixel per millimeter.
     */
    fun getPixelPerMm(printer: PrinterId): Float {
        // Same lookup as getInfo; 0f when the printer is not listed.
        return printerSupportList.firstOrNull {
            it.printerId == printer
        }?.pixelPerMm ?: 0f
    }

    /**
     * Whether or not it supports printing without border.
     * @param printer Printer ID.
     * @return If has borderless.
     */
    fun isBorderlessSupported(printer: PrinterId): Boolean {
        return getInfo(printer)?.borderless ?: false
    }

    /**
     * Get the decoration type that can use.
     * @param printer Printer ID.
     * @param paper Paper ID.
     * @param printMode Printing mode.
     * @return Decoration type list. If not specified, it is empty.
     */
    fun getSupportedDecorations(
        printer: PrinterId, paper: PaperId, printMode: PrintMode
    ): List<Decoration> {
        return getPrintModeInfo(printer, paper, printMode)?.decorations ?: listOf()
    }

    /**
     * Get supported paper ID list and print size type list.
     * @param printer Printer ID.
     * @return Supported paper ID - print size type pair list, empty if none.
     */
    fun getSupportedPapers(printer: PrinterId): List<Pair<PaperId, PrintImageSize>> {
        return getInfo(printer)?.supportPapers?.map {
            Pair(it.paperId, it.printImageSize)
        } ?: listOf()
    }

    /**
     * Get supported print mode list.
     * @param printer Printer ID.
     * @param paper Paper ID.
     * @return Supported print mode list, empty if none.
     */
    fun getSupportedPrintModes(
        printer: PrinterId, paper: PaperId
    ): List<PrintMode> {
        // Entries without a print mode are dropped instead of being returned as null.
        return getPaperInfo(printer, paper)?.supportPrintModes?.mapNotNull { it.printMode } ?: listOf()
    }

    /**
     * WPA3 support information.
     * @param printer Printer ID.
     * @return WPA3 support information. Unsupported (UNSUPPORTED) if none.
     */
    fun getWpa3SupportInfo(printer: PrinterId): Wpa3Support {
        return getInfo(printer)?.wpa3Support ?: Wpa3Support.UNSUPPORTED
    }

    /**
     * The JSON is parsed when the first instance is built; once shared is set, every call returns
     * that same instance.
     */
    companion object {

        /**
         * Shared instance.
         */
        @Volatile
        private var shared: PrinterSupportInfo? = null

        /**
         * Get shared instance.
         */
        fun getInstance(): PrinterSupportInfo {

            // Return it as it is if it already exists.
            return shared ?: synchronized(this) {

                // If it does not exist, create a new one and return it.
                shared ?: PrinterSupportInfo().also { shared = it }
            }
        }
    }
}
