package jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp

/**
 * Byte値リストから16進文字列形式リストへの変換
 */
fun ByteArray.toHex(): String {
    var buf:StringBuilder = StringBuilder()
    for(i in 0 until size){
        // Each byte is shown unsigned, for example 0xff. An empty array gives "[]".
        buf.append(String.format("0x%02x,",get(i)))
    }
    if (buf.isNotEmpty()) {
        buf.deleteCharAt(buf.lastIndex)
    }
    return "[$buf]"
}
