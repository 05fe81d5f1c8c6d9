/*
 * Runs the home screen: a vertical list of print modes, where a tap opens the camera, the print
 * history, or a photo-permission check followed by the photo layout screen. Each time the view is
 * created, it sets up the list and buttons, reads one-shot launch arguments for a CC import or a
 * shared image, and may show the app update dialog. Declining that dialog leads on to the firmware
 * update dialog. It also asks for notification permission when the analytics agreement is Agree,
 * then sends logs. The album chosen by a shared or CC launch is kept in the ViewModel's
 * currentAlbum, and showSelectImage later reads it.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.Manifest
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentHomeBinding
import jp.co.fenrovex.ic.photolayout.model.application.AgreementValues
import jp.co.fenrovex.ic.photolayout.model.application.ApplicationLink
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalytics
import jp.co.fenrovex.ic.photolayout.model.photo.CCAlbum
import jp.co.fenrovex.ic.photolayout.model.photo.SharedAlbum
import jp.co.fenrovex.ic.photolayout.model.photo.TempShareManager
import jp.co.fenrovex.ic.photolayout.ui.BundleKeys
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import jp.co.fenrovex.ic.photolayout.ui.SourceScreen
import jp.co.fenrovex.ic.photolayout.ui.view.PermissionChecker
import jp.co.fenrovex.ic.photolayout.ui.view.PhotoPermissionClient
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.PrintModeAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.HomeFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PrinterMessageId

/**
 * ホーム画面フラグメント
 */
class HomeFragment : BaseFragment() {
    /**
     * Holds the binding only between onCreateView and onDestroyView. Reading binding outside that
     * window throws, because the getter force-unwraps the value.
     */
    private var _binding: FragmentHomeBinding? = null
    private val binding get() = _binding!!

    /**
     * Assigned in onCreateView from a provider scoped to this fragment, so the same ViewModel
     * outlives view recreation while the fragment itself lives.
     */
    private lateinit var viewModel: HomeFragmentViewModel

    /**
     * パーミッションチェッククラス
     */
    private val permissionChecker = PermissionChecker(this)

    // フォトライブラリのアクセス権限チェック時の動作定義
    private val photoPermissionClient = object : PhotoPermissionClient {
        // Registered while the fragment is being constructed, since registerForActivityResult must
        // run before the fragment is created. When the system dialog returns, the photo permission
        // check runs again against this same client, so one of the actions below is picked from
        // the updated permission state.
        override val requestPhotoPermissionLauncher: ActivityResultLauncher<Array<String>> =
            registerForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions()
            ) {
                permissionChecker.checkPhotoPermission(this, false)
            }

        // Denial takes no action here, and the user stays on the home screen.
        override fun permissionDeniedAction() {
        }

        override fun permissionGrantedAction() {
            // Full access continues straight to the photo layout screen.
            showSelectImage()
        }

        override fun permissionLimitedAction() {
            // Limited access first asks whether to open the settings or continue with the photos
            // already allowed.
            showConfirmPermissionSelectPhotoDialog()
        }

        // Both messages are resolved with getString when read, so they need the fragment to be
        // attached at that moment.
        override val permissionDeniedMessage: String
            get() = getString(R.string.ms_Photo_Access_Denied_Android)
        override val permissionRationaleMessage: String
            get() = getString(R.string.ms_Photo_Access_Rationale_Android)
    }

    /**
     * The result is ignored: the home screen behaves the same whether notifications are granted or
     * refused.
     */
    private val requestNotificationLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT, Configuration.ORIENTATION_LANDSCAPE -> {
                // Only the last chosen item is redrawn, so its icon can update for the new
                // orientation. A negative position such as -1 means no item has been chosen, and
                // nothing is notified.
                val posPrintModeItemSubType = viewModel.getPosPrintModeItemSubType()
                // 最後に選んだ印刷内容アイコン更新処理
                if (posPrintModeItemSubType >= 0) {
                    // 表示変更通知
                    binding.printModeRecyclerView.adapter?.notifyItemChanged(posPrintModeItemSubType)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated with attachToRoot false, because the fragment manager attaches the
        // returned root itself.
        _binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false)
        viewModel = ViewModelProvider(this)[HomeFragmentViewModel::class]
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner // ViewModelのイベントを受け取るために設定

        // ViewModelの初期化
        viewModel.initialize()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releasing the binding here stops the fragment from holding on to a view tree that has
        // already been destroyed.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Viewを有効化/無効化
        // 　用紙変更
        binding.paperSizeChange.root.isEnabled = viewModel.isPaperSelectable()

        // BackPressedCallbackの登録
        initBackPressedCallback()

        // 各要素の初期設定
        initPrintModeAdapter()
        // The adapter and listeners are set up before the launch arguments are read, because a CC
        // launch goes on at once into the print mode flow, which uses the binding.
        initViewListener()

        // This call may start a CC import or select the shared album, depending on which one-shot
        // key is present in the arguments.
        getDataBundle()

        // アプリアップデートPOPUPの有無
        DebugLog.outObjectMethod(0, this, "onViewCreated", "start check version up")
        // The flag is reset on every view creation; it becomes true again only when the user
        // accepts the app update.
        viewModel.isApplicationUpdating = false
        // 未確認の場合
        // AppStoreへ誘導
        if (viewModel.shouldShowsAppUpdate) {
            // The app update dialog takes precedence. The firmware dialog is shown afterwards from
            // that dialog's cancel path, so the two never open at the same time.
            showAppVersionUpMessage()
        } else { // ファームウェアPOPUPの有無
            if (viewModel.shouldShowsFirmwareUpdate) {
                // ファームウェア更新確認を表示
                showFirmwareVersionUpMessage()
            }
        }

        // Notification permission is requested only when the analytics agreement is Agree and the
        // permission is not already held.
        if (FirebaseAnalytics.shared.getAgreement(requireContext()) == AgreementValues.Agree
            && !permissionChecker.hasPermission(Manifest.permission.POST_NOTIFICATIONS)) {
            requestNotificationLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }

        // アプリログをサーバーに転送
        viewModel.sendLogToServer()
    }

    /**
     * Bundleデータの取得
     */
    private fun getDataBundle() {
        // Each key is removed once handled, because the arguments bundle stays with the fragment
        // and onViewCreated runs again when the view is recreated. Without the removal, the share
        // flow would start a second time. If both keys are present, the CC flag wins.
        arguments?.let {
            if (it.getBoolean("IS_CC_SHARED", false)) {
                it.remove("IS_CC_SHARED")
                // ＣＣ連携からの多枚貼り機能起動時
                startCcCooperation()
            } else if (!it.getString("SHARED_IMAGE").isNullOrEmpty()) {
                // A shared image only sets the current album; nothing is opened until the user
                // picks a print mode.
                it.remove("SHARED_IMAGE")
                // 共有画像からの多枚貼り機能起動時
                selectSharedAlbum()
            }
        }
    }

    /**
     * BackPressedCallbackの登録と処理準備
     */
    private fun initBackPressedCallback() {
        // Back on the home screen closes this activity and the activities below it in the same
        // task affinity. The callback is tied to viewLifecycleOwner, so it is removed together
        // with the view.
        activity?.apply {
            // アクティビティ終了処理実行
            onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    requireActivity().finishAffinity()
                }
            })
        }
    }

    /**
     * ホーム画面RecyclerView初期設定処理
     */
    private fun initPrintModeAdapter() {
        // 縦横方向を設定(縦方向)
        binding.printModeRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        // The adapter shows the ViewModel's list, and each tap on an item is sent to
        // handleSelectPrintMode.
        binding.printModeRecyclerView.adapter =
            PrintModeAdapter(viewModel.printModeList) { handleSelectPrintMode(it) }
    }

    /**
     * 各clickListener設定
     */
    private fun initViewListener() {
        //設定メニューbutton
        binding.homeMenuImageView.setOnClickListener {
            findNavController().navigate(R.id.to_menuFragment)
        }
        //プリンタアイコンbutton
        binding.printerInformationImageView.setOnClickListener {
            // プリンタ情報画面またはプリンタ選択画面へ
            if (viewModel.shouldShowPrinterInfo()) {
                showPrinterInfo()
            } else {
                findNavController().navigate(R.id.to_selectPrinterFragment,
                    bundleOf("SELECT_PRINTER_FROM_SCREEN" to DistTransition.HOME))
            }
        }
        // 用紙サイズ選択
        binding.paperSizeChange.root.setOnClickListener {
            // The enabled state is set only once in onViewCreated, so the condition is checked
            // again at click time.
            if (viewModel.isPaperSelectable()) {
                showPaperSettings()
            }
        }
    }

    /**
     * 印刷モード選択処理
     */
    private fun handleSelectPrintMode(mode: PrintMode) {
        // The mode is recorded in the ViewModel before any branch runs. Snapshot and print history
        // navigate directly; every other mode first goes through the photo permission check.
        viewModel.selectPrintMode(mode)
        // 画像選択画面へ
        when (mode) {
            PrintMode.snapshot -> {
                findNavController().navigate(R.id.to_camera_capture_slide)
            }
            PrintMode.printHistory -> {
                findNavController().navigate(R.id.to_printHistoryFragment)
            }
            else -> {
                permissionChecker.checkPhotoPermission(photoPermissionClient)
            }
        }
    }

    /**
     * プリンターインフォメーション画面へ遷移
     */
    private fun showPrinterInfo() {
        findNavController().navigate(R.id.to_printer_info_slide)
    }

    /**
     * 用紙設定画面へ遷移
     */
    private fun showPaperSettings() {
        val bundle = bundleOf(
            BundleKeys.SOURCE_SCREEN.value to SourceScreen.HOME
        )
        findNavController().navigate(R.id.to_paper_select_slide, bundle)
    }

    /**
     * アプリアップデート確認を表示
     */
    private fun showAppVersionUpMessage() {
        // Builds a dialog with no title.
        val fragment = MessageFragment.newInstance(
            null,
            getString(R.string.ms_Prompt_VersionUp)
        )
        // OK marks the prompt as confirmed, sets the updating flag and opens the store. This path
        // does not go on to the firmware dialog.
        fragment.addButtonAction(
            MessageFragment.MessageAction.init(
                getString(R.string.gl_OK),
                MessageFragment.CapsuleButton.Primary
            ) {
                // マークを行う
                viewModel.markAppVersionUpdateConfirmed()
                // バージョンチェック済み
                viewModel.isApplicationUpdating = true
                // appstoreを表示する
                viewModel.showAppStore()
            }
        )
        // Cancel, the cancel callback and a touch outside all go through the same cancel action. A
        // touch outside also dismisses the dialog explicitly.
        fragment.addButtonAction(
            MessageFragment.MessageAction.init(
                getString(R.string.gl_Cancel),
                MessageFragment.CapsuleButton.Secondary
            ) {
                appVersionUpMessageCancelAction()
            }
        )
        fragment.onCancelCallback = {
            appVersionUpMessageCancelAction()
        }
        fragment.onOnTouchOutside = {
            appVersionUpMessageCancelAction()
            fragment.dismiss()
        }
        fragment.show(
            childFragmentManager,
            "dialog_version_up"
        )
    }

    /**
     * アプリアップデートキャンセル実行
     */
    private fun appVersionUpMessageCancelAction() {
        // アプリアップデートを記録
        // ダイアログ表示済み
        viewModel.markAppVersionUpdateConfirmed()
        // The firmware update check follows only after the app update dialog has been declined.
        if (viewModel.shouldShowsFirmwareUpdate) {
            // ファームウェア更新確認を表示
            showFirmwareVersionUpMessage()
        }

    }

    /**
     * ファームウェア更新確認を表示
     */
    private fun showFirmwareVersionUpMessage() {
        val printerResources = viewModel.printerResources
        // If printerResources is null, the message is null and the dialog is still shown.
        val updateMessage = printerResources?.message(
            PrinterMessageId.FirmupConfirm
        )
        val messageFragment = MessageFragment.newInstance(
            null,
            updateMessage
        )

        // OK navigates through the dialog's own nav controller. That lookup walks up to the
        // NavHost that hosts this fragment, because the dialog is a child of this fragment.
        messageFragment.addButtonAction(
            MessageFragment.MessageAction.init(
                getString(R.string.gl_OK),
                MessageFragment.CapsuleButton.Primary
            ) {
                // 許諾をマークに残す
                viewModel.markFirmVersionUpdateConfirmed()
                // 更新画面へ移行
                messageFragment.findNavController().navigate(R.id.to_updateFirmwareFragment)
            }
        )
        messageFragment.addButtonAction(
            MessageFragment.MessageAction.init(
                getString(R.string.gl_Cancel),
                MessageFragment.CapsuleButton.Secondary
            ) {
                // Each way of declining marks the prompt as confirmed, logs the cancel event and
                // then tells the user that the automatic update was cancelled.
                firmwareVersionUpMessageCancelAction()
            }
        )

        messageFragment.onCancelCallback = {
            firmwareVersionUpMessageCancelAction()
        }
        messageFragment.onOnTouchOutside = {
            firmwareVersionUpMessageCancelAction()
            messageFragment.dismiss()
        }
        messageFragment.show(
            childFragmentManager,
            "dialogUpdateFirmware"
        )
    }

    /**
     * ファームウェア更新キャンセル実行
     */
    private fun firmwareVersionUpMessageCancelAction() {
        // 許諾をマークに残す
        viewModel.markFirmVersionUpdateConfirmed()
        // Firmware更新キャンセル時のログを送信
        viewModel.logFirmupCancelEvent()

        // 自動更新中止のメッセージを表示
        showMessageOk(getString(R.string.ms_Firmup_Canceled_Auto_Update))
    }

    /**
     * 権限限定処理
     */
    private fun showConfirmPermissionSelectPhotoDialog() {
        val messageFragment = MessageFragment.newInstance(
            null,
            getString(R.string.ms_Confirm_Permission_Select_Photo)
        )

        // Yes opens the app's system settings so the user can widen photo access. No, cancel and a
        // touch outside all continue to photo selection with the access already given.
        messageFragment.addButtonAction(
            MessageFragment.MessageAction.init(
                getString(R.string.gl_Yes),
                MessageFragment.CapsuleButton.Primary
            ) {
                ApplicationLink.openAppSetting()
            }
        )
        messageFragment.addButtonAction(
            MessageFragment.MessageAction.init(
                getString(R.string.gl_No),
                MessageFragment.CapsuleButton.Secondary
            ) {
                showSelectImage()
            }
        )

        messageFragment.onCancelCallback = {
            showSelectImage()
        }
        messageFragment.onOnTouchOutside = {
            showSelectImage()
            messageFragment.dismiss()
        }
        messageFragment.show(
            childFragmentManager,
            null
        )
    }

    /**
     * 写真選択画面へ遷移
     */
    private fun showSelectImage() {
        // 何も出来ない状態では選ばせない
        if (_binding == null) {
            // Permission results and dialog callbacks can arrive after the view has been
            // destroyed. Going further would throw when reading binding.
            return
        }

        // The photo layout screen receives the layout name and whatever album the ViewModel
        // currently holds, which may be the shared album or the CC album set below.
        val bundle = bundleOf(
            BundleKeys.SOURCE_SCREEN.value to SourceScreen.HOME,
            BundleKeys.DISPLAY_SIMPLIFIED_LAYOUT.value to true,
            "LAYOUT_NAME" to viewModel.getLayoutName(),
            "CURRENT_ALBUM" to viewModel.currentAlbum
        )
        // ナビゲーションによるフラグメントの遷移
        binding.root.findNavController().navigate(R.id.to_photo_layout_slide, bundle)
    }

    fun selectSharedAlbum()
    {
        val applicationContext = SPLApplication.applicationContext()
        // An unavailable application context gives an album with an empty title.
        val sharedAlbumName = applicationContext?.getString(R.string.gl_Shared_Photos) ?: ""
        val sharedAlbum = SharedAlbum(
            title = sharedAlbumName,
            thumbnailUri = TempShareManager.getInstance().thumbnailSharedAlbum
        )
        // Only the album is set; the user still has to pick a print mode.
        viewModel.currentAlbum = sharedAlbum
    }

    fun startCcCooperation()
    {
        val applicationContext = SPLApplication.applicationContext()
        val ccAlbumName = applicationContext?.getString(R.string.gl_Imported_Image) ?: ""
        val ccAlbum = CCAlbum(
            name = ccAlbumName,
            thumbnail = null
        )
        viewModel.currentAlbum = ccAlbum
        // This enters the same path as tapping the photo mode: first the permission check, then
        // the photo layout screen with the CC album.
        handleSelectPrintMode(PrintMode.photo)
    }
}
