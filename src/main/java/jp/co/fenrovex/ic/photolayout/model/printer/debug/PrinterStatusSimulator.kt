/*
 * Replays a fixed script of printer statuses to a PrintCallback, so print-flow screens can run
 * without a real printer, and reports a final PrintResult through the completed lambda. start()
 * waits three seconds before each of beforeConnection, notifyConnected and the first next() call.
 * Each later next() call takes the front NotifyItem from notifyItems and hands its status to
 * notifyStatus. An item's wait decides whether next() stops after it (zero) or sleeps and then
 * takes the following item too (positive). The Result enum turns a named outcome into a
 * PrintResult, and next() uses it once the script runs out.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.debug

import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PrintCallback
import jp.co.fenrovex.ic.photolayout.model.printer.PrintResult
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus.BatteryLevel
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus.ErrorDetails
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus.PowerInfo
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus.PrintingProgress
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus.PrintingStatus
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * callback receives every connection and status notification; completed is called only from
 * next(), when it finds the script empty.
 */
class PrinterStatusSimulator(
    private val callback: PrintCallback,
    private val completed: (result: PrintResult) -> Unit
) {

    /**
     * Named outcomes that getResult turns into PrintResult values; ordinary failures and fatal
     * errors are built with different battery and power settings.
     */
    enum class Result {

        SUCCESS,
        IMAGE_SENT,
        RETRY,
        DISCONNECTED,
        BUSY,
        UNKNOWN,
        APP_START_FAILURE,
        ERROR_LOW_BATTERY_ERROR,
        ERROR_PAPER_JAM,
        ERROR_NO_INK_CASSETTE,
        ERROR_INK_ABNORMAL,
        ERROR_OTHER,
        ERROR_CMD,
        ERROR_DECODE,
        ERROR_FIRM_FILE,
        ERROR_BATTERY,
        ERROR_INK_CASSETTE_REQUIRE_FIRMUP,
        ERROR_UNDEFINED,
        ERROR_NONE,
        ERROR_INTERRUPT,
        ERROR_INTERRUPT_ERROR,
        CANCELED;

        companion object {

            /**
             * Builds a FAILED result with the given detail; these results always report battery
             * LEVEL3 and VBUS power, whichever failure is chosen.
             */
            private fun makeFailed(status: PrintResult.DetailStatus): PrintResult =
                PrintResult(OperationStatus.FAILED).apply {
                    detail = status
                    // レベル3セット → 残量あり
                    batteryLevel = PrinterStatus.BatteryLevel.LEVEL3
                    // VBUSからの給電あり
                    powerInfo = PrinterStatus.PowerInfo.VBUS_POWERED
                }

            /**
             * Builds a FAILED result whose detail is FATAL_ERROR and whose errorDetails carries
             * the specific cause, always with battery LEVEL0 and adapter power.
             */
            private fun makeFatalError(details: PrinterStatus.ErrorDetails): PrintResult =
                PrintResult(OperationStatus.FAILED, PrintResult.DetailStatus.FATAL_ERROR).apply {
                    errorDetails = details
                    // レベル0セット → 残量無しエラー
                    batteryLevel = PrinterStatus.BatteryLevel.LEVEL0
                    // ACアダプターからの給電あり
                    powerInfo = PrinterStatus.PowerInfo.ADAPTER_POWERED
                }

            /**
             * The when is exhaustive, so a new enum constant needs a branch here. For example,
             * ERROR_PAPER_JAM yields FAILED, FATAL_ERROR, PAPER_JAM, LEVEL0 and ADAPTER_POWERED,
             * while BUSY yields FAILED, BUSY, LEVEL3 and VBUS_POWERED.
             */
            fun getResult(result: Result): PrintResult = when (result) {
                // SUCCESS and CANCELED set no detail, battery or power here.
                SUCCESS -> PrintResult(OperationStatus.SUCCESS)
                IMAGE_SENT -> PrintResult(OperationStatus.SUCCESS, PrintResult.DetailStatus.IMAGE_SENT)
                // RETRY is reported as a connection failure rather than under its own name.
                RETRY -> makeFailed(PrintResult.DetailStatus.CONNECT_FAILED)
                DISCONNECTED -> makeFailed(PrintResult.DetailStatus.DISCONNECTED)
                BUSY -> makeFailed(PrintResult.DetailStatus.BUSY)
                UNKNOWN -> makeFailed(PrintResult.DetailStatus.UNKNOWN)
                APP_START_FAILURE -> makeFailed(PrintResult.DetailStatus.APP_START_FAILURE)
                ERROR_LOW_BATTERY_ERROR -> makeFatalError(PrinterStatus.ErrorDetails.LOW_BATTERY_ERROR)
                ERROR_PAPER_JAM -> makeFatalError(PrinterStatus.ErrorDetails.PAPER_JAM)
                ERROR_NO_INK_CASSETTE -> makeFatalError(PrinterStatus.ErrorDetails.NO_INK_CASSETTE_ERROR)
                ERROR_INK_ABNORMAL -> makeFatalError(PrinterStatus.ErrorDetails.INK_ABNORMAL)
                ERROR_OTHER -> makeFatalError(PrinterStatus.ErrorDetails.OTHER_ERROR)
                ERROR_CMD -> makeFatalError(PrinterStatus.ErrorDetails.CMD)
                ERROR_DECODE -> makeFatalError(PrinterStatus.ErrorDetails.DECODE)
                ERROR_FIRM_FILE -> makeFatalError(PrinterStatus.ErrorDetails.FIRM_FILE)
                ERROR_BATTERY -> makeFatalError(PrinterStatus.ErrorDetails.BATTERY)
                ERROR_INK_CASSETTE_REQUIRE_FIRMUP -> makeFatalError(PrinterStatus.ErrorDetails.INK_CASSETTE_REQUIRE_FIRMUP)
                ERROR_UNDEFINED -> makeFatalError(PrinterStatus.ErrorDetails.UNDEFINED)
                ERROR_NONE -> makeFatalError(PrinterStatus.ErrorDetails.NONE)
                // Despite the ERROR_ prefix, both interrupt outcomes go through makeFailed, so
                // they carry a DetailStatus and LEVEL3 battery instead of FATAL_ERROR.
                ERROR_INTERRUPT -> makeFailed(PrintResult.DetailStatus.INTERRUPT)
                ERROR_INTERRUPT_ERROR -> makeFailed(PrintResult.DetailStatus.INTERRUPT_ERROR)
                CANCELED -> PrintResult(OperationStatus.CANCELED)
            }
        }
    }

    /**
     * One scripted step: status is sent to the callback, and wait is the pause in milliseconds
     * before next() moves on by itself; zero means next() returns after this step.
     */
    data class NotifyItem(
        var wait: Long,
        var status: PrinterStatus
    )

    companion object {
        /**
         * Delay used by start() before each connection step and before the first status.
         */
        private const val WAIT_TIME_FOR_NEXT_STATUS = 3000L
        /**
         * Default wait for items from makeCanceling, the only factory that gives a non-zero wait
         * when none is passed.
         */
        private const val CANCELING_WAIT_TIME = 2000L
        /**
         * next() treats any wait not greater than this zero value as the end of the current call.
         */
        private const val STATUS_SKIP_TIMEOUT = 0L
    }

    /**
     * The remaining script; next() is the only code that removes from it, always from the front,
     * and nothing refills it.
     */
    private var notifyItems: MutableList<NotifyItem> = mutableListOf()

    /**
     * The script holds 42 items. Three come from makeCanceling and so chain on to the item after
     * them. That means 39 calls to next(), counting the one made by start(), use up the whole
     * script, and the 40th reports the empty-script result.
     */
    init {
        //@formatter:off
        notifyItems = arrayOf(
            makeStatus(PrintingStatus.NO_CONNECT,      level=BatteryLevel.LEVEL3),
            makeStatus(PrintingStatus.CONNECTING,      level=BatteryLevel.LEVEL2),
            makeStatus(PrintingStatus.PRINT_PREPARE,   level=BatteryLevel.LEVEL1),
            makeStatus(PrintingStatus.CREATING_IMAGE,  level=BatteryLevel.LEVEL2, printCount=1, percent=20),
            makePrinting(PrintingProgress.NONE,              level=BatteryLevel.NONE,   printCount=1),
            makePrinting(PrintingProgress.PREPARE,           level=BatteryLevel.LEVEL4, printCount=1),
            makePrinting(PrintingProgress.PRINTING_YELLOW,   level=BatteryLevel.LEVEL3, printCount=10),
            makePrinting(PrintingProgress.PRINTING_MAGENTA,  level=BatteryLevel.LEVEL2, printCount=10),
            makeCanceling(PrintingStatus.PRINTING, PrintingProgress.PRINTING_MAGENTA,   printCount=10, percent=20),
            makePrinting(PrintingProgress.PRINTING_CYAN,     level=BatteryLevel.LEVEL1, printCount=10),
            makePrinting(PrintingProgress.PRINTING_OVERCOAT, level=BatteryLevel.LEVEL0, printCount=10),
            makeStatus(PrintingStatus.HEAT_WAITING,    level=BatteryLevel.UNKNOWN, printCount=3, percent=10),
            makeStatus(PrintingStatus.IMAGE_SENDING,   level=BatteryLevel.LEVEL3,  imageNum=2,   percent=20),
            makePrinting(PrintingProgress.NONE,              level=BatteryLevel.NONE,   imageNum=1),
            makePrinting(PrintingProgress.PREPARE,           level=BatteryLevel.LEVEL0, imageNum=1),
            makePrinting(PrintingProgress.PRINTING_YELLOW,   level=BatteryLevel.LEVEL1, imageNum=2),
            makeCanceling(PrintingStatus.PRINTING, PrintingProgress.PRINTING_YELLOW,    imageNum=10, printCount=3, percent=20),
            makePrinting(PrintingProgress.PRINTING_MAGENTA,  level=BatteryLevel.LEVEL2, imageNum=2),
            makePrinting(PrintingProgress.PRINTING_CYAN,     level=BatteryLevel.LEVEL3, imageNum=2),
            makePrinting(PrintingProgress.PRINTING_OVERCOAT, level=BatteryLevel.LEVEL4, imageNum=2),
            makeStatus(PrintingStatus.HEAT_WAITING,    level=BatteryLevel.UNKNOWN, imageNum=5, printCount=2, percent=20),
            makeStatus(PrintingStatus.BUSY,            level=BatteryLevel.LEVEL2,  imageNum=1, percent=3,
                       powerInfo=PowerInfo.VBUS_POWERED),
            makeStatus(PrintingStatus.NOT_FOUND,       level=BatteryLevel.LEVEL2,  powerInfo=PowerInfo.ADAPTER_POWERED),
            makeCanceling(PrintingStatus.FATAL_ERROR,  details=ErrorDetails.UNDEFINED),
            warning(ErrorDetails.PAPER_PICK_WAIT),

            makeRecoverable(ErrorDetails.PAPER_END),
            makeRecoverable(ErrorDetails.NO_TRAY),
            makeRecoverable(ErrorDetails.DIFFERENT_TRAY_SIZE),
            makeRecoverable(ErrorDetails.PAPER_ABNORMAL),
            makeRecoverable(ErrorDetails.PAPER_COVER_OPEN),
            makeRecoverable(ErrorDetails.PAPER_FEED_SENSOR),
            makeRecoverable(ErrorDetails.DIFFERENT_PAPER_SIZE),
            makeRecoverable(ErrorDetails.INCORRECT_PAPER_SET),
            makeRecoverable(ErrorDetails.INK_END),
            makePausing(ErrorDetails.NO_INK_CASSETTE),
            makeResume(ErrorDetails.NO_INK_CASSETTE),
            makeRecoverable(ErrorDetails.DIFFERENT_INK_CASSETTE_SIZE),
            makeRecoverable(ErrorDetails.DIFFERENT_INK_CASSETTE_KIND),
            makeRecoverable(ErrorDetails.UNKNOWN_INK_CASSETTE),
            makeRecoverable(ErrorDetails.NO_TRAY_AND_INK_CASSETTE),
            makeRecoverable(ErrorDetails.DIFFERENT_TRAY_AND_INK_CASSETTE),
            makeRecoverable(ErrorDetails.LOW_BATTERY)
        ).toMutableList()
        //@formatter:on
    }

    private fun make(
        status: PrinterStatus,
        wait: Long? = null
    )
        : NotifyItem {

        // A null wait becomes STATUS_SKIP_TIMEOUT, so an item stops next() unless the caller sets
        // a wait.
        return NotifyItem(wait ?: STATUS_SKIP_TIMEOUT, status)
    }


    /**
     * Builds a WARNING item. In every factory the sixth constructor argument is fixed at 0, and
     * the two booleans after percent come from imageNum > 0 and printCount > 0. With the defaults,
     * warning(PAPER_PICK_WAIT) gives imageNum 0, printCount 8, percent 99, then false and true,
     * battery LEVEL1 on battery power.
     */
    private fun warning(
        details: PrinterStatus.ErrorDetails,
        progress: PrintingProgress = PrintingProgress.NONE,
        imageNum: Int = 0,
        printCount: Int = 8,
        percent: Int = 99,
        level: BatteryLevel = BatteryLevel.LEVEL1,
        powerInfo: PowerInfo = PowerInfo.BATTERY_POWERED,
        wait: Long? = null
    )
        : NotifyItem {

        return make(
            PrinterStatus(
                PrintingStatus.WARNING, progress, details, imageNum, printCount, 0, percent,
                imageNum > 0, printCount > 0, false, level, powerInfo
            ),
            wait
        )
    }

    /**
     * Same shape as warning but with RECOVERABLE_ERROR status; each recoverable item at the end of
     * the script uses these defaults, so they differ only in details.
     */
    private fun makeRecoverable(
        details: PrinterStatus.ErrorDetails,
        progress: PrintingProgress = PrintingProgress.NONE,
        imageNum: Int = 0,
        printCount: Int = 8,
        percent: Int = 99,
        level: BatteryLevel = BatteryLevel.LEVEL1,
        powerInfo: PowerInfo = PowerInfo.BATTERY_POWERED,
        wait: Long? = null
    )
        : NotifyItem {

        return make(
            PrinterStatus(
                PrintingStatus.RECOVERABLE_ERROR, progress, details, imageNum, printCount, 0, percent,
                imageNum > 0, printCount > 0, false, level, powerInfo
            ),
            wait
        )
    }

    /**
     * RESUME_WAITING item; apart from the status it differs from makeRecoverable only in
     * defaulting to VBUS power.
     */
    private fun makeResume(
        details: PrinterStatus.ErrorDetails,
        progress: PrintingProgress = PrintingProgress.NONE,
        imageNum: Int = 0,
        printCount: Int = 8,
        percent: Int = 99,
        level: BatteryLevel = BatteryLevel.LEVEL1,
        powerInfo: PowerInfo = PowerInfo.VBUS_POWERED,
        wait: Long? = null
    )
        : NotifyItem {

        return make(
            PrinterStatus(
                PrintingStatus.RESUME_WAITING, progress, details, imageNum, printCount, 0, percent,
                imageNum > 0, printCount > 0, false, level, powerInfo
            ),
            wait
        )
    }

    /**
     * ERROR_PAUSING item, defaulting to adapter power; the script places it just before the
     * makeResume item for the same detail.
     */
    private fun makePausing(
        details: PrinterStatus.ErrorDetails,
        progress: PrintingProgress = PrintingProgress.NONE,
        imageNum: Int = 0,
        printCount: Int = 8,
        percent: Int = 99,
        level: BatteryLevel = BatteryLevel.LEVEL1,
        powerInfo: PowerInfo = PowerInfo.ADAPTER_POWERED,
        wait: Long? = null
    )
        : NotifyItem {

        return make(
            PrinterStatus(
                PrintingStatus.ERROR_PAUSING, progress, details, imageNum, printCount, 0, percent,
                imageNum > 0, printCount > 0, false, level, powerInfo
            ),
            wait
        )
    }

    /**
     * PRINTING item where progress is required and details default to NONE; printCount defaults to
     * 1, so the derived print flag is true unless 0 is passed.
     */
    private fun makePrinting(
        progress: PrintingProgress,
        details: PrinterStatus.ErrorDetails = PrinterStatus.ErrorDetails.NONE,
        imageNum: Int = 0,
        printCount: Int = 1,
        percent: Int = 99,
        level: BatteryLevel = BatteryLevel.LEVEL1,
        powerInfo: PowerInfo = PowerInfo.BATTERY_POWERED,
        wait: Long? = null
    )
        : NotifyItem {

        return make(
            PrinterStatus(
                PrintingStatus.PRINTING, progress, details, imageNum, printCount, 0, percent,
                imageNum > 0, printCount > 0, false, level, powerInfo
            ),
            wait
        )
    }

    /**
     * The only factory that sets the third boolean to true. Because the status is a parameter, it
     * serves both the PRINTING and FATAL_ERROR steps in the script. Counts and percent default to
     * 0, so both derived booleans are false unless counts are passed.
     */
    private fun makeCanceling(
        status: PrintingStatus,
        progress: PrintingProgress = PrintingProgress.NONE,
        details: ErrorDetails = ErrorDetails.NONE,
        imageNum: Int = 0,
        printCount: Int = 0,
        percent: Int = 0,
        level: BatteryLevel = BatteryLevel.LEVEL1,
        powerInfo: PowerInfo = PowerInfo.ADAPTER_POWERED,
        wait: Long? = null
    )
        : NotifyItem {

        // The wait falls back to CANCELING_WAIT_TIME, so next() sleeps two seconds after this item
        // and then sends the following one in the same call.
        return make(
            PrinterStatus(
                status, progress, details, imageNum, printCount, 0, percent,
                imageNum > 0, printCount > 0, true, level, powerInfo
            ),
            wait ?: CANCELING_WAIT_TIME
        )
    }

    /**
     * General item with any status and zero counts by default; with no imageNum or printCount both
     * derived flags are false, as in the first three script steps.
     */
    private fun makeStatus(
        status: PrintingStatus,
        progress: PrintingProgress = PrintingProgress.NONE,
        details: ErrorDetails = ErrorDetails.NONE,
        imageNum: Int = 0,
        printCount: Int = 0,
        percent: Int = 0,
        level: BatteryLevel = BatteryLevel.LEVEL1,
        powerInfo: PowerInfo = PowerInfo.BATTERY_POWERED,
        wait: Long? = null
    )
        : NotifyItem {

        return make(
            PrinterStatus(
                status, progress, details, imageNum, printCount, 0, percent,
                imageNum > 0, printCount > 0, false, level, powerInfo
            ),
            wait
        )
    }

    /**
     * Suspends without blocking a thread; start() relies on the three-second default.
     */
    private suspend fun waitNextStatus(
        wait: Long = WAIT_TIME_FOR_NEXT_STATUS
    ) {
        delay(wait.milliseconds)
    }

    /**
     * Runs on Dispatchers.Default, so callback methods and completed are called from that
     * dispatcher's threads rather than the caller's.
     */
    suspend fun next(): Unit = withContext(Dispatchers.Default) {

        // Once empty, the list stays empty, so this branch repeats on every later call.
        if (notifyItems.isEmpty()) {
            callback.notifyDisconnected()

            // After notifyDisconnected, reports ERROR_NO_INK_CASSETTE, which becomes FAILED with
            // FATAL_ERROR, NO_INK_CASSETTE_ERROR, battery LEVEL0 and adapter power.
            completed(Result.getResult(Result.ERROR_NO_INK_CASSETTE))
            return@withContext
        }

        // The status is sent before the item is removed, and only its wait is kept for the check
        // below.
        val wait = notifyItems.first().apply {
            callback.notifyStatus(status)
            notifyItems.removeAt(0)
        }.wait

        // Example: the ninth item (PRINTING, MAGENTA, wait 2000) is sent, the call sleeps 2000 ms,
        // recurses and sends the PRINTING_CYAN item, whose wait of 0 ends the call.
        if (STATUS_SKIP_TIMEOUT < wait) {
            delay(wait.milliseconds)
            // Recursion depth grows only with runs of positive-wait items; no two such items are
            // adjacent in this script, so it goes one level deep.
            next()
        }
    }

    /**
     * Three 3000 ms waits come before beforeConnection, notifyConnected and next(), so about nine
     * seconds pass before the first status.
     */
    suspend fun start() = withContext(Dispatchers.Default) {

        // 接続開始
        waitNextStatus()
        callback.beforeConnection()

        // 接続完了
        waitNextStatus()
        callback.notifyConnected()

        // 印刷開始
        waitNextStatus()
        // Sends only the NO_CONNECT step, whose wait is 0; callers drive the rest by calling
        // next() again.
        next()
    }
}
