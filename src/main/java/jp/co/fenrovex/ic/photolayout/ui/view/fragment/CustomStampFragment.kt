/*
 * Shows the user's custom stamps in a four-column grid, lets them add new ones from the camera or
 * a picked photo, and lets them pick several to delete. The view model's selecting flag drives the
 * mode. Click handlers set it to true, while the back press, the cancel icon and a finished delete
 * set it to false. Its observer tells the host and resets the adapter's selection. The host gets
 * events only through the three setter callbacks, so events fired before a setter is called are
 * dropped. Adding a stamp is gated by the loaded stamp count against the view model's stampLimit.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentCustomStampBinding
import jp.co.fenrovex.ic.photolayout.model.layout.CustomStampInfo
import jp.co.fenrovex.ic.photolayout.ui.BundleKeys
import jp.co.fenrovex.ic.photolayout.ui.SourceScreen
import jp.co.fenrovex.ic.photolayout.ui.view.PermissionChecker
import jp.co.fenrovex.ic.photolayout.ui.view.PhotoPermissionClient
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.CustomStampAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment.CapsuleButton
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment.MessageAction
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampFragmentViewModel

class CustomStampFragment : BaseFragment() {

    private var _binding: FragmentCustomStampBinding? = null
    /**
     * Throws outside the window from onCreateView to onDestroyView, which is why
     * backToCustomStampScreen checks _binding before touching views.
     */
    private val binding: FragmentCustomStampBinding get() = _binding!!
    private var adapter: CustomStampAdapter? = null

    private var backPressedCallback: OnBackPressedCallback? = null

    val permissionChecker = PermissionChecker(this)

    /**
     * The three callbacks stay null until the host sets them, and they are invoked with ?. so an
     * unset callback silently ignores the event.
     */
    private var onChooseStamp: ((CustomStampInfo) -> Unit)? = null
    private var onSelectingCustomStamp: ((Boolean) -> Unit)? = null

    private var onDeleteStamp: ((List<CustomStampInfo>) -> Unit)? = null

    // View Model
    lateinit var viewModel: StampFragmentViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCustomStampBinding.inflate(inflater, container, false)

        // View Model
        val viewModelProvider = ViewModelProvider(
            viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras
        )
        // Scoped to this fragment's own viewModelStore, so the instance outlives configuration
        // changes but is not the parent's view model.
        viewModel = viewModelProvider[StampFragmentViewModel::class]

        binding.viewModel = viewModel
        // Needed so LiveData used in the layout's binding expressions updates with the view
        // lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The callback was added without a lifecycle owner, so it must be removed here or it would
        // keep intercepting back presses after the view is gone.
        backPressedCallback?.apply {
            remove()
        }
        backPressedCallback = null
        adapter = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: the adapter is built in initUI before the observers can deliver a list to
        // it, and fetchStamp runs last so its result reaches a ready adapter.
        initBackPressedCallback()
        initUI()
        initListener()
        initObserver()

        viewModel.fetchStamp()
    }

    fun setOnChooseStamp(onChooseStamp: (CustomStampInfo) -> Unit) {
        this.onChooseStamp = onChooseStamp
    }

    fun setOnSelectingCustomStamp(onSelectingCustomStamp: (Boolean) -> Unit) {
        this.onSelectingCustomStamp = onSelectingCustomStamp
    }

    fun setOnDeleteStamp(onDeleteStamp: (List<CustomStampInfo>) -> Unit) {
        this.onDeleteStamp = onDeleteStamp
    }

    private fun initBackPressedCallback() {
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // In selection mode, back only leaves selection mode. Otherwise it goes to the
                // parent StampFragment. If the parent is some other type, the press is still
                // consumed and nothing happens.
                if (viewModel.isSelectCustomStamp().value == true) {
                    backToCustomStampScreen()
                } else {
                    (parentFragment as? StampFragment)?.back()
                }
            }
        }.apply {
            // Registered enabled (true), so while this view exists, this callback takes back
            // presses ahead of callbacks added earlier.
            requireActivity().onBackPressedDispatcher.addCallback(this)
        }
    }

    private fun initListener() {
        binding.cameraButton.setOnClickListener(::onCameraButtonClick)
        binding.cameraImageView.setOnClickListener(::onCameraImageClick)
        binding.imageButton.setOnClickListener(::onPickImageClick)
        binding.selectImageImageView.setOnClickListener(::onSelectImageClick)
        binding.selectButton.setOnClickListener(::onSelectButtonClick)
        binding.selectImageView.setOnClickListener(::onSelectModeClick)
        binding.backImageView.setOnClickListener(::onCancelSelectClick)
        binding.deleteImageView.setOnClickListener(::onDeleteClick)
    }

    private fun initObserver() {
        viewModel.isSelectCustomStamp().apply {
            // Each change fires onSelectingChanged, including the value set from the click
            // handlers and from backToCustomStampScreen.
            observe(viewLifecycleOwner, ::onSelectingChanged)
        }

        viewModel.listCustomStampLiveData.apply {
            observe(viewLifecycleOwner, ::onStampListChanged)
        }
    }

    private fun initUI() {
        // Disable Delete Button when Start
        binding.deleteImageView.isEnabled = false
        // Disable Default Animation
        binding.stampRecyclerView.itemAnimator = null

        adapter = CustomStampAdapter().apply {
            setOnSelectStamp(::onSelectedStampsChanged)
            setOnChooseStamp(::onStampChosen)
        }
        binding.stampRecyclerView.adapter = adapter
        // Four columns: twelve stamps, for example, fill three rows.
        binding.stampRecyclerView.layoutManager = GridLayoutManager(requireContext(), 4)
    }

    fun onCameraButtonClick(view: View) {
        handleClickCameraButton()
    }

    fun onCameraImageClick(view: View) {
        handleClickCameraButton()
    }

    fun onPickImageClick(view: View) {
        handleClickSelectImageButton()
    }

    fun onSelectImageClick(view: View) {
        handleClickSelectImageButton()
    }

    fun onSelectButtonClick(view: View) {
        // The select button and the select image both just enter selection mode, and the observer
        // does the rest.
        viewModel.isSelectCustomStamp().value = true
    }

    fun onSelectModeClick(view: View) {
        viewModel.isSelectCustomStamp().value = true
    }

    fun onCancelSelectClick(view: View) {
        backToCustomStampScreen()
    }

    fun onDeleteClick(view: View) {
        // The delete runs only if the user presses Yes in the confirmation dialog.
        showDialogConfirmDeleteStamp(::onDeleteSelectedStamps)
    }

    private fun onDeleteSelectedStamps() {
        // The list is copied with toList before backToCustomStampScreen clears the adapter's
        // selection, so the view model and the host receive the stamps that were selected. If
        // there is no adapter, nothing is deleted and the mode is left as is.
        val selectedStamps = adapter?.getSelectedStamps()?.toList()
        if (selectedStamps != null) {
            viewModel.deleteCustomStamps(selectedStamps)
            onDeleteStamp?.invoke(selectedStamps)

            backToCustomStampScreen()
        }
    }

    private fun onDismissDialog(dialog: MessageFragment) {
        dialog.dismiss()
    }

    /**
     * Runs on entering and on leaving selection mode, clearing the selection each time, so a new
     * selection always starts empty.
     */
    fun onSelectingChanged(isSelecting: Boolean?) {
        // Update Selecting
        onSelectingCustomStamp?.invoke(isSelecting!!)
        // Reset Selected Stamp
        adapter?.clearSelectedStamp()
        // Enable or disable stamp selection
        adapter?.enableSelectStamp(isSelecting!!)
    }

    fun onStampListChanged(stampList: List<CustomStampInfo>) {
        adapter?.submitList(stampList)
    }

    fun onSelectedStampsChanged(selectedStamps: List<CustomStampInfo>) {
        // Delete is enabled exactly while at least one stamp is selected: one selected enables it,
        // and zero disables it.
        binding.deleteImageView.isEnabled = selectedStamps.isNotEmpty()
    }

    fun onStampChosen(stamp: CustomStampInfo) {
        onChooseStamp?.invoke(stamp)
    }

    private fun handleClickCameraButton() {
        // If the count has not loaded yet (null), the click does nothing. With a limit of 20, a
        // count of 19 opens the capture screen and a count of 20 shows the limit snackbar.
        viewModel.stampCountLiveData.value?.let { count ->
            if (count < viewModel.stampLimit) {
                findNavController().navigate(
                    R.id.to_captureStampFragment, null
                )
            } else {
                val message = getString(R.string.gl_Registration_Limit)
                showSnackbar(message)
            }
        }
    }

    private fun handleClickSelectImageButton() {
        permissionChecker.checkPhotoPermission(photoPermissionClient)
    }

    private fun backToCustomStampScreen() {
        // Guards calls arriving after the view is destroyed, such as a dialog action or a late
        // back press.
        if (_binding == null) return
        // Setting false also triggers onSelectingChanged, which reports the change to the host and
        // turns off selection in the adapter.
        viewModel.isSelectCustomStamp().value = false
        adapter?.clearSelectedStamp()
        binding.deleteImageView.isEnabled = false
    }

    private fun showDialogConfirmDeleteStamp(action: () -> Unit) {

        val messageFragment =
            MessageFragment.newInstance(message = getString(R.string.ms_Confirm_Delete_Stamp))
        // Add YES Button
        messageFragment.addButtonAction(
            MessageAction.init(
                getString(R.string.gl_Yes), CapsuleButton.Primary
            ) {
                // Runs only for Yes. The No button carries no action.
                action.invoke()
            }
        )
        // Add NO Button
        messageFragment.addButtonAction(
            MessageAction.init(
                getString(R.string.gl_No), CapsuleButton.Secondary
            )
        )
        // Tapping outside closes the dialog without running the delete.
        messageFragment.onOnTouchOutside = {
            onDismissDialog(messageFragment)
        }
        // Shown with childFragmentManager, so the dialog belongs to this fragment.
        messageFragment.show(childFragmentManager, null)
    }

    /**
     * Photo permission client
     */
    private val photoPermissionClient = object : PhotoPermissionClient {
        override val requestPhotoPermissionLauncher: ActivityResultLauncher<Array<String>> =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
                // On the permission result, the check runs again so the checker can route to the
                // granted, denied or limited action.
                permissionChecker.checkPhotoPermission(this, false)
            }

        override val permissionRationaleMessage: String
            get() = getString(R.string.ms_Photo_Access_Rationale_Android)

        override val permissionDeniedMessage: String
            get() = getString(R.string.ms_Photo_Access_Denied_Android)

        // Applies the same count-against-stampLimit rule as the camera path, then opens image
        // selection with STAMP as the source and the simplified layout off.
        override fun permissionGrantedAction() {
            viewModel.stampCountLiveData.value?.let { count ->
                if (count < viewModel.stampLimit) {
                    this@CustomStampFragment.findNavController().navigate(
                        R.id.to_select_image_fragment, bundleOf(
                            BundleKeys.SOURCE_SCREEN.value to SourceScreen.STAMP,
                            BundleKeys.DISPLAY_SIMPLIFIED_LAYOUT.value to false
                        )
                    )
                } else {
                    val message = getString(R.string.gl_Registration_Limit)
                    showSnackbar(message)
                }
            }
        }

        override fun permissionDeniedAction() {
            // Do Nothing
        }

        // Limited photo access is treated like full access.
        override fun permissionLimitedAction() {
            permissionGrantedAction()
        }
    }
}
