/*
 * Wraps one of two PreviewFragmentViewModel load-completion paths as a Kotlin no-argument
 * function. Index 0 finishes after photos load. Any other index finishes after a page's images
 * load.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment;

import kotlin.jvm.functions.Function0;

// index に応じて PreviewFragmentViewModel の読み込み完了処理を呼び分ける関数オブジェクト
public final class PreviewLoadInvoker implements Function0 {
    public final int index;
    public final PreviewFragmentViewModel model;
    /**
     * This callback is passed unchanged to whichever completion helper runs.
     */
    public final Function0 completion;

    public PreviewLoadInvoker(final PreviewFragmentViewModel model, final Function0 completion, final int index) {
        this.index = index;
        this.model = model;
        this.completion = completion;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0: return PreviewFragmentViewModel$loadPhotos$1.runLoadCompletion(this.model, this.completion);
            default: return PreviewFragmentViewModel$prepareLoadPage$1.onLoadImagesCompleted(this.model, this.completion);
        }
    }
}
