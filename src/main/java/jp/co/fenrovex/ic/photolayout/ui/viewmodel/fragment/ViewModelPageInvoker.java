/*
 * Packs a step from one of three screen view models into a Kotlin no-argument function. Index 0
 * marks ID services as initialized on the splash model, and 1 handles a display bitmap error on
 * the trimming model. Any other index reads the edited flag of the split preview model.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment;

import kotlin.jvm.functions.Function0;

import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel;

// index に応じて各画面の ViewModel の処理を呼び分ける関数オブジェクト
public final class ViewModelPageInvoker implements Function0 {
    public final int index;
    public final BaseViewModel model;

    public ViewModelPageInvoker(final BaseViewModel model, final int index) {
        this.index = index;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        // The model is cast to the type its index expects, so a model of the wrong type fails with
        // ClassCastException when invoke runs.
        switch (index) {
            case 0: return SplashFragmentViewModel$buildCanonIdServices$1.markCanonIdInitialized((SplashFragmentViewModel) this.model);
            case 1: return TrimmingFragmentViewModel$getDisplayBitmap$1.onDisplayBitmapError((TrimmingFragmentViewModel) this.model);
            default: return SplitPreviewFragmentViewModel.readIsEdited((SplitPreviewFragmentViewModel) this.model);
        }
    }
}
