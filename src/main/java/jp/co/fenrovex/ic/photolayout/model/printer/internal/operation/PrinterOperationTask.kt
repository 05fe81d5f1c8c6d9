/*
 * Carries cancel and background flags for a printer operation and passes each change on to a
 * linked second task, so work split across tasks sees the same state. beginTimer starts a one-shot
 * Timer that sets the cancel flag after the given milliseconds, and endTimer stops it.
 * setAnotherTask copies the current flags into the new task, so flags set before linking still
 * reach it. interrupt also asks the shared PrinterConnection to stop a Wi-Fi change.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.operation

import java.util.Timer
import java.util.TimerTask

import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog

/**
 * プリンター操作タスク
 *
 * プリンターに対する操作を行うためのタスク。
 * 印刷や情報取得処理へのキャンセル要求の伝達、バックグランド処理への移行の指示、アプリ復帰時の通知などを行う。
 */
open class PrinterOperationTask {

    // 呼び出し元へのキャンセル要求設定の有無
    var isCancelRequest: Boolean = false
        private set

    // 呼び出し元へのバックグラウンド処理指示設定の有無
    var isBackground: Boolean = false
        private set

    // 呼び出し元の処理時間を計測するためのタイマー
    private var timer: Timer? = null

    // プリンター処理の前段としての処理に対応するタスクを保持するオブジェクト
    private var anotherTask: PrinterOperationTask? = null

    /**
     * 呼び出し元に対するタイマーの開始を行う。
     * 以前に設定されたタイマータスクが設定されている場合は、強制的に停止する。
     * タイムアウト時はキャンセル要求を設定する。
     *
     * @param timeout タイムアウトまでの時間[ミリ秒]
     */
    fun beginTimer(timeout: Double) {
        // Stops any earlier timer first, so only one timeout can fire for this task.
        endTimer()

        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // This cancels the outer task, while the plain cancel() on the next line stops the
                // TimerTask itself.
                this@PrinterOperationTask.cancel()
                cancel()
            }
        }, timeout.toLong())
    }

    /**
     * キャンセル要求を設定し、別タスクにも伝播する。
     */
    fun cancel() {
        DebugLog.outObjectMethod(2, this, "cancel", "called print cancel")

        isCancelRequest = true

        // 別タスクで処理中の可能性があるのでキャンセルを伝播する
        anotherTask?.cancel()
    }

    /**
     * タイマーを停止する。
     */
    fun endTimer() {
        timer?.cancel()
        timer = null
    }

    /**
     * 別タスクで処理しているバックグラウンド処理のための通知の受信を行う。
     */
    fun interrupt() {
        DebugLog.outObjectMethod(2, this, "sleep", "called print interrupt")

        isBackground = true

        // 別タスクで処理中の可能性が高いのでバックグラウンド処理への移行を伝播する
        anotherTask?.interrupt()

        // Wi-Fi変更を中断する
        PrinterConnectionFactory.instance?.cancelChangeWifi()
    }

    /**
     * この処理に関連する別タスクをクリアする。
     */
    fun resetAnotherTask() {
        this.anotherTask = null
    }

    /**
     * 別タスクで処理しているバックグラウンド処理からの復帰のための通知の受信を行う。
     */
    fun resume() {
        DebugLog.outObjectMethod(2, this, "resume", "called print resume")

        isBackground = false

        // 別タスクで処理中の可能性が高いのでバックグラウンド処理からの復帰を伝播する
        anotherTask?.resume()
    }

    /**
     * 呼び出し元に対する別タスクの設定を行う。
     *
     * @param task 別の通信タスク
     */
    fun setAnotherTask(task: PrinterOperationTask) {
        this.anotherTask = task

        // このオブジェクトで別タスクが事前に設定されていて、
        // 状態の変更が指示されている可能性があるのでタスクに引き渡す処理を入れておく
        task.isCancelRequest = this.isCancelRequest
        // A task linked after cancel() was called starts out already cancelled.
        task.isBackground = this.isBackground
    }

    /**
     * キャンセル伝達待ち処理
     *
     * 別タスクにおけるキャンセル処理が確実に伝達されるための待ち時間を発生させる。
     * 5回ループした場合は処理を抜ける。
     *
     * @return キャンセル要求の有無
     */
    fun waitForCancelRequest(): Boolean {
        // キャンセル要求受信まで待機
        for (i in 0..4) {
            // Checks up to five times, 100 ms apart, so it returns false after about 500 ms when
            // no cancel request arrives.
            if (isCancelRequest) {
                return true
            }
            Thread.sleep(100)
        }
        return false

    }

}
