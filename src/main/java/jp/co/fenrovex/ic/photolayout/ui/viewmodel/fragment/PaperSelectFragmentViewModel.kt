/*
 * Backs a paper-selection screen. On creation it loads the saved paper id from preferences, then
 * builds one view-data item for each paper the printer supports and marks the item matching the
 * saved id as selected. selectPaper changes only the in-memory choice, and apply writes that
 * choice back to preferences. apply does nothing while no paper is chosen, which canApply reports.
 * selectPaper leaves the items' isSelected flags unchanged.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application

import androidx.databinding.ObservableField

import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterOperation
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PaperResourcesFactory

class PaperSelectFragmentViewModel(app: Application) : BaseViewModel(app) {
    private val context = getApplication<Application>()
    private var currentPaperId: PaperId? = null

    /**
     * Built once in init, so a later selectPrinter call does not rebuild this list.
     */
    val paperItemViewDataList: List<PaperItemViewData>

    init {
        val savedPaperIdString = Preferences.getInstance(context).loadString(PreferenceKeys.PAPER_ID)
        // Must be set before getPaperList runs, because each item's isSelected compares against
        // this value.
        currentPaperId = PaperId.toEnum(savedPaperIdString)
        this.paperItemViewDataList = getPaperList()
    }

    fun apply () {
        // Does nothing while currentPaperId is null, so no preference is written until a paper id
        // exists.
        currentPaperId?.also {
            Preferences.getInstance(context)
                .save(PreferenceKeys.PAPER_ID,
                      it.value
                )
        }
    }

    val canApply: Boolean get() {
        return (currentPaperId != null)
    }

    fun selectPaper(paperId: PaperId) {
        currentPaperId = paperId
    }

    fun selectPrinter(printerId: PrinterId) {

        PrinterService.shared.apply {

            // プリンタを選択します

            selectPrinter(printerId)
        }
    }

    fun shouldBackToPrinterInfo(): Boolean {
        return PrinterService.shared.isSupportedOperation(PrinterOperation.REFRESH)
    }

    // プリンタがサポートする用紙リストを返します
    private fun getPaperList(): List<PaperItemViewData> {

        // select paper from paper supported by printer
        val list = PrinterService.shared.supportedPapers
        // Each supportedPapers entry is a pair, and only its first element, the paper id, is used.
        return list.map {
            val paperId = it.first
            val iconId = PaperResourcesFactory.create(paperId, context)
            PaperItemViewData(
                paperId,
                iconId.name,
                iconId.productName,
                iconId.iconId,
                ObservableField<Boolean>(currentPaperId == paperId)
            )
        }
    }

    /**
     * Every field has a default, so an item can be built without arguments. isSelected is an
     * ObservableField, so bound views follow changes to it.
     */
    class PaperItemViewData(
        val paperId: PaperId = PaperId.cpPostcard,
        val paperName: String = "",
        val paperProductName: String = "",
        val paperImage: Int = 0,
        val isSelected: ObservableField<Boolean> = ObservableField<Boolean>(false)
    )

}
