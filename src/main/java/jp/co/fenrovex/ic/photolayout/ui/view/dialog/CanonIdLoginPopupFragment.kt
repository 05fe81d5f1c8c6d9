/*
 * Shows a full-screen, undimmed popup with a login button and a cancel button. The login button
 * runs the handler set through addCanonIdLoginButtonAction, and both buttons dismiss the popup.
 * onCreateView inflates the view. onViewCreated then sizes the window, wires the buttons, blocks
 * closing by outside taps and notifies listener.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentCanonIdLoginPopupBinding

class CanonIdLoginPopupFragment : BaseDialogFragment() {
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentCanonIdLoginPopupBinding
    var listener: MessageFragment.Listener? = null
    var handler: (() -> Unit)? = null

    // region: ライフサイクルメソッド
    override fun getTheme(): Int {
        return R.style.MessageBox
    }
    // endregion

    // region: メソッド
    private fun updateLayout() {
        // Does nothing when the dialog or its window is null; a dim amount of 0 leaves the screen
        // behind undarkened.
        dialog?.window?.let { window ->
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            window.setDimAmount(0f)
        }
    }

    fun addCanonIdLoginButtonAction(handle: (() -> Unit)?) {
        handler = handle
    }
    // endregion

    // region: ライフサイクルメソッド
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCanonIdLoginPopupBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateLayout()

        binding.run {
            canonIDLoginButton.setOnClickListener {
                // The handler runs before dismiss; with a null handler the button only dismisses.
                handler?.invoke()
                dismiss()
            }

            cancelButton.setOnClickListener {
                dismiss()
            }
        }

        // フォーカス外タップによる通知ダイアログクローズの無効化
        dialog?.setCanceledOnTouchOutside(false)

        // Called last, once the buttons and the outside-tap setting are in place.
        listener?.onViewCreatedInDialog()
    }
    // endregion

    interface Listener {
        fun onViewCreatedInDialog()
    }
}
