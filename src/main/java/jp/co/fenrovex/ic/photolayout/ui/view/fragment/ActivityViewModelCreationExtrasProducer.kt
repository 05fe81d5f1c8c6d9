/*
 * Supplies CreationExtras for activity-scoped view models, preferring a caller-supplied producer.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * CreationExtrasを返す関数
 */
class ActivityViewModelCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Falls back to the host activity's defaults when the producer is null or returns null.
        return extrasProducer?.invoke()
            ?: activity.requireActivity().defaultViewModelCreationExtras
    }
}
