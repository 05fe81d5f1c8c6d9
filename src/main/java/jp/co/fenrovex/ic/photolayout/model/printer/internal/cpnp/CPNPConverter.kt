/*
 * Stateless helpers that translate between raw protocol bytes and numbers or text. They cover
 * little-endian integer reads and writes, header matching, firmware version, IP and MAC
 * formatting, device ID parsing and NUL-terminated ASCII decoding. The command builders write
 * their headers through longToBytes, and status parsing reads fields back through byteToInt,
 * bytesToInt and bytesToLong.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp

/**
 * バリューと文字列の相互変換クラス
 */
object CPNPConverter {

    // リトルエンディアンの2バイトを符号なし16ビット値に変換
    private fun readUInt16At(
        data: ByteArray,
        offset: Int
    ): UShort? {
        // Only the last index is rejected; in a four-byte array, offsets 0 and 2 always have a
        // following byte.
        if (offset == data.size - 1) {
            return null
        }
        return ((255 and data[offset + 1].toInt()) shl 8 or (255 and data[offset].toInt())).toShort().toUShort()
    }

    /**
     * Byteからint値への変換
     *
     * @param value Byte値
     */
    fun byteToInt(value: Byte) = value.toUByte().toInt()

    /**
     * バイト配列からint値変換
     *
     * @param data バイト配列
     * @param idx インデックス
     * @param size サイズ
     * @return int値
     */
    fun bytesToInt(data: ByteArray, idx: Int, size: Int): Int {
        var ret = 0
        for (i in 0 until size) {
            // Byte i is shifted left by 8*i, low byte first; with size 4, a top byte of 0x80 or
            // more makes the Int negative.
            ret = ret + ((data[idx + i].toInt() and 0xff) shl i * 8)
        }
        return ret
    }

    /**
     * バイト・リストからlong値変換
     *
     * @param data バイト・リスト
     * @param idx インデックス
     * @param size サイズ
     * @return Long値
     */
    fun bytesToLong(data: ByteArray, idx: Int, size: Int): Long {
        var ret = 0L
        for (i in 0 until size) {
            ret = ret + ((data[idx + i].toLong() and 0xff.toLong()) shl i * 8)
        }
        return ret
    }

    // 先頭がヘッダーと一致すればデータを、しなければnullを返す
    fun extract(
        data: ByteArray,
        headerData: ByteArray
    ): ByteArray? {
        // data must be at least as long as headerData; on a match the same array is returned, not
        // a copy.
        for (i in headerData.indices) {
            if (data[i] != headerData[i]) {
                return null
            }
        }
        return data
    }

    fun getExtFirmVersion(data: ByteArray): String {
        return data.joinToString(".", transform = { s -> s.toInt().toChar().toString() })
    }

    fun getIntFirmVersion(data: ByteArray): String {
        if (data.size != 4) {
            return ""
        }
        // Two little-endian 16-bit halves are joined by a dot: bytes 01 00 05 00 give "1.5".
        return (readUInt16At(data, 0).toString() + "." + readUInt16At(data, 2).toString()).toString()
    }

    fun getIpAddress(data: ByteArray): String {
        if (data.size != 4) {
            return ""
        }
        return data.joinToString(".", transform = { s -> (255 and s.toInt()).toString() })
    }

    fun getMacAddress(data: ByteArray):String {
        if(data.size!=6){
            return ""
        }
        // %02x prints a Byte as two unsigned hex digits, so -1 becomes FF after uppercase.
        return data.joinToString(":",transform = {s-> String.format("%02x", s)}).uppercase()
    }

    fun longToBytes(writeBuffer: ByteArray, idx:Int, size:Int, value: Long) {
        for (i in 0 until size) {
            // Writes the low size bytes of value, low byte first, and drops the rest: 0x0140 with
            // size 2 gives 0x40, 0x01.
            writeBuffer[i+idx] = (value shr (8*i) and 255.toLong()).toByte()
        }
    }

    fun parseDeviceId(deviceId:String):Map<String,String>{
        val dic = mutableMapOf<String,String>()
        val keyValues = deviceId.split(";")
        for( keyValue in keyValues){
            val tmp = keyValue.split(":")
            // Entries with no colon or more than one are skipped, and a repeated key keeps its
            // last value: "A:1;B:2;C" gives {A=1, B=2}.
            if(tmp.count() ==2 ){
                dic[tmp[0]]=tmp[1]
            }

        }
        return dic
    }

    // 最初のNULバイトまでをASCII文字列に変換
    fun toAsciiEncodeString(data: ByteArray): String {
        val end = data.indexOfFirst { it.toInt() == 0 }
        val result = if (end != -1) data.copyOfRange(0, end) else data
        return String(result, Charsets.US_ASCII)
    }

}
