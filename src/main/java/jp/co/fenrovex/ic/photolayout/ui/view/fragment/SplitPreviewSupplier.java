/*
 * Provides values from a SplitPreviewFragment through a no-argument function bound to one index.
 * invoke calls the matching static provider on the fragment and returns its result as Object, so
 * callers must cast it.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import kotlin.jvm.functions.Function0;

// Returns the value produced by the fragment provider chosen by caseIndex.
public final class SplitPreviewSupplier implements Function0 {

    /**
     * 0, 1 and 2 pick the first three providers; 3 and every other value pick provideFourthValue.
     */
    public final int caseIndex;
    public final SplitPreviewFragment fragment;

    public SplitPreviewSupplier(SplitPreviewFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        int caseIndex = this.caseIndex;
        SplitPreviewFragment splitPreviewFragment = this.fragment;
        switch (caseIndex) {
            case 0:return SplitPreviewFragment.provideFirstValue(splitPreviewFragment);
            case 1:return SplitPreviewFragment.provideSecondValue(splitPreviewFragment);
            case 2:return SplitPreviewFragment.provideThirdValue(splitPreviewFragment);
            default:return SplitPreviewFragment.provideFourthValue(splitPreviewFragment);
        }
    }
}
