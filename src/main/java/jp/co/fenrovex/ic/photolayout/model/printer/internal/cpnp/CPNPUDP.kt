/*
 * Sends single CPNP request packets over UDP to a printer and parses the reply: one request
 * fetches the connectionless info block and the other fetches the device ID string. Each request
 * copies a fixed template into sendBuffer, stamps a rolling packet ID into bytes 8 and 9, and
 * opens a fresh UdpClient. It then tries up to five receives, stopping at the first reply that
 * CPNPConverter.extract accepts or rejects, while exceptions move on to the next receive. The
 * reply's payload length is a big-endian 32-bit value in bytes 12 to 15.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp

import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.network.UdpClient

class CPNPUDP {

    private val defaultMaxDataWriteSize = 0x8400
    private var sendBuffer = ByteArray(defaultMaxDataWriteSize + 0x40)
    /**
     * Incremented before each use, so the first packet carries ID 2.
     */
    private var packetId: Int = 1

    /**
     * The xor with Int.MIN_VALUE turns the signed comparisons into unsigned ones: the first test
     * catches 0 and the second catches anything above 0xFFFF. Example: at 0xFFFF the increment
     * gives 0x10000, which fails the upper test, so the ID wraps to 1.
     */
    private fun getPacketId(): Int {
        // 符号なしで 1〜0xFFFF の範囲外になったら 1 に戻す
        if ((++ packetId) xor (-2147483648).toInt() < -2147483647
            || packetId xor (-2147483648).toInt() > -2147418113) {
            packetId = 1
        }

        return packetId
    }

    //--------------------------------------------------
    // IDの取得
    //--------------------------------------------------
    // 引数1 : プリンターのIPアドレス
    // 戻り値 : プリンターのID
    fun getDeviceID(ipAddress: String): String {

        // 送信するデータをセット
        System.arraycopy(CPNP.packetDeviceId, 0, sendBuffer, 0, CPNP.packetDeviceId.size)

        // 送信するデータのIDをセット
        val id = getPacketId()
        // The ID is written big-endian; for example, 0x1234 puts 0x12 in byte 8 and 0x34 in byte
        // 9.
        sendBuffer[8] = ((id and 0xFF00) ushr 8).toByte()
        sendBuffer[9] = (id and 0xFF).toByte()

        var deviceId = ""

        val udpClient = UdpClient()
        try {
            udpClient.open(ipAddress, CPNP.CPNP_PORT)

            // 送信
            udpClient.send(sendBuffer, CPNP.packetDeviceId.size)

            // 少し待機
            Thread.sleep(10)

            // 5回受信処理
            for (i in 0 until 5) {
                try {
                    val receiveData = udpClient.receive()

                    val data = CPNPConverter.extract(receiveData, CPNP.packetDeviceIdCheck) ?: break

                    // Length is big-endian across bytes 12 to 15; for example, 00 00 00 0A gives
                    // 10.
                    val size = CPNPConverter.byteToInt(data[12]) * 0x1000000 +
                            CPNPConverter.byteToInt(data[13]) * 0x10000 +
                            CPNPConverter.byteToInt(data[14]) * 0x100 +
                            CPNPConverter.byteToInt(data[15])

                    // The length is capped at 1024. The ID text starts at offset 18 and takes size
                    // minus 2 bytes, so a length of 10 yields an 8-byte string.
                    if (size <= data.size - 1 && size <= 1024) {
                        val s = size - 2
                        val d = ByteArray(s)
                        System.arraycopy(data, 18, d, 0, s)
                        deviceId = CPNPConverter.toAsciiEncodeString(d)
                    }
                    // Any reply that gets this far ends the loop whether or not its ID was used;
                    // only an exception from receiving or parsing leads to another attempt.
                    break
                } catch (e: Exception) {
                    DebugLog.out(e)
                    continue
                }
            }
        } catch (e: Exception) {
            DebugLog.out(e)
        } finally {
            udpClient.close()
        }

        return deviceId
    }

    //--------------------------------------------------
    // 読み取り
    //--------------------------------------------------
    // 引数1 : プリンターのIPアドレス
    // 引数2 : 受信用バイトデータ
    // 戻り値 : 受信データのサイズ
    fun read(ipAddress: String, buf: ByteArray): Int {
        // Callers must supply at least 512 bytes, matching the minimum reply size
        // getConnectlessInfo accepts.
        if (ipAddress.isEmpty() || buf.size < 512) return -1

        // 送信するデータをセット
        System.arraycopy(CPNP.packetRead, 0, sendBuffer, 0, CPNP.packetRead.size)

        // 送信するデータのIDをセット
        val id = getPacketId()
        sendBuffer[8] = ((id and 0xFF00) ushr 8).toByte()
        sendBuffer[9] = (id and 0xFF).toByte()

        var size = -1

        val udpClient = UdpClient()
        try {
            udpClient.open(ipAddress, CPNP.CPNP_PORT)

            // 送信
            udpClient.send(sendBuffer, CPNP.packetRead.size)

            // 少し待機
            Thread.sleep(10)

            // 5回受信処理
            for (i in 0 until 5) {
                try {
                    val receiveData = udpClient.receive()

                    val data = CPNPConverter.extract(receiveData, CPNP.packetReadCheck) ?: break

                    val dataSize = CPNPConverter.byteToInt(data[12]) * 0x1000000 +
                            CPNPConverter.byteToInt(data[13]) * 0x10000 +
                            CPNPConverter.byteToInt(data[14]) * 0x100 +
                            CPNPConverter.byteToInt(data[15])

                    // The payload after the 16-byte header is copied only if it fits both the
                    // reply and buf; otherwise size stays -1.
                    if (dataSize <= data.size && dataSize <= buf.size) {
                        System.arraycopy(data, 16, buf, 0, dataSize)
                        size = dataSize
                    }
                    break
                } catch (e: Exception) {
                    DebugLog.out(e)
                    continue
                }
            }
        } catch (e: Exception) {
            DebugLog.out(e)
        } finally {
            udpClient.close()
        }

        return size
    }

}
