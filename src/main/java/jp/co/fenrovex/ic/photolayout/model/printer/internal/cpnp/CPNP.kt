/*
 * Holds the shared constants of the CPNP printer protocol: enums that pair names with raw wire
 * codes, the network endpoint, a mask for splitting error codes, sleep bounds, fixed request
 * packets with shorter "Check" arrays paired to them, and two fixed session payloads.
 * CPNPConnected decodes a status buffer using DeviceType, ERROR_TYPE_MASK and the default values
 * in PowerInfo, DeviceStatus, Error, BatteryLevel and DataRequest. Everything lives in one object,
 * so every caller reads and writes the same instance.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp

object CPNP {
    enum class DeviceType(val rawValue: Int) {
        NONE(0x00),
        CP(0x01),
        QX(0x02);

        companion object {
            /**
             * Searches the entries in order for a matching raw code; any code not listed, such as
             * 0x03, maps to NONE instead of throwing or returning null.
             */
            fun toEnum(i: Int): DeviceType =
                DeviceType.entries.find { it.rawValue == i } ?: NONE
        }
    }

    enum class PowerInfo(val rawValue: Int) {
        ADAPTER_POWERED(0x00),
        BATTERY_POWERED(0x01),
        VBUS_POWERED(0x02)
    };

    enum class BatteryLevel(val rawValue: Int) {
        LEVEL0(0x00),
        LEVEL1(0x01),
        LEVEL2(0x02),
        LEVEL3(0x03),
        LEVEL4(0x04),
        LEVEL_UNKNOWN(0xFF),
    }

    enum class DeviceStatus(val rawValue: Long) {
        IDLE(0x00000000L),
        NO_SESSION(0x0000000FL),
        INIT(0x000000FFL),
        CANCEL_WAIT(0x0000FF00L),
        PRINT_INITIALIZING(0x0000FF01L),
        YELLOW_HEAT_WAITING(0x0000FF02L),
        YELLOW_PRINTING(0x0000FF03L),
        MAGENTA_HEAT_WAITING(0x0000FF04L),
        MAGENTA_PRINTING(0x0000FF05L),
        CYAN_HEAT_WAITING(0x0000FF06L),
        CYAN_PRINTING(0x0000FF07L),
        OVERCOAT_HEAT_WAITING(0x0000FF08L),
        OVERCOAT_PRINTING(0x0000FF09L),
        PAPER_PICK_WAIT(0x0000FF10L),
        PRINT_FINALIZE(0x0000FF0AL),
        BATTERY_HEAT_WAITING(0x0000FF0BL),
        ERROR_PAUSING(0x0000FF0CL),
        RESUME_WAITING(0x0000FF0DL),
        CRITICAL_ERROR(0x0000FFFFL),
        CHANGE_SETTING_PREPARED(0x00000101L),
        FIRMUP_INITIALIZING(0x00000201L),
        FIRMUP_PREPARED(0x00000202L),
        WAIT_DISCONNECT_SESSION(0x000000F0L)
    }

    enum class Error(val rawValue: Long) {
        NONE(0x00000000L),
        PAPER_PICK_WAIT(0x0000010AL),
        PAPER_END(0x00010101L),
        NO_TRAY(0x00010102L),
        DIFFERENT_TRAY_SIZE(0x00010103L),
        PAPER_ABNORMAL_W(0x00010106L),
        PAPER_ABNORMAL_H(0x00010107L),
        PAPER_COVER_OPEN(0x00010109L),
        PAPER_FEED_SENSOR(0x0001010BL),
        DIFFERENT_PAPER_SIZE(0x0001010CL),
        INCORRECT_PAPER_SET(0x0001010DL),
        INK_END(0x00010201L),
        NO_INK_CASSETTE(0x00010202L),
        DIFFERENT_INK_CASSETTE_SIZE(0x00010203L),
        DIFFERENT_INK_CASSETTE_KIND(0x00010204L),
        UNKNOWN_INK_CASSETTE(0x00010205L),
        NO_TRAY_AND_INK_CASSETTE(0x00010302L),
        DIFFERENT_TRAY_AND_INK_CASSETTE(0x00010303L),
        LOW_BATTERY_CP(0x0001FF03L),
        DECODE_CP(0x0003FF05L),
        LOW_BATTERY_QX(0x0004FF03L),
        PAPER_JAM(0x00FF0104L),
        NO_INK_CASSETTE_ERROR(0x00FF0202L),
        INK_ABNORMAL(0x00FF0206L),
        OTHER(0x00FFFF00L),
        CMD(0x00FFFF04L),
        DECODE_QX(0x00FFFF05L),
        FIRM_FILE(0x00FFFF06L),
        BATTERY(0x00FFFF07L);
    }

    /**
     * Each value is the upper half of a 32-bit Error code as kept by ERROR_TYPE_MASK: PAPER_END
     * 0x00010101 masks to 0x00010000 (RETURNABLE), LOW_BATTERY_QX 0x0004FF03 to 0x00040000
     * (LOW_BATTERY) and PAPER_JAM 0x00FF0104 to 0x00FF0000 (NOT_RETURNABLE).
     */
    enum class ErrorType(val rawValue: Long) {
        NONE(0x00000000L),
        RETURNABLE(0x00010000L),
        LOW_BATTERY(0x00040000L),
        NOT_RETURNABLE(0x00FF0000L),
    }

    enum class InkCartridge(val rawValue: Int) {
        UNKNOWN(0x00),
        NONE(0x01),
        CARD_CP(0x02),
        LCP(0x03),
        POST_CP(0x04),
        POST54CP(0x05),
        POST_CPHD(0x06),

        // QX InkCartridge types
        SQUARE_QX(0x10),
        CARD_QX(0x12),

        NOT_SUPPORT(0xFF),
    }

    enum class Tray(val rawValue: Int) {
        UNKNOWN(0x00),
        NONE(0x01),
        CARD_CP(0x02),
        LCP(0x03),
        POST_CP(0x04),
        NOT_SUPPORT(0xFF)
    }

    /**
     * The upper 16 bits name the request. CPNPConnected reads the low byte as a page index and
     * matches PRINT_DATA and OC_DATA through masks, so a raw value such as 0x00020003 can still
     * count as PRINT_DATA.
     */
    enum class DataRequest(val rawValue: Long) {
        NON(0x00000000L),
        START_PRINT(0x00010000L),
        PRINT_DATA(0x00020000L),
        OC_DATA(0x0002FFFFL),
        END_PRINT(0x00030000L),
        CANCEL_PRINT(0x00040000L),
        EXECUTE_SPOOL_PRINT(0x00070000L),
        FIRM_DATA(0x02020000L),
        EXECUTE_FIRMUP(0x02030000L),
        EXECUTE_CHANGE_SETTING(0x01030000L)
    }

    enum class PrinterStatus(val rawValue: Int) {
        NONE(0xFF),
        IDLE(0x01),
        BUSY(0x02),
        ERROR(0xF1),
    }

    /**
     * Declared var, unlike the const port, so it can be reassigned at run time; since the object
     * is a single instance, the new value is seen by every later reader.
     */
    var PRINTER_IP_ADDRESS = "192.168.0.1"
    const val CPNP_PORT = 8609

    /**
     * The literal is beyond Int range, so it is already a positive Long; ANDing a code with it
     * keeps bits 16 to 31 and clears the low 16 bits, e.g. 0x00010109 becomes 0x00010000.
     */
    const val ERROR_TYPE_MASK = (0xFFFF0000).toLong()

    const val SLEEP_TIME_MIN = (10).toLong()
    const val SLEEP_TIME_MAX = (1000).toLong()

    /**
     * Request packets share one layout: the four-byte header, the byte 0x01, a command byte, then
     * zeroed fields. This one and packetGetNicInfoMP are both 16 bytes and differ only in the
     * command byte, 0x01 versus 0x03. All these arrays are shared mutable vals, so changing a byte
     * changes it for every later user; copy before editing.
     */
    val packetGetNicInfo = byteArrayOf(
        0x43, 0x50, 0x4E, 0x50, 0x01,  //  Header ... 43, 50, 4E, 50 : 'CPNP'
        0x01,
        0x00,
        0x00, 0x00,
        0x00, 0x00,
        0x00,
        0x00, 0x00, 0x00, 0x00
    )

    val packetGetNicInfoMP = byteArrayOf(
        0x43, 0x50, 0x4E, 0x50, 0x01,  //  Header ... 43, 50, 4E, 50 : 'CPNP'
        0x03,
        0x00,
        0x00, 0x00,
        0x00, 0x00,
        0x00,
        0x00, 0x00, 0x00, 0x00
    )

    /**
     * Eight bytes: the same header, 0x81 where the request has 0x01, the same command byte as
     * packetGetNicInfo, then two zero bytes.
     */
    val packetGetNicInfoCheck = byteArrayOf(
        0x43, 0x50, 0x4E, 0x50,  //  [0 - 3]      Header                           ... 43, 50, 4E, 50 : 'CPNP'
        0x81.toByte(),
        0x01,
        0x00, 0x00
    )

    val packetGetNicInfoMPCheck = byteArrayOf(
        0x43, 0x50, 0x4E, 0x50,  //  [0 - 3]      Header                           ... 43, 50, 4E, 50 : 'CPNP'
        0x81.toByte(),
        0x03,
        0x00, 0x00
    )

    /**
     * Twenty bytes: the 16-byte request layout with command byte 0x30, followed by four more bytes
     * of which only the first, 0x04, is nonzero.
     */
    val packetDeviceId = byteArrayOf(
        0x43, 0x50, 0x4E, 0x50, //  [0 - 3]                     Header                           ... 43, 50, 4E, 50 : 'CPNP'
        0x01,
        0x30,
        0x00, 0x00,
        0x00, 0x00,
        0x00,
        0x00, 0x00, 0x00, 0x00,
        0x04,
        0x00,
        0x00,
        0x00, 0x00,
    )

    val packetDeviceIdCheck = byteArrayOf(
        0x43, 0x50, 0x4E, 0x50, //  [0 - 3]                     Header                           ... 43, 50, 4E, 50 : 'CPNP'
        0x81.toByte(),
        0x30,
        0x00, 0x00
    )

    /**
     * Also 16 bytes, with command byte 0x20; packetReadCheck below carries the matching 0x81 and
     * 0x20 pair.
     */
    val packetRead = byteArrayOf(
        0x43, 0x50, 0x4E, 0x50, // Header
        0x01,
        0x20,
        0x00, 0x00,
        0x00, 0x00,
        0x00,
        0x00, 0x00, 0x00, 0x00, 0x00
    )
    val packetReadCheck = byteArrayOf(
        0x43, 0x50, 0x4E, 0x50, // Header
        0x81.toByte(),
        0x20,
        0x00, 0x00
    )

    /**
     * Fixed payloads of 16 and 12 bytes, each made of two-byte units whose first byte is zero.
     */
    val sessionUser = byteArrayOf(
        0x00, 0x53, 0x00, 0x50, 0x00, 0x4C,
        0x00, 0x20, 0x00, 0x76, 0x00, 0x32,
        0x00, 0x2E, 0x00, 0x30
    )

    val sessionDocument = byteArrayOf(
        0x00, 0x53, 0x00, 0x71,
        0x00, 0x75, 0x00, 0x61,
        0x00, 0x72, 0x00, 0x65
    )
}
