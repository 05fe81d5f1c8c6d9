package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import kotlin.math.roundToInt
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.AccessoryViewBackPreviewBinding
import jp.co.fenrovex.ic.photolayout.databinding.FragmentPreviewBinding
import jp.co.fenrovex.ic.photolayout.extensions.getPx
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.layout.ImageCacheManager
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.serverContents.ContentsServiceError
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.BackgroundColorAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.BackgroundDesignAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.BackgroundPhotoAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.CustomFrameAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.DownloadFrameAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.FrameAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.OvercoatTypeAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.PaintColorPickerAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.PreviewPageAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.RibbonAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.TextBackgroundColorAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.TextColorAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.TextFontAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ToolAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel

// This file is an excerpt of the class PreviewFragment. It covers view creation and teardown,
// configuration changes, the discard-changes dialog and the copy-number footer text.
// Members used here, declared in other parts:
//   private fun getCurrentOrientation()
//   private fun getDataBundle()
//   private fun getToolsItems()
//   val viewBinding: FragmentPreviewBinding
//   private fun initAdapter()
//   private fun initCanonIdUiEventObserver()
//   private fun initObserve()
//   private fun initView()
//   private fun initViewListener()
//   private fun registerFragmentResult()
//   private fun registerOnBackPressedCallback()
//   private fun showPrintSetting(show: Boolean)
class PreviewFragment : PrintPreviewFragment(), View.OnClickListener {

    // ViewModel
    internal lateinit var previewViewModel: PreviewFragmentViewModel

    // ビューバインディング.
    private var _binding: FragmentPreviewBinding? = null

    // アダプター.
    private var toolsAdapter: ToolAdapter? = null
    private var previewPageAdapter: PreviewPageAdapter? = null
    private var frameAdapter: FrameAdapter? = null
    private var paintColorPickerAdapter: PaintColorPickerAdapter? = null
    private var textColorAdapter: TextColorAdapter? = null
    private var textBackgroundColorAdapter: TextBackgroundColorAdapter? = null
    private var textFontAdapter: TextFontAdapter? = null
    private var overcoatTypeAdapter: OvercoatTypeAdapter? = null
    private var customFrameAdapter: CustomFrameAdapter? = null
    private var downloadFrameAdapter: DownloadFrameAdapter? = null
    private var backgroundColorAdapter: BackgroundColorAdapter? = null
    private var backgroundDesignAdapter: BackgroundDesignAdapter? = null
    private var backgroundPhotoAdapter: BackgroundPhotoAdapter? = BackgroundPhotoAdapter()
    private var ribbonAdapter: RibbonAdapter? = null

    private var isFirstShowTrimmingFragment = true
    private var needsShowTrimmingFragment = false

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val newOrientation = newConfig.orientation
        // Work runs only when the orientation really changed. The preview rect is reset before the
        // layout image is requested so it is rebuilt for the new size. The selected item's frame
        // is then redrawn, and the new orientation is stored last so the next change compares
        // against it.
        if (newOrientation != previewViewModel.currentOrientation) {
            viewBinding.photoPreviewView.resetPreviewRect()
            previewViewModel.getLayoutImage()
            (previewViewModel.selectedItem.value)?.let {
                viewBinding.photoPreviewView.drawSelectedFrame(it)
            }
            // 今回の向きを保持.
            previewViewModel.currentOrientation = newConfig.orientation
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToParent is false because the fragment manager adds the returned root to the
        // container.
        _binding = FragmentPreviewBinding.inflate(inflater, container, false)
        // ViewModel取得.
        previewViewModel = ViewModelProvider(this)[PreviewFragmentViewModel::class.java]
        // The base class is given this same ViewModel instance, so shared preview logic works on
        // the same state.
        setPrintPreviewViewModel(previewViewModel)
        // View設定.
        viewBinding.viewModel = previewViewModel
        // The view lifecycle owner stops binding observers at onDestroyView rather than when the
        // fragment is destroyed.
        viewBinding.lifecycleOwner = viewLifecycleOwner
        return viewBinding.root
    }

    override fun onDestroyView() {
        // Adapters and the binding are released with the view. After this, _binding is null, which
        // updateUICopyNumber checks.
        super.onDestroyView()
        toolsAdapter = null
        previewPageAdapter = null
        setFilterAdapter(null)
        setFavoriteColorAdapter(null)
        frameAdapter = null
        paintColorPickerAdapter = null
        textColorAdapter = null
        textBackgroundColorAdapter = null
        textFontAdapter = null
        overcoatTypeAdapter = null
        customFrameAdapter = null
        downloadFrameAdapter = null
        backgroundColorAdapter = null
        backgroundDesignAdapter = null
        backgroundPhotoAdapter = null
        ribbonAdapter = null
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        previewPageAdapter?.clearBitmap()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // フラグメント結果を受け取るリスナーを設定
        parentFragmentManager.setFragmentResultListener(FRAGMENT_RESULT_REQUEST, this) { key, bundle ->
            handleFragmentResult(key, bundle)
        }

        // キャッシュファイルを全て削除
        ImageCacheManager.deleteAllCacheFiles()

        // Arguments and orientation are read before views and adapters are set up. Listeners,
        // observers and callbacks are attached after them.
        getDataBundle()
        getCurrentOrientation()
        initView()
        initAdapter()
        initViewListener()
        initObserve()
        initCanonIdUiEventObserver()
        registerFragmentResult()
        registerOnBackPressedCallback()
        // ツール情報の取得.
        getToolsItems()

        // Returning here means the trimming flag below is never set while the print settings are
        // shown.
        if (needsShowPrintSetting()) {
            showPrintSetting(true)
            return
        }

        // ID写真モードで画像が選択されている場合、トリミング画面表示のフラグをたてる
        if (previewViewModel.printerMode == PrintMode.idPhoto && isFirstShowTrimmingFragment &&
            previewViewModel.selectedItem.value is ImageItem
        ) {
            // This only raises the flag. The trimming screen is not opened from this method.
            needsShowTrimmingFragment = true
        }
    }

    /**
     * サーバアクセス中のエラーを表示.
     *
     * @param error 例外.
     */
    fun showContentServerError(error: Throwable) {
        // エラーメッセージを表示する
        val message = if (error is ContentsServiceError) {
            // Only ContentsServiceError gets the file-access message. Any other throwable shows
            // the generic error.
            getString(R.string.ms_WebService_FileAccess_Failed)
        } else {
            getString(R.string.ms_Unknown_Error)
        }
        showSnackbar(message)
    }

    /**
     * 変更破棄ダイアログ.
     */
    override fun showMessageBoxDiscardChanges() {
        val messageFragment = MessageFragment.Companion.newInstance(message = getString(R.string.ms_Confirm_Discard_Editing))

        var accessoryView: AccessoryViewBackPreviewBinding? = null
        // The keep-decorations option is offered only when reusable decorations exist. Otherwise
        // accessoryView stays null and descartChanges receives null.
        if (previewViewModel.hasReusableDecoration()) {
            accessoryView = AccessoryViewBackPreviewBinding.inflate(LayoutInflater.from(requireContext()))
            accessoryView.keepTextView.setText(R.string.gl_Reusing_Decorations)

            // アクセサリビューのマージンを設定.
            messageFragment.setAccessoryViewMargin(
                4.0f.getPx().roundToInt(),
                8.0f.getPx().roundToInt()
            )
            accessoryView.let {
                messageFragment.setAccessoryViewBinding(it)
            }
            accessoryView?.let { binding ->
                binding.keepDecorationsLinearLayout.setOnClickListener {
                    // The selected state records the user's choice. It is read when Yes is
                    // pressed, through the binding passed to descartChanges.
                    binding.keepDecorationsLinearLayout.isSelected = !binding.keepDecorationsLinearLayout.isSelected
                }
            }
        }

        // Yes order: changes are discarded first, then trimming and focus are reset only where
        // supported, then edit-clear runs, and the redo backup and edit view are cleared last.
        messageFragment.addButtonAction(
            MessageFragment.MessageAction.init(
                getString(R.string.gl_Yes),
                MessageFragment.CapsuleButton.Primary
            ) {
                // 変更破棄.
                descartChanges(accessoryView)
                // トリミング設定.
                if (canTrimming()) {
                    previewViewModel.resetTrimmingFrame()
                }
                // フォーカス設定のリセット
                if (canFocus()) {
                    previewViewModel.resetFocusSettings()
                }
                // 編集クリアモードの実行
                startEditClear()
                // ビューモデル.
                previewViewModel.clearRedoBackup(true)
                previewViewModel.clearEditView()
            }
        )
        messageFragment.addButtonAction(
            MessageFragment.MessageAction.Companion.init(
                getString(R.string.gl_No),
                MessageFragment.CapsuleButton.Secondary
            )
        )
        // Back, or a tap outside, dismisses the dialog like No and discards nothing.
        messageFragment.setCancelable(true)
        messageFragment.setOnOnTouchOutside {
            messageFragment.dismiss()
        }
        // The dialog is hosted by childFragmentManager, with no tag.
        messageFragment.show(childFragmentManager, null)
    }

    /**
     * 枚数部数の表示を更新.
     */
    override fun updateUICopyNumber() {
        // This can be called when no view exists. In that case nothing is updated.
        if (_binding == null) {
            return
        }
        val printPages = previewViewModel.pageCount
        val copyNumber = previewViewModel.numberOfCopies
        // The total is pages times copies. For example, 3 pages and 2 copies give 6, which fills
        // the subtitle and the footers.
        val total = printPages * copyNumber
        // 計算結果画面
        viewBinding.subTitleTextView.text = String.format(
            getString(R.string.gl_Print_Total),
            total.toString(), printPages.toString(), copyNumber.toString()
        )
        // 合計値フッターに表示
        val copyNumberText = copyNumber.toString()
        val printText = getString(R.string.gl_Print, total.toString())
        // 表示
        viewBinding.layoutEditImage.layoutFooter.copyNumberTextView.text = copyNumberText
        viewBinding.layoutEditImage.layoutFooter.printTextView.text = printText
        viewBinding.decorationArea.layoutFooter.copyNumberTextView.text = copyNumberText
        viewBinding.decorationArea.layoutFooter.printTextView.text = printText
    }

    companion object {
        // requestKey.
        const val FRAGMENT_RESULT_REQUEST = "FRAGMENT_RESULT_REQUEST"
    }
}
