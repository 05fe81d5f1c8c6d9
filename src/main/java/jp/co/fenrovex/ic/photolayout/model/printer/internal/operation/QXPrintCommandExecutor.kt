/*
 * Drives a multi-page print job over a printer session. execute opens the session through
 * startSession, then for each page from the saved resume index runs setupPrintPage, waitStartPrint
 * and startPrint. startPrint polls the connected status in monitorPrintingState until the printer
 * reports end of print or a failure, answering print and overcoat data requests along the way.
 * Every status reply updates the shared printingStatus, and the page image and the session are
 * always closed. The last page counted as printed is written back to acceptor.printedPageNumber so
 * a later run continues after it, and background or cancel requests from visitor end the loops
 * early.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.operation

import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.printer.PrintImageSize
import jp.co.fenrovex.ic.photolayout.model.printer.PrintPageInfo
import jp.co.fenrovex.ic.photolayout.model.printer.PrintResult
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterInfoKey
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus.ErrorDetails
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus.PrintingStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus.StatusCategory
import jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.ConnectPrintAcceptor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNP.DataRequest
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNP.DeviceStatus
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPConnected
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPConnectless
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPMakedata.OvercoatPrint
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPMakedata.PrintSetting
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPMakedata.PrintSize
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPSock.OpenResult
import jp.co.fenrovex.ic.photolayout.model.printer.internal.utility.PrintImageUtil

/**
 * Overrides execute, resume, startSession and toPrintingStatus; the private helpers all work
 * through the inherited trans, timer, printingStatus and saved printer info.
 */
internal class QXPrintCommandExecutor(
    visitor: Print,
    acceptor: ConnectPrintAcceptor
) : PrintCommandExecutor(visitor, acceptor) {

    /**
     * Returns the converted status of the first step that did not succeed, or SUCCESS. If the
     * start index is at or past the page count, nothing is printed and Status.ERROR is converted
     * instead. Example: with three pages and printedPageNumber 1, indexes 1 and 2 (pages 2 and 3)
     * are printed.
     */
    override fun execute(): PrintResult {
        val pages = acceptor.printPages
        var result: Status = Status.SUCCESS
        var converted: PrintResult? = null

        try {
            notifyStatus(PrintingStatus.CONNECTING, totalPageNumber = pages.size)

            result = startSession()
            DebugLog.outObjectMethod(
                2,
                this,
                "execute",
                "startSession(): $result"
            )
            if (result == Status.SUCCESS) {
                // printedPageNumber is a 1-based count of pages already printed, so it is also the
                // 0-based index of the next page; null starts at the first page.
                val startPageIndex = acceptor.printedPageNumber ?: 0
                DebugLog.outObjectMethod(
                    2,
                    this,
                    "execute",
                    "print start index is $startPageIndex"
                )
                // Holds a 1-based page number; it is written back only when it is above 0, so a
                // run that prints nothing leaves the resume point unchanged.
                var lastPrintIndex = 0
                if (pages.size > startPageIndex) {
                    for (i in startPageIndex until pages.size) {
                        // Checked before each page, so moving to the background between pages
                        // stops with INTERRUPT_ERROR before another page is started.
                        if (visitor.isBackground) {
                            result = Status.INTERRUPT_ERROR
                            break
                        } else {
                            setPrintStarted()

                            val pageNumber = i + 1
                            notifyStatus(PrintingStatus.CREATING_IMAGE, pageNumber)
                            try {
                                // Each later step runs only after SUCCESS, so result keeps the
                                // first failing status.
                                result = setupPrintPage(pages[i])
                                DebugLog.outObjectMethod(
                                    2,
                                    this,
                                    "execute",
                                    "setupPrintPage(): $result"
                                )
                                if (result == Status.SUCCESS) {
                                    result = waitStartPrint()
                                    DebugLog.outObjectMethod(
                                        2,
                                        this,
                                        "execute",
                                        "waitStartPrint(): $result"
                                    )
                                }
                                if (result == Status.SUCCESS) {
                                    result = startPrint()
                                }
                                // INTERRUPT and some CANCEL results still count as printed, so the
                                // resume point moves past this page even though the loop stops
                                // just below.
                                if (isPrinted(result)) {
                                    lastPrintIndex = pageNumber
                                }
                            } finally {
                                // Closes the page image even when setup or printing throws, so the
                                // next page starts without one left open.
                                discardPrintPage()
                            }

                            // Any status other than SUCCESS ends the job, including INTERRUPT on a
                            // page that counted as printed.
                            if (result != Status.SUCCESS) {
                                break
                            }
                        }
                    }

                    if (lastPrintIndex > 0) {
                        acceptor.printedPageNumber = lastPrintIndex
                        DebugLog.outObjectMethod(
                            2,
                            this,
                            "execute",
                            "restart page: $lastPrintIndex"
                        )
                        // Kept equal to the resume point, as an absolute page number rather than a
                        // count for this run.
                        printingStatus.totalingPrintedPageNumber = lastPrintIndex
                    }
                } else {
                    // Stored separately so the Status.ERROR result is not overwritten by the
                    // SUCCESS left in result.
                    converted = convertResult(Status.ERROR)
                }
            }
        } finally {
            // Runs after a failed startSession, a failed page or a thrown exception alike.
            endSession()
            DebugLog.outObjectMethod(2, this, "execute", "endSession()")
        }

        return converted ?: convertResult(result)
    }

    override fun resume() {
        // A null trans counts as not sent; the result is only logged and nothing else depends on
        // it.
        val sent = trans?.sendResumePrint() ?: false
        DebugLog.outObjectMethod(
            0,
            this,
            "resume",
            "sendResumePrint(): $sent"
        )
    }

    /**
     * Polls connectionless status until a socket opens, leaving result as SUCCESS. If the base
     * session start fails, the loop is skipped and that status is returned. Fatal errors, three
     * missing replies in a row, cancel and background state end it with other statuses.
     */
    override fun startSession(): Status {
        var result = super.startSession()

        val address = acceptor.accessor.getPrinterValue(PrinterInfoKey.IP_ADDRESS)
        // Reset on every reply, so only consecutive missing replies count; the third one in a row
        // gives DISCONNECTED.
        var retryCount = 0
        // Passed to openSocket; it is true only after the previous attempt reported SESSION_BUSY
        // and false after any other failed open.
        var wait = false
        while (result == Status.SUCCESS) {
            if (visitor.isBackground) {
                return Status.INTERRUPT_ERROR
            }

            val status: CPNPConnectless? = trans?.getConnectlessInfo(address)
            if (status != null) {
                retryCount = 0
                try {
                    updateStatus(status)

                    // A fatal category whose status is BUSY is returned as BUSY so the caller can
                    // tell it apart from other fatal errors.
                    if (printingStatus.statusCategory == StatusCategory.FATAL_ERROR) {
                        return if (printingStatus.status == PrintingStatus.BUSY) {
                            Status.BUSY
                        } else {
                            Status.FATAL_ERROR
                        }
                    } else if (printingStatus.statusCategory == StatusCategory.WARNING) {
                        notifyStatus()
                    } else if (printingStatus.statusCategory == StatusCategory.RECOVERABLE_ERROR) {
                        // Only these two details are reported to the listener; other recoverable
                        // errors are just logged. In every branch the loop polls again without
                        // opening a socket.
                        when (printingStatus.errorDetails) {
                            ErrorDetails.PAPER_FEED_SENSOR,
                            ErrorDetails.PAPER_PICK_WAIT -> notifyStatus()
                            else -> DebugLog.outObjectMethod(
                                2,
                                this,
                                "startSession",
                                "recoverable error: ${printingStatus.errorDetails}"
                            )
                        }
                    } else {
                        // A socket is opened only when the category is none of fatal, warning or
                        // recoverable error.
                        val openResult = trans?.openSocket(address, wait)
                        if (openResult != OpenResult.OK) {
                            if (openResult == OpenResult.SESSION_BUSY) {
                                notifyStatus(PrintingStatus.BUSY)
                                wait = true
                            } else {
                                notifyStatus(PrintingStatus.NOT_FOUND)
                                wait = false
                            }
                        } else {
                            break
                        }
                    }
                } finally {
                    // Runs for every non-null reply, including the early returns above.
                    savePrinterInfo(status)
                }
            } else {
                retryCount++
            }

            if (3 <= retryCount) {
                result = Status.DISCONNECTED
                break
            }
            // Reached after each pass that did not break or return; true ends the session start
            // with CANCEL.
            if (visitor.waitForCancelRequest()) {
                result = Status.CANCEL
                break
            }
        }

        return result
    }

    private fun setupPrintPage(pageInfo: PrintPageInfo): Status {
        var result: Status

        val setting = PrintSetting()

        // The image dimensions are read before the stream is opened, so the size fields are set
        // even when the stream later fails.
        val size = PrintImageUtil.getImageSize(pageInfo.imagePath)
        setting.imageHeight = size.height.toLong()
        setting.imageWidth = size.width.toLong()

        // The bordered square size maps to AUTO, which is also the fallback for any size not in
        // the table.
        val sizeTable = mapOf(
            PrintImageSize.qxSquareBorderedImage to PrintSize.AUTO,
            PrintImageSize.qxSquareImage to PrintSize.QX_BORDERLESS_SQUARE_SIZE,
            PrintImageSize.qxCardImage to PrintSize.QX_BORDERLESS_CARD_SIZE,
        )
        setting.printSize = sizeTable[pageInfo.setting.imageSize] ?: PrintSize.AUTO

        // Overcoat settings are applied only when the page carries an overcoat stream. An unknown
        // size only logs, and client overcoat printing is then chosen only if isSetOvercoat
        // reports true.
        if (pageInfo.overcoatStream != null) {
            when (pageInfo.setting.imageSize) {
                PrintImageSize.qxSquareBorderedImage -> setting.overcoat.setQxBorderSquareSize()
                PrintImageSize.qxSquareImage -> setting.overcoat.setQxBorderlessSquareSize()
                PrintImageSize.qxCardImage -> setting.overcoat.setQxBorderlessCardSize()
                else -> DebugLog.outObjectMethod(
                    2,
                    this,
                    "setupPrintPage",
                    "invalid print size: ${pageInfo.setting.imageSize}"
                )
            }
            if (setting.overcoat.isSetOvercoat) {
                setting.overcoatPrint = OvercoatPrint.CLIENT_DATA_PRINT
            }
        }

        val stream = PrintImageUtil.getImageStream(pageInfo.imagePath)
        // IMAGE_ERROR is the default and covers a null stream, no saved connectionless info, a
        // null trans and a failed openImage.
        result = Status.IMAGE_ERROR

        if (stream != null) {
            // openImage needs the connectionless info saved during the session; without it the
            // page fails as IMAGE_ERROR.
            val connectLessInfo = savedConnectLessInfo
            result = if (connectLessInfo != null) {
                val currentTrans = trans
                if ((currentTrans != null) && currentTrans.openImage(stream, pageInfo.overcoatStream, setting, connectLessInfo)) {
                    Status.SUCCESS
                } else {
                    Status.IMAGE_ERROR
                }
            } else {
                Status.IMAGE_ERROR
            }
        }

        return result
    }

    private fun discardPrintPage() {
        trans?.closeImage()
    }

    /**
     * The outcome of sendStartPrint is only logged, and monitoring runs regardless. sendEndPrint
     * is sent in finally, even when monitoring throws.
     */
    private fun startPrint(): Status {
        var result: Status
        try {
            val started = trans?.sendStartPrint() ?: false
            DebugLog.outObjectMethod(
                2,
                this,
                "startPrint",
                "sendStartPrint(): $started"
            )
            result = monitorPrintingState()
        } finally {
            trans?.sendEndPrint()
        }
        return result
    }

    /**
     * Loops while result is SUCCESS. It leaves with SUCCESS on END_PRINT, with DISCONNECTED on a
     * disconnect request or a null status, or with whatever checkPrintingStatus returns when that
     * is not SUCCESS.
     */
    private fun monitorPrintingState(): Status {
        var result = Status.SUCCESS
        timer.reset()
        while (result == Status.SUCCESS) {
            val status: CPNPConnected? = trans?.getStatus()
            if (status != null) {
                try {
                    if (status.isReceived) {
                        DebugLog.outObjectMethod(
                            0,
                            this,
                            "monitorPrintingState",
                            status.toString()
                        )
                        // End of print is checked before the device status, so a reply carrying
                        // both is treated as a normal finish.
                        if (status.dataRequest == DataRequest.END_PRINT.rawValue) {
                            // EndPrint通知を受信したら抜ける
                            DebugLog.outObjectMethod(
                                2,
                                this,
                                "monitorPrintingState",
                                "END_PRINT"
                            )
                            break
                        } else if (status.deviceStatus == DeviceStatus.WAIT_DISCONNECT_SESSION.rawValue) {
                            // 切断指示を受信したら切断要求を返す
                            result = Status.DISCONNECTED
                            DebugLog.outObjectMethod(
                                2,
                                this,
                                "monitorPrintingState",
                                "WAIT_DISCONNECT_SESSION"
                            )
                            break
                        } else {
                            // The shared status is updated before listeners are notified, and both
                            // happen before checkPrintingStatus reads the category.
                            updateStatus(status)
                            notifyStatus()
                            result = checkPrintingStatus(status)
                        }
                    } else {
                        // ポーリング間隔の間はスレッドに対してスリープ（待ち）を掛ける
                        Thread.sleep(100L)
                    }
                } finally {
                    // Runs for every non-null status, whether or not it was marked received.
                    savePrinterInfo(status)
                }
            } else {
                // 切断要求を返す
                result = Status.DISCONNECTED
            }
        }
        return result
    }

    /**
     * acceptor.correctPrintingStatus runs last so it sees every field set above. Battery and power
     * fields change only when an updater exists; otherwise they keep their previous values.
     */
    private fun updateStatus(status: CPNPConnected) {
        printingStatus.status = toPrintingStatus(status)
        printingStatus.updatePrintingProgress(status.deviceStatus)
        printingStatus.updateErrorDetails(status.error)

        val updater = acceptor.updater
        if (updater != null) {
            printingStatus.batteryLevel = updater.toBatteryLevel(status.batteryLevel)
            printingStatus.powerInfo = updater.toPowerInfo(status.powerInfo)
        }
        printingStatus.canceling = visitor.isCancelRequest
        acceptor.correctPrintingStatus(status, printingStatus)
    }

    /**
     * Falls back to PRINTING when the base mapping returns null.
     */
    override fun toPrintingStatus(info: CPNPConnected): PrintingStatus {
        return super.toPrintingStatus(info) ?: PrintingStatus.PRINTING
    }

    /**
     * NORMAL hands the reply to processPrinterRequest and FATAL_ERROR stops polling. Any other
     * category keeps polling every 500 ms until background state or a cancel request ends it.
     */
    private fun checkPrintingStatus(connected: CPNPConnected): Status {
        var result = Status.SUCCESS

        when (printingStatus.statusCategory) {
            StatusCategory.NORMAL -> return processPrinterRequest(connected)

            StatusCategory.FATAL_ERROR -> {
                DebugLog.outObjectMethod(
                    10,
                    this,
                    "checkPrintingStatus",
                    "Fatal Error"
                )
                result = Status.FATAL_ERROR
            }

            else -> {
                if (visitor.isBackground) {
                    // In the background, a paper pick wait gives INTERRUPT, which isPrinted counts
                    // as printed; any other error gives INTERRUPT_ERROR.
                    result = if (printingStatus.errorDetails == ErrorDetails.PAPER_PICK_WAIT) {
                        Status.INTERRUPT
                    } else {
                        Status.INTERRUPT_ERROR
                    }
                } else if (visitor.isCancelRequest) {
                    result = Status.CANCEL
                } else {
                    Thread.sleep(500L)
                }
            }
        }

        return result
    }

    /**
     * A failed send returns DISCONNECTED; every other path sleeps or sends and returns SUCCESS so
     * polling goes on.
     */
    private fun processPrinterRequest(connected: CPNPConnected): Status {
        var result = Status.SUCCESS

        if (isDataTransferRequest(connected)) {
            // Reset on every data request, so the timer counts from the last time the printer
            // asked for data.
            timer.reset()

            // データ送信リクエストが変化したかチェック
            val changed = isRequestDataChanged(connected)
            if (changed) {
                // Print data takes precedence when both print and overcoat data are requested in
                // the same reply.
                if (connected.isPrintDataRequest) {
                    val sent = trans?.sendTransferPrintData(connected) ?: false
                    DebugLog.outObjectMethod(
                        0,
                        this,
                        "processPrinterRequest",
                        "sendTransfer(): $sent"
                    )
                    if (!sent) {
                        result = Status.DISCONNECTED
                    }
                } else if (connected.isOCDataRequest) {
                    val sent = trans?.sendTransferOcData(connected) ?: false
                    DebugLog.outObjectMethod(
                        0,
                        this,
                        "processPrinterRequest",
                        "sendTransferOcData(): $sent"
                    )
                    if (!sent) {
                        result = Status.DISCONNECTED
                    }
                }
            } else {
                // Waits only 10 ms for a repeated request, which is shorter than the normal
                // polling wait used below.
                Thread.sleep(10L)
            }
        } else {
            Thread.sleep(timer.pollingTime)
        }

        return result
    }

    private fun isDataTransferRequest(connected: CPNPConnected): Boolean {
        return (connected.isPrintDataRequest || connected.isOCDataRequest)
    }

    /**
     * With no saved reply, any request counts as new. Otherwise a difference in the retry counter
     * or in either extra request field counts as a change.
     */
    private fun isRequestDataChanged(connected: CPNPConnected): Boolean {
        if (savedConnectedInfo != null) {
            if (connected.dataRequestRetry != savedConnectedInfo!!.dataRequestRetry) {
                return true
            } else if (connected.extraDataRequest != savedConnectedInfo!!.extraDataRequest) {
                return true
            } else if (connected.extraDataRequest2 != savedConnectedInfo!!.extraDataRequest2) {
                return true
            }
        } else {
            return true
        }
        return false
    }

    /**
     * SUCCESS and INTERRUPT count as printed. CANCEL counts only during a paper pick wait when
     * printingStatus reports the page printed; every other status does not count.
     */
    private fun isPrinted(result: Status): Boolean {
        return ((result == Status.SUCCESS)
                || (result == Status.INTERRUPT)
                || ((result == Status.CANCEL)
                        && (printingStatus.errorDetails == ErrorDetails.PAPER_PICK_WAIT)
                        && printingStatus.isPrinted))
    }
}
