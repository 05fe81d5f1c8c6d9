/*
 * Adds two things to DialogFragment: a show that commits with state loss allowed, and a typed
 * Parcelable read from a Bundle.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.dialog

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

public open class BaseDialogFragment : DialogFragment() {
    public fun showAllowingStateLoss(manager: FragmentManager, tag: String?) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }

    public fun <T> getParcel(bundle: Bundle, key: String?, mClass: Class<T>): T? {
        // This typed getParcelable overload needs API 33 or later.
        return bundle.getParcelable(key, mClass)
    }

}
