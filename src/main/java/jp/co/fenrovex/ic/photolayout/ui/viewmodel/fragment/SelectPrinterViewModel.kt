/*
 * Backs the printer selection screen by building one PrinterItemViewData for each printer in
 * PrinterResourcesFactory. Names and the icon come from that printer's resources, and the
 * registration date comes from PrinterService. setupPrintersData must run first, because it sets
 * currentPrinterId from oldPrinterId or from the service's selected printer and caches the list
 * that getPrinterListUpdateDate later refreshes. selectPrinter passes a choice to PrinterService
 * and, when exactly one paper is supported, saves that paper as the selected one.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application
import androidx.annotation.DrawableRes
import androidx.databinding.ObservableField
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterInfoKey
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterOperation
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.model.util.DateTimeUtil
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.AppStoreReviewDecider
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PrinterResourcesFactory

/**
 * プリンタ選択画面のViewModelクラス
 */
class SelectPrinterViewModel(application: Application) : BaseViewModel(application) {
    private val context = getApplication<Application>()

    /**
     * This is set from outside the class. When it is non-null it takes precedence over the
     * service's selected printer in setupPrintersData, and selectPrinter compares against it to
     * decide whether the printer changed.
     */
    var oldPrinterId: PrinterId? = null
    var currentPrinterId = PrinterId.unknown
        private set
    /**
     * This list stays empty until setupPrintersData fills it.
     */
    private var printerItemViewDataList: List<PrinterItemViewData> = mutableListOf()

    /**
     * UIコントローラであるFragmentで使用するデータ
     */
    class PrinterItemViewData(
        val printerId: PrinterId = PrinterId.unknown,
        val modelSeriesName: String = "",
        val modelName: String = "",
        var registeredDate: String = "",
        @DrawableRes val image: Int = 0,
        val isSelected: ObservableField<Boolean> = ObservableField(false)

    ) {
        val printerTitle
            get() = modelName
    }

    /**
     *  利用可能なプリンタ情報の登録日情報に更新する
     */
    fun getPrinterListUpdateDate(): List<PrinterItemViewData> {
        // The cached items are updated in place and the same list instance is returned, so the
        // result is empty if setupPrintersData has not run.
        for (printer in printerItemViewDataList) {
            printer.registeredDate = getRegisteredDate(printer.printerId)
        }
        return printerItemViewDataList
    }

    /**
     * 利用可能なプリンタ情報の情報取得
     */
    fun getPrinterList(): List<PrinterItemViewData> {
        val printerList = mutableListOf<PrinterItemViewData>()

        // プリンタリソースからモデル情報を取得する
        for (printerId in PrinterResourcesFactory.printers) {
            // A printer without resources still gets an item, with empty names and an icon id of
            // 0.
            val printerResource = PrinterResourcesFactory.create(printerId, context)
            val modelSeriesName = printerResource?.seriesName ?: ""
            val modelName = printerResource?.modelName ?: ""
            val registeredDate = getRegisteredDate(printerId)
            val imageId = printerResource?.iconId ?: 0
            // Only the item whose id equals currentPrinterId starts out selected.
            val registeredPrinterItem =
                PrinterItemViewData(
                    printerId,
                    modelSeriesName,
                    modelName,
                    registeredDate,
                    imageId,
                    ObservableField(currentPrinterId == printerId)
                )
            printerList.add(registeredPrinterItem)
        }
        return printerList
    }

    /**
     * プリンタ情報の登録日を取得
     */
    private fun getRegisteredDate(printId: PrinterId): String {
        val key = PrinterInfoKey.REGISTRATION_DATE
        val specifiedItems = listOf(key)
        val infoMap =
            PrinterService.shared.getInfo(printId, specifiedItems)
        // The map is read with the single key that was requested, and a missing date gives an
        // empty string.
        return infoMap[specifiedItems.last()]?.let {
            DateTimeUtil.formatLocalDate(it)
        } ?: ""
    }

    /**
     * プリンタが利用可能か確認
     */
    fun isPrinterAvailable(): Boolean {
        return PrinterService.shared.isAvailable()
    }

    /**
     * プリンタの選択状態更新
     */
    fun selectPrinter(
        printerItemViewData: PrinterItemViewData,
        isSelected: Boolean
    ) {
        if (isSelected) {
            // The review decider and the skipped firmware version are reset only when the chosen
            // printer differs from oldPrinterId.
            if (oldPrinterId != printerItemViewData.printerId) {
                AppStoreReviewDecider.reset()
                Preferences.getInstance(context).reset(PreferenceKeys.FIRM_UPDATE_SKIP_VERSION)
            }
            // プリンタ選択状態保存処理(登録済み)
            PrinterService.shared.selectPrinter(printerItemViewData.printerId)

            // 対応用紙が1種類のみの場合は、その用紙を保存する
            val papers = PrinterService.shared.supportedPapers
            // isPaperSelectable is false below two papers, so this runs only when exactly one
            // paper is supported, and last() is that single paper.
            if (!isPaperSelectable() && papers.isNotEmpty()) {
                val paperId = papers.last().first
                Preferences.getInstance(context).save(
                    PreferenceKeys.PAPER_ID,
                    paperId.value
                )
            }
        }
        // This runs even when isSelected is false, and items that were already built keep their
        // isSelected values.
        currentPrinterId = printerItemViewData.printerId
    }

    /**
     * プリンタデータセットアップ
     */
    fun setupPrintersData() {
        val selectedPrinter = PrinterService.shared.selectedPrinter
        // 以前のプリンタがない場合は、選択中のプリンタを使用
        currentPrinterId = oldPrinterId ?: selectedPrinter
        printerItemViewDataList = getPrinterList()
    }

    /**
     * プリンタ情報画面に戻るかを判定
     */
    fun shouldBackToPrinterInfo(): Boolean {
        return PrinterService.shared.isSupportedOperation(PrinterOperation.REFRESH)
    }

    /**
     * 選択された用紙の取得
     */
    val selectedPaper: PaperId? get() {
        val registeredPaperId = Preferences.getInstance(context).loadString(PreferenceKeys.PAPER_ID)
        return PaperId.toEnum(registeredPaperId)
    }

    /**
     * 用紙選択が可能か確認
     */
    fun isPaperSelectable(): Boolean {
        // Two or more supported papers mean the user has a choice, and selectPrinter relies on
        // this to detect the single-paper case.
        return PrinterService.shared.supportedPapers.size >= 2
    }
}
