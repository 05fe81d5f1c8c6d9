package jp.co.fenrovex.ic.photolayout.model.printer

/**
 * Printer search results.
 *
 * @param status Operation status.
 * @param detail Details of status.
 */
class SearchResult(status: OperationStatus = OperationStatus.UNKNOWN,
                   var detail: DetailStatus = DetailStatus.NONE) : OperationResult(status)
        {
            /**
             * Detailed status.
             */
            enum class DetailStatus {
                /**
                 * Default detail.
                 */
                NONE,
                CONNECT_FAILED,
                COMMUNICATION_ERROR,
                UNKNOWN
            }

            /**
             * Status to String.
             * @return Result status String.
             */
            override fun toString(): String {
                // Both parts end with a space, so the text always has a trailing space, e.g.
                // "status: ... detail: NONE ".
                return ("status: " + status + " ") +
                        ("detail: " + detail + " ")
            }
        }
