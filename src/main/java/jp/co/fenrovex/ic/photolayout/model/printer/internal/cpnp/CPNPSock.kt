/*
 * Runs a CPNP session with a printer: a UDP request opens a session and returns a session ID and a
 * TCP port, reads and writes then go over that TCP connection, and close() sends a UDP session
 * end. Each command is built in the shared sendBuffer from a byte template, with a rolling packet
 * ID in bytes 8–9 and the session ID in bytes 10–11. Each reply lands in the shared receiveBuffer,
 * so two calls running at once on one instance would overwrite each other's packets. open() must
 * come first: it starts the session, opens TCP, then sets and reads back the maximum write size
 * that caps each write(). Most failures are logged and turned into -1, false or a fallback size
 * rather than thrown.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp

import android.os.Build
import android.util.Log

import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.SocketException
import java.nio.charset.StandardCharsets

import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.network.TcpClient
import jp.co.fenrovex.ic.photolayout.model.network.UdpClient

/**
 * CPNPセッション
 */
class CPNPSock {

    /**
     * セッション開始結果
     */
    enum class OpenResult(val value: Int) {
        OK(0),
        SESSION_BUSY(-1),
        INVALID_PARAM(-2),
        SOCKET_ERROR(-3),
        UNKNOWN_ERROR(-4),
    }

    /** デフォルトの最大書き込みサイズ(byte) */
    private val defaultMaxDataWriteSize: Int = 33 * 1024

    /** 暫定定義 最大書き込みサイズの最小値(byte) */
    private val minimumMaxDataWriteSize: Int = 4 * 1024

    /** 暫定定義 セッション開始要求パケットのベース部分 */
    private val packetSessionStartBase: ByteArray = byteArrayOf(
        0x43, 0x50, 0x4E, 0x50,
        0x01, 0x10,
        0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
        0x01, 0x88.toByte(), 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
    )

    /** セッション開始要求パケットのコンピュータ名部分バイト数 */
    private val sessionStartComputerNameMaxLength: Int = 64 / 2 * 2

    /** セッション終了要求パケット */
    private val packetSessionEndBase: ByteArray = byteArrayOf(
        0x43, 0x50, 0x4E, 0x50,
        0x01, 0x11,
        0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
    )

    /** CPNP操作系コマンド：印刷書き込みコマンド */
    private val packetWriteBase: ByteArray = byteArrayOf(
        0x43, 0x50, 0x4E, 0x50,
        0x01, 0x21,
        0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
    )

    /** CPNP操作系コマンド：印刷書き込みコマンドの応答チェック */
    private val packetWritePrintCheck: ByteArray = byteArrayOf(
        0x43, 0x50, 0x4E, 0x50,
        0x81.toByte(), 0x21,
        0x00, 0x00
    )

    /** CPNPヘッダー */
    private val packetCpnpHeader: ByteArray = byteArrayOf(0x43, 0x50, 0x4E, 0x50)

    // 最大書き込みサイズ要求パケット
    private val packetGetMaxWriteSize: ByteArray = byteArrayOf(
        0x43, 0x50, 0x4E, 0x50,
        0x01, 0x51,
        0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
    )
    // 最大書き込みサイズ要求パケットチェック
    private val packetGetMaxWriteSizeCheck: ByteArray = byteArrayOf(
        0x43, 0x50, 0x4E, 0x50,
        0x81.toByte(), 0x51,
        0x00, 0x00
    )

    // 最大書き込みサイズ設定パケット
    private val packetSetMaxWriteSize: ByteArray = byteArrayOf(
        0x43, 0x50, 0x4E, 0x50,
        0x01, 0x52,
        0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x04,
        0x00, 0x00, 0x84.toByte(), 0x00
    )
    // 最大書き込みサイズ設定パケットチェック
    private val packetSetMaxWriteSizeCheck: ByteArray = byteArrayOf(
        0x43, 0x50, 0x4E, 0x50,
        0x81.toByte(), 0x52
    )

    /** 送信バッファ */
    private val sendBuffer: ByteArray = ByteArray(64 + defaultMaxDataWriteSize)

    /** 受信バッファ */
    private val receiveBuffer: ByteArray = ByteArray(8256)

    /** TCP 通信用クラス */
    private var client: TcpClient? = null

    /** データ受信用ストリーム */
    private var inputReader: DataInputStream? = null

    /** データ送信用ストリーム */
    private var outputWriter: DataOutputStream? = null

    /** 接続先のIPアドレス */
    private var ipAddress: String? = null

    /** リトライ回数(セッションベースのカウンタ) */
    private var retryCount: Long = 0

    /** リトライ時に受けたタイムスタンプ(セッションベースのカウンタ) */
    private var timeStamp: Long = 0

    /**
     * Caps the payload of one write() call. open() sets it from getMaxDataWriteSize(), so it is
     * never above defaultMaxDataWriteSize, and clear() leaves it unchanged.
     */
    private var maxWriteSize: Int = defaultMaxDataWriteSize

    /**
     * Shared by every command and every session of this instance. clear() does not reset it, so
     * IDs keep counting across open and close, and the first ID issued is 2 because nextPacketId()
     * increments before it returns.
     */
    private var packetId: Int = 1

    /**
     * Zero means no session: every TCP command refuses to run while sessionId is 0, and close()
     * sends a session end only when it is nonzero. Both this value and port come from a successful
     * sessionStart() reply.
     */
    private var sessionId: Int = 0
    private var port: Int = 0

    init {
        clear()
    }

    /**
     * Resets only the connection state. packetId, retryCount, timeStamp and maxWriteSize survive,
     * so a later open() with bNextConnect true can still send the retry count and time stamp from
     * failed attempts.
     */
    private fun clear() {
        client = null
        inputReader = null
        outputWriter = null
        sessionId = 0
        ipAddress = null
        port = 0
    }

    /**
     * CPNP受信処理
     * @param scanner 受信ストリーム
     * @return 受信データサイズ(タイムアウト時は0、エラー時は-1)
     */
    private fun cpnpRead(scanner: DataInputStream): Int {
        // 0 means no complete packet: it is what the method returns when the timer runs out, the
        // buffer fills or no CPNP header is found. Only stream errors set -1.
        var result = 0
        val timer = CPNPTimer()
        var readSize = 0
        // Keeps reading until CPNPTimer reports expiry, the buffer is full, or a whole packet has
        // arrived, meaning the 16-byte header plus the body length given in its bytes 12–15.
        while (!timer.isOver) {
            if (readSize >= receiveBuffer.size) {
                break
            }
            var willRead = 0
            try {
                // Appends after what earlier passes read. A SocketException counts as zero bytes,
                // so the loop tries again until the timer expires; any other exception ends the
                // read with -1.
                willRead = scanner.read(receiveBuffer, readSize, receiveBuffer.size - readSize)
            } catch (e: SocketException) {
                // 受信量0として続行する
            } catch (e: Exception) {
                result = -1
                break
            }
            // A negative count from InputStream.read means end of stream, so the connection can
            // give no more data.
            if (willRead < 0) {
                result = -1
                break
            }
            readSize += willRead
            // Fewer than 16 bytes cannot hold the header whose bytes 12–15 give the body length,
            // so the loop reads again.
            if (readSize >= 16) {
                // ヘッダ分のデータを受信した場合のみ処理

                // ヘッダーチェック(合えばcpnpPacketにCPNPパケットが入る)
                val cpnpPacket = CPNPConverter.extract(receiveBuffer, packetCpnpHeader)
                    ?: return result
                // Moves the packet that extract found to the start of receiveBuffer, so the header
                // fields sit at fixed offsets. When extract gives null, the method has already
                // returned 0, which callers treat as no reply.
                System.arraycopy(cpnpPacket, 0, receiveBuffer, 0, cpnpPacket.size)

                // レスポンス部のサイズを取得
                val responseSize = 16777216 * CPNPConverter.byteToInt(receiveBuffer[12]) +
                        65536 * CPNPConverter.byteToInt(receiveBuffer[13]) +
                        256 * CPNPConverter.byteToInt(receiveBuffer[14]) +
                        CPNPConverter.byteToInt(receiveBuffer[15])

                // レスポンス部の受信チェック
                if (readSize < responseSize + 4 * 4) {
                    // レスポンス部のデータサイズ不足なので、続きを受信する
                    continue
                }
                // Example: a body length of 0x00000004 needs a readSize of at least 20. With 16
                // bytes read the loop continues; once 20 or more are in, the total byte count is
                // returned.
                return readSize
            }
        }

        // Reached on timer expiry or a full buffer without a complete packet (0), or on a read
        // error (-1).
        return result
    }

    /**
     * 最大書き込みサイズを取得する
     */
    private fun getMaxDataWriteSize(): Int {
        // Without open streams and a session, the method still returns the 4096-byte minimum
        // rather than an error value; every failure below falls back the same way.
        if (inputReader == null || outputWriter == null || sessionId == 0) {
            // 接続エラー
            return minimumMaxDataWriteSize
        }

        var readSize = 0
        try {
            // コマンド部を作成
            System.arraycopy(packetGetMaxWriteSize, 0, sendBuffer, 0, packetGetMaxWriteSize.size)
            // The request is the 16-byte template with the packet ID and session ID filled in
            // big-endian. Only the low 16 bits of each are sent.
            val packetId = nextPacketId()
            // パケットIDを設定
            sendBuffer[8] = ((packetId and 0xFF00) ushr 8).toByte()
            sendBuffer[9] = (packetId and 0xFF).toByte()
            // セッションIDを設定
            sendBuffer[10] = ((sessionId and 0xFF00) shr 8).toByte()
            sendBuffer[11] = (sessionId and 0xFF).toByte()

            // 送信
            outputWriter?.write(sendBuffer, 0, packetGetMaxWriteSize.size)
            outputWriter?.flush()

            // 応答を取得
            inputReader?.let {
                // Leaves the reply in receiveBuffer. readSize is the byte count, 0 on timeout and
                // -1 on a stream error.
                readSize = cpnpRead(it)
            }
        } catch (ex: Exception) {
            DebugLog.out(ex)
            return minimumMaxDataWriteSize
        }

        try {
            // 読み取り成功判定
            if (readSize < 16) {
                // A short or missing reply is turned into an exception, so the catch below falls
                // back to the minimum.
                throw Exception()
            }
            // The reply must match packetGetMaxWriteSizeCheck, not just the CPNP header. A null
            // from extract is treated as a wrong reply.
            val cpnpPacket = CPNPConverter.extract(receiveBuffer, packetGetMaxWriteSizeCheck)
                ?: throw Exception()
            // 読み取り成功

            // 受信バッファをセット
            System.arraycopy(cpnpPacket, 0, receiveBuffer, 0, cpnpPacket.size)
            // 結合して10進数化
            val maxSize = (16777216 * CPNPConverter.byteToInt(receiveBuffer[16])
                    ) + (65536 * CPNPConverter.byteToInt(receiveBuffer[17])
                    ) + (256 * CPNPConverter.byteToInt(receiveBuffer[18])
                    ) + CPNPConverter.byteToInt(receiveBuffer[19])

            // Bytes 16–19 are combined big-endian into an Int, so a first byte of 0x80 or more
            // overflows to a negative value, which falls back to 4096. Any other value is capped
            // at 33792: a reply of 0x00010000 (65536) gives 33792, and one of 0x00002000 gives
            // 8192.
            return if (maxSize < 0) {
                minimumMaxDataWriteSize
            } else {
                Math.min(maxSize, defaultMaxDataWriteSize)
            }
        } catch (ex: Exception) {
            DebugLog.out(ex)
        }
        // Reached only after a failure caught just above.
        return minimumMaxDataWriteSize
    }

    /**
     * パケットID生成(1～0xFFFFの範囲で循環)
     * @return パケットID
     */
    private fun nextPacketId(): Int {
        // Increments first, so IDs run 2, 3, … 0xFFFF and then wrap to 1.
        packetId++
        val checkId = packetId.toUInt()
        // The unsigned comparison also catches a negative packetId, which would read as a huge
        // number and restart at 1. Example: 0xFFFF + 1 = 0x10000 is above 0xFFFF, so the ID
        // becomes 1.
        if (checkId < 1u || checkId > 0xFFFFu) {
            packetId = 1
        }

        return packetId
    }

    /**
     * セッション終了
     * @param printerIp 接続したプリンタのIPアドレス
     * @param sessionIdVal セッションID
     */
    private fun sessionEnd(printerIp: String, sessionIdVal: Int): Boolean {
        // コマンド作成
        System.arraycopy(packetSessionEndBase, 0, sendBuffer, 0, packetSessionEndBase.size)
        // パケットID生成(重複しないようなIDを生成)
        val packetId = nextPacketId()
        // The packet ID is kept in a local so the reply can be matched to it. Bytes 10–11 carry
        // the session ID passed in, not the field.
        sendBuffer[8] = ((packetId and 0xFF00) ushr 8).toByte()
        sendBuffer[9] = (packetId and 0xFF).toByte()
        // セッションIDを追記
        sendBuffer[10] = ((sessionIdVal and 0xFF00) shr 8).toByte()
        sendBuffer[11] = (sessionIdVal and 0xFF).toByte()

        sendBuffer[4] = 0x01
        sendBuffer[5] = 0x11

        // The session end goes over a new UDP socket to CPNP.CPNP_PORT, not over the TCP
        // connection, so close() can send it after the TCP client has been shut.
        val udp = UdpClient()
        try {
            udp.open(printerIp, CPNP.CPNP_PORT)

            // 送信
            udp.send(sendBuffer, packetSessionEndBase.size)
        } catch (ex: Exception) {
            DebugLog.out(ex)
            udp.close()
            // A failed open or send closes the UDP socket and reports false; close() only logs
            // this.
            return false
        }

        // 少し待つ
        Thread.sleep(200)

        // 受信
        try {
            // One receive after a fixed 200 ms pause. A reply larger than receiveBuffer makes
            // arraycopy throw, which also returns false.
            val response = udp.receive()
            System.arraycopy(response, 0, receiveBuffer, 0, response.size)
        } catch (ex: Exception) {
            DebugLog.out(ex)
            udp.close()
            return false
        }

        udp.close()

        // The result code is in bytes 6–7 and the echoed packet ID in bytes 8–9, both big-endian
        // 16-bit values.
        val result = 256 * CPNPConverter.byteToInt(receiveBuffer[6]) + CPNPConverter.byteToInt(receiveBuffer[7])
        val rPacketId = 256 * CPNPConverter.byteToInt(receiveBuffer[8]) + CPNPConverter.byteToInt(receiveBuffer[9])
        // パケットID判定
        if (rPacketId != packetId) {
            // 無視
            DebugLog.outObjectMethod(Log.VERBOSE, this, "sessionEnd", "Invalid Packet ID")
            // A reply to some other packet is ignored and still reported as true.
            return true
        }

        if (result != 0) {
            // エラー
            when (result) {
                0x8501 -> DebugLog.outObjectMethod(Log.VERBOSE, this, "sessionEnd", "Error: Session is dual")
                0x8502 -> DebugLog.outObjectMethod(Log.VERBOSE, this, "sessionEnd", "Error: Session is busy")
                else -> DebugLog.outObjectMethod(Log.VERBOSE, this, "sessionEnd", "Error: Result $result")
            }
        }

        // Error result codes are only logged. Any reply with the matching ID gives true, so false
        // comes only from a socket or copy exception.
        return true
    }

    /**
     * セッション開始
     * @param printerIp 接続するプリンタのIPアドレス
     * @param bNextConnect 接続状態を持っているか
     * @return セッションIDを取得できたかどうか
     */
    private fun sessionStart(printerIp: String, bNextConnect: Boolean): Boolean {
        // コマンド作成
        System.arraycopy(packetSessionStartBase, 0, sendBuffer, 0, packetSessionStartBase.size)
        // パケットID生成(重複しないようなIDを生成)
        val packetId = nextPacketId()
        // The ID is kept in a local so the reply can be matched to this request.
        sendBuffer[8] = ((packetId and 0xFF00) ushr 8).toByte()
        sendBuffer[9] = (packetId and 0xFF).toByte()
        // コンピュータ名追記
        val computerName = Build.MODEL
        // Build.MODEL goes into a 64-byte field at offset 24, right after the 24-byte base. The
        // fixed session user follows at offset 88 (24 + 64) and the fixed session document at
        // offset 152 (24 + 2 × 64). An empty model skips the name copy.
        if (computerName.isNotEmpty()) {
            val computerNameData = computerName.toByteArray(StandardCharsets.UTF_16BE)
            // UTF-16BE uses two bytes per common character, so a 7-character model gives 14 bytes,
            // and a 40-character one gives 80 bytes, cut to the first 64.
            val len = Math.min(computerNameData.size, sessionStartComputerNameMaxLength)
            System.arraycopy(computerNameData, 0, sendBuffer, packetSessionStartBase.size, len)
        }
        // 固定値のセッション名追記
        System.arraycopy(CPNP.sessionUser, 0, sendBuffer, packetSessionStartBase.size +
                sessionStartComputerNameMaxLength, CPNP.sessionUser.size)
        // 固定値のSessionDocument追記
        System.arraycopy(
            CPNP.sessionDocument,
            0,
            sendBuffer,
            packetSessionStartBase.size + sessionStartComputerNameMaxLength * 2,
            CPNP.sessionDocument.size
        )

        // リトライ回数を追記
        if (bNextConnect) {
            // On a reconnect, the counters from earlier refused attempts are sent big-endian in
            // bytes 16–19 and 20–23, overwriting the template there. Example: a stored time stamp
            // of 0x12345678 goes out as 12 34 56 78.
            sendBuffer[16] = ((retryCount and 0xFF000000L) ushr 24).toByte()
            sendBuffer[17] = ((retryCount and 0x00FF0000L) ushr 16).toByte()
            sendBuffer[18] = ((retryCount and 0x0000FF00L) ushr 8).toByte()
            sendBuffer[19] = (retryCount and 0x000000FFL).toByte()

            // タイムスタンプ
            sendBuffer[20] = ((timeStamp and 0xFF000000L) shr 24).toByte()
            sendBuffer[21] = ((timeStamp and 0x00FF0000L) shr 16).toByte()
            sendBuffer[22] = ((timeStamp and 0x0000FF00L) shr 8).toByte()
            sendBuffer[23] = (timeStamp and 0x000000FFL).toByte()
        } else {
            // A fresh connection restarts both counters at zero, and the template's own bytes
            // 16–23 are sent as they are.
            retryCount = 0
            timeStamp = 0
        }

        val udp = UdpClient()

        try {
            // The request is always 408 bytes long, whatever the lengths of the name, user and
            // document parts.
            udp.open(printerIp, CPNP.CPNP_PORT)

            // 送信
            udp.send(sendBuffer, 408)
        } catch (ex: Exception) {
            DebugLog.out(ex)
            udp.close()
            return false
        }

        // 少し待つ
        Thread.sleep(200)

        // 受信
        try {
            // Same pattern as sessionEnd: one receive after 200 ms. Any exception, including a
            // reply too large for receiveBuffer, closes the socket and returns false.
            val response = udp.receive()
            System.arraycopy(response, 0, receiveBuffer, 0, response.size)
        } catch (ex: Exception) {
            DebugLog.out(ex)
            udp.close()
            return false
        }

        // UdpClient終了
        udp.close()

        // レスポンスからセッションID・ポート情報取得(Offset6～9)
        val result = 256 * CPNPConverter.byteToInt(receiveBuffer[6]) + CPNPConverter.byteToInt(receiveBuffer[7])
        val rPacketId = 256 * CPNPConverter.byteToInt(receiveBuffer[8]) + CPNPConverter.byteToInt(receiveBuffer[9])

        // パケットID判定
        if (rPacketId != packetId) {
            // 無視
            DebugLog.outObjectMethod(Log.VERBOSE, this, "sessionStart", "Invalid Packet ID")
            // A reply with another packet ID is ignored. The result then depends only on whether a
            // session ID and port are already held.
            return if (sessionId != 0 && port != 0) {
                true
            } else {
                false
            }
        }

        // Result 0 means success: the session ID from bytes 10–11 and the TCP port from bytes
        // 20–21 are stored, and the retry counters are reset.
        if (result == 0) {
            // 成功
            // セッションID
            sessionId = 256 * CPNPConverter.byteToInt(receiveBuffer[10]) + CPNPConverter.byteToInt(receiveBuffer[11])

            // ポート情報取得(Offset 20～21)
            port = 256 * CPNPConverter.byteToInt(receiveBuffer[20]) + CPNPConverter.byteToInt(receiveBuffer[21])

            // リトライ回数リセット
            retryCount = 0
            timeStamp = 0
        } else {
            // リトライ回数数える
            retryCount++
            timeStamp = (CPNPConverter.byteToInt(receiveBuffer[16]) shl 24).toLong() +
                        (CPNPConverter.byteToInt(receiveBuffer[17]) shl 16) +
                        (CPNPConverter.byteToInt(receiveBuffer[18]) shl 8) +
                        CPNPConverter.byteToInt(receiveBuffer[19])

            // On a refusal, retryCount grows by one and the printer's time stamp from bytes 16–19
            // is kept, to be sent back by the next request with bNextConnect true.
            when (result) {
                0x8501 -> DebugLog.outObjectMethod(Log.VERBOSE, this, "sessionStart", "Error: Session is dual")
                0x8502 -> DebugLog.outObjectMethod(Log.VERBOSE, this, "sessionStart", "Error: Session is busy")
                else -> DebugLog.outObjectMethod(Log.VERBOSE, this, "sessionStart", "Error: Result $result")
            }
        }

        // True only when both the session ID and the port are nonzero. After a refusal this can
        // still be true if values from an earlier success were never cleared.
        return if (sessionId != 0 && port != 0) {
            true
        } else {
            false
        }
    }

    /**
     * 最大書き込みサイズを設定する
     * @param size 最大書き込みサイズ(byte)
     */
    private fun setMaxDataWriteSize(size: Int): Boolean {
        // Needs the TCP streams from open() and a session; open() calls it right after setting
        // them up.
        if (inputReader == null || outputWriter == null || sessionId == 0) {
            // 接続エラー
            return false
        }

        try {
            // コマンド部を作成
            System.arraycopy(packetSetMaxWriteSize, 0, sendBuffer, 0, packetSetMaxWriteSize.size)
            val packetId = nextPacketId()
            // パケットIDを設定
            sendBuffer[8] = ((packetId and 0xFF00) ushr 8).toByte()
            sendBuffer[9] = (packetId and 0xFF).toByte()
            // セッションIDを設定
            sendBuffer[10] = ((sessionId and 0xFF00) shr 8).toByte()
            sendBuffer[11] = (sessionId and 0xFF).toByte()
            // 最大書き込みサイズを設定
            sendBuffer[16] = ((size and -0x1000000) shr 24).toByte()
            // Bytes 16–19 carry the size big-endian, replacing the template's last four bytes;
            // -0x1000000 is the mask 0xFF000000 written as an Int. Example: 33792 = 0x00008400
            // goes out as 00 00 84 00.
            sendBuffer[17] = ((size and 0xFF0000) shr 16).toByte()
            sendBuffer[18] = ((size and 0xFF00) shr 8).toByte()
            sendBuffer[19] = (size and 0xFF).toByte()

            // 送信
            outputWriter?.write(sendBuffer, 0, packetSetMaxWriteSize.size)
            outputWriter?.flush()

            // 読込処理
            // 読み込みデータ
            var readSize = 0

            // cpnpRead leaves the reply in receiveBuffer and returns 0 on timeout or -1 on a
            // stream error, both of which fail the check below.
            inputReader?.let {
                readSize = cpnpRead(it)
            }

            // 読み取り成功判定
            if (readSize < 16) {
                throw Exception()
            }
            // Only the presence of a matching reply is checked. Its packet is not moved to the
            // front, so the result code is read from bytes 6–7 of receiveBuffer as received.
            CPNPConverter.extract(receiveBuffer, packetSetMaxWriteSizeCheck)
                ?: throw Exception()
            // 読み取り成功
            // 結合して10進数化
            val sendResult = 256 * CPNPConverter.byteToInt(receiveBuffer[6]) + CPNPConverter.byteToInt(receiveBuffer[7])

            // True only for result 0. open() ignores this value and asks the printer for its size
            // afterwards anyway.
            return sendResult == 0
        } catch (ex: Exception) {
            DebugLog.out(ex)
        }

        return false
    }

    // MARK: PUBLIC

    /**
     * 接続を閉じるソケットクローズ
     */
    fun close() {
        // The TCP connection is closed first. The session end then goes over UDP using the stored
        // address and session ID.
        try {
            client?.close()
        } catch (ex: Exception) {
            DebugLog.out(ex)
        }
        val ipAddr = ipAddress
        // The session end is skipped when no session was started, and a failed one is only logged.
        // The connection state is cleared in every case.
        if (ipAddr != null && sessionId != 0) {
            // Session Id が設定されているならセッションエンドを送信する
            val sessionEndResult = sessionEnd(ipAddr, sessionId)
            if (!sessionEndResult) {
                DebugLog.outObjectMethod(Log.VERBOSE, this, "close", "Session end error")
            }
        }
        // 各種値リセット
        clear()
    }

    /**
     * 接続を閉じるソケットクローズ(ただしセッションエンドは送信しない)
     */
    fun closeNoSendSessionEnd() {
        // Drops the TCP connection and local state without sending anything to the printer, so the
        // session is not ended from this side.
        try {
            client?.close()
        } catch (ex: Exception) {
            DebugLog.out(ex)
        }
        // 各種値リセット
        clear()
    }

    /**
     * ソケットオープン
     * @param ipAddress 接続するプリンタのIPアドレス
     * @param bNextConnect 繋ぎっぱなしになっているか
     * @return 接続結果
     */
    fun open(ipAddress: String, bNextConnect: Boolean): OpenResult {
        // Refuses an empty address or an instance that still holds a connection, so close() or
        // closeNoSendSessionEnd() must run before opening again.
        if (ipAddress.isEmpty() ||
            this.client != null || inputReader != null || outputWriter != null) {
            return OpenResult.INVALID_PARAM
        }

        // The address is stored before sessionStart so that close() can later send a session end.
        // It is reset when no session is obtained.
        this.ipAddress = ipAddress
        if (!sessionStart(ipAddress, bNextConnect)) {
            this.ipAddress = null
            // Every failure of the UDP start, including send and receive errors, is reported as
            // SESSION_BUSY.
            return OpenResult.SESSION_BUSY // そもそもポートを取得できない
        }

        var success = false
        try {
            client = TcpClient()
            // The TCP connection goes to the port the printer named in its session-start reply,
            // not to CPNP.CPNP_PORT.
            client?.open(ipAddress, port, true)
            client?.getInputStream()?.let {
                inputReader = DataInputStream(it)
            }
            client?.getOutputStream()?.let {
                outputWriter = DataOutputStream(it)
            }
            // Asks for the default size, ignores the outcome, then reads back what the printer
            // allows. Both calls catch their own errors, so an exception here comes from opening
            // the socket or its streams.
            setMaxDataWriteSize(defaultMaxDataWriteSize)
            maxWriteSize = getMaxDataWriteSize()
            success = true
        } catch (ex: Exception) {
            DebugLog.out(ex)
        }

        if (!success) {
            // A failed TCP setup still sends a session end, because sessionStart has already set
            // ipAddress and sessionId.
            close()
        }

        return if (success) {
            OpenResult.OK
        } else {
            OpenResult.SOCKET_ERROR
        }
    }

    /**
     * CPNPでデータ読み込み
     * @param data 読込データ
     * @param offset オフセット
     * @return 読み込んだデータサイズ
     */
    fun read(data: ByteArray, offset: Int = 0): Int {
        // -1 signals both "not connected" and every failure below; an empty destination is refused
        // up front.
        if (client == null || inputReader == null || outputWriter == null || sessionId == 0 || data.isEmpty()) {
            // 接続されていない
            return -1
        }

        try {
            // コマンド作成
            System.arraycopy(CPNP.packetRead, 0, sendBuffer, 0, CPNP.packetRead.size)
            val packetId = nextPacketId()
            // パケットID
            sendBuffer[8] = ((packetId and 0xFF00) ushr 8).toByte()
            sendBuffer[9] = (packetId and 0xFF).toByte()
            // セッションID
            sendBuffer[10] = ((sessionId and 0xFF00) shr 8).toByte()
            sendBuffer[11] = (sessionId and 0xFF).toByte()

            // コマンド送信
            outputWriter?.write(sendBuffer, 0, CPNP.packetRead.size)
            outputWriter?.flush()

            Thread.sleep(10)

            // 読み込みデータ
            var readSize = 0

            inputReader?.let {
                readSize = cpnpRead(it)
            }

            // 読み取り成功判定
            if (readSize < 16) {
                throw Exception()
            }
            val cpnpPacket = CPNPConverter.extract(receiveBuffer, CPNP.packetReadCheck)
                ?: throw Exception()
            // 読み取り成功
            // --------------------------------------------------------
            // IRISパケット
            // --------------------------------------------------------
            // 受信バッファをセット
            System.arraycopy(cpnpPacket, 0, receiveBuffer, 0, cpnpPacket.size)
            // 結合して10進数化
            val recvPacketSize = 16777216 * CPNPConverter.byteToInt(receiveBuffer[12]) +
                    65536 * CPNPConverter.byteToInt(receiveBuffer[13]) +
                    256 * CPNPConverter.byteToInt(receiveBuffer[14]) +
                    CPNPConverter.byteToInt(receiveBuffer[15])

            // The body length comes from bytes 12–15 of the reply header and is checked against
            // data.size only. With a nonzero offset, an oversized body makes the arraycopy below
            // throw, which also ends in -1.
            if (recvPacketSize > data.size) {
                // バッファからあふれる場合は処理中断
                throw Exception()
            }

            // バッファにコピー
            System.arraycopy(receiveBuffer, 4 * 4, data, offset, recvPacketSize)

            // Returns the body length. Example: a reply whose bytes 12–15 are 00 00 01 00 copies
            // 256 bytes from receiveBuffer[16] into data, starting at offset.
            return recvPacketSize
        } catch (ex: Exception) {
            DebugLog.out(ex)
        }

        return -1
    }

    /**
     * CPNP対応書き込み
     * @param data 送信データ
     * @return 送信できたサイズ dataの送信データサイズと同じなら正常通信完了
     */
    fun write(data: ByteArray): Int {
        // Sends the whole array from offset 0. One call sends at most maxWriteSize bytes, so the
        // caller must check the returned count.
        return write(data, 0, data.size)
    }

    /**
     * CPNP対応書き込み
     * @param buff 送信データ
     * @param offset バッファのオフセット
     * @param size 送信データ長さ
     * @return 送信できたサイズ buffの送信データサイズと同じなら正常通信完了
     */
    fun write(buff: ByteArray?, offset: Int, size: Int): Int {
        // Returns -1 without sending when not connected, when buff is null or when size is below
        // 1.
        if (client == null || inputReader == null || outputWriter == null || sessionId == 0 || buff == null || size < 1) {
            // 接続エラー
            return -1
        }

        // One call never sends more than maxWriteSize bytes; the caller sends the rest with
        // another call. Example: a size of 50000 with a maxWriteSize of 33792 sends at most 33792.
        var sendDataSize = size
        if (sendDataSize > maxWriteSize) {
            sendDataSize = maxWriteSize
        }

        // 書き込み成功サイズ
        var writeSize = 0
        val timer = CPNPTimer()
        // Each pass sends everything not yet acknowledged, then advances by the byte count the
        // printer reports accepting. It stops when all of sendDataSize is acknowledged or
        // CPNPTimer expires.
        while (!timer.isOver) {
            try {
                // コマンド作成
                System.arraycopy(packetWriteBase, 0, sendBuffer, 0, packetWriteBase.size)
                val packetId = nextPacketId()
                // パケットID
                sendBuffer[8] = ((packetId and 0xFF00) ushr 8).toByte()
                sendBuffer[9] = (packetId and 0xFF).toByte()
                // セッションID
                sendBuffer[10] = ((sessionId and 0xFF00) shr 8).toByte()
                sendBuffer[11] = (sessionId and 0xFF).toByte()
                // 未送信総データ
                val remainDataSize = sendDataSize - writeSize
                // 送信データサイズ(次に送信するサイズ)
                val nowDataSize = remainDataSize
                // データ長さセット
                sendBuffer[12] = ((nowDataSize and -0x1000000) shr 24).toByte()
                // Bytes 12–15 hold the payload length big-endian, and the payload follows at
                // offset 16. sendBuffer's 64 + 33792 bytes always hold 16 + maxWriteSize.
                sendBuffer[13] = ((nowDataSize and 0xFF0000) shr 16).toByte()
                sendBuffer[14] = ((nowDataSize and 0xFF00) shr 8).toByte()
                sendBuffer[15] = (nowDataSize and 0xFF).toByte()
                // 送信データ位置からバッファをコピー
                System.arraycopy(buff, offset + writeSize, sendBuffer, 16, nowDataSize)

                // リトライ3回までやる
                for (i in 0..3) {
                    // The range 0..3 allows up to four attempts, and only SocketException is
                    // retried. Other exceptions go to the outer catch and return -1.
                    try {
                        outputWriter?.write(sendBuffer, 0, 16 + nowDataSize)
                        outputWriter?.flush()
                        break
                    } catch (ex: SocketException) {
                        DebugLog.out(ex)
                    }
                }

                // 印刷チェック
                var readSize = 0
                // -1 from cpnpRead is a stream error and 0 is a timeout; both are treated as
                // failure below.
                inputReader?.let {
                    readSize = cpnpRead(it)
                }
                if (readSize < 0) {
                    // 印刷のチェックコマンドでのエラー
                    throw Exception()
                }
                if (readSize < 16) {
                    // No acknowledgement arrived. One left in receiveBuffer by an earlier write
                    // must not be counted again.
                    throw Exception()
                }

                val cpnpPacket = CPNPConverter.extract(receiveBuffer, packetWritePrintCheck)
                    ?: throw Exception()
                // 読み取り成功
                // --------------------------------------------------------
                // IRISパケット
                // --------------------------------------------------------
                // 受信バッファをセット
                System.arraycopy(cpnpPacket, 0, receiveBuffer, 0, cpnpPacket.size)
                // 結合して10進数化
                val recvPacketSize = 16777216 * CPNPConverter.byteToInt(receiveBuffer[16]) +
                    65536 * CPNPConverter.byteToInt(receiveBuffer[17]) +
                    256 * CPNPConverter.byteToInt(receiveBuffer[18]) +
                    CPNPConverter.byteToInt(receiveBuffer[19])

                // Bytes 16–19 of the acknowledgement give how many bytes the printer took.
                // Example: with a sendDataSize of 33792, an ack of 20000 leaves 13792, which the
                // next pass sends from buff[offset + 20000] after a 200 ms pause.
                writeSize += recvPacketSize
                if (writeSize >= sendDataSize) {
                    // すべて送信し終わった
                    break
                }

                Thread.sleep(200)
            } catch (ex: SocketException) {
                // A SocketException outside the write retries keeps the count acknowledged so far,
                // so the caller sees a partial write.
                DebugLog.out(ex)
                break
            } catch (ex: java.lang.Exception) {
                // Any other failure, including a missing or unmatched acknowledgement, discards
                // that count and reports -1.
                DebugLog.out(ex)
                writeSize = -1
                break
            }

        }
        // On timer expiry, the bytes acknowledged so far are returned, which can be fewer than
        // requested, or 0.
        return writeSize
    }
}
