/*
 * Builds fixed 64-byte settings-change commands. Each starts with a common header holding type
 * 0x0100, a command code and the size 64, all written little-endian by CPNPConverter. One command
 * also carries a soft-AP passphrase; the other has only the header.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp

import java.nio.charset.StandardCharsets

class CPNPMakedataChangeSetting {
    private val commandTypeAddress = 0
    private val typeChangeSetting        = 0x0100
    private val size = 64
    private val passTotalSize = 16
    private val commandCodeAddress = 2
    private val commandDataSizeAddress = 4
    private val passphraseAddress = 24
    private val codeSoftApSetting        = 0x0111
    private val codeExecuteChange        = 0x0101

    private fun ByteArray.stringToBytes(str:String){
        // Characters outside US-ASCII encode as '?'. A passphrase over 16 bytes makes arraycopy
        // throw, because the target is the 16-byte field.
        var bytes = str.toByteArray(StandardCharsets.US_ASCII)
        System.arraycopy(bytes,0,this,0,bytes.size)
    }

    public fun makeChangeSoftApSetting(passphrase:String):ByteArray{
        var ret = ByteArray(size)
        val passphraseVal = ByteArray(passTotalSize)

        val converter = CPNPConverter

        converter.longToBytes(ret, commandTypeAddress, 2, typeChangeSetting.toLong())
        converter.longToBytes(ret, commandCodeAddress, 2, codeSoftApSetting.toLong())
        converter.longToBytes(ret, commandDataSizeAddress, 4, size.toLong())
        passphraseVal.stringToBytes(passphrase)
        // The 16-byte field, zero-padded after the passphrase, lands at bytes 24 to 39 of the
        // command.
        System.arraycopy(passphraseVal,0,ret, passphraseAddress, passTotalSize)
        return ret
    }

    public fun makeExecuteChangeSetting():ByteArray{
        var ret = ByteArray(size)
        val converter = CPNPConverter
        converter.longToBytes(ret, commandTypeAddress, 2, typeChangeSetting.toLong())
        converter.longToBytes(ret, commandCodeAddress, 2, codeExecuteChange.toLong())
        converter.longToBytes(ret, commandDataSizeAddress, 4, size.toLong())
        return ret
    }

}
