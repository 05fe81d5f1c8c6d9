/*
 * Pairs the inherited operation status with a mutable detail code that says why an update ended;
 * both have defaults.
 */
package jp.co.fenrovex.ic.photolayout.model.printer

/**
 * 更新処理の結果クラス
 *
 */
class UpdateResult(status: OperationStatus = OperationStatus.UNKNOWN,
                   var detail: DetailStatus = DetailStatus.NONE
) : OperationResult(status) {

    /// 詳細ステータス
    enum class DetailStatus {
        NONE,
        CONNECT_FAILED,
        NO_INK_CASSETTE_ERROR,
        UNKNOWN,
    }

    /**
     * With both defaults this yields "status: UNKNOWN detail: NONE " including a trailing space.
     */
    override fun toString(): String {
        var string = ""
        string += "status: ${this.status} "
        string += "detail: ${this.detail} "
        return string
    }
}
