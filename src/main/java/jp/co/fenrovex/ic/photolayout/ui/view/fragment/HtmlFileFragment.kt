/*
 * Shows one HTML page in a WebView, picked by a screen type read from the fragment arguments, and
 * for the two firmware screens it also runs a firmware download followed by a firmware update
 * through a chain of MessageFragment dialogs. Agreeing on the EULA screen opens a new instance of
 * this fragment as the caution screen, and agreeing there starts the download. The download result
 * arrives through statusDownload and leads to the completed dialog, whose OK runs the Wi-Fi
 * pre-check and then updateFirm. FirmupCallback events then swap the connecting, transfer and
 * transfer-completed dialogs, and the final result arrives through updateStatus. Dialog
 * references, progress views and results that arrive while a cancel confirmation is open are
 * shared in fields. getDataBundle must run before initUI, because initUI branches on screenType.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.AccessoryViewConnectingBinding
import jp.co.fenrovex.ic.photolayout.databinding.AccessoryViewProgressBinding
import jp.co.fenrovex.ic.photolayout.databinding.FragmentHtmlFileBinding
import jp.co.fenrovex.ic.photolayout.model.printer.FirmDownloadCallback
import jp.co.fenrovex.ic.photolayout.model.printer.FirmupCallback
import jp.co.fenrovex.ic.photolayout.model.printer.FirmupResult
import jp.co.fenrovex.ic.photolayout.model.printer.OperationResult
import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.ui.view.WifiPreConnectChecker
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.HtmlFileFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PrinterMessageId

/**
 * Each dialog field is set just before its dialog is shown and set back to null by its matching
 * close method, so a null field means that dialog is not tracked as open.
 */
class HtmlFileFragment : BaseFragment() {

    /********************************************************************************************
     * フィールド
     ********************************************************************************************/
    /** ViewModel */
    private lateinit var viewModel: HtmlFileFragmentViewModel

    /**
     * Holds the binding only between onCreateView and onDestroyView, so the destroyed view
     * hierarchy is not kept alive by the fragment.
     */
    private var _binding: FragmentHtmlFileBinding? = null

    /**
     * Throws if read while _binding is null, so code that may run outside the view's lifetime must
     * check _binding first, as hideBottomView does.
     */
    private val binding get() = _binding!!

    /** 画面種別 */
    private var screenType: HtmlFileFragmentType? = null

    /** IP段階接続判断 */
    private var wifiChecker: WifiPreConnectChecker? = null

    /** ダウンロード進捗Dialog */
    private var downloadDialog: MessageFragment? = null

    /** ダウンロード進捗View */
    internal var downloadProgressView : AccessoryViewProgressBinding? = null

    /** ダウンロードキャンセル確認Dialog */
    private var confirmCancelDownloadDialog: MessageFragment? = null

    /** ダウンロード結果を一時保持 */
    private var downloadResult: OperationResult? = null

    /**
     * Registered as a field initializer because activity-result launchers have to be registered
     * before the fragment is created. The result goes to whichever checker the latest
     * executeWifiProcess created, and it is dropped if no checker exists.
     */
    private val startWifiPanelForResult =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            wifiChecker?.checkWifiPanelResult(result)
        }

    /** プリンターとの接続ダイアログ */
    private var connectingDialog: MessageFragment? = null

    /** 転送ダイアログ */
    private var firmwareTransferDialog: MessageFragment? = null

    /** 転送進捗View */
    internal var firmwareTransferProgressView: AccessoryViewProgressBinding? = null

    /** 転送完了ダイアログ */
    private var transferCompletedDialog: MessageFragment? = null

    /** ファームアップキャンセル確認ダイアログ */
    private var confirmCancelFirmUpdateDialog: MessageFragment? = null

    /** ファームアップ結果を一時保持 */
    private var firmupResult: FirmupResult? = null

    /********************************************************************************************
     * 処理
     ********************************************************************************************/
    /**
     * 同意
     */
    private fun agree() {
        // Only the two firmware screens show the agree button; the other types hide it, so they
        // fall into the empty branch.
        when (screenType) {
            // EULA画面
            HtmlFileFragmentType.FIRM_EULA -> { // 次へ
                // The destination is this same fragment, so a new instance with its own ViewModel
                // is pushed; the origin flag is passed on so that the new instance returns to the
                // same origin screen.
                findNavController().navigate(
                    R.id.action_htmlFileFragment_self,
                    bundleOf(
                        "SCREEN_TYPE" to HtmlFileFragmentType.FIRM_CAUTION,
                        "IS_FROM_PRINT_INFO_SCREEN_TO_FIRM_UP" to viewModel.isFromPrintInfoScreen,
                    )
                )
            }
            // 注意事項画面
            HtmlFileFragmentType.FIRM_CAUTION -> { // ダウンロード
                // On the caution screen the agree button is labelled as the download action.
                downloadFirm()
            }
            else -> {}
        }
    }

    /**
     * 画面を閉じる
     */
    private fun back() {
        // Pops only one entry, so going back from the caution screen shows the EULA instance
        // again.
        findNavController().popBackStack()
    }

    /**
     * 元画面に戻る
     */
    private fun backToOriginScreen() {
        // Pops with inclusive false, so every instance of this fragment above the origin is
        // removed and the origin stays on top.
        if (viewModel.isFromPrintInfoScreen) {
            findNavController().popBackStack(R.id.printer_info_fragment, false)
        } else {
            findNavController().popBackStack(R.id.home_fragment, false)
        }
    }

    /**
     * ダウンロードキャンセル確認Dialogを閉じる
     */
    private fun closeConfirmCancelDownloadDialog() {
        confirmCancelDownloadDialog?.let {
            // Dismisses only when the dialog is visible, but the reference is cleared in every
            // case, so the observers stop treating the confirmation as open.
            if (it.isVisible) {
                it.dismissAllowingStateLoss()
            }
        }
        // Clearing the reference lets initObserve hand later results straight to
        // handleResultDownload instead of parking them.
        confirmCancelDownloadDialog = null
    }

    /**
     * ファームアップキャンセル確認Dialogを閉じる
     */
    private fun closeConfirmCancelFirmUpdateDialog() {
        // Same pattern as the download confirmation: dismiss only if visible, then always forget
        // the reference.
        confirmCancelFirmUpdateDialog?.let {
            if (it.isVisible) {
                it.dismissAllowingStateLoss()
            }
        }
        confirmCancelFirmUpdateDialog = null
    }

    /**
     * プリンターとの接続ダイアログを閉じる
     */
    internal fun closeConnectingDialog() {
        // Dismissed even if not yet visible: the connected callback can follow the show at once.
        connectingDialog?.dismissAllowingStateLoss()
        // Clearing the reference makes a second close, for example from handleResultUpdate after
        // notifyConnected, do nothing.
        connectingDialog = null
    }

    /**
     * ダウンロード進捗Dialogを閉じる
     */
    private fun closeDownloadDialog() {
        downloadDialog?.let {
            if (it.isVisible) {
                it.dismissAllowingStateLoss()
            }
        }
        downloadDialog = null
        // Dropping the progress binding makes progress callbacks that are still queued on the UI
        // thread find null and do nothing.
        downloadProgressView = null
    }

    /**
     * 転送ダイアログを閉じる
     */
    internal fun closeFirmwareTransferDialog() {
        firmwareTransferDialog?.let {
            if (it.isVisible) {
                it.dismissAllowingStateLoss()
            }
        }
        firmwareTransferDialog = null
        // As with the download dialog, late notifyFirmupProgress calls then find no progress view
        // to update.
        firmwareTransferProgressView = null
    }

    /**
     * 転送完了ダイアログを閉じる
     */
    private fun closeTransferCompletedDialog() {
        transferCompletedDialog?.let {
            if (it.isVisible) {
                it.dismissAllowingStateLoss()
            }
        }
        transferCompletedDialog = null
    }

    /**
     * ダウンロードキャンセル確認Dialog,「いいえ」の処理
     */
    private fun confirmCancelDownloadDialogNoAction() {
        // The "No" path either handles a result that arrived while the confirmation was open,
        // which initObserve parked in downloadResult, or brings back the progress dialog that
        // downloadDialogCancelAction only hid.
        closeConfirmCancelDownloadDialog()
        downloadResult?.let { result ->
            handleResultDownload(result)
        } ?: run {
            setVisibleDownloadDialog(true)
        }
    }

    /**
     * ファームアップキャンセル確認Dialog,「いいえ」の処理
     */
    private fun confirmCancelFirmUpdateDialogNoAction() {
        closeConfirmCancelFirmUpdateDialog()
        // A parked firmup result is handled now; otherwise the transfer-completed dialog hidden by
        // transferCompletedDialogCancelAction is shown again, and the call does nothing if that
        // dialog field is null.
        firmupResult?.let { result ->
            handleResultUpdate(result)
        } ?: run {
            setVisibleTransferCompletedDialog(true)
        }
    }

    /**
     * ButtonActionを作成する
     * 
     * @param caption ボタン表示名（ID）
     * @param style ボタン型
     * @param isAutoClose 自動クローズ
     * @param handler 処理
     */
    private fun createButton(
        @StringRes caption: Int,
        style: MessageFragment.CapsuleButton,
        isAutoClose: Boolean = true,
        handler: () -> Unit,
    ): MessageFragment.MessageAction {
        // Wraps the handler in the action's callback and copies isAutoClose into autoClose; the
        // cancel buttons of the download, transfer and transfer-completed dialogs pass false.
        return MessageFragment.MessageAction.init(
            getString(caption),
            style
        ) { handler.invoke() }.apply {
            autoClose = isAutoClose
        }
    }

    /**
     * MessageFragmentを作成する
     * 
     * @param message メッセージ
     * @param title タイトル
     */
    private fun createMessageDialog(
        message: String,
        title: String? = null,
    ): MessageFragment {
        // Every dialog built here has setCancelable(false); the dialogs that also need back-key or
        // outside-touch handling add onCancelCallback or onOnTouchOutside themselves.
        return MessageFragment.newInstance(title, message).apply {
            setCancelable(false)
        }
    }

    /**
     * 非同意
     */
    private fun disagree() {
        // On both firmware screens, declining ends the whole update: the canceled dialog is shown
        // and its OK returns to the origin screen.
        when (screenType) {
            // EULA画面
            HtmlFileFragmentType.FIRM_EULA,
            // 注意事項画面
            HtmlFileFragmentType.FIRM_CAUTION,
            // キャンセル
            -> {
                showFirmUpdateCanceledDialog()
            }
            else -> {}
        }
    }

    /**
     * ダウンロードキャンセルボタン
     */
    private fun downloadDialogCancelAction() {
        // The progress dialog is hidden through its view's visibility, not dismissed, so the
        // download continues and "No" can bring the same dialog back.
        setVisibleDownloadDialog(false)
        showConfirmCancelDownloadDialog()
    }

    /**
     * ファームダウンロード
     */
    private fun downloadFirm() {
        // If the firmware file is already present, the download step is skipped and the flow goes
        // straight to the completed dialog.
        if (viewModel.isFirmUpDownloaded()) {
            showDownloadCompletedDialog()
        } else {
            // A stale result from an earlier attempt is cleared, so the confirmation's "Yes" calls
            // viewModel.cancel while this download is running.
            downloadResult = null
            // ダウンロード中ダイアログ表示
            showDownloadDialog()
            // Keep-screen-on stays active until the statusDownload observer calls
            // stopKeepScreenOn.
            startKeepScreenOn()
            viewModel.download(firmDownloadCallback = object : FirmDownloadCallback {
                override fun notifyFirmwareDownloadProgress(progress: Double) {
                    activity?.runOnUiThread {
                        // The callback is marshalled to the UI thread and dropped if the activity
                        // is gone; a progress of 0.375 becomes (37.5).toInt() = 37 on the bar.
                        downloadProgressView?.progressBarView?.progress = (progress * 100).toInt()
                    }
                }
            })
        }
    }

    /**
     * Wi-Fi接続前処理実行
     * @param handler 処理
     */
    private fun executeWifiProcess(
        handler: () -> Unit,
    ) {
        // The Wi-Fi pre-check runs only for printers the view model reports as Wi-Fi capable; for
        // others the handler runs at once.
        if (viewModel.isPrinterSupportedWifiConnection()) {
            // A new checker is created on each call and replaces the field, so the Wi-Fi panel
            // result is routed to the checker of the latest attempt.
            wifiChecker = WifiPreConnectChecker(this).apply {
                checkListener = object : WifiPreConnectChecker.WifiCheckListener {
                    override fun onDisabledWifi() {
                        // Wi-Fi disabled leads to the printer-not-found dialog, whose Retry
                        // repeats this whole check.
                        showPrinterNotFoundDialog()
                    }

                    override fun onExecute() {
                        // The wrapped action, updateFirm at every caller, runs only when the
                        // checker reports it may proceed.
                        handler.invoke()
                    }

                    override fun onLaunchWifiPanel() {
                        // Asks the user first; the panel itself is launched from the dialog's OK
                        // or an outside tap.
                        showRequestWifiDialog()
                    }
                }
            }
            // The outcome comes back through one of the listener methods above.
            wifiChecker?.execute()
        } else {
            handler.invoke()
        }
    }

    /**
     * 引数を取得する
     */
    private fun getDataBundle() {
        // With no arguments, screenType stays null and the ViewModel's origin flag keeps its
        // current value, so initUI loads no page.
        arguments?.let {
            // 画面種別
            screenType = it.getSerializable(
                "SCREEN_TYPE", HtmlFileFragmentType::class.java
            )
            // プリンター情報から呼び出されたか
            viewModel.isFromPrintInfoScreen =
                it.getBoolean("IS_FROM_PRINT_INFO_SCREEN_TO_FIRM_UP", false)
        }
    }

    /**
     * ダウンロード結果処理
     * @param result ダウンロード結果
     */
    private fun handleResultDownload(result: OperationResult) {
        // The progress dialog is closed for every status, including statuses that then show
        // nothing.
        closeDownloadDialog()

        // Only SUCCESS, FAILED and CANCELED lead to a follow-up dialog; any other status leaves
        // the screen without a dialog.
        when (result.status) {
            OperationStatus.SUCCESS -> showDownloadCompletedDialog()
            OperationStatus.FAILED -> showDownloadFailedDialog()
            OperationStatus.CANCELED -> showFirmUpdateCanceledDialog()
            else -> {/* nop */}
        }
    }

    /**
     * ファームアップ結果処理
     * @param result ファームアップ結果
     */
    private fun handleResultUpdate(result: FirmupResult) {
        // All three firmup dialogs are closed no matter which one is open, because the result can
        // arrive at any stage of the update.
        closeConnectingDialog()
        closeFirmwareTransferDialog()
        closeTransferCompletedDialog()

        // SUCCESS and FAILED both go to the result dialog, which picks its text from result.detail
        // rather than from the status.
        when (result.status) {
            OperationStatus.CANCELED -> showFirmUpdateCanceledDialog()
            OperationStatus.SUCCESS,
            OperationStatus.FAILED -> showFirmupCompletedDialog(result)
            else -> {/* nop */}
        }
    }

    /**
     * 非表示
     */
    private fun hideBottomView() {
        // Returns silently when the view is already destroyed, instead of throwing through
        // binding.
        if (_binding == null) return
        binding.disagreeButton.visibility = View.GONE
        binding.agreeButton.visibility = View.GONE
        binding.bottomView.visibility = View.GONE
    }

    /**
     * リスナー初期化
     */
    private fun initListener() {
        binding.headerView.backImageView.setOnClickListener {
            back()
        }
        binding.agreeButton.setOnClickListener {
            agree()
        }
        binding.disagreeButton.setOnClickListener {
            disagree()
        }
    }

    /**
     * ViewModelobserve 初期化
     */
    private fun initObserve() {
        // Observing with viewLifecycleOwner removes the observer with the view. Keep-screen-on is
        // stopped on every emission, but a result is acted on only when getContentIfNotHandled
        // returns non-null.
        viewModel.statusDownload.observe(viewLifecycleOwner) {
            stopKeepScreenOn()
            it?.getContentIfNotHandled()?.let { result ->
                confirmCancelDownloadDialog?.let { dialog ->
                    if (dialog.isVisible) {
                        // While the cancel confirmation is visible, the result is parked and later
                        // consumed by that dialog's "Yes" or "No" handler.
                        downloadResult = result
                        return@observe
                    }
                }
                handleResultDownload(result)
            }
        }
        // Mirrors the download observer, parking the result in firmupResult while the firmup
        // cancel confirmation is visible.
        viewModel.updateStatus.observe(viewLifecycleOwner) {
            stopKeepScreenOn()
            it?.getContentIfNotHandled()?.let { result ->
                confirmCancelFirmUpdateDialog?.let { dialog ->
                    if (dialog.isVisible) {
                        firmupResult = result
                        return@observe
                    }
                }
                handleResultUpdate(result)
            }
        }
    }

    /**
     * UI初期化
     */
    private fun initUI() {
        // File access is allowed for the loaded URL, and the wide-viewport and overview settings
        // make the page fit the screen width at first.
        with(binding.contentsWebView.settings) {
            allowFileAccess = true
            useWideViewPort = true
            loadWithOverviewMode = true
        }
        // 透過
        binding.contentsWebView.setBackgroundColor(Color.TRANSPARENT)
        // The firmware screens carry the firmware update title, as the update screen does.
        binding.headerView.setTitle(getString(R.string.gl_Menu_Firmup_Title))
        // A null or other screen type loads nothing and leaves the buttons with their layout
        // defaults.
        when (screenType) {
            // EULA画面
            HtmlFileFragmentType.FIRM_EULA -> {
                // Replaces the firmware update title set just above with the EULA title.
                binding.headerView.setTitle(getString(R.string.gl_Eula))
                binding.disagreeButton.text = getString(R.string.gl_Disagree)
                binding.agreeButton.text = getString(R.string.gl_Agree)
                binding.contentsWebView.loadUrl(viewModel.getFirmEulaUrl())
            }
            // 注意事項画面
            HtmlFileFragmentType.FIRM_CAUTION -> {
                binding.disagreeButton.text = getString(R.string.gl_Cancel)
                binding.agreeButton.text = getString(R.string.gl_Firmup_Download)
                binding.contentsWebView.loadUrl(viewModel.getFirmCautionUrl())
            }
            // 更新内容画面
            HtmlFileFragmentType.FIRM_CHANGE -> {
                // The change-notes page is read only, so the agree and disagree bar is removed.
                hideBottomView()
                binding.contentsWebView.loadUrl(viewModel.getFirmChangesUrl())
            }
            // ライセンス情報画面
            HtmlFileFragmentType.OSS_LICENSES -> {
                // ヘッダー拡張
                binding.headerView.setTitle(
                    getString(R.string.gl_AboutApp_LicenseInfo)
                )
                // The license page has no agree or disagree step either.
                hideBottomView()
                binding.contentsWebView.loadUrl(viewModel.getOSSLicensePath())
            }
            else -> {}
        }
    }

    /**
     * ダウンロード進捗Dialog表示制御
     * @param isVisible 表示状態
     */
    private fun setVisibleDownloadDialog(isVisible: Boolean) {
        // Toggles the dialog's root view instead of dismissing it; this does nothing if the dialog
        // or its view is null.
        downloadDialog?.view?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * 転送完了ダイアログ表示制御
     * @param isVisible 表示状態
     */
    private fun setVisibleTransferCompletedDialog(isVisible: Boolean) {
        // Same view-visibility toggle, applied to the transfer-completed dialog.
        transferCompletedDialog?.view?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * ダウンロードキャンセル確認Dialogを表示する
     */
    private fun showConfirmCancelDownloadDialog() {
        val message = getString(R.string.ms_Firmup_Confirm_Cancel)
        val dialog = createMessageDialog(message)
        // ボタン作成
        // 「はい」
        dialog.addButtonAction(
            createButton(
                R.string.gl_Yes,
                MessageFragment.CapsuleButton.Primary,
                handler = {
                    closeConfirmCancelDownloadDialog()
                    if (downloadResult == null) {
                        // A null downloadResult means the download is still running, so it is
                        // cancelled and its result comes back through statusDownload. With the
                        // confirmation now cleared, that result is handled directly, and CANCELED
                        // shows the canceled dialog.
                        viewModel.cancel()
                    } else {
                        // The result already arrived and was parked, so it is discarded and the
                        // update is treated as cancelled.
                        showFirmUpdateCanceledDialog()
                    }
                }
            )
        )
        // 「いいえ」
        dialog.addButtonAction(
            createButton(
                R.string.gl_No,
                MessageFragment.CapsuleButton.Secondary,
                handler = this::confirmCancelDownloadDialogNoAction
            )
        )
        // 戻るキー
        dialog.onCancelCallback = {
            confirmCancelDownloadDialogNoAction()
        }
        // 背景
        dialog.onOnTouchOutside = {
            confirmCancelDownloadDialogNoAction()
            dialog.dismiss()
        }

        // The reference is stored before showing so the observers and the close method can find
        // this dialog.
        confirmCancelDownloadDialog = dialog
        dialog.showAllowingStateLoss(childFragmentManager, null)
    }

    /**
     * ファームアップキャンセル確認Dialogを表示する
     */
    private fun showConfirmCancelFirmUpdateDialog() {
        val message = getString(R.string.ms_Firmup_Confirm_Cancel)
        val dialog = createMessageDialog(message)
        // ボタン作成
        // 「はい」
        dialog.addButtonAction(
            createButton(
                R.string.gl_Yes,
                MessageFragment.CapsuleButton.Primary,
                handler = {
                    closeConfirmCancelFirmUpdateDialog()
                    if (firmupResult == null) {
                        // Same split as the download confirmation: cancel the running update, or
                        // discard a parked firmup result.
                        viewModel.cancel()
                    } else {
                        showFirmUpdateCanceledDialog()
                    }
                }
            )
        )
        // 「いいえ」
        dialog.addButtonAction(
            createButton(
                R.string.gl_No,
                MessageFragment.CapsuleButton.Secondary,
                handler = this::confirmCancelFirmUpdateDialogNoAction
            )
        )
        // 戻るキー
        dialog.onCancelCallback = {
            confirmCancelFirmUpdateDialogNoAction()
        }
        // 背景
        dialog.onOnTouchOutside = {
            confirmCancelFirmUpdateDialogNoAction()
            dialog.dismiss()
        }

        // Stored before showing so the updateStatus observer can see the confirmation.
        confirmCancelFirmUpdateDialog = dialog
        dialog.showAllowingStateLoss(childFragmentManager, null)
    }

    /**
     * プリンターとの接続ダイアログを表示する
     */
    internal fun showConnectingDialog() {
        // A buttonless, non-cancelable dialog that stays until notifyConnected or
        // handleResultUpdate closes it.
        val accessoryViewBinding =
            AccessoryViewConnectingBinding.inflate(LayoutInflater.from(requireContext()))
        accessoryViewBinding.contentTextView.text =
            getString(R.string.ms_Firmup_Connect_Printer)

        val dialog = MessageFragment.newInstance().apply {
            setCancelable(false)
            this.accessoryViewBinding = accessoryViewBinding
        }

        connectingDialog = dialog
        dialog.showAllowingStateLoss(childFragmentManager, null)
    }

    /**
     * ダウンロード完了ダイアログを表示する
     */
    private fun showDownloadCompletedDialog() {
        // OK and an outside tap both start the Wi-Fi pre-check and then the firmware update.
        val title = getString(R.string.ms_Firmup_Download_Completed_Title)
        val message = getString(R.string.ms_Firmup_Download_Completed_Description)
        val dialog = createMessageDialog(message, title)
        // ボタン作成
        // 「OK」
        dialog.addButtonAction(createButton(
            R.string.gl_OK,
            MessageFragment.CapsuleButton.Secondary,
            handler = {
                executeWifiProcess { updateFirm() }
            }
        ))
        // Same effect as the setCancelable(false) already applied in createMessageDialog.
        dialog.isCancelable = false
        // 背景
        dialog.onOnTouchOutside = {
            executeWifiProcess { updateFirm() }
            dialog.dismiss()
        }
        dialog.showAllowingStateLoss(childFragmentManager, null)
    }

    /**
     * ダウンロード進捗Dialogを表示する
     */
    private fun showDownloadDialog() {
        // A fresh progress binding is made for each download and reset to 0, then shared through
        // downloadProgressView so the download callback can update it.
        val accessoryViewBinding =
            AccessoryViewProgressBinding.inflate(LayoutInflater.from(requireContext()))
        accessoryViewBinding.progressBarView.progress = 0
        downloadProgressView = accessoryViewBinding

        val title = getString(R.string.ms_Firmup_Download_Title)
        val message = getString(R.string.ms_Firmup_Download_Description)
        val dialog = createMessageDialog(message, title).apply {
            this.accessoryViewBinding = downloadProgressView
        }
        // ボタン作成
        // 「キャンセル」
        dialog.addButtonAction(createButton(
            R.string.gl_Cancel,
            MessageFragment.CapsuleButton.Secondary,
            false,
            handler = this::downloadDialogCancelAction
        ))
        dialog.isCancelable = false
        // Tapping outside acts like the cancel button: it hides the dialog and asks for
        // confirmation.
        dialog.onOnTouchOutside = this::downloadDialogCancelAction

        downloadDialog = dialog
        dialog.showAllowingStateLoss(childFragmentManager, "Downloading firmware")
    }

    /**
     * ダウンロード失敗時のダイアログを表示する
     */
    private fun showDownloadFailedDialog() {
        // Retry calls downloadFirm again, which clears downloadResult and shows a new progress
        // dialog.
        val message = getString(R.string.ms_Firmup_DL_Error)
        val dialog = createMessageDialog(message)
        // ボタン作成
        // 「再試行」
        dialog.addButtonAction(
            createButton(
                R.string.gl_Retry,
                MessageFragment.CapsuleButton.Primary,
                handler = this::downloadFirm
            ))
        // 「キャンセル」
        dialog.addButtonAction(createButton(
            R.string.gl_Cancel,
            MessageFragment.CapsuleButton.Secondary,
            handler = this::showFirmUpdateCanceledDialog
        ))
        // 戻るキー
        dialog.onCancelCallback = {
            showFirmUpdateCanceledDialog()
        }
        // 背景
        dialog.onOnTouchOutside = {
            showFirmUpdateCanceledDialog()
            dialog.dismiss()
        }
        dialog.showAllowingStateLoss(childFragmentManager, null)
    }

    /**
     * ファームアップキャンセルダイアログを表示する
     */
    private fun showFirmUpdateCanceledDialog() {
        // The wording depends on whether the flow was opened from the printer info screen or from
        // the other origin.
        val message = if (viewModel.isFromPrintInfoScreen) {
            getString(R.string.ms_Firmup_Canceled)
        } else {
            getString(R.string.ms_Firmup_Canceled_Auto_Update)
        }
        val dialog = createMessageDialog(message)
        // ボタン作成
        // 「OK」
        dialog.addButtonAction(createButton(
            R.string.gl_OK,
            MessageFragment.CapsuleButton.Secondary,
            handler = this::backToOriginScreen
        ))
        dialog.isCancelable = false
        // 背景
        dialog.onOnTouchOutside = {
            backToOriginScreen()
            dialog.dismiss()
        }
        dialog.showAllowingStateLoss(childFragmentManager, null)
    }

    /**
     * ファームアップ結果のダイアログを表示する
     * @param result ファームアップ結果
     */
    private fun showFirmupCompletedDialog(
        result: FirmupResult
    ) {
        // Only the TRANSFERRED detail gets a title; every other detail shows an untitled dialog.
        var title: String? = null
        val message = when (result.detail) {
            FirmupResult.DetailStatus.TRANSFERRED -> {
                title = getString(R.string.ms_Firmup_Transfer_Completed_Title)
                // If printerResources is null, the message becomes empty and the early return
                // below shows no dialog.
                viewModel.printerResources?.message(
                    PrinterMessageId.FirmwareTransferCompleted
                ) ?: ""
            }
            FirmupResult.DetailStatus.UPDATING ->
                getString(R.string.ms_Firmup_Started_Description_gen2QX)
            FirmupResult.DetailStatus.ALREADY_UPDATED ->
                getString(R.string.ms_Firmup_Not_Required)
            // A connection failure shows the printer-not-found dialog, with its Retry, instead of
            // a result dialog; the null stops this method.
            FirmupResult.DetailStatus.CONNECT_FAILED -> {
                showPrinterNotFoundDialog()
                null
            }
            FirmupResult.DetailStatus.DISCONNECTED ->
                getString(R.string.ms_Firmup_Connection_Error)
            FirmupResult.DetailStatus.BUSY ->
                getString(R.string.ms_Printer_Busy)
            FirmupResult.DetailStatus.LOW_BATTERY,->
                getString(R.string.ms_Firmup_Battery_Error)
            FirmupResult.DetailStatus.NO_INK_CASSETTE_ERROR ->
                getString(R.string.ms_Printer_Error_No_Ink_Cassette_gen2QX)
            FirmupResult.DetailStatus.NONE,
            FirmupResult.DetailStatus.UNKNOWN,
            FirmupResult.DetailStatus.FIRM_FILE_ERROR,
            -> getString(R.string.ms_Firmup_Transfer_Error)
        }
        // Covers both CONNECT_FAILED, which gives null, and an empty printer message, which gives
        // an empty string.
        if (message.isNullOrEmpty()) {
            return
        }

        val dialog = createMessageDialog(message, title)
        // ボタン作成
        // 「OK」
        dialog.addButtonAction(createButton(
            R.string.gl_OK,
            MessageFragment.CapsuleButton.Secondary,
            handler = this::backToOriginScreen
        ))
        dialog.isCancelable = false
        // 背景
        dialog.onOnTouchOutside = {
            backToOriginScreen()
            dialog.dismiss()
        }
        dialog.showAllowingStateLoss(childFragmentManager, null)
    }

    /**
     * 転送ダイアログを表示する
     */
    internal fun showFirmwareTransferDialog() {
        // The transfer progress binding is created fresh and shared through
        // firmwareTransferProgressView for notifyFirmupProgress.
        val accessoryViewBinding =
            AccessoryViewProgressBinding.inflate(LayoutInflater.from(requireContext()))
        accessoryViewBinding.progressBarView.progress = 0
        firmwareTransferProgressView = accessoryViewBinding

        val dialog = MessageFragment.newInstance(
            getString(R.string.ms_Firmup_Transfer_Title),
            getString(R.string.ms_Firmup_Transfer_Description),
        ).apply {
            // Cancel opens the firmup confirmation on top of this dialog, and the transfer dialog
            // is not hidden.
            addButtonAction(createButton(
                R.string.gl_Cancel,
                MessageFragment.CapsuleButton.Secondary,
                isAutoClose = false,
                handler = this@HtmlFileFragment::showConfirmCancelFirmUpdateDialog
            ))
            this.accessoryViewBinding = firmwareTransferProgressView
        }

        firmwareTransferDialog = dialog
        dialog.isCancelable = false
        firmwareTransferDialog?.showAllowingStateLoss(childFragmentManager, "Updating firmware")
    }

    /**
     * プリンターが見つからないダイアログを表示する
     */
    private fun showPrinterNotFoundDialog() {
        // A null printerResources gives an empty message, and unlike the result dialog this one is
        // still shown.
        val message = viewModel.printerResources?.message(
            PrinterMessageId.PrinterNotFound
        ) ?: ""
        val dialog = createMessageDialog(message)
        // ボタン作成
        // 「再試行」
        dialog.addButtonAction(
            createButton(
                R.string.gl_Retry,
                MessageFragment.CapsuleButton.Primary,
                handler = {
                    executeWifiProcess { updateFirm() }
                }
            ))
        // 「キャンセル」
        dialog.addButtonAction(createButton(
            R.string.gl_Cancel,
            MessageFragment.CapsuleButton.Secondary,
            handler = this::showFirmUpdateCanceledDialog
        ))
        // 戻るキー
        dialog.onCancelCallback = {
            showFirmUpdateCanceledDialog()
        }
        // 背景
        dialog.onOnTouchOutside = {
            showFirmUpdateCanceledDialog()
            dialog.dismiss()
        }
        dialog.showAllowingStateLoss(childFragmentManager, null)
    }

    /**
     * 無線LAN端末許可ダイアログを表示する
     */
    private fun showRequestWifiDialog() {
        // Explains why the system Wi-Fi panel is about to open; both OK and an outside tap launch
        // it through startWifiPanelForResult.
        val message = getString(R.string.ms_Confirm_Connect_Printer_Request_WiFi)
        val dialog = createMessageDialog(message)
        // ボタン作成
        // 「OK」
        dialog.addButtonAction(createButton(
            R.string.gl_OK,
            MessageFragment.CapsuleButton.Secondary,
            handler = {
                startWifiPanelForResult.launch(WifiPreConnectChecker.intent)
            }
        ))
        dialog.isCancelable = false
        // 背景
        dialog.onOnTouchOutside = {
            startWifiPanelForResult.launch(WifiPreConnectChecker.intent)
            dialog.dismiss()
        }
        dialog.showAllowingStateLoss(childFragmentManager, null)
    }

    /**
     * 転送完了ダイアログを表示する
     */
    internal fun showTransferCompletedDialog() {
        val title = getString(R.string.ms_Firmup_Transfer_Completed_Title)
        // A null printerResources gives an empty message here as well.
        val message = viewModel.printerResources?.message(
            PrinterMessageId.FirmwareTransferCompleted
        ) ?: ""
        val dialog = createMessageDialog(message, title).apply {
            addButtonAction(createButton(
                R.string.gl_Cancel,
                MessageFragment.CapsuleButton.Secondary,
                isAutoClose = false,
                handler = this@HtmlFileFragment::transferCompletedDialogCancelAction
            ))
        }
        dialog.isCancelable = false
        // Tapping outside acts like the cancel button: it hides the dialog and opens the
        // confirmation.
        dialog.onOnTouchOutside = this::transferCompletedDialogCancelAction

        transferCompletedDialog = dialog
        dialog.showAllowingStateLoss(childFragmentManager, null)
    }

    /**
     * 転送完了ダイアログキャンセルボタン
     */
    private fun transferCompletedDialogCancelAction() {
        // Hides rather than dismisses, so the confirmation's "No" can show this same dialog again.
        setVisibleTransferCompletedDialog(false)
        showConfirmCancelFirmUpdateDialog()
    }

    /**
     * ファームアップ実行
     */
    private fun updateFirm() {
        // Clearing the parked result makes the confirmation's "Yes" cancel the running update
        // until a result arrives.
        firmupResult = null
        startKeepScreenOn()
        // Callbacks are marshalled to the UI thread in this order: beforeConnection shows the
        // connecting dialog, notifyConnected swaps it for the transfer dialog, progress updates
        // its bar, and transfer completion swaps to the completed dialog. The final outcome
        // arrives through updateStatus.
        viewModel.updateFirm(callback = object :FirmupCallback{
            override fun beforeConnection() {
                activity?.runOnUiThread {
                    showConnectingDialog()
                }
            }

            override fun notifyConnected() {
                activity?.runOnUiThread {
                    closeConnectingDialog()
                    showFirmwareTransferDialog()
                }
            }

            // No UI change on disconnect; any failure is shown from the updateStatus result.
            override fun notifyDisconnected() {
                // nop
            }

            override fun notifyFirmupProgress(progress: Double) {
                activity?.runOnUiThread {
                    // Same scaling as the download progress: 0.5 becomes 50.
                    firmwareTransferProgressView?.progressBarView?.progress = (progress * 100).toInt()
                }
            }

            override fun notifyFirmwareTransferCompleted() {
                activity?.runOnUiThread {
                    closeFirmwareTransferDialog()
                    showTransferCompletedDialog()
                }
            }
        })
    }

    /********************************************************************************************
     * 共通オーバーライド
     ********************************************************************************************/
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false, so the fragment framework adds the returned root to the
        // container.
        _binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_html_file,
            container,
            false
        )

        // ViewModel の初期化
        viewModel = ViewModelProvider(this)[HtmlFileFragmentViewModel::class.java]
        // Gives the layout's binding expressions access to the ViewModel; this is the ViewModel
        // scoped to this fragment instance, created just above.
        binding.viewModel = viewModel
        // Lets LiveData used in the layout follow the view's lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding after super makes later binding access throw and makes
        // hideBottomView return early.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The ViewModel already exists from onCreateView; arguments must be read before initUI,
        // which branches on screenType, and the observers are registered last.
        getDataBundle()
        initUI()
        initListener()
        initObserve()
    }

}
