/*
 * Runs the photo selection screen: a gallery grid to pick from, a horizontal strip of the current
 * picks, and a snapping carousel that previews the picks in each available paper layout. Gallery
 * taps go through selectPhoto into the view model. Its selected-photos LiveData then refreshes the
 * strip and the carousel, and the paper-and-layout LiveData refills the carousel and re-centres it
 * once the layout manager reports that layout has finished. The apply controls start a download;
 * only an all-valid download result reaches handleConfirmClicked, which routes the picks by source
 * screen and print mode. View references exist only between onCreateView and onDestroyView, so
 * callbacks that can run later check _binding first.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.AccessoryViewConnectingBinding
import jp.co.fenrovex.ic.photolayout.databinding.FragmentSelectImageBinding
import jp.co.fenrovex.ic.photolayout.extensions.loadImage
import jp.co.fenrovex.ic.photolayout.extensions.px
import jp.co.fenrovex.ic.photolayout.extensions.resIdStringByName
import jp.co.fenrovex.ic.photolayout.model.application.CameraConnectHelper
import jp.co.fenrovex.ic.photolayout.model.application.FreeSizeSettingUnit
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutInfo
import jp.co.fenrovex.ic.photolayout.model.layout.PaperInfo
import jp.co.fenrovex.ic.photolayout.model.layout.freesize.CropSize
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FrameItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.photo.BaseAlbum
import jp.co.fenrovex.ic.photolayout.model.photo.CCAlbum
import jp.co.fenrovex.ic.photolayout.model.photo.LocalAlbum
import jp.co.fenrovex.ic.photolayout.model.photo.PhotoLocation
import jp.co.fenrovex.ic.photolayout.model.photo.RemoteAlbum
import jp.co.fenrovex.ic.photolayout.model.photo.SharedAlbum
import jp.co.fenrovex.ic.photolayout.ui.BundleKeys
import jp.co.fenrovex.ic.photolayout.ui.RequestKeys
import jp.co.fenrovex.ic.photolayout.ui.SourceScreen
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.GalleryAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.PhotoLayoutAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.SelectedImageAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.customview.SimplePhotoLayoutView
import jp.co.fenrovex.ic.photolayout.ui.view.customview.ZoomCenterLinearLayoutManager
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.view.removeAllItemDecorations
import jp.co.fenrovex.ic.photolayout.ui.view.toGone
import jp.co.fenrovex.ic.photolayout.ui.view.toVisible
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.SharedViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CameraConnectAlertState
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.DownloadPhotoState
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SelectImageFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.SingleEvent
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.StateData
import java.util.Locale
import kotlin.math.floor
import kotlin.math.roundToInt

class SelectImageFragment : BaseFragment() {

    /**
     * Scoped to this fragment through ViewModelProvider(this) and created in onCreateView, so it
     * exists before onViewCreated passes the arguments to it; it holds the modes that nearly every
     * branch below reads.
     */
    internal lateinit var selectImageFragmentViewModel: SelectImageFragmentViewModel
    /**
     * Set when the orientation changes in free-size mode while the carousel is centred on position
     * 1. The next layout-completed pass then scrolls to DEFAULT_LAYOUT_POSITION instead of the
     * saved layout and clears the flag.
     */
    private var isItemAddCenterAndOrientationChanged = false

    private var _binding: FragmentSelectImageBinding? = null
    /**
     * Throws if read outside the view's lifetime, which is why delayed callbacks either return on
     * a null _binding or use _binding?. directly.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the activity; it carries the full selected-photo list to the next screen, since
     * the navigation bundle holds only paper, layouts and flags.
     */
    private val sharedViewModel by activityViewModels<SharedViewModel>()
    /**
     * Together with zoomCenterLayoutManager it determines which carousel item counts as centred
     * (see getCenterItemPosition). initLayoutSelectionRecyclerView replaces both on every call.
     */
    private var snapHelper: LinearSnapHelper? = null
    private var zoomCenterLayoutManager: ZoomCenterLinearLayoutManager? = null
    private var galleryAdapter: GalleryAdapter? = null
    private var selectedImagesAdapter: SelectedImageAdapter? = null
    private var photoLayoutAdapter: PhotoLayoutAdapter? = null
    internal var gridLayoutManager: GridLayoutManager? = null
    private var backPressedCallback: OnBackPressedCallback? = null
    private var connectingServerDialog: MessageFragment? = null
    /**
     * Adapter position the carousel last came to rest on, so the max-count snackbar fires only
     * when the snap lands on a different item, not on every idle event.
     */
    private var lastSnappedPosition: Int? = null

    /**
     * Grid scroll state captured in onResume just before the album is reloaded.
     */
    internal var instanceState: Parcelable? = null
    private var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Created lazily on the first scroll and reused; it hides the date label shown over the
     * gallery while scrolling.
     */
    private var goneRepresentativeDateStringRunnable: Runnable? = null
    /**
     * Keeps a second zoom view from being stacked while one is open; the zoom view's close
     * callback resets it.
     */
    private var isZoomPhotoFragmentDisplayed = false

    companion object {
        /**
         * Carousel position selected when no saved layout applies.
         */
        private const val DEFAULT_LAYOUT_POSITION: Int = 1
        /**
         * In free-size mode, once the carousel has more than this many items, the fallback centre
         * position becomes 2 instead of DEFAULT_LAYOUT_POSITION.
         */
        const val FREE_SIZE_NON_REGISTRATION_LAYOUT: Int = 3
        /**
         * In dp; the selected-image strip is shown only while the gallery is taller than this
         * after conversion to pixels.
         */
        const val SHOWS_SELECTED_VIEW_MIN_THUMBNAILS_LIST_HEIGHT = 100F
        const val DELETE_BUTTON_SIZE = 44F
        /**
         * Milliseconds the date label stays visible after the last gallery scroll.
         */
        private const val GONE_REPRESENTATIVE_PHOTO_DATE_DELAY_TIME = 3000L
    }

    /**
     * Indexed by LayoutInfo.layoutIndex in updateIdPhotoSizeTextView, so the order must match the
     * layout indices; an index of 6 or more would throw.
     */
    private val idPhotoSizeStringId = listOf(
        R.string.gl_IdPhotSize_2x2in,
        R.string.gl_IdPhotSize_40x50mm,
        R.string.gl_IdPhotSize_35x45mm_Passport,
        R.string.gl_IdPhotSize_30x40mm,
        R.string.gl_IdPhotSize_25x35mm,
        R.string.gl_IdPhotSize_25x30mm,
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Data binding inflation with attachToParent false; the fragment manager attaches the
        // returned root itself.
        _binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_select_image,
            container,
            false
        )
        selectImageFragmentViewModel = ViewModelProvider(this).get(SelectImageFragmentViewModel::class.java)
        // Binding the view model with the view lifecycle owner lets layout expressions observe its
        // LiveData only while this view exists.
        binding.apply {
            viewModel = selectImageFragmentViewModel
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onDestroyView() {
        // Runs before _binding is cleared further down, so binding is still valid for the
        // RecyclerView teardown below.
        super.onDestroyView()
        // Empties the image URI list kept on the camera connection singleton, and discards photos
        // last imported from Google Photos, when the view goes away.
        CameraConnectHelper.getInstance().cameraConnectData?.imageUriList = arrayListOf()
        selectImageFragmentViewModel.clearLastImportedPhotosForGooglePhotos()
        // Detaching the grid's layout manager and adapter before dropping the references releases
        // the RecyclerView's hold on them.
        binding.thumbnailListRecyclerView.apply {
            layoutManager = null
            adapter = null
        }
        backPressedCallback?.remove()
        backPressedCallback = null
        _binding = null
        galleryAdapter = null
        selectedImagesAdapter = null
        photoLayoutAdapter = null
        gridLayoutManager = null
        zoomCenterLayoutManager = null
        snapHelper = null
        // Dismisses the connecting dialog synchronously so it does not outlive the view.
        closeConnectingServerDialog()
        // Removes a pending hide-date runnable so it cannot fire after the view is gone.
        goneRepresentativeDateStringRunnable?.also {
            handler.removeCallbacks(it)
            goneRepresentativeDateStringRunnable = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the current album on each resume, but only for local, CC or shared albums or
        // when no album is set.
        val albumSaved = selectImageFragmentViewModel.getCurrentAlbumLiveData().value
        // Any other non-null album type, such as RemoteAlbum, is left as is with no reload.
        if (albumSaved !is LocalAlbum && albumSaved !is CCAlbum && albumSaved !is SharedAlbum && albumSaved != null) {
            return
        }
        // The grid's scroll position is saved before updateAlbum triggers a reload through the
        // album observer.
        instanceState = gridLayoutManager?.onSaveInstanceState()
        selectImageFragmentViewModel.updateAlbum(albumSaved)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments go into the view model first, because each init step below reads print mode,
        // source screen and selection mode from it.
        arguments?.let {
            selectImageFragmentViewModel.setDataFromBundle(it)
        }
        initBackPressedCallback()
        registerFragmentResult()
        // Must run before initViewListener: in layout mode it creates photoLayoutAdapter, which
        // initViewListener then sets the landscape flag on.
        initViewLayout()
        initViewListener()
        initGalleryView()
        initSelectedRecycleView()
        // Observers come last so every adapter and layout manager already exists when LiveData
        // delivers its current value.
        initObservers()
    }

    /**
     * Both orientation branches do the same work: flag the free-size centre case, rebuild the
     * layout, which creates a new carousel adapter, and in shuffle mode re-send the paper and
     * layout data.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                // Position 1 is the centred carousel item; with the flag set, the next
                // layout-completed pass snaps back to DEFAULT_LAYOUT_POSITION after the rebuild.
                if (selectImageFragmentViewModel.isFreeSizeMode() && getCenterItemPosition() == 1) {
                    isItemAddCenterAndOrientationChanged = true
                }
                initViewLayout()
                if (selectImageFragmentViewModel.isShufflePrintMode()) {
                    selectImageFragmentViewModel.getPaperAndLayoutLiveData().value?.also {
                        // Setting the LiveData to its own value makes it notify observers again,
                        // so the new carousel adapter is refilled with the current paper and
                        // layouts.
                        selectImageFragmentViewModel.getPaperAndLayoutLiveData().value = it
                    }
                }
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                if (selectImageFragmentViewModel.isFreeSizeMode() && getCenterItemPosition() == 1) {
                    isItemAddCenterAndOrientationChanged = true
                }
                initViewLayout()
                if (selectImageFragmentViewModel.isShufflePrintMode()) {
                    selectImageFragmentViewModel.getPaperAndLayoutLiveData().value?.also {
                        selectImageFragmentViewModel.getPaperAndLayoutLiveData().value = it
                    }
                }
            }
            else -> {}
        }
    }

    private fun initBackPressedCallback() {
        // Enabled from the start, so it always takes the back press. When the previous destination
        // is the home screen the press is consumed and nothing happens; otherwise
        // handleBackPressed runs.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!isComeFromHome()) {
                    handleBackPressed()
                }
            }
        }
        backPressedCallback?.also {
            // Registered against the view lifecycle owner, so the dispatcher drops it when the
            // view is destroyed as well as when onDestroyView removes it.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, it)
        }
    }

    /**
     * Configures the screen for one of two modes. Single-image selection hides all layout, count
     * and apply controls. Layout selection loads paper and layouts, builds the carousel and sizes
     * the apply button.
     */
    private fun initViewLayout() {

        // View layout when select image only
        if (selectImageFragmentViewModel.isOnlyImageSelection()) {
            binding.apply {
                backImageView.toGone()
                titleTextView.gravity = Gravity.CENTER
                var strId = R.string.gl_SelectPhoto_Title
                // When an existing photo is being replaced, the title says so instead of the plain
                // select-photo title.
                if (selectImageFragmentViewModel.isReplacePhoto()) {
                    strId = R.string.gl_Setting_Select_Photo_Change
                }
                titleTextView.text = getString(strId)
                layoutSelectionRecyclerView.toGone()
                centerBorderBottomView.toGone()
                bottomLayoutView.selectedImageCountImageView.toGone()
                bottomLayoutView.selectedImageCountTextView.toGone()
                bottomLayoutView.pageCountImageView.toGone()
                bottomLayoutView.pageCountTextView.toGone()
                deselectAllTextView.toGone()
                bottomLayoutView.applyButton.toGone()
                selectSourcePhotoTextView.toGone()
            }
        } else {
            if (selectImageFragmentViewModel.isSimplePrintMode()) {
                changeApplyButtonState()
            }
            // Starts the paper and layout load; the result arrives through
            // getPaperAndLayoutLiveData and fills the carousel adapter created on the next line.
            selectImageFragmentViewModel.loadPaperAndLayout()
            initLayoutSelectionRecyclerView()
            binding.apply {
                bottomLayoutView.backImageView.toGone()
                bottomLayoutView.applyImageView.toGone()
                val width = requireContext().resources.displayMetrics.widthPixels
                // The apply button takes half the width left after 40dp of margins; for example a
                // 1080px screen at density 3 gives (1080 - 120) / 2 = 480px.
                val maxWidth = width - 40F.px
                bottomLayoutView.applyButton.layoutParams.width = ((maxWidth / 2).toInt())
            }
        }

        // The border view below the carousel is pushed 64dp down whenever the carousel is shown,
        // except in ID photo mode.
        if (shouldShowLayoutSelection() &&
            selectImageFragmentViewModel.getPrintMode() != PrintMode.idPhoto) {
            val params = binding.centerBorderBottomView.layoutParams
            if (params is ConstraintLayout.LayoutParams) {
                params.topMargin = 64F.px.toInt()
            }
        }

        // In free-size mode the size label gets a negative 16dp start margin, and the params are
        // reassigned so the view picks them up.
        if (selectImageFragmentViewModel.isFreeSizeMode()) {
            val params = binding.idPhotoSizeTextView.layoutParams
            if (params is ConstraintLayout.LayoutParams) {
                params.marginStart = -(16F.px.toInt())
                binding.idPhotoSizeTextView.layoutParams = params
            }
        }
    }

    /**
     * Wires the screen's click handlers and sets up the rotate-90 control, whose visibility
     * depends on the carousel being shown and on shouldShowRotate90.
     */
    private fun initViewListener() {
        binding.apply {
            backImageView.setOnClickListener {
                handleBackPressed()
            }
            val isLandscape = selectImageFragmentViewModel.getLandscapeState()
            // The saved orientation is applied before the change listener is attached below, so
            // restoring it does not save it again or rebuild any layouts.
            rotate90CheckBox.isChecked = isLandscape
            photoLayoutAdapter?.setIsLandscape(isLandscape)
            rotate90LinearLayoutView.visibility =
                if (shouldShowLayoutSelection()) {
                    if (selectImageFragmentViewModel.shouldShowRotate90()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                } else {
                    View.GONE
                }
            rotate90LinearLayoutView.setOnClickListener {
                // Tapping the row only flips the checkbox; the checkbox listener does the work.
                rotate90CheckBox.isChecked = !rotate90CheckBox.isChecked
            }
            // In shuffle mode the layouts are regenerated for the new orientation, and apply stays
            // disabled until the centred layout reports it was generated. Other modes only rotate
            // the images inside the existing previews.
            rotate90CheckBox.setOnCheckedChangeListener { _, isChecked ->
                selectImageFragmentViewModel.saveLandscapeState(isChecked)
                if (selectImageFragmentViewModel.isShufflePrintMode()) {
                    photoLayoutAdapter?.setIsLandscape(isChecked)
                    this@SelectImageFragment.binding.bottomLayoutView.applyButton.isEnabled = false
                    selectImageFragmentViewModel.generateShuffleLayoutList(
                        selectImageFragmentViewModel.getListSelectedPhotos(),
                        isChecked
                    )
                } else {
                    switchOrientationImage(isChecked)
                }
            }
            calendarImageView.setOnClickListener {
                initViewListenerOnCalendar()
            }
            locationRelativeLayout.setOnClickListener {
                showImageLocations()
            }
            deselectAllTextView.setOnClickListener {
                removeAll()
            }
            bottomLayoutView.applyButton.setOnClickListener {
                // Both apply controls start the photo download; navigation happens only when the
                // download state observer receives ALL_PHOTO_VALID.
                selectImageFragmentViewModel.downloadPhotos()
            }
            bottomLayoutView.backImageView.setOnClickListener {
                back()
            }
            bottomLayoutView.applyImageView.setOnClickListener {
                selectImageFragmentViewModel.downloadPhotos()
            }
        }
    }

    /**
     * Opens the calendar with the dates photos were taken; choosing a date scrolls the gallery to
     * the first photo of that time.
     */
    private fun initViewListenerOnCalendar() {
        val datesTaken = selectImageFragmentViewModel.getListDatesTaken()
        showCalendar(datesTaken,
            selectImageFragmentViewModel.getCurrentMonth()) {
            scrollToDate(it)
        }
    }

    private fun shouldShowLayoutSelection() = !selectImageFragmentViewModel.isOnlyImageSelection()

    private fun back() {
        // The Google Photos cache is cleared only after the pop is requested, so it is cleared on
        // every exit through back().
        findNavController().popBackStack()
        selectImageFragmentViewModel.clearCachedPhotosForGooglePhotos()
    }

    /**
     * Leaves immediately in single-image mode or with nothing selected; otherwise the user must
     * confirm dropping the selection first.
     */
    private fun handleBackPressed() {
        if (selectImageFragmentViewModel.isOnlyImageSelection() ||
            selectImageFragmentViewModel.getListSelectedPhotos().isEmpty()
        ) {
            back()
        } else {
            showConfirmDeselectDialog {
                back()
            }
        }
    }

    /**
     * Builds the layout list for the next screen. Page-border mode asks the view model for its
     * list, split mode asks for the split list, and otherwise the list is just the centred layout,
     * which is null when nothing is centred. The photos are then routed by source screen; every
     * path except the last passes only the first selected photo.
     */
    private fun handleConfirmClicked() {
        val listLayoutInfo: List<LayoutInfo?> =
            if (selectImageFragmentViewModel.isSupportedPageBorderMode()) {
                selectImageFragmentViewModel
                    .getListLayoutInfoSupportedPageBorderMode(getCurrentLayout())
            } else {
                if (selectImageFragmentViewModel.isSplitMode()) {
                    selectImageFragmentViewModel.getListLayoutInfoForSplitMode(getCurrentLayout())
                } else {
                    mutableListOf(getCurrentLayout())
                }
            }
        // Simple print mode never asks for rotated photos, whatever the checkbox shows.
        val isRotate90 = if (selectImageFragmentViewModel.isSimplePrintMode()) false else
                binding.rotate90CheckBox.isChecked
        val listSelectedImage = selectImageFragmentViewModel.getListSelectedPhotos()

        when (selectImageFragmentViewModel.getSourceScreen()) {
            SourceScreen.PREVIEW -> {
                // These flags are nullable, so the == true comparison treats null as false.
                if (selectImageFragmentViewModel.getSelectForCustomFrame() == true) {
                    findNavController().navigate(
                        R.id.to_customFrameFragment,
                        bundleOf(
                            BundleKeys.PHOTO.value to listSelectedImage.firstOrNull(),
                            BundleKeys.FRAME_ITEM.value to arguments?.getParcelable(
                                BundleKeys.FRAME_ITEM.value, FrameItem::class.java
                            ),
                            BundleKeys.PAPER_INFO.value to arguments?.getParcelable(
                                BundleKeys.PAPER_INFO.value, PaperInfo::class.java
                            ),
                            BundleKeys.PRINT_IMAGE.value to arguments?.getString(BundleKeys.PRINT_IMAGE.value)
                        )
                    )
                } else if (selectImageFragmentViewModel.getSelectForBackgroundPhoto() == true) {
                    findNavController().navigate(
                        R.id.to_customBackgroundFragment,
                        bundleOf(
                            BundleKeys.PHOTO.value to listSelectedImage.firstOrNull(),
                            BundleKeys.IMAGE_ITEM.value to arguments?.getParcelable(
                                BundleKeys.IMAGE_ITEM.value, ImageItem::class.java
                            ),
                            BundleKeys.PAPER_INFO.value to arguments?.getParcelable(
                                BundleKeys.PAPER_INFO.value, PaperInfo::class.java
                            ),
                            BundleKeys.PRINT_IMAGE.value to arguments?.getString(
                                BundleKeys.PRINT_IMAGE.value
                            )
                        )
                    )
                } else {
                    // Returned to the screen that opened this one under the SELECTED_IMAGE request
                    // key, together with whether it replaces an existing photo.
                    val bundle = bundleOf(BundleKeys.PHOTO.value to listSelectedImage.firstOrNull(),
                        BundleKeys.IS_REPLACE_PHOTO.value to selectImageFragmentViewModel.isReplacePhoto())
                    setFragmentResult(RequestKeys.SELECTED_IMAGE.value, bundle)
                    findNavController().popBackStack()
                }
            }
            SourceScreen.STAMP -> {
                findNavController().navigate(
                    R.id.to_createStampFragment,
                    bundleOf(BundleKeys.PHOTO.value to listSelectedImage.firstOrNull())
                )
            }
            SourceScreen.CAMERA_CAPTURE -> {
                findNavController().navigate(
                    R.id.to_customFrameFragment,
                    bundleOf(
                        BundleKeys.PHOTO.value to listSelectedImage.firstOrNull(),
                        BundleKeys.FRAME_ITEM.value to arguments?.getParcelable(
                            BundleKeys.FRAME_ITEM.value, FrameItem::class.java
                        ),
                        BundleKeys.PAPER_INFO.value to arguments?.getParcelable(
                            BundleKeys.PAPER_INFO.value, PaperInfo::class.java
                        ),
                        BundleKeys.PRINT_IMAGE.value to arguments?.getString(
                            BundleKeys.PRINT_IMAGE.value
                        )
                    )
                )
            }
            else -> {
                // The full selection travels through the activity-scoped view model instead of the
                // bundle.
                sharedViewModel.setListSelectedImage(listSelectedImage)
                val paperInfo = selectImageFragmentViewModel
                    .getCurrentPaper(listLayoutInfo.firstOrNull()?.paperRotation)
                val saveLayoutItem = selectImageFragmentViewModel.getSaveLayoutItem()
                val bundle = bundleOf(
                    BundleKeys.PAPER_INFO.value to paperInfo,
                    BundleKeys.LAYOUT_INFO_LIST.value to listLayoutInfo,
                    BundleKeys.ROTATE_PHOTOS.value to isRotate90,
                    BundleKeys.REUSE_DECORATIONS.value to saveLayoutItem
                )
                // The saved layout item is cleared once it is copied into the bundle, so the
                // decorations are handed on only once.
                selectImageFragmentViewModel.setSaveLayoutItem(null)
                apply(bundle)
            }
        }
    }

    private fun apply(bundle: Bundle) {
        // Split print opens the split preview; every other mode opens the photo layout screen with
        // the same bundle.
        if (selectImageFragmentViewModel.getPrintMode() == PrintMode.split) {
            Navigation.findNavController(binding.root).navigate(
                R.id.action_select_image_fragment_to_split_preview_fragment,
                bundle
            )
            return
        }
        Navigation.findNavController(binding.root).navigate(
            R.id.action_select_image_fragment_to_photo_layout_fragment,
            bundle
        )
    }

    /**
     * Builds the layout carousel: sizes it per mode, creates a fresh adapter with click, delete
     * and generation callbacks, attaches a snap helper, and saves the centred layout whenever
     * scrolling stops. Free size uses no top margin and a 192dp height; other modes use 16dp and
     * 176dp.
     */
    private fun initLayoutSelectionRecyclerView() {
        val layoutHeight: Float
        val topLayout: Float
        if (selectImageFragmentViewModel.isFreeSizeMode()) {
            val paramsRecyclerView =
                binding.layoutSelectionRecyclerView.layoutParams as ConstraintLayout.LayoutParams
            topLayout = 0F
            paramsRecyclerView.topMargin = topLayout.px.toInt()
            // The height is cut to whole pixels before use; for example at density 2.625, 192dp
            // becomes 504px.
            layoutHeight = 192F.px.toInt().toFloat()
            binding.layoutSelectionRecyclerView.layoutParams.height = layoutHeight.toInt()
        } else {
            val paramsRecyclerView =
                binding.layoutSelectionRecyclerView.layoutParams as ConstraintLayout.LayoutParams
            topLayout = 16F
            paramsRecyclerView.topMargin = topLayout.px.toInt()
            layoutHeight = 176F.px.toInt().toFloat()
            binding.layoutSelectionRecyclerView.layoutParams.height = layoutHeight.toInt()
        }

        photoLayoutAdapter = PhotoLayoutAdapter()
        photoLayoutAdapter?.onClickItem = { position ->
            if (photoLayoutAdapter?.isAddLayoutItem(position) == true) {
                if (selectImageFragmentViewModel.needToRegisterNewFreeSizeLayout()) {
                    if (selectImageFragmentViewModel.hasImageSelected() == true) {
                        showDiscardSelectImageDialog()
                    } else {
                        showFreeSizeScreen()
                    }
                } else {
                    showSnackbar(getString(R.string.gl_Registration_Limit))
                }
            } else {
                // Choosing a normal layout saves it, recomputes the counts and limits it implies,
                // and scrolls it into the centre.
                val layout = photoLayoutAdapter?.getLayoutInfo(position)
                selectImageFragmentViewModel.saveSelectedLayout(layout)
                updatePhotoCount()
                scrollPhotoViewToPosition(position)
                updateMaxPageCount()
                checkImageLoadCompleted()
                updateIdPhotoSizeTextView()
                checkSelectImageCountForPhotoMode()
            }
        }
        // Apply is re-evaluated only when the generated layout is the one currently snapped to the
        // centre, so finishing an off-screen layout leaves the button alone.
        photoLayoutAdapter?.onPhotoLayoutGeneratedCallback = {
            val centerView = snapHelper?.findSnapView(zoomCenterLayoutManager) as? SimplePhotoLayoutView
            if (it == centerView?.layoutInfo) {
                changeApplyButtonState()
            }
        }
        // After the user confirms, deleting a layout first clears the selection. A layout with a
        // crop size then has that size deleted and the paper and layouts reloaded; one without a
        // crop size is only deselected.
        photoLayoutAdapter?.onDeleteLayout = { position ->
            showConfirmDeleteLayoutDialog {
                val layout = photoLayoutAdapter?.getLayoutInfo(position)
                selectImageFragmentViewModel.deselectAll(true)
                if (layout != null) {
                    layout.cropSize?.let { crop ->
                        selectImageFragmentViewModel.deleteCropSize(crop)
                        selectImageFragmentViewModel.loadPaperAndLayout()
                    }
                }
            }
        }

        val itemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Gives neighbours a gap of twice the margin: the first item gets only a right
                // margin, the last only a left one, and the rest both. For example, 8dp outside
                // free size gives 16dp between items.
                val margin =
                    if (selectImageFragmentViewModel.isFreeSizeMode()) 4F.px.toInt() else 8F.px.toInt()
                // A view not found by the holder lookup gives -1, which falls to the both-sides
                // branch unless the adapter is empty.
                val position = parent.findContainingViewHolder(view)?.absoluteAdapterPosition ?: -1
                when (position) {
                    0 -> outRect.set(0, 0, margin, 0)
                    (photoLayoutAdapter?.itemCount ?: 0) - 1 -> outRect.set(margin, 0, 0, 0)
                    else -> outRect.set(margin, 0, margin, 0)
                }
            }
        }
        zoomCenterLayoutManager = ZoomCenterLinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        snapHelper = LinearSnapHelper()
        // initViewLayout runs again on each orientation change; clearing the fling listener, the
        // scroll listeners and the decorations keeps the previous pass's ones from staying on.
        binding.layoutSelectionRecyclerView.onFlingListener = null
        binding.layoutSelectionRecyclerView.clearOnScrollListeners()
        // attachToRecyclerView installs the helper as the fling listener and throws if another
        // fling listener is already set, which is why it is cleared just above.
        snapHelper?.attachToRecyclerView(binding.layoutSelectionRecyclerView)
        binding.layoutSelectionRecyclerView.apply {
            adapter = photoLayoutAdapter
            layoutManager = zoomCenterLayoutManager

            removeAllItemDecorations()
            addItemDecoration(itemDecoration)

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // While the add-layout preview tile is present, any movement disables apply
                    // until a later changeApplyButtonState call re-enables it.
                    if (photoLayoutAdapter?.hasPreviewLayout() == true) {
                        binding.bottomLayoutView.applyButton.isEnabled = false
                    }
                }

                // When the carousel stops, the centred layout is saved and the counts, page limit,
                // size label and image-load check are all refreshed for it.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val recyclerViewLayoutManager = this@apply.layoutManager
                        val snappedView = snapHelper?.findSnapView(recyclerViewLayoutManager)
                        // No snap view gives null, and a snapped view without a holder gives -1;
                        // only a non-null position that differs from the last one triggers the
                        // max-count check.
                        val position = if (snappedView != null) {
                            recyclerView.getChildViewHolder(snappedView)?.absoluteAdapterPosition ?: -1
                        } else {
                            null
                        }

                        val layout = getCurrentLayout()
                        selectImageFragmentViewModel.saveSelectedLayout(layout)
                        zoomCenterLayoutManager?.scaleMiddle(true)
                        updatePhotoCount()
                        updateMaxPageCount()
                        updateIdPhotoSizeTextView()
                        checkImageLoadCompleted()

                        if (position != null && position != lastSnappedPosition) {
                            lastSnappedPosition = position
                            checkSelectImageCountForPhotoMode()
                            return
                        }
                    }
                }
            })
        }
    }

    /**
     * Simple print only: warns when more photos are selected than the centred layout allows, for
     * example 6 selected with a maximum of 4. Equal counts pass silently.
     */
    private fun checkSelectImageCountForPhotoMode() {
        if (!selectImageFragmentViewModel.isSimplePrintMode()) {
            return
        }
        val maxSelectedImageCount = selectImageFragmentViewModel.getMaxSelectedImageCount()
        if (maxSelectedImageCount < selectImageFragmentViewModel.getListSelectedPhotos().size) {
            showSnackbar(getString(R.string.ms_Exceed_Max_Number))
        }
    }

    private fun getCurrentLayout(): LayoutInfo? {
        val position = getCenterItemPosition()
        return photoLayoutAdapter?.getLayoutInfo(position)
    }

    /**
     * Adapter position of the view the snap helper treats as centred, or -1 when there is no snap
     * view or no layout manager yet, for example before the first layout pass.
     */
    private fun getCenterItemPosition(): Int {
        val centerView = snapHelper?.findSnapView(zoomCenterLayoutManager)
        if (centerView != null && zoomCenterLayoutManager != null) {
            return zoomCenterLayoutManager!!.getPosition(centerView)
        }
        return -1
    }

    private fun checkImageLoadCompleted() {
        // Only a centred item that is a SimplePhotoLayoutView is told to check its images;
        // anything else is skipped by the safe cast.
        var scalePhotoLayoutView = snapHelper?.findSnapView(zoomCenterLayoutManager)
        scalePhotoLayoutView = scalePhotoLayoutView as? SimplePhotoLayoutView
        scalePhotoLayoutView?.checkImageLoadCompleted()
    }

    private fun canShowSelectedImageList(): Boolean {
        // Before the first layout pass the height is 0, so the strip stays hidden until the
        // gallery has been measured.
        return binding.thumbnailListRecyclerView.height > SHOWS_SELECTED_VIEW_MIN_THUMBNAILS_LIST_HEIGHT.px
    }

    /**
     * Builds the gallery grid with the view model's column count. Each scroll updates the date
     * label, and for a service album, reaching the last loaded item while idle requests the next
     * page unless a load is already in progress.
     */
    private fun initGalleryView() {
        val columnCount = selectImageFragmentViewModel.getThumbnailColumnCount()
        gridLayoutManager = object : GridLayoutManager(context, columnCount) {}
        galleryAdapter = GalleryAdapter(
            onChangeSelectionPhoto = { photo ->
                initGalleryViewOnSelect(photo)
            },
            onOpenZoomPhotoFragment = { photo ->
                initGalleryViewOnZoom(photo)
            }
        )
        binding.thumbnailListRecyclerView.apply {
            layoutManager = gridLayoutManager
            adapter = galleryAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    DebugLog.outObjectMethod(3, this, "onScrolled", "dy = $dy")
                    updateRepresentativePhotoDateString()
                }
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Local photos have no service ID and are loaded at once, so paging
                        // applies only to service albums.
                        if (selectImageFragmentViewModel.getServiceId() == null) {
                            return
                        }
                        val lastItem = gridLayoutManager?.findLastCompletelyVisibleItemPosition() ?: return
                        // With 120 images loaded, a fully visible position 119 requests more. With
                        // an empty list both sides are -1, so a fetch is requested as well.
                        if (lastItem == selectImageFragmentViewModel.getListImages().size - 1
                            && selectImageFragmentViewModel.getListPhotosLiveData().currentSate != StateData.DataStatus.LOADING) {
                            selectImageFragmentViewModel.fetchImages()
                        }
                    }
                }
            })
        }
    }

    private fun initGalleryViewOnSelect(photo: ContentWrapPhoto) {
        // Photos that must be downloaded before selection go through shuffleDownloadPhoto; the
        // result comes back through the shuffle download observer, which selects the photo only if
        // its size is valid.
        if (selectImageFragmentViewModel.shouldDownloadBeforeSelectImage(photo)) {
            selectImageFragmentViewModel.shuffleDownloadPhoto(photo)
        } else {
            selectPhoto(photo)
        }
    }

    private fun initGalleryViewOnZoom(photo: ContentWrapPhoto) {
        // The zoom view opens only for a photo that is valid and whose size passes the zoom check;
        // anything else shows the invalid-photo dialog.
        if (selectImageFragmentViewModel.isValidImageSizeForZoom(photo) && photo.isValidPhoto) {
            showZoomImage(photo)
        } else {
            showInvalidPhotosDialog()
        }
    }

    private fun initSelectedRecycleView() {
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Thumbnails are fetched by photo ID from the view model, and removing an item goes
        // through selectPhoto, so deselecting from the strip follows the same path as tapping in
        // the gallery.
        selectedImagesAdapter = SelectedImageAdapter(
            onGetImageBitmap = { photoId ->
                selectImageFragmentViewModel.getSelectedImageBitmap(photoId)
            },
            onRemoveSelectedImage = { unselectedPhoto ->
                selectPhoto(unselectedPhoto)
            }
        )
        binding.selectedImageListRecyclerView.apply {
            // The item animator is turned off so the many small refreshes from thumbnail loading
            // do not play change animations.
            itemAnimator = null
            this.layoutManager = layoutManager
            adapter = selectedImagesAdapter
        }
    }

    private fun initObservers() {
        val viewModel = selectImageFragmentViewModel
        // Captured once; every observer below is tied to viewLifecycleOwner and is removed with
        // the view, so this binding is never used after the view is gone.
        val binding = binding

        viewModel.apply {
            getSelectedPhotosLiveData().observe(viewLifecycleOwner) { listSelectedPhotos ->
                initObserversOnSelectedPhotos(listSelectedPhotos)
            }
            getPaperAndLayoutLiveData().observe(viewLifecycleOwner) { paperAndLayoutState ->
                initObserversOnPaperState(binding, viewModel, paperAndLayoutState)
            }
            getCurrentAlbumLiveData().observe(viewLifecycleOwner) { currentAlbum ->
                initObserversOnAlbum(viewModel, binding, currentAlbum)
            }

            getListPhotosLiveData().observe(viewLifecycleOwner) { listPhotosState ->
               initObserversOnPhotosLoaded(viewModel, binding, listPhotosState)
            }
            getConnectingServerLiveData().observe(viewLifecycleOwner) { serverState ->
                initObserversOnConnecting(serverState)
            }
            getShuffleDownloadStateLiveData().observe(viewLifecycleOwner) {
                initObserversOnSingleEvent(it)
            }
            getDownloadStateLiveData().observe(viewLifecycleOwner) { downloadPhotoState ->
                initObserversOnDownloadState(downloadPhotoState)
            }
            getCameraConnectAlertStateLiveData().observe(viewLifecycleOwner) { cameraConnectAlertState ->
                initObserversOnCameraState(cameraConnectAlertState)
            }
        }
    }

    /**
     * Refreshes the strip, loads its thumbnails, then pushes the new selection into the carousel.
     * isSizeChanged is true on the first delivery (no adapter list yet) or when the count changes;
     * for example 3 photos to 3 photos is false, so shuffle layouts are not regenerated.
     */
    private fun initObserversOnSelectedPhotos(listSelectedPhotos: List<ContentWrapPhoto>) {
        val isSizeChanged = selectedImagesAdapter?.photos?.let {
            listSelectedPhotos.size != it.size
        } ?: true
        selectedImagesAdapter?.refreshAllPhotos(listSelectedPhotos)
        // Each thumbnail that loads refreshes its own strip item; when loading completes, the
        // counts and, in simple print mode, the apply button are refreshed.
        selectImageFragmentViewModel.loadSelectedThumbnailBitmap(listSelectedPhotos,
            { photo ->
                initObserversOnSelectedPhoto(photo)
            }, {
                initObserversOnRefresh()
            })
        addImageToPhotoView(listSelectedPhotos, isSizeChanged)
    }

    private fun initObserversOnSelectedPhoto(photo: ContentWrapPhoto) {
        selectedImagesAdapter?.refreshPhoto(photo)
    }

    private fun initObserversOnRefresh() {
        refreshPhotoCount()
        if (selectImageFragmentViewModel.isSimplePrintMode()) {
            changeApplyButtonState()
        }
    }

    /**
     * Apply is enabled with at least one photo selected. In simple print mode it is also disabled
     * when the selection exceeds the centred layout's maximum, for example 3 selected with a
     * maximum of 2.
     */
    private fun changeApplyButtonState() {
        if (_binding == null) return

            binding.bottomLayoutView.applyButton.isEnabled = selectImageFragmentViewModel
                    .getListSelectedPhotos().isNotEmpty()

            if (selectImageFragmentViewModel.isSimplePrintMode()) {
                val maxSelected = selectImageFragmentViewModel.getMaxSelectedImageCount()
                if (maxSelected < selectImageFragmentViewModel.getListSelectedPhotos().size) {
                    binding.bottomLayoutView.applyButton.isEnabled = false
                }
            }
    }

    /**
     * LOADING shows the preview overlay. SUCCESS fills the carousel and waits for the layout
     * manager to finish before centring a layout. ERROR only hides the overlay and refreshes the
     * counts.
     */
    private fun initObserversOnPaperState(
        binding: FragmentSelectImageBinding,
        viewModel: SelectImageFragmentViewModel,
        paperAndLayoutState: StateData<Pair<PaperInfo, List<LayoutInfo>>>
    ) {
        when (paperAndLayoutState.status) {
            StateData.DataStatus.LOADING -> {
                binding.loadingPrintPreviewFrameLayout.visibility = View.VISIBLE
            }
            StateData.DataStatus.SUCCESS -> {
                binding.loadingPrintPreviewFrameLayout.visibility = View.GONE

                val paperAndLayouts = paperAndLayoutState.data
                if (paperAndLayouts != null) {
                    photoLayoutAdapter?.setPrintMode(selectImageFragmentViewModel.getPrintMode())
                    photoLayoutAdapter?.setAllPaperAndLayouts(
                        paperAndLayouts.first,
                        paperAndLayouts.second,
                        selectImageFragmentViewModel.getListSelectedPhotos()
                    )
                    // Centring must wait until children are laid out, because
                    // getCenterItemPosition needs a snap view to measure the scroll distance from.
                    zoomCenterLayoutManager?.setOnLayoutCompleted {
                        initObserversOnLayoutCompleted(viewModel)
                    }
                }
                refreshPhotoCount()
                handleDisplayRegisterNewLayout()
            }
            StateData.DataStatus.ERROR -> {
                binding.loadingPrintPreviewFrameLayout.visibility = View.GONE
                refreshPhotoCount()
            }
            else -> {}
        }
    }

    /**
     * Turns the carousel's add tile on or off, and shows either the register-new-layout prompt or
     * the size label depending on whether a free-size layout is registered.
     */
    private fun handleDisplayRegisterNewLayout() {
        if (_binding == null) return

        photoLayoutAdapter?.enablePreviewLayout(selectImageFragmentViewModel.needToRegisterNewFreeSizeLayout())

        if (selectImageFragmentViewModel.isRegisteredFreeSizeLayout()) {
            binding.registerNewLayoutTextView.toGone()
            binding.idPhotoSizeTextView.toVisible()
        } else {
            binding.registerNewLayoutTextView.toVisible()
            binding.idPhotoSizeTextView.toGone()
        }
    }

    /**
     * One-shot: the callback removes itself first so later layout passes do not scroll again. The
     * default layout wins first, then the orientation-change flag; otherwise the saved layout is
     * used, falling back when it is missing or -1. For example, free size with 5 items and an
     * unknown saved layout lands on position 2.
     */
    private fun initObserversOnLayoutCompleted(viewModel: SelectImageFragmentViewModel) {
        zoomCenterLayoutManager?.setOnLayoutCompleted(null)
        val position = if (viewModel.isFreeSizeMode()) {
            val size = photoLayoutAdapter?.itemCount
            if (size != null && size > FREE_SIZE_NON_REGISTRATION_LAYOUT) {
                2
            } else {
                DEFAULT_LAYOUT_POSITION
            }
        } else {
            DEFAULT_LAYOUT_POSITION
        }
        val layoutPosition = when {
            selectImageFragmentViewModel.isUseDefaultLayout() -> position
            isItemAddCenterAndOrientationChanged -> DEFAULT_LAYOUT_POSITION
            else -> photoLayoutAdapter?.getPosition(selectImageFragmentViewModel.getLayoutInfo())
        }?.let {
            if (it == -1) {
                position
            } else {
                it
            }
        } ?: position
        updatePhotoCount()
        scrollPhotoViewToPosition(layoutPosition)
        isItemAddCenterAndOrientationChanged = false
        updateMaxPageCount()
        updateIdPhotoSizeTextView()
        changeApplyButtonState()
    }

    /**
     * Each album change fetches that album's images and updates the source icon and name; a null
     * album is labelled as all photos with the phone icon.
     */
    private fun initObserversOnAlbum(
        viewModel: SelectImageFragmentViewModel,
        binding: FragmentSelectImageBinding,
        album: BaseAlbum?
    ) {
        viewModel.fetchImages()
        when (album) {
            is RemoteAlbum -> {
                binding.imageLocationImageView.loadImage(
                    album.serviceIconUrl,
                    placeholder = R.drawable.smartphone
                )
            }
            is CCAlbum -> {
                binding.imageLocationImageView.setImageResource(R.drawable.cc_app)
            }
            is SharedAlbum -> {
                binding.imageLocationImageView.setImageResource(R.drawable.shared_images)
            }
            else -> {
                binding.imageLocationImageView.setImageResource(R.drawable.smartphone)
            }
        }
        binding.textLocationTextView.text = album?.name ?: getString(R.string.gl_All_Photos)
    }

    /**
     * Shows the connecting dialog while loading and closes it on any other status. The calendar is
     * enabled only for non-remote, non-shared albums that have images. The no-image text appears
     * only when loading has stopped with an empty or null list.
     */
    private fun initObserversOnPhotosLoaded(
        viewModel: SelectImageFragmentViewModel,
        binding: FragmentSelectImageBinding,
        listPhotosState: StateData<List<ContentWrapPhoto>>
    ) {
        if (listPhotosState.status == StateData.DataStatus.LOADING) {
            showConnectingServerDialog()
        } else {
            closeConnectingServerDialog()
        }
        val listImages = listPhotosState.data
        val albumSaved = viewModel.getCurrentAlbumLiveData().value
        binding.calendarImageView.isEnabled = albumSaved !is RemoteAlbum
                && albumSaved !is SharedAlbum && !listImages.isNullOrEmpty()
        galleryAdapter?.refreshAllPhotos(listImages ?: emptyList())
        binding.selectImageNoImageTextView.visibility =
            if (listPhotosState.status == StateData.DataStatus.LOADING
                || !listImages.isNullOrEmpty()
            ) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }

    /**
     * The connecting dialog follows the LOADING status. On ERROR the message is shown if one is
     * present, and the view model's connecting-server LiveData is reinitialised.
     */
    private fun initObserversOnConnecting(serverState: Pair<StateData.DataStatus, String?>) {
        val status = serverState.first
        if (status == StateData.DataStatus.LOADING) {
            showConnectingServerDialog()
        } else {
            closeConnectingServerDialog()
        }
        if (status == StateData.DataStatus.ERROR) {
            serverState.second?.also {
                showAlertError(it)
            }
            selectImageFragmentViewModel.initConnectingServerLiveData()
        }
    }

    private fun initObserversOnSingleEvent(singleEvent: SingleEvent<ContentWrapPhoto>) {
        // A null content from getContentIfNotHandled is ignored; otherwise the downloaded photo is
        // selected only if its size is valid, and the user is alerted when it is not.
        val photo =
            singleEvent.getContentIfNotHandled()
        if (photo != null) {
            if (selectImageFragmentViewModel.isValidImageSize(photo)) {
                selectPhoto(photo)
            } else {
                showAlertError(getString(R.string.ms_WebService_InvalidPhoto_Deselect))
            }
        }
    }

    /**
     * Maps the download result for the apply action. Only ALL_PHOTO_VALID continues to
     * handleConfirmClicked; failures alert, invalid sizes are deselected with an alert, and
     * partial selection failures show a snackbar.
     */
    private fun initObserversOnDownloadState(downloadPhotoState: StateData<SingleEvent<DownloadPhotoState>>) {
        val photoState =
            downloadPhotoState.data
        if (photoState != null) {
            when (photoState.getContentIfNotHandled()) {
                DownloadPhotoState.ALL_PHOTO_VALID -> {
                    handleConfirmClicked()
                }
                DownloadPhotoState.HAS_PHOTO_DOWNLOAD_FAILED -> {
                    val message = getString(R.string.ms_WebService_FileAccess_Failed)
                    showAlertError(message)
                }
                DownloadPhotoState.HAS_PHOTO_INVALID_SIZE -> {
                    selectImageFragmentViewModel.unselectInvalidPhoto()
                    showAlertError(getString(R.string.ms_WebService_InvalidPhoto_Deselect))
                }
                DownloadPhotoState.SOME_IMAGES_SELECTION_FAILED -> {
                    showSnackbar(getString(R.string.ms_WebService_InvalidPhoto_Deselect))
                }
                null -> {}
            }
        }
    }

    private fun initObserversOnCameraState(cameraConnectAlertState: CameraConnectAlertState?) {
        if (cameraConnectAlertState != null) {
            when (cameraConnectAlertState) {
                // The limit-exceeded state is only reset to NONE here, which makes this observer
                // run once more and do nothing.
                CameraConnectAlertState.IMPORTED_IMAGE_SELECT_LIMIT_EXCEEDED_ERROR -> {
                    selectImageFragmentViewModel.getCameraConnectAlertStateLiveData().value = CameraConnectAlertState.NONE
                }
                CameraConnectAlertState.NONE -> {}
            }
        }
    }

    private fun closeConnectingServerDialog() {
        // dismissNow removes the dialog synchronously, and clearing the reference lets the next
        // show create a new one.
        connectingServerDialog?.dismissNow()
        connectingServerDialog = null
    }

    private fun showConnectingServerDialog() {
        // At most one connecting dialog exists at a time; repeated LOADING updates reuse it.
        if (connectingServerDialog != null) return
        val accessoryBinding = AccessoryViewConnectingBinding.inflate(layoutInflater).apply {
            contentTextView.setText(R.string.ms_Processing)
        }
        val messageFragment = MessageFragment
            .newInstance().apply {
                isCancelable = false
                accessoryViewBinding = accessoryBinding
            }
        connectingServerDialog = messageFragment
        // showNow commits at once, so a closeConnectingServerDialog that follows right after can
        // still dismissNow it.
        messageFragment.showNow(childFragmentManager, null)
    }

    /**
     * A single OK button closes it. Back cannot cancel it, but a touch outside dismisses it
     * through onOnTouchOutside.
     */
    private fun showAlertError(errorMessage: String) {
        MessageFragment.newInstance(message = errorMessage)
            .apply {
                addButtonAction(
                    MessageFragment.MessageAction.init(this@SelectImageFragment.getString(R.string.gl_OK),
                        MessageFragment.CapsuleButton.Secondary)
                )
                isCancelable = false
                onOnTouchOutside = {
                    dismiss()
                }
            }.show(childFragmentManager, null)
    }

    private fun goToSelectImageLocationFragment(
        listPhotoLocations: List<PhotoLocation>,
        listAlbums: List<BaseAlbum>,
        currentLoadedAlbumsPage: Int,
        hasMoreAlbumsPage: Boolean
    ) {
        // Navigation here needs the binding root, so nothing happens once the view is gone.
        if (_binding == null) return
        // These string keys have to match the ones the location screen reads from its arguments.
        val bundle = bundleOf(
            "LIST_PHOTO_LOCATIONS" to listPhotoLocations,
            "LIST_ALBUMS" to listAlbums,
            "CURRENT_LOADED_ALBUMS_PAGE" to currentLoadedAlbumsPage,
            "HAS_MORE_ALBUMS_PAGE" to hasMoreAlbumsPage
        )
        Navigation.findNavController(binding.root).navigate(
            R.id.action_select_image_fragment_to_select_image_location_fragment,
            bundle
        )
    }

    private fun showImageLocations() {
        val viewModel = selectImageFragmentViewModel
        goToSelectImageLocationFragment(
            viewModel.getListPhotoLocations(),
            viewModel.getAlbums(),
            viewModel.getCurrentLoadedAlbumsPage(),
            viewModel.getHasMoreAlbumsPage()
        )
    }

    private fun scrollToDate(date: Long) {
        // The match is converted to an Int, and the grid scrolls so that item sits at the top with
        // no offset; with no match nothing moves.
        val position = galleryAdapter?.getPositionItemByTime(date)
        if (position != null) {
            gridLayoutManager?.scrollToPositionWithOffset(position.toInt(), 0)
        }
    }

    private fun scrollByPhotoId(id: String) {
        val position = galleryAdapter?.getPositionItemByPhotoId(id)
        if (position != null) {
            gridLayoutManager?.scrollToPositionWithOffset(position.toInt(), 0)
        }
    }

    /**
     * Scrolls the carousel by (target - centre) times an item pitch of 200dp in free size or 192dp
     * otherwise. For example, target 3 from centre 1 outside free size is 384dp, which is 768px at
     * density 2. With no centred item the centre counts as -1.
     */
    private fun scrollPhotoViewToPosition(position: Int) {
        if (_binding == null) return
        val centerPosition = getCenterItemPosition()
        val scrollValue = if (selectImageFragmentViewModel.isFreeSizeMode()) {
            ((position - centerPosition) * 200F).px
        } else {
            ((position - centerPosition) * 192F).px
        }.toInt()
        if (scrollValue != 0) {
            binding.layoutSelectionRecyclerView.scrollBy(scrollValue, 0)
            val layoutManager = binding.layoutSelectionRecyclerView.layoutManager as ZoomCenterLinearLayoutManager
            // Rescales items after the jump, because scrollBy alone does not leave the middle item
            // zoomed.
            layoutManager.scaleMiddle(true)
        }
    }

    private fun showCalendar(
        list: List<Long>,
        currentMonth: Long,
        onSelectedDateAction: ((date: Long) -> Unit),
    ) {
        // The calendar is added on top of this screen in the parent's fragment container, and the
        // chosen date is passed back through dismissCalendarFragmentAction.
        val calendarFragment = CalendarFragment()
        calendarFragment.arguments = bundleOf(
            "LIST_DATES_TAKEN" to list,
            "CURRENT_MONTH" to currentMonth
        )
        calendarFragment.dismissCalendarFragmentAction = onSelectedDateAction
        parentFragmentManager.commit {
            this.add(R.id.fragmentContainerView, calendarFragment, null)
        }
    }

    /**
     * Only Yes runs the action; No just closes. Back cannot cancel it, but a touch outside
     * dismisses it.
     */
    private fun showConfirmDeleteLayoutDialog(
        onConfirmAction: () -> Unit,
    ) {
        MessageFragment.newInstance(
            message = getString(R.string.ms_Confirm_Delete_Selected_Size))
            .apply {
                addButtonAction(
                    MessageFragment.MessageAction.init(this@SelectImageFragment.getString(R.string.gl_Yes),
                    MessageFragment.CapsuleButton.Primary) {
                    onConfirmAction()
                }
                )
                addButtonAction(
                    MessageFragment.MessageAction.init(this@SelectImageFragment.getString(R.string.gl_No),
                        MessageFragment.CapsuleButton.Secondary)
                )
                isCancelable = false
                onOnTouchOutside = {
                    dismiss()
                }
            }.show(childFragmentManager, null)
    }

    /**
     * Does nothing with an empty selection. After confirmation, apply is disabled before
     * deselectAll(false) clears the picks.
     */
    private fun removeAll() {
        if (_binding == null) return

        if (selectImageFragmentViewModel.getListSelectedPhotos().isEmpty()) {
            return
        }

        showConfirmDeselectDialog {
            binding.bottomLayoutView.applyButton.isEnabled = false
            selectImageFragmentViewModel.deselectAll(false)
        }
    }

    /**
     * Unlike the other dialogs here, this one can be cancelled with back, which leaves the
     * selection untouched.
     */
    private fun showConfirmDeselectDialog(
        onConfirmAction: () -> Unit
    ) {
        MessageFragment.newInstance(
            message = getString(R.string.ms_Confirm_Deselect))
            .apply {
                addButtonAction(
                    MessageFragment.MessageAction.init(this@SelectImageFragment.getString(R.string.gl_Yes),
                    MessageFragment.CapsuleButton.Primary) {
                        onConfirmAction()
                }
                )
                addButtonAction(
                    MessageFragment.MessageAction.init(this@SelectImageFragment.getString(R.string.gl_No),
                        MessageFragment.CapsuleButton.Secondary)
                )
                isCancelable = true
                onOnTouchOutside = {
                    dismiss()
                }
            }.show(childFragmentManager, null)
    }

    /**
     * Yes clears the current selection and then opens free-size registration; No keeps the
     * selection and stays here.
     */
    private fun showDiscardSelectImageDialog() {
        MessageFragment.newInstance(
            message = getString(R.string.ms_Confirm_Deselect))
            .apply {
                addButtonAction(
                    MessageFragment.MessageAction.init(this@SelectImageFragment.getString(R.string.gl_Yes),
                        MessageFragment.CapsuleButton.Primary) {
                        selectImageFragmentViewModel.clearSelectImage()
                        showFreeSizeScreen()
                    }
                )
                addButtonAction(
                    MessageFragment.MessageAction.init(this@SelectImageFragment.getString(R.string.gl_No),
                        MessageFragment.CapsuleButton.Secondary)
                )
                isCancelable = false
                onOnTouchOutside = {
                    dismiss()
                }
            }.show(childFragmentManager, null)
    }

    /**
     * Opens the zoom view over this screen with the whole gallery list. A selection there goes
     * back through selectPhoto marked as coming from zoom, and closing it scrolls the grid to the
     * photo last shown.
     */
    private fun showZoomImage(photo: ContentWrapPhoto) {
        if (isZoomPhotoFragmentDisplayed) {
            return
        }
        isZoomPhotoFragmentDisplayed = true
        val fragment = ZoomPhotoFragment()
        fragment.onSelectZoomImageAction = { contentWrapPhoto, isFromZoomImage ->
            // The zoom view holds copies made when it opened; the gallery's own entry carries the
            // thumbnail check that may have finished since.
            val galleryPhoto = selectImageFragmentViewModel.getListImages()
                .firstOrNull { it.photo.id == contentWrapPhoto.photo.id }
            selectPhoto(galleryPhoto ?: contentWrapPhoto, isFromZoomImage)
        }
        fragment.onCloseActionCallback = { photoId ->
            if (photoId != null) {
                scrollByPhotoId(photoId)
            }
            isZoomPhotoFragmentDisplayed = false
        }
        fragment.setPhotoData(selectImageFragmentViewModel.getListImages(), photo)
        parentFragmentManager.commit {
            this.add(R.id.fragmentContainerView, fragment, null)
        }
    }

    private fun registerFragmentResult() {
        // Album and preview results are both passed unchanged to the view model.
        setFragmentResultListener(RequestKeys.ALBUM_FRAGMENT.value) { _, bundle ->
            selectImageFragmentViewModel.setReceiveData(bundle)
        }
        setFragmentResultListener(RequestKeys.PREVIEW_FRAGMENT.value) { _, bundle ->
            selectImageFragmentViewModel.setReceiveData(bundle)
        }
        // A new free-size layout is stored and selected, the selection is cleared, and the layouts
        // are reloaded so the paper observer centres the new one.
        setFragmentResultListener(
            RequestKeys.CHANGE_SETTING_FREE_SIZE_LAYOUT.value
        ) { _, bundle ->
            bundle.getSerializable("FREE_SIZE_LAYOUT", CropSize::class.java)?.also {
                selectImageFragmentViewModel.addFreeSizeLayout(it)
                selectImageFragmentViewModel.setSelectedFreeSizeLayout(it)
                selectImageFragmentViewModel.deselectAll(true)
                selectImageFragmentViewModel.loadPaperAndLayout()
            }
        }
    }

    /**
     * Checks whether the previous back-stack destination is the home fragment by class name; no
     * previous entry or a non-fragment destination gives false.
     */
    private fun isComeFromHome(): Boolean {
        val prevBackStackEntry = findNavController().previousBackStackEntry
        val previousDestination = prevBackStackEntry?.destination as? FragmentNavigator.Destination
        val isFromHome = previousDestination?.className == HomeFragment::class.java.name
        return isFromHome
    }

    /**
     * Syncs visibility and enabled state with the selection count. The carousel is gone in
     * single-image mode and always visible in free size. In other modes it becomes INVISIBLE,
     * keeping its space, when nothing is selected outside simple print, for example 0 photos in
     * shuffle mode.
     */
    private fun refreshPhotoCount() {
        if (_binding == null) return

        val binding = binding
        val selectedPhotoSize = selectImageFragmentViewModel.getListSelectedPhotos().size

        binding.layoutSelectionRecyclerView.visibility = if (!shouldShowLayoutSelection()) {
            View.GONE
        } else {
            if (selectImageFragmentViewModel.isFreeSizeMode()) {
                View.VISIBLE
            } else {
                if (!selectImageFragmentViewModel.isSimplePrintMode() && selectedPhotoSize <= 0) View.INVISIBLE else View.VISIBLE
            }
        }
        binding.rotate90LinearLayoutView.isEnabled = selectedPhotoSize > 0
        binding.rotate90CheckBox.isEnabled = selectedPhotoSize > 0
        binding.rotate90TextView.isEnabled = selectedPhotoSize > 0

        // Selected image list and deselect all button
        val isGallerySelectedEnabled =
            if (selectedPhotoSize > 0) !selectImageFragmentViewModel.isOnlyImageSelection() else false
        binding.apply {
            // Posted so the gallery height that canShowSelectedImageList compares is read after
            // the current layout pass.
            selectedImageListLayout.post {
                selectedImageListLayout.visibility =
                    if (isGallerySelectedEnabled && canShowSelectedImageList()) View.VISIBLE else View.GONE
            }
            deselectAllTextView.isEnabled = isGallerySelectedEnabled
            // Both count labels show the selected-photo count, written just before the next draw.
            bottomLayoutView.selectedImageCountTextView.doOnPreDraw {
                bottomLayoutView.selectedImageCountTextView.text = selectedPhotoSize.toString()
            }
            selectSourcePhotoTextView.visibility =
                if (shouldShowLayoutSelection() && selectedPhotoSize == 0 &&
                    !selectImageFragmentViewModel.isFreeSizeMode() &&
                    !selectImageFragmentViewModel.isSimplePrintMode()
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            bottomLayoutView.applyImageView.isEnabled = selectedPhotoSize > 0
            bottomLayoutView.pageCountTextView.doOnPreDraw {
                bottomLayoutView.pageCountTextView.text = selectedPhotoSize.toString()
            }
        }
    }

    /**
     * Returns the photo's new state together with any photo it replaced, or (null, null) when
     * refused. Checks run in this order: photo validity, live view, size, single-image
     * replacement, registered layout, maximum count; then the photo's selection is toggled.
     * Deselecting is never blocked by the maximum; for example, with 4 of 4 selected a new photo
     * is refused but a selected one is removed.
     */
    private fun selectPhoto(
        photo: ContentWrapPhoto,
        isFromZoomImage: Boolean = false
    ): Pair<ContentWrapPhoto?, ContentWrapPhoto?> {
        if (!photo.isValidPhoto) {
            showInvalidPhotosDialog()
            return Pair(null, null)
        }
        if (_binding == null) return Pair(null, null)

        // Dimensions are updated before isValidImageSize is checked, so the size check uses them.
        selectImageFragmentViewModel.updatePhotoWidthHeight(photo)
        // Invalid size photos may only be selected from the zoom view outside shuffle print mode
        if (!selectImageFragmentViewModel.isValidImageSize(photo) && !photo.isSelected &&
            !(isFromZoomImage && !selectImageFragmentViewModel.isShufflePrintMode())
        ) {
            // Zoom-view selections are refused silently, without the dialog.
            if (!isFromZoomImage) {
                showInvalidPhotosDialog()
            }
            return Pair(null, null)
        }

        // Only one photo can be selected: replace the previously selected one
        if (selectImageFragmentViewModel.isOnlyImageSelection() && !photo.isSelected) {
            // The replaced photo is copied with false and the new one with true, and both gallery
            // entries are updated in one call.
            val previousPhoto = selectImageFragmentViewModel.getListSelectedPhotos().firstOrNull()?.copy(false)
            val selectedPhoto = photo.copy(true)
            selectImageFragmentViewModel.updateListPhotos(selectedPhoto, previousPhoto)
            selectImageFragmentViewModel.updateListSelectedPhotos(selectedPhoto, true)
            return Pair(selectedPhoto, previousPhoto)
        }

        // Past this point, nothing is added or removed while isRegisteredFreeSizeLayout is false.
        if (!selectImageFragmentViewModel.isRegisteredFreeSizeLayout()) {
            showSnackbar(getString(R.string.gl_No_Size_Registration))
            return Pair(null, null)
        }

        val selectedSize = selectImageFragmentViewModel.getListSelectedPhotos().size
        if (selectedSize >= selectImageFragmentViewModel.getMaxSelectedImageCount() && !photo.isSelected) {
            showSnackbar(getString(R.string.ms_Select_Max_Number))
            return Pair(null, null)
        }

        if (shouldShowLayoutSelection()) {
            // Apply stays off while the previews are rebuilt; changeApplyButtonState or the
            // layout-generated callback turns it back on.
            binding.bottomLayoutView.applyButton.isEnabled = false
        }
        val toggledPhoto = photo.copy(!photo.isSelected)
        selectImageFragmentViewModel.updateListPhotos(toggledPhoto)
        selectImageFragmentViewModel.updateListSelectedPhotos(toggledPhoto)
        if (selectImageFragmentViewModel.isSimplePrintMode()) {
            changeApplyButtonState()
        }
        return Pair(toggledPhoto, null)
    }

    private fun showInvalidPhotosDialog() {
        MessageFragment.newInstance(message = getString(R.string.ms_Invalid_Photos))
            .apply {
                addButtonAction(
                    MessageFragment.MessageAction.init(this@SelectImageFragment.getString(R.string.gl_OK),
                    MessageFragment.CapsuleButton.Secondary)
                )
                isCancelable = false
                onOnTouchOutside = {
                    dismiss()
                }
            }.show(childFragmentManager, null)
    }

    private fun showFreeSizeScreen() {
        // Opens free-size layout registration with an empty bundle; its result comes back through
        // CHANGE_SETTING_FREE_SIZE_LAYOUT.
        findNavController().navigate(
            R.id.to_freeSizeFragment,
            bundleOf()
        )
    }

    /**
     * Sets the size label for the centred layout, or clears it when sizes cannot be shown.
     * Free-size layouts show their crop size in the chosen unit; other layouts use
     * idPhotoSizeStringId at their layoutIndex.
     */
    private fun updateIdPhotoSizeTextView() {
        if (_binding == null) return

        val layout = getCurrentLayout()

        binding.idPhotoSizeTextView.text = if (!selectImageFragmentViewModel.canShowPhotoSize()) {
            null
        } else {
            if (selectImageFragmentViewModel.isFreeSizeMode()) {
                val cropSize = layout?.cropSize
                if (cropSize != null) {
                    val cropSizePair = cropSize.run {
                        if (FreeSizeSettingUnit.Mm.value == unit) {
                            // Millimetre sizes are rounded to whole numbers; for example, 89.6
                            // becomes 90.
                            Pair(width.roundToInt().toString(), height.roundToInt().toString())
                        } else if (FreeSizeSettingUnit.Inch.value == unit) {
                            // Inch sizes treat the stored values as millimetres and truncate to
                            // one decimal; for example, 100 / 25.4 = 3.937 becomes floor(39.37) /
                            // 10 = 3.9.
                            Pair(String.format(
                                Locale.getDefault(),
                                "%.1f",
                                floor(width / 25.4F * 10) / 10F),
                                String.format(
                                    Locale.getDefault(),
                                    "%.1f",
                                    floor(height / 25.4F * 10) / 10F)
                            )
                        } else {
                            // Any other unit leaves both numbers as empty strings.
                            Pair("", "")
                        }
                    }
                    getString(R.string.gl_FreeSize_SizeName, cropSizePair.first, cropSizePair.second,
                        getString(requireContext().resIdStringByName(cropSize.displayUnit)))
                } else {
                    null
                }
            } else {
                layout?.layoutIndex?.let {
                    getString(idPhotoSizeStringId[it])
                }
            }
        }
    }

    /**
     * Simple print only: recomputes how many photos the centred layout allows, then refreshes the
     * counters.
     */
    private fun updatePhotoCount() {
        if (selectImageFragmentViewModel.isSimplePrintMode()) {
            selectImageFragmentViewModel.updateMaxSelectedImageCountForPhotoMode()
            refreshPhotoCount()
        }
    }

    /**
     * Split mode only: recomputes the page limit for the centred layout, then refreshes the
     * counters.
     */
    private fun updateMaxPageCount() {
        if (selectImageFragmentViewModel.isSplitMode()) {
            selectImageFragmentViewModel.updateMaxPageCountForSplitPrint()
            refreshPhotoCount()
        }
    }

    /**
     * The date label follows the first visible gallery item. Each scroll cancels the pending hide
     * and schedules it again, so the label disappears 3 seconds after the last scroll.
     */
    private fun updateRepresentativePhotoDateString() {
        if (selectImageFragmentViewModel.shouldShowRepresentativePhotoDateString()) {
            selectImageFragmentViewModel.updateRepresentativePhotoDateString(gridLayoutManager?.findFirstVisibleItemPosition() ?: 0)
            if (goneRepresentativeDateStringRunnable == null) {
                goneRepresentativeDateStringRunnable = Runnable {
                    onRepresentativeDateGone()
                }
            }
            goneRepresentativeDateStringRunnable?.also {
                handler.removeCallbacks(it)
                _binding?.imageDateTextView?.toVisible()
                handler.postDelayed(it, GONE_REPRESENTATIVE_PHOTO_DATE_DELAY_TIME)
            }
        } else {
            _binding?.imageDateTextView?.toGone()
        }
    }

    private fun onRepresentativeDateGone() {
        _binding?.imageDateTextView?.toGone()
    }

    /**
     * Rotates the images inside the existing previews without regenerating layouts; the overlay is
     * shown and hidden around that call.
     */
    private fun switchOrientationImage(isLandscape: Boolean) {
        if (_binding == null) return
        binding.loadingPrintPreviewFrameLayout.visibility = View.VISIBLE
        photoLayoutAdapter?.switchOrientationImage(isLandscape)
        binding.loadingPrintPreviewFrameLayout.visibility = View.GONE
    }

    /**
     * Pushes a new selection into the carousel. The centred layout is captured before the update
     * so the carousel can return to it once the relayout finishes. Shuffle mode regenerates
     * layouts only when the photo count changed; other modes just hand the images to the adapter.
     */
    private fun addImageToPhotoView(
        listSelectedPhotos: List<ContentWrapPhoto>,
        isSizeChanged: Boolean
    ) {
        if (_binding == null) return

        binding.loadingPrintPreviewFrameLayout.visibility = View.VISIBLE

        val layout = getCurrentLayout()

        // With no photos and nothing centred, no re-centring is scheduled.
        if (listSelectedPhotos.isNotEmpty() || layout != null) {
            zoomCenterLayoutManager?.setOnLayoutCompleted {
                addImageToPhotoViewLayoutCompleted(layout)
            }
        }

        if (selectImageFragmentViewModel.isShufflePrintMode()) {
            if (isSizeChanged) {
                selectImageFragmentViewModel.generateShuffleLayoutList(listSelectedPhotos, binding.rotate90CheckBox.isChecked)
            }

        } else {
            photoLayoutAdapter?.updateListImages(listSelectedPhotos)
        }

        binding.loadingPrintPreviewFrameLayout.visibility = View.GONE
    }

    /**
     * One-shot re-centring after a selection change: the callback clears itself, then scrolls back
     * to the layout captured before the update. When that layout is no longer in the adapter,
     * whatever is centred now is saved and the carousel falls back to the default position, which
     * is 2 in free size with more than 3 items.
     */
    private fun addImageToPhotoViewLayoutCompleted(layoutInfo: LayoutInfo?) {
        zoomCenterLayoutManager?.setOnLayoutCompleted(null)
        val position = if (selectImageFragmentViewModel.isFreeSizeMode()) {
            val size = photoLayoutAdapter?.itemCount
            if (size != null && size > FREE_SIZE_NON_REGISTRATION_LAYOUT) {
                2
            } else {
                DEFAULT_LAYOUT_POSITION
            }
        } else {
            DEFAULT_LAYOUT_POSITION
        }
        val layoutPosition = photoLayoutAdapter?.getPosition(layoutInfo) ?: position
        // If the layoutID cannot be found
        val finalPosition = if (layoutPosition == -1) {
            val layout = getCurrentLayout()
            selectImageFragmentViewModel.saveSelectedLayout(layout)
            position
        } else {
            layoutPosition
        }
        updatePhotoCount()
        scrollPhotoViewToPosition(finalPosition)
        updateIdPhotoSizeTextView()
    }
}
