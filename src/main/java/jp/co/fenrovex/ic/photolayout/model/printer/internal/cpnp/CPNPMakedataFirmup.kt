/*
 * Builds the firmware-update commands. The start command is 64 bytes and carries both versions and
 * the total file size. Each transfer command puts a 104-byte header before one chunk of the
 * firmware file, and the execute command is header only. The constructor captures the file size
 * and the two four-byte versions, and each builder writes them into its own buffer.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp

import java.io.RandomAccessFile

class CPNPMakedataFirmup(fileSize:Int, extFirmVer:ByteArray, intFirmVer:ByteArray) {
    private val commandTypeAddress       = 0
    private val typeFirmup               = 0x0200
    private val size                     = 64
    private val commandCodeAddress       = 2
    private val commandDataSizeAddress   = 4
    private val extFirmVersionAddress    = 8
    private val intFirmVersionAddress    = 12
    private val firmDataSizeAddress      = 16
    private val forceFirmupAddress       = 20
    private val partialFirmOffsetAddress = 96
    private val partialFirmSizeAddress   = 100
    private val codeStartFirmup          = 0x0201
    private val forceFirmupOn               = 0x8fc6
    private val codeTransferFirmData     = 0x0202
    private val sizeTrans                = 104
    private val codeExecuteFirmup        = 0x0203
    private var fileSize = fileSize
    private var extFirmVer = extFirmVer
    private var intFirmVer = intFirmVer


    /**
     * extFirmVer and intFirmVer must each hold at least four bytes or arraycopy throws. The data
     * size field is header plus chunk: partialSize 4096 gives 4200.
     */
    private fun setHeader(data:ByteArray, partialOffset:Long, partialSize:Long){
        CPNPConverter.longToBytes(data,commandTypeAddress, 2, typeFirmup.toLong())
        CPNPConverter.longToBytes(data, commandCodeAddress, 2, codeTransferFirmData.toLong())
        CPNPConverter.longToBytes(data, commandDataSizeAddress, 4, (sizeTrans + partialSize))
        System.arraycopy(extFirmVer,0,data,extFirmVersionAddress,4)
        System.arraycopy(intFirmVer,0,data,intFirmVersionAddress,4)
        CPNPConverter.longToBytes(data, firmDataSizeAddress, 4, fileSize.toLong())
        CPNPConverter.longToBytes(data, partialFirmOffsetAddress, 4, partialOffset)
        CPNPConverter.longToBytes(data, partialFirmSizeAddress, 4, partialSize)
    }

    public fun makeTransferFirmData(buf:ByteArray,
                    bufferSize:Int,
                    partialOffset:Long,
                    partialSize:Long,
                    fileinputstream:RandomAccessFile?):Int{

        // This checks bufferSize, not buf.size, so the caller must pass the real capacity of buf.
        if(bufferSize<sizeTrans+partialSize) return -1
        setHeader(buf, partialOffset, partialSize)

        try {
            // The file is positioned at partialOffset and the chunk is read into buf right after
            // the header. A null file leaves that area unchanged but still returns the full
            // length.
            fileinputstream?.seek(partialOffset)
            fileinputstream?.read(buf,sizeTrans,partialSize.toInt())
        } catch (e: Exception) {
            return -1
        }
        // The length comes from partialSize, not from the count that read returns.
        return (sizeTrans + partialSize).toInt()

    }

    public fun makeStartFirmup():ByteArray{
        var ret = ByteArray(size)
        val converter = CPNPConverter
        converter.longToBytes(ret, commandTypeAddress, 2, typeFirmup.toLong())
        converter.longToBytes(ret, commandCodeAddress, 2, codeStartFirmup.toLong())
        converter.longToBytes(ret, commandDataSizeAddress, 4, size.toLong())
        System.arraycopy(extFirmVer,0,ret,extFirmVersionAddress,4)
        System.arraycopy(intFirmVer,0,ret,intFirmVersionAddress,4)
        converter.longToBytes(ret, firmDataSizeAddress, 4, fileSize.toLong())
        return ret
    }

    public fun makeExecuteFirmup():ByteArray{
        var ret = ByteArray(size)
        val converter = CPNPConverter
        converter.longToBytes(ret, commandTypeAddress, 2, typeFirmup.toLong())
        converter.longToBytes(ret, commandCodeAddress, 2, codeExecuteFirmup.toLong())
        converter.longToBytes(ret, commandDataSizeAddress, 4, size.toLong())
        return ret
    }

}
