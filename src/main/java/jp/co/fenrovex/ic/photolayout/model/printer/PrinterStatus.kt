/*
 * Holds a printer's connection, printing, error, page and power state as one mutable record, plus
 * two per-order tallies: whether any page has printed and how many error polls were seen. Callers
 * update the public fields, call countUpIfError and setPagePrinted as states arrive, and read
 * statusCategory to turn the detailed PrintingStatus into a coarse group. equals and hashCode
 * compare only the twelve constructor fields, so two snapshots with different tallies still count
 * as equal. The copy constructor is the way to snapshot the tallies as well, because the data
 * class copy() only carries the constructor fields.
 */
package jp.co.fenrovex.ic.photolayout.model.printer

data class PrinterStatus(
    var status: PrintingStatus = PrintingStatus.NO_CONNECT,
    var printingProgress: PrintingProgress = PrintingProgress.NONE,
    var errorDetails: ErrorDetails = ErrorDetails.NONE,
    var sendingPageNumber: Int = 0,
    var printingPageNumber: Int = 0,
    var totalingPrintedPageNumber: Int = 0,
    var totalPageNumber: Int = 0,
    var sendStarted: Boolean = false,
    var printStarted: Boolean = false,
    var canceling: Boolean = false,
    var batteryLevel: BatteryLevel = BatteryLevel.NONE,
    var powerInfo: PowerInfo = PowerInfo.BATTERY_POWERED,
) {

    // 1注文の印刷の中で印刷したページがあると必ずtrueになる
    var isPrinted: Boolean = false
        /**
         * Readers can see this flag, but only setPagePrinted can change it, and only to true;
         * nothing shown here clears it again.
         */
        private set

    // 1注文の印刷の中で何回エラーが発生（ポーズ、リカバリ）したかの回数
    var errorCount: Int = 0
        /**
         * Only countUpIfError can raise this count, one step at a time; nothing shown here lowers
         * it.
         */
        private set

    /**
     * @brief copy constructor.
     */
    constructor(status: PrinterStatus) : this(
        status = status.status,
        printingProgress = status.printingProgress,
        errorDetails = status.errorDetails,
        sendingPageNumber = status.sendingPageNumber,
        printingPageNumber = status.printingPageNumber,
        totalingPrintedPageNumber = status.totalingPrintedPageNumber,
        totalPageNumber = status.totalPageNumber,
        sendStarted = status.sendStarted,
        printStarted = status.printStarted,
        canceling = status.canceling,
        batteryLevel = status.batteryLevel,
        powerInfo = status.powerInfo,
    ) {
        // isPrinted and errorCount are body properties, not constructor parameters, so they must
        // be copied here by hand.
        isPrinted = status.isPrinted
        errorCount = status.errorCount
    }

    // プリンターエラーを示す（印刷中にポーズされなくても）状態の時だけカウントアップする
    fun countUpIfError() {
        // NORMAL, WARNING and NOT_MANAGED are left out, so a WARNING status or a CANCEL_WAIT
        // status never raises the count.
        val targetCategory = listOf(
            StatusCategory.PAUSING,
            StatusCategory.RESUME_WAITING,
            StatusCategory.RECOVERABLE_ERROR,
            StatusCategory.FATAL_ERROR,
        )
        // StatusCategoryからcountUpを判断
        if (targetCategory.contains(statusCategory)) {
            // This adds one on each call, not once per error, so polling the same
            // RECOVERABLE_ERROR three times raises errorCount by three.
            errorCount = errorCount.plus(1)
        }
    }

    /**
     * @brief equals
     * @param [in] other 比較対象
     * @return true:等しい false:等しくない
     */
    override fun equals(other: Any?): Boolean {
        // The same instance is equal at once; any object that is not a PrinterStatus, including
        // null, is never equal.
        if (this === other) return true
        if (other !is PrinterStatus) return false

        // Every field is still checked after a mismatch, but the outcome matches an early return.
        // isPrinted and errorCount are not compared.
        var result = true

        if (this.status != other.status) result = false
        if (this.printingProgress != other.printingProgress) result = false
        if (this.errorDetails != other.errorDetails) result = false
        if (this.sendingPageNumber != other.sendingPageNumber     ) result = false
        if (this.printingPageNumber != other.printingPageNumber    ) result = false
        if (this.totalingPrintedPageNumber != other.totalingPrintedPageNumber ) result = false
        if (this.totalPageNumber != other.totalPageNumber         ) result = false
        if (this.sendStarted != other.sendStarted              ) result = false
        if (this.printStarted != other.printStarted             ) result = false
        if (this.canceling != other.canceling                ) result = false
        if (this.batteryLevel != other.batteryLevel            ) result = false
        if (this.powerInfo != other.powerInfo                ) result = false

        return result
    }

    /**
     * @brief hashCode
     * @return 適当なint値
     */
    override fun hashCode(): Int {
        // This uses the same twelve fields as equals, so equal objects give equal hashes. Int
        // multiplication wraps on overflow, which is harmless for a hash.
        var result = status.hashCode()
        result = 31 * result + printingProgress.hashCode()
        result = 31 * result + errorDetails.hashCode()
        result = 31 * result + sendingPageNumber.hashCode()
        result = 31 * result + printingPageNumber.hashCode()
        result = 31 * result + totalingPrintedPageNumber.hashCode()
        result = 31 * result + totalPageNumber.hashCode()
        result = 31 * result + sendStarted.hashCode()
        result = 31 * result + printStarted.hashCode()
        result = 31 * result + canceling.hashCode()
        result = 31 * result + batteryLevel.hashCode()
        result = 31 * result + powerInfo.hashCode()

        return result
    }

    // 印刷済みページ有りに更新
    fun setPagePrinted(){
        // The flag is one-way: calling this again has no effect.
        isPrinted = true
    }

    /**
     * totalingPrintedPageNumber, sendStarted and printStarted are not printed, though the two
     * tallies are.
     */
    override fun toString(): String {
        val statusStr = "status: $status "
        val printingProgressStr = "progress: $printingProgress "
        val errorDetailsStr = "error: $errorDetails "
        val sendingPageNumberStr = "sending page: $sendingPageNumber "
        val printingPageNumberStr = "printing page: $printingPageNumber "
        val totalPageNumberStr = "total page: $totalPageNumber "
        val cancelingStr = "canceling: $canceling "
        val batteryLevelStr = "battery: $batteryLevel "
        val powerInfoStr = "power: $powerInfo "
        val isPrintedStr = "isPrinted: $isPrinted "
        val errorCountStr = "error count: $errorCount "

        return statusStr + printingProgressStr + errorDetailsStr +
                sendingPageNumberStr + printingPageNumberStr +
                totalPageNumberStr + cancelingStr + batteryLevelStr +
                powerInfoStr + isPrintedStr + errorCountStr
    }

    // StatusCategory = ステータスをグループに分けた大まかな状態
    val statusCategory: StatusCategory
        get() = when (status) {
            // The when covers every PrintingStatus and has no else, so a new enum entry will not
            // compile until it is given a category here.
            PrintingStatus.NO_CONNECT,
            PrintingStatus.CONNECTING,
            PrintingStatus.PRINT_PREPARE,
            PrintingStatus.CREATING_IMAGE,
            PrintingStatus.PRINTING,
            PrintingStatus.IMAGE_SENDING,
            PrintingStatus.HEAT_WAITING,
            PrintingStatus.FINISH -> StatusCategory.NORMAL

            // WARNING stays a group of its own, so countUpIfError ignores it.
            PrintingStatus.WARNING -> StatusCategory.WARNING

            PrintingStatus.ERROR_PAUSING -> StatusCategory.PAUSING

            PrintingStatus.RESUME_WAITING -> StatusCategory.RESUME_WAITING

            PrintingStatus.RECOVERABLE_ERROR -> StatusCategory.RECOVERABLE_ERROR

            // NOT_FOUND and BUSY count as fatal, so a BUSY poll raises errorCount just as
            // FATAL_ERROR does.
            PrintingStatus.NOT_FOUND,
            PrintingStatus.BUSY,
            PrintingStatus.FATAL_ERROR -> StatusCategory.FATAL_ERROR

            // Firmware update and cancel-wait get no category of their own; the code that uses
            // this value has to handle them.
            PrintingStatus.FIRMUP,
            PrintingStatus.CANCEL_WAIT -> StatusCategory.NOT_MANAGED
        }

    /**
     * The order of the entries is the order in which a job is meant to move, from no connection
     * through sending to a result, but nothing here enforces that order.
     */
    enum class PrintingStatus {
/* 【印刷リクエスト〜通信なし/前】
 *           なし
 * 【印刷リクエスト後〜通信開始前】
 *           接続待ち
 * 【通信開始後〜リクエストデータ送り切る前】
 *           印刷準備中
 *           画像作成中
 *           画像送信中
 *           印刷中
 * 【印刷結果なし】
 *           ファームアップ中
 * 【印刷結果あり】
 *           終了
 *           警告(推奨エラー)
 *           ポーズ
 *           エラー(復帰可能)
 *           エラー(復帰不可)
 * 【キャンセル】
 *           キャンセル待ち
 */
        NO_CONNECT,
        CONNECTING,
        PRINT_PREPARE,
        CREATING_IMAGE,
        IMAGE_SENDING,
        PRINTING,
        HEAT_WAITING,  // 印刷中と同じ扱い
        FINISH,
        WARNING,
        ERROR_PAUSING,
        RESUME_WAITING,
        RECOVERABLE_ERROR,
        NOT_FOUND,
        BUSY,
        FATAL_ERROR,
        FIRMUP,
        CANCEL_WAIT,
    }

    /**
     * countUpIfError acts on four of these groups; NORMAL, WARNING and NOT_MANAGED do not count as
     * errors.
     */
    enum class StatusCategory {
        // 正常
        NORMAL,
        // 警告
        WARNING,
        // エラーでポーズ中
        PAUSING,
        // エラー回復待ち
        RESUME_WAITING,
        // 復帰可能エラー
        RECOVERABLE_ERROR,
        // 復帰不可エラー
        FATAL_ERROR,
        // アプリ側で判断
        NOT_MANAGED,
        ;
    }

    enum class PrintingProgress {
        /**
         * The colour steps are listed separately, so code can show which pass is running.
         */
        NONE, PREPARE, PRINTING_YELLOW, PRINTING_MAGENTA,
        PRINTING_CYAN, PRINTING_OVERCOAT,
    }

    enum class ErrorDetails {
        /**
         * NONE is the default in the constructor, so a new status reports no error detail.
         */
        NONE, // エラー無し
        PAPER_PICK_WAIT, // 予定していない給紙がされた時のエラー
        PAPER_END, // 紙切れエラー
        NO_TRAY, // 未装着エラー
        DIFFERENT_TRAY_SIZE, // 選択トレイと装着トレイのサイズが異なる
        PAPER_ABNORMAL, // 紙詰まりのうち手入力した時の紙残り有り
        PAPER_COVER_OPEN, // プリンターがエラーではないが、トレイが開いている状態の時
        PAPER_FEED_SENSOR, // 排紙センサの検知エラー
        DIFFERENT_PAPER_SIZE, // トレイとカセットのサイズ不一致
        INCORRECT_PAPER_SET, // カセット左右不一致エラー
        INK_END, // インク切れ
        NO_INK_CASSETTE, // カセットなし
        DIFFERENT_INK_CASSETTE_SIZE, // 印刷途中でインクカセット変更
        DIFFERENT_INK_CASSETTE_KIND,// 印刷途中でインクカセット変更(印刷途中でCPと35で変更になったとき)
        UNKNOWN_INK_CASSETTE, // フォーマットエラー
        NO_TRAY_AND_INK_CASSETTE, // インクカセット及びトレイなしエラー
        DIFFERENT_TRAY_AND_INK_CASSETTE, // インクカセット及びトレイサイズ不一致
        LOW_BATTERY, // 電池残量少
        LOW_BATTERY_ERROR, // 電池切れ
        PAPER_JAM, // 紙詰まり(給紙・排紙)
        NO_INK_CASSETTE_ERROR, // インククリーニング失敗
        INK_ABNORMAL,
        OTHER_ERROR, // その他
        CMD, // コマンドエラーorコマンド実行待ち処理なし
        DECODE, // デコードエラー
        FIRM_FILE, // ファームアップファイルエラー
        BATTERY, // バッテリーエラー
        INK_CASSETTE_REQUIRE_FIRMUP, // 印刷に必要なファームアップが必要
        UNDEFINED, // 未定義
    }

    /**
     * Nothing inside this class uses this enum; only its string values are defined here.
     */
    enum class Connection(val value: String) {
        NONE("none"),
        IDLE("idle"),
        BUSY("busy"),
        ERROR("error"),
        ;
    }

    enum class PowerInfo(val value: String) {
        ADAPTER_POWERED("adapter_powered"),
        BATTERY_POWERED("battery_powered"),
        VBUS_POWERED("vbus_powered"),
        ;
        companion object {
            /**
             * This finds the entry whose string matches exactly, case included. It returns null
             * for a null or unknown string instead of throwing, so callers must handle null or
             * fall back to the field default.
             */
            fun toEnum(value: String?): PowerInfo? {
                return PowerInfo.entries.find { it.value == value }
            }
        }
    }

    enum class BatteryLevel(val value: String) {
        NONE("none"),
        UNKNOWN("unknown"),
        LEVEL0("level0"),
        LEVEL1("level1"),
        LEVEL2("level2"),
        LEVEL3("level3"),
        LEVEL4("level4"),
        ;
        companion object {
            /**
             * This matches strings the same way as PowerInfo.toEnum, so a null or unknown value
             * gives null and not NONE or UNKNOWN.
             */
            fun toEnum(value: String?): BatteryLevel? {
                return BatteryLevel.entries.find { it.value == value }
            }
        }
    }

    /**
     * The strings are paired with entries, but this enum has no toEnum, so any mapping from a
     * string must be done by the caller.
     */
    enum class PaperTray(val value: String) {
        UNKNOWN("unknown"),
        NONE("none"),
        CP_CARD("cp_card"),
        CP_L("cp_l"),
        CP_POST("cp_post"),
        NOT_SUPPORT("not_support"),
        ;
    }

    /**
     * The same size names as PaperTray appear here, along with further cassette types. The two
     * enums are separate, so matching a tray with a cassette is done by the caller.
     */
    enum class InkCartridge(val value: String) {
        UNKNOWN("unknown"),
        NONE("none"),
        CP_CARD("cp_card"),
        CP_L("cp_l"), // CPサイズ（5x7）
        CP_POST("cp_post"), // CPサイズ（ハガキ）
        CP_POST54("cp_post54"), // CPサイズ（ハガキ4×6）
        CP_POST_HD("cp_post_hd"), // CPサイズ（ハガキHD）
        QX_SQUARE("qx_square"),
        QX_CARD("qx_card"), // 75×105
        NOT_SUPPORT("not_support"),
        ;
    }
}
