package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import jp.co.fenrovex.ic.photolayout.model.layout.FrameProvider

internal interface PreviewFragmentViewModelObserveFrameProvider {

    companion object {
        // Collecting the state flow never completes; every emitted frame list is posted to the view model.
        suspend operator fun invoke(
            provider: FrameProvider,
            model: PreviewFragmentViewModel
        ): Nothing = provider.getFrames().collect {
            // postValue allows background threads; rapid emissions may coalesce, so observers see
            // only the latest list.
            model.framesLiveData.postValue(it)
        }
    }
}
