/*
 * Gives every subclass fragment shared helpers for opening web pages, showing MessageFragment
 * dialogs and snackbars, and keeping the screen on, plus logging of view lifecycle events.
 * openBrowser launches a Custom Tabs intent through an activity-result launcher, and that
 * launcher's result handler calls browserListener. If building or launching the intent throws, the
 * file-level showNoAvailableWebBrowser dialog is shown instead, and the Fragment extension
 * openExternalBrowser uses the same fallback. The dialog helpers build MessageAction buttons and
 * usually route back-press and outside-touch to the same callback as the dismissive answer. Each
 * dialog is shown in childFragmentManager.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.snackbar.Snackbar
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.AccessoryViewSkipNextTimeBinding
import jp.co.fenrovex.ic.photolayout.extensions.px
import jp.co.fenrovex.ic.photolayout.model.application.MessageSkipKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment.CapsuleButton
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment.MessageAction
import kotlin.math.roundToInt

abstract class BaseFragment : Fragment() {

    /**
     * Tag name used to differentiate between fragments
     */
    val tagName = javaClass.simpleName

    /**
     * A single-method callback, so a lambda can be assigned. It is called from browserLauncher's
     * result handler when the launched browser activity returns.
     */
    fun interface BrowserListener {
        fun onClosed()
    }

    /**
     * Read only when a result arrives, so it can be set or replaced after openBrowser has been
     * called. When it is null, the return from the browser is ignored.
     */
    var browserListener: BrowserListener? = null

    /**
     * Register the launcher and result handler
     */
    private val browserLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // The result code and data are ignored, so any return from the browser counts as closed,
        // including the back button.
        browserListener?.onClosed()
    }

    /**
     * Keeps the last snackbar so that showSnackbar can dismiss it before showing the next one.
     */
    private var snackbar: Snackbar? = null

    /**
     * 指定された URL をシステム標準のブラウザで開きます。
     */
    fun openBrowser(url: String) {
        // Building and launching are both inside the try. If launch throws, for example because no
        // activity handles the intent, the no-browser dialog is shown.
        try {
            val intent = CustomTabsIntent.Builder()
                .setShowTitle(true)
                .build()
                .intent
                .apply {
                    data = Uri.parse(url).normalizeScheme()
                    // Assigning flags replaces any flags the Custom Tabs builder had already put
                    // on the intent.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
            // Going through the result launcher instead of startActivity is what lets the return
            // trigger browserListener.
            browserLauncher.launch(intent)

        } catch (e: Exception) {
            DebugLog.out(e)
            showNoAvailableWebBrowser()
        }
    }

    /**
     * Show a warning when there is no enough storage space
     */
    fun showInsufficientStorageWarning() {
        val okAction = MessageFragment.MessageAction.init(
            getString(R.string.gl_OK),
            MessageFragment.CapsuleButton.Secondary
        )
        val fragment = MessageFragment.newInstance(null, getString(R.string.ms_Not_Enough_Space))
        // Not cancelable and with a callback-free OK button, so the OK button or the
        // onOnTouchOutside handler are the only ways this code provides to close it.
        fragment.isCancelable = false
        fragment.addButtonAction(okAction)
        fragment.onOnTouchOutside = { fragment.dismiss() }
        // Unlike the other message helpers, this uses show rather than showAllowingStateLoss.
        fragment.show(childFragmentManager, null)
    }

    /**
     * OKの選択肢のみのメッセージを表示します。
     */
    fun showMessageOk(
        message: String,
        performOk: (() -> Unit)? = null
    ) {
        val okAction = MessageFragment.MessageAction.init(
            getString(R.string.gl_OK),
            MessageFragment.CapsuleButton.Secondary,
            callback = { performOk?.invoke() }
        )
        val fragment = MessageFragment.newInstance(null, message)
        fragment.apply {
            addButtonAction(okAction)
            // Cancel and outside touch both run performOk, so the caller continues the same way
            // however the dialog is left.
            onCancelCallback = {
                performOk?.invoke()
                dismiss()
            }
            onOnTouchOutside = {
                performOk?.invoke()
                dismiss()
            }
        }
        // showAllowingStateLoss lets the dialog be shown even after the host has saved its state.
        fragment.showAllowingStateLoss(childFragmentManager, null)
    }

    /**
     * OK/CANCELの選択肢を含め、確認させるメッセージを表示します。
     */
    fun showMessageOkCancel(
        message: String,
        ok: () -> Unit,
        performCancel: (() -> Unit)? = null
    ) {
        val okAction = MessageFragment.MessageAction.init(
            getString(R.string.gl_OK),
            MessageFragment.CapsuleButton.Primary,
            callback = { ok() }
        )
        val cancelAction = MessageFragment.MessageAction.init(
            getString(R.string.gl_Cancel),
            MessageFragment.CapsuleButton.Secondary,
            callback = { performCancel?.invoke() }
        )
        val fragment = MessageFragment.newInstance(null, message).apply {
            // OK is added before Cancel, which sets the order the buttons are added to the dialog.
            addButtonAction(okAction)
            addButtonAction(cancelAction)
            // Back-press and outside touch count as Cancel. They run performCancel and never ok.
            onCancelCallback = {
                performCancel?.invoke()
                dismiss()
            }
            onOnTouchOutside = {
                performCancel?.invoke()
                dismiss()
            }
        }
        fragment.showAllowingStateLoss(childFragmentManager, null)
    }

    /**
     * OKの選択肢のみのメッセージを表示します。
     * Again Skipチェックがある場合、再表示しないように保存されます。
     */
    fun showMessageOkIfNeeded(
        message: String,
        skipKeys: MessageSkipKeys,
        performOk: (() -> Unit)? = null
    ) {
        // If the user has already chosen to skip these keys, no dialog appears and performOk runs
        // at once, as if OK had been pressed.
        if (Preferences.getInstance(requireContext()).shouldSkipMessage(skipKeys)) {
            performOk?.invoke()
            return
        }
        val inflater = LayoutInflater.from(requireContext())
        // Inflated without a parent and handed to the dialog as its accessory view.
        val binding = AccessoryViewSkipNextTimeBinding.inflate(inflater)
        // A tap anywhere on the row toggles the checkbox, not only a tap on the box itself.
        binding.skipNextTimeLinearLayout.setOnClickListener {
            binding.skipNextTimeCheckBox.toggle()
        }
        val okAction = MessageFragment.MessageAction.init(
            getString(R.string.gl_OK),
            MessageFragment.CapsuleButton.Secondary,
            callback = {
                if (binding.skipNextTimeCheckBox.isChecked) {
                    Preferences.getInstance(requireContext()).setSkipMessage(skipKeys)
                }
                performOk?.invoke()
            }
        )
        val fragment = MessageFragment.newInstance(null, message)
        fragment.apply {
            setAccessoryViewMargin(
                16f.px.roundToInt(),
                16f.px.roundToInt()
            )
            accessoryViewBinding = binding
            addButtonAction(okAction)
            onCancelCallback = {
                performOk?.invoke()
                dismiss()
            }
            onOnTouchOutside = {
                performOk?.invoke()
                dismiss()
            }
        }
        fragment.show(childFragmentManager, null)
    }

    /**
     * YesNoの選択肢を含め、確認させるメッセージを表示します。
     */
    fun showMessageYesNo(
        message: String,
        yes: () -> Unit,
        performNo: (() -> Unit)? = null
    ) {
        val yesAction = MessageFragment.MessageAction.init(
            getString(R.string.gl_Yes),
            MessageFragment.CapsuleButton.Primary,
            callback = { yes() }
        )
        val noAction = MessageFragment.MessageAction.init(
            getString(R.string.gl_No),
            MessageFragment.CapsuleButton.Secondary,
            callback = { performNo?.invoke() }
        )
        val fragment = MessageFragment.newInstance(null, message).apply {
            addButtonAction(yesAction)
            addButtonAction(noAction)
            // Back-press and outside touch count as No.
            onCancelCallback = {
                performNo?.invoke()
                dismiss()
            }
            onOnTouchOutside = {
                performNo?.invoke()
                dismiss()
            }
        }
        fragment.showAllowingStateLoss(childFragmentManager, null)
    }

    /**
     * スナックバーを表示します。
     */
    fun showSnackbar(message: String) {
        // Dismissing the previous snackbar means only one snackbar from this fragment is visible
        // at a time.
        snackbar?.dismiss()
        // The snackbar is attached to the activity's main_container, not to this fragment's view,
        // so the host activity must contain that id.
        val targetView = requireActivity().findViewById<View>(R.id.main_container)

        val newSnackbar = Snackbar.make(targetView, message, Snackbar.LENGTH_LONG)

        // Obtain anchor view & set it
        newSnackbar.setAnchorView(R.id.main_snackbar_anchor_line)

        newSnackbar.view.setBackgroundColor(
            newSnackbar.context.getColor(R.color.transparent)
        )
        // Stored before show so that the next call can dismiss it.
        snackbar = newSnackbar
        newSnackbar.show()
    }

    /**
     * 画面常時表示を開始します。
     */
    fun startKeepScreenOn() {
        DebugLog.outObjectMethod(0, this, "startKeepScreenOn", "called")
        // The safe calls make this do nothing when the fragment is detached. The flag stays on the
        // activity window until stopKeepScreenOn clears it.
        activity?.window?.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
    }

    /**
     * 画面常時表示を終了します。
     */
    fun stopKeepScreenOn() {
        DebugLog.outObjectMethod(0, this, "stopKeepScreenOn", "called")
        activity?.window?.clearFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DebugLog.outObjectMethod(3, this, "onViewCreated", null)
        // The observer is added to viewLifecycleOwner, so the logs follow the view's lifecycle.
        // Each new view, for example after returning from the back stack, gets its own observer.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleObserver(this))
    }

    /**
     * Logs the lifecycle events of the given object
     */
    open class LifecycleObserver(classObj: Any) : DefaultLifecycleObserver {
        /**
         * Kept only to be passed to DebugLog, so each log line names the owning object. Every
         * override logs at level 3 with its event name.
         */
        private var _classObj: Any = classObj

        override fun onDestroy(owner: LifecycleOwner) {
            DebugLog.outObjectMethod(3, _classObj, "onDestroy", null)
        }

        override fun onPause(owner: LifecycleOwner) {
            DebugLog.outObjectMethod(3, _classObj, "onPause", null)
        }

        override fun onResume(owner: LifecycleOwner) {
            DebugLog.outObjectMethod(3, _classObj, "onResume", null)
        }

        override fun onStart(owner: LifecycleOwner) {
            DebugLog.outObjectMethod(3, _classObj, "onStart", null)
        }

        override fun onStop(owner: LifecycleOwner) {
            DebugLog.outObjectMethod(3, _classObj, "onStop", null)
        }
    }

}

/*
 * 指定Uri(Web)をデフォルトのブラウザで開く
 * 失敗時にはエラーダイアログを表示する
 */
fun Fragment.openExternalBrowser(url: String) {
    try {
        // A plain ACTION_VIEW intent started with startActivity, so, unlike openBrowser, no result
        // comes back and browserListener is not called.
        Intent().apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse(url).normalizeScheme()
            this@openExternalBrowser.startActivity(this)
        }
    }catch (e: Exception) {
        DebugLog.out(e)
        showNoAvailableWebBrowser()
    }
}

//　利用可能なWebブラウザが存在しない旨のダイアログを表示する
private fun Fragment.showNoAvailableWebBrowser() {
    val action = MessageAction.init(
        getString(R.string.gl_OK),
        CapsuleButton.Secondary
    )
    MessageFragment.newInstance(
        message = getString(R.string.ms_No_Available_Web_Browser)
    ).apply {
        // Not cancelable, so only the OK button or the outside-touch handler close it.
        isCancelable = false
        addButtonAction(action)
        onOnTouchOutside = {
            this.dismiss()
        }
        // this@showNoAvailableWebBrowser is needed because, inside apply, this is the
        // MessageFragment rather than the host fragment.
        showAllowingStateLoss(this@showNoAvailableWebBrowser.childFragmentManager, null)
    }
}
