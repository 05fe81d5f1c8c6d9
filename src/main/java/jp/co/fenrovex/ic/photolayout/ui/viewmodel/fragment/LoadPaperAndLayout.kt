/*
 * Loads the layouts for a printer and paper pair, reshapes them for the view model's current mode
 * and publishes the paper together with its layouts. Free-size, page-border and split modes each
 * change the list, and the last two also keep the unchanged list in view-model fields. The chosen
 * layout then sets maxSelectedImageCount, and paperAndLayoutLiveData receives either a success or
 * an error. Any exception is posted as an error.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.layout.serialization.LayoutJsonReader
import jp.co.fenrovex.ic.photolayout.model.layout.shuffle.ShuffleLayouter
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.model.resource.PaperResourceManager

/**
 * レイアウトデータを読み込み、適切なレイアウトを選択してUIに表示
 */
internal suspend fun SelectImageFragmentViewModel.loadPaperAndLayout(
    printerId: PrinterId,
    paperId: PaperId
) {
    try {
        val printerService = PrinterService.shared
        val supportedPaper =
            printerService.supportedPapers.firstOrNull { it.first == paperId }
        // This is null when paperId is not among the printer's supported papers. The layouts are
        // then left unchanged and an error is posted.
        val paperInfo =
            supportedPaper?.second?.let { PaperResourceManager.getInstance().getPaperInfo(paperId, it) }

        val layoutList =
            LayoutJsonReader.getInstance().getLayouts(printerId, paperId, layoutName)
                .let {
                    // The branches are tested in this order, so free-size mode wins when more than
                    // one mode check is true.
                    when {
                        isFreeSizeMode() -> {
                            paperInfo?.run {
                                generateFreeSizeImageRect(it, printerId, this)
                            } ?: it
                        }

                        // The full list is kept in originalLayoutInfoSupportedPageBorderMode, and
                        // the returned list keeps only the first entry for each layoutIndex;
                        // without paper info nothing is removed.
                        isSupportedPageBorderMode() -> {
                            originalLayoutInfoSupportedPageBorderMode = it
                            paperInfo?.run {
                                it.distinctBy { rect -> rect.layoutIndex }
                            } ?: it
                        }

                        // This works like page-border mode, except that the full list is stored in
                        // originalSplitLayoutInfoList.
                        isSplitMode() -> {
                            originalSplitLayoutInfoList = it
                            paperInfo?.run {
                                it.distinctBy { rect -> rect.layoutIndex }
                            } ?: it
                        }

                        else -> {
                            it
                        }
                    }

                }

        // SharedPreferences からレイアウトインデックスを取得
        val useDefaultLayout = isUseDefaultLayout()
        // With the default layout, an empty list makes first() throw, and the catch below posts
        // that as an error. Otherwise the saved LAYOUT string must parse as an Int or toInt()
        // throws, and an index that is not in the list gives null.
        val currentLayoutInfo = if (useDefaultLayout) {
            layoutList.first()
        } else {
            val layoutIndex =
                Preferences.getInstance(context).loadString(PreferenceKeys.LAYOUT).toInt()
            layoutList.find { it.layoutIndex == layoutIndex }

        }
        // 選択されたレイアウト情報を保存
        if (useDefaultLayout) {
            saveSelectedLayout(currentLayoutInfo)
        }
        if (isSimplePrintMode()) {
            updateMaxSelectedImageCountForPhotoMode(currentLayoutInfo)
        } else {
            // A stored maximum of 1 or more is used as it is. Otherwise the value is the largest
            // image count of any layout, so layouts with 2 and 4 rects give 4, and an empty list
            // gives 0.
            maxSelectedImageCount =
                getMaxSelectedImageCount().takeIf { it >= 1 }
                    ?: layoutList.maxByOrNull { it.imageRects.size }?.imageRects?.size
                            ?: 0
        }

        paperInfo?.let { paper ->
            if (isShufflePrintMode()) {
                originalShuffleLayoutInfoList = layoutList
            }
            paperAndLayoutLiveData.postSuccess(Pair(paper, layoutList))
        } ?: paperAndLayoutLiveData.postError("Paper info not found")
        // ShuffleLayouterの初期化
        paperInfo?.takeIf {
            isShufflePrintMode()
        }?.let {
            // toInt() truncates the paper width and height to whole numbers.
            shuffleLayouter =
                ShuffleLayouter(
                    it.paperSize.width.toInt(),
                    it.paperSize.height.toInt()
                )
        }
    } catch (e: Exception) {
        paperAndLayoutLiveData.postError(e.message)
    }
}
