/*
 * Runs a live CameraX preview, sends each analysis frame to the view model, and lets the user
 * apply filters, colour adjustments and frames before shooting or making a custom frame.
 * onViewCreated wires the back handler, adapters, click listeners, LiveData observers and
 * fragment-result listeners, then starts the camera-permission check. The camera then comes up
 * through initCamera, setUpCamera and bindCameraUseCases. Analysis frames go to the view model on
 * a single worker thread, and its results come back through the LiveData observers. The view
 * binding is non-null only between onCreateView and onDestroyView, so entry points that can fire
 * outside that window return early when it is null. lensFacing, the executor and the camera
 * objects are fragment fields shared by the setup, switch and configuration-change paths.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.content.Context
import android.content.res.Configuration
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.UseCaseGroup
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.concurrent.futures.await
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentCameraCaptureBinding
import jp.co.fenrovex.ic.photolayout.extensions.onSeekBarChangeListener
import jp.co.fenrovex.ic.photolayout.extensions.px
import jp.co.fenrovex.ic.photolayout.extensions.realHeight
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.layout.AdjustImageConfig
import jp.co.fenrovex.ic.photolayout.model.layout.CustomFrameInfo
import jp.co.fenrovex.ic.photolayout.model.layout.FilterItem
import jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory
import jp.co.fenrovex.ic.photolayout.model.layout.FrameInfo
import jp.co.fenrovex.ic.photolayout.model.layout.ImageCacheManager
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FrameItem
import jp.co.fenrovex.ic.photolayout.ui.BundleKeys
import jp.co.fenrovex.ic.photolayout.ui.RequestKeys
import jp.co.fenrovex.ic.photolayout.ui.SourceScreen
import jp.co.fenrovex.ic.photolayout.ui.getIconMax
import jp.co.fenrovex.ic.photolayout.ui.getIconMin
import jp.co.fenrovex.ic.photolayout.ui.view.PermissionChecker
import jp.co.fenrovex.ic.photolayout.ui.view.smoothScrollToPosition
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.CustomFrameAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.DownloadFrameAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.FilterAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.FrameAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.FrameCategoryAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.customview.CenterLayoutManager
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.CanonIdLoginPopupFragment
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CameraCaptureFragmentViewModel
import kotlinx.coroutines.launch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Holds both the camera pipeline state and the editing UI. The view model owns the image data and
 * the modes, while this class forwards user input and mirrors view model state into the views and
 * adapters.
 */
class CameraCaptureFragment : BaseFragment() {
    /**
     * Null before onCreateView and after onDestroyView. Camera and display callbacks can arrive in
     * those gaps, so they check this field instead of touching viewBinding.
     */
    private var _binding: FragmentCameraCaptureBinding? = null
    /**
     * Throws if read while the view is absent. Use it only on paths that have already checked
     * _binding or that run while the view surely exists.
     */
    private val viewBinding get() = _binding!!

    /**
     * Assigned in onCreateView. The analyzer lambda and every listener read it, so nothing here
     * may run before the first onCreateView.
     */
    internal lateinit var cameraCaptureViewModel: CameraCaptureFragmentViewModel

    /**
     * Built with the fragment at construction time. onViewCreated uses it for camera permission,
     * and the add-custom-frame button uses it for photo permission.
     */
    val permissionChecker: PermissionChecker = PermissionChecker(this)

    /** カメラ権限取得後にカメラを初期化する */
    private val cameraPermissionClient = CameraCaptureCameraPermissionClient(this)

    /** 写真権限取得後にカスタムフレーム用の画像選択へ進む */
    private val photoPermissionClient = CameraCapturePhotoPermissionClient(this)

    /**
     * Kept so onDestroyView can remove it. initBackPressedCallback adds a new callback to the
     * activity dispatcher on every onViewCreated, and without removal, callbacks from old views
     * would pile up.
     */
    private var backPressedCallback: OnBackPressedCallback? = null

    /**
     * The adapters are rebuilt by each initUI call, including the one after a configuration
     * change, and cleared in onDestroyView. Observers and callbacks therefore reach them through
     * safe calls, and a null adapter simply drops the update.
     */
    private var filterAdapter: FilterAdapter? = null
    private var frameCategoryAdapter: FrameCategoryAdapter? = null
    private var frameAdapter: FrameAdapter? = null
    private var customFrameAdapter: CustomFrameAdapter? = null
    private var downloadFrameAdapter: DownloadFrameAdapter? = null

    // [カメラ制御領域]
    /** Blocking camera operations are performed using this executor */
    private lateinit var cameraExecutor: ExecutorService

    /** Display ID */
    private var displayId: Int = -1

    /** 現在使用中LensFacing */
    private var lensFacing: Int = -1

    /** ImageAnalysis Usecase */
    private var imageAnalyzer: ImageAnalysis? = null

    /** Preview Usecase */
    private var preview: Preview? = null

    /** CameraProvider */
    private var cameraProvider: ProcessCameraProvider? = null

    /** Camera */
    private var camera: Camera? = null

    /** displayManager */
    private val displayManager: DisplayManager by lazy {
        // Lazy, so requireContext is only called on first use, which is in initCamera or
        // onDestroyView while the fragment is still attached.
        requireContext().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }

    /** displayListener */
    private val displayListener = object : DisplayManager.DisplayListener {
        // Only rotation changes matter here, so added and removed displays are ignored.
        override fun onDisplayAdded(displayId: Int) = Unit
        override fun onDisplayRemoved(displayId: Int) = Unit

        // Only the analyzer's target rotation is refreshed. The preview keeps the rotation it
        // received in bindCameraUseCases until the next rebind.
        override fun onDisplayChanged(displayId: Int) {
            // The fragment view does not currently exist, do nothing
            val view = view ?: return
            // displayId is the display hosting viewFinder, stored in initCamera. Changes on any
            // other display are ignored.
            if (displayId == this@CameraCaptureFragment.displayId) {
                // set the target rotation in case the value needs to be updated
                imageAnalyzer?.targetRotation = view.display.rotation
            }
        }
    }

    //region カメラ機能関連処理
    // ==================================================
    /**
     * プレビュー用のカメラを初期化する
     */
    fun initCamera() {
        // Can be called when no view exists, and then does nothing at all. That includes
        // registering no display listener.
        if (_binding == null) return

        // 並行処理用スレッドを生成
        if (!::cameraExecutor.isInitialized || cameraExecutor.isShutdown) {
            // onDestroyView shuts this executor down, and a shut-down executor rejects new tasks.
            // A fresh one is therefore created whenever the view comes back.
            cameraExecutor = Executors.newSingleThreadExecutor()
        }

        // ディスプレイ変更を検知した時、各ユースケースの回転角度を更新
        displayManager.registerDisplayListener(displayListener, null)

        // すべてのビューが配置されてから更新
        viewBinding.viewFinder.post {
            // displayIdを格納
            displayId = viewBinding.viewFinder.display.displayId
            // Posting to viewFinder waits until it is attached, so its display is available for
            // the id. The launch is needed because setUpCamera suspends while waiting for the
            // provider future.
            lifecycleScope.launch {
                setUpCamera()
            }
        }
    }

    /**
     * カメラのセットアップ
     */
    suspend fun setUpCamera() {
        // Awaits the provider's ListenableFuture without blocking the main thread.
        cameraProvider = ProcessCameraProvider.getInstance(requireContext()).await()

        // カメラのセットアップ
        if (lensFacing == -1) {
            // 初期状態では背面カメラを使用する
            lensFacing = when {
                // Chosen only while lensFacing is still -1, so a lens picked by switchCamera
                // survives later setups. The back camera wins when both exist.
                hasBackCamera() -> CameraSelector.LENS_FACING_BACK
                hasFrontCamera() -> CameraSelector.LENS_FACING_FRONT
                else -> {
                    -1
                }
            }
        }
        // With no usable camera, lensFacing stays -1, nothing is bound, and the switch button
        // keeps whatever enabled state it had.
        if (lensFacing != -1) {
            bindCameraUseCases()
            updateCameraSwitchButton()
        }
    }

    /** バックカメラ対応確認 */
    private fun hasBackCamera(): Boolean {
        // Reports false while the provider has not been obtained yet.
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) ?: false
    }

    /** フロントカメラ対応確認 */
    private fun hasFrontCamera(): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: false
    }

    /**
     * カメラ切替ボタンの更新
     */
    private fun updateCameraSwitchButton() {
        if (_binding == null) return

        // switchCamera just toggles between front and back, so switching is only offered when both
        // lenses are present.
        viewBinding.cameraSwitchImageView.isEnabled = hasBackCamera() && hasFrontCamera()
    }

    /**
     * ユースケースのbind
     */
    private fun bindCameraUseCases() {
        if (_binding == null) return

        // Both use cases take the viewFinder display's current rotation at bind time.
        val rotation = viewBinding.viewFinder.display.rotation
        // Local snapshot of the provider field, so the unbind and the bind both act on the same
        // instance.
        val cameraProvider = cameraProvider
        val cameraSelector =
            CameraSelector.Builder().requireLensFacing(lensFacing).build()

        // UseCaseGroup
        val frameBuilder = UseCaseGroup.Builder()

        // プレビュー・イメージ解析で共通の解像度設定
        val resolutionSelector = ResolutionSelector.Builder()
            .setAspectRatioStrategy(AspectRatioStrategy.RATIO_4_3_FALLBACK_AUTO_STRATEGY)
            .build()

        // Preview
        preview = Preview.Builder()
            .setResolutionSelector(resolutionSelector)
            .also {
                it.setTargetRotation(rotation)
            }.build()

        // イメージ解析ユースケース
        imageAnalyzer = ImageAnalysis.Builder()
            // 回転を設定
            .setTargetRotation(rotation)
            .setResolutionSelector(resolutionSelector)
            .build()
            // 画像の変換処理を設定
            .also {
                // Runs on cameraExecutor, off the main thread. It passes the current lensFacing,
                // the bound camera's sensor rotation (0 before any camera is bound) and the
                // display rotation (0 when the fragment has no context).
                it.setAnalyzer(cameraExecutor) { imageProxy ->
                    cameraCaptureViewModel.processCameraImage(
                        imageProxy,
                        lensFacing,
                        camera?.cameraInfo?.sensorRotationDegrees ?: 0,
                        context?.display?.rotation ?: 0
                    )
                    // The image is closed after processing so CameraX can deliver the next frame.
                    // An open ImageProxy holds the analysis stream.
                    imageProxy.close()
                }
            }

        // UseCase をバインドする前にバインドを解除
        cameraProvider?.unbindAll()

        // プレビュー、イメージ解析をカメラのライフサイクルにバインド
        try {
            // Preview and analysis are bound together as one group, so they share a single camera
            // session.
            preview?.let { previewReady ->
                frameBuilder.addUseCase(previewReady)
            }
            imageAnalyzer?.let { imageAnalyzer ->
                frameBuilder.addUseCase(imageAnalyzer)
            }
            // Bound to the fragment's lifecycle, not the view's, so CameraX starts and stops the
            // camera as the fragment starts and stops.
            camera = cameraProvider?.bindToLifecycle(
                this,
                cameraSelector,
                frameBuilder.build()
            )
            // ユーザーが適切なPreviewを表示できるように、カメラのプレビューをviewFinderバインド
            preview?.setSurfaceProvider(viewBinding.viewFinder.surfaceProvider)
        } catch (e: Exception) {
            // A failed bind is only logged. Because the assignment to camera never happens, camera
            // keeps its previous value.
            DebugLog.out(e)
        }
    }
    // ==================================================
    //endregion

    //region lifecycle関連
    // ==================================================
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        // Inflated without attaching, because the fragment framework adds the returned root to the
        // container.
        _binding = FragmentCameraCaptureBinding.inflate(inflater, container, false)

        // Scoped to this fragment's viewModelStore, so the view model outlives the view between
        // onDestroyView and the next onCreateView.
        cameraCaptureViewModel = ViewModelProvider(
            viewModelStore,
            defaultViewModelProviderFactory,
            defaultViewModelCreationExtras,
        )[CameraCaptureFragmentViewModel::class]

        // Data-binding expressions in the layout read this view model, and lifecycleOwner lets
        // them observe its LiveData.
        viewBinding.viewModel = cameraCaptureViewModel
        // Allows Data Binding to Observe LiveData with the lifecycle of this Fragment
        viewBinding.lifecycleOwner = viewLifecycleOwner

        return viewBinding.root
    }

    override fun onDestroyView() {
        // Teardown order is: stop the executor, unregister the display listener, remove the back
        // callback, drop the adapters, and clear the binding last.
        super.onDestroyView()

        // initCamera may never have run, for example when the camera permission was not granted,
        // so the executor may not exist yet.
        if (::cameraExecutor.isInitialized) {
            cameraExecutor.shutdown()
        }

        displayManager.unregisterDisplayListener(displayListener)

        backPressedCallback?.remove()
        backPressedCallback = null

        filterAdapter = null
        frameCategoryAdapter = null
        customFrameAdapter = null
        frameAdapter = null
        downloadFrameAdapter = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initUI creates the adapters before initObserver registers the observers that write into
        // them. The permission check comes last, so the camera only starts once the UI is fully
        // wired.
        initBackPressedCallback()
        initUI()
        initListener()
        initObserver()
        initCanonIdUiEventObserver()
        registerFragmentResult()
        permissionChecker.checkCameraPermission(cameraPermissionClient)
    }
    // ==================================================
    //endregion

    //region UI関連
    // ==================================================
    private fun initUI() {
        // The filter strip. Tapping a filter only forwards it to the view model, and the selected
        // item is reflected back through updateListFilter.
        val filterRecycleView = viewBinding.cameraImageFilter.filterRecycleView
        // フィルタのAdapterを設定
        filterAdapter = FilterAdapter()
        filterRecycleView.setHasFixedSize(true)
        filterAdapter?.onItemFilterClick = {
            cameraCaptureViewModel.selectFilter(it)
        }
        filterRecycleView.adapter = filterAdapter

        // 画像確認画面の初期マージン制御
        with(viewBinding) {
            // 下部ツールバーの位置によって、初期マージンを設定
            val heights = toolsLayout.children.map { it.realHeight }.toMutableList()
            // DEFAULT_PREVIEW_MARGIN_BOTTOM is in dp and converted to pixels. It is used only when
            // toolsLayout has no children.
            val defaultMargin = DEFAULT_PREVIEW_MARGIN_BOTTOM.px
            // For example, a first toolbar child measuring 200 px gives a 200 px bottom margin. An
            // empty toolbar gives 148 dp in pixels.
            val bottomMargin = heights.firstOrNull() ?: defaultMargin
            val params = previewLayout.layoutParams as ViewGroup.MarginLayoutParams
            // The pixel value is truncated to an int, so 200.7 becomes 200.
            params.bottomMargin = bottomMargin.toInt()
            previewLayout.layoutParams = params

            // Runs once, after the preview image view is measured but before it is drawn, so real
            // sizes are available.
            previewImageView.doOnPreDraw {
                // Crop area and frame overlay, from the measured preview and the tool heights.
                InitUiPreDrawRunnable(it, heights.toList(), this@CameraCaptureFragment, this).run()
                // The preview height goes at the end of the list. firstOrNull therefore still
                // picks the first tool height when the toolbar has children; only an empty toolbar
                // makes the preview height the margin.
                heights.add(previewImageView.realHeight)
                val previewParams = previewLayout.layoutParams as ViewGroup.MarginLayoutParams
                previewParams.bottomMargin =
                    (heights.firstOrNull() ?: DEFAULT_PREVIEW_MARGIN_BOTTOM.px).toInt()
                previewLayout.layoutParams = previewParams
            }
        }

        // Starts disabled. The currentFrameInfoLiveData observer enables it whenever a frame is
        // selected.
        viewBinding.cameraFrame.deleteCustomFrameButton.isEnabled = false

        val frameCategoryRecyclerView = viewBinding.cameraFrame.frameCategoryRecyclerView
        frameCategoryRecyclerView.layoutManager =
            CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        frameCategoryAdapter = FrameCategoryAdapter()
        frameCategoryRecyclerView.adapter = frameCategoryAdapter
        // Deselecting clears the downloaded-frame list, resets the category in the view model and
        // removes the applied frame, in that order.
        frameCategoryAdapter?.onDeselectFrame = {
            downloadFrameAdapter?.clearData()
            cameraCaptureViewModel.changeFrameCategory(null)
            cameraCaptureViewModel.removeFrame()
        }
        // The downloaded-frame list is cleared before the view model is told about the new
        // category. The position argument is ignored.
        frameCategoryAdapter?.onSelectedCategory = { category, _ ->
            downloadFrameAdapter?.clearData()
            cameraCaptureViewModel.changeFrameCategory(category)
        }

        // デザインフレーム
        val designFrameRecyclerView = viewBinding.cameraFrame.designFrameRecyclerView
        // Receives the view model's frameList directly. A tap applies that entry as a design
        // frame.
        frameAdapter = FrameAdapter(cameraCaptureViewModel.frameList) {
            cameraCaptureViewModel.setFrame(FrameCategory.DesignFrame, it)
        }
        designFrameRecyclerView.setHasFixedSize(true)
        designFrameRecyclerView.layoutManager = CenterLayoutManager(
            requireContext(),
            LinearLayoutManager.HORIZONTAL,
            false
        )
        designFrameRecyclerView.adapter = frameAdapter

        // カスタムフレーム
        val customFrameRecyclerView = viewBinding.cameraFrame.customFrameRecyclerView
        customFrameAdapter = CustomFrameAdapter()
        // Loaded once from the view model's current custom-frame list when the adapter is built.
        customFrameAdapter?.setData(cameraCaptureViewModel.customFrameList)
        customFrameAdapter?.onFrameSelectListener = { customFrame ->
            cameraCaptureViewModel.setFrame(FrameCategory.CustomFrame, customFrame)
        }
        // Once the custom-frame limit is reached, only a snackbar is shown. Below the limit, the
        // photo-permission check runs first.
        customFrameAdapter?.onAddCustomFrameListener = {
            if (cameraCaptureViewModel.isCustomFrameLimit()) {
                showSnackbar(getString(R.string.gl_Registration_Limit))
            } else {
                permissionChecker.checkPhotoPermission(photoPermissionClient)
            }
        }
        customFrameRecyclerView.setHasFixedSize(true)

        customFrameRecyclerView.layoutManager =
            CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        customFrameRecyclerView.adapter = customFrameAdapter

        val downloadFrameRecyclerView = viewBinding.cameraFrame.downloadFrameRecyclerView
        downloadFrameRecyclerView.layoutManager =
            CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        downloadFrameRecyclerView.setHasFixedSize(true)

        downloadFrameAdapter = DownloadFrameAdapter()
        // An expired download shows an "unavailable" snackbar. When the user is not signed in, the
        // view model chooses between the sign-in popup, selecting the frame anyway, or ignoring
        // the tap. When signed in, the frame is selected under the current category.
        downloadFrameAdapter?.onSelectDownloadFrame = { frameData ->
            val downloadInfo = frameData.downloadInfo
            if (downloadInfo != null && downloadInfo.isExpired()) {
                showSnackbar(getString(R.string.ms_Item_Unavailable_Limited_Time))
            } else if (!frameData.signedInToCanonId) {
                // 未サインイン時の動作はViewModelの指定に従う
                when (cameraCaptureViewModel.getCanonIdAction()) {
                    CameraCaptureFragmentViewModel.CanonIdAction.SHOW_SIGNIN -> {
                        showSignInToCanonId()
                    }

                    CameraCaptureFragmentViewModel.CanonIdAction.SELECT_FRAME -> {
                        // Without a selected category there is nothing to select under, so the tap
                        // is dropped.
                        frameCategoryAdapter?.selectedCategory?.let { selectedCategory ->
                            selectFrame(selectedCategory, frameData)
                        }
                    }

                    // SUPPRESS deliberately ignores the tap.
                    CameraCaptureFragmentViewModel.CanonIdAction.SUPPRESS -> {}
                }
            } else {
                frameCategoryAdapter?.selectedCategory?.let { selectedCategory ->
                    selectFrame(selectedCategory, frameData)
                }
            }
        }
        downloadFrameRecyclerView.adapter = downloadFrameAdapter
    }

    /**
     * ConfigurationChange 時の処理
     * レイアウト確定後にUIとカメラを再初期化する
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Android calls this only when the host handles configuration changes itself. The view is
        // kept rather than recreated, so the UI and camera are rebuilt here instead.
        super.onConfigurationChanged(newConfig)

        // 正常方向のみ対処する
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ||
            newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        ) {
            viewBinding.root.addOnLayoutChangeListener(object :
                View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    // The listener removes itself before doing anything, so the layout passes
                    // triggered by initUI cannot run this again.
                    v.removeOnLayoutChangeListener(this)

                    // initUI builds new adapters, and LiveData observers only fire on new values.
                    // The current filter, category and frame lists are therefore pushed in by
                    // hand.
                    initUI()
                    cameraCaptureViewModel.filterListLiveData.value?.let { updateListFilter(it) }
                    cameraCaptureViewModel.listFameCategoryLiveData.value?.let {
                        frameCategoryAdapter?.submitList(it)
                    }
                    cameraCaptureViewModel.framesLiveData.value?.let {
                        downloadFrameAdapter?.submitList(it)
                    }
                    // Rebinds the camera with the new display rotation, after the layout has
                    // settled.
                    initCamera()
                }
            })
        }
    }
    // ==================================================
    //endregion

    //region イベント制御処理
    // ==================================================
    /**
     * [backPressedCallback]の初期化を行う
     */
    private fun initBackPressedCallback() {
        // Added without a lifecycle owner, so it stays active until onDestroyView removes it.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // 現在のモードによって、処理を変える
                when {
                    // 画像編集中の処理
                    cameraCaptureViewModel.currentMode.value != CameraCaptureFragmentViewModel.Mode.CAPTURE -> {
                        cameraCaptureViewModel.cancel()
                    }

                    // その他の場合
                    else -> {
                        back()
                    }
                }

            }
        }.also {
            // 登録
            requireActivity().onBackPressedDispatcher.addCallback(it)
        }
    }

    /**
     * 確認MessageDialog処理
     */
    private fun showDialogDeleteCustomFrame() {
        // Confirms deletion of the selected custom frame.
        val messageDialogFragment = MessageFragment.newInstance(
            message = getString(R.string.ms_Confirm_Delete_Frame)
        )
        // On yes, the entry is removed from the adapter first, then deleted in the view model, and
        // finally the custom-frame selection is cleared. The last step is what disables the delete
        // button through the observer.
        val action1 = MessageFragment.MessageAction.init(
            getString(R.string.gl_Yes),
            MessageFragment.CapsuleButton.Primary
        ) {
            // はい
            customFrameAdapter?.removeCurrentCustomFrame()
            // ViewModel側の処理
            cameraCaptureViewModel.deleteCustomFrame()
            // remove selected
            cameraCaptureViewModel.setFrame(FrameCategory.CustomFrame, null)
        }

        // The no button has no callback attached.
        val action2 = MessageFragment.MessageAction.init(
            getString(R.string.gl_No),
            MessageFragment.CapsuleButton.Secondary
        )

        messageDialogFragment.addButtonAction(action1)
        messageDialogFragment.addButtonAction(action2)

        // Both back and an outside touch close the dialog without deleting anything.
        messageDialogFragment.isCancelable = true
        messageDialogFragment.onOnTouchOutside = {
            messageDialogFragment.dismiss()
        }

        messageDialogFragment.show(childFragmentManager, null)
    }

    /**
     * 画像選択処理
     */
    fun selectImageForAddCustomFrame() {
        // The preview view's scale is passed on, so the view model renders the framed image to
        // match what is displayed.
        val scale = viewBinding.previewImageView.previewScale
        // cache
        val bitmap = cameraCaptureViewModel.getFramePreviewImage(scale)
        // When the view model has no framed preview, the tap does nothing.
        if (bitmap != null) {
            // The bitmap is written to the image cache, and only its Uri travels in the bundle.
            val bitmapUri = ImageCacheManager.saveBitmapToCache(bitmap)
            // A null Uri means the cache write failed. The user is warned and navigation is
            // skipped.
            if (bitmapUri == null) {
                showInsufficientStorageWarning()
                // 保存失敗した場合、何もしない
                return
            }
            val bundle = bundleOf(
                BundleKeys.SOURCE_SCREEN.value to SourceScreen.CAMERA_CAPTURE,
                BundleKeys.DISPLAY_SIMPLIFIED_LAYOUT.value to false,
                "SELECT_FOR_CUSTOM_FRAME" to true, // select customFrame で呼び出し
                BundleKeys.FRAME_ITEM.value to cameraCaptureViewModel.getFrameItemForCreateCustomFrame(),
                BundleKeys.PAPER_INFO.value to cameraCaptureViewModel.currentPaper,
                BundleKeys.PRINT_IMAGE.value to bitmapUri
            )

            // Opens image selection with the cached framed image, the frame item to build on and
            // the current paper.
            findNavController().navigate(
                R.id.to_select_image_slide_from_camera, bundle
            )
        }
    }

    /**
     * Shoot処理
     */
    private fun shoot() {
        // Uses the same preview scale as the custom-frame path, so the saved item matches the
        // on-screen composition.
        val scale = viewBinding.previewImageView.previewScale
        // cache
        val layoutItem = cameraCaptureViewModel.saveImage(scale)
        // An empty result from saveImage means nothing was saved, so the user stays on this
        // screen.
        if (layoutItem.isEmpty()) {
            return
        }
        val bundle = bundleOf(
            "CAMERA_LAYOUT_ITEM" to layoutItem,
            BundleKeys.PAPER_INFO.value to cameraCaptureViewModel.currentPaper,
            BundleKeys.LAYOUT_INFO_LIST.value to arrayListOf(cameraCaptureViewModel.layoutInfo),
        )

        findNavController().navigate(
            R.id.to_preview_slide_from_camera, bundle
        )

        DebugLog.outObjectMethod(0, this, "shoot", "trans preview screen key:$layoutItem")
    }

    /**
     * 選択状態にしたフレームを設定
     */
    private fun selectFrame(category: FrameCategory, frameInfo: FrameInfo) {
        // Applies a copy flagged as selected. The FrameInfo passed in stays unchanged.
        cameraCaptureViewModel.setFrame(category, frameInfo.copy(isSelected = true))
    }

    /**
     * Canon ID サインインポップアップを表示
     */
    private fun showSignInToCanonId() {
        // A cancelable popup whose login button starts sign-in through the view model.
        CanonIdLoginPopupFragment().let { fragment ->
            fragment.addCanonIdLoginButtonAction {
                cameraCaptureViewModel.signInToCanonId()
            }

            // 背景タッチ
            fragment.isCancelable = true
            fragment.show(childFragmentManager, null)
        }
    }

    /**
     * カメラ切り替え
     */
    private fun switchCamera() {
        // Any value other than FRONT becomes FRONT, and FRONT becomes BACK. Lens availability is
        // not checked here; that relies on the switch button being enabled only when both lenses
        // exist.
        lensFacing = if (CameraSelector.LENS_FACING_FRONT == lensFacing) {
            CameraSelector.LENS_FACING_BACK
        } else {
            CameraSelector.LENS_FACING_FRONT
        }
        // 設定更新
        bindCameraUseCases()
    }

    /**
     * Fragment Result の登録
     */
    private fun registerFragmentResult() {
        // After a custom frame is created, the custom category is selected even if its info then
        // fails to load. The frame is applied only when loadCustomFrameInfo finds it by name. A
        // result without a name is ignored.
        setFragmentResultListener(RequestKeys.CREATE_CUSTOM_FRAME_COMPLETED.value) { _, bundle ->
            val customFrameName = bundle.getString(BundleKeys.CUSTOM_FRAME_NAME.value)
            if (customFrameName != null) {
                frameCategoryAdapter?.selectedCategory = FrameCategory.CustomFrame
                val customFrameInfo = cameraCaptureViewModel.loadCustomFrameInfo(customFrameName)
                if (customFrameInfo != null) {
                    cameraCaptureViewModel.setFrame(
                        FrameCategory.CustomFrame,
                        FrameInfo(customFrameInfo)
                    )
                }
            }
        }
        // A deletion on another screen only triggers a reload of the custom frames.
        setFragmentResultListener(RequestKeys.DELETED_CUSTOM_FRAME.value) { _, _ ->
            cameraCaptureViewModel.reloadCustomFrame()
        }
    }
    // ==================================================
    //endregion

    //region その他処理
    // ==================================================
    /**
     * 操作キャンセルの確認ダイアログを表示し、はいの場合は前画面へ戻る
     */
    private fun back() {
        // The yes action pops this screen off the navigation back stack.
        val closeAction = MessageFragment.MessageAction.init(
            getString(R.string.gl_Yes),
            MessageFragment.CapsuleButton.Primary
        ) {
            findNavController().popBackStack()
        }

        // The no action has no callback attached.
        val confirmAction = MessageFragment.MessageAction.init(
            getString(R.string.gl_No),
            MessageFragment.CapsuleButton.Secondary
        )

        val closeDialog = MessageFragment.newInstance(
            message = getString(R.string.ms_Confirm_Operation_Cancel)
        )
        closeDialog.addButtonAction(closeAction)
        closeDialog.addButtonAction(confirmAction)
        closeDialog.isCancelable = true
        closeDialog.onOnTouchOutside = {
            closeDialog.dismiss()
        }
        // Shown through MessageFragment's showAllowingStateLoss rather than show.
        closeDialog.showAllowingStateLoss(childFragmentManager, null)
    }
    // ==================================================
    //endregion

    //region ViewModel関連
    // ==================================================
    /**
     * Observeの初期化
     */
    private fun initObserver() {
        // Each observer is tied to the view lifecycle, so it stops with the view and is registered
        // again for each new view.
        cameraCaptureViewModel.adjustImageConfig.observe(viewLifecycleOwner) {
            handleAdjustConfig(it)
        }

        cameraCaptureViewModel.filterListLiveData.observe(viewLifecycleOwner) {
            updateListFilter(it)
        }

        // The processed camera frames from the analyzer path arrive here as preview bitmaps.
        cameraCaptureViewModel.previewBitmapLiveData.observe(viewLifecycleOwner) {
            viewBinding.previewImageView.setPreviewImage(it)
        }

        cameraCaptureViewModel.decorationImage.observe(viewLifecycleOwner) {
            viewBinding.decorationImageView.setImageBitmap(it)
        }

        cameraCaptureViewModel.listFameCategoryLiveData.observe(viewLifecycleOwner) {
            frameCategoryAdapter?.submitList(it)
        }

        cameraCaptureViewModel.framesLiveData.observe(viewLifecycleOwner) {
            downloadFrameAdapter?.submitList(it)
        }

        // Mirrors the view model's category into the adapter, then scrolls the category strip to
        // the adapter's current position.
        cameraCaptureViewModel.currentFrameCategory.observe(viewLifecycleOwner) {
            frameCategoryAdapter?.let { adapter ->
                adapter.selectedCategory = it
                val recyclerView = viewBinding.cameraFrame.frameCategoryRecyclerView
                recyclerView.scrollToCurrentPosition(adapter.currentPosition)
            }
        }

        // The delete button is enabled for any selected frame, whatever its type. Only the adapter
        // for the frame's type is updated and scrolled. A null frame clears the selection in all
        // three adapters and scrolls each list back to its first item.
        cameraCaptureViewModel.currentFrameInfoLiveData.observe(viewLifecycleOwner) { frameInfo ->
            viewBinding.cameraFrame.deleteCustomFrameButton.isEnabled = frameInfo != null

            if (frameInfo != null) {
                when (frameInfo.type) {
                    FrameItem.FrameType.Custom -> {
                        customFrameAdapter?.let {
                            it.setCustomFrame(frameInfo)
                            viewBinding.cameraFrame.customFrameRecyclerView.scrollToCurrentPosition(it.currentPosition)
                        }
                    }

                    FrameItem.FrameType.Design -> {
                        frameAdapter?.let {
                            it.setFrame(frameInfo)
                            viewBinding.cameraFrame.designFrameRecyclerView.scrollToCurrentPosition(it.currentPosition)
                        }
                    }

                    is FrameItem.FrameType.Download -> {
                        downloadFrameAdapter?.let {
                            it.setDownloadFrame(frameInfo)
                            viewBinding.cameraFrame.downloadFrameRecyclerView.scrollToCurrentPosition(it.getCurrentPosition())
                        }
                    }
                }
            } else {
                frameAdapter?.setFrame(null)
                customFrameAdapter?.setCustomFrame(null)
                downloadFrameAdapter?.setDownloadFrame(null)

                viewBinding.cameraFrame.designFrameRecyclerView.smoothScrollToPosition(0, false)
                viewBinding.cameraFrame.customFrameRecyclerView.smoothScrollToPosition(0, false)
                viewBinding.cameraFrame.downloadFrameRecyclerView.smoothScrollToPosition(0, false)
            }
        }

        // repeatOnLifecycle starts the collection on each STARTED and cancels it on stop.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeFrameErrors(this@CameraCaptureFragment)
            }
        }
    }

    /**
     * Canon ID 関連のUIイベントを監視
     */
    private fun initCanonIdUiEventObserver() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Like the frame-error collection, this runs only while the view lifecycle is at least
            // STARTED.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeCanonIdUiEvents(this@CameraCaptureFragment)
            }
        }
    }

    /**
     * データセット
     */
    private fun handleAdjustConfig(adjustImageConfig: AdjustImageConfig) {
        // The adjustment config can change while no view exists, and such an update is then
        // skipped.
        if (_binding == null) return

        with(viewBinding.cameraColorAdjust.sliderView) {
            minImageView.setImageResource(
                adjustImageConfig.getIconMin()
            )
            maxImageView.setImageResource(
                adjustImageConfig.getIconMax()
            )
            // Moves the slider to the view model's stored intensity for the newly chosen
            // adjustment type.
            updateProgressAdjust(cameraCaptureViewModel.getIntensityAdjustByType())
        }
    }

    /**
     * スライダー更新
     */
    private fun updateProgressAdjust(progress: Float) {
        // Intensity is stored as a float, while the seek bar takes tenths as an int. For example,
        // 2.37 becomes 23, with the fraction truncated.
        viewBinding.cameraColorAdjust.sliderView.seekBar.progress = (progress * 10).toInt()
    }

    /**
     * フィルター更新
     */
    private fun updateListFilter(list: List<FilterItem>) {
        // 選択項目のインデックス
        val indexSelectedItem = cameraCaptureViewModel.getCurrentIndexFilter()
        // The list and the selected index are set first. The strip then jumps the selected index
        // to its leading edge at offset 0, and the scroll is skipped when the layout manager is
        // not a LinearLayoutManager.
        filterAdapter?.apply {
            setFiltersBitmap(
                list,
            )
            setItemSelected(indexSelectedItem)
        }

        (viewBinding.cameraImageFilter.filterRecycleView.layoutManager as? LinearLayoutManager)
            ?.scrollToPositionWithOffset(
                indexSelectedItem,
                0,
            )
    }

    /**
     * その他イベント登録
     */
    private fun initListener() {
        with(viewBinding) {
            cancelImageView.setOnClickListener {
                back()
            }

            viewBinding.cameraSwitchImageView.setOnClickListener {
                switchCamera()
            }

            viewBinding.captureImageView.setOnClickListener {
                shoot()
            }

            frameButton.root.setOnClickListener {
                cameraCaptureViewModel.changeMode(CameraCaptureFragmentViewModel.Mode.FRAME)
            }

            // Entering colour adjustment always selects brightness. If that changes the checked
            // radio button, the listener below updates the view model, and the slider is then
            // refreshed from the stored intensity.
            adjustButton.root.setOnClickListener {
                cameraCaptureViewModel.changeMode(CameraCaptureFragmentViewModel.Mode.COLOR_ADJUST)
                // 明るさを選択
                cameraColorAdjust.adjustRadioGroup.check(R.id.brightnessButton)

                updateProgressAdjust(cameraCaptureViewModel.getIntensityAdjustByType())
            }

            filterButton.root.setOnClickListener {
                cameraCaptureViewModel.changeMode(CameraCaptureFragmentViewModel.Mode.IMAGE_FILTER)
            }

            // layoutFrame
            with(cameraFrame.navigateBarLayout) {
                cancelImageView.setOnClickListener {
                    cameraCaptureViewModel.cancel()
                }
                applyImageView.setOnClickListener {
                    cameraCaptureViewModel.apply()
                }
            }

            // layoutAdjust
            with(cameraColorAdjust) {
                confirmEditView.cancelImageView.setOnClickListener {
                    cameraCaptureViewModel.cancel()
                }
                confirmEditView.applyImageView.setOnClickListener {
                    cameraCaptureViewModel.apply()
                }
                // IDs other than the four adjustment buttons are ignored, so the view model's
                // adjustment type stays as it was.
                adjustRadioGroup.setOnCheckedChangeListener { _, checkId ->
                    val selectedValue = when (checkId) {
                        R.id.brightnessButton -> {
                            AdjustImageConfig.BRIGHTNESS
                        }

                        R.id.colorTemperatureButton -> {
                            AdjustImageConfig.COLOR_TEMPERATURE
                        }

                        R.id.contrastButton -> {
                            AdjustImageConfig.CONTRAST
                        }

                        R.id.saturationButton -> {
                            AdjustImageConfig.SATURATION
                        }

                        else -> {
                            return@setOnCheckedChangeListener
                        }
                    }

                    cameraCaptureViewModel.setAdjustImageConfig(selectedValue)
                }

                // Converts the seek bar position to a fraction of its maximum, so progress 30 out
                // of 100 sends 0.3 to the view model.
                sliderView.seekBar.onSeekBarChangeListener({ seekbar, progress ->
                    val value = (progress.toFloat() / seekbar.max)
                    cameraCaptureViewModel.setColorAdjustment(value)
                })
            }

            // layoutFilter
            with(cameraImageFilter.layoutConfirm) {
                cancelImageView.setOnClickListener {
                    cameraCaptureViewModel.cancel()
                }
                applyImageView.setOnClickListener {
                    cameraCaptureViewModel.apply()
                }
            }

            // The button only opens the confirmation dialog; deletion happens in its yes action.
            cameraFrame.deleteCustomFrameButton.setOnClickListener {
                showDialogDeleteCustomFrame()
            }
        }
    }
    // ==================================================
    //endregion

    companion object {
        /**
         * In dp, converted to pixels with px wherever it is used as a margin.
         */
        const val DEFAULT_PREVIEW_MARGIN_BOTTOM = 148.0f
    }
}
