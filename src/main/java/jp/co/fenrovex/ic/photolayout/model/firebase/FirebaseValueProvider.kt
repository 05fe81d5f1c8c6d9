/*
 * Turns the selected printer, the saved paper ID and the saved print mode into their analytics
 * value strings. Each getter reads the current state on every access and caches nothing. A missing
 * application context, an unmatched paper ID or an absent analytics value gives an empty string,
 * so callers can log the result directly.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication

object FirebaseValueProvider {

    // Each getter returns an empty string when no analytics value is available.
    val printerName: String
        get() {
            val firebasePrinter = FirebaseExtensionKt.getFirebaseValue(PrinterService.shared.selectedPrinter)
            return firebasePrinter?.value ?: ""
        }

    val paperName: String
        get() {
            val context = SPLApplication.applicationContext() ?: return ""
            // The saved string goes through PaperId.toEnum, whose nullable result makes an unknown
            // or missing ID end as an empty string.
            val paperId = PaperId.toEnum(Preferences.getInstance(context).loadString(PreferenceKeys.PAPER_ID))
            val firebasePaper = paperId?.let { FirebaseExtensionKt.getFirebaseValue(it) }
            return firebasePaper?.value ?: ""
        }

    val printModeName: String
        get() {
            val context = SPLApplication.applicationContext()
            // Unlike paperName, a missing context does not return early here; a null printMode
            // flows through and gives the empty string.
            val printMode = if (context != null) Preferences.getInstance(context).printMode else null
            val mode = printMode?.let { FirebaseExtensionKt.getFirebaseValue(it) }
            return mode?.value ?: ""
        }
}
