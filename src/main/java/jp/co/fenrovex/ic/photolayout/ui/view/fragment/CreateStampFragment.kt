/*
 * A fragment that turns a photo passed in its arguments into a custom stamp. The photo goes to the
 * view model first, and the crop view's size triggers the first bitmap load. Buttons, the shape
 * list and the slider then change the stamp type, shape, threshold and inversion in the view
 * model, and LiveData observers push the results back to the crop view and the tools. Applying
 * crops the bitmap and saves it through the view model, then opens the preview screen with the
 * stamp details. Everything that touches the views checks `_binding`, because it is cleared in
 * onDestroyView.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentCreateStampBinding
import jp.co.fenrovex.ic.photolayout.extensions.onSeekBarChangeListener
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampType
import jp.co.fenrovex.ic.photolayout.ui.BundleKeys
import jp.co.fenrovex.ic.photolayout.ui.SourceScreen
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ShapeAdapter
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CreateStampFragmentViewModel

class CreateStampFragment : BaseFragment(), View.OnClickListener {

    private var _binding: FragmentCreateStampBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; outside that window the `!!` throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: CreateStampFragmentViewModel

    private var adapter: ShapeAdapter? = null

    private var backPressedCallback: OnBackPressedCallback? = null

    companion object {
        const val MIN_SLIDER = 0f
        const val MAX_SLIDER = 10f
        const val STEP_SIZE = 1f
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCreateStampBinding.inflate(inflater, container, false)

        // ViewModelの初期化.
        viewModel = run {
            // The view model is scoped to this fragment's own store, so it outlives configuration
            // changes but not the fragment.
            val factory = defaultViewModelProviderFactory
            ViewModelProvider(
                store = viewModelStore,
                factory = factory,
                defaultCreationExtras = defaultViewModelCreationExtras
            )[CreateStampFragmentViewModel::class.java]
        }
        // バインディングの設定.
        binding.apply {
            viewModel = this@CreateStampFragment.viewModel
            // Data-binding expressions observe LiveData only while the view lifecycle is active.
            lifecycleOwner = viewLifecycleOwner
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // getDataBundle runs before initUI, so the photo is set before the pre-draw load can ask
        // for a bitmap.
        super.onViewCreated(view, savedInstanceState)

        // BackKeyボタンの処理の設定.
        initBackPressedCallback()

        // データの設定.
        getDataBundle()

        // UIの設定.
        initUI()

        // リスナーの設定.
        initListener()
        // オブザーバーの設定.
        initObserver()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The callback was added without a lifecycle owner, so it must be removed here. Otherwise
        // each recreated view would leave one more callback on the activity's dispatcher.
        backPressedCallback?.remove()
        backPressedCallback = null

        adapter = null
        _binding = null
    }

    /**
     * 戻るボタンの処理の設定.
     */
    private fun initBackPressedCallback() {
        // Enabled from the start, so every back press goes to handleBack while the callback is
        // registered.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBack()
            }
        }

        backPressedCallback = onBackPressedCallback
        requireActivity().onBackPressedDispatcher.addCallback(onBackPressedCallback)
    }

    /**
     * データの取得処理.
     *
     */
    private fun getDataBundle() {
        // 画像のデータ受け取る.
        arguments?.let { args ->
            args.getSerializable(BundleKeys.PHOTO.value, ContentWrapPhoto::class.java)?.let {
                // If the argument is missing or of another class, no photo is set.
                viewModel.setPhoto(it)
            }
        }
    }

    /**
     * UIの初期化.
     *
     */
    private fun initUI() {
        // ShapeAdapterの設定.
        adapter = ShapeAdapter()
        binding.layoutTool.layoutShape.shapeRecycleView.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = this@CreateStampFragment.adapter
        }
        viewModel.getStampShapes().let { shape ->
            adapter?.setShapes(shape)
        }
        // The adapter only reports a selection. Its highlight is set back through the
        // selectedShape observer, so the view model holds the selection.
        adapter?.onShapeSelected = { selectedShape ->
            viewModel.setSelectedShape(selectedShape)
        }

        // Viewサイズが確定してから初回のBitmap読み込み.
        binding.cropView.doOnPreDraw {
            // doOnPreDraw runs once, when the view already has its measured size; a 1080×1440 crop
            // view asks for a bitmap sized Size(1080, 1440).
            viewModel.loadBitmap(Size(it.width, it.height))
        }
    }

    private fun initListener() {
        // Every button goes through onClick. The seek bar passes only a progress-changed handler,
        // and its other two callbacks are null.
        binding.apply {
            // キャンセルボタン.
            confirmEditLayout.cancelImageView.setOnClickListener(this@CreateStampFragment)
            // 保存ボタン.
            confirmEditLayout.applyImageView.setOnClickListener(this@CreateStampFragment)
            // カラースタンプボタン.
            layoutTool.stampColorTextView.setOnClickListener(this@CreateStampFragment)
            // 文字スタンプボタン.
            layoutTool.stampTextTextView.setOnClickListener(this@CreateStampFragment)
            // 線画スタンプボタン.
            layoutTool.stampEdgeTextView.setOnClickListener(this@CreateStampFragment)
            // 透明のタッチエリア
            progressBarOverlayView.root.setOnClickListener(this@CreateStampFragment)

            // シークバー変更時処理.
            layoutTool.layoutStrength.seekBar.onSeekBarChangeListener({ _, value ->
                viewModel.updateThreshold(value)
            }, null, null)

            // 白黒反転.
            layoutTool.layoutStrength.invertImageView.setOnClickListener(this@CreateStampFragment)

        }
    }

        /**
     * LiveDataのオブザーバー設定.
     *
     */
    private fun initObserver() {
        viewModel.displayBitmapLiveData.observe(viewLifecycleOwner) { bitmap ->
            // Bitmapを表示するUI更新処理.
            binding.cropView.setImageBitmap(bitmap)
        }

        viewModel.transformInfoLiveData.observe(viewLifecycleOwner) { info ->
            binding.cropView.setTransformInfo(info)
        }

        // When the stamp type changes, the slider is moved to that type's intensity, if there is
        // one. A clipping shape is applied only when the type needs it. If clipping is needed but
        // no shape is selected, the crop view keeps its current shape.
        viewModel.stampType.observe(viewLifecycleOwner) { type ->
            // 閾値を更新.
            viewModel.getCurrentFilterIntensity()?.let {
                binding.layoutTool.layoutStrength.seekBar.setProgress(it)
            }

            // 切り抜き図形を設定.
            if (viewModel.isShapeClippingRequired()) {
                viewModel.selectedShape.value?.let { shape ->
                    binding.cropView.shape = shape
                }
            } else {
                binding.cropView.shape = null
            }

            // スライダーMin,Max画像を変更.
            changeUIStampMinMax(type)
        }

        // The adapter highlight always follows the selection. The crop view gets the shape only
        // when the current type clips, so it stays null otherwise.
        viewModel.selectedShape.observe(viewLifecycleOwner) { shape ->
            adapter?.setSelectedShape(shape)

            // 切り抜き図形を設定.
            if (viewModel.isShapeClippingRequired()) {
                binding.cropView.shape = shape
            }
        }
    }

    /** ステッカースライダーのMin,Max画像変更.
     *
     * @param stampType スタンプのタイプ
     */
    private fun changeUIStampMinMax(stampType: CustomStampType) {
        if (_binding != null) {
            // PHOTO and any other type leave the min and max images as they already are.
            when (stampType) {
                CustomStampType.TEXT -> {
                    binding.layoutTool.layoutStrength.minImageView.setImageResource(R.drawable.text_min)
                    binding.layoutTool.layoutStrength.maxImageView.setImageResource(R.drawable.text_max)
                }
                CustomStampType.EDGE -> {
                    binding.layoutTool.layoutStrength.minImageView.setImageResource(R.drawable.edge_min)
                    binding.layoutTool.layoutStrength.maxImageView.setImageResource(R.drawable.edge_max)
                }
                else -> {

                }
            }
        }
    }

    private fun handleBack() {
        // Pops back to stampFragment and keeps it, so every screen above it is removed. If it is
        // not on the back stack, nothing is popped.
        findNavController().popBackStack(R.id.stampFragment, false)
    }

    private fun saveCustomStamp() {
        if (_binding == null) {
            return
        }

        // If no cropped bitmap comes back, the tap does nothing.
        binding.cropView.getCroppedBitmap()?.let {
            // An empty name means the save failed, which leads to the storage warning.
            val name = viewModel.saveCustomStamp(it)
            val stampType = viewModel.stampType.value?.type
            // With no clipping shape, an empty shape name is sent.
            val shapeName = binding.cropView.shape?.shapeName ?: ""
            val currentIntense = viewModel.getCurrentFilterIntensity()

            if (name.isNotEmpty()) {
                // The preview screen reads the source screen, name, kind, shape and strength from
                // these keys.
                val args = bundleOf(
                    BundleKeys.SOURCE_SCREEN.value to SourceScreen.CREATE_STAMP,
                    BundleKeys.STAMP_NAME.value to name,
                    BundleKeys.STAMP_KIND.value to stampType,
                    BundleKeys.CUSTOM_STAMP_SHAPE.value to shapeName,
                    BundleKeys.CUSTOM_STAMP_STRENGTH.value to currentIntense
                )
                // ナビゲーション
                findNavController().navigate(
                    R.id.to_stampPreviewFragment,
                    args
                )
            } else {
                showInsufficientStorageWarning()
            }
        }
    }

    private fun handleInvert() {
        if (_binding == null) {
            return
        }
        viewModel.invertImage()
    }

    override fun onClick(v: View?) {
        // Clicks whose id matches none of these branches are ignored.
        when (v?.id) {
            R.id.cancelImageView -> handleBack()
            R.id.applyImageView -> saveCustomStamp()
            R.id.stampColorTextView -> viewModel.setStampType(CustomStampType.PHOTO)
            R.id.stampTextTextView -> viewModel.setStampType(CustomStampType.TEXT)
            R.id.stampEdgeTextView -> viewModel.setStampType(CustomStampType.EDGE)
            R.id.invertImageView -> handleInvert()
        }
    }
}
