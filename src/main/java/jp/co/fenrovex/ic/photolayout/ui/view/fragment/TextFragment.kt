/*
 * Modal text editor for a layout text item: it reads the starting text, colour, font, alignment
 * and background from its arguments, shows them in an input field and a tool bar, and reports back
 * through three callback properties the host sets. Every click on a tool, cancel or apply button
 * hides the keyboard, passes the current input text to the matching callback and then hides the
 * fragment. The system back press acts like cancel. Typed input is capped at 160 characters and
 * four newlines.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import androidx.activity.OnBackPressedCallback
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentTextBinding
import jp.co.fenrovex.ic.photolayout.extensions.enable
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.Alignment
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TextFont
import jp.co.fenrovex.ic.photolayout.ui.view.hideKeyboard
import jp.co.fenrovex.ic.photolayout.ui.view.showKeyboard
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel.TextToolMode

class TextFragment : ModalFragment<FragmentTextBinding>(), View.OnClickListener {
    /**
     * Starting state filled by getBundleData before the views are set up; this fragment only
     * displays these values and never writes them back.
     */
    private var textContent: String = ""
    private var textColor: Int = Color.BLACK
    private var textFont: TextFont = TextFont.SANS_SERIF_NORMAL
    private var textAlignment: Alignment = Alignment.Left
    private var backgroundColor: Int = Color.TRANSPARENT

    private var backPressedCallback: OnBackPressedCallback? = null
    /**
     * Set by the host before the fragment is shown; each receives the input text at the moment of
     * the click, and the tool callback also gets which tool was picked.
     */
    var onClickTextTool: ((String, TextToolMode) -> Unit)? = null
    var onClickCancel: (() -> Unit)? = null
    var onClickApply: ((String) -> Unit)? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments are loaded before the selection and apply state are set, so both reflect the
        // preloaded text.
        initBackPressedCallback()
        getBundleData()

        binding.apply {
            inputEditText.requestFocus()
            inputEditText.setSelection(inputEditText.text?.length ?: 0)
            // Called once before the watcher is attached, so a preloaded non-empty text starts
            // with apply enabled.
            updateStatusApplyButton()
            inputEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    updateStatusApplyButton()
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })
            // Filters are installed after getBundleData has called setText, so the preloaded text
            // is not cut by them; only later edits are limited.
            val arrayFilter: ArrayList<InputFilter> = arrayListOf(
                NewLineLimitInputFilter()
            )

            arrayFilter.add(InputFilter.LengthFilter(160))
            inputEditText.filters = arrayFilter.toTypedArray()
            inputEditText.showKeyboard()

            // init text tool bar
            textToolBarLayout.apply {
                textColorImageView.setOnClickListener(this@TextFragment)
                textStyleLayout.setOnClickListener(this@TextFragment)
                textFontTextView.setOnClickListener(this@TextFragment)
                textBackgroundImageView.setOnClickListener(this@TextFragment)
                keyboardImageView.isSelected = true

                textColorImageView.setBackgroundColor(textColor)
                textBackgroundImageView.setBackgroundColor(backgroundColor)
                // A transparent background gets the "none" icon variant instead of the filled one.
                if (backgroundColor == Color.TRANSPARENT) {
                    textBackgroundImageView.setImageResource(R.drawable.tab_fill_color_none_selector)
                } else {
                    textBackgroundImageView.setImageResource(R.drawable.tab_fill_color_selector)
                }
                textStyleImageView.setImageResource(
                    when (textAlignment) {
                        Alignment.Left -> R.drawable.align_left_off_nml
                        Alignment.Center -> R.drawable.align_center_off_nml
                        Alignment.Right -> R.drawable.align_right_off_nml
                    }
                )
                textFontTextView.typeface = Typeface.create(textFont.fontName, textFont.textStyle)
            }

            // action bar
            navigateBarLayout.cancelImageView.setOnClickListener(this@TextFragment)
            navigateBarLayout.applyImageView.setOnClickListener(this@TextFragment)
        }
    }

    private fun getBundleData() {
        textContent = arguments?.getString("TEXT_CONTENT") ?: ""
        // Bundle.getInt returns 0 for a missing key, so the BLACK and TRANSPARENT fallbacks apply
        // only when there are no arguments at all; with arguments but no colour key the value
        // becomes 0.
        textColor = arguments?.getInt("TEXT_COLOR") ?: Color.BLACK
        textFont = arguments?.getSerializable("TEXT_FONT", TextFont::class.java) ?: TextFont.SANS_SERIF_NORMAL
        textAlignment = arguments?.getSerializable("TEXT_ALIGNMENT", Alignment::class.java) ?: Alignment.Left
        backgroundColor = arguments?.getInt("TEXT_BACKGROUND") ?: Color.TRANSPARENT

        binding.apply {
            inputEditText.setText(textContent)
            // Puts the cursor after the last character so typing continues the existing text.
            inputEditText.setSelection(inputEditText.text?.length ?: 0)
        }
    }

    private fun initBackPressedCallback() {
        // Enabled from creation and registered without a lifecycle owner, so it stays active until
        // onDestroyView removes it.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onClickCancel?.invoke()
                this@TextFragment.hide(this@TextFragment)
            }
        }
        backPressedCallback?.let {
            requireActivity().onBackPressedDispatcher.addCallback(it)
        }
    }

    // set status for apply button
    private fun updateStatusApplyButton() {
        val sizeOfText = binding.inputEditText.text
        // Apply is enabled only while the input holds at least one character; spaces and newlines
        // count.
        val isEnable = sizeOfText != null && sizeOfText.isNotEmpty()
        binding.navigateBarLayout.applyImageView.enable(isEnable)
    }

    override fun getLayoutId(): Int = R.layout.fragment_text

    override fun initViewModel() {}

    override fun onDestroyView() {
        super.onDestroyView()
        // Needed because the callback has no lifecycle owner and would otherwise keep catching
        // back presses after this view is gone.
        backPressedCallback?.remove()
        backPressedCallback = null
    }

    override fun onClick(view: View?) {

        // Read before the keyboard is hidden and the fragment closed, so callbacks get exactly
        // what is on screen.
        val textContent = binding.inputEditText.text.toString()

        binding.inputEditText.hideKeyboard()

        // Ids not listed here match no branch but still reach the hide call below.
        when (view?.id) {
            R.id.textColorImageView -> {
                onClickTextTool?.invoke(textContent, TextToolMode.TEXT_COLOR)
            }

            R.id.textStyleLayout -> {
                onClickTextTool?.invoke(textContent, TextToolMode.TEXT_STYLE)
            }

            R.id.textFontTextView -> {
                onClickTextTool?.invoke(textContent, TextToolMode.TEXT_FONT)
            }

            R.id.textBackgroundImageView -> {
                onClickTextTool?.invoke(textContent, TextToolMode.BACKGROUND_COLOR)
            }

            R.id.cancelImageView -> {
                onClickCancel?.invoke()
            }
            R.id.applyImageView -> {
                onClickApply?.invoke(textContent)
            }

        }
        // Runs after every branch, including apply and the tool buttons, so the editor closes on
        // each click it handles.
        this@TextFragment.hide(this@TextFragment)
    }
    /**
     * Rejects an insertion as a whole when it would bring the text to five or more newlines.
     */
    class NewLineLimitInputFilter : InputFilter {

        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int,
        ): CharSequence? {
            // Counts newlines in the entire inserted text and the entire current text, not only
            // the replaced range. Example: with four newlines present, typing a letter gives 4 + 0
            // and is kept, while Enter gives 4 + 1 = 5 and is dropped. If the text already holds
            // five newlines, every insertion is dropped; deletions still pass because their source
            // is empty and returning empty is the same as deleting.
            val addedLinesCount = source.split("\n").size.takeIf { it > 0 }?.minus(1) ?: 0
            val existingLinesCount = dest.split("\n").size.takeIf { it > 0 }?.minus(1) ?: 0

            if (existingLinesCount + addedLinesCount >= 5) {
                return ""
            }

            return source
        }

    }
}
