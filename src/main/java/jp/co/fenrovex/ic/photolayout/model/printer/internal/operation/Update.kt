/*
 * Refreshes a printer's stored IP address and status over UDP. update() gets a connection from
 * PrinterConnectionFactory, runs preConnect and connect, and on success runs
 * updateWithoutConnection under a timer; its finally block always disconnects, waits up to 10
 * seconds for the network switch and destroys the connection. updateWithoutConnection sends the
 * acceptor's NIC-info packet, and receive() reads replies, checks the reply's MAC against the
 * stored one and stores the reply's IP. Only after that succeeds does updatePrinterInfo use the
 * shared CPNPTrans to fetch the device ID and connectless info and write them to the accessor.
 * Cancel requests are checked before each send and each read.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.operation

import java.net.SocketException
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.network.UdpClient
import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterInfoKey
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus.InkCartridge
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus.PaperTray
import jp.co.fenrovex.ic.photolayout.model.printer.UpdateResult
import jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.UpdateAcceptor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNP
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPConnectless
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPConverter
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPTrans

/**
 * プリンタ更新クラス
 */
class Update : PrinterOperationTask() {

    /**
     * Retry limits for the send and receive loops, and the wait used after disconnecting.
     */
    private companion object {
        // リトライ回数
        const val UDP_SEND_RETRY = 5
        /**
         * Each pass of the send loop calls receive once, and each receive makes up to this many
         * reads, so one update does at most 25 reads.
         */
        const val UDP_RECEIVE_RETRY = 5
        // ネットワーク切替待ちのタイムアウト期間 (second)
        const val NETWORK_SWITCHING_TIMEOUT = 10L
    }

    // CPNPトランザクション
    private var trans = CPNPTrans()

    /**
     * プリンタ情報から判別された用紙サイズを設定する
     */
    private fun determinePaperFromPrinterInfo(printerInfo: CPNPConnectless): PaperId? {
        // Raw values missing from the conversion tables become UNKNOWN, which ends in null below.
        val paper = toPaperTray(printerInfo.equippedPaperTrayInfo)
        val ink = toInkCartridge(printerInfo.equippedInkCartridgeInfo)
        // プリンタからの読み取り結果を判別
        when (ink) {
            // A CP cartridge yields a paper size only when the tray matches it; for example, CP_L
            // ink with a CP_CARD tray falls through to the final null.
            InkCartridge.CP_CARD -> {
                if (paper == PaperTray.CP_CARD) return PaperId.cpCard
            }
            InkCartridge.CP_L -> {
                if (paper == PaperTray.CP_L) return PaperId.cpL
            }
            // Both postcard cartridges share the single CP_POST tray.
            InkCartridge.CP_POST, InkCartridge.CP_POST54 -> {
                if (paper == PaperTray.CP_POST) return PaperId.cpPostcard
            }
            // QX sizes depend on the cartridge alone; the tray value is ignored.
            InkCartridge.QX_CARD -> return PaperId.qxCard
            InkCartridge.QX_SQUARE -> return PaperId.qxSquare
            // 判別不可
            InkCartridge.UNKNOWN,
            InkCartridge.NONE,
            InkCartridge.NOT_SUPPORT,
            InkCartridge.CP_POST_HD -> return null
        }
        // Reached when a CP cartridge and its tray do not match.
        return null
    }

    /**
     * デバイスIDの有効判定
     */
    private fun isValidDeviceId(deviceMap: Map<String, String>): Boolean {
        // 要件：デバイスIDの"MFG"キーが"Canon"
        return deviceMap["MFG"] == "Canon"
    }

    /**
     * 受信CPNPメッセージに対する処理
     * @param acceptor プリンタ更新情報
     * @param client Udpクライアント
     * @return プリンタ更新結果
     */
    private fun receive(
        acceptor: UpdateAcceptor,
        client: UdpClient
    ): UpdateResult {
        val result = UpdateResult()
        var readBuf = byteArrayOf()
        // The expected packet serves both as a minimum reply length and as the pattern passed to
        // extract.
        val nicPacket = acceptor.packetCheckGetNicInfo

        // Each pass is one read; short, non-matching or truncated replies each use up an attempt.
        for (i in 0 until UDP_RECEIVE_RETRY) {
            if (isCancelRequest) {
                result.status = OperationStatus.CANCELED
                return result
            }
            // An exception thrown here is not caught in this method; a SocketException is caught
            // by the send loop in updateWithoutConnection, which then sends again.
            val sourceBuf = client.receive()

            // 読み取りバイト数が不足している場合は continue し、再度読み込みを行う
            if (nicPacket.size > sourceBuf.size) {
                continue
            }

            // 受信メッセージが期待するメッセージかの判定
            val possibleBuf = CPNPConverter.extract(sourceBuf, nicPacket) ?: continue

            // メッセージ長（ビッグエンディアン4バイト）
            val msgLen = CPNPConverter
                .byteToInt(possibleBuf[12]) * 0x1000000 +
                    CPNPConverter.byteToInt(possibleBuf[13]) * 0x10000 +
                    CPNPConverter.byteToInt(possibleBuf[14]) * 0x100 +
                    CPNPConverter.byteToInt(possibleBuf[15])

            // CPNPメッセージの長さ分のデータがあるかの判定
            if (possibleBuf.size < 16 + msgLen) {
                // The 16-byte header plus the payload must be present; for example, bytes 12..15
                // of 00 00 00 20 give msgLen 32, so at least 48 bytes are needed.
                continue
            }

            // The first complete matching message is used, and later replies are not read.
            readBuf = possibleBuf
            break
        }

        // CPNPメッセージがバッファなければエラー
        if (readBuf.isEmpty()) {
            // readBuf is still empty only when all five reads were rejected.
            result.status = OperationStatus.FAILED
            result.detail = UpdateResult.DetailStatus.UNKNOWN
            return result
        }

        // IPアドレスの取得
        val ipByte: ByteArray = readBuf
            .drop(28)
            .take(4)
            .toByteArray()
        // MACアドレスの取得
        val macByte: ByteArray = readBuf
            .drop(22)
            .take(6)
            .toByteArray()
        // The IP comes from bytes 28..31 and the MAC from bytes 22..27 of the extracted message;
        // drop and take return shorter arrays rather than throwing if the message is shorter.
        val ipstr = CPNPConverter.getIpAddress(ipByte)
        val macstr = CPNPConverter.getMacAddress(macByte)

        // MACアドレスが合致していることの判定
        val macAddress = acceptor.accessor.getPrinterValue(PrinterInfoKey.MAC_ADDRESS)
        // When the MAC differs from the stored value, the stored IP is left as it was.
        if (macAddress != macstr) {
            result.status = OperationStatus.FAILED
            result.detail = UpdateResult.DetailStatus.UNKNOWN
            return result
        }

        // Only the IP is written here; updatePrinterInfo then reads this new value.
        acceptor.accessor.updatePrinterValues(mapOf(PrinterInfoKey.IP_ADDRESS to ipstr))
        result.status = OperationStatus.SUCCESS
        return result
    }

    /**
     * プリンタの更新タスク
     * @param acceptor プリンタ更新情報
     * @return プリンタ更新結果
     */
    fun update(acceptor: UpdateAcceptor): UpdateResult {
        // This is a var because a successful connection replaces it with the result of
        // updateWithoutConnection.
        var result = UpdateResult()

        // 更新コールバック通知セット確認
        val callback = acceptor.refreshCallback ?: run {
            // Without a callback, no connection is created and nothing is torn down.
            result.status = OperationStatus.FAILED
            result.detail = UpdateResult.DetailStatus.UNKNOWN
            return result
        }

        // プリンタ接続を生成
        val printerConnection = PrinterConnectionFactory.create(acceptor.accessor)

        try {
            // 接続前準備が未完了なら異常扱い
            if(!printerConnection.preConnect()) {
                // This returns the default result; the finally block still disconnects and
                // destroys the connection, but notifyDisconnected below is skipped because the
                // return leaves before it.
                return result
            }

            callback.beforeConnection()

            // STA接続
            when(val status = printerConnection.connect()) {
                // 接続成功
                OperationStatus.SUCCESS -> {
                    callback.notifyConnected()
                    // 本接続後の処理を実行
                    try {
                        // The timer bounds only the UDP exchange, and endTimer runs in finally
                        // even if the exchange throws.
                        beginTimer(acceptor.updateTimeout)
                        result = updateWithoutConnection(acceptor)
                    }
                    finally {
                        endTimer()
                    }
                }
                // 接続失敗
                OperationStatus.FAILED -> {
                    result.status = OperationStatus.FAILED
                    result.detail = UpdateResult.DetailStatus.CONNECT_FAILED
                }
                // キャンセル等
                else -> {
                    // Cancel and other statuses pass through with the detail left at its default.
                    result.status = status
                }
            }
        }
        finally {
            // This runs even when connect failed or threw, so the connection is always torn down
            // and the network given time to switch.
            printerConnection.let{
                // 接続切断
                it.disconnect()

                // ネットワークの切替完了待ち
                it.waitForNetworkSwitch(NETWORK_SWITCHING_TIMEOUT, TimeUnit.SECONDS)
            }
            // プリンタ接続を破棄
            PrinterConnectionFactory.destroy()
        }

        // 切断通知
        callback.notifyDisconnected()

        // notifyDisconnected is reached only on normal exit from the try block.
        return result
    }

    /**
     * プリンタの更新タスク（STA接続済みを保証しない）
     * @param acceptor プリンタ更新情報
     * @return プリンタ更新結果
     */
    fun updateWithoutConnection(acceptor: UpdateAcceptor): UpdateResult {
        val result = UpdateResult()
        val client = UdpClient()
        // The request goes to the IP already stored; receive may replace it with the IP found in
        // the reply.
        val ip = acceptor.accessor.getPrinterValue(PrinterInfoKey.IP_ADDRESS)
        val sendBuf = acceptor.packetGetNicInfo

        try {
            client.open(ip, CPNP.CPNP_PORT)

            // N回接続のリトライ
            for (i in 0 until UDP_SEND_RETRY) {
                // A SocketException from send or receive retries the send. Any other exception
                // reaches the outer catch and ends the loop.
                try {
                    if (isCancelRequest) {
                        result.status = OperationStatus.CANCELED
                        break
                    }

                    client.send(sendBuf, sendBuf.size)
                    val ns = receive(acceptor, client)
                    result.status = ns.status
                    result.detail = ns.detail
                } catch (e: SocketException) {
                    DebugLog.out(e)
                    result.status = OperationStatus.FAILED
                    result.detail = UpdateResult.DetailStatus.UNKNOWN
                    continue
                }
                // Any outcome without an exception, including FAILED from receive, stops the
                // retries.
                break
            }
        } catch (e: Exception) {
            DebugLog.out(e)
            // The detail is left unchanged here.
            result.status = OperationStatus.FAILED
        } finally {
            // The UDP client is closed before updatePrinterInfo, which talks to the printer
            // through trans instead.
            client.close()
        }

        // On success, the result of updatePrinterInfo replaces this one.
        if (result.status == OperationStatus.SUCCESS) {
            // MACアドレスが合致したのでプリンタ情報に対して更新処理を行う
            return updatePrinterInfo(acceptor)
        }

        return result
    }

    /**
     * プリンタ情報の更新
     * @param acceptor プリンタ更新情報
     * @return プリンタ更新結果
     */
    private fun updatePrinterInfo(acceptor: UpdateAcceptor): UpdateResult {
        // The result starts as FAILED, so the early returns only need to set the detail.
        val result = UpdateResult(OperationStatus.FAILED)
        val ip = acceptor.accessor.getPrinterValue(PrinterInfoKey.IP_ADDRESS)

        // プリンタからデバイスIDを取得
        val deviceId = trans.getDeviceId(ip)
        // The parsed map supplies the MFG key checked below and MDL, which is used for the model
        // name.
        val deviceMap = CPNPConverter.parseDeviceId(deviceId)

        // デバイスIDの有効判定
        if (!isValidDeviceId(deviceMap)) {
            result.detail = UpdateResult.DetailStatus.UNKNOWN
            return result
        }

        // プリンタから接続情報を取得
        val printerInfo = trans.getConnectlessInfo(ip)
        // Nothing is written to the accessor when the info is missing or JPEG is not supported.
        if (printerInfo == null || !printerInfo.isAvailableJpeg) {
            result.detail = UpdateResult.DetailStatus.UNKNOWN
            return result
        }
        DebugLog.outObjectMethod(0, this, "updatePrinterInfo", "connect less status - $printerInfo")

        // LinkedHashMap keeps the keys in the order they are inserted.
        val info = LinkedHashMap<PrinterInfoKey, String>()
        info[PrinterInfoKey.DEVICE_ID] = deviceId
        info[PrinterInfoKey.MODEL_NAME] = deviceMap["MDL"].orEmpty()
        info[PrinterInfoKey.CONNECT_STATUS] = toConnectStatus(printerInfo.printerStatus).value
        info[PrinterInfoKey.EXT_FIRM_VERSION] = CPNPConverter.getExtFirmVersion(printerInfo.extFirmVersion)
        info[PrinterInfoKey.INT_FIRM_VERSION] = CPNPConverter.getIntFirmVersion(printerInfo.intFirmVersion)
        info[PrinterInfoKey.POWER_INFO] = acceptor.toPowerInfo(printerInfo.powerInfo).value
        info[PrinterInfoKey.BATTERY_LEVEL] = acceptor.toBatteryLevel(printerInfo.batteryLevel).value
        info[PrinterInfoKey.PAPER_TRAY] = toPaperTray(printerInfo.equippedPaperTrayInfo).value
        info[PrinterInfoKey.INK_CARTRIDGE] = toInkCartridge(printerInfo.equippedInkCartridgeInfo).value
        info[PrinterInfoKey.SERIAL_NUMBER] = CPNPConverter.toAsciiEncodeString(printerInfo.serialNumber)
        // プリンタ情報から判別された用紙サイズを設定する
        val paper = determinePaperFromPrinterInfo(printerInfo)
        // When the paper size cannot be determined, the key is left out of the update.
        if (paper != null) {
            info[PrinterInfoKey.PAPER_SIZE] = paper.value
        }

        // These values are written before the error check, so they are stored even when
        // NO_INK_CASSETTE_ERROR is returned.
        acceptor.accessor.updatePrinterValues(info)

        // プリンタの状態を判定
        if (printerInfo.printerStatus == CPNP.PrinterStatus.ERROR.rawValue) {
            // プリンタのエラー要因を取得
            val error = printerInfo.error
            // Only the two missing-cassette codes fail; the printer's error value is compared as a
            // Long.
            if (error == CPNP.Error.NO_INK_CASSETTE.rawValue.toLong() ||
                error == CPNP.Error.NO_INK_CASSETTE_ERROR.rawValue.toLong()) {
                // インクカセット未装着エラー
                result.detail = UpdateResult.DetailStatus.NO_INK_CASSETTE_ERROR
                return result
            }
        }
        // Any other printer error still counts as success.
        result.status = OperationStatus.SUCCESS
        return result
    }

    /**
     * プリンタ接続状態を変換
     */
    private fun toConnectStatus(status: Int) = when(status) {
        // Status codes other than these three map to NONE.
        CPNP.PrinterStatus.IDLE.rawValue -> PrinterStatus.Connection.IDLE
        CPNP.PrinterStatus.BUSY.rawValue -> PrinterStatus.Connection.BUSY
        CPNP.PrinterStatus.ERROR.rawValue -> PrinterStatus.Connection.ERROR
        else -> PrinterStatus.Connection.NONE
    }

    /**
     * プリンタ情報からインクカートリッジ情報（列挙）の型を設定
     */
    private fun toInkCartridge(value: Int) =
        mapOf<Int, InkCartridge>(
            Pair(CPNP.InkCartridge.UNKNOWN.rawValue, InkCartridge.UNKNOWN),
            Pair(CPNP.InkCartridge.NONE.rawValue, InkCartridge.NONE),
            Pair(CPNP.InkCartridge.CARD_CP.rawValue, InkCartridge.CP_CARD),
            Pair(CPNP.InkCartridge.LCP.rawValue, InkCartridge.CP_L),
            Pair(CPNP.InkCartridge.POST_CP.rawValue, InkCartridge.CP_POST),
            Pair(CPNP.InkCartridge.POST54CP.rawValue, InkCartridge.CP_POST54),
            Pair(CPNP.InkCartridge.POST_CPHD.rawValue, InkCartridge.CP_POST_HD),
            Pair(CPNP.InkCartridge.SQUARE_QX.rawValue, InkCartridge.QX_SQUARE),
            Pair(CPNP.InkCartridge.CARD_QX.rawValue, InkCartridge.QX_CARD),
            Pair(CPNP.InkCartridge.NOT_SUPPORT.rawValue, InkCartridge.NOT_SUPPORT)
        ).getOrElse(value) { InkCartridge.UNKNOWN }

    /**
     * プリンタ情報から給紙トレイ情報（列挙）の型を設定
     */
    private fun toPaperTray(value: Int) =
        mapOf<Int, PaperTray>(
            Pair(CPNP.Tray.UNKNOWN.rawValue, PaperTray.UNKNOWN),
            Pair(CPNP.Tray.NONE.rawValue, PaperTray.NONE),
            Pair(CPNP.Tray.CARD_CP.rawValue, PaperTray.CP_CARD),
            Pair(CPNP.Tray.LCP.rawValue, PaperTray.CP_L),
            Pair(CPNP.Tray.POST_CP.rawValue, PaperTray.CP_POST),
            Pair(CPNP.Tray.NOT_SUPPORT.rawValue, PaperTray.NOT_SUPPORT)
        ).getOrElse(value) { PaperTray.UNKNOWN }
}
