/*
 * Chooses the PrinterResources class for each printer model, either for a given id or for
 * PrinterService's current selection, and returns null for unknown.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities

import android.content.Context
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService

object PrinterResourcesFactory {

    fun create(context: Context) : PrinterResources? {
        return create(PrinterService.shared.selectedPrinter, context)
    }

    fun create(id : PrinterId, context: Context) : PrinterResources? {
        return when(id) {
            PrinterId.gen1CP -> Gen1CPResources(context)
            PrinterId.gen2CP -> Gen2CPResources(context)
            PrinterId.gen1QX -> Gen1QXResources(context)
            PrinterId.gen2QX -> Gen2QXResources(context)
            PrinterId.unknown -> null
        }
    }

    /**
     * Built anew on each read; lists the four known models, gen2 CP first, and leaves out unknown.
     */
    val printers : List<PrinterId>
        get() = listOf(PrinterId.gen2CP, PrinterId.gen2QX, PrinterId.gen1QX, PrinterId.gen1CP)
}
