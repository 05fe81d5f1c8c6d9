/*
 * Collects a free-size print area (width and height in mm or inches) and a photo-spacing mode,
 * checks them through FreeSizeFragmentViewModel, and returns the resulting crop size to the
 * calling screen. Text watchers copy every edit of the two fields into the view model's width and
 * height values. Focus loss, the Done key, unit and spacing changes, and the apply button then
 * round those values, write the rounded text back into the fields, validate them, and either
 * regenerate the preview layout or show warnings. Observers on the view model's LiveData redraw
 * the preview and keep the radio buttons and range labels in step. onViewCreated registers the
 * back handler, sizes the views, attaches the observers and then the listeners, and onDestroyView
 * undoes this.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.regex.Pattern
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentFreeSizeBinding
import jp.co.fenrovex.ic.photolayout.extensions.px
import jp.co.fenrovex.ic.photolayout.model.application.FreeSizeSettingUnit
import jp.co.fenrovex.ic.photolayout.model.layout.freesize.FreeSizeImageSpacing
import jp.co.fenrovex.ic.photolayout.ui.RequestKeys
import jp.co.fenrovex.ic.photolayout.ui.view.toGone
import jp.co.fenrovex.ic.photolayout.ui.view.toVisible
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.FreeSizeFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.InputType
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.StateData
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * フリーサイズ設定フラグメント
 */
class FreeSizeFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, so any call that reaches it before then throws.
     */
    private lateinit var viewModel: FreeSizeFragmentViewModel

    /**
     * Non-null only between onCreateView and onDestroyView; delayed work checks this field rather
     * than the throwing binding getter.
     */
    private var _binding: FragmentFreeSizeBinding? = null

    /** フリーサイズ画面Binding */
    private val binding get() = _binding!!

    /**
     * The pending delayed scroll, kept so a newer request or onDestroyView can cancel it.
     */
    private var ensureJob: Job? = null

    /**
     * Kept because the callback is registered without a lifecycle owner and has to be removed by
     * hand in onDestroyView.
     */
    private var backPressedCallback: OnBackPressedCallback? = null

    // フラグメント離脱（[back] 実行直後など）以降はフォーカス変化で UI を更新しない
    private var skipWidthHeightValidation: Boolean = false

    /**
     * 戻るボタン押下処理
     */
    private fun back() {
        // Set before popping so that focus-loss listeners that fire while the view is torn down
        // skip validation, warnings and the snackbar.
        skipWidthHeightValidation = true
        // Both the toolbar back icon and the system back callback end here, and so does a
        // successful apply after it has posted its result.
        findNavController().popBackStack()
    }

    /**
     * 入力エリアが見えるようにスクロールする
     */
    fun ensureVisible() {
        // Both edit texts call this on focus, but it always scrolls to the height field, which
        // sits below the width field.
        binding.heightEditText.apply {
            val view = this
            // Adds an 8 dp margin below the field, converted to pixels; at density 3.0 that is 24
            // px.
            val extraPx = ENSURE_VISIBLE_BOTTOM_MARGIN_DP.toFloat().px.toInt()
            // The rectangle is in the field's own coordinates, so the parent scroll view scrolls
            // until the field and the margin are on screen; false asks for an animated scroll
            // rather than an instant jump.
            requestRectangleOnScreen(Rect(0, 0, view.width, view.height + extraPx), false)
        }
    }

    /**
     * レイアウト完了を待ってからスクロールする
     */
    private fun ensureVisibleLater(delayMs: Long = ENSURE_VISIBLE_DELAY_MS) {
        // Fragmentがまだ活動状態でなければ処理をしない
        if (!isAdded || _binding == null) return
        // 多重実行防止
        ensureJob?.cancel()

        // Runs in the view lifecycle scope, so the job is also cancelled when the view is
        // destroyed.
        ensureJob = viewLifecycleOwner.lifecycleScope.launch {
            // Defaults to 150 ms, which gives a layout change caused by the focus change time to
            // start before the scroll is measured.
            delay(delayMs.toDuration(DurationUnit.MILLISECONDS))
            // 待機後のBindingのnullとFragmentの存在チェック
            val currentBinding = _binding ?: return@launch
            if (!isAdded) return@launch
            // Waits for the next pre-draw pass, so the scroll uses sizes from the finished layout.
            currentBinding.nestedScrollView.doOnPreDraw {
                // 描画前にFragmentが破棄されていればUIを触らない
                if (isAdded && _binding != null) {
                    ensureVisible()
                }
            }
        }
    }

    /**
     * バックボタンコールバックの初期化処理
     */
    private fun initBackPressedCallback() {
        // Created enabled, so while this view exists it takes the system back press ahead of
        // earlier registered callbacks.
        backPressedCallback =
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    this@FreeSizeFragment.back()
                }
            }.also {
                // Added without an owner, so it stays active until onDestroyView calls remove().
                requireActivity().onBackPressedDispatcher.addCallback(it)
            }
    }

    /**
     * イベントリスナーの初期化処理
     */
    private fun initListener() {
        binding.apply {
            // 戻るボタン押下
            backImageView.setOnClickListener {
                back()
            }
            // 適用ボタン押下
            applyButton.setOnClickListener {
                // roundInputValue also rewrites the field text, which through the text watcher
                // stores the rounded value back into the view model.
                val width = roundInputValue(widthEditText, viewModel.imageWidthValue)
                val height = roundInputValue(heightEditText, viewModel.imageHeightValue)
                // Both sides are always checked, so each warning icon can be updated even when
                // only one side is invalid.
                val isSizeWidth = viewModel.isValidInput(width, InputType.Width)
                val isSizeHeight = viewModel.isValidInput(height, InputType.Height)
                if (isSizeWidth && isSizeHeight) {
                    // Saves first, then reads the crop size, so the result sent back matches what
                    // was stored.
                    viewModel.saveFreeSizeInfo()
                    val cropSize = viewModel.getCropSize()
                    // 設定したサイズを呼び出し元に通知
                    setFragmentResult(
                        RequestKeys.CHANGE_SETTING_FREE_SIZE_LAYOUT.value,
                        bundleOf(
                            "FREE_SIZE_LAYOUT" to cropSize
                        )
                    )
                    // 前の画面に戻る
                    back()
                } else {
                    if (isSizeWidth) {
                        // INVISIBLE rather than gone keeps the icon's space, so the fields do not
                        // move when warnings toggle.
                        waringWidthImageView.visibility = View.INVISIBLE
                    } else {
                        waringWidthImageView.toVisible()
                    }
                    if (isSizeHeight) {
                        waringHeightImageView.visibility = View.INVISIBLE
                    } else {
                        waringHeightImageView.toVisible()
                    }
                    // With any invalid side the preview is hidden and the input prompt is shown in
                    // its place.
                    previewLayoutView.toGone()
                    inputSizeTextView.toVisible()
                    showSnackBarInvalidInput()
                }
            }
            // サイズ単位変更
            unitRadioGroup.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.mmRadioButton -> {
                        // The guard matters because the unit observer sets isChecked
                        // programmatically, which fires this listener again; without it that would
                        // save and rewrite the fields a second time.
                        if (viewModel.unitLiveData.value != FreeSizeSettingUnit.Mm) {
                            viewModel.unitLiveData.value = FreeSizeSettingUnit.Mm
                            viewModel.saveUnitType()
                            // clampedText comes from the view model after the unit change, and
                            // writing it triggers the text watchers, which update the stored width
                            // and height.
                            widthEditText.updateEditTextStr(viewModel.clampedText(InputType.Width))
                            heightEditText.updateEditTextStr(viewModel.clampedText(InputType.Height))
                            // Uses the quieter validation, which shows no snackbar and hides the
                            // warning for an empty field.
                            validateInputAndRefreshUi()
                        }
                    }

                    R.id.inchRadioButton -> {
                        if (viewModel.unitLiveData.value != FreeSizeSettingUnit.Inch) {
                            viewModel.unitLiveData.value = FreeSizeSettingUnit.Inch
                            viewModel.saveUnitType()
                            widthEditText.updateEditTextStr(viewModel.clampedText(InputType.Width))
                            heightEditText.updateEditTextStr(viewModel.clampedText(InputType.Height))
                            validateInputAndRefreshUi()
                        }
                    }
                }
            }
            // 写真間の余白変更
            marginRadioGroup.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.minimumRadioButton -> {
                        // Same re-entry guard as for the unit: the spacing observer checks this
                        // group programmatically.
                        if (viewModel.imageSpacingLiveData.value != FreeSizeImageSpacing.NARROW) {
                            viewModel.imageSpacingLiveData.value = FreeSizeImageSpacing.NARROW
                            viewModel.saveImageSpacing()
                            // Only the spacing changed, so the fields are re-validated and the
                            // preview regenerated without rewriting the values first.
                            validateInputAndRefreshUi()
                        }
                    }

                    R.id.normalRadioButton -> {
                        if (viewModel.imageSpacingLiveData.value != FreeSizeImageSpacing.STANDARD) {
                            viewModel.imageSpacingLiveData.value = FreeSizeImageSpacing.STANDARD
                            viewModel.saveImageSpacing()
                            validateInputAndRefreshUi()
                        }
                    }
                }
            }

            // 幅・高さの入力欄に数値用フィルターを適用
            widthEditText.setFilterDecimalFormat()
            // Replaces any filters on the field with a character filter and an 8-character limit.
            heightEditText.setFilterDecimalFormat()
            // 幅テキスト入力時
            widthEditText.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    // Runs for every change, including setText from updateEditTextStr, so the view
                    // model value always follows the current field text.
                    override fun afterTextChanged(s: Editable?) {
                        val str = s.toString()
                        val value = viewModel.convertStringToFloat(str)
                        // The string conversion, empty text included, is left to
                        // convertStringToFloat.
                        viewModel.imageWidthValue = value
                    }
                }
            )
            // 高さテキスト入力時
            heightEditText.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        val str = s.toString()
                        val value = viewModel.convertStringToFloat(str)
                        viewModel.imageHeightValue = value
                    }
                }
            )
            // 幅エディットテキスト
            widthEditText.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    // Any focus gain schedules the scroll; a request made less than 150 ms before
                    // replaces the earlier one.
                    ensureVisibleLater()
                } else {
                    // After back() the fragment is leaving, so the field losing focus must not
                    // trigger validation or a snackbar.
                    if (skipWidthHeightValidation) {
                        return@setOnFocusChangeListener
                    }
                    val width = roundInputValue(widthEditText, viewModel.imageWidthValue)
                    val isSizeWidth = viewModel.isValidInput(width, InputType.Width)
                    // Only the field that lost focus gets a warning and a snackbar; the other side
                    // is checked quietly below.
                    if (!isSizeWidth) {
                        waringWidthImageView.toVisible()
                        previewLayoutView.toGone()
                        inputSizeTextView.toVisible()
                        showSnackBarInvalidInput()
                        return@setOnFocusChangeListener
                    }
                    waringWidthImageView.visibility = View.INVISIBLE
                    // Rounding the other field rewrites its text too, although only the result is
                    // used here.
                    val height = roundInputValue(heightEditText, viewModel.imageHeightValue)
                    val isSizeHeight = viewModel.isValidInput(height, InputType.Height)
                    if (!isSizeHeight) {
                        return@setOnFocusChangeListener
                    }
                    // The preview is regenerated only when both sides are valid; the success
                    // observer then makes it visible.
                    viewModel.generateLayout()
                }
            }
            // 高さエディットテキスト
            heightEditText.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    ensureVisibleLater()
                } else {
                    if (skipWidthHeightValidation) {
                        return@setOnFocusChangeListener
                    }
                    // Mirror of the width listener: the height field is warned about and the width
                    // field is checked quietly.
                    val height = roundInputValue(heightEditText, viewModel.imageHeightValue)
                    val isSizeHeight = viewModel.isValidInput(height, InputType.Height)
                    if (!isSizeHeight) {
                        waringHeightImageView.toVisible()
                        previewLayoutView.toGone()
                        inputSizeTextView.toVisible()
                        showSnackBarInvalidInput()
                        return@setOnFocusChangeListener
                    }
                    waringHeightImageView.visibility = View.INVISIBLE
                    val width = roundInputValue(widthEditText, viewModel.imageWidthValue)
                    val isSizeWidth = viewModel.isValidInput(width, InputType.Width)
                    if (!isSizeWidth) {
                        return@setOnFocusChangeListener
                    }
                    viewModel.generateLayout()
                }
            }
            // 高さエディットテキスト (決定アクション時)
            heightEditText.setOnEditorActionListener { view, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done on the height field checks both sides, like the apply button, but
                    // without saving or leaving.
                    val width = roundInputValue(widthEditText, viewModel.imageWidthValue)
                    val height = roundInputValue(heightEditText, viewModel.imageHeightValue)
                    val isSizeWidth = viewModel.isValidInput(width, InputType.Width)
                    val isSizeHeight = viewModel.isValidInput(height, InputType.Height)
                    if (isSizeWidth && isSizeHeight) {
                        waringWidthImageView.visibility = View.INVISIBLE
                        waringHeightImageView.visibility = View.INVISIBLE
                        viewModel.generateLayout()
                    } else {
                        if (isSizeWidth) {
                            waringWidthImageView.visibility = View.INVISIBLE
                        } else {
                            waringWidthImageView.toVisible()
                        }
                        if (isSizeHeight) {
                            waringHeightImageView.visibility = View.INVISIBLE
                        } else {
                            waringHeightImageView.toVisible()
                        }
                        previewLayoutView.toGone()
                        inputSizeTextView.toVisible()
                        showSnackBarInvalidInput()
                    }
                }
                // Returning false leaves the Done action unconsumed, so the keyboard's default
                // handling still runs.
                false
            }
        }
    }

    /**
     * オブザーバーの初期化処理
     */
    private fun initObserver() {
        // レイアウト更新時処理
        viewModel.paperAndLayoutLiveData.observe(viewLifecycleOwner) {
            // Loading and error states are ignored, so the preview keeps whatever it showed
            // before.
            if (it.status == StateData.DataStatus.SUCCESS) {
                it.data?.also { pair ->
                    val paperInfo = pair.first
                    // Only the first layout of the list is previewed; an empty list would make
                    // first() throw.
                    val layoutInfo = pair.second.first()
                    // Configuring waits for the next pre-draw, so the preview is set up after
                    // layout has given it a size.
                    binding.previewLayoutView.doOnPreDraw {
                        binding.previewLayoutView.configure(paperInfo, layoutInfo)
                        binding.previewLayoutView.toVisible()
                        binding.inputSizeTextView.toGone()
                    }
                }
            }
        }
        // 選択中の単位更新時処理
        viewModel.unitLiveData.observe(viewLifecycleOwner) { type ->
            when (type) {
                FreeSizeSettingUnit.Mm -> {
                    // mm
                    binding.mmRadioButton.isChecked = true
                    // The mm range shows whole numbers by truncation, so a limit of 89.9 would
                    // read as 89.
                    binding.inputWidthTextView.text = getString(
                        R.string.gl_Length_Range,
                        getString(R.string.gl_Mm),
                        viewModel.getMinSizeMM().width.toInt().toString(),
                        viewModel.getMaxSizeMM().width.toInt().toString()
                    )
                    binding.inputHeightTextView.text = getString(
                        R.string.gl_Length_Range,
                        getString(R.string.gl_Mm),
                        viewModel.getMinSizeMM().height.toInt().toString(),
                        viewModel.getMaxSizeMM().height.toInt().toString()
                    )
                }

                FreeSizeSettingUnit.Inch -> {
                    // inch
                    binding.inchRadioButton.isChecked = true
                    // The inch range uses one decimal place in the default locale, so it may show
                    // a comma separator, for example 3,5.
                    binding.inputWidthTextView.text = getString(
                        R.string.gl_Length_Range,
                        getString(R.string.gl_Inch),
                        String.format(Locale.getDefault(), "%.1f", viewModel.getMinSizeInch().width),
                        String.format(Locale.getDefault(), "%.1f", viewModel.getMaxSizeInch().width)
                    )
                    binding.inputHeightTextView.text = getString(
                        R.string.gl_Length_Range,
                        getString(R.string.gl_Inch),
                        String.format(Locale.getDefault(), "%.1f", viewModel.getMinSizeInch().height),
                        String.format(Locale.getDefault(), "%.1f", viewModel.getMaxSizeInch().height)
                    )
                }

                // Before the unit is known the labels and radio buttons are left as they are.
                null -> {}
            }
        }
        // 選択中の余白モード更新時処理
        viewModel.imageSpacingLiveData.observe(viewLifecycleOwner) { type ->
            when (type) {
                // Checking a button fires the group listener, whose equality guard stops it from
                // saving again.
                FreeSizeImageSpacing.NARROW -> binding.minimumRadioButton.isChecked = true
                FreeSizeImageSpacing.STANDARD -> binding.normalRadioButton.isChecked = true
            }
        }
    }

    /**
     * Viewの初期化処理
     */
    private fun initView() {
        // Works in raw pixels from the display metrics.
        val displayMetrics = requireContext().resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        // Half of the screen width less 40 dp; on a 1080 px screen at density 3.0 that is (1080 −
        // 120) / 2 = 480 px.
        val applyButtonWidth = (screenWidth - 40f.px) / 2
        binding.apply {
            applyButton.layoutParams.width = applyButtonWidth.toInt()
        }
    }

    /**
     * 入力値を四捨五入して返却する
     * @param text 入力テキスト
     * @param target 処理対象の値
     * @return BigDecimal 四捨五入数値
     */
    private fun roundInputValue(text: EditText, target: BigDecimal): BigDecimal {
        // If the unit is still null, neither branch runs, so the result is zero and the field is
        // cleared.
        var bigDecimal = BigDecimal("0")
        when (viewModel.unitLiveData.value) {
            // The target is treated as millimetres in both branches: mm rounds half up to a whole
            // number, so 12.5 gives 13.
            FreeSizeSettingUnit.Mm -> {
                // 整数に四捨五入
                bigDecimal = target.setScale(0, RoundingMode.HALF_UP)
            }

            // For inches, 100 mm gives 100 / 25.4 = 3.937, which rounds to 3.9.
            FreeSizeSettingUnit.Inch -> {
                // 1インチ = 25.4mmのため、インチに変換して小数第1位で四捨五入
                bigDecimal = target.divide(BigDecimal("25.4"), 1, RoundingMode.HALF_UP)
            }

            else -> {}
        }
        // 0の場合は空文字にする
        var value = if (bigDecimal.compareTo(BigDecimal.ZERO) != 0) {
            // toPlainString avoids exponent notation, so the field never shows a form such as
            // 1E+2.
            bigDecimal.toPlainString()
        } else {
            ""
        }
        val symbols = DecimalFormatSymbols(Locale.getDefault())
        val decimalSeparator = symbols.decimalSeparator.toString()
        // Replaces the dot with the locale's separator, so 3.9 appears as 3,9 where a comma is
        // used; this keeps the text matching the input filter.
        value = value.replace(".", decimalSeparator)
        // Rewriting the field fires its text watcher, so this method also updates the view model
        // value.
        text.updateEditTextStr(value)
        // The rounded number is returned as it is, unaffected by the empty-text rule for zero.
        return bigDecimal
    }

    /**
     * 小数点用テキストフィルターを追加する
     */
    private fun EditText.setFilterDecimalFormat() {
        // Uses the default locale, so the accepted separator is the one roundInputValue writes.
        val symbols = DecimalFormatSymbols(Locale.getDefault())

        // 正規表現で "." や "," をエスケープ
        val decimalSeparator = "\\" + symbols.decimalSeparator.toString()
        // フィルター適用
        filters = arrayOf(
            InputFilter { source, _, _, _, _, _ ->
                if (Pattern.compile("[0-9$decimalSeparator]+").matcher(source.toString()).matches()) {
                    // Deleting sends empty source text, which fails the match but gives back the
                    // same empty string, so deletion still works.
                    source // 入力値そのまま
                } else {
                    ""
                }
            },
            InputFilter.LengthFilter(8)
        )
    }

    /**
     * 「正しく数値を入力してください」のSnackBar表示
     */
    private fun showSnackBarInvalidInput() {
        // Shown when the apply button, Done or focus loss finds an invalid side.
        val msg = getString(R.string.ms_Change_Crop_Size)
        showSnackbar(msg)
    }

    /**
     * 文字列を設定し、末尾にカーソルを移動する
     */
    private fun EditText.updateEditTextStr(value: String) {
        // setText fires the text watchers at once, so the view model is updated before this
        // returns.
        setText(value)
        // The cursor is moved only in a focused field; moving it to the end lets typing continue
        // after a rewrite.
        if (hasFocus()) {
            setSelection(value.length)
        }
    }

    /**
     * 入力されている幅と高さが有効かどうかを判定し、
     * UIの警告表示やレイアウト生成を制御する。
     */
    private fun validateInputAndRefreshUi() {
        // Both fields are rewritten with rounded text before they are checked.
        val width = roundInputValue(binding.widthEditText, viewModel.imageWidthValue)
        val height = roundInputValue(binding.heightEditText, viewModel.imageHeightValue)
        val isSizeWidth = viewModel.isValidInput(width, InputType.Width)
        val isSizeHeight = viewModel.isValidInput(height, InputType.Height)
        if (isSizeWidth && isSizeHeight) {
            binding.waringWidthImageView.visibility = View.INVISIBLE
            binding.waringHeightImageView.visibility = View.INVISIBLE
            viewModel.generateLayout()
        } else {
            // A zero value (empty field) counts as invalid but shows no warning, so switching unit
            // or spacing with a field still blank raises no alarm.
            if (!isSizeWidth && width.compareTo(BigDecimal.ZERO) != 0) {
                binding.waringWidthImageView.toVisible()
            } else {
                binding.waringWidthImageView.visibility = View.INVISIBLE
            }
            if (!isSizeHeight && height.compareTo(BigDecimal.ZERO) != 0) {
                binding.waringHeightImageView.toVisible()
            } else {
                binding.waringHeightImageView.visibility = View.INVISIBLE
            }
            // Any invalid side hides the preview, but no snackbar is shown, unlike the apply and
            // Done paths.
            binding.previewLayoutView.toGone()
            binding.inputSizeTextView.toVisible()
        }
    }

    /**
     * フラグメントのビューを生成する
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = FragmentFreeSizeBinding.inflate(inflater, container, false)
        // Scoped to this fragment, so the view model outlives view recreation but not the
        // fragment.
        viewModel = ViewModelProvider(this)[FreeSizeFragmentViewModel::class.java]
        binding.viewModel = viewModel
        // Lets the binding expressions observe LiveData only while the view lifecycle is active.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    /**
     * フラグメントのビューを破棄する
     */
    override fun onDestroyView() {
        // Cancels the pending scroll and removes the back handler before the binding is released,
        // so neither can reach a destroyed view.
        super.onDestroyView()
        ensureJob?.cancel()
        ensureJob = null
        backPressedCallback?.remove()
        backPressedCallback = null
        // From here on the binding getter throws, so delayed callbacks check _binding instead.
        _binding = null
    }

    /**
     * フラグメントのビュー表示後処理
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached last, after the observers, so they are present when the user can
        // first interact.
        initBackPressedCallback()
        initView()
        initObserver()
        initListener()
    }

    /**
     * Tuning values for the scroll that brings the input into view.
     */
    private companion object {
        private const val ENSURE_VISIBLE_BOTTOM_MARGIN_DP = 8
        private const val ENSURE_VISIBLE_DELAY_MS = 150L
    }
}
