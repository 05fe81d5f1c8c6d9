/*
 * A full-screen dialog where the user types or pastes a URL, checks it, and then either passes it
 * to onClickGenerateListener or opens it in an external browser. newInstance stores the starting
 * URL in the fragment arguments, and onViewCreated reads it back. onViewCreated also wires a text
 * watcher that enables the two action buttons, the IME Done key, and the apply, cancel, paste and
 * browser buttons. Both applying and opening in the browser go through isValidUrl first. A failed
 * check opens a MessageFragment with the returned message, and the dialog stays open so the user
 * can correct the input.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.dialog

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.activity.ComponentDialog
import androidx.fragment.app.DialogFragment
import java.net.URI
import java.util.regex.Pattern
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.DialogGenerateQrCodeBinding
import jp.co.fenrovex.ic.photolayout.extensions.enable
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.openExternalBrowser

/**
 * QRコード生成ダイアログ
 */
class GenerateQrCodeDialog : DialogFragment() {

    /**
     * Set in onCreateView, so every listener and helper below depends on onCreateView running
     * before onViewCreated; reading it earlier throws because it is lateinit.
     */
    private lateinit var binding: DialogGenerateQrCodeBinding

    /**
     * QRコード生成ボタンタップリスナー
     */
    var onClickGenerateListener: ((String) -> Unit)? = null

    companion object {
        /**
         * URLキー
         */
        private const val URL_KEY = "qr_url_key"

        /**
         * ダイアログオブジェクト生成
         * @param url URL
         * @return  [GenerateQrCodeDialog] オブジェクト 
         */
        fun newInstance(url: String?): GenerateQrCodeDialog {
            val dialog = GenerateQrCodeDialog()
            val bundle = Bundle()
            // A null url is stored as null, and onViewCreated turns it into an empty string when
            // it reads it back.
            bundle.putString(URL_KEY, url)
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * テーマ取得
     * @return テーマID
     */
    override fun getTheme(): Int {
        // onCreateDialog reads this style back through the theme property, so both stay
        // consistent.
        return R.style.FullScreenDialog
    }

    /**
     * Dialog生成
     * @param savedInstanceState Bundleオブジェクト
     * @return 本画面のダイアログオブジェクト
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ComponentDialog(requireContext(), theme)
    }

    /**
     * 画面生成処理
     * @param inflater LayoutInflaterオブジェクト
     * @param container ViewGroupオブジェクト
     * @param savedInstanceState Bundleオブジェクト
     * @return Viewオブジェクト
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogGenerateQrCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * ダイアログ表示開始
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            // Keeps the soft keyboard shown, stretches the window to the full screen and removes
            // the dim behind it, each time the dialog starts.
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            it.setDimAmount(0f)
        }
    }

    /**
     * 画面生成完了時の処理
     * @param view Viewオブジェクト
     * @param savedInstanceState Bundleオブジェクト
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // リスナ設定
        binding.urlInputEditText.run {
            // Text変更リスナ追加
            this.addTextChangedListener(
                object : TextWatcher {
                    /**
                     * Text変更前
                     * @param s CharSequenceオブジェクト
                     * @param start 開始位置
                     * @param count Textの長さ
                     * @param after 置換するText
                     */
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {

                    }

                    /**
                     * Text変更時
                     * @param s CharSequenceオブジェクト
                     * @param start 開始位置
                     * @param before 置換するText
                     * @param count Textの長さ
                     */
                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // Enable設定
                        val url = this@run.text.toString()
                        // Both buttons follow the current text. For example, deleting the last
                        // character disables apply and open-browser, and typing one character
                        // enables them again. The watcher is added before the initial setText, so
                        // that text passes through it too.
                        if (url.isEmpty()) {
                            binding.navigateBarLayout.applyImageView.enable(false)
                            binding.openBrowserButton.enable(false)
                        } else {
                            binding.openBrowserButton.enable(true)
                            binding.navigateBarLayout.applyImageView.enable(true)
                        }
                    }

                    /**
                     * Text変更後
                     * @param s Editableオブジェクト
                     */
                    override fun afterTextChanged(s: Editable?) {
                        // Do nothing
                    }
                }
            )

            // エディットアクションリスナ追加
            this.setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    // The keyboard Done action runs the same path as the apply button and returns
                    // true so the action is consumed. Any other action returns false and keeps its
                    // default handling.
                    EditorInfo.IME_ACTION_DONE -> {
                        applyQrCodeUrl()
                        return@setOnEditorActionListener true
                    }
                    else -> return@setOnEditorActionListener false
                }
            }
        }

        // A missing argument or a stored null both become an empty string here.
        val qrCodeUrl = arguments?.getString(URL_KEY) ?: ""

        // 初期表示URL
        binding.urlInputEditText.setText(qrCodeUrl)
        binding.urlInputEditText.requestFocus()
        // Puts the cursor after the last character. A null text gives position 0.
        binding.urlInputEditText.setSelection(binding.urlInputEditText.text?.length ?: 0)

        // Turning off horizontal scrolling and allowing unlimited lines makes a long URL wrap over
        // several lines instead of scrolling sideways.
        binding.urlInputEditText.setHorizontallyScrolling(false) // ワードラップOn
        binding.urlInputEditText.maxLines = Integer.MAX_VALUE // 行数無制限

        // 適用イベント
        binding.navigateBarLayout.applyImageView.setOnClickListener {
            DebugLog.outObjectMethod(0, this, "applyImageView", "onClick")
            applyQrCodeUrl()
        }

        // キャンセルイベント
        binding.navigateBarLayout.cancelImageView.setOnClickListener {
            DebugLog.outObjectMethod(0, this, "cancelImageView", "onClick")
            dismiss()
        }

        // ペーストボタンイベント
        binding.pasteButton.setOnClickListener {
            DebugLog.outObjectMethod(0, this, "pasteButton", "onClick")
            pasteClipData()
        }

        // ブラウザで開くボタンクリック
        binding.openBrowserButton.setOnClickListener {
            DebugLog.outObjectMethod(0, this, "openBrowserButton", "onClick")
            openBrowser()
        }
    }

    /**
     * QrCodeURL定義の設定
     */
    private fun applyQrCodeUrl() {
        // 入力値チェック
        val url = binding.urlInputEditText.text.toString()
        // first is true when the URL passed every check, and second holds the message to show
        // otherwise.
        val validateResult = isValidUrl(url)
        if (validateResult.first) {
            // 入力値が正常な場合
            onClickGenerateListener?.invoke(url)
            dismiss()
        } else {
            // 入力値エラーメッセージ表示
            showQrCodeEditErrorUrlDialog(validateResult.second)
        }
    }

    /**
     * URL妥当性チェック
     * @param url URL
     * @return Pairオブジェクト(Bollean, String)
     */
    private fun isValidUrl(url: String?): Pair<Boolean, String> {
        var checkResult = true
        var errorMsg = ""
        when {
            // 空白や存在しない場合
            (url.isNullOrBlank()) -> {
                checkResult = false
                errorMsg = getString(R.string.message_qrcode_input_url)
            }
            // 最初プロトコルがhttpやhttpsの場合
            !(url!!.startsWith("http://", true) || url.startsWith("https://", true)) -> {
                checkResult = false
                errorMsg = getString(R.string.message_qrcode_input_url)
            }
            // 最大文字数256文字
            256 < url.length -> {
                checkResult = false
                errorMsg = getString(R.string.message_qrcode_input_url_length)
            }
            else -> {
                // Accepts only printable ASCII from space through tilde, with at least one
                // character.
                var re = Pattern.compile("^[ -~]+$")
                var mat = re.matcher(url)
                if (mat.matches()) {
                    // URLの形式をチェック
                    try {
                        // The URI object is discarded. Only whether its constructor throws
                        // matters.
                        URI(url)
                    } catch (e: Exception) {
                        checkResult = false
                        errorMsg = getString(R.string.message_common_error_4)
                    }
                } else {
                    checkResult = false
                    errorMsg = getString(R.string.message_common_error_4)
                }
            }
        }
        return Pair(checkResult, errorMsg)
    }

    /**
     * ブラウザで開く
     */
    private fun openBrowser() {
        // 入力値のチェック
        val url = binding.urlInputEditText.text.toString()
        // Runs the same validation as applying, but on success the dialog stays open after the
        // browser is launched.
        val validateResult = isValidUrl(url)

        if (validateResult.first) {
            // 入力値が正常な場合
            openExternalBrowser(url)
        } else {
            // 入力値エラーメッセージ表示
            showQrCodeEditErrorUrlDialog(validateResult.second)
        }
    }

    /**
     * クリップボードデータを貼り付け
     */
    private fun pasteClipData() {
        val cm = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val cd = cm.primaryClip

        // Only the first clip item is used, and a clip whose first item has no text leaves the
        // field unchanged.
        cd?.let {
            // テキストを持たないクリップは貼り付けない
            val pasteText = it.getItemAt(0).text?.toString() ?: return@let
            // The pasted text is appended to the end of the existing text, not inserted at the
            // cursor. The cursor then moves to the new end.
            val text = binding.urlInputEditText.text.toString() + pasteText
            binding.urlInputEditText.setText(text)
            binding.urlInputEditText.setSelection(text.length)
        }
    }

    /**
     * メッセージ表示エラー
     * @param errorMsg エラーメッセージ
     */
    private fun showQrCodeEditErrorUrlDialog(errorMsg: String?) {
        val messageAction = MessageFragment.MessageAction.init(
            getString(R.string.button_ok), MessageFragment.CapsuleButton.Secondary
        )
        val dialog = MessageFragment.newInstance(message = errorMsg)
        // Back cannot close the message, but a touch outside it or its OK button can.
        dialog.isCancelable = false
        dialog.addButtonAction(messageAction)
        dialog.onOnTouchOutside = {
            dialog.dismiss()
        }
        // Shown through the child fragment manager so the message belongs to this dialog.
        // showAllowingStateLoss lets it appear even after the state has been saved.
        dialog.showAllowingStateLoss(childFragmentManager, null)
    }
}
