/*
 * Shows the print history as a grid of thumbnails where the user can select, zoom, delete and
 * reprint photos. Data flows one way: the ViewModel's LiveData streams for the photo list, the
 * selection, print progress, printer status and the final result feed the adapter, the header
 * views and the single PrintingDialogFragment kept in printingDialog. User actions go back to the
 * ViewModel. Printing runs as a queue of steps: an optional app-install prompt, an optional
 * confirmation, then a Wi-Fi check that ends by opening the printing dialog. The binding exists
 * only between onCreateView and onDestroyView, and the ViewModel is assigned in onCreateView
 * before onViewCreated uses it.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentPrintHistoryBinding
import jp.co.fenrovex.ic.photolayout.extensions.px
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PrintResult
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus
import jp.co.fenrovex.ic.photolayout.ui.view.WifiPreConnectChecker
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.PrintHistoryAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.PrintingDialogFragment
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.AppStoreReviewDecider
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintHistoryFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.StateData
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PrinterMessageId
import kotlin.math.ceil

class PrintHistoryFragment : BaseFragment() {

    // ViewModel Instance
    private lateinit var printHistoryFragmentViewModel: PrintHistoryFragmentViewModel

    // DataBinding
    private var _binding: FragmentPrintHistoryBinding? = null
    /**
     * Throws if read while _binding is null, that is, before onCreateView or after onDestroyView.
     * Code that may run outside that window checks _binding first.
     */
    private val binding get() = _binding!!

    // Adapter
    private val printHistoryAdapter = PrintHistoryAdapter(
        onChangeSelectionPhoto = this::selectPhotoFromAdapter,
        onOpenZoomPhotoFragment = this::showZoomImage
    )

    // GridLayoutManager
    private var gridLayoutManager: GridLayoutManager? = null

    // BackPressDispatcher
    private var backPressedCallback: OnBackPressedCallback? = null

    // PrintingDialog Instance
    private var printingDialog: PrintingDialogFragment? = null

    // Wifi接続処理クラス
    private var wifiChecker: WifiPreConnectChecker? = null

    /**
     * Registered as a field initialiser, because the Activity Result API requires registration
     * before the fragment reaches STARTED. The panel's result is passed on to whichever
     * WifiPreConnectChecker is current.
     */
    private val startWifiPanelForResult =
        registerForActivityResult(StartActivityForResult()) { result ->
            onWifiPanelResult(
                result
            )
        }

    private fun back() {
        findNavController().popBackStack()
    }

    /**
     * Stops keep-screen-on and drops the dialog reference, so later LiveData updates routed
     * through printingDialog?. do nothing.
     */
    private fun closePrintingDialog() {
        stopKeepScreenOn()
        printingDialog?.dismiss()
        printingDialog = null
    }

    /**
     * Returns how many grid columns the full screen width needs. n columns take n thumbnail widths
     * plus n−1 gaps, so one gap is added to the usable width and each column is counted as
     * thumbnail plus gap. Suppose px gives 24, 12 and 504 and the screen is 1080 wide. The list
     * width is 1080−48=1032, the total is 1032+12=1044, each column is 504+12=516, and
     * 1044/516≈2.02 rounds up to 3. Rounding up splits the width among more, slightly narrower
     * columns rather than leaving a wide unused strip.
     */
    private fun getThumbnailColumnCount(): Int {
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels

        val thumbnailViewHorizontalPadding = 8f.px
        val thumbnailViewSpaceWidth = 4f.px
        val printHistoryListWidth = screenWidth - thumbnailViewHorizontalPadding * 2
        val thumbnailViewWidth = 168f.px

        val columnCount = printHistoryListWidth + thumbnailViewSpaceWidth
        val columnWidth = thumbnailViewWidth + thumbnailViewSpaceWidth

        return ceil(columnCount / columnWidth).toInt()
    }

    /**
     * Leaving while photos are selected first asks the user to confirm deselection. Navigation
     * happens only on "yes", or straight away when nothing is selected.
     */
    private fun handleOnBack() {
        if (!printHistoryFragmentViewModel.selectedPhotosLiveData.value.isNullOrEmpty()) {
            showMessageYesNo(getString(R.string.ms_Confirm_Deselect), { back() })
        } else {
            back()
        }
    }

    private fun initBackPressedCallback() {
        // Created enabled and added without a lifecycle owner, so it stays registered until
        // onDestroy removes it.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleOnBack()
            }
        }
            backPressedCallback?.let { requireActivity().onBackPressedDispatcher.addCallback(it) }
    }

    private fun initClickListener() {
        binding.backImageView.setOnClickListener { handleOnBack() }
        binding.deleteImageView.setOnClickListener { deleteHistoryPhoto() }
        binding.printButton.setOnClickListener { print() }
    }

    private fun initGalleryView() {
        val columnCount = getThumbnailColumnCount()
        // The layout manager is kept in a field so scrollToSelectedImage can scroll by adapter
        // position.
        gridLayoutManager = GridLayoutManager(context, columnCount)
        binding.thumbnailListRecyclerView.apply {
            layoutManager = gridLayoutManager
            adapter = printHistoryAdapter
        }
    }

    private fun initObservers() {
        // All observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // registered again if the view is recreated.
        printHistoryFragmentViewModel.listPhotosLiveData.observe(viewLifecycleOwner) {
            onPhotoListChanged(it)
        }
        printHistoryFragmentViewModel.selectedPhotosLiveData.observe(viewLifecycleOwner) {
            onSelectedPhotosChanged(
                it
            )
        }

        printHistoryFragmentViewModel.notifyPrintProcess.observe(viewLifecycleOwner) {
            updatePrintProcess(it)
        }
        printHistoryFragmentViewModel.printingStatusUpdate.observe(viewLifecycleOwner) {
            updatePrintingStatus(it)
        }
        printHistoryFragmentViewModel.printCompleted.observe(viewLifecycleOwner) {
            printCompleted(it)
        }
    }

    /**
     * The loading overlay follows the LOADING status. A null data list is shown as empty. The "no
     * image" text appears whenever data is null or empty, so it can appear while loading too.
     */
    private fun onPhotoListChanged(photos: StateData<out List<ContentWrapPhoto>>) {
        setVisibilityLoadingView(photos.status == StateData.DataStatus.LOADING)
        printHistoryAdapter.refreshAllPhotos(
            photos.data ?: arrayListOf()
        )
        binding.printHistoryNoImageTextView.isVisible = photos.data.isNullOrEmpty()
    }

    /**
     * The counter shows the current count against the ViewModel's maximum. Delete and print are
     * enabled only when at least one photo is selected, and the print button label carries the
     * count.
     */
    private fun onSelectedPhotosChanged(photos: List<ContentWrapPhoto>) {
        val photoCount = photos.size.toString()
        binding.selectedCountTextView.text = getString(
            R.string.gl_SelectPhoto_Count_Ratio,
            photoCount,
            printHistoryFragmentViewModel.maxSelectableImageCount.toString()
        )
        binding.deleteImageView.isEnabled = photos.size > 0
        binding.printButton.isEnabled = photos.size > 0
        binding.printButton.text = getString(R.string.gl_Print, photos.size.toString())
    }

    /**
     * Moves the printing dialog through its stages. Stages not listed here leave the dialog
     * unchanged, and every call is a no-op when no dialog is held.
     */
    private fun updatePrintProcess(process: PrintHistoryFragmentViewModel.PrintProcess) {
        when (process) {
            // 印刷準備が完了したことを通知
            PrintHistoryFragmentViewModel.PrintProcess.PREPARE_IMAGE -> {
                printingDialog?.transitionToPrintReady()
            }

            PrintHistoryFragmentViewModel.PrintProcess.CONNECTING -> {
                // The connecting transition is applied only while the dialog is attached to a
                // fragment manager.
                if (printingDialog?.isAdded == true) {
                    printingDialog?.transitionToConnectingState()
                }
            }

            PrintHistoryFragmentViewModel.PrintProcess.PRINTING -> {
                // 印刷開始状態を通知
                printingDialog?.transitionToPrinting()
            }

            else -> {}
        }
    }

    private fun updatePrintingStatus(status: PrinterStatus) {
        printingDialog?.updateStatus(status)
    }

    private fun printCompleted(result: PrintResult) {
        DebugLog.outObjectMethod(0, this, "printCompleted", "called")
        printingDialog?.showPrintResult(result)
    }

    private fun selectPhotoFromAdapter(photo: ContentWrapPhoto) {
        printHistoryFragmentViewModel.selectPhoto(photo)
    }

    //region 印刷処理
    private fun print() {
        // Nothing happens, and nothing is queued, when the ViewModel reports the printer
        // unavailable.
        if (!printHistoryFragmentViewModel.isPrinterAvailable()) return

        // 印刷開始ボタン押下時のメッセージ確認
        val messages = arrayListOf<() -> Unit>()

        // アプリが未インストールの場合のメッセージ
        val results = printHistoryFragmentViewModel.verifyPrint()
        if (results.contains(PrintHistoryFragmentViewModel.VerifyPrintResult.APP_NOT_INSTALLED)) {
            messages.add { directToAppStore() }
        }

        // 印刷確認メッセージ
        val confirmPrint = printHistoryFragmentViewModel.printerResources?.message(
            if (printHistoryFragmentViewModel.isHistoryGroupSelected())
                PrinterMessageId.ConfirmCPISGroupPrint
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
     *
     * @param messages 印刷前メッセージ処理のリスト
     */
    private fun runNextPrintHandler(messages: ArrayList<() -> Unit>) {
        // Runs the head step first and only then removes it. A message step's OK callback that
        // runs after this removal therefore finds the following step at the head. The list always
        // has the final print step, so it is not empty on the first call from print.
        messages.firstOrNull()?.invoke()
        messages.removeAt(0)
    }

    /**
     * OKボタン付きの印刷メッセージ表示
     *
     * @param message 表示するメッセージ
     * @param messages 印刷前メッセージ処理のリスト
     */
    private fun showPrintMessageOk(
        message: String,
        messages: ArrayList<() -> Unit>,
    ) {
        showMessageOk(message) { runNextPrintHandler(messages) }
    }

    /**
     * WiFi接続処理を経て印刷開始
     */
    private fun startPrintWithWifiCheck() {
        executeWifiProcess {
            showPrintingDialogNow()
        }
    }

    /**
     * 即時に印刷ダイアログを表示
     */
    private fun showPrintingDialogNow() {
        showPrintingDialog()
    }
    //endregion

    //region WiFi接続処理
    private fun executeWifiProcess(handler: () -> Unit) {
        // When the ViewModel asks for a Wi-Fi connection, a new checker is made and stored in
        // wifiChecker so that the settings panel's result reaches it. Otherwise the handler runs
        // at once.
        if (printHistoryFragmentViewModel.shouldUseWifiConnection()) {
            WifiPreConnectChecker(this).also { instance ->
                instance.checkListener = object : WifiPreConnectChecker.WifiCheckListener {
                    override fun onDisabledWifi() {
                        // With Wi-Fi disabled, printing does not start. The review decider is
                        // reset and a failed result with CONNECT_FAILED is shown in a result
                        // dialog.
                        AppStoreReviewDecider.reset()
                        showPrintResultDialog(
                            PrintResult(OperationStatus.FAILED, PrintResult.DetailStatus.CONNECT_FAILED)
                        )
                    }

                    override fun onLaunchWifiPanel() {
                        // Explains the request before opening the system Wi-Fi panel. Its result
                        // returns through startWifiPanelForResult to onWifiPanelResult.
                        showMessageOk(getString(R.string.ms_Confirm_Connect_Printer_Request_WiFi)) {
                            startWifiPanel()
                        }
                    }

                    override fun onExecute() {
                        handler.invoke()
                    }
                }
            }.also {
                wifiChecker = it
                it.execute()
            }
        } else {
            handler.invoke()
        }
    }

    private fun startWifiPanel() {
        startWifiPanelForResult.launch(WifiPreConnectChecker.intent)
    }

    private fun onWifiPanelResult(result: ActivityResult) {
        wifiChecker?.checkWifiPanelResult(result)
    }
    //endregion

    private fun setVisibilityLoadingView(visible: Boolean) {
        // Observers can call this while the view is gone, so a null binding is ignored instead of
        // letting the getter throw.
        if (_binding == null) return
        binding.loadingPhotosLayoutView.isVisible = visible
    }

    //CPISアプリ未インストール時ダイアログの表示
    private fun directToAppStore() {
        // "Yes" opens the store page through the ViewModel. "No" has no handler beyond the
        // dialog's own button behaviour. The dialog can be dismissed by back or by touching
        // outside it.
        val yes = MessageFragment.MessageAction.init(getString(R.string.gl_Yes),
            MessageFragment.CapsuleButton.Primary,
            { openCPISAppStore() })
        val no = MessageFragment.MessageAction.init(getString(R.string.gl_No),
            MessageFragment.CapsuleButton.Secondary)
        MessageFragment.newInstance(
            message = getString(R.string.ms_Install_App_CPIS)
        ).also { messageFragment ->
            messageFragment.addButtonAction(yes)
            messageFragment.addButtonAction(no)
            messageFragment.setCancelable(true)
            messageFragment.onOnTouchOutside = { messageFragment.dismiss() }
        }.also {
            it.showAllowingStateLoss(childFragmentManager, null)
        }
    }

    /**
     * CPISのAppStoreへ遷移
     */
    private fun openCPISAppStore() {
        printHistoryFragmentViewModel.openCPISAppStore()
    }

    private fun deleteHistoryPhoto() {
        // Both branches delete the current selection after a "yes". Only the confirmation text
        // differs for a selected history group.
        if (printHistoryFragmentViewModel.isHistoryGroupSelected()) {
            showMessageYesNo(getString(R.string.ms_Confirm_Delete_Continuous_PrintHistory), {
                printHistoryFragmentViewModel.deleteHistoryPhoto()
            })
        } else {
            showMessageYesNo(getString(R.string.ms_Confirm_Delete_PrintHistory), {
                printHistoryFragmentViewModel.deleteHistoryPhoto()
            })
        }
    }

    /**
     * 印刷実行ダイアログの表示
     * @param isRestartingPrint 印刷エラーから再開の印刷か
     */
    private fun showPrintingDialog(isRestartingPrint: Boolean = false) {
        // ダイアログ表示時に画面の暗転を停止

        PrintingDialogFragment.newInstance(
            resources = printHistoryFragmentViewModel.printerResources,
            message = getString(R.string.ms_Preparing)
        ).also { dialog ->
            dialog.setCancelable(false)
            // The dialog is not cancelable by the user. It is given the call that starts a fresh
            // print, or a restart after a print error, together with the cancel, resume and
            // restart hooks into the ViewModel.
            dialog.viewCreatedHandler = if (isRestartingPrint) {
                { printHistoryFragmentViewModel.restartPrint() }
            } else {
                { printHistoryFragmentViewModel.print() }
            }
            dialog.cancelHandler = { printHistoryFragmentViewModel.cancelPrint() }
            dialog.resumeHandler = { printHistoryFragmentViewModel.resumePrint() }
            // evaluate decides whether an app-store review is requested after the dialog closes.
            // closePrintingDialog runs first either way.
            dialog.completedHandler = { evaluate ->
                closePrintingDialog()
                if (evaluate) {
                    AppStoreReviewDecider.storeReview(dialog.requireActivity())
                }
            }
            dialog.restartPrintHandler = { printHistoryFragmentViewModel.restartPrint() }
        }.also { dialog ->
            printingDialog = dialog
            dialog.showAllowingStateLoss(childFragmentManager, null)
            startKeepScreenOn()
        }
    }

    /**
     * 印刷結果ダイアログ
     * @param result 印刷結果
     */
    private fun showPrintResultDialog(result: PrintResult) {
        // Shows an already known result, such as the Wi-Fi failure, using the same dialog type
        // without starting a print.
        PrintingDialogFragment.newInstance(
            resources = printHistoryFragmentViewModel.printerResources
        ).also { dialog ->
            dialog.viewCreatedHandler = { printingDialog?.showPrintResult(result) }
            dialog.cancelHandler = { printHistoryFragmentViewModel.cancelPrint() }
            dialog.resumeHandler = { printHistoryFragmentViewModel.resumePrint() }
            dialog.completedHandler = { evaluate ->
                closePrintingDialog()
                if (evaluate) {
                    AppStoreReviewDecider.storeReview(dialog.requireActivity())
                }
            }
            // A restart from here closes this result dialog, runs the Wi-Fi check again and opens
            // a printing dialog in restart mode.
            dialog.restartPrintHandler = {
                closePrintingDialog()
                executeWifiProcess {
                    showPrintingDialog(true)
                }
            }
        }.also { dialog ->
            printingDialog = dialog
            dialog.showAllowingStateLoss(childFragmentManager, null)
        }
    }

    private fun showZoomImage(photo: ContentWrapPhoto) {
        // Selecting inside the zoom view goes through the same ViewModel call as the grid. On
        // close, the grid scrolls to the image id the zoom view returns.
        val zoomPhotoFragment = ZoomPhotoFragment().also { fragment ->
            fragment.onSelectZoomImageAction = { contentWrapPhoto, _ ->
                printHistoryFragmentViewModel.selectPhoto(contentWrapPhoto)
            }
            fragment.onCloseActionCallback = { imageId ->
                this.scrollToSelectedImage(imageId)
            }
        }
        zoomPhotoFragment.setPhotoData(printHistoryFragmentViewModel.getListImages(), photo)
        // Added on top of this fragment in the parent's container, with no back stack entry.
        parentFragmentManager.beginTransaction().apply {
            add(R.id.fragmentContainerView, zoomPhotoFragment)
            commit()
        }
    }

    /**
     * A null id leaves the list where it is. Offset 0 puts the found item at the top edge of the
     * grid.
     */
    private fun scrollToSelectedImage(imageId: String?) {
        imageId?.let {
            val idx =
                printHistoryFragmentViewModel.getListImages().indexOfFirst { it.photo.id == imageId }
            // The list is left where it is when the image is not found (-1).
            if (idx >= 0) {
                gridLayoutManager?.scrollToPositionWithOffset(idx, 0)
            }
        }
    }

    private fun updateUI() {
        if (_binding == null) return
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        // Sizes the print button to half of the screen width after subtracting 40f.px. For
        // example, 1080 wide and 120 from px gives (1080−120)/2=480.
        binding.printButton.layoutParams.width = ((screenWidth - 40f.px) / 2).toInt()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_print_history, container, false
        )
        // Scoped to this fragment, so its state lasts through configuration changes but not once
        // the fragment is destroyed.
        printHistoryFragmentViewModel =
            ViewModelProvider(this)[PrintHistoryFragmentViewModel::class.java]

        // Assigned so layout binding expressions can read the ViewModel, updating with the view's
        // lifecycle.
        binding.viewModel = printHistoryFragmentViewModel
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup runs after the view exists, since each step touches binding or viewLifecycleOwner.
        initBackPressedCallback()
        initGalleryView()
        initObservers()
        initClickListener()
        updateUI()

        // Old history entries that cannot be carried over are deleted only after the user
        // acknowledges the restriction message.
        if (printHistoryFragmentViewModel.hasNonInheritableHistory()) {
            showMessageOk(getString(R.string.ms_PrintHistory_Inherit_Restrictions)) {
                printHistoryFragmentViewModel.deleteNonInheritableHistory()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removed here because it was added without a lifecycle owner, so it would otherwise stay
        // on the activity's dispatcher.
        backPressedCallback?.remove()
        backPressedCallback = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the view be freed. Any later binding access throws, which is
        // why some paths check _binding first.
        _binding = null
    }
}
