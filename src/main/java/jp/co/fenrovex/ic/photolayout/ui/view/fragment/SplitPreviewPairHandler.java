/*
 * Adapts two-argument callbacks for a SplitPreviewFragment. Three are fragment-result callbacks
 * that take a request key and a Bundle, and one is a seek bar callback that takes the bar and its
 * progress. The index fixed at construction picks the handler, and with it how the two untyped
 * arguments are cast.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.os.Bundle;
import android.widget.SeekBar;

import kotlin.jvm.functions.Function2;

// Routes a fragment result or seek bar change to the fragment handler chosen by caseIndex.
public final class SplitPreviewPairHandler implements Function2 {

    public final int caseIndex;
    public final SplitPreviewFragment fragment;

    public SplitPreviewPairHandler(SplitPreviewFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int caseIndex = this.caseIndex;
        SplitPreviewFragment splitPreviewFragment = this.fragment;
        switch (caseIndex) {
            // For 0 to 2, the first argument is cast to String and the second to Bundle; these
            // three cases differ only in their handler.
            case 0: return SplitPreviewFragment.onFirstFragmentResult(splitPreviewFragment, (String) obj, (Bundle) obj2);
            case 1: return SplitPreviewFragment.onSecondFragmentResult(splitPreviewFragment, (String) obj, (Bundle) obj2);
            case 2: return SplitPreviewFragment.onThirdFragmentResult(splitPreviewFragment, (String) obj, (Bundle) obj2);
            // Any index other than 0 to 2 expects a SeekBar and a non-null Integer, because
            // intValue unboxes the second argument.
            default: return SplitPreviewFragment.onSeekBarChanged(splitPreviewFragment, (SeekBar) obj, ((Integer) obj2).intValue());
        }
    }
}
