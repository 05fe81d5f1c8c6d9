package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * ViewModelProviderを用いるFactoryを返す関数
 * Uses the activity's default factory, matching the activity-scoped store and extras.
 */
class ActivityViewModelFactoryProducer(private val activity: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Uses the activity's default factory to match the activity store; throws when unattached.
        return activity.requireActivity().defaultViewModelProviderFactory
    }
}
