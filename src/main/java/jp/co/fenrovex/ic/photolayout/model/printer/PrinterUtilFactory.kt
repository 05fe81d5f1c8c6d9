package jp.co.fenrovex.ic.photolayout.model.printer

import jp.co.fenrovex.ic.photolayout.model.printer.internal.utility.DefaultPrinterUtil
import jp.co.fenrovex.ic.photolayout.model.printer.internal.utility.Gen1CPUtil
import jp.co.fenrovex.ic.photolayout.model.printer.internal.utility.Gen1QXUtil
import jp.co.fenrovex.ic.photolayout.model.printer.internal.utility.Gen2CPUtil
import jp.co.fenrovex.ic.photolayout.model.printer.internal.utility.Gen2QXUtil

/**
 *  A factory that creates a printer utility class.
 */
object PrinterUtilFactory {

    /**
     * Create a printer utility.
     * @return Printer utility.
     */
    fun create() = create(PrinterService.shared.selectedPrinter)

    /**
     * Create a printer utility.
     * @param printerId Printer ID.
     * @return Printer utility.
     */
    fun create(printerId: PrinterId): PrinterUtil {
        // No else branch, so this when must cover every PrinterId; a new ID will not compile until
        // it gets a branch here.
        return when (printerId) {
            PrinterId.gen1CP -> Gen1CPUtil.create()
            PrinterId.gen2CP -> Gen2CPUtil.create()
            PrinterId.gen1QX -> Gen1QXUtil.create()
            PrinterId.gen2QX -> Gen2QXUtil.create()
            // An unknown ID still gets a utility instead of an error.
            PrinterId.unknown -> DefaultPrinterUtil.create()
        }
    }
}
