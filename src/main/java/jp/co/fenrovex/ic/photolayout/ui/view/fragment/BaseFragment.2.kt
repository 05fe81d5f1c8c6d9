package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment.CapsuleButton
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment.MessageAction

/*
 * 指定Uri(Web)をデフォルトのブラウザで開く
 * 失敗時にはエラーダイアログを表示する
 */
fun Fragment.openExternalBrowser(url: String) {
    // startActivity throws when no app can handle ACTION_VIEW for this URI, so the failure is
    // caught here and shown as a dialog instead of crashing.
    try {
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
        // Back cannot close the dialog; only the OK button or a touch outside dismisses it.
        isCancelable = false
        addButtonAction(action)
        setOnOnTouchOutside {
            this.dismiss()
        }
        showAllowingStateLoss(this@showNoAvailableWebBrowser.childFragmentManager, null)
    }
}
