/*
 * Loads a page's images through the view model's layout facade, posting false to the completion
 * live data before loading, then true and the optional callback once it finishes.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

internal interface PreviewFragmentViewModelPrepareLoadPage {

    companion object {

        suspend operator fun invoke(
            model: PreviewFragmentViewModel,
            pageIndex: Int,
            onLoadImageCompleted: (() -> Unit)?
        ){
            model.loadImagesCompletedMutableLiveData.postValue(false)
            // With a null facade nothing loads, so the flag stays false and the callback never
            // runs.
            model.layoutServiceFacade?.loadImages(pageIndex, { invoke(model, onLoadImageCompleted) })
        }

        // Called once the images of the page have been loaded.
        operator fun  invoke(
            model: PreviewFragmentViewModel,
            onLoadImageCompleted: (() -> Unit)?
        ) {
            model.loadImagesCompletedMutableLiveData.postValue(true)
            onLoadImageCompleted?.invoke()
        }
    }
}
