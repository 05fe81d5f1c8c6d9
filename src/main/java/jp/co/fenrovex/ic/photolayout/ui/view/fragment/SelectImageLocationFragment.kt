/*
 * Lets the user pick where photos come from and then an album, and hands the choice back to the
 * album screen as a fragment result keyed by RequestKeys.ALBUM_FRAGMENT before popping itself off
 * the navigation stack. The view model holds all source, album and paging state, and the fragment
 * reacts to its LiveData. For Google Photos, the button registers dataObserver with observeForever
 * and opens a picker. A DONE state brings MainActivity forward, and the next album emission
 * decides whether to return or to report a failure. For camera import, the state goes to
 * IMPORT_REQUESTING before the external app is launched, and cameraConnectAlbumReload later
 * switches it to IMPORTING so the next album list returns to the album screen. onCreateView must
 * run first because it assigns the view model every other method uses.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.MainActivity
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.AccessoryViewConnectingBinding
import jp.co.fenrovex.ic.photolayout.databinding.FragmentSelectImageLocationBinding
import jp.co.fenrovex.ic.photolayout.model.application.CameraConnectHelper
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.photo.BaseAlbum
import jp.co.fenrovex.ic.photolayout.model.photo.CCAlbum
import jp.co.fenrovex.ic.photolayout.model.photo.DataSourceType
import jp.co.fenrovex.ic.photolayout.model.photo.GooglePhotosHelper
import jp.co.fenrovex.ic.photolayout.model.photo.PhotoLocation
import jp.co.fenrovex.ic.photolayout.model.util.TextFileFragmentType
import jp.co.fenrovex.ic.photolayout.ui.RequestKeys
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.AlbumAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.PhotoLocationAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SelectImageLocationFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SelectImageLocationFragmentViewModel.CameraConnectImportState
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SelectImageLocationFragmentViewModel.GooglePhotosImportState
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.StateData

class SelectImageLocationFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws through the !! in its getter.
     */
    private var _binding: FragmentSelectImageLocationBinding? = null
    private val binding get() = _binding!!
    /**
     * Both adapters are created per view and nulled in onDestroyView so they do not outlive the
     * views they fill.
     */
    private var photoLocationAdapter: PhotoLocationAdapter? = null
    private var albumAdapter: AlbumAdapter? = null
    private lateinit var selectImageLocationFragmentViewModel: SelectImageLocationFragmentViewModel
    /**
     * Replaced on each LOADING emission and set back to null by closeConnectingServerDialog.
     */
    private var connectingServerDialog: MessageFragment? = null
    /**
     * True from a Google Photos button tap until DONE arrives or the browser closes; the browser
     * listener ignores a close while this is false.
     */
    private var isShowingFilePicker = false
    private var ccCooperationInterruptDialog: MessageFragment? = null
    /**
     * Registered with observeForever rather than a lifecycle owner, so it still fires while this
     * fragment is stopped behind the picker or browser. On DONE it starts MainActivity with
     * CLEAR_TOP and NEW_TASK, which clears anything above an existing MainActivity in its task.
     * Any other state is ignored.
     */
    val dataObserver: Observer<GooglePhotosImportState> = Observer { state ->
        if (state == GooglePhotosImportState.DONE) {
            val intent = Intent(context, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            isShowingFilePicker = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSelectImageLocationBinding.inflate(inflater, container, false)
        // Scoped to this fragment, so the view model lives as long as the fragment and not only
        // its current view.
        selectImageLocationFragmentViewModel = ViewModelProvider(this)[SelectImageLocationFragmentViewModel::class.java]
        binding.viewModel = selectImageLocationFragmentViewModel
        // Lets the layout's data-binding expressions on viewModel follow LiveData changes for as
        // long as the view exists.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    companion object {
        /**
         * Looked up in childFragmentManager so repeated onResume calls never stack a second
         * interrupt dialog.
         */
        const val CC_COOPERATION_INTERRUPT_DIALOG_TAG = "CC_COOPERATION_INTERRUPT_DIALOG_TAG"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments reach the view model before any observer is attached, so the first emissions
        // already reflect them.
        arguments?.let {
            selectImageLocationFragmentViewModel.setDataFromBundle(it)
        }
        initBackPressedCallback()
        registerFragmentResult()
        initObserver()
        initClickListeners()
        initPhotoLocationRecycleView()
        initAlbumRecycleView()

        // Resets camera import on every new view; the observer registered in initObserver copies
        // NONE into CameraConnectHelper, which clears importRequestActive.
        selectImageLocationFragmentViewModel.run {
            cameraConnectImportStateLiveData.value = CameraConnectImportState.NONE
        }
    }

    override fun onResume() {
        super.onResume()
        selectImageLocationFragmentViewModel.run {
            // A VIEW intent carries the callback URL back from the browser. Clearing the activity
            // intent afterwards keeps the same URL from being checked again on a later resume.
            requireActivity().intent?.let {
                if (it.action == Intent.ACTION_VIEW) {
                    checkCallbackUrl(it.data.toString())
                    requireActivity().intent = null // 一度処理したらクリア
                }
            }

            // The state stays IMPORT_REQUESTING until cameraConnectAlbumReload moves it to
            // IMPORTING. Returning here while it is still requesting therefore shows the interrupt
            // dialog, whose OK resets the state to NONE.
            if (cameraConnectImportStateLiveData.value == CameraConnectImportState.IMPORT_REQUESTING) {
                showCameraConnectInterruptDialog()
            }
            // While the shared-image source is current, it is selected again on every resume.
            if (this.currentServiceId == DataSourceType.SHARED_IMAGE.value) {
                handlePhotoLocationSelected(currentServiceId)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter before the binding is dropped unlinks the RecyclerView from the
        // adapter, so the adapter keeps no path to the destroyed view.
        binding.albumRecyclerView.adapter = null
        _binding = null
        albumAdapter = null
        photoLocationAdapter = null
    }

    private fun initObserver() {
        selectImageLocationFragmentViewModel.run {
            // The pair holds a status and an optional message. LOADING opens the processing dialog
            // and any other status closes it. ERROR with a non-null message then shows an alert.
            connectingServerLiveData.observe(viewLifecycleOwner) {
                if (it.first == StateData.DataStatus.LOADING) {
                    showConnectingServerDialog()
                } else {
                    closeConnectingServerDialog()
                }
                if (it.first == StateData.DataStatus.ERROR) {
                    it.second?.let { error ->
                        showAlertError(error)
                    }
                }
            }
            photoLocationsLiveData.observe(viewLifecycleOwner) {
                refreshPhotoLocations(it)
            }
            // The event's URL and notice flag are taken through getContentIfNotHandled. With the
            // flag set, a non-cancelable notice appears first and the browser opens only from its
            // OK action.
            loginUrlLiveData.observe(viewLifecycleOwner) { pairValue ->
                pairValue?.getContentIfNotHandled()?.let { (url: String, needShowSpecialNotice: Boolean) ->
                    if (needShowSpecialNotice) {
                        val okAction = MessageFragment.MessageAction.init(
                            getString(R.string.gl_OK),
                            MessageFragment.CapsuleButton.Secondary
                        ) {
                            openBrowser(url)
                        }

                        val specialNoticeMsg = getString(R.string.ms_Unsupported_Image_Selection_Notice)
                        val messageFragment = MessageFragment.newInstance(message = specialNoticeMsg).apply {
                            addButtonAction(okAction)
                            isCancelable = false
                        }
                        // A touch outside runs the same OK handler after dismissing, so the
                        // browser still opens.
                        messageFragment.onOnTouchOutside = {
                            messageFragment.dismiss()
                            okAction.handler?.invoke(okAction)
                        }
                        messageFragment.show(childFragmentManager, null)
                    } else {
                        openBrowser(url)
                    }
                }
            }

            // A closed browser while the picker is open counts as a cancel. CANCEL is set before
            // dataObserver is removed, and dataObserver ignores anything but DONE.
            browserListener = object : BaseFragment.BrowserListener {
                override fun onClosed() {
                    // WebView画面が閉じられた時の処理
                    if (isShowingFilePicker) {
                        selectImageLocationFragmentViewModel.setIsShowingBrowser(false)
                        googlePhotosImportStateLiveData.value = GooglePhotosImportState.CANCEL
                        googlePhotosImportStateLiveData.removeObserver(dataObserver)
                        isShowingFilePicker = false
                        selectImageLocationFragmentViewModel.stopGooglePhotosForeground()
                    }
                }
            }
            albumsLiveData.observe(viewLifecycleOwner) { albumList ->
                refreshListAlbums(albumList)
                // The empty-list text stays hidden while a load is still running, so it does not
                // flash before the first page arrives.
                binding.selectImageLocationNoImageTextView.visibility = if (connectingServerLiveData.value?.first != StateData.DataStatus.LOADING && albumList.isEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // A camera import returns the first album. With no albums, it returns an empty
                // placeholder CCAlbum named by the imported-image string, or by an empty name if
                // the app context is null.
                if (cameraConnectImportStateLiveData.value == CameraConnectImportState.IMPORTING) {
                    if (albumList.isNotEmpty()) {
                        backToSelectImageScreen(albumList[0])
                    } else {
                        val newCcAlbum = CCAlbum(
                            name = SPLApplication.applicationContext()?.getString(R.string.gl_Imported_Image) ?: "",
                            thumbnail = null
                        )
                        backToSelectImageScreen(newCcAlbum)
                    }
                }

                // For DONE with albums present: unsupported files give a snackbar and a return, no
                // last imported photos gives a connect-failed snackbar and a reset to NONE, and
                // otherwise it returns. An empty album list also gives connect-failed and NONE.
                // dataObserver is removed in every DONE branch.
                when (googlePhotosImportStateLiveData.value) {
                    GooglePhotosImportState.DONE -> {
                        if (albumList.isNotEmpty()) {
                            if (containsNotSupportFiles) {
                                showSnackbar(getString(R.string.ms_Invalid_Files_Recieved))
                                backToSelectImageScreen(albumList[0])
                            } else if (GooglePhotosHelper.lastImportedPhotos.isEmpty()) {
                                // backgroundで接続失敗が発生するケース
                                showSnackbar(getString(R.string.ms_WebService_Connect_Failed))
                                googlePhotosImportStateLiveData.value = GooglePhotosImportState.NONE
                            } else {
                                backToSelectImageScreen(albumList[0])
                            }
                        } else {
                            // backgroundで接続失敗が発生するケース
                            showSnackbar(getString(R.string.ms_WebService_Connect_Failed))
                            googlePhotosImportStateLiveData.value = GooglePhotosImportState.NONE
                        }

                        selectImageLocationFragmentViewModel.googlePhotosImportStateLiveData.removeObserver(dataObserver)
                    }
                    // A cancel still returns when albums exist together with previously imported
                    // photos or with unsupported files. Otherwise resetting to NONE keeps later
                    // album emissions from repeating the cancelled snackbar.
                    GooglePhotosImportState.CANCEL -> {
                        if (albumList.isNotEmpty() && selectImageLocationFragmentViewModel.getLastImportedPhotosForGooglePhotos().isNotEmpty()) {
                            backToSelectImageScreen(albumList[0])
                            if (containsNotSupportFiles) {
                                showSnackbar(getString(R.string.ms_Invalid_Files_Recieved))
                            }
                        } else if (albumList.isNotEmpty() && containsNotSupportFiles) {
                            backToSelectImageScreen(albumList[0])
                            showSnackbar(getString(R.string.ms_Invalid_Files_Recieved))
                        } else {
                            showSnackbar(getString(R.string.ms_Process_Canceled))
                            googlePhotosImportStateLiveData.value = GooglePhotosImportState.NONE
                        }
                    }
                    else -> {}
                }
            }
            // Keeps CameraConnectHelper.importRequestActive true exactly while this state is
            // IMPORT_REQUESTING.
            cameraConnectImportStateLiveData.observe(viewLifecycleOwner) {
                CameraConnectHelper.getInstance().importRequestActive = it == CameraConnectImportState.IMPORT_REQUESTING
            }
        }
    }

    private fun initClickListeners() {
        binding.run {
            backImageView.setOnClickListener {
                backCloseFragment()
            }
            getImageFromCameraBtn.setOnClickListener {
                // The helper's boolean result serves as the installed check. A failed launch is
                // only logged.
                if (CameraConnectHelper.getInstance().getInstalledCameraConnectVersion()) {
                    try {
                        selectImageLocationFragmentViewModel.cameraConnectImportStateLiveData.value = CameraConnectImportState.IMPORT_REQUESTING
                        CameraConnectHelper.getInstance().importRequestActive = true
                        startActivity(CameraConnectHelper.getInstance().createIntentToLaunchCameraConnect())
                    } catch (e: Exception) {
                        DebugLog.out(e)
                    }
                } else {
                    showCameraConnectNotInstalledDialog()
                }
            }
            getImageFromGooglePhotosBtn.setOnClickListener {
                selectImageLocationFragmentViewModel.setIsShowingBrowser(true)
                // Forever observation lets DONE be seen while the picker covers this screen. The
                // observer is removed on DONE and on browser close.
                selectImageLocationFragmentViewModel.googlePhotosImportStateLiveData.observeForever(dataObserver)

                selectImageLocationFragmentViewModel.showFilePicker()
                isShowingFilePicker = true
            }
        }
    }

    /**
     * Sends the chosen album plus the view model's locations, albums and paging position, so the
     * receiver can continue paging from where this screen stopped.
     */
    private fun backToSelectImageScreen(currentAlbum: BaseAlbum) {
        setFragmentResult(
            RequestKeys.ALBUM_FRAGMENT.value,
            bundleOf(
                Pair("CURRENT_ALBUM", currentAlbum),
                Pair("LIST_PHOTO_LOCATIONS", selectImageLocationFragmentViewModel.listPhotoLocations),
                Pair("LIST_ALBUMS", selectImageLocationFragmentViewModel.listAlbums),
                Pair("CURRENT_LOADED_ALBUMS_PAGE", selectImageLocationFragmentViewModel.currentLoadedAlbumsPage),
                Pair("HAS_MORE_ALBUMS_PAGE", selectImageLocationFragmentViewModel.hasMoreAlbumsPage)
            )
        )
        findNavController().popBackStack()
    }

    /**
     * Tied to the view lifecycle, so the callback goes away with the view. Back presses are
     * swallowed while the view model reports loading.
     */
    private fun initBackPressedCallback() {
        activity?.let { activity ->
            activity.onBackPressedDispatcher?.let { backPressedDispatcher ->
                backPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        if (!selectImageLocationFragmentViewModel.isInLoadingState()) {
                            backCloseFragment()
                        }
                    }
                })
            }
        }
    }

    /**
     * Uses the same result key as backToSelectImageScreen, but the bundle carries no CURRENT_ALBUM
     * or LIST_ALBUMS entry.
     */
    private fun backCloseFragment() {
        setFragmentResult(
            RequestKeys.ALBUM_FRAGMENT.value,
            bundleOf(
                Pair("LIST_PHOTO_LOCATIONS", selectImageLocationFragmentViewModel.listPhotoLocations),
                Pair("CURRENT_LOADED_ALBUMS_PAGE", selectImageLocationFragmentViewModel.currentLoadedAlbumsPage),
                Pair("HAS_MORE_ALBUMS_PAGE", selectImageLocationFragmentViewModel.hasMoreAlbumsPage)
            )
        )
        findNavController().popBackStack()
    }

    /**
     * showAllowingStateLoss keeps the show from throwing if the fragment manager has already saved
     * its state.
     */
    private fun showConnectingServerDialog() {
        val connectingDialogBinding = AccessoryViewConnectingBinding.inflate(layoutInflater)
        connectingDialogBinding.contentTextView.setText(R.string.ms_Processing)
        connectingServerDialog = MessageFragment.newInstance().apply {
            isCancelable = false
            accessoryViewBinding = connectingDialogBinding
        }

        connectingServerDialog?.showAllowingStateLoss(childFragmentManager, null)
    }

    /**
     * Dismissal is posted to the dialog's own view queue, so it runs after pending layout. The
     * isVisible check skips a dialog that never appeared or was already closed. The reference is
     * cleared at once, either way.
     */
    private fun closeConnectingServerDialog() {
        connectingServerDialog?.let { dialog ->
            dialog.accessoryViewBinding?.root?.post {
                if (dialog.isVisible) {
                    dialog.dismissAllowingStateLoss()
                }
            }
        }
        connectingServerDialog = null
    }

    /**
     * Canon image and Google Photos may first need the cloud-link EULA. Accepting it comes back
     * through registerFragmentResult, which agrees and selects the view model's tempServiceId.
     * Other sources are selected directly.
     */
    private fun initPhotoLocationRecycleView() {
        photoLocationAdapter = PhotoLocationAdapter(
            onPhotoLocationClick = { photoLocationItem ->
                when (photoLocationItem.id) {
                    DataSourceType.CANON_IMAGE.value, DataSourceType.GOOGLE_PHOTOS.value -> {
                        if (selectImageLocationFragmentViewModel.needShowCloudLinkEula(photoLocationItem.id)) {
                            goToCloudLinkEulaScreen()
                        } else {
                            selectImageLocationFragmentViewModel.handlePhotoLocationSelected(photoLocationItem.id)
                        }
                    }
                    else -> {
                        selectImageLocationFragmentViewModel.handlePhotoLocationSelected(photoLocationItem.id)
                    }
                }
            },
            onShowWebServiceClick = {
                fetchPhotoLocations()
            }
        )
        binding.photoLocationsRecyclerView.adapter = photoLocationAdapter
    }

    /**
     * Returns early once the view is gone, since LiveData may still deliver. Layouts keep their
     * previous visibility when their entry is absent from the list.
     */
    private fun refreshPhotoLocations(photoLocations: List<PhotoLocation>) {
        if (_binding == null) return
        binding.photoLocationsRecyclerView.visibility = if (photoLocations.isEmpty()) View.GONE else View.VISIBLE
        val lastPhotoLocation = photoLocations.lastOrNull()
        // Goes false as soon as any Canon or Google Photos entry is present, selected or not. For
        // [LOCAL, SHARED_IMAGE] the last entry gets the web-service button; for [LOCAL,
        // CANON_IMAGE] no entry does.
        var allWebServicesNotSelected = true
        photoLocations.forEach { photoLocation ->
            photoLocation.isShowWebServiceBtn = false
            if (photoLocation.id == DataSourceType.CANON_IMAGE.value || photoLocation.id == DataSourceType.GOOGLE_PHOTOS.value) {
                if (photoLocation.id == DataSourceType.GOOGLE_PHOTOS.value) {
                    binding.getImageFromGooglePhotosLayout.visibility = if (photoLocation.isSelected) View.VISIBLE else View.GONE
                }
                allWebServicesNotSelected = false
            }
            if (photoLocation.id == DataSourceType.CAMERA_CONNECT.value) {
                binding.getImageFromCameraLayout.visibility = if (photoLocation.isSelected) View.VISIBLE else View.GONE
            }
        }

        if (allWebServicesNotSelected) {
            lastPhotoLocation?.isShowWebServiceBtn = true
        }
        photoLocationAdapter?.refreshData(photoLocations)
    }

    private fun registerFragmentResult() {
        setFragmentResultListener(RequestKeys.TEXT_FILE_FRAGMENT.value) { _, bundle ->
            if (bundle.getBoolean("KEY_TERMS_RESULT", false)) {
                selectImageLocationFragmentViewModel.agreeTerms()
                selectImageLocationFragmentViewModel.handlePhotoLocationSelected(selectImageLocationFragmentViewModel.tempServiceId)
            }
        }
    }

    /**
     * Scrolling is paged: a remote source settled with its last item fully visible and no load
     * running fetches the next page. With 20 albums, position 19 matches 20 - 1. An empty list
     * gives -1, the same as RecyclerView.NO_POSITION.
     */
    private fun initAlbumRecycleView() {
        val linearLayoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        albumAdapter = AlbumAdapter { albumItem ->
            backToSelectImageScreen(albumItem)
        }
        binding.albumRecyclerView.run {
            layoutManager = linearLayoutManager
            adapter = albumAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        selectImageLocationFragmentViewModel.currentServiceId != DataSourceType.LOCAL.value &&
                        linearLayoutManager.findLastCompletelyVisibleItemPosition() == (albumAdapter?.itemCount ?: 0) - 1 &&
                        selectImageLocationFragmentViewModel.connectingServerLiveData.value?.first != StateData.DataStatus.LOADING
                    ) {
                        // fetch next page
                        selectImageLocationFragmentViewModel.fetchRemoteAlbums()
                    }
                }
            })
        }
    }

    private fun refreshListAlbums(albumList: List<BaseAlbum>) {
        albumAdapter?.refreshData(albumList)
    }

    private fun fetchPhotoLocations() {
        selectImageLocationFragmentViewModel.fetchPhotoLocations()
    }

    /**
     * The alert is not cancelable by back, but a touch outside dismisses it.
     */
    private fun showAlertError(message: String) {
        val accessoryTxtAction = MessageFragment.MessageAction.init(
            getString(R.string.gl_OK),
            MessageFragment.CapsuleButton.Secondary
        )
        MessageFragment.newInstance(
            message = message
        ).apply {
            addButtonAction(accessoryTxtAction)
            isCancelable = false
            onOnTouchOutside = { dismiss() }
            show(this@SelectImageLocationFragment.childFragmentManager, null)
        }
    }

    /**
     * Its OK button sets the state to NONE, which the observer copies into CameraConnectHelper.
     */
    private fun showCameraConnectInterruptDialog() {
        if (childFragmentManager.findFragmentByTag(CC_COOPERATION_INTERRUPT_DIALOG_TAG) != null) return
        val okBtn = MessageFragment.MessageAction.init(
            getString(R.string.gl_OK),
            MessageFragment.CapsuleButton.Secondary
        ) {
            selectImageLocationFragmentViewModel.cameraConnectImportStateLiveData.value = CameraConnectImportState.NONE
        }
        ccCooperationInterruptDialog = MessageFragment.newInstance(
            message = getString(R.string.ms_CC_Busy)
        ).apply {
            isCancelable = false
            addButtonAction(okBtn)
        }
        ccCooperationInterruptDialog?.showAllowingStateLoss(childFragmentManager, CC_COOPERATION_INTERRUPT_DIALOG_TAG)
    }

    /**
     * Dismisses only a visible dialog, but always drops the reference.
     */
    private fun closeConfirmCancelFirmUpdateDialog() {
        ccCooperationInterruptDialog?.takeIf { it.isVisible }?.dismissAllowingStateLoss()
        ccCooperationInterruptDialog = null
    }

    /**
     * Cancelable dialog offering the store; a failed store launch is only logged.
     */
    private fun showCameraConnectNotInstalledDialog() {
        val cancelBtn = MessageFragment.MessageAction.init(
            getString(R.string.gl_Cancel),
            MessageFragment.CapsuleButton.Secondary
        )
        val goCCBtn = MessageFragment.MessageAction.init(
            getString(R.string.gl_Store),
            MessageFragment.CapsuleButton.Primary
        ) {
            try {
                startActivity(CameraConnectHelper.getInstance().createIntentToLaunchAppStoreCameraConnect())
            } catch (e: Exception) {
                DebugLog.out(e)
            }
        }
        MessageFragment.newInstance(
            title = getString(R.string.gl_Install_CC_Title),
            message = getString(R.string.gl_CC_Install_Description)
        ).apply {
            isCancelable = true
            addButtonAction(goCCBtn)
            addButtonAction(cancelBtn)
            showAllowingStateLoss(this@SelectImageLocationFragment.childFragmentManager, null)
        }
    }

    /**
     * Opens the text screen on the latest cloud-link EULA with its button visible; the result
     * returns under RequestKeys.TEXT_FILE_FRAGMENT.
     */
    private fun goToCloudLinkEulaScreen() {
        findNavController().navigate(
            R.id.to_textFileFragment,
            bundleOf(
                "SCREEN_TYPE" to TextFileFragmentType.CLOUD_LINK_EULA,
                "ARG_DIST_TRANSITION" to DistTransition.BACK,
                "KEY_IS_VISIBLE_BUTTON" to true,
                "SHOW_LATEST_CLOUD_LINK_EULA" to true
            )
        )
    }

    /**
     * Public entry point. IMPORTING must be set before camera connect is selected, so the album
     * observer returns once the list arrives. Any interrupt dialog shown by onResume is closed
     * first.
     */
    fun cameraConnectAlbumReload() {
        selectImageLocationFragmentViewModel.run {
            cameraConnectImportStateLiveData.value = CameraConnectImportState.IMPORTING
            closeConfirmCancelFirmUpdateDialog()
            handlePhotoLocationSelected(DataSourceType.CAMERA_CONNECT.value)
        }
    }
}
