/*
 * Drives the app's settings and home menu screen: it binds a view model-backed layout, fills a
 * recycler with menu items and turns the view model's one-shot events and flow events into
 * dialogs, navigation and browser launches. Data flows one way: the view model publishes LiveData
 * and a UI event flow, this fragment observes them and reacts, and dialog button handlers call
 * back into the view model. That in turn emits new events, such as a reloaded menu list or a
 * logout URL. The shared state is the view binding, the menu adapter and the loading-dialog
 * reference, all tied to the view's lifetime.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.findNavController
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.AccessoryViewConnectingBinding
import jp.co.fenrovex.ic.photolayout.databinding.FragmentHomeMenuBinding
import jp.co.fenrovex.ic.photolayout.model.util.TextFileFragmentType
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.MenuAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.HomeMenuFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.HomeMenuItemActionType
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SelectedMenu
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.SingleEvent
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.StateData
import kotlinx.coroutines.launch

class HomeMenuFragment : BaseFragment() {
    /**
     * Non-null only from onCreateView until onDestroyView; the binding getter uses !! and throws
     * if read outside that window.
     */
    private var _binding: FragmentHomeMenuBinding? = null
    private val binding get() = _binding!!

    /**
     * Kept so later events can replace the menu items; it is cleared with the view, which turns
     * the ?. refresh calls into no-ops.
     */
    private var menuAdapter: MenuAdapter? = null
    /**
     * Set in onCreateView with ViewModelProvider(this), so one instance is scoped to this fragment
     * and outlives view recreation.
     */
    private lateinit var homeMenuFragmentViewModel: HomeMenuFragmentViewModel
    /**
     * Holds the loading dialog currently shown, so closeConnectingServerDialog can dismiss it
     * later.
     */
    private var connectingServerDialog: MessageFragment? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home_menu, container, false)
        homeMenuFragmentViewModel = ViewModelProvider(this)[HomeMenuFragmentViewModel::class.java]
        binding.viewModel = homeMenuFragmentViewModel
        // Using the view's lifecycle lets data-binding expressions observing LiveData stop when
        // the view is destroyed rather than when the fragment is.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view tree so a fragment kept on the back stack does not hold destroyed views.
        _binding = null
        menuAdapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is built before the observers and the event collector are registered, so
        // refreshes they trigger have an adapter to update.
        initBackPressedCallback()
        initClickListeners()
        initMenuRecycleView()
        initObserver()
        // Builds the version line by formatting two resource templates, one with the version
        // literal and one with the build number, and concatenating the results.
        binding.informationVersionTextView.text = getString(R.string.gl_AboutApp_Version).format(
            "4.4.0"
        ) + getString(R.string.gl_AboutApp_Build).format(
            2041003016
        )
        binding.copyrightTextView.text =
            getString(R.string.gl_AboutApp_Copyright).format(2018, 2026)
        initCanonIdUiEventObserver()
    }

    private fun initBackPressedCallback() {
        // The callback is tied to viewLifecycleOwner, so it is removed with the view; it is
        // enabled from the start and so intercepts every back press while this view exists.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // While the view model reports loading, the press is consumed and nothing
                    // happens, so the user cannot leave mid-request.
                    if (!homeMenuFragmentViewModel.isInLoadingState()) findNavController().navigateUp()
                }
            })
    }

    private fun initClickListeners() = with(binding) {
        backImageView.setOnClickListener { findNavController().navigateUp() }
    }

    private fun initMenuRecycleView() {
        binding.menuItemsRecyclerView.run {
            // toMutableList hands the adapter its own copy rather than the view model's list.
            menuAdapter =
                MenuAdapter(homeMenuFragmentViewModel.getListMenuItems().toMutableList()).also { adapter = it }
        }
    }

    private fun initObserver() {
        // Loading status changes drive the blocking loading dialog and error alert.
        homeMenuFragmentViewModel.connectingServerLiveData.observe(
            viewLifecycleOwner
        ) { event ->
            onConnectingStateChanged(event)
        }

        homeMenuFragmentViewModel.emailLiveData.observe(viewLifecycleOwner) { event ->
            onLogoutRequested(event)
        }

        // A true value opens the ID logout confirmation; the handler writes false back afterwards.
        homeMenuFragmentViewModel.showsConfirmCanonIdLogoutDialogLiveData.observe(
            viewLifecycleOwner
        ) { isShow ->
            onShowsConfirmCanonIdLogoutChanged(
                homeMenuFragmentViewModel,
                isShow
            )
        }

        // Assigned on the inherited browserListener; when the browser closes, the menu recorded in
        // selectedMenu picks the follow-up step.
        browserListener = object : BrowserListener {
            override fun onClosed() {
                val viewModel = homeMenuFragmentViewModel
                // For example, after LOGOUT_WEB_SERVICE the view model checks the logout URL;
                // after CONFIRM_AND_DELETE_CANON_ID the logout notice dialog appears; OTHER does
                // nothing.
                when (viewModel.selectedMenu) {
                    SelectedMenu.LOGOUT_WEB_SERVICE -> {
                        viewModel.checkLogoutUrl()
                    }

                    SelectedMenu.CONFIRM_AND_DELETE_CANON_ID -> {
                        showAccountDeletionLogoutNoticeDialog()
                    }

                    SelectedMenu.OTHER -> {}
                }
                // Reset after every close, so a later unrelated browser close does not repeat the
                // same follow-up.
                viewModel.selectedMenu = SelectedMenu.OTHER
            }
        }

        homeMenuFragmentViewModel.logoutUrlLiveData.observe(viewLifecycleOwner) { event ->
            onOpenBrowserEvent(event)
        }

        homeMenuFragmentViewModel.homeMenuItemActionTypeLiveData.observe(
            viewLifecycleOwner
        ) { event ->
            onHomeMenuItemAction(event)
        }
    }

    private fun initCanonIdUiEventObserver() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts on each return
            // to STARTED; the coroutine ends with the view lifecycle.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                homeMenuFragmentViewModel.canonIdUiEvent.collect { event ->
                    when (event) {
                        is HomeMenuFragmentViewModel.UiEvent.OpenBrowser -> openBrowser(event.url)
                        is HomeMenuFragmentViewModel.UiEvent.RefreshMenu ->
                            menuAdapter?.refreshMenuItems(event.menuItems)

                        is HomeMenuFragmentViewModel.UiEvent.ShowSnackbar ->
                            event.message?.takeIf { it.isNotEmpty() }?.let { showSnackbar(it) }
                    }
                }
            }
        }
    }

    /**
     * The payload is a pair of the action type and an optional argument; only the FAQ, privacy
     * policy and account deletion actions read the second element, as a String, and a null
     * argument opens nothing.
     */
    private fun onHomeMenuItemAction(event: SingleEvent<*>?) {
        (event?.getContentIfNotHandled() as Pair<HomeMenuItemActionType, *>?)?.let {
            when (it.first) {
                HomeMenuItemActionType.SHOW_WALKTHROUGH -> showWalkthrough()
                HomeMenuItemActionType.SHOW_FAQ -> {
                    (it.second as String?)?.let { openExternalBrowser(it) }
                }

                HomeMenuItemActionType.SHOW_LICENSES -> showLicenses()
                HomeMenuItemActionType.SHOW_CLOUD_LINK_EULA -> showCloudLinkEula()
                HomeMenuItemActionType.SHOW_USAGE_DATA_COLLECT_AGREEMENT ->
                    showUsageDataCollectAgreement()

                HomeMenuItemActionType.SHOW_DELETE_ALL_HISTORY -> showDeleteAllHistoryDialog()
                // The menu list is re-read from the view model before the success dialog, so the
                // adapter reflects the state after deletion.
                HomeMenuItemActionType.SHOW_DELETE_ALL_HISTORY_SUCCESS -> {
                    menuAdapter?.refreshMenuItems(homeMenuFragmentViewModel.getListMenuItems())
                    showDeleteAllHistorySuccessDialog()
                }
                HomeMenuItemActionType.SHOW_PRINT_SETTING_AGAIN -> showPrintSettingAgainDialog()
                HomeMenuItemActionType.SHOW_PRIVACY_POLICY -> {
                    (it.second as String?)?.let { openExternalBrowser(it) }
                }

                HomeMenuItemActionType.SHOW_ABOUT_CANON_ID -> showCanonIdDescriptionDialog()
                HomeMenuItemActionType.SHOW_CONFIRM_AND_DELETE_CANON_ID_ACCOUNT -> {
                    (it.second as String?)?.let { openBrowser(it) }
                }
            }
        }
    }

    private fun onConnectingStateChanged(event: SingleEvent<*>) {
        // Null content ends handling here. LOADING opens the loading dialog; any other status
        // closes it, and ERROR also shows the failure alert after closing.
        val state = event.getContentIfNotHandled() as StateData.DataStatus? ?: return

        if (state == StateData.DataStatus.LOADING) showConnectingServerDialog() else closeConnectingServerDialog()
        if (state == StateData.DataStatus.ERROR) {
            showAlertError(getString(R.string.ms_WebService_Get_Failed))
        }
    }

    private fun onLogoutRequested(event: SingleEvent<*>?) =
        (event?.getContentIfNotHandled() as String?)?.let { showConfirmLogoutDialog(it) }

    private fun onShowsConfirmCanonIdLogoutChanged(
        viewModel: HomeMenuFragmentViewModel,
        isShow: Boolean?
    ) {
        if (isShow == true) {
            showConfirmCanonIdLogoutDialog()
            // LiveData redelivers its latest value to new observers, so without this reset a
            // recreated view would show the dialog again.
            viewModel.showsConfirmCanonIdLogoutDialogLiveData.value = false
        }
    }

    private fun onOpenBrowserEvent(event: SingleEvent<*>?) =
        (event?.getContentIfNotHandled() as String?)?.let { openBrowser(it) }

    /**
     * Invoked from the OK button of the delete-all-history dialog.
     */
    private fun confirmDeleteAllHistory(action: MessageFragment.MessageAction) =
        homeMenuFragmentViewModel.deleteAllHistory()

    /**
     * Invoked from the Yes button of the ID logout confirmation.
     */
    private fun confirmCanonIdLogout(action: MessageFragment.MessageAction) =
        homeMenuFragmentViewModel.canonIdLogout()

    /**
     * Invoked from the Yes button of the web service logout confirmation.
     */
    private fun confirmLogout(action: MessageFragment.MessageAction) =
        homeMenuFragmentViewModel.loadLogoutUrls()

    /**
     * Order matters: the flag is reset first so the reloaded menu items reflect it, then the
     * completion dialog is shown.
     */
    private fun confirmPrintSettingAgain(action: MessageFragment.MessageAction) {
        homeMenuFragmentViewModel.resetShowPrintSettingAuto()
        menuAdapter?.refreshMenuItems(homeMenuFragmentViewModel.getListMenuItems())
        showPrintSettingAgainSuccessDialog()
    }

    /**
     * True only when the current destination is a fragment destination whose class is this one; a
     * dialog destination or any other screen yields false.
     */
    private fun isHomeMenuDestination(): Boolean {
        return (findNavController().currentDestination as? FragmentNavigator.Destination)?.className == HomeMenuFragment::class.java.name
    }

    /** ウェブサービス接続中エラー時のアラート表示  */
    private fun showAlertError(message: String) {
        // Back cannot close this alert; the OK button carries no handler.
        MessageFragment.newInstance(null, message)
            .addButtonAction(
                MessageFragment.MessageAction.init(
                    getString(R.string.gl_OK),
                    MessageFragment.CapsuleButton.Secondary
                )
            ).apply {
                setCancelable(false)
                onOnTouchOutside = { dismiss() }
            }
            .show(childFragmentManager, null)
    }


    /** ID説明ダイアログの表示  */
    private fun showCanonIdDescriptionDialog() {
        MessageFragment.newInstance(null, getString(R.string.ms_About_Canon_Id_Description))
            .addButtonAction(
                MessageFragment.MessageAction.init(
                    getString(R.string.gl_OK),
                    MessageFragment.CapsuleButton.Secondary
                )
            ).apply {
                // Unlike the error alert, this dialog may be closed with back.
                setCancelable(true)
                onOnTouchOutside = { dismiss() }
            }
            .show(childFragmentManager, null)
    }

    /** show usage data collect agreement  */
    private fun showUsageDataCollectAgreement() {
        // Skips navigation when another screen is already current, for example after a quick
        // second tap that arrives once the first navigation has happened.
        if (!isHomeMenuDestination()) return

        // The target screen reads SCREEN_TYPE to choose the text, and this call also asks for the
        // button to be visible.
        findNavController().navigate(
            R.id.to_textFileFragment,
            bundleOf(
                "SCREEN_TYPE" to TextFileFragmentType.USAGE_DATA_COLLECT_AGREEMENT,
                "ARG_DIST_TRANSITION" to DistTransition.BACK,
                "KEY_IS_VISIBLE_BUTTON" to true
            )
        )
    }

    /** ライセンス画面の表示  */
    private fun showLicenses() {
        if (!isHomeMenuDestination()) return

        // The HTML screen is opened with only a screen type argument.
        findNavController().navigate(
            R.id.to_htmlFileFragment,
            bundleOf("SCREEN_TYPE" to HtmlFileFragmentType.OSS_LICENSES)
        )
    }

    private fun showWalkthrough() {
        if (!isHomeMenuDestination()) return

        // Navigates without arguments.
        findNavController().navigate(R.id.to_walkthrough_fragment)
    }

    /** クラウドリンク使用許諾書の表示  */
    private fun showCloudLinkEula() {
        if (!isHomeMenuDestination()) return

        // Same target as the usage agreement, but without the button-visibility flag.
        findNavController().navigate(
            R.id.to_textFileFragment,
            bundleOf(
                "SCREEN_TYPE" to TextFileFragmentType.CLOUD_LINK_EULA,
                "ARG_DIST_TRANSITION" to DistTransition.BACK
            )
        )
    }

    /** ネットワーク接続中ダイアログの表示  */
    private fun showConnectingServerDialog() {
        // The dialog has no title or message; its content comes entirely from the accessory view.
        connectingServerDialog = MessageFragment.newInstance(
            null,
            null
        ).apply {
            setCancelable(false)
            accessoryViewBinding =
                AccessoryViewConnectingBinding.inflate(this@HomeMenuFragment.layoutInflater).apply {
                    contentTextView.setText(R.string.ms_Processing)
                }

            // Shown with state loss allowed, so showing it does not throw if this fragment's state
            // has already been saved.
            showAllowingStateLoss(this@HomeMenuFragment.childFragmentManager, null)
        }
    }

    /** ネットワーク接続中ダイアログを閉じる  */
    private fun closeConnectingServerDialog() = connectingServerDialog?.run {
        // Dismiss even if not yet visible, and always clear the reference. With no dialog held,
        // nothing runs.
        dismissAllowingStateLoss()
        connectingServerDialog = null
    }

    /** ログアウトの確認ダイアログを表示します。  */
    private fun showConfirmLogoutDialog(screenName: String) {
        // An empty screenName selects the generic message; for a non-empty screenName, the name is
        // formatted into the provider-specific template.
        val message: String?
        if (screenName.isEmpty()) {
            message = getString(R.string.ms_Confirm_WebService_Logout)
        } else {
            message =
                String.format(getString(R.string.ms_Confirm_WebService_Logout_Google), screenName)
        }
        // Only Yes carries a handler, which starts loading the logout URLs; No has none.
        MessageFragment.newInstance(null, message)
            .addButtonAction(
                MessageFragment.MessageAction.init(
                    getString(R.string.gl_Yes),
                    MessageFragment.CapsuleButton.Primary
                ) { confirmLogout(it) }
            )
            .addButtonAction(
                MessageFragment.MessageAction.init(
                    getString(R.string.gl_No),
                    MessageFragment.CapsuleButton.Secondary
                )
            ).apply {
                setCancelable(true)
                onOnTouchOutside = { dismiss() }
            }
            .show(childFragmentManager, null)
    }

    /**
     * 印刷設定自動表示の再設定確認ダイアログ表示
     */
    private fun showPrintSettingAgainDialog() {
        // Yes resets the automatic print-settings display through confirmPrintSettingAgain; No has
        // no handler.
        MessageFragment.newInstance(
            null,
            getString(R.string.gl_Confirm_Show_Print_Settings_Auto)
        )
            .addButtonAction(
                MessageFragment.MessageAction.init(
                    getString(R.string.gl_Yes),
                    MessageFragment.CapsuleButton.Primary
                ) { confirmPrintSettingAgain(it) }
            )
            .addButtonAction(
                MessageFragment.MessageAction.init(
                    getString(R.string.gl_No),
                    MessageFragment.CapsuleButton.Secondary
                )
            ).apply {
                setCancelable(true)
                onOnTouchOutside = { dismiss() }
            }
            .show(childFragmentManager, null)
    }

    /**
     * 印刷設定自動表示の再設定完了ダイアログ表示
     */
    private fun showPrintSettingAgainSuccessDialog() {
        // Not cancelable by back; the only button is OK, with no handler.
        MessageFragment.newInstance(
            null,
            getString(R.string.gl_Show_Print_Settings_Auto_Complete)
        )
            .addButtonAction(
                MessageFragment.MessageAction.init(
                    getString(R.string.gl_OK),
                    MessageFragment.CapsuleButton.Secondary
                )
            ).apply {
                setCancelable(false)
                onOnTouchOutside = { dismiss() }
            }
            .show(childFragmentManager, null)
    }

    /**
     * 全プリント履歴削除
     */
    private fun showDeleteAllHistoryDialog() {
        // OK starts deletion of all print history in the view model; Cancel has no handler.
        MessageFragment.newInstance(
            null,
            getString(R.string.gl_AppSettingt_Delete_All_PrintHistory)
        )
            .addButtonAction(
                MessageFragment.MessageAction.init(
                    getString(R.string.gl_OK),
                    MessageFragment.CapsuleButton.Primary
                ) { confirmDeleteAllHistory(it) }
            )
            .addButtonAction(
                MessageFragment.MessageAction
                    .init(getString(R.string.gl_Cancel), MessageFragment.CapsuleButton.Secondary)
            ).apply {
                setCancelable(true)
                onOnTouchOutside = { dismiss() }
            }
            .show(childFragmentManager, null)
    }

    /**
     * 全プリント履歴削除完了
     */
    private fun showDeleteAllHistorySuccessDialog() {
        // Reached from the SHOW_DELETE_ALL_HISTORY_SUCCESS action after the menu has been
        // refreshed.
        MessageFragment.newInstance(
            null,
            getString(R.string.gl_Delete_All_PrintHistory_Complete)
        )
            .addButtonAction(
                MessageFragment.MessageAction.init(
                    getString(R.string.gl_OK),
                    MessageFragment.CapsuleButton.Secondary
                )
            ).apply {
                setCancelable(false)
                onOnTouchOutside = { dismiss() }
            }
            .show(childFragmentManager, null)
    }

    /** 退会後ログアウトのお知らせダイアログ表示  */
    private fun showAccountDeletionLogoutNoticeDialog() {
        // Opened from browserListener when the browser closes after the account deletion menu was
        // selected.
        MessageFragment.newInstance(
            null,
            getString(R.string.ms_Account_Deletion_Logout_Notice)
        )
            .addButtonAction(
                MessageFragment.MessageAction.init(
                    getString(R.string.gl_OK),
                    MessageFragment.CapsuleButton.Secondary
                )
            ).apply {
                setCancelable(true)
                onOnTouchOutside = { dismiss() }
            }
            .show(childFragmentManager, null)
    }

    /** IDログアウトの確認ダイアログを表示  */
    private fun showConfirmCanonIdLogoutDialog() {
        // Yes calls the view model's ID logout; the observer that opened this dialog has already
        // reset its trigger to false.
        MessageFragment.newInstance(
            null,
            getString(R.string.ms_Confirm_Logout)
        )
            .addButtonAction(
                MessageFragment.MessageAction.init(
                    getString(R.string.gl_Yes),
                    MessageFragment.CapsuleButton.Primary
                ) { confirmCanonIdLogout(it) }
            )
            .addButtonAction(
                MessageFragment.MessageAction.init(
                    getString(R.string.gl_No),
                    MessageFragment.CapsuleButton.Secondary
                )
            ).apply {
                setCancelable(true)
                onOnTouchOutside = { dismiss() }
            }
            .show(childFragmentManager, null)
    }
}
