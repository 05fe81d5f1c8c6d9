/*
 * Sends a multi-page print job to a CP printer over a CPNP connection and tracks its progress
 * until the printer finishes, cancels or drops the session. execute runs the steps in order:
 * startSession polls the printer and opens a socket, createPageSetting builds one PrintSetting per
 * remaining page, waitStartPrint runs, startPrint sends the spool start and enters
 * monitorPrintingState, and endSession always runs last. In the monitoring loop each status reply
 * goes through updateStatus and checkPrintingStatus, then to processPrinterRequest, which hands
 * data requests to processDataTransferRequest. pageSettings, sendingPageSettingIndex and
 * acceptCancelRequest are shared across these calls, and pageSettings is indexed relative to
 * startPageIndex.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.operation

import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SurfaceFinish
import jp.co.fenrovex.ic.photolayout.model.printer.PrintImageSize
import jp.co.fenrovex.ic.photolayout.model.printer.PrintResult
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterInfoKey
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus.PrintingStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus.StatusCategory
import jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.ConnectPrintAcceptor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNP
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPConnected
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPMakedata
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPMakedata.ImageOptimizeSetting
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPMakedata.PrintFinishSetting
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPMakedata.PrintSetting
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPMakedata.PrintSize
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPSock
import jp.co.fenrovex.ic.photolayout.model.printer.internal.utility.PrintImageUtil

/**
 * CP プリントコマンドの実行クラス.
 */
class CPPrintCommandExecutor(visitor: Print, acceptor: ConnectPrintAcceptor) : PrintCommandExecutor(visitor, acceptor) {
    // キャンセルを受け付けたかどうか.
    private var acceptCancelRequest = false

    // ページ印刷設定.
    private var pageSettings: MutableList<CPNPMakedata.PrintSetting> = ArrayList()

    // 印刷開始ページ番号.
    private val startPageIndex: Int = acceptor.printedPageNumber ?: 0

    // 転送中の印刷設定インデックス (-1).
    private var sendingPageSettingIndex = -1

    /**
     * コンストラクタ.
     *
     * @param visitor  印刷情報
     * @param acceptor 印刷機にアクセスする.
     */
    init {
        DebugLog.outObjectMethod(2, this, "init", "print start index is $startPageIndex")
    }

    /**
     * compute Printing Status.
     */
    private fun checkPrintingStatus(connected: CPNPConnected): Status {
        // nextStatus is never reassigned, so every path that reaches the end of this method
        // returns SUCCESS.
        val nextStatus = Status.SUCCESS
        // Only NORMAL replies go on to request handling, and FATAL_ERROR ends monitoring. Any
        // other category falls through, so the loop keeps polling after the background and cancel
        // checks.
        when (printingStatus.statusCategory) {
            StatusCategory.NORMAL -> return processPrinterRequest(connected)
            StatusCategory.FATAL_ERROR -> {
                DebugLog.outObjectMethod(2, this, "checkPrintingStatus", "FATAL_ERROR")
                return Status.FATAL_ERROR
            }
            else -> {
            }
        }
        when {
            // Leaving the foreground while the printer is in an error state ends monitoring with
            // INTERRUPT_ERROR instead of waiting for recovery.
            visitor.isBackground -> return Status.INTERRUPT_ERROR
            else -> {
                confirmCancellationRequest()
            }
        }
        if (nextStatus == Status.SUCCESS) {
            // Slows polling to one reply every 500 ms while the printer is not in a NORMAL state.
            Thread.sleep(500L)
        }
        return nextStatus
    }

    /**
     * キャンセルリクエストの状態をチェック.
     */
    private fun confirmCancellationRequest() {
        if (visitor.isCancelRequest) {
            // A null connection counts as a failed send, but acceptCancelRequest is still set, so
            // the cancel is treated as accepted either way.
            val res = trans?.sendCancelPrint() ?: false
            DebugLog.outObjectMethod(2, this, "confirmCancellationRequest", "sendCancelPrint(): $res")
            acceptCancelRequest = true
        }
    }

    /**
     * 印刷設定を生成.
     */
    private fun createPageSetting() {
        val pages = acceptor.printPages
        // Size and finish values that are not in these maps become AUTO. For example, a page whose
        // imageSize is not one of the three CP sizes gets PrintSize.AUTO.
        val sizeMap = mapOf(
                Pair(PrintImageSize.cpPostcardImage, PrintSize.CP_POST_SIZE),
                Pair(PrintImageSize.cpLImage, PrintSize.CP_L_SIZE),
                Pair(PrintImageSize.cpCardImage, PrintSize.CP_CARD_SIZE)
        )
        val finishMap = mapOf(
                Pair(SurfaceFinish.Gloss, CPNPMakedata.PrintFinishSetting.GLOSSY_PRINT),
                Pair(SurfaceFinish.SemiGloss, CPNPMakedata.PrintFinishSetting.PATTERN2),
                Pair(SurfaceFinish.Satin, CPNPMakedata.PrintFinishSetting.PATTERN3))
        // Starts at startPageIndex, so pages that were already spooled get no setting. If
        // startPageIndex equals the page count the list stays empty, but execute rejects that case
        // before this method is called.
        for (index in startPageIndex until pages.size) {
            val page = pages[index]
            val pageSetting = PrintSetting()
            // Image byte size, height and width are read from the file on disk and copied into the
            // setting that sendStartSpool later sends.
            val info = PrintImageUtil.getImageInfo(page.imagePath)
            pageSetting.imageSize = info.dataSize
            pageSetting.imageHeight = info.size.height.toLong()
            pageSetting.imageWidth = info.size.width.toLong()
            val printSize = page.setting.imageSize
            pageSetting.printSize = sizeMap[printSize] ?: PrintSize.AUTO
            pageSetting.imageOptimize = if (page.setting.autoCorrect) {
                ImageOptimizeSetting.ON
            } else {
                ImageOptimizeSetting.OFF
            }
            pageSetting.finish = finishMap[page.setting.surfaceFinish] ?: PrintFinishSetting.AUTO
            // An overcoat area is configured only when the page carries an overcoat stream. For an
            // unmapped size the mismatch is only logged, and overcoatSetting is left alone unless
            // the overcoat still reports isSetOvercoat.
            if (null != page.overcoatStream) {
                when (printSize) {
                    PrintImageSize.cpPostcardImage -> pageSetting.overcoat.setCpPostSize()
                    PrintImageSize.cpLImage -> pageSetting.overcoat.setCpLSize()
                    PrintImageSize.cpCardImage -> pageSetting.overcoat.setCpCardSize()
                    else -> DebugLog.outObjectMethod(2, this, "createPageSetting", "invalid print size: $printSize")
                }
                if (pageSetting.overcoat.isSetOvercoat) {
                    pageSetting.overcoatSetting = CPNPMakedata.OvercoatSetting.CLIENT_DATA_PRINT
                }
            }
            pageSettings.add(pageSetting)
        }
    }

    /**
     * 印刷ページの破棄.
     */
    private fun discardPrintPage() {
        // Closes the open page image on the transfer connection. It is called before a new page is
        // opened, after a spool-print execute, and in monitorPrintingState's finally block.
        trans?.closeImage()
        DebugLog.outObjectMethod(2, this, "discardPrintPage", "called")
    }

    /**
     * 現在の転送済みページ番号を取得.
     *
     * @return 転送中ページ番号（転送ページ数）
     */
    private val sentPageNumber: Int
        get() = if (sendingPageSettingIndex >= 0) startPageIndex + sendingPageSettingIndex + 1 else 0

    /**
     * データ要求をチェック.
     */
    private fun isDataTransferRequest(status: CPNPConnected): Boolean {
        // True when the printer is asking for either print data or overcoat data.
        // processPrinterRequest checks this before any other request.
        return status.isPrintDataRequest || status.isOCDataRequest
    }

    /**
     * 前回リクエストと変更したかチェック.
     */
    private fun isRequestDataChanged(status: CPNPConnected): Boolean {
        val requestStatus = savedConnectedInfo
        // The request is treated as new only when it differs from the previous reply saved by
        // savePrinterInfo, or when nothing was saved yet. This stops a repeated status from
        // sending the same data block twice.
        return requestStatus == null || (status.dataRequest != requestStatus.dataRequest
                || status.dataRequestRetry != requestStatus.dataRequestRetry
                || status.extraDataRequest != requestStatus.extraDataRequest
                || status.extraDataRequest2 != requestStatus.extraDataRequest2)
    }

    /**
     * モニタリング.
     */
    private fun monitorPrintingState(): Status {
        var resultStatus = Status.SUCCESS
        // The timer is reset here and on each handled request. Where it is checked is outside this
        // file.
        timer.reset()
        var restartPage = 0

        try {
            // The loop runs until any step returns something other than SUCCESS, such as
            // IMAGE_SENT, INTERRUPT, CANCEL or DISCONNECTED.
            while (resultStatus == Status.SUCCESS) {
                val connected: CPNPConnected? = trans?.getStatus()
                if (connected == null) {
                    resultStatus = Status.DISCONNECTED
                    continue
                }
                try {
                    // An incomplete reply is skipped after a 100 ms pause. The inner finally still
                    // saves it.
                    if (!connected.isReceived) {
                        Thread.sleep(100L)
                        continue
                    }
                    DebugLog.outObjectMethod(0, this, "monitorPrintingState", connected.toString())
                    if (connected.deviceStatus == CPNP.DeviceStatus.WAIT_DISCONNECT_SESSION.rawValue) {
                        resultStatus = Status.DISCONNECTED
                        DebugLog.outObjectMethod(2, this, "monitorPrintingState", "WAIT_DISCONNECT_SESSION")
                    } else {
                        updateStatus(connected)
                        notifyStatus()
                        resultStatus = checkPrintingStatus(connected)
                        if (resultStatus == Status.SUCCESS || resultStatus == Status.IMAGE_SENT ||
                                resultStatus == Status.INTERRUPT) {
                            // Records how far spooling got for each successful or resumable
                            // status. For example, startPageIndex 2 and spooledNum 3 give
                            // restartPage 5.
                            restartPage = startPageIndex + connected.spooledNum
                        }
                    }
                } finally {
                    // Saving every reply, even a skipped one, gives isRequestDataChanged the
                    // previous reply and setupPrintPage its connection info.
                    savePrinterInfo(connected)
                }
            }
            // With 5 pages and restartPage 5, every page has been spooled, so the result becomes
            // IMAGE_SENT whatever status ended the loop.
            if (restartPage > 0) {
                acceptor.printedPageNumber = restartPage
                DebugLog.outObjectMethod(2, this, "monitorPrintingState", "restart page: $restartPage")
                if (restartPage == acceptor.printPages.size) {
                    resultStatus = Status.IMAGE_SENT
                }
            }
        } finally {
            // Runs even when the loop throws, so a page image is never left open.
            discardPrintPage()
        }
        return resultStatus
    }

    /**
     * データ要求を処理.
     */
    private fun processDataTransferRequest(connected: CPNPConnected): Status {
        var result = Status.SUCCESS
        timer.reset()
        // If the request matches the previous one, the method does nothing and returns SUCCESS.
        if (isRequestDataChanged(connected)) {
            val requestIndex = connected.requestPrintPageIndex
            when {
                visitor.isBackground -> {
                    // In the background, being mid-way through the requested page gives
                    // INTERRUPT_ERROR. A request for a different page gives INTERRUPT, which
                    // monitorPrintingState treats as a point it can resume from.
                    result = if (sendingPageSettingIndex == requestIndex) {
                        Status.INTERRUPT_ERROR
                    } else {
                        Status.INTERRUPT
                    }
                }
                connected.isPrintDataRequest -> {
                    DebugLog.outObjectMethod(2, this, "processDataTransferRequest", "PrintData Request")
                    when {
                        // A new page is opened only when the printer asks for a different index.
                        // Requests for further blocks of the same page reuse the open image.
                        sendingPageSettingIndex != requestIndex -> {
                            discardPrintPage()
                            sendingPageSettingIndex = requestIndex
                            result = setupPrintPage()
                        }
                    }
                    // A failed page setup skips the transfer and its IMAGE_ERROR ends monitoring.
                    // A failed send is reported as DISCONNECTED.
                    if (result == Status.SUCCESS) {
                        val res = trans?.sendTransferPrintData(connected) ?: false
                        DebugLog.outObjectMethod(0, this, "processDataTransferRequest", "sendTransfer(): $res")
                        if (!res) {
                            result = Status.DISCONNECTED
                        }
                    }
                }
                connected.isOCDataRequest -> {
                    DebugLog.outObjectMethod(2, this, "processDataTransferRequest", "OvercoatData Request")
                    val res = trans?.sendTransferOcData(connected) ?: false
                    DebugLog.outObjectMethod(0, this, "processDataTransferRequest", "sendTransferOcData(): $res")
                    if (!res) {
                        result = Status.DISCONNECTED
                    }
                }
                else -> Thread.sleep(10L)
            }
            // Cancellation is checked only after a successful transfer, so a cancel is sent
            // between data blocks.
            if (result == Status.SUCCESS) {
                confirmCancellationRequest()
            }
        }
        return result
    }

    /**
     * プリンタリクエストのを処理.
     *
     * @param connected プリンタリクエスト
     * @return 状態
     */
    private fun processPrinterRequest(connected: CPNPConnected): Status {
        var result = Status.SUCCESS
        when {
            // Data requests come first and are handled even in the background. Other requests
            // return INTERRUPT while in the background.
            isDataTransferRequest(connected) -> return processDataTransferRequest(connected)
            visitor.isBackground -> return Status.INTERRUPT
            connected.dataRequest == CPNP.DataRequest.EXECUTE_SPOOL_PRINT.rawValue -> {
                DebugLog.outObjectMethod(2, this, "processPrinterRequest", "SpoolPrint Request (sent page: $sentPageNumber)")
                timer.reset()
                // No execute command is sent here. IMAGE_SENT is returned while the page count
                // <= sentPageNumber and no cancel is pending.
                if (acceptor.printPages.size <= sentPageNumber && !visitor.isCancelRequest) {
                    return Status.IMAGE_SENT
                }
                // The result of the send is only logged and does not change the returned status.
                val res = trans?.sendExecuteSpoolPrint() ?: false
                DebugLog.outObjectMethod(0, this, "processPrinterRequest", "sendExecuteSpoolPrint(): $res")
                discardPrintPage()
                confirmCancellationRequest()
            }
            connected.dataRequest == CPNP.DataRequest.END_PRINT.rawValue -> {
                DebugLog.outObjectMethod(2, this, "processPrinterRequest", "EndPrint Request")
                timer.reset()
                trans?.sendEndPrint()
            }
            connected.dataRequest == CPNP.DataRequest.START_PRINT.rawValue -> {
                DebugLog.outObjectMethod(2, this, "processPrinterRequest", "StartPrint Request")
                timer.reset()
                // A START_PRINT request after at least one page was opened ends monitoring, with
                // CANCEL if a cancel was accepted. Before any page was opened it is ignored and
                // polling continues.
                if (sendingPageSettingIndex >= 0) {
                    result = if (acceptCancelRequest) {
                        Status.CANCEL
                    } else {
                        Status.IMAGE_SENT
                    }
                }
            }
            connected.dataRequest == CPNP.DataRequest.CANCEL_PRINT.rawValue -> {
                DebugLog.outObjectMethod(2, this, "processPrinterRequest", "PrintJobCancel Request")
                timer.reset()
                // Acknowledges a printer-side cancel. The status stays SUCCESS, so monitoring
                // continues.
                val res = trans?.sendCancelPrint() ?: false
                DebugLog.outObjectMethod(0, this, "processPrinterRequest", "sendCancelPrint(): $res")
            }
            else -> Thread.sleep(timer.pollingTime)
        }
        return result
    }

    /**
     * 印刷ページの設定.
     */
    private fun setupPrintPage(): Status {
        // The index must already be set by processDataTransferRequest, and pageSettings must have
        // been filled by createPageSetting.
        val setting = pageSettings[sendingPageSettingIndex]
        val pageIndex = startPageIndex + sendingPageSettingIndex
        val page = acceptor.printPages[pageIndex]
        var result: Status? = null

        val data = PrintImageUtil.getImageStream(page.imagePath)
        // The saved connection info is used only when the image stream opened.
        val connectLessInfo = if (data != null) savedConnectLessInfo else null
        when {
            data == null -> result = Status.IMAGE_ERROR
            connectLessInfo != null -> trans?.let { transfer ->
                if (transfer.openImage(data, page.overcoatStream, setting, connectLessInfo)) {
                    result = Status.SUCCESS
                }
            }
        }
        // Any path that did not open the image, such as a missing stream, no saved info, no
        // transfer or openImage returning false, ends as IMAGE_ERROR.
        if (result == null) {
            result = Status.IMAGE_ERROR
        }
        DebugLog.outObjectMethod(2, this, "setupPrintPage", "result: $result")
        return result!!
    }

    /**
     * 印刷開始.
     */
    private fun startPrint(): Status {
        // The spool-start result is only logged. Monitoring always follows, and a dead connection
        // shows up there as DISCONNECTED.
        val res = trans?.sendStartSpool(pageSettings) ?: false
        DebugLog.outObjectMethod(0, this, "startPrint", "sendStartSpool(): $res")
        return monitorPrintingState()
    }

    /**
     * 印刷状態の更新.
     *
     * @param connected 印刷機状態.
     */
    private fun updateStatus(connected: CPNPConnected) {
        // The page-send and print-start hooks fire on each reply in those states.
        printingStatus.status = toPrintingStatus(connected)
        when (printingStatus.status) {
            PrintingStatus.IMAGE_SENDING -> setPageSendStarted()
            PrintingStatus.PRINTING -> setPrintStarted()
            else -> {}
        }
        printingStatus.updatePrintingProgress(connected.deviceStatus)
        printingStatus.updateErrorDetails(connected.error)
        if (!acceptCancelRequest) {
            val pageCount = acceptor.printPages.size
            // Page numbers are capped at the page count and only move forward. For example, start
            // 1, request index 2 and 3 pages give min(4, 3) = 3.
            val sendingPageNumber = Math.min(startPageIndex + connected.requestPrintPageIndex + 1, pageCount)
            val printingPageNumber = Math.min(startPageIndex + connected.printedNum + 1, pageCount)
            if (printingStatus.sendingPageNumber < sendingPageNumber) {
                printingStatus.sendingPageNumber = sendingPageNumber
                // The total printed count follows the sending number, not the printed number.
                printingStatus.totalingPrintedPageNumber = sendingPageNumber
            }
            if (printingStatus.printingPageNumber < printingPageNumber) {
                printingStatus.printingPageNumber = printingPageNumber
            }
        }

        acceptor.updater?.let {
            printingStatus.batteryLevel = it.toBatteryLevel(connected.batteryLevel)
            printingStatus.powerInfo = it.toPowerInfo(connected.powerInfo)
        }
        printingStatus.canceling = acceptCancelRequest
        // The acceptor can adjust the status last, after all fields above have been set.
        acceptor.correctPrintingStatus(connected, printingStatus)
    }
    /**
     * 再開.
     */
    override fun resume() {
    }
    override fun execute(): PrintResult {
        val pages = acceptor.printPages
        var result: Status
        // If no pages remain after startPageIndex, the job fails with ERROR without connecting.
        if (pages.size <= startPageIndex) {
            result = Status.ERROR
        } else {
            notifyStatus(PrintingStatus.CONNECTING, totalPageNumber = pages.size)
            try {
                result = startSession()
                DebugLog.outObjectMethod(2, this, "execute", "startSession(): $result")
                if (result == Status.SUCCESS) {
                    notifyStatus(PrintingStatus.PRINT_PREPARE)
                    createPageSetting()
                    DebugLog.outObjectMethod(2, this, "execute", "createPageSetting()")
                    result = waitStartPrint()
                    DebugLog.outObjectMethod(2, this, "execute", "waitStartPrint(): $result")
                }
                if (result == Status.SUCCESS) {
                    result = startPrint()
                }
            } finally {
                // The session is closed whether or not a step failed or threw.
                endSession()
                DebugLog.outObjectMethod(2, this, "execute", "endSession()")
            }
        }
        return convertResult(result)
    }

    /**
     * 印刷セッションを開始する.
     */
    override fun startSession(): Status {
        // The polling below runs only if the base session start succeeded.
        var resultStatus = super.startSession()

        val address = acceptor.accessor.getPrinterValue(PrinterInfoKey.IP_ADDRESS)
        var busy = false
        var count = 0
        // Polls until a socket opens, or until an error, background switch, cancel or three
        // unanswered polls stops it.
        while (resultStatus == Status.SUCCESS) {
            if (visitor.isBackground) {
                return Status.INTERRUPT_ERROR
            }
            val connectlessInfo = trans?.getConnectlessInfo(address)
            if (connectlessInfo != null) {
                try {
                    updateStatus(connectlessInfo)
                    // A fatal error ends the attempt, and BUSY is reported separately from other
                    // fatal states.
                    if (printingStatus.statusCategory == StatusCategory.FATAL_ERROR) {
                        return if (printingStatus.status == PrintingStatus.BUSY) {
                            Status.BUSY
                        } else {
                            Status.FATAL_ERROR
                        }
                    }
                    // A recoverable error leaves the socket closed and retries on the next pass.
                    if (printingStatus.statusCategory == StatusCategory.RECOVERABLE_ERROR) {
                        DebugLog.outObjectMethod(2, this, "startSession",
                                "recoverable error: ${printingStatus.errorDetails}")
                    } else {
                        val openResult = trans?.openSocket(address, busy)
                        if (openResult == CPNPSock.OpenResult.OK) {
                            return resultStatus
                        }
                        // セッションが使用中なら次回はビジーとして接続する
                        if (openResult == CPNPSock.OpenResult.SESSION_BUSY) {
                            notifyStatus(PrintingStatus.BUSY)
                            // The next openSocket call gets busy set to true.
                            busy = true
                        } else {
                            notifyStatus(PrintingStatus.NOT_FOUND)
                            busy = false
                        }
                    }
                } finally {
                    savePrinterInfo(connectlessInfo)
                }
                // A reply resets the counter, so only three misses in a row give DISCONNECTED.
                count = 0
            } else {
                count++
            }
            if (3 <= count) {
                return Status.DISCONNECTED
            }
            // A true result from waitForCancelRequest ends the loop with CANCEL.
            if (visitor.waitForCancelRequest()) {
                resultStatus = Status.CANCEL
                break
            }
        }
        return resultStatus
    }
    /**
     * 印刷状態に変換.
     *
     */
    override fun toPrintingStatus(info: CPNPConnected): PrintingStatus {
        var status = super.toPrintingStatus(info)
        // A status the base class cannot map is treated as IMAGE_SENDING.
        if (status == null) {
            status = PrintingStatus.IMAGE_SENDING
        }
        when (status) {
            // ERROR_PAUSING is reported as RECOVERABLE_ERROR, so the pause is treated as a
            // recoverable error.
            PrintingStatus.ERROR_PAUSING -> status = PrintingStatus.RECOVERABLE_ERROR
            else -> {}
        }
        return status
    }
}
