/*
 * Shows a modal screen where the user types or pastes a URL, checks it, and either hands it back
 * to the caller or opens it in a browser. Text input, paste, the apply icon and the keyboard Done
 * action all lead through isValidUrl, so the same rules decide whether a URL is accepted. Callers
 * create it with newInstance, set onClickGenerateListener, and receive the raw entered text. An
 * error dialog is shown for any rejected URL. The screen closes itself through ModalFragment.hide
 * after a URL is accepted, or on cancel or back press.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.OnBackPressedCallback
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentGenerateQrCodeBinding
import jp.co.fenrovex.ic.photolayout.extensions.enable
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.view.showKeyboard
import java.net.URI
import java.util.regex.Pattern

class GenerateQrCodeFragment : ModalFragment<FragmentGenerateQrCodeBinding>() {

    companion object {
        /**
         * defaultUrl may be null; it is stored under the key that onViewCreated reads back to
         * prefill the field.
         */
        fun newInstance(defaultUrl: String?): GenerateQrCodeFragment {
            val fragment = GenerateQrCodeFragment()
            val args = Bundle()
            args.putString("qr_url_key", defaultUrl)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_generate_qr_code

    override fun initViewModel() {

    }

    /**
     * Registered on the activity's dispatcher without a lifecycle owner, so it stays active until
     * onDestroyView removes it; otherwise back presses would still reach this fragment after its
     * view is gone.
     */
    private var backPressedCallback: OnBackPressedCallback? = null
    override fun onDestroyView() {
        super.onDestroyView()
        backPressedCallback?.remove()
        backPressedCallback = null
    }

    /**
     * Set by the caller before the user applies; if it is null, a valid URL simply closes the
     * screen without reporting anything.
     */
    var onClickGenerateListener: ((String) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        initBackPressedCallback()

        with (binding) {
            with(urlInputEditText) {

                //URLの状態に応じて、適用ボタンと開くボタンを押せるようにする
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                        // Empty text turns off both apply and open, and any character turns them
                        // back on, so neither action can start from an empty field.
                        if(text.toString().isEmpty()) {
                            navigateBarLayout.applyImageView.enable(false)
                            openBrowserButton.enable(false)
                        } else {
                            openBrowserButton.enable(true)
                            navigateBarLayout.applyImageView.enable(true)
                        }

                    }

                    override fun afterTextChanged(s: Editable?) {
                    }
                })

                // Only the Done action is consumed; returning false for other actions leaves them
                // to the default handling.
                setOnEditorActionListener { _, actionId, _ ->
                    return@setOnEditorActionListener when (actionId) {
                        EditorInfo.IME_ACTION_DONE -> {
                            applyQrCodeUrl()
                            true
                        }
                        else -> false
                    }
                }

                val qrUrl = arguments?.getString("qr_url_key")
                // A missing or empty argument gives an empty field.
                setText(if (qrUrl.isNullOrEmpty()) "" else qrUrl)
                requestFocus()
                // Puts the cursor after the prefilled text; a null text gives position 0.
                setSelection(text?.length ?: 0)
                // Together with the unlimited line count, long URLs wrap onto new lines instead of
                // scrolling sideways.
                setHorizontallyScrolling(false)
                maxLines = Int.MAX_VALUE

                this.showKeyboard()

            }

            navigateBarLayout.applyImageView.setOnClickListener {
                DebugLog.outObjectMethod(0, this@GenerateQrCodeFragment, "applyImageView", "onClick")

                applyQrCodeUrl()
            }

            navigateBarLayout.cancelImageView.setOnClickListener {
                DebugLog.outObjectMethod(0, this@GenerateQrCodeFragment, "cancelImageView", "onClick")

                // Cancel closes the screen without calling the listener.
                hide(this@GenerateQrCodeFragment)

            }

            pasteButton.setOnClickListener {
                DebugLog.outObjectMethod(0, this@GenerateQrCodeFragment, "pasteButton", "onClick")

                pasteClipData()
            }

            openBrowserButton.setOnClickListener {
                DebugLog.outObjectMethod(0, this@GenerateQrCodeFragment, "openBrowserButton", "onClick")

                openBrowser()

            }
        }
        
    }

    private fun initBackPressedCallback() {

        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                this@GenerateQrCodeFragment.hide(this@GenerateQrCodeFragment)
            }
        }.apply {
            requireActivity().onBackPressedDispatcher.addCallback(this)
        }
    }

    private fun applyQrCodeUrl() {

        //URLを渡す
        val url = binding.urlInputEditText.text.toString()

        val (validUrl, errMessage) = isValidUrl(url)
        if (validUrl) {
            // The listener gets the text exactly as entered, after it has passed validation.
            onClickGenerateListener?.invoke(url)
            hide(this)
        } else {
            showQrCodeEditErrorUrlDialog(errMessage)
        }

    }

    /**
     * Checks run in order and the first failure wins: blank, then scheme, then length, then
     * characters, then URI parsing. The second value is the error message, or an empty string when
     * the URL is valid.
     */
    private fun isValidUrl(url: String?): Pair<Boolean, String> {
        if (url.isNullOrBlank()) {
            return Pair(false, getString(R.string.ms_QRCode_Edit_Error_Invalid_URL))
        }

        // The scheme check ignores case, so an uppercase HTTPS prefix is accepted.
        if (!url.startsWith("http://", ignoreCase = true) && !url.startsWith("https://", ignoreCase = true)) {
            return Pair(false, getString(R.string.ms_QRCode_Edit_Error_Invalid_URL))
        }

        // 256 characters pass and 257 fail, and this check comes after the scheme check.
        if (url.length > 256) {
            return Pair(false, getString(R.string.ms_QRCode_Edit_Error_Too_Long_URL))
        }

        // Allows only printable ASCII from space to tilde, so any non-ASCII letter fails here with
        // the format error.
        val pattern = Pattern.compile("^[ -~]+$")
        if (!pattern.matcher(url).matches()) {
            return Pair(false, getString(R.string.ms_QRCode_Edit_Error_Invalid_Format_URL))
        }

        // Catches what the character range lets through: for example, an http URL containing a
        // space passes the regex, but URI throws on the space, so it gets the format error.
        try {
            URI(url)
        } catch (e: Exception) {
            return Pair(false, getString(R.string.ms_QRCode_Edit_Error_Invalid_Format_URL))
        }

        return Pair(true, "")
    }

    //URLの形式が正しい場合のみ開く
    private fun openBrowser() {

        val url = binding.urlInputEditText.text.toString()

        val (validUrl, errMessage) = isValidUrl(url)
        if (validUrl) {
            // The browser opens only for a URL that passed the same checks used by apply, so both
            // buttons accept and reject the same input.
            openExternalBrowser(url)
        } else {
            showQrCodeEditErrorUrlDialog(errMessage)
        }

    }

    private fun pasteClipData() {
        //クリップボードの貼り付け
        val clipboardManager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A null clip ends the paste with no change.
        val clipText = clipboardManager.primaryClip

        clipText?.let {
            //末尾に貼り付け
            val clipItem = it.getItemAt(0).text?.toString() ?: return@let

            var url = binding.urlInputEditText.text.toString()

            // The pasted text is always added at the end, wherever the cursor is.
            url += clipItem

            // Replacing the text fires the TextWatcher, so the buttons become enabled after a
            // paste.
            binding.urlInputEditText.setText(url)

            //カーソルを一番後ろにずらす
            binding.urlInputEditText.setSelection(url.length)
        }
    }

    private fun showQrCodeEditErrorUrlDialog(message: String) {
        // The OK button is the only action on the dialog.
        val action = MessageFragment.MessageAction.init(getString(R.string.gl_OK), MessageFragment.CapsuleButton.Secondary)
        val dialog = MessageFragment.newInstance(message = message).apply {
            // Back press cannot close the dialog, but a touch outside it calls dismiss.
            isCancelable = false
            addButtonAction(action)
            onOnTouchOutside = {
                dismiss()
            }
        }
        dialog.showAllowingStateLoss(childFragmentManager, null)
    }

}
