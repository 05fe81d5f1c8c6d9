/*
 * Runs a printer firmware update over the CPNP protocol. firmup opens a connection from
 * PrinterConnectionFactory and runs an Update task first. Only when the stored firmware version is
 * outdated or unknown does it call executeFirmup under a timer. executeFirmup checks the battery
 * and the printer state, then opens a socket and the firmware file on the shared trans.
 * sendFirmData then sends data whenever the printer asks for it, until a readiness condition
 * chosen by the start trigger holds. After a success, the code either deletes the stored firmware
 * files or drops the extended firmware version key.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.operation

import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import java.util.Comparator
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.printer.FirmupResult
import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterInfoKey
import jp.co.fenrovex.ic.photolayout.model.printer.UpdateResult
import jp.co.fenrovex.ic.photolayout.model.printer.internal.FirmInfoKey
import jp.co.fenrovex.ic.photolayout.model.printer.internal.FirmVersionStatus
import jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.FirmupAcceptor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.FirmupStartTrigger
import jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.UpdateAcceptor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNP
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPConnected
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPPollingTime
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPSock
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPTrans

class Firmup : PrinterOperationTask() {
    /**
     * One CPNPTrans serves every step: status queries, the socket and the firmware file. The
     * socket and file are open only inside executeFirmup, and nested finally blocks close them
     * there.
     */
    private val trans = CPNPTrans()

    /**
     * The result starts as FAILED, so every early return is a failure. A null connectionless
     * status gives DISCONNECTED, BUSY gives BUSY, and any other non-idle state gives UNKNOWN. Only
     * an idle printer reaches SUCCESS.
     */
    private fun checkPrinterStatus(ipAddress: String): FirmupResult {
        val result = FirmupResult(OperationStatus.FAILED)

        val status = trans.getConnectlessInfo(ipAddress)
        if (status == null) {
            result.detail = FirmupResult.DetailStatus.DISCONNECTED
            return result
        }

        if (status.printerStatus != CPNP.PrinterStatus.IDLE.rawValue ||
            status.error != CPNP.Error.NONE.rawValue) {
            when (status.printerStatus) {
                CPNP.PrinterStatus.BUSY.rawValue -> {
                    result.detail = FirmupResult.DetailStatus.BUSY
                    return result
                }
                // An idle printer that reports an error still passes, because only the printer
                // state decides the outcome.
                CPNP.PrinterStatus.IDLE.rawValue -> {} // Idle && Error != NONE.
                else -> {
                    result.detail = FirmupResult.DetailStatus.UNKNOWN
                    return result
                }
            }
        }

        result.status = OperationStatus.SUCCESS
        return result
    }

    /**
     * The files are deleted only if something exists at the stored firmware path. The stored key
     * is then removed whether or not a file was found. Exceptions are logged and swallowed, so an
     * exception raised before removeFirmValues leaves the key in place.
     */
    private fun deleteFirmwareFile(acceptor : FirmupAcceptor) {
        val firmwareFilePath = acceptor.accessor.getFirmValue(FirmInfoKey.FIRMWARE_FILE_PATH)

        try {
            val firmupDirPath = Paths.get(firmwareFilePath)

            if(Files.exists(firmupDirPath)) {
                val firmupDir = Paths.get(acceptor.firmupDir)

                // The paths are sorted in reverse so that children come before their parents. For
                // example, dir/a/f is deleted before dir/a, and dir/a before dir, because
                // File.delete cannot remove a non-empty directory.
                Files.walk(firmupDir).use { paths ->
                    paths.sorted(Comparator.reverseOrder())
                        .map { it.toFile() }
                        .forEach(File::delete)
                }
            }

            acceptor.accessor.removeFirmValues(listOf(FirmInfoKey.FIRMWARE_FILE_PATH))
        } catch (e: Exception) {
            DebugLog.out(e)
        }
    }

    private fun executeFirmup(acceptor: FirmupAcceptor): FirmupResult {
        val result = FirmupResult()

        // The battery is checked before any network access, so a low battery fails without
        // contacting the printer.
        if (!acceptor.checkBattery()) {
            result.status = OperationStatus.FAILED
            result.detail = FirmupResult.DetailStatus.LOW_BATTERY
            return result
        }

        // プリンターの状態をチェックする
        val ipAddress = acceptor.accessor.getPrinterValue(PrinterInfoKey.IP_ADDRESS)
        // The printer status is checked without a session, before the socket is opened. A busy or
        // unknown printer therefore never receives a socket connection.
        val statusResult = checkPrinterStatus(ipAddress)
        if (statusResult.status != OperationStatus.SUCCESS) {
            return statusResult
        }

        try {
            if (trans.openSocket(ipAddress, false) == CPNPSock.OpenResult.OK) {
                val firmwareFilePath = acceptor.accessor.getFirmValue(FirmInfoKey.FIRMWARE_FILE_PATH)
                try {
                    // The nested finally blocks close the firmware file before the socket. This
                    // holds even when sendFirmData returns or throws.
                    if (trans.openFirmFile(firmwareFilePath)) {
                        return sendFirmData(acceptor)
                    }
                } finally {
                    trans.closeFirmFile()
                }
            }
        } finally {
            trans.closeSocket()
        }

        // This is reached only when the socket or the firmware file fails to open. statusResult,
        // which held SUCCESS, is reused and overwritten as a failure.
        statusResult.status = OperationStatus.FAILED
        statusResult.detail = FirmupResult.DetailStatus.UNKNOWN
        return statusResult
    }

    /**
     * A null updater yields FAILED/UNKNOWN, which firmup reports as DISCONNECTED. The Update task
     * is registered with setAnotherTask only while it runs, and it is always reset afterwards.
     */
    private fun executeUpdate(acceptor: UpdateAcceptor?): UpdateResult {
        if (acceptor == null) {
            return UpdateResult(OperationStatus.FAILED, UpdateResult.DetailStatus.UNKNOWN)
        } else {
            val task = Update()
            try {
                setAnotherTask(task)

                return acceptor.updateWithoutConnection(task)
            } finally {
                resetAnotherTask()
            }
        }
    }

    /**
     * The printer is ready for a COMMAND start when it requests EXECUTE_FIRMUP and its device
     * status is FIRMUP_PREPARED.
     */
    private fun isFirmupReadyByCommand(status: CPNPConnected): Boolean {
        return status.dataRequest == CPNP.DataRequest.EXECUTE_FIRMUP.rawValue &&
                status.deviceStatus == CPNP.DeviceStatus.FIRMUP_PREPARED.rawValue
    }

    /**
     * The printer is ready for a MANUAL start when it has no data request and its device status is
     * FIRMUP_PREPARED.
     */
    private fun isFirmupReadyByManual(status: CPNPConnected): Boolean {
        return status.dataRequest == CPNP.DataRequest.NON.rawValue &&
                status.deviceStatus == CPNP.DeviceStatus.FIRMUP_PREPARED.rawValue
    }

    /**
     * The printer is ready for a POWER_BUTTON start when it has no data request and is waiting for
     * the session to disconnect.
     */
    private fun isFirmupReadyByPowerButton(status: CPNPConnected): Boolean {
        return status.dataRequest == CPNP.DataRequest.NON.rawValue &&
                status.deviceStatus == CPNP.DeviceStatus.WAIT_DISCONNECT_SESSION.rawValue
    }

    /**
     * The execute command is sent, then the status is polled until the device waits for session
     * disconnect. Null statuses are ignored here, unlike in sendFirmData, so cancellation is the
     * only other way out.
     */
    private fun requestFirmup(): FirmupResult {
        val result = FirmupResult()
        val polling = CPNPPollingTime()

        trans.sendExecuteFirmup()

        while (!isCancelRequest) {
            val status = trans.getStatus()
            if (status != null) {
                if (status.deviceStatus == CPNP.DeviceStatus.WAIT_DISCONNECT_SESSION.rawValue) {
                    result.status = OperationStatus.SUCCESS
                    return result
                }
            }

            Thread.sleep(polling.pollingTime)
        }

        result.status = OperationStatus.CANCELED
        return result
    }

    private fun sendFirmData(acceptor: FirmupAcceptor): FirmupResult {
        val result = FirmupResult()

        val callback = acceptor.firmupCallback
        if (callback == null) {
            result.status = OperationStatus.FAILED
            result.detail = FirmupResult.DetailStatus.UNKNOWN
            return result
        }

        // No firmware command is sent until the printer requests START_PRINT. A failure or
        // cancellation here is returned unchanged.
        val waitResult = waitUntilDataCanBeSent()
        if (waitResult.status != OperationStatus.SUCCESS) {
            return waitResult
        }

        // ファームアップを開始する準備をしてもらう
        trans.sendStartFirmup()

        // The readiness predicate is picked once from the trigger. It is then applied to every
        // status polled in the loop below.
        val isFirmupReady = when (acceptor.firmupStartTrigger) {
            FirmupStartTrigger.MANUAL -> ::isFirmupReadyByManual
            FirmupStartTrigger.COMMAND -> ::isFirmupReadyByCommand
            FirmupStartTrigger.POWER_BUTTON -> ::isFirmupReadyByPowerButton
        }

        val poll = CPNPPollingTime()
        // prevStatus holds the last FIRM_DATA status that was handled. It lets a repeated request
        // be told apart from a new one.
        var prevStatus: CPNPConnected? = null
        var firmupReady = false

        while (!firmupReady) {
            if (isCancelRequest) {
                result.status = OperationStatus.CANCELED
                return result
            }

            val status = trans.getStatus()
            if (status == null) {
                result.status = OperationStatus.FAILED
                result.detail = FirmupResult.DetailStatus.DISCONNECTED
                return result
            }
            DebugLog.outObjectMethod(0, this, "sendFirmData", status.toString())

            // These error checks run on every poll, before any data is sent for that status.
            if (status.error == CPNP.Error.FIRM_FILE.rawValue) {
                result.status = OperationStatus.FAILED
                result.detail = FirmupResult.DetailStatus.FIRM_FILE_ERROR
                return result
            }
            if (status.errorType == CPNP.ErrorType.LOW_BATTERY.rawValue) {
                result.status = OperationStatus.FAILED
                result.detail = FirmupResult.DetailStatus.LOW_BATTERY
                return result
            }
            if (status.errorType == CPNP.ErrorType.NOT_RETURNABLE.rawValue) {
                result.status = OperationStatus.FAILED
                result.detail = FirmupResult.DetailStatus.UNKNOWN
                return result
            }
            // Each FIRM_DATA request resets the polling interval. A status without a data request
            // instead sleeps for poll.pollingTime.
            if (status.dataRequest == CPNP.DataRequest.FIRM_DATA.rawValue) {
                poll.reset()

                // A request whose retry counter and both extra request fields match the previous
                // one counts as already served, and the loop only sleeps 10 ms. The first request
                // always sends, because prevStatus is null. A new send happens only when one of
                // those fields changes.
                if (prevStatus != null && status.dataRequestRetry == prevStatus.dataRequestRetry &&
                    status.extraDataRequest == prevStatus.extraDataRequest &&
                    status.extraDataRequest2 == prevStatus.extraDataRequest2) {
                    // スリープを入れる
                    Thread.sleep(10)
                } else {
                    // ファームデータを送信する
                    if (!trans.sendTransferFirmData(status) { progress ->
                            DebugLog.outObjectMethod(0, this@Firmup, "sendFirmData",
                                "send firm data progress: $progress")

                            // Every progress value is forwarded to the callback. Only POWER_BUTTON
                            // also reports transfer completion, once progress reaches 1.0.
                            callback.notifyFirmupProgress(progress)

                            if (acceptor.firmupStartTrigger == FirmupStartTrigger.POWER_BUTTON &&
                                1.0 <= progress) {
                                callback.notifyFirmwareTransferCompleted()
                            }
                        }) {
                        // If the transfer fails, it is reported as UNKNOWN without any retry.
                        result.status = OperationStatus.FAILED
                        result.detail = FirmupResult.DetailStatus.UNKNOWN
                        return result
                    }
                }

                prevStatus = status
            } else {
                Thread.sleep(poll.pollingTime)
            }

            // Readiness is evaluated on the same status that was just handled. This applies
            // whether that status carried a data request or not.
            firmupReady = isFirmupReady(status)
        }

        // Only COMMAND needs an extra execute request. MANUAL and POWER_BUTTON have already
        // reached their final device state when the loop ends.
        when (acceptor.firmupStartTrigger) {
            FirmupStartTrigger.MANUAL -> { /* PowerButtonと等しい */ }
            FirmupStartTrigger.COMMAND -> {
                val requestResult = requestFirmup()
                if (requestResult.status != OperationStatus.SUCCESS) {
                    return requestResult
                }
            }
            FirmupStartTrigger.POWER_BUTTON -> { /* NON(Manual)と等しい */ }
        }

        result.status = OperationStatus.SUCCESS
        // POWER_BUTTON reports UPDATING and the other triggers report TRANSFERRED. firmup uses
        // this detail to decide what to clean up.
        if (acceptor.firmupStartTrigger == FirmupStartTrigger.POWER_BUTTON) {
            result.detail = FirmupResult.DetailStatus.UPDATING
        } else {
            result.detail = FirmupResult.DetailStatus.TRANSFERRED
        }
        return result
    }

    private fun waitUntilDataCanBeSent(): FirmupResult {
        val result = FirmupResult()

        // The first status reply is discarded, and only later replies are judged.
        trans.getStatus()

        if (isCancelRequest) {
            result.status = OperationStatus.CANCELED
            return result
        }

        // The loop polls until a received status requests START_PRINT, or a null status gives
        // DISCONNECTED. waitForCancelRequest runs between polls and ends the loop with CANCELED
        // when it returns true.
        do {
            val status = trans.getStatus() ?: run {
                result.status = OperationStatus.FAILED
                result.detail = FirmupResult.DetailStatus.DISCONNECTED
                return result
            }
            if (status.isReceived &&
                status.dataRequest == CPNP.DataRequest.START_PRINT.rawValue) {
                result.status = OperationStatus.SUCCESS
                return result
            }

        } while (!waitForCancelRequest())

        result.status = OperationStatus.CANCELED
        return result
    }

    /**
     * ファームアップ実行。
     * @param acceptor 実行に必要な情報を取得するためのインターフェース。 (非null)
     * @return ファームアップの実行結果。
     */
    fun firmup(acceptor: FirmupAcceptor) : FirmupResult {
        // This is a var because the OUTDATED/UNKNOWN branch replaces it with the result of
        // executeFirmup.
        var result = FirmupResult()

        val callback = acceptor.firmupCallback
        if (callback == null) {
            result.status = OperationStatus.FAILED
            result.detail = FirmupResult.DetailStatus.UNKNOWN
            return result
        }

        val connection = PrinterConnectionFactory.create(acceptor.accessor)

        // The finally block disconnects and destroys the factory connection on every path that
        // reaches this try. That includes a failed preConnect.
        try {
            // 接続を準備する。
            if (!connection.preConnect()) {
                result.status = OperationStatus.FAILED
                result.detail = FirmupResult.DetailStatus.CONNECT_FAILED
                return result
            }

            callback.beforeConnection()

            // 接続する。
            when (val connected = connection.connect()) {
                OperationStatus.SUCCESS -> {
                    callback.notifyConnected()

                    // The update runs before the version status is read. Any failure other than a
                    // missing ink cassette is reported as DISCONNECTED.
                    val updateResult = executeUpdate(acceptor.updater)
                    if(updateResult.status == OperationStatus.SUCCESS) {
                        when (acceptor.accessor.getFirmVersionStatus()) {
                            FirmVersionStatus.OUTDATED, FirmVersionStatus.UNKNOWN -> {
                                // アップデートとアップデートの有無の確認が問題ないのことを確認したらAPI叩く
                                try {
                                    // The timer covers only the firmware transfer, and it is
                                    // always ended, even if executeFirmup throws.
                                    beginTimer(acceptor.firmupTimeout)
                                    result = executeFirmup(acceptor)
                                } finally {
                                    endTimer()
                                }
                            }
                            // A printer already on the newest firmware returns
                            // SUCCESS/ALREADY_UPDATED without transferring anything.
                            FirmVersionStatus.NEWEST -> {
                                result.status = OperationStatus.SUCCESS
                                result.detail = FirmupResult.DetailStatus.ALREADY_UPDATED
                            }
                        }
                    }
                    else if(updateResult.status == OperationStatus.FAILED) {
                        if(updateResult.detail == UpdateResult.DetailStatus.NO_INK_CASSETTE_ERROR) {
                            result.status = OperationStatus.FAILED
                            result.detail = FirmupResult.DetailStatus.NO_INK_CASSETTE_ERROR
                        } else {
                            result.status = OperationStatus.FAILED
                            result.detail = FirmupResult.DetailStatus.DISCONNECTED
                        }
                    } else {
                        result.status = OperationStatus.FAILED
                        result.detail = FirmupResult.DetailStatus.DISCONNECTED
                    }
                }
                OperationStatus.FAILED -> {
                    result.status = OperationStatus.FAILED
                    result.detail = FirmupResult.DetailStatus.CONNECT_FAILED
                }
                else -> {
                    // Other connect statuses, such as a cancellation, are passed through with the
                    // default detail left unchanged.
                    result.status = connected
                }
            }
        } finally {
            connection.disconnect()
            PrinterConnectionFactory.destroy()
        }

        // Cleanup runs only after a success and after disconnecting. ALREADY_UPDATED deletes the
        // stored firmware files, while TRANSFERRED or UPDATING removes the extended firmware
        // version key.
        if (result.status == OperationStatus.SUCCESS) {
            if (result.detail == FirmupResult.DetailStatus.ALREADY_UPDATED) {
                // 既に最新のファームを適用しているので不要
                deleteFirmwareFile(acceptor)
            } else {
                // ファームアップ処理が完了したら拡張バージョンのキーを削除する
                acceptor.accessor.getFirmValue(FirmInfoKey.EXT_VERSION)
                acceptor.accessor.removePrinterValues(listOf(PrinterInfoKey.EXT_FIRM_VERSION))
            }
        }

        // Connected or not, every path that passes preConnect ends here. The missing-callback and
        // failed-preConnect returns skip this notification.
        callback.notifyDisconnected()
        return result
    }
}
