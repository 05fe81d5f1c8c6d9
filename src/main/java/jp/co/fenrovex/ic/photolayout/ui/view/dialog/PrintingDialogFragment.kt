/*
 * Shows a printer job in a dialog, moving from connecting and preparing to live progress, warnings
 * and the final result with its buttons. newInstance stores the PrinterResources and the title and
 * message arguments. onViewCreated inflates the header, progress and error bindings and then calls
 * viewCreatedHandler, so the caller can start driving the dialog. The caller then calls the
 * transition methods, feeds each PrinterStatus to updateStatus and ends with showPrintResult.
 * MessageUtil turns statuses and results into text. The handler properties run when buttons are
 * pressed, and prevPrinterStatus decides when the footer buttons are rebuilt.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.AccessoryViewConnectingBinding
import jp.co.fenrovex.ic.photolayout.databinding.AccessoryViewPrintErrorBinding
import jp.co.fenrovex.ic.photolayout.databinding.AccessoryViewPrintImageBinding
import jp.co.fenrovex.ic.photolayout.databinding.HeaderViewPrintDialogBinding
import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PrintResult
import jp.co.fenrovex.ic.photolayout.model.printer.PrintResult.DetailStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus.ErrorDetails
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus.PrintingProgress.NONE
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus.PrintingProgress.PREPARE
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus.PrintingProgress.PRINTING_CYAN
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus.PrintingProgress.PRINTING_MAGENTA
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus.PrintingProgress.PRINTING_OVERCOAT
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus.PrintingProgress.PRINTING_YELLOW
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus.PrintingStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus.StatusCategory
import jp.co.fenrovex.ic.photolayout.ui.view.customview.PrintingView
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PrinterMessageId
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PrinterResources

/**
 * 印刷ダイアログ：印刷ダイアログ画面表示機能
 */
class PrintingDialogFragment() : MessageFragment() {

    companion object {
        /**
         * Factoryメソッド：PrintingDialogFragmentのインスタンスを生成し、並びにプロパティを設定する
         *
         * @param resources      プリンターリソース（プリンター毎に異なる情報）
         * @param message        メッセージ
         * @param title          タイトル
         * @return PrintingDialogFragment
         */
        fun newInstance(resources: PrinterResources?,
                        message: String? = null,
                        title: String? = null ): PrintingDialogFragment {
            // resource is set as a plain property, not in the arguments Bundle, while title and
            // message go into the Bundle under the keys "Title" and "Message".
            return PrintingDialogFragment().also {
                it.resource = resources
                it.arguments = Bundle().apply {
                    putString("Title", title)
                    putString("Message", message)
                }
            }
        }
    }

    /**
     * Turns printer states into display text through three lazy tables: status text, error text
     * and result dialogs. Each table resolves its strings once, on first access, with the context
     * given at construction; if that context is null, the table keeps empty strings for the life
     * of this instance.
     */
    class MessageUtil(private val context: Context?, private val resource: PrinterResources?) {
        companion object {
            /**
             * インスタンス生成メソッド
             *
             * @param context   アプリケーションコンテキスト
             * @param resources プリンターリソース
             * @return          MessageUtil
             */
            fun newInstance(context: Context?, resources: PrinterResources?): MessageUtil {
                return MessageUtil(context, resources)
            }
        }

        /**
         * Keyed by PrintingStatus. Some states share text: NO_CONNECT and PRINT_PREPARE show the
         * preparing message, and BUSY and NOT_FOUND both show the stop-print message.
         */
        private val statusMessages by lazy {
            mapOf<PrintingStatus, String>(
                PrintingStatus.NO_CONNECT to getMessage(R.string.ms_Preparing),
                PrintingStatus.CONNECTING to getMessage(R.string.ms_Connect_Printer),
                PrintingStatus.PRINT_PREPARE to getMessage(R.string.ms_Preparing),
                PrintingStatus.CREATING_IMAGE to getMessage(R.string.ms_Creating_PrintImage),
                PrintingStatus.IMAGE_SENDING to getMessage(R.string.ms_Print_Sending),
                PrintingStatus.PRINTING to getMessage(R.string.ms_Printing),
                PrintingStatus.HEAT_WAITING to getMessage(R.string.ms_Cool_Down),
                PrintingStatus.BUSY to getMessage(R.string.ms_Stop_Print),
                PrintingStatus.NOT_FOUND to getMessage(R.string.ms_Stop_Print),
            )
        }
        /**
         * Keyed by ErrorDetails. PAPER_END and PAPER_ABNORMAL take their text from the printer
         * resources, so it can differ per printer model; every other entry comes from app string
         * resources.
         */
        private val errorMessages by lazy {
            mapOf<ErrorDetails, String>(
                ErrorDetails.PAPER_PICK_WAIT to getMessage(R.string.ms_Printer_Error_Paper_Pick_Wait),
                ErrorDetails.PAPER_END to getMessage(PrinterMessageId.PrinterPaperEnd),
                ErrorDetails.NO_TRAY to getMessage(R.string.ms_Printer_Error_Paper_End_CP),
                ErrorDetails.DIFFERENT_TRAY_SIZE to getMessage(R.string.ms_Printer_Error_Paper_Abnormal_CP),
                ErrorDetails.PAPER_ABNORMAL to getMessage(PrinterMessageId.PrinterPaperAbnormal),
                ErrorDetails.PAPER_COVER_OPEN to getMessage(R.string.ms_Printer_Error_Cover_Open),
                ErrorDetails.PAPER_FEED_SENSOR to getMessage(R.string.ms_Printer_Error_Paper_Feed_Error),
                ErrorDetails.DIFFERENT_PAPER_SIZE to getMessage(R.string.ms_Printer_Error_Paper_Size_QX),
                ErrorDetails.INCORRECT_PAPER_SET to getMessage(R.string.ms_Printer_Error_Paper_Feed_Error),
                ErrorDetails.INK_END to getMessage(R.string.ms_Printer_Error_Ink_End),
                ErrorDetails.NO_INK_CASSETTE to getMessage(R.string.ms_Printer_Error_No_Ink_Cassette),
                ErrorDetails.DIFFERENT_INK_CASSETTE_SIZE to getMessage(R.string.ms_Printer_Error_Different_Ink_Cassette_Size),
                ErrorDetails.DIFFERENT_INK_CASSETTE_KIND to getMessage(R.string.ms_Printer_Error_Different_Ink_Cassette_Kind),
                ErrorDetails.UNKNOWN_INK_CASSETTE to getMessage(R.string.ms_Printer_Error_Unknown_Ink_Cassette),
                ErrorDetails.NO_TRAY_AND_INK_CASSETTE to getMessage(R.string.ms_Printer_Error_No_Tray_And_Ink_Cassette),
                ErrorDetails.DIFFERENT_TRAY_AND_INK_CASSETTE to getMessage(R.string.ms_Printer_Error_Different_Tray_And_Ink_Cassette),
                ErrorDetails.LOW_BATTERY to getMessage(R.string.ms_Printer_Error_Low_Battery_Adapter),
            )
        }
        /**
         * Ordered list searched by getResultMessage. SUCCESS entries carry a DetailStatus, FAILED
         * entries carry a DetailStatus or, for fatal errors, the FATAL_ERROR detail plus a
         * specific ErrorDetails. Every fatal entry has a non-null error, so it matches only that
         * exact error value.
         */
        private val resultMessages by lazy {
            listOf(
                makeSuccessToHome(DetailStatus.NONE, R.string.ms_Print_Finish, R.string.ms_Confirm_Goto_Home),
                makeSuccessToHome(DetailStatus.IMAGE_SENT, R.string.ms_Print_Start, R.string.ms_Confirm_Goto_Home_CP),
                makeSuccessToHome(DetailStatus.APP_STARTED, null, R.string.ms_Confirm_Goto_Home),

                makeFailedRetry(),
                makeFailed(DetailStatus.DISCONNECTED, R.string.ms_Printer_Disconnect_Printer_Reprint),
                makeFailed(DetailStatus.BUSY, R.string.ms_Printer_Busy_Cancel_Print),
                makeFailed(DetailStatus.UNKNOWN, R.string.ms_Printer_Error_Other_Error),
                makeFailed(DetailStatus.INTERNAL_ERROR, R.string.ms_Unknown_Error),
                makeFailed(DetailStatus.APP_START_FAILURE, R.string.ms_Unknown_Error),

                makeFatalError(ErrorDetails.LOW_BATTERY_ERROR, R.string.ms_Printer_Error_Low_Battery),
                makeFatalError(ErrorDetails.PAPER_JAM, R.string.ms_Printer_Error_Paper_Jam),
                makeFatalError(ErrorDetails.NO_INK_CASSETTE_ERROR, R.string.ms_Printer_Error_No_Ink_Cassette_gen2QX),
                makeFatalError(ErrorDetails.INK_ABNORMAL, R.string.ms_Printer_Error_Ink_Abnormal),
                makeFatalError(ErrorDetails.OTHER_ERROR, R.string.ms_Printer_Error_Other_Error),
                makeFatalError(ErrorDetails.CMD, R.string.ms_Printer_Error_Other_Error),
                makeFatalError(ErrorDetails.DECODE, R.string.ms_Printer_Error_Other_Error),
                makeFatalError(ErrorDetails.FIRM_FILE, R.string.ms_Printer_Error_Other_Error),
                makeFatalError(ErrorDetails.BATTERY, R.string.ms_Printer_Error_Battery_Error),
                makeFatalError(ErrorDetails.INK_CASSETTE_REQUIRE_FIRMUP, R.string.ms_Printer_Error_Unknown_Ink_Cassette_firm),
                makeFatalError(ErrorDetails.UNDEFINED, R.string.ms_Printer_Error_Communication_Failed_Reprint),
                makeFatalError(ErrorDetails.NONE, R.string.ms_Printer_Error_Other_Error),

                makeFailedResume(DetailStatus.INTERRUPT),
                makeFailedResume(DetailStatus.INTERRUPT_ERROR)
            )
        }

        /**
         * 印刷結果メッセージの取得
         *
         * @param result    プリンター処理結果
         * @return メッセージ（結果別）
         */
        fun getResultMessage(result: PrintResult): ResultMessage? {
            // Takes the first entry whose status and detail equal the result's; an entry with a
            // null error matches any errorDetails. Example: FAILED, FATAL_ERROR, PAPER_JAM matches
            // only the paper-jam entry.
            val message = resultMessages.find { message ->
                (message.status == result.status) &&
                        (message.detail == result.detail) &&
                        (message.error == null || message.error == result.errorDetails)
            }
            // When nothing matches, a FAILED result still gets a generic unknown-error NORMAL
            // message built on the spot. Any other status returns null, which makes
            // showPrintResult finish without showing a dialog.
            return if (message != null || result.status != OperationStatus.FAILED) {
                message
            } else {
                makeFailed(DetailStatus.UNKNOWN, R.string.ms_Printer_Error_Other_Error)
            }
        }

        /**
         * プリンターステータスにおけるメッセージの取得
         *
         * @param      status       プリンターステータス
         * @return                  メッセージ（プリンターステータス別）
         */
        fun getStatusMessage(status: PrinterStatus): String {
            // The PrintingStatus table wins: if status.status has an entry, errorDetails is never
            // consulted. Example: PRINTING with PAPER_END yields the printing text. The result is
            // an empty string when neither table has an entry, which updateStatus uses to pick a
            // fallback.
            return statusMessages[status.status] ?: errorMessages[status.errorDetails] ?: ""
        }

        /**
         * 文字列, 引数指定用文字列のリソース取得
         *
         * @param id    リソースID
         * @return      文字列
         */
        private fun getMessage(id: Int): String {
            // A null context yields an empty string instead of throwing.
            return context?.let {
                when (id) {
                    // These four strings take one format argument, filled with the print-progress
                    // label.
                    R.string.ms_Printer_Error_Ink_Abnormal,
                    R.string.ms_Printer_Error_Low_Battery_Adapter,
                    R.string.ms_Printer_Error_Other_Error,
                    R.string.ms_Printer_Error_Paper_Jam ->
                        it.getString(id, it.getString(R.string.gl_PrintProgress_Print))

                    // These two strings take the print-progress label twice, as two format
                    // arguments.
                    R.string.ms_Printer_Error_Low_Battery,
                    R.string.ms_Printer_Error_Battery_Error -> {
                        val printStr = it.getString(R.string.gl_PrintProgress_Print)
                        it.getString(id, printStr, printStr)
                    }

                    else -> it.getString(id)
                }
            } ?: ""
        }

        /**
         * プリンターメッセージの取得
         *
         * @param id        プリンターメッセージID
         * @return          文字列
         */
        private fun getMessage(id: PrinterMessageId): String {
            // Empty string when no resource is set or when it returns null for the id.
            return resource?.message(id) ?: ""
        }

        /**
         * プリンター処理失敗時のメッセージ取得
         *
         * @param status         処理詳細状態
         * @param messageId      メッセージID
         * @return 失敗メッセージ
         */
        private fun makeFailed(status: DetailStatus, messageId: Int): ResultMessage {
            // A plain failure with a single OK button; the message is resolved when the lazy table
            // is built.
            return ResultMessage(type = ResultMessageType.NORMAL,
                                 message = getMessage(messageId),
                                 status = OperationStatus.FAILED,
                                 detail = status)
        }

        /**
         * プリンター処理失敗時（再開の場合）のポップアップメッセージ取得
         *
         * @param status        処理詳細状態
         * @return              失敗時メッセージ
         */
        private fun makeFailedResume(status: DetailStatus): ResultMessage {
            // Every resume entry shares the confirm-restart text; only the DetailStatus differs
            // (INTERRUPT or INTERRUPT_ERROR).
            return ResultMessage(type = ResultMessageType.RESUME,
                                 message = getMessage(R.string.ms_Confirm_Restart_Print),
                                 status = OperationStatus.FAILED,
                                 detail = status)
        }

        /**
         * プリンター処理失敗時（リトライの場合）のポップアップメッセージ取得
         */
        private fun makeFailedRetry(): ResultMessage {
            // The only RETRY entry, for CONNECT_FAILED. Its text comes from the printer resources,
            // so it is empty when no resource is set.
            return ResultMessage(type = ResultMessageType.RETRY,
                                 message = getMessage(PrinterMessageId.PrinterNotFound),
                                 status = OperationStatus.FAILED,
                                 detail = DetailStatus.CONNECT_FAILED)
        }

        /**
         * プリンター処理失敗時（処理が継続できない場合）のポップアップメッセージ取得
         *
         * @param status                処理詳細状態
         * @param messageId             メッセージID
         * @return 失敗時（処理が継続できない場合）メッセージ
         */
        private fun makeFatalError(status: ErrorDetails, messageId: Int): ResultMessage {
            // All fatal entries use DetailStatus.FATAL_ERROR and are told apart only by error.
            return ResultMessage(type = ResultMessageType.FATAL_ERROR,
                                 message = getMessage(messageId),
                                 status = OperationStatus.FAILED,
                                 detail = DetailStatus.FATAL_ERROR,
                                 error = status)
        }

        /**
         * プリンター処理完了時のポップアップメッセージ取得
         *
         * @param status            処理詳細状態
         * @param id1               メッセージ1用のリソースID（ない場合は未設定のこと）
         * @param id2               メッセージ2用のリソースID（ない場合は未設定のこと）
         * @return 完了時メッセージ
         */
        private fun makeSuccessToHome(status: DetailStatus, id1: Int?, id2: Int): ResultMessage {
            // The title is set only when id1 is given; APP_STARTED passes null, so its dialog
            // shows just the confirm-home text.
            return ResultMessage(type = ResultMessageType.HOME,
                                 title = id1?.let(::getMessage),
                                 message = getMessage(id2),
                                 status = OperationStatus.SUCCESS,
                                 detail = status)
        }
    }

    /**
     * showPrintResult picks the footer buttons from this value, and FATAL_ERROR also switches the
     * dialog to the error accessory view.
     */
    enum class ResultMessageType {
        NORMAL,         // 通常のポップアップメッセージ
        HOME,           // ホーム戻り（OK /キャンセルボタン）の場合
        RETRY,          // リトライ（再試行 / キャンセルボタン）の場合
        RESUME,         // 再開（OK / キャンセルボタン）の場合
        FATAL_ERROR     // 処理が継続できないエラーの場合（OKボタンのみ）
    }

    /**
     * status, detail and error are the match key used by getResultMessage; type, title and message
     * describe what the dialog shows.
     */
    data class ResultMessage(
        var type: ResultMessageType,            // 印刷結果種別
        var title: String? = null,              // タイトル
        var message: String,                    // メッセージ
        var status: OperationStatus,            // 状態
        var detail: DetailStatus,               // 詳細状態
        var error: ErrorDetails? = null         // エラー情報
    )

    /**
     * Built on first use with the fragment's context and resource at that moment, so resource must
     * already be set; newInstance sets it before returning.
     */
    private val messageUtil by lazy { MessageUtil.newInstance(context, resource) }     // メッセージ生成ヘルパ
    private var headerBinding: HeaderViewPrintDialogBinding? = null     // ヘッダービューバインディング
    private var progressBinding: AccessoryViewPrintImageBinding? = null // プログレスビューバインディング
    private var errorMessageBinding: AccessoryViewPrintErrorBinding? = null // アクセサリービューバインディング
    private var resource: PrinterResources? = null          // プリンターリソース
    /**
     * The last status seen by updateStatus, kept to decide whether the footer buttons must be
     * rebuilt. The retry and resume buttons set it back to null so the first status after a
     * restart always rebuilds them.
     */
    private var prevPrinterStatus: PrinterStatus? = null    // 前回ステータス

    /**プリンターキャンセル用ハンドラ */
    var cancelHandler: (() -> Unit)? = null

    /** プリンター再開用ハンドラ */
    var resumeHandler: (() -> Unit)? = null

    /** ViewCreated処理用ハンドラ */
    var viewCreatedHandler: (() -> Unit)? = null

    /** 印刷終了メッセージの「Home」画面へ遷移処理用ハンドラ */
    var transHomeHandler: (() -> Unit)? = null

    /** 印刷終了通知処理用ハンドラ */
    var completedHandler: ((Boolean) -> Unit)? = null

    /** 印刷再開処理用ハンドラ */
    var restartPrintHandler: (() -> Unit)? = null

    /**
     * アクション設定
     *
     * @param title     アクションタイトル
     * @param proper    プロパティ（true：ボタンスタイルがPrimary , false：ボタンスタイルがSecondary）
     * @param action    ポップアップアクション
     * @return フッターに表示するアクションボタンのインスタンス
     */
    private fun createButtonAction(title: Int, proper: Boolean = false, action: (() -> Unit)? = null): MessageAction {
        // The callback wraps action, so a null handler gives a button that does nothing when
        // pressed. autoClose is set to false on every button made here.
        return MessageAction.init(
            title = getString(title),
            style = if (proper) CapsuleButton.Primary else CapsuleButton.Secondary,
            callback = { action?.invoke() }
        ).also { it.autoClose = false }
    }

    //---------------------------------------------------------------------------------------
    // Public methods
    //---------------------------------------------------------------------------------------
    /**
     * 本フラグメントのビューが生成された直後に呼び出されるメソッド
     *                  UI部品の準備を行う
     *
     * @param view  生成されたFragmentのView
     * @param savedInstanceState    データの復元
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // ヘッダー
        headerBinding = HeaderViewPrintDialogBinding.inflate(LayoutInflater.from(requireContext())).also {
            // Icon and model name are filled only when a resource is present; without one, the
            // header keeps its layout defaults.
            resource?.run {
                it.printerImageView.setImageResource(smallIconId)              // プリンタイメージ
                it.printerNameTextView.text = modelName                        // モデル名
            }
            // The header binding is handed to the base class before super.onViewCreated runs.
            headerViewBinding = it
        }

        // アクセサリー
        progressBinding         = AccessoryViewPrintImageBinding.inflate(LayoutInflater.from(requireContext()))
        // All three bindings exist before viewCreatedHandler runs. Without them, a handler that
        // immediately calls updateStatus or transitionToPrinting would find the null-checked
        // progress and error bindings empty, and those updates would be skipped.
        errorMessageBinding     = AccessoryViewPrintErrorBinding.inflate(LayoutInflater.from(requireContext()))

        // Called after the bindings are ready and before binding is touched here.
        super.onViewCreated(view, savedInstanceState)

        // Hides every region, so the dialog shows nothing until a transition method, updateStatus
        // or showPrintResult reveals one.
        binding.run {
            titleTextView.visibility = View.GONE
            messageTextView.visibility = View.GONE
            headerView.visibility = View.GONE
            accessoryView.visibility = View.GONE
        }

        // ViewCreated処理用ハンドラ
        viewCreatedHandler?.invoke()
    }

    /**
     * ポップアップに表示する結果種別を判定・表示
     *
     * @param    result    プリンター処理結果
     */
    fun showPrintResult(result: PrintResult) {
        // Filled inside the run block below and read afterwards, once the view type has been
        // chosen.
        var message: String? = null
        var title: String? = null

        val actions: MutableList<MessageAction> = mutableListOf()
        var errorView: AccessoryViewPrintErrorBinding? = null

        // 印刷完了（成功）通知
        val completedSuccess: () -> Unit = { completedHandler?.invoke(true) }
        // 印刷完了（失敗）通知
        val completedFailure: () -> Unit = { completedHandler?.invoke(false) }

        // Chooses the buttons from the matched message type. A null match falls through to the
        // elvis branch, which reports completion and leaves the view unchanged.
        messageUtil.getResultMessage(result)?.run {
            title = this.title
            message = this.message

            when (type) {
                ResultMessageType.HOME -> {
                    // With no home handler, success is reported at once, yet the Yes and No
                    // buttons are still added; No then does nothing.
                    if (transHomeHandler == null) {
                        completedSuccess()
                    }
                    actions += createButtonAction(R.string.gl_Yes, true, completedSuccess)
                    actions += createButtonAction(R.string.gl_No, false, transHomeHandler)
                }

                ResultMessageType.RESUME -> {
                    // 最終ステータスをリセットし、印刷再開を呼び出す
                    actions += createButtonAction(R.string.gl_OK, false) {
                        prevPrinterStatus = null
                        restartPrintHandler?.invoke()
                    }
                    actions += createButtonAction(R.string.gl_Cancel, false, completedFailure)
                }

                ResultMessageType.NORMAL -> {
                    actions += createButtonAction(R.string.gl_OK, false, completedFailure)
                }

                ResultMessageType.RETRY -> {
                    // 最終ステータスをリセットし、印刷再開を呼び出す
                    actions += createButtonAction(R.string.gl_Retry, true) {
                        prevPrinterStatus = null
                        restartPrintHandler?.invoke()
                    }
                    actions += createButtonAction(R.string.gl_Cancel, false, completedFailure)
                }

                ResultMessageType.FATAL_ERROR -> {
                    // Only FATAL_ERROR sets errorView. That sends the display below to the header
                    // plus error accessory instead of the title and message text.
                    errorMessageBinding?.run {
                        errorIcon.setImageResource(R.drawable.error)
                        errorMessage.text = message
                        errorView = this
                    }
                    actions += createButtonAction(R.string.gl_OK, false, completedFailure)
                }
            }
        } ?: run { // メッセージ・アクションなし
            // Reports success only when the status is SUCCESS; a non-null match is required for
            // anything to be shown.
            completedHandler?.invoke(result.status == OperationStatus.SUCCESS)
            return
        }

        binding.run {
            // バッテリーレベルアイコン設定
            headerBinding?.run {
                // The icon changes only when batteryIconId returns an id; otherwise the previous
                // icon stays.
                resource?.batteryIconId(result.batteryLevel, result.powerInfo)?.also {
                    batteryLevelImageView.setImageResource(it)
                }
            }

            // errorView is set only by FATAL_ERROR; every other type uses the text area, and title
            // is hidden when it is null or empty.
            errorView?.also {
                // エラー表示
                replaceAccessoryView(it)
                titleTextView.visibility = View.GONE
                messageTextView.visibility = View.GONE
                headerView.visibility = View.VISIBLE
                accessoryView.visibility = View.VISIBLE

            } ?: let {
                // 通常表示
                titleTextView.text = title
                messageTextView.text = message
                titleTextView.visibility = if (!title.isNullOrEmpty()) View.VISIBLE else View.GONE
                messageTextView.visibility = View.VISIBLE
                headerView.visibility = View.GONE
                accessoryView.visibility = View.GONE
            }

            // ボタン設定
            recreateButton(actions)
        }
    }

    /**
     * 接続状態に変化時の処理
     */
    fun transitionToConnectingState() {
        // アクセサリー表示
        AccessoryViewConnectingBinding.inflate(LayoutInflater.from(requireContext())).run {
            // A fresh connecting binding is inflated on every call rather than reused.
            contentTextView.text = getString(R.string.ms_Connect_Printer)
            replaceAccessoryView(this)                      // ビュー切り替え
            // Only the accessory area stays visible, and the empty button list below leaves the
            // footer with no buttons while connecting.
            binding.accessoryView.visibility = View.VISIBLE // 有効化

            // メインビュー（上部）を無効化
            binding.titleTextView.visibility = View.GONE
            binding.messageTextView.visibility = View.GONE
            binding.headerView.visibility = View.GONE
        }

        // ボタンを無効化
        recreateButton(listOf())
    }

    /**
     * プリントリダイからプリント（ジョブ転送）開始時の処理
     */
    fun transitionToPrintReady() {
        AccessoryViewConnectingBinding.inflate(LayoutInflater.from(requireContext())).run {
            // Same layout as the connecting state, but with the preparing text.
            contentTextView.text = getString(R.string.ms_Preparing)
            replaceAccessoryView(this)                      // ビュー切り替え
            binding.accessoryView.visibility = View.VISIBLE // 有効化

            // メインビュー（上部）を無効化
            binding.titleTextView.visibility = View.GONE
            binding.messageTextView.visibility = View.GONE
            binding.headerView.visibility = View.GONE
        }

        // ボタンを無効化
        recreateButton(listOf())
    }

    /**
     * 印刷状態に変化時の処理
     */
    fun transitionToPrinting() {
        // Puts the shared progress binding into the accessory area and shows the header, with no
        // buttons; the progress fields are filled by later updateStatus calls.
        binding.run {
            // アクセサリー表示
            progressBinding?.run { replaceAccessoryView(this) }
            binding.headerView.visibility = View.VISIBLE

            // メインビュー（上部）のタイトルを無効化
            binding.titleTextView.visibility = View.GONE
        }

        // ボタンを無効化
        recreateButton(listOf())
    }

    /**
     * デバイスからのステータス取得を受け取ります。こちらを取得しメッセージ・UIの表示を行う
     *
     * @param status    プリンターステータス
     */
    fun updateStatus(status: PrinterStatus) {
        // The finally block records the status even if updating the view throws, so the next
        // comparison always sees the latest status.
        try {
            // Resolved before branching; only the NORMAL, warning and FATAL_ERROR branches use it.
            val nextMessage = messageUtil.getStatusMessage(status)
            val nextAction = mutableListOf<MessageAction>()

            binding.run {
                // バッテリーイメージ更新
                headerBinding?.run {
                    resource?.batteryIconId(status.batteryLevel, status.powerInfo)?.also {
                        batteryLevelImageView.setImageResource(it)
                    }
                }

                // Canceling overrides the category. The branch yields null, so the accessory view
                // is not replaced, and it offers one Cancel button that is disabled.
                val nextView = if (status.canceling) {
                    // 取消処理中の場合
                    var cancelView: ViewBinding? = null
                    progressBinding?.run {
                        // Writes the canceling text into the progress binding even when another
                        // accessory view is showing.
                        messageTextView.text = getString(R.string.ms_Canceling)
                        // 取消処理中となったので、印刷ステータスを停止相の「論理印刷エンジンの状態」にする
                        if (status.printStarted) {
                            printingView.setPrintingState(PrintingView.PrintingState.NONE)
                        }
                    }
                    accessoryView.visibility = View.VISIBLE
                    messageTextView.visibility = View.GONE

                    // 状態合わせ（ポップアップクリア）
                    nextAction.clear()
                    nextAction += createButtonAction(R.string.gl_Cancel, false, cancelHandler).also { action ->
                        action.isEnabled = false // 取消ボタン無効化
                    }
                    cancelView
                } else {
                    when (status.statusCategory) {
                        StatusCategory.NORMAL -> {
                            // 印刷用アクセサリービュー設定
                            progressBinding?.run {
                                // メッセージ
                                messageTextView.text = nextMessage

                                // 用紙枚数の設定
                                val totalPage = status.totalPageNumber.toString()

                                // 印刷ステータスとメッセージを生成
                                if (status.printStarted) {
                                    // 印刷相：印刷インジケータ更新
                                    printingView.setPrintingState(
                                        when (status.printingProgress) {
                                            // Maps each engine phase to the indicator; NONE and
                                            // PREPARE both clear it.
                                            NONE, PREPARE -> PrintingView.PrintingState.NONE
                                            PRINTING_YELLOW -> PrintingView.PrintingState.YELLOW
                                            PRINTING_MAGENTA -> PrintingView.PrintingState.MAGENTA
                                            PRINTING_CYAN -> PrintingView.PrintingState.CYAN
                                            PRINTING_OVERCOAT -> PrintingView.PrintingState.OVERCOAT
                                        }
                                    )
                                    // 印刷相：プリンタ側の進捗比率メッセージ（○○○枚中△枚）
                                    printingTextView.text = getString(
                                        R.string.ms_Progress_Page,
                                        status.printingPageNumber.toString(),
                                        totalPage
                                    )
                                }
                                // アプリからの送信状態
                                if (status.sendStarted) {
                                    // 送信相：プリンタ側の進捗比率メッセージ（○○○枚中△枚）
                                    sendingTextView.text = getString(
                                        R.string.ms_Progress_Page_Sent,
                                        status.sendingPageNumber.toString(),
                                        totalPage
                                    )
                                }
                                // 表示状態変更
                                printingView.visibility = if (status.printStarted) View.VISIBLE else View.GONE
                                // The printing and sending rows are shown only once their phase
                                // has started, so the sent count can appear before the printed
                                // count.
                                printingTextView.visibility = if (status.printStarted) View.VISIBLE else View.GONE
                                sendingTextView.visibility = if (status.sendStarted) View.VISIBLE else View.GONE
                            }
                            val normalView = progressBinding
                            // 取消ボタン活性化・有効化
                            messageTextView.visibility = View.GONE
                            accessoryView.visibility = View.VISIBLE
                            // NORMAL always offers an enabled Cancel button.
                            nextAction += createButtonAction(R.string.gl_Cancel, false, cancelHandler)
                            normalView
                        }

                        // 警告・再開可能エラーの場合
                        StatusCategory.PAUSING,
                        StatusCategory.RESUME_WAITING,
                        StatusCategory.RECOVERABLE_ERROR,
                        StatusCategory.WARNING -> {
                            // The warning, pause and recoverable-error categories share the error
                            // binding, with the warning icon.
                            errorMessageBinding?.run {
                                errorIcon.setImageResource(R.drawable.warning)
                                errorMessage.text = nextMessage
                            }
                            val warningView = errorMessageBinding
                            accessoryView.visibility = View.VISIBLE
                            messageTextView.visibility = View.GONE
                            // Only PAUSING and RESUME_WAITING add OK, and it is enabled only for
                            // RESUME_WAITING. Example: PAUSING shows a disabled OK next to Cancel,
                            // and RESUME_WAITING enables OK to call resumeHandler.
                            if (status.statusCategory == StatusCategory.PAUSING
                                || status.statusCategory == StatusCategory.RESUME_WAITING) {
                                nextAction += createButtonAction(R.string.gl_OK, false, resumeHandler).also {
                                    it.isEnabled = StatusCategory.RESUME_WAITING == status.statusCategory
                                }
                            }
                            nextAction += createButtonAction(R.string.gl_Cancel, false, cancelHandler)
                            warningView
                        }

                        StatusCategory.FATAL_ERROR -> {
                            // メッセージがない場合は印刷中止メッセージを表示
                            val fatalMessage = nextMessage.ifEmpty {
                                getString(R.string.ms_Stop_Print)
                            }
                            // Shows the message on the progress binding and hides the indicator
                            // and both page counters.
                            progressBinding?.run {
                                messageTextView.text = fatalMessage
                                printingView.visibility = View.GONE
                                printingTextView.visibility = View.GONE
                                sendingTextView.visibility = View.GONE
                            }
                            val errorView = progressBinding

                            // 取消ボタン有効化
                            messageTextView.visibility = View.GONE
                            accessoryView.visibility = View.VISIBLE
                            nextAction += createButtonAction(R.string.gl_Cancel, false, cancelHandler)
                            errorView
                        }

                        else -> null
                    }
                }

                // Replaces the accessory view only when the chosen binding differs from the
                // current one, so repeated statuses of one kind keep the same view.
                nextView?.takeIf { it != accessoryViewBinding }?.also {
                    replaceAccessoryView(it)
                }

                // Buttons are rebuilt when there is no previous status, when the category changed,
                // or when the category is the same but canceling flipped. Example: two NORMAL
                // statuses in a row keep the existing Cancel button, and nextAction is dropped;
                // NORMAL to WARNING rebuilds.
                prevPrinterStatus?.takeIf { it.statusCategory == status.statusCategory }?.also {
                    prevPrinterStatus?.takeIf { it.canceling != status.canceling }?.also {
                        recreateButton(nextAction)
                    }
                } ?: let {
                    recreateButton(nextAction)
                }
            }
        } finally {
            // Stores a PrinterStatus built from the incoming one for the next comparison.
            prevPrinterStatus = PrinterStatus(status)
        }
    }

}
