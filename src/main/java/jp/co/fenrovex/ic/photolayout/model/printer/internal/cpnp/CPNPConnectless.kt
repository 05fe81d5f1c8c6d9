/*
 * Decodes a fixed-layout printer status buffer into typed properties and renders them as a
 * one-line debug string. The byte-array constructor reads each field at a fixed byte offset.
 * Single bytes become unsigned Ints and multi-byte fields become little-endian numbers through
 * CPNPConverter, while the firmware versions and serial number are sliced out as raw byte arrays.
 * The no-argument constructor is private, so every instance from outside is filled from a buffer
 * or copied from another instance.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp

import java.util.Locale

class CPNPConnectless private constructor() {
    /**
     * Byte offsets into the status buffer; the last byte read is index 367, the end of the 32-byte
     * serial number.
     */
    private val printerStatusAddress = 0
    private val avlJpegEasyPrint = 1 shl 0
    private val equippedPaperTrayInfoAddress = 2
    private val equippedInkCartridgeInfoAddress = 3
    private val errorAddress = 68
    private val minJpegImageWidthAddress = 132
    private val minJpegImageHeightAddress = 134
    private val maxJpegImageWidthAddress = 136
    private val maxJpegImageHeightAddress = 138
    private val availablePrintDataTypeAddress = 144
    private val powerInfoAddress = 66
    private val batteryLevelAddress = 67
    private val extFirmVersionAddress = 80
    private val intFirmVersionAddress = 84
    private val serialNumberAddress = 336

    var printerStatus: Int = 0
        private set
    var equippedPaperTrayInfo: Int = 0
        private set
    var equippedInkCartridgeInfo: Int = 0
        private set
    var error: Long = 0
        private set
    var minW: Int = 0
        private set
    var minH: Int = 0
        private set
    var maxW: Int = 0
        private set
    var maxH: Int = 0
        private set
    var available: Long = 0
        private set
    val isAvailableJpeg: Boolean
        get() {
            // Tests bit 0 of the 32-bit available field: available = 0x5 gives 0x5 and 0x1 = 0x1,
            // so true, while 0x4 gives false.
            return available and avlJpegEasyPrint.toLong() == avlJpegEasyPrint.toLong()
        }
    var powerInfo: Int = 0
        private set
    var batteryLevel: Int = 0
        private set
    var extFirmVersion: ByteArray = ByteArray(0)
        private set
    var intFirmVersion: ByteArray = ByteArray(0)
        private set
    var serialNumber: ByteArray = ByteArray(0)
        private set

    companion object {

        /**
         * Length of the status buffer in bytes; every offset the byte-array constructor reads
         * falls within it.
         */
        const val SIZE = 512

        /**
         * Formats a byte as two lowercase hex digits; %x treats a Byte as unsigned, so -1 prints
         * as ff.
         */
        private fun formatHexByte(b: Byte): CharSequence {
            return "%02x".format(b)
        }

        private fun formatHexByteSecond(b: Byte): CharSequence {
            return "%02x".format(b)
        }

        private fun formatHexByteThird(b: Byte): CharSequence {
            return "%02x".format(b)
        }
    }

    override fun toString(): String {
        // Each field is appended as label, value and a trailing space; Locale.ROOT keeps the
        // digits and hex letters the same whatever the device locale.
        var b= StringBuilder()

        b.append("status: " + "0x%x(%d)".format(Locale.ROOT, printerStatus, printerStatus) + " ")
        b.append("tray: " + "0x%x(%d)".format(Locale.ROOT, equippedPaperTrayInfo, equippedPaperTrayInfo) + " ")
        b.append("ink: " + "0x%x(%d)".format(Locale.ROOT, equippedInkCartridgeInfo, equippedInkCartridgeInfo) + " ")
        b.append(
            "min width: " +
            "%d".format(Locale.ROOT, minW) +
            " "
        )
        b.append(
            "min height: " +
            "%d".format(Locale.ROOT, minH) +
            " "
        )
        b.append(
            "max width: " +
            "%d".format(Locale.ROOT, maxW) +
            " "
        )
        b.append(
            "max height: " +
            "%d".format(Locale.ROOT, maxH) +
            " "
        )
        b.append("available: " + "0x%x(%d)".format(Locale.ROOT, available, available) + " ")
        b.append("power: " + "0x%x(%d)".format(Locale.ROOT, powerInfo, powerInfo) + " ")
        b.append("battery: " + "0x%x(%d)".format(Locale.ROOT, batteryLevel, batteryLevel) + " ")
        b.append("ext version: " +
            extFirmVersion.joinToString(" ",transform = {b -> formatHexByteSecond(b) }) +
            " ")
        b.append("int version: " +
            intFirmVersion.joinToString(" ",transform = {b -> formatHexByteThird(b) }) +
            " ")
        b.append("serial: " +
            serialNumber.joinToString(" ", transform = { b -> formatHexByte(b) }) +
            " ")

        return b.toString()
    }


    /**
     * コンストラクタ
     *
     * @param buf バイト値のリスト
     */
    constructor(buf: ByteArray) : this() {
        val converter = CPNPConverter
        // Single-byte fields go through byteToInt, so a byte of 0xC8 reads as 200 rather than -56.
        printerStatus = converter.byteToInt(buf[printerStatusAddress])
        equippedPaperTrayInfo = converter.byteToInt(buf[equippedPaperTrayInfoAddress])
        equippedInkCartridgeInfo = converter.byteToInt(buf[equippedInkCartridgeInfoAddress])
        // Four little-endian bytes are read into a Long, so a value with its top bit set stays
        // positive.
        error = converter.bytesToLong(buf, errorAddress, 4)
        // Image limits are two-byte little-endian values: bytes 0x40, 0x06 at offset 132 give minW
        // = 0x0640 = 1600.
        minW = converter.bytesToInt(buf, minJpegImageWidthAddress, 2)
        minH = converter.bytesToInt(buf, minJpegImageHeightAddress, 2)
        maxW = converter.bytesToInt(buf, maxJpegImageWidthAddress, 2)
        maxH = converter.bytesToInt(buf, maxJpegImageHeightAddress, 2)
        available = converter.bytesToLong(buf, availablePrintDataTypeAddress, 4)
        powerInfo = converter.byteToInt(buf[powerInfoAddress])
        batteryLevel = converter.byteToInt(buf[batteryLevelAddress])
        // If the buffer is too short, drop/take returns a shorter or empty array instead of
        // throwing. The index reads above need at least 148 bytes.
        extFirmVersion =
            buf.drop(extFirmVersionAddress).take(4).toByteArray()
        intFirmVersion =
            buf.drop(intFirmVersionAddress).take(4).toByteArray()
        serialNumber = buf.drop(serialNumberAddress).take(32).toByteArray()
    }

    /**
     * コンストラクタ
     *
     * @param info 元となったインスタンス
     */
    constructor(info: CPNPConnectless) : this() {
        // Scalars are copied by value, but the three byte arrays below are assigned by reference,
        // so the copy shares them with info.
        printerStatus = info.printerStatus
        equippedPaperTrayInfo = info.equippedPaperTrayInfo
        equippedInkCartridgeInfo = info.equippedInkCartridgeInfo
        error = info.error
        minW = info.minW
        minH = info.minH
        maxW = info.maxW
        maxH = info.maxH
        available = info.available
        powerInfo = info.powerInfo
        batteryLevel = info.batteryLevel
        extFirmVersion = info.extFirmVersion
        intFirmVersion = info.intFirmVersion
        serialNumber = info.serialNumber
    }
}
