/*
 * Shows a preview of a split print built from the photos the user selected, lets the user edit the
 * image under edit (trimming, adjustment, filter, favorite color, border) and then print or save.
 * onCreateView creates a fragment-scoped SplitPreviewFragmentViewModel and hands the same instance
 * to the base class as printPreviewViewModel. onViewCreated loads the selected images and the
 * paper and layout arguments into that view model, then wires views, adapters, observers, fragment
 * results and back handling, in that order. User actions call view-model methods, and the view
 * model's LiveData drives the screen: the preview bitmap, which edit panel is shown, the loading
 * popup, save and print results. The binding is valid only between onCreateView and onDestroyView,
 * so callbacks that can run outside that window check _binding first.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.content.res.Resources
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import java.io.IOException
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentSplitPreviewBinding
import jp.co.fenrovex.ic.photolayout.databinding.LayoutProgressbarOverlayBinding
import jp.co.fenrovex.ic.photolayout.extensions.getPx
import jp.co.fenrovex.ic.photolayout.extensions.onSeekBarChangeListener
import jp.co.fenrovex.ic.photolayout.model.application.ColorAdjustmentInfo
import jp.co.fenrovex.ic.photolayout.model.application.MessageSkipKeys
import jp.co.fenrovex.ic.photolayout.model.layout.ColorAdjustmentItem
import jp.co.fenrovex.ic.photolayout.model.layout.AdjustImageConfig
import jp.co.fenrovex.ic.photolayout.model.layout.ColorAdjustProvider
import jp.co.fenrovex.ic.photolayout.model.layout.FilterItem
import jp.co.fenrovex.ic.photolayout.model.layout.ImageCacheManager
import jp.co.fenrovex.ic.photolayout.model.layout.ImageItemCreator
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutInfo
import jp.co.fenrovex.ic.photolayout.model.layout.PaperInfo
import jp.co.fenrovex.ic.photolayout.model.layout.Size
import jp.co.fenrovex.ic.photolayout.model.layout.SplitBorder
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SplitImageItem
import jp.co.fenrovex.ic.photolayout.ui.BundleKeys
import jp.co.fenrovex.ic.photolayout.ui.RequestKeys
import jp.co.fenrovex.ic.photolayout.ui.getIconMax
import jp.co.fenrovex.ic.photolayout.ui.getIconMin
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.FavoriteColorAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.FilterAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.SharedViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintPreviewFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SplitPreviewFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.SingleEvent
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.StateData

/**
 * 分割印刷結果プレビュー画面
 */
class SplitPreviewFragment : PrintPreviewFragment(), View.OnClickListener {

    /**
     * Activity-scoped, so it outlives this fragment; it only passes the selected image list in,
     * once, in getDataBundle.
     */
    private val sharedViewModel: SharedViewModel by activityViewModels()
    /**
     * Assigned in onCreateView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var splitPreviewViewModel: SplitPreviewFragmentViewModel
    /**
     * Holds the last save exception already shown to the user. It is compared by identity, so only
     * a new exception object shows another message.
     */
    private var handledSaveException: Throwable? = null

    //private binding
    private var _binding: FragmentSplitPreviewBinding? = null
    /**
     * Throws a NullPointerException before onCreateView or after onDestroyView. Methods that can
     * run in that window return early when _binding is null.
     */
    internal val viewBinding: FragmentSplitPreviewBinding
        get() = _binding!!


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentSplitPreviewBinding.inflate(inflater, container, false)

        // Scoped to this fragment's own ViewModelStore, so edits survive view re-creation and
        // configuration changes but not removal of the fragment.
        splitPreviewViewModel = ViewModelProvider(viewModelStore,
            defaultViewModelProviderFactory,
            defaultViewModelCreationExtras)[SplitPreviewFragmentViewModel::class.java]
        // Shared instance: print, copy-count and error handling in the base class act on the same
        // state that this fragment edits.
        printPreviewViewModel = splitPreviewViewModel

        viewBinding.viewModel = splitPreviewViewModel
        // With viewLifecycleOwner, data-binding expressions stop observing when the view is
        // destroyed, not when the fragment is.
        viewBinding.lifecycleOwner = viewLifecycleOwner

        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding and both adapters hold views of the destroyed hierarchy. Clearing them lets
        // that hierarchy be released; initAdapter creates new adapters when the view is created
        // again.
        _binding = null
        filterAdapter = null
        favoriteColorAdapter = null
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the totals each time the screen returns, because pageCount and numberOfCopies
        // may have changed while another screen was on top.
        updateUICopyNumber()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, before any preview is prepared or updated below.
        ImageCacheManager.deleteAllCacheFiles()

        // Must come first, so the view model already holds the images and the layout when initView
        // reads printSettingDecoration and the observers start.
        getDataBundle()

        initView()
        initAdapter()
        initViewListener()
        initObserve()
        registerFragmentResult()
        registerOnBackPressedCallback()

        // Three cases. If print settings are still needed, the settings screen opens on its own.
        // If this is a first build (state INITIALIZE), the preview is prepared and the scale is
        // computed. Otherwise, for example after the view is re-created, the preview is redrawn
        // with the scale already stored.
        if (needsShowPrintSetting()) {
            showPrintSetting(showAutomatically = true)
        } else if (splitPreviewViewModel.previewImageState == PrintPreviewFragmentViewModel.PreviewImageState.INITIALIZE) {
            // The scale is computed inside the completion callback because
            // calculatePreviewScaleRatio reads virtualPaper and does nothing while that is still
            // null.
            splitPreviewViewModel.preparePreview {
                calculatePreviewScaleRatio()
                splitPreviewViewModel.updatePreview(isLoading = true)
            }
        } else {
            splitPreviewViewModel.updatePreview(isLoading = true)
        }
    }

    //========================================================================================
    // initialize
    //========================================================================================

    /**
     * Bundleからデータを取得
     */
    private fun getDataBundle() {
        // Copies only when the view model's list is empty, so a re-created view keeps its own
        // list. The shared list is cleared afterwards, so the handoff happens once. A null shared
        // value gives an empty list.
        if (splitPreviewViewModel.listSelectedImage.isEmpty()) {
            splitPreviewViewModel.listSelectedImage =
                ArrayList(sharedViewModel.listSelectedImage.value ?: emptyList())
            sharedViewModel.clearListSelectedImage()
        }

        // Missing arguments fall back to false, null and an empty list.
        val isRotatePhotos = arguments?.getBoolean(BundleKeys.ROTATE_PHOTOS.value, false) ?: false
        val paperInfo =
            arguments?.getParcelable(BundleKeys.PAPER_INFO.value, PaperInfo::class.java)
        // Any value that is not an ArrayList makes as? give null, and the list becomes empty,
        // which skips initFacade below.
        val layoutInfoList =
            arguments?.getSerializable(BundleKeys.LAYOUT_INFO_LIST.value,
                ArrayList::class.java) as? ArrayList<LayoutInfo> ?: arrayListOf()

        // Both values are required. Unlike the image handoff above, this runs on every view
        // creation whenever the arguments are present.
        if (paperInfo != null && layoutInfoList.isNotEmpty()) {

            // Only the photo of each selected entry goes to the facade.
            val listPhoto = splitPreviewViewModel.listSelectedImage.map { it.photo }

            // The rotate-photos flag is passed as the landscape setting, and the saved layout
            // items start empty.
            splitPreviewViewModel.initFacade(
                paperInfo = paperInfo,
                listLayoutInfo = layoutInfoList,
                listSelectedImage = ArrayList(listPhoto),
                isLandscape = isRotatePhotos,
                saveLayoutItem = arrayListOf(),
            )
        }
    }

    /**
     * 初期化処理
     */
    private fun initView() {
        viewBinding.run {
            // An empty decoration string means no print setting is set yet, so its icon is hidden.
            val missingPrintSetting = splitPreviewViewModel.printSettingDecoration.isEmpty()

            layoutFooter.printSettingImageView.visibility =
                if (missingPrintSetting) View.GONE
                else View.VISIBLE

            (printPreviewFrameArea.layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
                getPx(148f).toInt()
            // Assigning the same params back asks for a new layout, so the changed bottom margin
            // takes effect. The 148 here matches the footer height subtracted in
            // calculatePreviewScaleRatio.
            printPreviewFrameArea.layoutParams = printPreviewFrameArea.layoutParams
        }
    }

    /**
     * Adapter初期化処理
     */
    private fun initAdapter() {
        viewBinding.run {
            layoutEditFilter.filterRecycleView.run {
                filterAdapter = FilterAdapter()
                setHasFixedSize(true)

                // Filter taps are ignored while an edit image is loading. The loading observer
                // also disables clicks on the adapter in that state.
                filterAdapter?.onItemFilterClick = { itemFilter ->
                    if (splitPreviewViewModel.loadingStateEditImageLiveData.currentSate != StateData.DataStatus.LOADING) {
                        splitPreviewViewModel.changeFilterConfig(itemFilter)
                    }
                }

                adapter = filterAdapter
            }

            layoutEditFavoriteColor.favoriteColorRecyclerView.run {
                // No item animator, so submitting a new list or changing the selected item shows
                // no change animation.
                itemAnimator = null
                setHasFixedSize(true)

                favoriteColorAdapter = FavoriteColorAdapter()
                // Only EXCEEDED_LIMIT and NO_SET give feedback, each as a snackbar. Any other
                // result leaves the screen unchanged here.
                favoriteColorAdapter?.onRegisterFavoriteColor = {
                    when (splitPreviewViewModel.registerFavoriteColor()) {
                        ColorAdjustProvider.RegisterResult.EXCEEDED_LIMIT -> {
                            showSnackbar(getString(R.string.gl_Registration_Limit))
                        }
                        ColorAdjustProvider.RegisterResult.NO_SET -> {
                            showSnackbar(getString(R.string.ms_Register_No_Set))
                        }
                        else -> {
                        }
                    }
                }
                favoriteColorAdapter?.onSelectFavoriteColor = { value ->
                    splitPreviewViewModel.setFavoriteColor(value)
                }
                favoriteColorAdapter?.onResetFavoriteColor = {
                    splitPreviewViewModel.clearColorAdjustment()
                }
                // Starts empty. The favoriteColorLiveData observer in initObserve fills it.
                favoriteColorAdapter?.submitList(emptyList())

                adapter = favoriteColorAdapter
            }
        }
    }

    /**
     * Observe初期化処理
     */
    private fun initObserve() {
        // Only a SUCCESS state with a non-null bitmap redraws the preview. Loading and error
        // states are left to other observers.
        splitPreviewViewModel.layoutImageLiveData.observe(viewLifecycleOwner) { state ->
            when (state.status) {
                StateData.DataStatus.SUCCESS -> {
                    (state.data as Bitmap?)?.let { bitmap ->
                        viewBinding.splitPhotoPreviewView.setPreviewBitmap(bitmap)
                    }
                }
                else -> {
                }
            }
        }
        // Once loading finishes, pageCount is read again, so the totals and the print button text
        // match the loaded images.
        splitPreviewViewModel.loadImagesCompletedLiveData.observe(viewLifecycleOwner) { isCompleted ->
            if (isCompleted) {
                updateUICopyNumber()
            }
        }
        splitPreviewViewModel.saveImageStateLiveData.observe(viewLifecycleOwner) { state ->
            state?.let { stateData ->
                val isEventHandled = (stateData.data as? SingleEvent<*>)?.contentIfNotHandled == null
                if (isEventHandled.not()) {
                    when (stateData.status) {
                        StateData.DataStatus.SUCCESS -> {
                            // 画像の保存完了
                            showMessageOk(getString(R.string.ms_Export_Complete))
                        }

                        else -> {
                        }
                    }
                }
            }
            // An error state carries no event, so the last exception shown is remembered and
            // skipped when the same state is delivered again. IOException must be tested before
            // Exception, because the broader branch would also match it.
            state?.exception?.takeIf { it !== handledSaveException }?.let { ex ->
                handledSaveException = ex
                when (ex) {
                    is IOException -> {
                        showInsufficientStorageWarning()
                    }
                    else -> {
                        // 原因不明なエラー
                        showMessageOk(getString(R.string.ms_Unknown_Error))
                    }
                }
            }
        }
        // While the status is LOADING, filter clicks are disabled and a spinner is shown over the
        // image being processed. Any other status enables clicks and dismisses the spinner.
        splitPreviewViewModel.loadingStateEditImageLiveData.observe(viewLifecycleOwner) { state ->
            filterAdapter?.enableClick(state.status != StateData.DataStatus.LOADING)

            if (state.status == StateData.DataStatus.LOADING) {
                showPopupWindow(state.data as ImageItem?)
            } else {
                dismissPopupWindow()
            }
        }
        splitPreviewViewModel.adjustImageConfig.observe(viewLifecycleOwner) { config ->
            handleAdjustConfig(config)
        }
        splitPreviewViewModel.filterListLiveData.observe(viewLifecycleOwner) { list ->
            updateListFilter(list)
        }
        splitPreviewViewModel.favoriteColorLiveData.observe(viewLifecycleOwner) { list ->
            favoriteColorAdapter?.submitList(list)
        }
        splitPreviewViewModel.selectedFavoriteColor.observe(viewLifecycleOwner) { value ->
            favoriteColorAdapter?.updateSelect(value)
        }
        // Only the two known border types switch the selection marks. Any other value leaves both
        // marks as they were.
        splitPreviewViewModel.splitBorderTypeLiveData.observe(viewLifecycleOwner) { borderType ->
            viewBinding.layoutEditBorder.run {
                when (borderType) {
                    SplitBorder.BORDERLESS -> {
                        borderless.borderSelectedView.isActivated = true
                        bordered.borderSelectedView.isActivated = false
                    }
                    SplitBorder.SPACING_BORDERED -> {
                        borderless.borderSelectedView.isActivated = false
                        bordered.borderSelectedView.isActivated = true
                    }
                    else -> {
                    }
                }
            }
        }
        splitPreviewViewModel.notifyPrintProcess.observe(viewLifecycleOwner) { process ->
            updatePrintProcess(process)
        }
        splitPreviewViewModel.printingStatusUpdate.observe(viewLifecycleOwner) { printerStatus ->
            updatePrintingStatus(printerStatus)
        }
        splitPreviewViewModel.printCompleted.observe(viewLifecycleOwner) { result ->
            printCompleted(result)
        }
        // The error is shown only the first time its event is read, so re-delivery after view
        // re-creation shows nothing.
        splitPreviewViewModel.notifyError.observe(viewLifecycleOwner) { event ->
            (event.contentIfNotHandled as? PrintPreviewFragmentViewModel.Error)?.let {
                showError(it)
            }
        }
        // distinctUntilChanged keeps a repeated identical state from replaying the panel
        // animations. Each state maps to one panel, and unknown states fall back to the decoration
        // area.
        splitPreviewViewModel.currentEditState.distinctUntilChanged()
            .observe(viewLifecycleOwner) { state ->
                val areaEditShow = when (state) {
                    SplitPreviewFragmentViewModel.EditState.PREVIEW -> {
                        viewBinding.decorationArea
                    }

                    SplitPreviewFragmentViewModel.EditState.IMAGE_ADJUST -> {
                        viewBinding.layoutEditAdjust.layoutBottom
                    }

                    SplitPreviewFragmentViewModel.EditState.FILTER -> {
                        viewBinding.layoutEditFilter.editFilterBaseLayout
                    }

                    SplitPreviewFragmentViewModel.EditState.FAVORITE_COLOR -> {
                        viewBinding.layoutEditFavoriteColor.editFavoriteColorBaseLayout
                    }

                    SplitPreviewFragmentViewModel.EditState.BORDER_SETTING -> {
                        viewBinding.layoutEditBorder.editSplitBorderBaseLayout
                    }

                    else -> {
                        viewBinding.decorationArea
                    }
                }

                startEnterAnimation(areaEditShow)
                // After the chosen panel starts entering, every other panel gets an exit
                // animation, so only one panel is left in view.
                setInvisibleWithAnimation(state)
            }


    }


    /**
     * View初期化処理
     */
    private fun initViewListener() {
        viewBinding.run {
            layoutEditAdjust.run {
                confirmEditView.cancelImageView.setOnClickListener {
                    splitPreviewViewModel.cancelEdit()
                }
                confirmEditView.applyImageView.setOnClickListener {
                    splitPreviewViewModel.applyEdit()
                }
                // Each button sets the matching adjust type. The adjustImageConfig observer then
                // swaps the slider icons and moves the slider to that type's stored value.
                adjustRadioGroup.setOnCheckedChangeListener { group, checkedId ->
                    when (checkedId) {
                        R.id.brightnessButton -> {
                            splitPreviewViewModel.setAdjustImageConfig(AdjustImageConfig.BRIGHTNESS)
                        }
                        R.id.contrastButton -> {
                            splitPreviewViewModel.setAdjustImageConfig(AdjustImageConfig.CONTRAST)
                        }
                        R.id.saturationButton -> {
                            splitPreviewViewModel.setAdjustImageConfig(AdjustImageConfig.SATURATION)
                        }
                        R.id.colorTemperatureButton -> {
                            splitPreviewViewModel.setAdjustImageConfig(AdjustImageConfig.COLOR_TEMPERATURE)
                        }
                    }
                }

                // Maps the slider to 0 through 1, for example progress 5 of max 10 gives 0.5. The
                // reverse mapping elsewhere multiplies the stored value by 10, which matches this
                // formula when max is 10.
                sliderView.seekBar.onSeekBarChangeListener({ seekBar, progress ->
                    val intensity = progress / seekBar.max.toFloat()
                    splitPreviewViewModel.handleProgressChange(intensity)
                })
            }

            layoutEditFilter.layoutConfirm.run {
                cancelImageView.setOnClickListener {
                    splitPreviewViewModel.cancelEdit()
                }

                applyImageView.setOnClickListener {
                    splitPreviewViewModel.applyEdit()
                }
            }

            layoutEditFavoriteColor.run {
                layoutConfirm.cancelImageView.setOnClickListener {
                    splitPreviewViewModel.cancelEdit()
                }
                layoutConfirm.applyImageView.setOnClickListener {
                    splitPreviewViewModel.applyEdit()
                }
                // The whole row toggles the checkbox. The confirmation goes through
                // showMessageOkIfNeeded with a skip key, and only when the box becomes checked.
                applyForAllLayoutView.setOnClickListener {
                    applyForAllCheckbox.toggle()
                    if (applyForAllCheckbox.isChecked) {
                        showMessageOkIfNeeded(
                            getString(R.string.ms_Proceed_After_Confirmation),
                            MessageSkipKeys.FAVORITE_DESCRIPTION)
                    }
                }
                deleteButton.setOnClickListener {
                    // Deletion runs only from the Yes action. Dismissing the dialog deletes
                    // nothing.
                    showMessageYesNo(getString(R.string.ms_Delete_Preset), {
                        splitPreviewViewModel.deleteFavoriteColor()
                    })
                }
            }

            layoutEditBorder.run {
                // Choosing an option redraws the preview at once. It is kept only through apply,
                // and cancel discards it.
                borderless.root.setOnClickListener {
                    splitPreviewViewModel.updatePreview(SplitBorder.BORDERLESS)
                }

                bordered.root.setOnClickListener {
                    splitPreviewViewModel.updatePreview(SplitBorder.SPACING_BORDERED)
                }

                layoutConfirm.cancelImageView.setOnClickListener {
                    splitPreviewViewModel.cancelEdit()
                }

                layoutConfirm.applyImageView.setOnClickListener {
                    // Before applying, the border now in effect is stored as oldSplitBorderType,
                    // or BORDERLESS when none is set, so the stored previous value is the one just
                    // applied.
                    val splitBorderTypeCurrent =
                        splitPreviewViewModel.splitBorderTypeLiveData.value ?: SplitBorder.BORDERLESS
                    splitPreviewViewModel.oldSplitBorderType = splitBorderTypeCurrent
                    splitPreviewViewModel.applyEdit()
                }
            }

            // These buttons share one listener, and onClick tells them apart by view id.
            rotateButton.root.setOnClickListener(this@SplitPreviewFragment)
            adjustButton.root.setOnClickListener(this@SplitPreviewFragment)
            filterButton.root.setOnClickListener(this@SplitPreviewFragment)
            favoriteColorButton.root.setOnClickListener(this@SplitPreviewFragment)
            splitBorderButton.root.setOnClickListener(this@SplitPreviewFragment)

            layoutFooter.run {
                printSettingImageView.setOnClickListener {
                    showPrintSetting(showAutomatically = false)
                }
                printTextView.setOnClickListener {
                    print()
                }
                copyNumberTextView.setOnClickListener {
                    // The copy-count menu opens only when the view model allows it. Otherwise the
                    // tap does nothing.
                    if (splitPreviewViewModel.canShowCopyNumberMenu()) {
                        showCopyNumberMenu(it)
                    }
                }
            }

            backImageView.setOnClickListener(this@SplitPreviewFragment)
            shareImageView.setOnClickListener(this@SplitPreviewFragment)

            // The listener makes the overlay clickable. onClick has no case for its id, so taps on
            // it do nothing and do not reach the views beneath it.
            progressBarOverlayView.root.setOnClickListener(this@SplitPreviewFragment)
        }
    }

    /**
     * FragmentResultリスナー登録
     */
    private fun registerFragmentResult() {
        // A finished trimming is applied under the TRIMMING edit state. The result bundle itself
        // is not read.
        setFragmentResultListener(RequestKeys.TRIMMING_COMPLETED.value) { requestKey, bundle ->
            splitPreviewViewModel.applyEdit(SplitPreviewFragmentViewModel.EditState.TRIMMING)
        }
        // The decoration setting is applied only when the result carries a string under that key.
        setFragmentResultListener(RequestKeys.PRINT_SETTING.value) { requestKey, bundle ->
            val printDecoration = bundle.getString("KEY_DECORATION_SETTING_RESULT")
            printDecoration?.let {
                splitPreviewViewModel.applyDecorationSetting(it)
            }
        }
        // Printing starts only when registration reports completion. A cancelled registration
        // leaves the screen as it was.
        setFragmentResultListener(RequestKeys.PRINTER_REGISTRATION_RESULT.value) { _, bundle ->
            val isRegistrationCompleted = bundle.getBoolean("PRINTER_REGISTRATION_IS_COMPLETED")
            if (isRegistrationCompleted) {
                startPrint()
            }
        }
    }

    /**
     * OnBackPressedCallback追加
     */
    private fun registerOnBackPressedCallback() {
        // Always enabled while the view exists. In PREVIEW, back goes through the discard check.
        // In an edit panel, back cancels that edit and stays on this screen.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (splitPreviewViewModel.currentEditState.value == SplitPreviewFragmentViewModel.EditState.PREVIEW) {
                    handleOnBack()
                } else {
                    splitPreviewViewModel.cancelEdit()
                }
            }
        }

        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed and
        // is not added twice after re-creation.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    //========================================================================================
    // Logic
    //========================================================================================

    override fun updateUICopyNumber() {
        // Can be called from onResume or from the view-model load callback when no view exists, so
        // it returns early in that case.
        _binding ?: return
        val pageCount = splitPreviewViewModel.pageCount
        val numberOfCopies = splitPreviewViewModel.numberOfCopies
        // For example, 3 pages times 2 copies gives 6. The subtitle gets total, pages and copies
        // in that order, and the print button shows the total.
        val totalNumber = pageCount * numberOfCopies

        viewBinding.subTitleTextView.text =
            getString(R.string.gl_Print_Total).format(
                totalNumber.toString(),
                pageCount.toString(),
                numberOfCopies.toString())

        viewBinding.layoutFooter.copyNumberTextView.text =
            numberOfCopies.toString()

        viewBinding.layoutFooter.printTextView.text =
            getString(R.string.gl_Print, totalNumber.toString())
    }

    /**
     * Yes sends an empty result under the PREVIEW_FRAGMENT key and then leaves the screen. No or a
     * touch outside only closes the dialog.
     */
    override fun showMessageBoxDiscardChanges() {
        val messageBox = MessageFragment.newInstance(
            message = getString(R.string.ms_Confirm_Discard_Editing))
        messageBox.addButtonAction(MessageFragment.MessageAction.init(getString(R.string.gl_Yes),
            MessageFragment.CapsuleButton.Primary) {
            setFragmentResult(RequestKeys.PREVIEW_FRAGMENT.value, bundleOf())
            findNavController().popBackStack()
        })
        messageBox.addButtonAction(MessageFragment.MessageAction.init(getString(R.string.gl_No),
            MessageFragment.CapsuleButton.Secondary))
        messageBox.setCancelable(true)
        messageBox.onOnTouchOutside = {
            messageBox.dismiss()
        }
        messageBox.show(childFragmentManager, null)
    }

    private fun handleScrollToSelectedFavoriteColor() {
        // 選択中のお気に入り色までスクロール
        splitPreviewViewModel.favoriteColorLiveData.observe(viewLifecycleOwner,
            object : Observer<List<ColorAdjustmentItem>> {
                override fun onChanged(value: List<ColorAdjustmentItem>) {
                    // One-shot observer: it removes itself on the first value, so the scroll
                    // happens once each time the panel opens. A LiveData that already holds a
                    // value delivers it immediately.
                    splitPreviewViewModel.favoriteColorLiveData.removeObserver(this)
                    val index = value.indexOfFirst { it.colorAdjustmentInfo == splitPreviewViewModel.selectedFavoriteColor.value }
                    // indexOfFirst gives -1 when no item equals the selected color, and in that
                    // case the list is not scrolled.
                    if (index >= 0) {
                        _binding?.layoutEditFavoriteColor?.favoriteColorRecyclerView?.scrollToPosition(index)
                    }
                }
            })
    }

    private fun handleOnBack() {
        // Unsaved edits need confirmation. Otherwise the base back() runs directly.
        if (splitPreviewViewModel.isEdited) {
            showMessageBoxDiscardChanges()
        } else {
            back()
        }
    }

    private fun showPrintSetting(showAutomatically: Boolean) {
        // The flag tells the settings screen whether the user opened it or it opened on its own
        // from onViewCreated.
        val bundle = bundleOf(
            "PRINT_SETTING_AUTO_SHOW" to showAutomatically
        )

        findNavController().navigate(R.id.to_printSettingFragment, bundle)
    }

    /**
     * Trimming
     */
    private fun trimming() {
        // Trimming is offered only for a split item that has an origin bitmap. In any other case
        // the tap does nothing.
        val imageItem = splitPreviewViewModel.editImageItem ?: return
        val splitImageItem = imageItem as? SplitImageItem ?: return
        val imageOrigin = imageItem.originImage ?: return

        ImageItemCreator.getImageItemMatrix(imageOrigin,
            imageItem,
            splitImageItem.splitImageRect.drawInflateRect)

        // The key names must match what the trimming screen reads. Border item and passport mode
        // are fixed, and the size comes from the origin bitmap.
        val bundle = bundleOf(
            BundleKeys.IMAGE_ITEM.value to imageItem,
            "BORDER_ITEM" to null,
            "IS_LANDSCAPE" to splitPreviewViewModel.getIsLandscape(),
            "BORDER_RECT" to splitPreviewViewModel.borderRect,
            "IS_LAYOUT_PASSPORT" to false,
            "IMAGE_RECT" to splitImageItem.splitImageRect,
            "IMAGE_SIZE" to Size(imageOrigin.width, imageOrigin.height)
        )

        findNavController().navigate(R.id.to_trimmingFragment, bundle)
    }

    /**
     * Adjust image
     */
    private fun adjustImage() {
        _binding ?: return
        // Opening the panel always starts on brightness, and the slider shows the stored value
        // times 10. For example, a brightness of 0.3 gives progress 3.
        splitPreviewViewModel.changeEditState(SplitPreviewFragmentViewModel.EditState.IMAGE_ADJUST)

        viewBinding.layoutEditAdjust.run {
            adjustRadioGroup.check(R.id.brightnessButton)
            splitPreviewViewModel.setAdjustImageConfig(AdjustImageConfig.BRIGHTNESS)
            sliderView.seekBar.progress = (getIntensityAdjustByType() * 10).toInt()
        }
    }

    /**
     * Filter image
     */
    private fun filterImage() {
        _binding ?: return
        splitPreviewViewModel.changeEditState(SplitPreviewFragmentViewModel.EditState.FILTER)
    }

    /**
     * Favorite color
     */
    private fun favoriteColor() {
        _binding ?: return

        viewBinding.layoutEditFavoriteColor.run {
            // The apply-to-all choice is reset every time the panel opens.
            applyForAllCheckbox.isChecked = false
        }

        splitPreviewViewModel.changeEditState(SplitPreviewFragmentViewModel.EditState.FAVORITE_COLOR)
        // Registered after the state change, so the scroll happens when the favorite list next
        // delivers a value.
        handleScrollToSelectedFavoriteColor()
    }

    private fun showPopupWindow(item: ImageItem?) {
        if (_binding == null) return
        // A new popup replaces the base-class reference on each call. It is focusable and 100 by
        // 100 px, and it is shown only when an item is given.
        val bindingProgressBar = LayoutProgressbarOverlayBinding.inflate(layoutInflater)
        bindingProgressBar.progressContainer.background = ColorDrawable(Color.TRANSPARENT)
        popupWindow = PopupWindow(bindingProgressBar.root, 100, 100)
        popupWindow?.isFocusable = true
        val splitPhotoPreviewView = viewBinding.splitPhotoPreviewView
        item?.let { imageItem ->
            splitPhotoPreviewView.let {
                val location = IntArray(2)
                it.getLocationOnScreen(location)
                // Subtracting 50 centers the 100 px popup on the image center. For example, scale
                // 0.5, centerX 400 and left 20 give 0.5*400+20-50=170. Y also adds the view's
                // screen top: 300+0.5*600+10-50=560.
                val offsetPrintPreviewX =
                    (it.previewScaleRatio * imageItem.imageTransformRect.centerX() + it.previewRect.left).toInt() - 50
                val offsetPrintPreviewY =
                    location[1] + (it.previewScaleRatio * imageItem.imageTransformRect.centerY() + it.previewRect.top).toInt() - 50
                popupWindow?.showAtLocation(it,
                    Gravity.NO_GRAVITY,
                    offsetPrintPreviewX,
                    offsetPrintPreviewY)
            }
        }
    }

    private fun dismissPopupWindow() {
        popupWindow?.dismiss()
    }

    private fun calculatePreviewScaleRatio() {
        // Nothing is stored while virtualPaper is null. The space is derived from the full display
        // size, not from this fragment's view.
        val layoutInfo = splitPreviewViewModel.virtualPaper ?: return
        val screenWidthPixel = Resources.getSystem().displayMetrics.widthPixels
        val screenHeightPixel = Resources.getSystem().displayMetrics.heightPixels
        val heightBottomFooter = getPx(148f).toInt()
        val heightTopHeader = getPx(64f)
        val bottomMargin = getPx(24f)
        val topMargin = getPx(24f)
        val heightBottomDecoration = getPx(72f)
        val totalTop = bottomMargin + heightBottomDecoration
        // The 24 top margin is also used as the left and right margin, twice over.
        val widthDecorationScreen = screenWidthPixel - topMargin * 2
        val heightDecorationScreen =
            screenHeightPixel - heightTopHeader - heightBottomFooter - totalTop

        // Fits the paper into the free area, either height-bound or width-bound. For example, free
        // space 1000x1500 and paper 2000x3000 (ratio 0.667): 1000/0.667=1500, which is not greater
        // than 1500, so the width is used and the scale is 1000/2000=0.5.
        val layoutAspectRatio = layoutInfo.paperSize.rect.width().toFloat() / layoutInfo.paperSize.rect.height()
        val device =
            if (widthDecorationScreen / layoutAspectRatio > heightDecorationScreen) {
                heightDecorationScreen * layoutAspectRatio
            } else {
                widthDecorationScreen.toFloat()
            }

        val scaleFactor = device / layoutInfo.paperSize.rect.width().toFloat()

        splitPreviewViewModel.previewScale = scaleFactor
    }

    /**
     * Get the correction value of the current adjust type
     */
    private fun getIntensityAdjustByType(): Float {
        // Returns the stored correction for the selected adjust type. It returns 0 when no item is
        // under edit or the item has no correction info, and brightness is used when no type is
        // set yet.
        val imageItem = splitPreviewViewModel.editImageItem
        val currentAdjustConfig =
            splitPreviewViewModel.adjustImageConfig.value ?: AdjustImageConfig.BRIGHTNESS

        return when (currentAdjustConfig) {
            AdjustImageConfig.BRIGHTNESS -> {
                imageItem?.correctionInfo?.brightness ?: 0f
            }
            AdjustImageConfig.CONTRAST -> {
                imageItem?.correctionInfo?.contrast ?: 0f
            }
            AdjustImageConfig.SATURATION -> {
                imageItem?.correctionInfo?.saturation ?: 0f
            }
            AdjustImageConfig.COLOR_TEMPERATURE -> {
                imageItem?.correctionInfo?.colorTemperature ?: 0f
            }
        }
    }

    /**
     * Change filter list
     */
    private fun updateListFilter(listFilter: List<FilterItem>) {
        // On every list change, the current filter is selected again and scrolled to the start of
        // the list.
        filterAdapter?.setFiltersBitmap(listFilter)

        val index = splitPreviewViewModel.currentIndexFilter
        filterAdapter?.setItemSelected(index)

        viewBinding.layoutEditFilter.filterRecycleView.layoutManager?.run {
            val linearLayoutManager = this as? LinearLayoutManager
            linearLayoutManager?.scrollToPositionWithOffset(index, 0)
        }
    }

    /**
     * Change icon image and seek bar position when change adjust config
     */
    private fun handleAdjustConfig(config: AdjustImageConfig) {
        // Swaps the slider icons to the new type and moves the slider to that type's stored value
        // times 10.
        _binding ?: return
        viewBinding.layoutEditAdjust.run {
            sliderView.minImageView.setImageResource(config.getIconMin())
            sliderView.maxImageView.setImageResource(config.getIconMax())
            sliderView.seekBar.progress = (getIntensityAdjustByType() * 10).toInt()
        }
    }

    /**
     * Animation
     */
    private fun setInvisibleWithAnimation(state: SplitPreviewFragmentViewModel.EditState) {
        // Starts an exit animation on every panel except the one for the current state, including
        // panels that may already be hidden.
        state.run {
            if (SplitPreviewFragmentViewModel.EditState.PREVIEW != this) {
                viewBinding.decorationArea.run {
                    startExitAnimation(this)
                }
            }
            if (SplitPreviewFragmentViewModel.EditState.IMAGE_ADJUST != this) {
                viewBinding.layoutEditAdjust.layoutBottom.run {
                    startExitAnimation(this)
                }
            }
            if (SplitPreviewFragmentViewModel.EditState.FILTER != this) {
                viewBinding.layoutEditFilter.editFilterBaseLayout.run {
                    startExitAnimation(this)
                }
            }
            if (SplitPreviewFragmentViewModel.EditState.FAVORITE_COLOR != this) {
                viewBinding.layoutEditFavoriteColor.editFavoriteColorBaseLayout.run {
                    startExitAnimation(this)
                }
            }
            if (SplitPreviewFragmentViewModel.EditState.BORDER_SETTING != this) {
                viewBinding.layoutEditBorder.editSplitBorderBaseLayout.run {
                    startExitAnimation(this)
                }
            }
        }
    }

    /**
     * Shown only when the image has been trimmed. OK and a touch outside both move on to border
     * setting.
     */
    private fun showMessageBoxConfirmAlignmentReset() {
        val messageBox = MessageFragment.newInstance(
            message = getString(R.string.ms_Confirm_Photo_Alignment_Reset))
        messageBox.addButtonAction(MessageFragment.MessageAction.init(getString(R.string.gl_OK),
            MessageFragment.CapsuleButton.Secondary) {
            splitPreviewViewModel.changeEditState(SplitPreviewFragmentViewModel.EditState.BORDER_SETTING)
        })
        messageBox.setCancelable(true)
        messageBox.onOnTouchOutside = {
            messageBox.dismiss()
            splitPreviewViewModel.changeEditState(SplitPreviewFragmentViewModel.EditState.BORDER_SETTING)
        }
        messageBox.show(childFragmentManager, null)
    }

    override fun onClick(view: View?) {
        // A null view or an unmatched id does nothing.
        when (view?.id) {
            R.id.backImageView -> {
                handleOnBack()
            }
            R.id.shareImageView -> {
                // The save dialog and the share log are both triggered by the same tap.
                showDialogSaveImage()
                splitPreviewViewModel.logShareEvent()
            }
            R.id.rotateButton -> {
                trimming()
            }
            R.id.adjustButton -> {
                adjustImage()
            }
            R.id.filterButton -> {
                filterImage()
            }
            R.id.favoriteColorButton -> {
                favoriteColor()
            }
            R.id.splitBorderButton -> {
                // A trimmed image first asks for confirmation before border setting opens.
                // Otherwise border setting opens at once.
                if (splitPreviewViewModel.isTrimmed) {
                    showMessageBoxConfirmAlignmentReset()
                } else {
                    splitPreviewViewModel.changeEditState(SplitPreviewFragmentViewModel.EditState.BORDER_SETTING)
                }
            }
        }
    }
}
