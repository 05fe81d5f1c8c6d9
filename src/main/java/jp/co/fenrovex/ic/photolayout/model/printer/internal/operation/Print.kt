/*
 * Runs a print job by one of two routes, chosen by the acceptor type. With an AppPrintAcceptor, it
 * turns each page's image file into a content URI through FileProvider and hands the list to the
 * external CPIS app. With a ConnectPrintAcceptor, it opens a printer connection and runs
 * device-info collection and then an update step as nested tasks. It then hands the print phase to
 * a PrintCommandExecutor, which it keeps in a field so resumePrint can reach it, and tears the
 * connection down in a finally block.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.operation

import androidx.core.content.FileProvider

import java.io.File

import jp.co.fenrovex.ic.photolayout.model.application.ApplicationLink
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PrintCheckFailureReason
import jp.co.fenrovex.ic.photolayout.model.printer.PrintResult
import jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.AppPrintAcceptor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.CollectDeviceInfoAcceptor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.ConnectPrintAcceptor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.UpdateAcceptor
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication

class Print : PrinterOperationTask() {
    /**
     * Does nothing when acceptor is null. The CollectDeviceInfo task is registered as the other
     * task only while collect runs, and finally unregisters it even if collect throws.
     */
    private fun executeCollect(acceptor: CollectDeviceInfoAcceptor?) {
        if (acceptor != null) {
            try {
                val task = CollectDeviceInfo()
                setAnotherTask(task)

                acceptor.collect(task)
            } finally {
                resetAnotherTask()
            }
        }
    }

    /**
     * The update is bounded by acceptor.updateTimeout. The timer and the task registration are
     * both undone in finally, even if updateWithoutConnection throws.
     */
    private fun executeUpdate(acceptor: UpdateAcceptor) {
        val task = Update()

        try {
            setAnotherTask(task)

            beginTimer(acceptor.updateTimeout)

            task.updateWithoutConnection(acceptor)
        } finally {
            endTimer()

            resetAnotherTask()
        }
    }

    /**
     * 印刷チェックする。
     *
     * @param[acceptor] 印刷データ
     */
    fun checkPrePrint(acceptor: AppPrintAcceptor): PrintCheckFailureReason {
        // The result depends only on whether CPIS can be opened; the acceptor's pages are not
        // examined.
        return if (ApplicationLink.canOpenCPIS()) {
            PrintCheckFailureReason.CHECK_OK
        } else {
            PrintCheckFailureReason.APP_NOT_INSTALLED
        }
    }

    /**
     * CPISアプリを使用して印刷する。
     *
     * @param[acceptor] 印刷データ
     */
    fun print(acceptor: AppPrintAcceptor): PrintResult {
        // An empty page list fails before any URI is built or the app is opened.
        if (acceptor.printPages.isEmpty()) {
            return PrintResult(OperationStatus.FAILED, PrintResult.DetailStatus.INTERNAL_ERROR)
        }

        try {
            // If the application context is null, nothing is added and openCPIS is still called
            // with an empty list. getUriForFile throws IllegalArgumentException for a file outside
            // the provider's configured paths, and that is caught below and ends as
            // APP_START_FAILURE.
            val uris = buildList {
                SPLApplication.applicationContext()?.let { context ->
                    acceptor.printPages.forEach { page ->
                        val uri = FileProvider.getUriForFile(
                            context, "jp.co.fenrovex.ic.photolayout.fileprovider", File(page.imagePath)
                        )
                        add(uri)
                    }
                }
            }

            if (ApplicationLink.openCPIS(ArrayList(uris))) {
                return PrintResult(OperationStatus.SUCCESS, PrintResult.DetailStatus.APP_STARTED)
            }
        } catch (e: Exception) {
            DebugLog.out(e)
        }

        return PrintResult(OperationStatus.FAILED, PrintResult.DetailStatus.APP_START_FAILURE)
    }

    /**
     * 印刷チェックする。常にCHECK_OKとなる。
     *
     * @param[acceptor] 印刷データ
     */
    fun checkPrePrint(acceptor: ConnectPrintAcceptor): PrintCheckFailureReason {
        return PrintCheckFailureReason.CHECK_OK
    }

    /**
     * 直接接続印刷する。
     *
     * @param[acceptor] 印刷データ
     */
    fun print(acceptor: ConnectPrintAcceptor): PrintResult {
        val updateAcceptor = acceptor.updater
        val printCallback = acceptor.printCallback

        if ((updateAcceptor == null) ||
            (printCallback == null) ||
            (acceptor.printPages.isEmpty())
        ) {
            return PrintResult(OperationStatus.FAILED, PrintResult.DetailStatus.INTERNAL_ERROR)
        }

        val manager = PrinterConnectionFactory
        val connection = manager.create(acceptor.accessor)

        try {
            // Even on this early return, the finally block runs disconnect, destroy and
            // notifyDisconnected, although beforeConnection was never called.
            if (!connection.preConnect()) {
                // 接続に失敗
                return PrintResult(
                    OperationStatus.FAILED, PrintResult.DetailStatus.CONNECT_FAILED
                )
            }

            printCallback.beforeConnection()

            val status = connection.connect()

            // The status from connect picks the path. SUCCESS goes on to collect, update and
            // print, FAILED is relabelled CONNECT_FAILED, and any other status is returned with
            // the detail PrintResult(status) gives it.
            val result = PrintResult(status)

            if (result.status == OperationStatus.SUCCESS) {
                printCallback.notifyConnected()

                executeCollect(acceptor.collector)
                executeUpdate(updateAcceptor)

                // 印刷コマンド（印刷フェーズ）を実行
                if (result.status == OperationStatus.SUCCESS) {
                    // Stored in the field rather than a local so that resumePrint reaches the same
                    // executor.
                    executor = acceptor.getPrintCommandExecutor(this)

                    // copyMembers copies the executor's outcome into result; a null executor is
                    // reported as FAILED with UNKNOWN.
                    result.copyMembers(executor?.execute() ?: PrintResult(
                        OperationStatus.FAILED, PrintResult.DetailStatus.UNKNOWN
                    ))
                }
            } else if (result.status == OperationStatus.FAILED) {
                result.detail = PrintResult.DetailStatus.CONNECT_FAILED
            }

            return result
        } finally {
            // 切断する。
            connection.disconnect()

            manager.destroy()

            printCallback.notifyDisconnected()
        }
    }

    /**
     * 直接接続印刷を再開する。
     *
     * @param[acceptor] 印刷データ
     */
    fun resumePrint(acceptor: ConnectPrintAcceptor) {
        // Does nothing until a direct print has set executor. The field is not cleared when print
        // returns, so afterwards it still refers to the last executor.
        executor?.resume()
    }

    private var executor: PrintCommandExecutor? = null
}
