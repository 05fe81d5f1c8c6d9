/*
 * Drives one printer session over the CPNP protocol. UDP queries for connectionless info and the
 * device ID go through CPNPUDP, while print, overcoat, settings-change and firmware commands are
 * built by the CPNPMakedata helpers and written to the CPNPSock stream. Callers open the socket,
 * prepare data with openImage or openFirmFile, and send the start commands. They then answer each
 * status from getStatus by transferring the chunk the printer asks for, and finally send the end
 * or execute commands and close. Chunk transfers share one write buffer under a lock on this
 * object, and status reads share one read buffer.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.file.Files
import java.nio.file.Paths
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog

class CPNPTrans {

    private val sock = CPNPSock()
    private val udp = CPNPUDP()

    /**
     * Shared receive area for getConnectlessInfo and getStatus; both hand this same array to the
     * constructor of their result object.
     */
    private val readBuffer = ByteArray(4096)
    /**
     * Shared by every chunk transfer; each one fills it and writes it out inside
     * synchronized(this), so two transfers never interleave in it.
     */
    private val writeBuffer = ByteArray(1048576 + 68) // 1048576[byte] = 1[mb]

    // 印刷データ
    private val makeDataPrint = CPNPMakedata()
    /**
     * Set by openImage and read by sendTransferPrintData; null until then and again after
     * closeImage.
     */
    private var imageStream: ByteArrayInputStream? = null
    private var overcoatStream: ByteArrayInputStream? = null

    // SSID/パスワード変更
    private val makeDataChange = CPNPMakedataChangeSetting()

    // ファーム更新データ
    private lateinit var makeDataFirmup: CPNPMakedataFirmup
    /**
     * Opened by openFirmFile and read by sendTransferFirmData. The firmware sends also need
     * makeDataFirmup, a lateinit property set only by a successful openFirmFile, so calling them
     * first throws UninitializedPropertyAccessException.
     */
    private var firmFile: RandomAccessFile? = null

    /**
     * Writes the first dataSize bytes of data, looping because one socket write may take only part
     * of them. A zero-byte write is retried and a negative result fails at once. Null data or a
     * non-positive size returns false without writing. Example: dataSize 5000 with writes of 4096
     * then 904 ends with send 5000 and returns true.
     */
    private fun sendCommand(data: ByteArray?, dataSize: Int): Boolean {
        if (data != null && dataSize > 0) {
            var send = 0
            do {
                val sent = sock.write(data, send, dataSize - send)
                if (sent > 0) {
                    send += sent
                }
                if (sent < 0) return false
            } while (send < dataSize)

            return true
        }
        return false
    }

    //--------------------------------------------------
    // ファーム更新用ファイルを閉じる
    //--------------------------------------------------
    fun closeFirmFile() {
        try {
            firmFile?.close()
        } catch (e: IOException) {
            DebugLog.out(e)
        } finally {
            // Cleared in finally so the field is null even if close throws, letting openFirmFile
            // start over.
            firmFile = null
        }
    }

    //--------------------------------------------------
    // 画像を閉じる
    //--------------------------------------------------
    fun closeImage() {
        // Each stream is closed and cleared in its own try, so a failure on the image stream still
        // lets the overcoat stream close.
        try {
            imageStream?.close()
        } catch (e: Exception) {
            DebugLog.out(e)
        } finally {
            imageStream = null
        }

        try {
            overcoatStream?.close()
        } catch (e: Exception) {
            DebugLog.out(e)
        } finally {
            overcoatStream = null
        }
    }

    //--------------------------------------------------
    // ソケットを閉じる
    //--------------------------------------------------
    fun closeSocket(isSendEnd: Boolean = true) {
        if (isSendEnd)
            sock.close()
        else
            sock.closeNoSendSessionEnd()
    }

    //--------------------------------------------------
    // コネクションレス情報の取得
    //--------------------------------------------------
    // 引数1 : プリンターのIPアドレス
    fun getConnectlessInfo(ipAddress: String): CPNPConnectless? {
        val size = udp.read(ipAddress, readBuffer)
        // Replies shorter than 512 bytes, including the -1 failure from CPNPUDP.read, are treated
        // as no printer info.
        if (size < 512) return null

        return CPNPConnectless(readBuffer)
    }

    //--------------------------------------------------
    // IDの取得
    //--------------------------------------------------
    // 引数1 : プリンターのIPアドレス
    fun getDeviceId(ipAddress: String): String {
        return udp.getDeviceID(ipAddress)
    }

    //--------------------------------------------------
    // 状態の取得
    //--------------------------------------------------
    fun getStatus(): CPNPConnected? {
        // Polls the socket up to 100 times. A negative read sleeps 10 ms and tries again, a zero
        // read tries again at once, and the first positive read ends the loop. Only a negative
        // last read returns null, so 100 zero reads yield a CPNPConnected built with size 0.
        var readSize = -1
        for (i in 0 until 100) {
            readSize = sock.read(readBuffer)

            if (readSize < 0) {
                Thread.sleep(10)
            } else if (readSize != 0) {
                break
            }
        }
        if (readSize < 0) return null

        return CPNPConnected(readBuffer, readSize)
    }

    //--------------------------------------------------
    // ファーム更新用ファイルを開く
    //--------------------------------------------------
    // 引数1 : ファイルパス
    // 戻り値 : true:成功、false:失敗
    fun openFirmFile(filePath: String): Boolean {
        // ファイルの存在チェック
        if (!Files.exists(Paths.get(filePath))) {
            return false
        }

        val productCode = ByteArray(4)
        val checkPoint = ByteArray(4)
        var raf: RandomAccessFile? = null
        try {
            raf = RandomAccessFile(filePath, "r")
            // The product code and check point sit in the 8 bytes starting 12 bytes before the
            // end; for a 1000-byte file they are read from offsets 988 to 991 and 992 to 995.
            raf.seek(raf.length() - 12)
            raf.read(productCode, 0, 4)
            raf.read(checkPoint, 0, 4)
            // The file length is narrowed to Int before it is given to the firmware builder.
            makeDataFirmup = CPNPMakedataFirmup(raf.length().toInt(), productCode, checkPoint)

            // Keeps the file open for sendTransferFirmData until closeFirmFile releases it.
            firmFile = raf
        } catch (e: IOException) {
            DebugLog.out(e)
            // The file is closed here only on failure; on success it is owned by firmFile.
            try {
                raf?.close()
            } catch (ce: IOException) {
                DebugLog.out(ce)
            }
            return false
        }

        return true
    }

    //--------------------------------------------------
    // 画像データを取得
    //--------------------------------------------------
    // 引数1 : 画像
    // 引数2 : オーバーコートデータ
    // 引数3 : 印刷設定
    // 引数4 : コネクションレス情報
    // 戻り値 : true:成功、false:失敗
    fun openImage(stream: ByteArrayOutputStream, overcoatStream: ByteArrayOutputStream?,
                  setting: CPNPMakedata.PrintSetting,
                  info: CPNPConnectless): Boolean {

        // Rejects sizes outside the printer's reported min/max range before any state changes, so
        // a failed call keeps the previously opened image.
        if (setting.imageWidth > info.maxW
                || setting.imageHeight > info.maxH
                || setting.imageWidth < info.minW
                || setting.imageHeight < info.minH) {

            DebugLog.outObjectMethod(2, this, "openImage",
                    "imageSize error width:${setting.imageWidth}, height:${setting.imageHeight}")

            return false
        }

        // toByteArray takes a snapshot, so later writes to the caller's output stream do not reach
        // the printer.
        this.imageStream = ByteArrayInputStream(stream.toByteArray())
        if (overcoatStream != null) {
            this.overcoatStream = ByteArrayInputStream(overcoatStream.toByteArray())
        }

        // Works on a copy so the caller's setting is untouched; imageSize becomes the byte length
        // of the image stream.
        val newSetting = CPNPMakedata.PrintSetting(setting)
        newSetting.imageSize = stream.size().toLong()
        makeDataPrint.setSetting(newSetting)

        return true
    }

    //--------------------------------------------------
    // ソケットを開く
    //--------------------------------------------------
    // 引数1 : IPアドレス
    // 戻り値 : ソケットの状態
    fun openSocket(ipAddress: String, isLock: Boolean): CPNPSock.OpenResult {
        return sock.open(ipAddress, isLock)
    }

    //--------------------------------------------------
    // プリント(キャンセル) の送信
    //--------------------------------------------------
    // 戻り値 : true:成功、false:失敗
    fun sendCancelPrint(): Boolean {
        // Each single-command send makes one sock.write call and counts as success only if that
        // call reports the whole command written. Unlike sendCommand, a partial write is not
        // retried.
        val src = makeDataPrint.makeCancelPrint()
        val send = sock.write(src)
        return src.size == send
    }

    //--------------------------------------------------
    // SSID/パスワードの変更を送信
    //--------------------------------------------------
    // 引数1 : パスワード
    fun sendChangeSetting(passphrase: String) {
        // The write result is ignored, so neither this nor sendExecuteChangeSetting can report a
        // failure.
        val src = makeDataChange.makeChangeSoftApSetting(passphrase)
        sock.write(src)
    }

    //--------------------------------------------------
    // プリント(エンド) の送信
    //--------------------------------------------------
    // 戻り値 : true:成功、false:失敗
    fun sendEndPrint(): Boolean {
        val src = makeDataPrint.makeEndPrint()
        val send = sock.write(src)
        return src.size == send
    }

    //--------------------------------------------------
    // SSID/パスワードの変更を適用を送信
    //--------------------------------------------------
    fun sendExecuteChangeSetting() {
        val src = makeDataChange.makeExecuteChangeSetting()
        sock.write(src)
    }

    //--------------------------------------------------
    // ファームウェア更新の実行を送信
    //--------------------------------------------------
    // 戻り値 : true:成功、false:失敗
    fun sendExecuteFirmup(): Boolean {
        // Throws if openFirmFile has not succeeded, because makeDataFirmup is lateinit.
        val src = makeDataFirmup.makeExecuteFirmup()
        val send = sock.write(src)
        return src.size == send
    }

    //--------------------------------------------------
    // プリント(終了) の送信
    //--------------------------------------------------
    // 戻り値 : true:成功、false:失敗
    fun sendExecuteSpoolPrint(): Boolean {
        val src = makeDataPrint.makeExecuteSpoolPrint()
        val send = sock.write(src)
        return src.size == send
    }

    //--------------------------------------------------
    // プリント(再開) の送信
    //--------------------------------------------------
    // 戻り値 : true:成功、false:失敗
    fun sendResumePrint(): Boolean {
        val src = makeDataPrint.makeResumePrint()
        val send = sock.write(src)
        return src.size == send
    }

    //--------------------------------------------------
    // ファームウェア更新 セッション開始を送信
    //--------------------------------------------------
    // 戻り値 : true:成功、false:失敗
    fun sendStartFirmup(): Boolean {
        val src = makeDataFirmup.makeStartFirmup()
        val send = sock.write(src)
        return src.size == send
    }

    //--------------------------------------------------
    // プリント(開始) の送信
    //--------------------------------------------------
    // 戻り値 : true:成功、false:失敗
    fun sendStartPrint(): Boolean {
        val src = makeDataPrint.makeStartPrint()
        val send = sock.write(src)
        return src.size == send
    }

    //--------------------------------------------------
    // プリント(開始) の送信
    //--------------------------------------------------
    // 引数1 : 印刷設定リスト
    // 戻り値 : true:成功、false:失敗
    fun sendStartSpool(pages: List<CPNPMakedata.PrintSetting>): Boolean {
        // The whole page list goes to the builder, which returns one command for the spool.
        val src = makeDataPrint.makeStartSpool(pages)
        val send = sock.write(src)
        return src.size == send
    }

    //--------------------------------------------------
    // ファームウェア更新用ファイルの抽出および通知
    //--------------------------------------------------
    // 引数1 : コネクテッド情報
    // 引数2 : 進捗の通知先
    // 戻り値 : true:成功、false:失敗
    fun sendTransferFirmData(info: CPNPConnected, callback: ((Double) -> Unit)?): Boolean {
        // The status gives how many bytes the printer wants and from which offset. The builder
        // fills writeBuffer from firmFile and returns the length, or a negative value on failure.
        val requestSize = info.extraDataRequest
        val offset = info.extraDataRequest2

        val size: Int
        synchronized(this) {
            size = makeDataFirmup.makeTransferFirmData(writeBuffer, writeBuffer.size,
                    requestSize, offset, firmFile)
            if (size < 0) return false

            // Progress is (bytes written so far in this chunk + requestSize) divided by the file
            // length, capped at 1.0. For example, requestSize 1048576, a 4194304-byte file and
            // 524288 bytes written gives 0.375.
            val dataSize = firmFile?.length() ?: 0L
            var send = 0
            do {
                // Same partial-write loop as sendCommand, kept inline so progress can be reported
                // after each write.
                val sent = sock.write(writeBuffer, send, size - send)
                if (sent > 0) {
                    send += sent
                }
                if (sent < 0) return false
                // 進捗率(最大1.0)を通知
                callback?.invoke(Math.min((send + requestSize).toDouble() / dataSize, 1.0))
            } while (send < size)

            return true
        }
    }

    //--------------------------------------------------
    // オーバーコートデータの送信
    //--------------------------------------------------
    // 引数1 : コネクテッド情報
    // 戻り値 : true:成功、false:失敗
    fun sendTransferOcData(info: CPNPConnected): Boolean {
        val request = info.extraDataRequest
        val offset = info.extraDataRequest2

        synchronized(this) {
            // Overcoat chunks use the same request/offset pair as image chunks but are read from
            // overcoatStream.
            val size = makeDataPrint.makeOcDataTransfer(info.deviceType, writeBuffer, request, offset, overcoatStream)
            if (size < 0) return false

            return sendCommand(writeBuffer, size)
        }
    }

    //--------------------------------------------------
    // 印刷データの送信
    //--------------------------------------------------
    // 引数1 : コネクテッド情報
    // 戻り値 : true:成功、false:失敗
    fun sendTransferPrintData(info: CPNPConnected): Boolean {
        val request = info.extraDataRequest
        val offset = info.extraDataRequest2

        var result: Int
        synchronized(this) {
            val size = makeDataPrint.makePrintDataTransfer(info.deviceType, writeBuffer, request, offset, imageStream)
            if (size < 0) return false

            result = if (sendCommand(writeBuffer, size)) {
                size
            } else {
                -1
            }
        }

        // result holds the chunk length on success and -1 on failure, so true means a
        // positive-length chunk was fully written.
        return result > 0
    }

}
