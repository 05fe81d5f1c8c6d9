/*
 * Decodes one CPNP status buffer of at least 64 bytes into named fields, or falls back to fixed
 * defaults when the buffer is too short or its first two bytes differ from the expected mode. The
 * parsing constructor reads each field at a fixed offset through CPNPConverter, picks the
 * data-request masks from the device type, and derives errorType from error with ERROR_TYPE_MASK.
 * The copy constructor clones a snapshot, and the derived properties interpret dataRequest with
 * whatever masks were chosen at parse time. Every setter is private, so an instance does not
 * change after construction.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp

import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNP.BatteryLevel
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNP.DataRequest
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNP.DeviceStatus
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNP.DeviceType
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNP.ERROR_TYPE_MASK
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNP.Error
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNP.PowerInfo
import java.util.Locale

class CPNPConnected private constructor() {
    companion object {
        /**
         * Minimum buffer length the parser accepts; a shorter buffer always yields the defaults.
         */
        const val SIZE = 64
    }

    /**
     * Value the leading two bytes must read as for the buffer to be parsed; any other value leaves
     * isReceived false.
     */
    private var headStatusMode = 0
    var deviceType = DeviceType.NONE
        private set

    private var printerStatusModeAddress = 0
    /**
     * Byte offsets into the status buffer; the farthest read is the single byte at 41, well inside
     * the 64 bytes required by SIZE.
     */
    private val deviceTypeAddress = 2
    private val errorAddress = 12
    private val dataRequestAddress = 16
    private val powerInfoAddress = 6
    private val statusAddress = 8
    private val batteryLevelAddress = 11
    private val dataRequestRetryAddress = 20
    private val extraDataRequestAddress = 24
    private val extraDataRequest2Address = 28
    private val spooledNumAddress = 40
    private val printedNumAddress = 41

    var error: Long = 0
        private set
    var errorType: Long = 0
        private set
    var dataRequest: Long = 0
        private set
    var powerInfo = 0
        private set
    var deviceStatus: Long = 0
        private set
    var batteryLevel = 0
        private set
    var dataRequestRetry: Long = 0
        private set
    var extraDataRequest: Long = 0
        private set
    var extraDataRequest2: Long = 0
        private set
    var spooledNum: Int = 0
        private set
    var printedNum: Int = 0
        private set
    /**
     * True only when a buffer passed both checks and every field was read, letting callers tell a
     * real status from the defaults.
     */
    var isReceived = false
        private set

    /**
     * Defaults stay in force for DeviceType.NONE, so an unknown device matches PRINT_DATA only on
     * the exact code 0x00020000.
     */
    private var printDataRequestMask: Long = 0xFFFFFFFF
    private var ocDataRequestMask: Long = 0xFF

    /**
     * Low byte of dataRequest, e.g. 0x00020003 gives page index 3.
     */
    val requestPrintPageIndex: Int
        get() = dataRequest.and(0xFF).toInt()

    /**
     * ORing sets the low byte to 0xFF, so any 0x0002FFxx matches, e.g. 0x0002FF02 becomes
     * 0x0002FFFF and returns true.
     */
    val isOCDataRequest: Boolean get() =
        dataRequest.or(ocDataRequestMask) == DataRequest.OC_DATA.rawValue
    /**
     * With the CP mask 0x00020003 becomes 0x00020000 and is a print request; with the QX mask it
     * stays 0x00020003 and is not.
     */
    val isPrintDataRequest: Boolean get() =
        dataRequest.and(printDataRequestMask) == DataRequest.PRINT_DATA.rawValue

    /**
     * Copies every decoded field and both masks so the copy answers the derived properties the
     * same way as the source.
     */
    constructor(connected: CPNPConnected) : this() {
        deviceType = connected.deviceType
        error = connected.error
        errorType = connected.errorType
        dataRequest = connected.dataRequest
        powerInfo = connected.powerInfo
        deviceStatus = connected.deviceStatus
        batteryLevel = connected.batteryLevel
        dataRequestRetry = connected.dataRequestRetry
        extraDataRequest = connected.extraDataRequest
        extraDataRequest2 = connected.extraDataRequest2
        spooledNum = connected.spooledNum
        printedNum = connected.printedNum
        isReceived = connected.isReceived

        printDataRequestMask = connected.printDataRequestMask
        ocDataRequestMask = connected.ocDataRequestMask
    }

    /**
     * The caller must pass a buf holding at least length bytes; the reads reach offset 41, so a
     * buf under 42 bytes with a length of 64 or more would overrun it.
     */
    constructor(buf: ByteArray, length: Int) : this() {
        if (length >= SIZE) {
            val converter = CPNPConverter
            if (converter.bytesToInt(
                    buf,
                    printerStatusModeAddress,
                    2
                ) == headStatusMode
            ) {
                deviceType =
                    DeviceType.toEnum(
                        converter.bytesToInt(buf, deviceTypeAddress, 1)
                    )
                // CP ignores the low byte when matching PRINT_DATA, since that byte carries the
                // page index; QX and other types keep the exact-match defaults.
                when (deviceType) {
                    DeviceType.CP -> {
                        printDataRequestMask = 0xFFFFFF00
                        ocDataRequestMask = 0xFF
                    }

                    DeviceType.QX -> {
                        printDataRequestMask = 0xFFFFFFFF
                        ocDataRequestMask = 0xFF
                    }

                    else -> {}
                }

                powerInfo =
                    converter.bytesToInt(buf, powerInfoAddress, 1)

                deviceStatus =
                    converter.bytesToLong(buf, statusAddress, 2)

                batteryLevel =
                    converter.bytesToInt(buf, batteryLevelAddress, 1)

                error =
                    converter.bytesToLong(buf, errorAddress, 4)
                // Keeps the upper 16 bits, e.g. 0x00010101 gives 0x00010000, the RETURNABLE type.
                errorType = error and ERROR_TYPE_MASK

                dataRequest =
                    converter.bytesToLong(buf, dataRequestAddress, 4)

                dataRequestRetry =
                    converter.bytesToLong(buf, dataRequestRetryAddress, 4)

                extraDataRequest =
                    converter.bytesToLong(buf, extraDataRequestAddress, 4)

                extraDataRequest2 =
                    converter.bytesToLong(buf, extraDataRequest2Address, 4)

                spooledNum =
                    converter.bytesToInt(buf, spooledNumAddress, 1)

                printedNum =
                    converter.bytesToInt(buf, printedNumAddress, 1)

                isReceived = true
            }
        }

        // Reached when the length or mode check failed; errorType, spooledNum, printedNum and both
        // masks are not touched here and keep their initial values.
        if (!isReceived) {
            deviceType = DeviceType.NONE
            // A missing status is reported as battery powered with LEVEL_UNKNOWN (0xFF), not as
            // level 0.
            powerInfo = PowerInfo.BATTERY_POWERED.rawValue
            deviceStatus = DeviceStatus.IDLE.rawValue
            error = Error.NONE.rawValue
            batteryLevel = BatteryLevel.LEVEL_UNKNOWN.rawValue
            dataRequest = DataRequest.NON.rawValue
            dataRequestRetry = 0
            extraDataRequest = 0
            extraDataRequest2 = 0
            isReceived = false
        }
    }

    /**
     * Locale.ROOT keeps the hex and decimal digits ASCII on every device locale; deviceType and
     * errorType are left out of the text.
     */
    override fun toString() =
        StringBuilder().apply {
            append("error: ${"0x%x(%d)".format(Locale.ROOT, error, error)} ")
            append("dataRequest: ${"0x%x(%d)".format(Locale.ROOT, dataRequest, dataRequest)} ")
            append("deviceStatus: ${"0x%x(%d)".format(Locale.ROOT, deviceStatus, deviceStatus)} ")
            append("powerInfo: ${"0x%x(%d)".format(Locale.ROOT, powerInfo, powerInfo)} ")
            append("batteryLevel: ${"0x%x(%d)".format(Locale.ROOT, batteryLevel, batteryLevel)} ")
            append("dataRequestRetry: ${"0x%x(%d)".format(Locale.ROOT,dataRequestRetry,dataRequestRetry,)} ")
            append("extraDataRequest: ${"0x%x(%d)".format(Locale.ROOT,extraDataRequest,extraDataRequest,)} ")
            append("extraDataRequest2: ${"0x%x(%d)".format(Locale.ROOT,extraDataRequest2,extraDataRequest2,)} ")
            append("spooledNum: $spooledNum ")
            append("printedNum: $printedNum ")
            append("isReceived: $isReceived ")
        }.toString()
}
