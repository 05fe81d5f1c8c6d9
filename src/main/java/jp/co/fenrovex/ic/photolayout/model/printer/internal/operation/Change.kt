/*
 * Changes a printer's password over a CPNP session and reports the outcome as a ChangeResult. The
 * suspend change method checks for a callback, connects through PrinterConnectionFactory, and runs
 * changePassword under a timer. changePassword records an update, checks the printer's connectless
 * status, opens a socket, waits until the printer accepts a setting change, then sends the new
 * password and, if requested, the execute command. Every step uses the single CPNPTrans held by
 * the task. On success the stored password is updated and the method waits before notifying the
 * client of the disconnection.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.operation

import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.printer.ChangeResult
import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterInfoKey
import jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.ChangeNameAcceptor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.ChangePasswordAcceptor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.UpdateAcceptor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNP
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPConnected
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPConnectless
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPSock
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPTimer
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPTrans
import kotlinx.coroutines.delay
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class Change: PrinterOperationTask() {
    /**
     * Holds the session that openSocket opens; getStatus, the send calls and closeSocket all act
     * on it, so the steps must run in the order changePassword uses.
     */
    private val trans: CPNPTrans = CPNPTrans()

    /**
     * Returns the first result that is not SUCCESS, so later steps run only after earlier ones
     * succeed; the password is sent only after the printer has asked for START_PRINT.
     */
    private fun changePassword(acceptor: ChangePasswordAcceptor): ChangeResult {
        val errorResult = ChangeResult()

        // Record the update; fails when there is no updater
        if (!executeUpdate(acceptor.updater)) {
            errorResult.status = OperationStatus.FAILED
            errorResult.detail = ChangeResult.DetailStatus.UNKNOWN
            return errorResult
        }

        val ipAddress = acceptor.accessor.getPrinterValue(PrinterInfoKey.IP_ADDRESS)

        // Checked before any socket is opened, so a busy printer, or one with an ink-cassette
        // error, fails without starting a session.
        val checkPrinterStatusResult = checkPrinterStatus(ipAddress)
        if (checkPrinterStatusResult.status != OperationStatus.SUCCESS) {
            return checkPrinterStatusResult
        }
        // The finally closes the socket on every exit from here, including when openSocket itself
        // did not succeed.
        try {
            var result = openSocket(ipAddress)
            if (result.status != OperationStatus.SUCCESS) {
                return result
            }

            DebugLog.outObjectMethod(0, this, "changePassword", "Wait until settings can be change")

            result = waitUntilSettingCanBeChange()
            if (result.status != OperationStatus.SUCCESS) {
                return result
            }

            DebugLog.outObjectMethod(0, this, "changePassword", "send change setting")

            trans.sendChangeSetting(acceptor.newPassword)

            DebugLog.outObjectMethod(0, this, "changePassword", "Wait until you are ready to change settings")

            result = waitUntilReadyToChangeSetting()
            if (result.status != OperationStatus.SUCCESS) {
                return result
            }

            // When this flag is false, the result is still the SUCCESS from
            // waitUntilReadyToChangeSetting, even though no execute command is sent.
            if (acceptor.needExecuteChangeSetting) {
                DebugLog.outObjectMethod(0, this, "changePassword", "send execute change setting")

                trans.sendExecuteChangeSetting()
            }

            return result
        } finally {
            closeSocket()
        }
    }

    /**
     * Requests connectless info up to PRINTER_INFO_RETRY_COUNT times with no pause between tries,
     * and stops at the first non-null reply. Only IDLE maps to SUCCESS; BUSY maps to BUSY, and
     * ERROR with either ink-cassette code maps to NO_INK_CASSETTE_ERROR.
     */
    private fun checkPrinterStatus(ipAddress: String): ChangeResult {
        val errorResult = ChangeResult()

        // Get the printer status.
        var connectless: CPNPConnectless? = null
        for (i in 0..< PRINTER_INFO_RETRY_COUNT) {
            connectless = trans.getConnectlessInfo(ipAddress)
            if (connectless == null) {
                continue
            }

            DebugLog.outObjectMethod(0, this, "checkPrinterStatus", connectless.toString())
            break
        }
        if (connectless == null) {
            errorResult.status = OperationStatus.FAILED
            errorResult.detail = ChangeResult.DetailStatus.UNKNOWN
            return errorResult
        }

        if (connectless.printerStatus == CPNP.PrinterStatus.IDLE.rawValue) {
            // success
            errorResult.status = OperationStatus.SUCCESS
            return errorResult
        } else if (connectless.printerStatus == CPNP.PrinterStatus.BUSY.rawValue) {
            errorResult.status = OperationStatus.FAILED
            errorResult.detail = ChangeResult.DetailStatus.BUSY
            return errorResult
        } else if (connectless.printerStatus == CPNP.PrinterStatus.ERROR.rawValue) {
            // The error field is compared as a Long, so both raw values are converted before
            // comparison.
            if (connectless.error == CPNP.Error.NO_INK_CASSETTE.rawValue.toLong()
                    || connectless.error == CPNP.Error.NO_INK_CASSETTE_ERROR.rawValue.toLong()) {
                errorResult.status = OperationStatus.FAILED
                errorResult.detail = ChangeResult.DetailStatus.NO_INK_CASSETTE_ERROR
                return errorResult
            }
        }
        // Reached for ERROR with any other error code, and for any status that is not IDLE, BUSY
        // or ERROR.
        errorResult.status = OperationStatus.FAILED
        errorResult.detail = ChangeResult.DetailStatus.UNKNOWN
        return errorResult
    }

    private fun closeSocket() {
        trans.closeSocket(false)
    }

    /**
     * A null updater returns false, which changePassword reports as FAILED/UNKNOWN. The Update
     * task is registered for the duration of updateWithoutConnection, and the finally resets it
     * even if that call throws.
     */
    private fun executeUpdate(acceptor: UpdateAcceptor?): Boolean {
        if (acceptor == null) {
            return false
        }
        val update = Update()
        try {
            setAnotherTask(update)
            acceptor.updateWithoutConnection(update)
        } finally {
            resetAnotherTask()
        }
        return true
    }

    /**
     * Loops until the open succeeds, the fresh CPNPTimer runs out, or a cancel arrives. The retry
     * flag for the next attempt is true only when the previous attempt returned SESSION_BUSY. For
     * example, SESSION_BUSY followed by OK means the second call is made with retry = true.
     * waitForCancelRequest is the only pause between attempts.
     */
    private fun openSocket(ipAddress: String): ChangeResult {
        val errorResult = ChangeResult()

        val timer = CPNPTimer()
        var retry = false
        while (true) {
            if (timer.isOver) {
                // timeout
                errorResult.status = OperationStatus.FAILED
                errorResult.detail = ChangeResult.DetailStatus.UNKNOWN
                return errorResult
            }

            val open = trans.openSocket(ipAddress, retry)
            if (open == CPNPSock.OpenResult.OK) {
                // success
                errorResult.status = OperationStatus.SUCCESS
                return errorResult
            }
            retry = open == CPNPSock.OpenResult.SESSION_BUSY
            if (waitForCancelRequest()) {
                // cancel
                errorResult.status = OperationStatus.CANCELED
                return errorResult
            }
        }
    }

    /**
     * Polls status until the data request is EXECUTE_CHANGE_SETTING and the device reports
     * CHANGE_SETTING_PREPARED. The success test runs before the error tests, so a prepared reply
     * wins even when an error type is also set.
     */
    private fun waitUntilReadyToChangeSetting(): ChangeResult {
        val errorResult = ChangeResult()

        if (isCancelRequest) {
            errorResult.status = OperationStatus.CANCELED
            return errorResult
        }
        while (true) {
            val connected = trans.getStatus()
            if (connected == null) {
                errorResult.status = OperationStatus.FAILED
                errorResult.detail = ChangeResult.DetailStatus.DISCONNECTED
                return errorResult
            }
            if (connected.dataRequest == CPNP.DataRequest.EXECUTE_CHANGE_SETTING.rawValue
                    && connected.deviceStatus == CPNP.DeviceStatus.CHANGE_SETTING_PREPARED.rawValue) {
                // success
                errorResult.status = OperationStatus.SUCCESS
                return errorResult
            }
            // A low battery gets its own detail, while NOT_RETURNABLE below is reported as
            // UNKNOWN.
            if (connected.errorType == CPNP.ErrorType.LOW_BATTERY.rawValue.toLong()) {
                errorResult.status = OperationStatus.FAILED
                errorResult.detail = ChangeResult.DetailStatus.LOW_BATTERY
                return errorResult
            }
            if (connected.errorType == CPNP.ErrorType.NOT_RETURNABLE.rawValue.toLong()) {
                errorResult.status = OperationStatus.FAILED
                errorResult.detail = ChangeResult.DetailStatus.UNKNOWN
                return errorResult
            }
            if (waitForCancelRequest()) {
                // cancel
                errorResult.status = OperationStatus.CANCELED
                return errorResult
            }
        }
    }

    /**
     * After one discarded read, polls until a received status requests START_PRINT. A null status
     * means DISCONNECTED, and leaving the loop any other way means CANCELED.
     */
    private fun waitUntilSettingCanBeChange(): ChangeResult {
        val errorResult = ChangeResult()

        var connected: CPNPConnected? = null
        // The first status is discarded.
        connected = trans.getStatus()
        if (isCancelRequest) {
            errorResult.status = OperationStatus.CANCELED
            return errorResult
        }
        var success = false
        while (true) {
            connected = trans.getStatus()
            if (connected == null) {
                errorResult.status = OperationStatus.FAILED
                errorResult.detail = ChangeResult.DetailStatus.DISCONNECTED
                return errorResult
            }
            if (connected.isReceived && connected.dataRequest == CPNP.DataRequest.START_PRINT.rawValue) {
                success = true
                break
            }
            if (waitForCancelRequest()) {
                break
            }
        }
        if (success) {
            // success
            errorResult.status = OperationStatus.SUCCESS
            return errorResult
        } else {
            // cancel
            errorResult.status = OperationStatus.CANCELED
            return errorResult
        }
    }

    /**
     * A missing callback fails with UNKNOWN before any connection is made. If preConnect fails,
     * the method returns early and skips notifyDisconnected, although the finally still
     * disconnects. A FAILED connect maps to CONNECT_FAILED, and any other non-success status is
     * copied unchanged.
     */
    suspend fun change(acceptor: ChangePasswordAcceptor): ChangeResult {
        var errorResult = ChangeResult()

        val callback = acceptor.changeCallback
        if (callback == null) {
            errorResult.status = OperationStatus.FAILED
            errorResult.detail = ChangeResult.DetailStatus.UNKNOWN
            return errorResult
        }

        val connectionFactory = PrinterConnectionFactory

        val connection = connectionFactory.create(acceptor.accessor)
        try {
            // preConnect
            if (connection.preConnect()) {
                callback.beforeConnection()

                val status = connection.connect()
                when (status) {
                    OperationStatus.SUCCESS -> {
                        callback.notifyConnected()

                        // Timer start
                        try {
                            val timeout = acceptor.changeTimeout
                            // The timer covers only changePassword, and endTimer runs in the
                            // finally even if changePassword throws.
                            beginTimer(timeout)

                            // Change the password.
                            errorResult = changePassword(acceptor)
                        } finally {
                            // End of change timer
                            endTimer()
                        }
                    }
                    OperationStatus.FAILED -> {
                        errorResult.status = OperationStatus.FAILED
                        errorResult.detail = ChangeResult.DetailStatus.CONNECT_FAILED
                    }
                    else -> {
                        // Statuses other than SUCCESS and FAILED, such as CANCELED, pass through
                        // without a detail.
                        errorResult.status = status
                    }
                }
            } else {
                errorResult.status = OperationStatus.FAILED
                errorResult.detail = ChangeResult.DetailStatus.CONNECT_FAILED
                return errorResult
            }
        } finally {
            // disconnect
            connection.disconnect()
            // Runs after disconnect on every path, including the early return when preConnect
            // fails.
            connectionFactory.destroy()
        }
        // The stored password is replaced only after a fully successful change, so a failed or
        // canceled change keeps the old value.
        if (errorResult.status == OperationStatus.SUCCESS) {
            // Internal password updates
            acceptor.accessor.updatePrinterValues(
                mapOf(PrinterInfoKey.PASSWORD to acceptor.newPassword)
            )
            // Wait before notifying the client of the disconnection.
            DebugLog.outObjectMethod(0, this, "change", "Waiting for password change")
            // changeWaitTimeout is read as milliseconds; for example, 3000 delays the disconnect
            // notice by 3 seconds.
            delay(acceptor.changeWaitTimeout.toLong().toDuration(DurationUnit.MILLISECONDS))

        }
        // Called after a connect failure as well as after a success, so the client hears about the
        // disconnection in both cases.
        callback.notifyDisconnected()

        return errorResult
    }

    /**
     * Name changes are not handled; the acceptor is not read, and the result is always
     * UNSUPPORTED.
     */
    fun change(acceptor: ChangeNameAcceptor): ChangeResult {
        return ChangeResult(OperationStatus.UNSUPPORTED)
    }
    companion object {
        /**
         * The number of connectless-info requests that checkPrinterStatus makes before it reports
         * UNKNOWN.
         */
        private const val PRINTER_INFO_RETRY_COUNT = 5
    }
}
