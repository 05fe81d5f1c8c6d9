package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * ViewModelStoreを返す関数
 * Uses the host activity's store, so fragments share one view model instance. Throws if the
 * fragment is detached.
 */
class ActivityViewModelStoreProducer(private val activity: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Returns the activity's store so fragments share the ViewModel; throws when unattached.
        return activity.requireActivity().viewModelStore
    }
}
