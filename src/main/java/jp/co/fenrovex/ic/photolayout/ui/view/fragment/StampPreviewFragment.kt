/*
 * Shows a custom stamp, lets the user erase parts of it or change its colour and transparency,
 * then saves or updates it and tells the parent screen the result. The stamp name comes from the
 * arguments, and the view model loads the stamp. The view model's customStamp LiveData then fills
 * the edit view, the colour list, the slider and the title. A nullable tool mode (null is the
 * menu, Eraser or Transparent) decides what the apply and back actions do and whether the eraser
 * is on. The complete and apply actions save through the view model, send a fragment result and
 * pop back to preview_fragment.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentStampPreviewBinding
import jp.co.fenrovex.ic.photolayout.extensions.getResizedBitmap
import jp.co.fenrovex.ic.photolayout.extensions.onSeekBarChangeListener
import jp.co.fenrovex.ic.photolayout.extensions.px
import jp.co.fenrovex.ic.photolayout.model.layout.CustomStampInfo
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampType
import jp.co.fenrovex.ic.photolayout.ui.BundleKeys
import jp.co.fenrovex.ic.photolayout.ui.RequestKeys
import jp.co.fenrovex.ic.photolayout.ui.SourceScreen
import jp.co.fenrovex.ic.photolayout.ui.view.smoothScrollToPositionWhenReady
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.StampColorAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.customview.CenterLayoutManager
import jp.co.fenrovex.ic.photolayout.ui.view.customview.SamplePenView
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampPreviewFragmentViewModel

/**
 * A single onClick handles every button registered in initListener, chosen by view id.
 * transparentButton and colorButton have no branch there, because the radio group listener changes
 * the mode for them.
 */
class StampPreviewFragment : BaseFragment(), View.OnClickListener {

    companion object {
        /**
         * Stroke values go straight to setPaintSize. The seek bar stores stroke / STEP_STROKE, so
         * the range 2..22 becomes progress 1..11 and the default 12 becomes 6.
         */
        const val MAX_STROKE = 22f
        const val MIN_STROKE = 2f
        const val DEFAULT_STROKE = 12f
        const val STEP_STROKE = 2f
        const val MAX_OPACITY = 0.9f
        /**
         * The transparency slider runs from 0 to 90 in steps of 10, and progress / 100 is the
         * opacity. The top value, 0.9, equals MAX_OPACITY.
         */
        const val MIN_SLIDER_TRANSPARENCY = 0
        const val MAX_SLIDER_TRANSPARENCY = 90
        const val TRANSPARENCY_STEP = 10
    }

    private var _binding: FragmentStampPreviewBinding? = null
    /**
     * This is valid only between onCreateView and onDestroyView. Reading it outside that window
     * throws a NullPointerException.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: StampPreviewFragmentViewModel

    /**
     * Kept so the observer and the scroll helper can read the selected colour. It is null after
     * onDestroyView, which is why callers use ?. with it.
     */
    private var colorAdapter: StampColorAdapter? = null

    /**
     * The callback is added to the activity dispatcher without a lifecycle owner. It stays active
     * until onDestroyView removes it, so it must be kept here.
     */
    private var backPressedCallback: OnBackPressedCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStampPreviewBinding.inflate(inflater, container, false)

        // Scoped to this fragment, so the view model outlives view re-creation but not the
        // fragment itself.
        viewModel = ViewModelProvider(this)[StampPreviewFragmentViewModel::class.java]

        binding.viewModel = viewModel
        // Lets data-binding expressions that read LiveData update, and stop updating when the view
        // lifecycle ends.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initBackPressedCallback()

        // The stamp is requested before the UI and observers are set up. The observers registered
        // afterwards still get the current LiveData value when they start.
        getDataBundle()

        initUI()

        initListener()
        initObserver()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // 戻るコールバックの解除
        backPressedCallback?.remove()
        backPressedCallback = null

        // アダプターの破棄
        colorAdapter = null

        _binding = null
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.eraserModeButton -> {
                // Only the mode is set here. The toolMode observer turns the eraser on in
                // editStampView.
                viewModel.setToolMode(StampPreviewFragmentViewModel.ToolMode.Eraser)
            }
            R.id.transparentModeButton -> {
                // ラジオボタンの選択をカラーに初期化
                binding.transparentLayout.toolRadioGroup.check(R.id.colorButton)

                // 透過ツールモードに変更
                viewModel.setToolMode(StampPreviewFragmentViewModel.ToolMode.Transparent)

                // 透過モードの更新
                if (viewModel.customStamp.value?.type == CustomStampType.PHOTO) {
                    viewModel.setTransparentMode(StampPreviewFragmentViewModel.TransparentMode.Transparent)
                } else {
                    viewModel.setTransparentMode(StampPreviewFragmentViewModel.TransparentMode.Color)
                }
            }
            R.id.backImageView -> {
                handleBack()
            }
            R.id.completeButton -> {
                addCustomStamp()
            }
            R.id.cancelImageView -> {
                handleBack()
            }
            R.id.applyImageView -> {
                // Both images are captured before branching. The false variant replaces the image
                // after erasing. The true variant, resized with getResizedBitmap(512), is used
                // when an existing stamp is edited.
                val stampWithTransparency = binding.editStampView.getStampImage(false)
                val resultStamp = binding.editStampView.getStampImage(true)?.getResizedBitmap(512)

                // When editing an existing stamp, apply saves and leaves the screen, so the early
                // return skips the reset to the menu.
                if (viewModel.isEditStamp()) {
                    updateStamp(resultStamp)
                    return
                }
                if (viewModel.toolMode.value == StampPreviewFragmentViewModel.ToolMode.Eraser) {
                    updateStampImage(stampWithTransparency)
                } else {
                    updateStampInfo()
                }

                // ツールモードを未選択状態でメニューに戻る
                viewModel.setToolMode(null)
            }
            // The pen-size preview is hidden on undo and redo so it does not stay over the changed
            // stamp.
            R.id.undoImageView -> {
                binding.editStampView.undo()
                hideSampleEraser()
            }
            R.id.redoImageView -> {
                binding.editStampView.redo()
                hideSampleEraser()
            }
        }
    }

    private fun initBackPressedCallback() {
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBack()
            }
        }
        // The !! holds because the field was assigned on the line above.
        requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback!!)
    }

    private fun initUI() {
        // カラーリスト ###################################
        val adapter = StampColorAdapter().apply {
            // Picking a colour updates the view model and then jumps, without animation, to centre
            // the chosen item.
            onColorPicked = { color ->
                viewModel.setStampColor(color)
                scrollSelectedColorToCenter(false)
            }
        }
        colorAdapter = adapter

        binding.transparentLayout.colorRecycleView.apply {
            layoutManager = CenterLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            setHasFixedSize(true)
            this.adapter = colorAdapter
        }

        // 消しゴムサイズスライダー
        val eraserSeekBar = binding.eraserSliderLayout.seekBar
        // The setup is posted to run after the seek bar's pending layout. The change listener is
        // attached only after the initial progress is set, so the default value does not show the
        // pen-size preview.
        eraserSeekBar.post {
            eraserSeekBar.min = (MIN_STROKE / STEP_STROKE).toInt()
            eraserSeekBar.max = (MAX_STROKE / STEP_STROKE).toInt()
            eraserSeekBar.progress = (DEFAULT_STROKE / STEP_STROKE).toInt()

            binding.editStampView.setPaintSize(eraserSeekBar.progress * STEP_STROKE)

            // Each change multiplies progress by the step. For example, progress 4 gives a paint
            // size of 8, applied to the eraser and shown in the preview.
            eraserSeekBar.onSeekBarChangeListener({ _, progress ->
                val value = progress * STEP_STROKE
                binding.editStampView.setPaintSize(value)
                showSampleEraser(value)
            }, null, null)
        }

        // スタンプ編集ビュー ############################
        binding.samplePenView.setSamplePenType(SamplePenView.SamplePenType.Eraser)

        // 透過スライダー
        binding.transparentLayout.sliderView.seekBar.run {
            min = MIN_SLIDER_TRANSPARENCY
            max = MAX_SLIDER_TRANSPARENCY
            progress = 0 // 初期値は 0% とする
            // Progress is snapped down to a multiple of 10. For example, 37 gives 3.7, truncated
            // to 3, then 30, so the opacity is 0.3. Writing the snapped value back can fire this
            // listener again only with a value that snaps to itself, so it stops.
            onSeekBarChangeListener({ _, progress ->
                val step = TRANSPARENCY_STEP
                val adjustedProgress = (progress.toFloat() / step).toInt() * step
                val opacity = adjustedProgress / 100.0
                viewModel.setOpacity(opacity)
                binding.transparentLayout.sliderView.seekBar.progress = adjustedProgress
            }, null, null)
        }

        // Undo/Redoボタンの初期状態を無効にする
        binding.undoImageView.isEnabled = false
        binding.redoImageView.isEnabled = false

        // 輪郭線の変更結果を受け取るコールバックを登録
        binding.editStampView.setOnStrokeChanged { canUndo, canRedo ->
            binding.undoImageView.isEnabled = canUndo
            binding.redoImageView.isEnabled = canRedo
        }
    }

    private fun initListener() {
        binding.confirmEditView.run {
            cancelImageView.setOnClickListener(this@StampPreviewFragment)
            applyImageView.setOnClickListener(this@StampPreviewFragment)
        }

        binding.transparentLayout.run {
            transparentButton.setOnClickListener(this@StampPreviewFragment)
            colorButton.setOnClickListener(this@StampPreviewFragment)
        }

        // The mode buttons are included layouts, so the listener goes on their root. The ids
        // compared in onClick are the include ids set on those roots.
        binding.eraserModeButton.root.setOnClickListener(this)
        binding.transparentModeButton.root.setOnClickListener(this)

        // Returning true consumes every touch on these panels, so the touch does not reach the
        // edit view underneath.
        binding.eraserLayout.setOnTouchListener { _, _ -> true }
        binding.transparentLayout.root.setOnTouchListener { _, _ -> true }

        binding.backImageView.setOnClickListener(this)
        binding.completeButton.setOnClickListener(this)
        binding.undoImageView.setOnClickListener(this)
        binding.redoImageView.setOnClickListener(this)

        // Radio buttons switching the transparent mode
        binding.transparentLayout.toolRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.transparentButton -> {
                    viewModel.setTransparentMode(StampPreviewFragmentViewModel.TransparentMode.Transparent)
                }
                R.id.colorButton -> {
                    viewModel.setTransparentMode(StampPreviewFragmentViewModel.TransparentMode.Color)
                }
            }
        }

        // スタンプ編集ビュー ############################
        binding.editStampView.setOnTouchDownListener {
            hideSampleEraser()
        }
    }

    private fun initObserver() {
        // カスタムスタンプの変更を監視
        viewModel.customStamp.observe(viewLifecycleOwner) { stampInfo ->
            stampInfo?.let { info ->
                // 画像の設定
                binding.editStampView.post {
                    binding.editStampView.setCustomStamp(info)
                }

                // モード設定
                if (viewModel.isEditStamp()) {
                    viewModel.setToolMode(StampPreviewFragmentViewModel.ToolMode.Transparent)
                }
                if (info.type == CustomStampType.PHOTO) {
                    viewModel.setTransparentMode(StampPreviewFragmentViewModel.TransparentMode.Transparent)
                    binding.transparentModeButton.toolTextView.text = getString(R.string.gl_Icon_Transparency)
                }

                // カラー選択の更新
                colorAdapter?.setSelectedColor(info.color)

                // 透過スライダーの更新
                binding.transparentLayout.sliderView.seekBar.progress = (info.opacity * 100).toInt()

                // タイトルの更新
                binding.titleTextView.text = when (info.type) {
                    CustomStampType.PHOTO -> getString(R.string.gl_Stamp_Effect_Color)
                    CustomStampType.TEXT -> getString(R.string.gl_Stamp_Effect_Text)
                    CustomStampType.EDGE -> getString(R.string.gl_Stamp_Effect_Edging)
                }
            }
        }

        viewModel.toolMode.observe(viewLifecycleOwner) { mode ->
            // 消しゴムモード時に消しゴムON
            binding.editStampView.enableEraser(mode == StampPreviewFragmentViewModel.ToolMode.Eraser)

            if (mode != StampPreviewFragmentViewModel.ToolMode.Eraser) {
                // ツールモード未選択状態になった時にサンプルのEraserを消す
                hideSampleEraser()
            }
        }

        viewModel.transparentMode.observe(viewLifecycleOwner) { mode ->
            // カラー選択時のみスクロール
            if (mode == StampPreviewFragmentViewModel.TransparentMode.Color) {
                scrollSelectedColorToCenter(true)
            }
        }
    }

    private fun getDataBundle() {
        // A missing argument gives an empty name, which is passed to the view model unchanged.
        val stampName = arguments?.getString(BundleKeys.STAMP_NAME.value).orEmpty()
        viewModel.setStampName(stampName)
        viewModel.loadStamp()
    }

    private fun handleBack() {
        // From the menu, or while editing an existing stamp, going back discards the temporary
        // stamp and leaves the screen. Inside a tool on a new stamp, it only returns to the menu
        // and clears the undo and redo history.
        if (viewModel.toolMode.value == null) {
            // 一時保存を破棄
            viewModel.clearTemporaryStamp()
            findNavController().navigateUp()
        } else if (viewModel.isEditStamp()) {
            // 一時保存を破棄
            viewModel.clearTemporaryStamp()
            findNavController().navigateUp()
        } else {
            // メニューへ戻る
            viewModel.setToolMode(null)
            // Undo/Redo履歴をクリア
            binding.editStampView.resetState()
        }
    }

    private fun addCustomStamp() {
        // If the stamp image is null, nothing happens and the user stays on this screen.
        val stampRemoveBackgroundImage = binding.editStampView.getStampImage(true)?.getResizedBitmap(512)
        stampRemoveBackgroundImage?.also {
            // An empty file name means the save failed.
            val fileName = viewModel.saveCustomStamp()
            if (fileName.isNotEmpty()) {
                if (viewModel.updateStampThumbnail(it)) {
                    // 一時保存をクリア
                    viewModel.clearTemporaryStamp()

                    logFirebaseEventMakeCustomStamp()

                    // 結果通知の送信
                    val result = bundleOf(
                        BundleKeys.STAMP_NAME.value to fileName
                    )
                    // The new file name goes to the parent fragment manager. popBackStack with
                    // inclusive set to false stays on preview_fragment and removes every screen
                    // above it.
                    parentFragmentManager.setFragmentResult(RequestKeys.CREATE_CUSTOM_STAMP_COMPLETED.value, result)

                    // preview_fragmentまで戻る
                    findNavController().popBackStack(R.id.preview_fragment, false)
                } else {
                    // If the thumbnail fails, the saved stamp is deleted and the earlier temporary
                    // name is restored before the warning is shown.
                    viewModel.removeStamp(fileName)
                    viewModel.restoreTemporaryStampName()
                    showInsufficientStorageWarning()
                }
            } else {
                showInsufficientStorageWarning()
            }
        }
    }

    private fun updateStamp(image: Bitmap?) {
        image?.also {
            // The save, the info update and the thumbnail must all succeed for the success path.
            // Any later failure deletes the saved file before the storage error is reported.
            val saveCustomStampFileName = viewModel.saveCustomStamp()
            if (saveCustomStampFileName.isNotEmpty()) {
                if (viewModel.updateStampInfo()) {
                    if (viewModel.updateStampThumbnail(it)) {
                        // 一時保存をクリア
                        viewModel.clearTemporaryStamp()

                        logFirebaseEventEditCustomStamp()

                        // 結果通知の送信
                        val result = bundleOf(
                            BundleKeys.STAMP_NAME.value to saveCustomStampFileName
                        )
                        parentFragmentManager.setFragmentResult(RequestKeys.EDIT_CUSTOM_STAMP_COMPLETED.value, result)

                        // preview_fragmentまで戻る
                        findNavController().popBackStack(R.id.preview_fragment, false)
                        return
                    }
                }
                viewModel.removeStamp(saveCustomStampFileName)
                viewModel.restoreTemporaryStampName()
            }

            // ストレージエラーの通知
            val result = bundleOf(
                "FRAGMENT_RESULT" to "STORAGE_ERROR"
            )
            parentFragmentManager.setFragmentResult("FRAGMENT_RESULT_REQUEST", result)

            handleBack()
        }
    }

    private fun updateStampInfo() {
        // A false result from the view model is treated as a lack of storage.
        val result = viewModel.updateStampInfo()
        if (!result) {
            showInsufficientStorageWarning()
        }
    }

    private fun updateStampImage(image: Bitmap?) {
        // The undo and redo history is cleared first, even when image is null.
        binding.editStampView.resetState()

        image?.also {
            val result = viewModel.updateStampImage(image)
            if (!result) {
                // 画像更新エラー
                showInsufficientStorageWarning()
            }
        }
    }

    private fun showSampleEraser(penSize: Float) {
        // The pen size is converted with the px extension before the sample view draws it.
        binding.samplePenView.setPenSize(penSize.px)
        binding.samplePenView.show()
    }

    private fun hideSampleEraser() {
        binding.samplePenView.hide()
    }

    private fun logFirebaseEventMakeCustomStamp() {
        // Only the two capture and creation screens map to a shooting mode, and any other source
        // gives an empty string. If arguments are present, a missing strength is sent as -1. If
        // arguments are null, every value read from them is null or falls back to "".
        val sourceScreen = arguments?.getSerializable(BundleKeys.SOURCE_SCREEN.value, SourceScreen::class.java)
        val shootingMode = when (sourceScreen) {
            SourceScreen.CAPTURE_STAMP -> "camera"
            SourceScreen.CREATE_STAMP -> "select"
            else -> ""
        }

        val type = arguments?.getString(BundleKeys.STAMP_KIND.value) ?: ""
        val shape = arguments?.getString(BundleKeys.CUSTOM_STAMP_SHAPE.value) ?: ""
        val strength = arguments?.getInt(BundleKeys.CUSTOM_STAMP_STRENGTH.value, -1)
        val color = viewModel.customStamp.value?.color
        // A stamp that is not loaded logs a transparency of 0.
        val transparency = viewModel.customStamp.value?.opacity?.toFloat() ?: 0f

        viewModel.logMakeCustomStampEvent(
            shootingMode,
            type,
            shape,
            strength,
            color,
            transparency
        )
    }

    private fun logFirebaseEventEditCustomStamp() {
        // Logs the stamp's type string, or "" if no stamp is loaded.
        val type = viewModel.customStamp.value?.type?.type ?: ""
        val color = viewModel.customStamp.value?.color
        val transparency = viewModel.customStamp.value?.opacity?.toFloat() ?: 0f
        viewModel.logEditCustomStampEvent(
            type,
            color,
            transparency
        )
    }

    private fun scrollSelectedColorToCenter(smooth: Boolean) {
        // Posted so the scroll runs after the colour layout has laid out. Index 0 is used when the
        // adapter is gone.
        binding.transparentLayout.colorLayout.post {
            binding.transparentLayout.colorRecycleView
                .smoothScrollToPositionWhenReady(colorAdapter?.colorIndex ?: 0, smooth)
        }
    }
}
