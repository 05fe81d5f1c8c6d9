package jp.co.fenrovex.ic.photolayout.model.printer

/**
 * The result of a firmware update operation
 */
class FirmupResult : OperationResult {

    /**
     * Detailed status of the operation result
     */
    enum class DetailStatus {
        /** No detailed status */
        NONE,
        /** Firmware is transferred */
        TRANSFERRED,
        /** Firmware updating process is running */
        UPDATING,
        /** Firmware updating process has already been done */
        ALREADY_UPDATED,
        /** Failed to connect to the printer */
        CONNECT_FAILED,
        /** Disconnected from the printer */
        DISCONNECTED,
        /** The printer is busy */
        BUSY,
        /** The printer's battery level is low */
        LOW_BATTERY,
        /** No ink cassette error */
        NO_INK_CASSETTE_ERROR,
        /** Firmware file error */
        FIRM_FILE_ERROR,
        /** Unknown error */
        UNKNOWN
    }

    /**
     * Stays NONE unless the two-argument constructor is given a detail.
     */
    var detail: DetailStatus = DetailStatus.NONE

    constructor() : super()
    /**
     * A call with no arguments resolves to the no-argument constructor; either way status is
     * UNKNOWN and detail NONE.
     */
    constructor(status: OperationStatus = OperationStatus.UNKNOWN,
                detail: DetailStatus = DetailStatus.NONE) : super(status) {
        this.detail = detail
    }

    /**
     * Yields e.g. "status: UNKNOWN detail: TRANSFERRED " with a trailing space, matching
     * ChangeResult's format.
     */
    override fun toString(): String {
        var result = ""
        result += "status: $status "
        result += "detail: $detail "
        return result
    }

}
