package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.PopupWindow
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import java.io.File
import java.io.FileOutputStream
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.AccessoryViewShareImageBinding
import jp.co.fenrovex.ic.photolayout.databinding.CopyNumberMenuLayoutBinding
import jp.co.fenrovex.ic.photolayout.model.application.ApplicationLink
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PrintResult
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus
import jp.co.fenrovex.ic.photolayout.ui.PrinterRegistrationType
import jp.co.fenrovex.ic.photolayout.ui.view.WifiPreConnectChecker
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.CopyNumberAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.FavoriteColorAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.FilterAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.PrintingDialogFragment
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.AppStoreReviewDecider
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintPreviewFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PrinterMessageId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

/**
 * 印刷プレビュー画面の基底クラス (PreviewFragment / SplitPreviewFragment)
 *
 * Holds what both preview screens share: the print flow with its confirmations, Wi-Fi check and
 * printing dialog, the copy-number menu, the save/share dialog with the share intent, and the
 * panel animations.
 */
abstract class PrintPreviewFragment : BaseFragment() {

    /**
     * The subclass assigns its own view model here in onCreateView, so the shared logic below
     * works on the same instance.
     */
    lateinit var printPreviewViewModel: PrintPreviewFragmentViewModel

    /** フィルター一覧 (released by the subclass in onDestroyView) */
    var filterAdapter: FilterAdapter? = null

    /** お気に入り色一覧 (released by the subclass in onDestroyView) */
    var favoriteColorAdapter: FavoriteColorAdapter? = null

    /**
     * Loading popup over the edited image. Starts as an empty popup, so dismissing it before the
     * first show does nothing.
     */
    var popupWindow: PopupWindow = PopupWindow()

    // 印刷ダイアログ
    private var printingDialog: PrintingDialogFragment? = null

    // 部数メニュー
    private var copyNumberPopup: PopupWindow? = null

    // Wi-Fi接続処理クラス
    private var wifiChecker: WifiPreConnectChecker? = null

    // 印刷設定の自動表示は画面ごとに一度だけ
    private var isPrintSettingShownAutomatically = false

    /**
     * registerForActivityResult has to run before the fragment is created, so it is done at
     * construction rather than when the panel is opened.
     */
    private val startWifiPanelForResult =
        registerForActivityResult(StartActivityForResult()) { result ->
            onWifiPanelResult(result)
        }

    /**
     * 枚数部数の表示を更新.
     */
    abstract fun updateUICopyNumber()

    /**
     * 変更破棄ダイアログ.
     */
    abstract fun showMessageBoxDiscardChanges()

    /**
     * Whether the preview images are ready. Printing and saving wait for it.
     */
    open fun isPreviewBitmapLoaded(): Boolean = true

    fun back() {
        findNavController().popBackStack()
    }

    /**
     * Print settings open by themselves when the setting asks for it and the printer offers
     * decorations. This happens once per screen, so returning from the settings does not open
     * them again.
     */
    fun needsShowPrintSetting(): Boolean {
        if (isPrintSettingShownAutomatically) return false
        val needsShow = printPreviewViewModel.isShouldShowSetting &&
                printPreviewViewModel.printSettingDecoration.isNotEmpty()
        if (needsShow) {
            isPrintSettingShownAutomatically = true
        }
        return needsShow
    }

    //region アニメーション
    fun startEnterAnimation(view: View) {
        // A panel that is already shown is left as it is, so re-posting a state does not replay.
        if (view.visibility == View.VISIBLE) return
        view.visibility = View.VISIBLE
        view.startAnimation(AnimationUtils.loadAnimation(view.context, R.anim.bottom_bar_enter_anim))
    }

    fun startExitAnimation(view: View) {
        if (view.visibility != View.VISIBLE) return
        // INVISIBLE keeps the layout in place; the view still draws while the animation runs.
        view.visibility = View.INVISIBLE
        view.startAnimation(AnimationUtils.loadAnimation(view.context, R.anim.bottom_bar_exit_anim))
    }
    //endregion

    //region 部数メニュー
    fun showCopyNumberMenu(anchor: View) {
        copyNumberPopup?.dismiss()
        val binding = CopyNumberMenuLayoutBinding.inflate(LayoutInflater.from(requireContext()))
        val popup = PopupWindow(
            binding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        val adapter = CopyNumberAdapter(printPreviewViewModel.getCopyNumberMenuData()) { item ->
            selectCopyNumber(item)
        }
        adapter.setCurrentNumberOfCopies(printPreviewViewModel.numberOfCopies)
        binding.numberCopyRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.numberCopyRecyclerView.adapter = adapter
        popup.setOnDismissListener { copyNumberPopup = null }
        copyNumberPopup = popup

        // The footer sits at the bottom of the screen, so the menu opens above the anchor.
        binding.root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        popup.showAsDropDown(anchor, 0, -(anchor.height + binding.root.measuredHeight))
    }

    private fun selectCopyNumber(item: PrintPreviewFragmentViewModel.CustomMenuItem) {
        // Disabled entries are shown dimmed but cannot be chosen.
        if (item.disabled) return
        printPreviewViewModel.numberOfCopies = item.key
        printPreviewViewModel.currentNumberOfCopies = item.key
        copyNumberPopup?.dismiss()
        updateUICopyNumber()
    }
    //endregion

    //region 印刷処理
    fun print() {
        if (!isPreviewBitmapLoaded()) return

        // Without a registered printer, registration comes first. Its result starts the print
        // through startPrint.
        if (!printPreviewViewModel.isPrinterAvailable()) {
            showMessageYesNo(getString(R.string.ms_Register_Now), { navigateToPrinterGuide() })
            return
        }
        startPrint()
    }

    private fun navigateToPrinterGuide() {
        val bundle = bundleOf(
            "PRINTER_REGISTRATION_TYPE" to PrinterRegistrationType.PRINT5.type
        )
        findNavController().navigate(R.id.to_registerPrinterGuideFragment, bundle)
    }

    /**
     * 印刷開始 (pre-print messages, then the Wi-Fi check and the printing dialog)
     */
    fun startPrint() {
        val messages = arrayListOf<() -> Unit>()
        val results = printPreviewViewModel.verifyPrint()

        // アプリが未インストールの場合のメッセージ (ends the flow at the install prompt)
        if (results.contains(PreviewFragmentViewModel.VerifyPrintResult.APP_NOT_INSTALLED)) {
            messages.add { directToAppStore() }
        }

        // 空の画像枠がある
        if (results.contains(PreviewFragmentViewModel.VerifyPrintResult.LAYOUT_SPACE)) {
            val message = getString(R.string.ms_Confirm_Layout_Space_ForPrint)
            messages.add { showPrintMessageYesNo(message, messages) }
        }

        val resources = printPreviewViewModel.printerResources

        // 補正を加えた画像がある
        if (results.contains(PreviewFragmentViewModel.VerifyPrintResult.PHOTO_ADJUSTED)) {
            val message = resources?.message(PrinterMessageId.ConfirmPrinterSetting) ?: ""
            if (message.isNotEmpty()) {
                messages.add { showPrintMessageOk(message, messages) }
            }
        }

        // 印刷確認メッセージ
        val confirmPrint = resources?.message(
            if (printPreviewViewModel.hasPrintGroup) PrinterMessageId.ConfirmCPISGroupPrint
            else PrinterMessageId.ConfirmCPISPrint
        ) ?: ""
        if (confirmPrint.isNotEmpty()) {
            messages.add { showPrintMessageOk(confirmPrint, messages) }
        }

        // (印刷開始)
        messages.add { startPrintWithWifiCheck() }

        runNextPrintHandler(messages)
    }

    /**
     * 次の印刷前メッセージ処理を実行
     */
    private fun runNextPrintHandler(messages: ArrayList<() -> Unit>) {
        // The step is taken off the list before it runs, so a message step that calls back here
        // on OK continues with the next one.
        val next = messages.removeFirstOrNull() ?: return
        next.invoke()
    }

    private fun showPrintMessageOk(message: String, messages: ArrayList<() -> Unit>) {
        showMessageOk(message) { runNextPrintHandler(messages) }
    }

    private fun showPrintMessageYesNo(message: String, messages: ArrayList<() -> Unit>) {
        // No stops the print.
        showMessageYesNo(message, { runNextPrintHandler(messages) })
    }

    private fun startPrintWithWifiCheck() {
        executeWifiProcess {
            showPrintingDialog()
        }
    }

    fun updatePrintProcess(process: PreviewFragmentViewModel.PrintProcess) {
        when (process) {
            // 印刷準備が完了したことを通知
            PreviewFragmentViewModel.PrintProcess.PREPARE_IMAGE -> {
                printingDialog?.transitionToPrintReady()
            }

            PreviewFragmentViewModel.PrintProcess.CONNECTING -> {
                if (printingDialog?.isAdded == true) {
                    printingDialog?.transitionToConnectingState()
                }
            }

            // 印刷開始状態を通知
            PreviewFragmentViewModel.PrintProcess.PRINTING -> {
                printingDialog?.transitionToPrinting()
            }

            else -> {}
        }
    }

    fun updatePrintingStatus(status: PrinterStatus) {
        printingDialog?.updateStatus(status)
    }

    fun printCompleted(result: PrintResult) {
        DebugLog.outObjectMethod(0, this, "printCompleted", "called")
        printingDialog?.showPrintResult(result)
    }

    fun showError(error: PrintPreviewFragmentViewModel.Error) {
        when (error) {
            PrintPreviewFragmentViewModel.Error.NOT_ENOUGH_SPACE -> showInsufficientStorageWarning()
            else -> showMessageOk(getString(R.string.ms_Unknown_Error))
        }
    }

    /**
     * 印刷実行ダイアログの表示
     * @param isRestartingPrint 印刷エラーから再開の印刷か
     */
    private fun showPrintingDialog(isRestartingPrint: Boolean = false) {
        PrintingDialogFragment.newInstance(
            printPreviewViewModel.printerResources,
            getString(R.string.ms_Preparing)
        ).also { dialog ->
            dialog.isCancelable = false
            // Printing starts once the dialog's view exists, so progress and status updates always
            // have a dialog to land on.
            dialog.viewCreatedHandler = if (isRestartingPrint) {
                { printPreviewViewModel.restartPrint() }
            } else {
                { printPreviewViewModel.print() }
            }
            setPrintingDialogHandlers(dialog)
            dialog.restartPrintHandler = { printPreviewViewModel.restartPrint() }
            printingDialog = dialog
            dialog.showAllowingStateLoss(childFragmentManager, null)
            // Undone in closePrintingDialog.
            startKeepScreenOn()
        }
    }

    /**
     * 印刷結果ダイアログ (a result shown without a print, e.g. Wi-Fi turned off)
     */
    private fun showPrintResultDialog(result: PrintResult) {
        PrintingDialogFragment.newInstance(printPreviewViewModel.printerResources).also { dialog ->
            dialog.isCancelable = false
            dialog.viewCreatedHandler = { dialog.showPrintResult(result) }
            setPrintingDialogHandlers(dialog)
            // A retry goes through the Wi-Fi check again and then restarts the print.
            dialog.restartPrintHandler = {
                closePrintingDialog()
                executeWifiProcess {
                    showPrintingDialog(true)
                }
            }
            printingDialog = dialog
            dialog.showAllowingStateLoss(childFragmentManager, null)
        }
    }

    private fun setPrintingDialogHandlers(dialog: PrintingDialogFragment) {
        dialog.cancelHandler = { printPreviewViewModel.cancelPrint() }
        dialog.resumeHandler = { printPreviewViewModel.resumePrint() }
        // "Go back to the home screen?" No: stay on the preview.
        dialog.transHomeHandler = { closePrintingDialog() }
        dialog.completedHandler = { evaluate ->
            closePrintingDialog()
            if (evaluate) {
                activity?.let { AppStoreReviewDecider.storeReview(it) }
                navigateToHome()
            }
        }
    }

    private fun closePrintingDialog() {
        stopKeepScreenOn()
        printingDialog?.dismissAllowingStateLoss()
        printingDialog = null
    }

    private fun navigateToHome() {
        findNavController().popBackStack(R.id.home_fragment, false)
    }

    //CPISアプリ未インストール時ダイアログの表示
    private fun directToAppStore() {
        val yes = MessageFragment.MessageAction.init(
            getString(R.string.gl_Yes),
            MessageFragment.CapsuleButton.Primary
        ) { printPreviewViewModel.openCPISAppStore() }
        val no = MessageFragment.MessageAction.init(
            getString(R.string.gl_No),
            MessageFragment.CapsuleButton.Secondary
        )
        MessageFragment.newInstance(message = getString(R.string.ms_Install_App_CPIS)).also { fragment ->
            fragment.addButtonAction(yes)
            fragment.addButtonAction(no)
            fragment.isCancelable = true
            fragment.onOnTouchOutside = { fragment.dismiss() }
            fragment.showAllowingStateLoss(childFragmentManager, null)
        }
    }
    //endregion

    //region WiFi接続処理
    private fun executeWifiProcess(handler: () -> Unit) {
        if (printPreviewViewModel.shouldUseWifiConnection()) {
            WifiPreConnectChecker(this).also { checker ->
                checker.checkListener = object : WifiPreConnectChecker.WifiCheckListener {
                    override fun onDisabledWifi() {
                        // A disabled Wi-Fi is reported as a connection failure.
                        AppStoreReviewDecider.reset()
                        showPrintResultDialog(
                            PrintResult(OperationStatus.FAILED, PrintResult.DetailStatus.CONNECT_FAILED)
                        )
                    }

                    override fun onLaunchWifiPanel() {
                        showMessageOk(getString(R.string.ms_Confirm_Connect_Printer_Request_WiFi)) {
                            startWifiPanelForResult.launch(WifiPreConnectChecker.intent)
                        }
                    }

                    override fun onExecute() {
                        handler.invoke()
                    }
                }
                // Kept so the Wi-Fi panel's result reaches the checker that launched it.
                wifiChecker = checker
                checker.execute()
            }
        } else {
            handler.invoke()
        }
    }

    private fun onWifiPanelResult(result: ActivityResult) {
        wifiChecker?.checkWifiPanelResult(result)
    }
    //endregion

    //region 保存・共有
    /**
     * 画像の保存・共有ダイアログ
     */
    fun showDialogSaveImage() {
        if (!isPreviewBitmapLoaded()) return

        val accessoryView = AccessoryViewShareImageBinding.inflate(LayoutInflater.from(requireContext()))
        accessoryView.saveButton.setText(R.string.gl_Save_Image)
        accessoryView.shareButton.setText(R.string.gl_Share_Image)
        accessoryView.saveButton.isChecked = true

        val okAction = MessageFragment.MessageAction.init(
            getString(R.string.gl_OK),
            MessageFragment.CapsuleButton.Primary
        ) {
            if (accessoryView.shareButton.isChecked) {
                printPreviewViewModel.shareImage { images -> shareImageFiles(images) }
            } else {
                printPreviewViewModel.saveLayoutSizedImage()
            }
        }
        val cancelAction = MessageFragment.MessageAction.init(
            getString(R.string.gl_Cancel),
            MessageFragment.CapsuleButton.Secondary
        )
        MessageFragment.newInstance().also { fragment ->
            val margin = (16f * resources.displayMetrics.density).roundToInt()
            fragment.setAccessoryViewMargin(margin, margin, margin)
            fragment.accessoryViewBinding = accessoryView
            fragment.addButtonAction(okAction)
            fragment.addButtonAction(cancelAction)
            fragment.isCancelable = true
            fragment.onOnTouchOutside = { fragment.dismiss() }
            fragment.showAllowingStateLoss(childFragmentManager, null)
        }
    }

    /**
     * Writes the layout images to the cache and hands them to the share sheet through the
     * FileProvider.
     */
    private fun shareImageFiles(images: List<Bitmap>) {
        val context = context?.applicationContext ?: return
        if (images.isEmpty()) return
        // The images arrive asynchronously; without a view there is no one to share from.
        val owner = viewLifecycleOwnerLiveData.value ?: return

        owner.lifecycleScope.launch {
            // The JPEG files are written off the main thread.
            val uris = withContext(Dispatchers.IO) {
                try {
                    val directory = File(context.cacheDir, SHARE_DIRECTORY_NAME)
                    // Files from an earlier share are replaced.
                    directory.deleteRecursively()
                    directory.mkdirs()
                    ArrayList<Uri>().also { uris ->
                        images.forEachIndexed { index, bitmap ->
                            val file = File(directory, "image_${index + 1}.jpg")
                            FileOutputStream(file).use { stream ->
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                            }
                            uris.add(FileProvider.getUriForFile(context, ApplicationLink.FILE_PROVIDER, file))
                        }
                    }
                } catch (e: Exception) {
                    DebugLog.out(e)
                    null
                }
            }
            if (uris == null) {
                showInsufficientStorageWarning()
                return@launch
            }

            val intent = if (uris.size == 1) {
                Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris.first())
            } else {
                Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            }
            intent.type = "image/jpeg"
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(intent, null))
        }
    }
    //endregion

    override fun onDestroyView() {
        copyNumberPopup?.dismiss()
        copyNumberPopup = null
        popupWindow.dismiss()
        super.onDestroyView()
    }

    companion object {
        private const val SHARE_DIRECTORY_NAME = "ShareImage"
    }
}
