package jp.co.fenrovex.ic.photolayout.model.printer

/**
 * The result of the operation
 */
open class OperationResult {

    /** The completion status of the operation */
    var status: OperationStatus = OperationStatus.UNKNOWN

    constructor()
    constructor(status: OperationStatus = OperationStatus.UNKNOWN) {
        this.status = status
    }

    /**
     * Yields "status: UNKNOWN " by default, with a trailing space.
     */
    override fun toString(): String {
        var result = ""
        result += "status: $status "
        return result
    }

}
