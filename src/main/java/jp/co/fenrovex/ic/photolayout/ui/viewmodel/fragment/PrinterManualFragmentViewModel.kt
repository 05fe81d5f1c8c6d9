package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.ManualContent
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PrinterResources

class PrinterManualFragmentViewModel(app: Application) : BaseViewModel(app) {
    
    /**
     * Get list Select Printer Manual item
     * @return List Select Printer Manual item
     */
    fun getListPrinterManualItem(): List<SelectPrinterManualItem> {
        // With no printer resources the list is empty. Only the "Manual Web Manual" entry gets the
        // open-webpage icon; every other entry gets a chevron.
        return printerResources?.manualTitles()?.map {
            val titleId = it.first
            SelectPrinterManualItem(
                titleId, it.second,
                if (titleId == "Manual Web Manual") R.drawable.open_webpage_selector else R.drawable.chevron_selector
            )
        } ?: arrayListOf()
    }

    /**
     * Get manual content
     *
     * @param selectPrinterManualId
     *
     * @return List Manual Content
     */
    fun getManualContents(selectPrinterManualId: String): List<ManualContent> {
        // An empty list when resources or contents for this id are missing.
        return printerResources?.manualContents(selectPrinterManualId)?.toList() ?: arrayListOf()
    }

    /**
     * Get manual url
     * @return manual url
     */
    fun getManualUrl(): String? {
        // Null when no printer resources are available.
        return printerResources?.manualUrl()
    }
}
