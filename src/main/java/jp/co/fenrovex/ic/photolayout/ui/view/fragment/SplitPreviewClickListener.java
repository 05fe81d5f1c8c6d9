/*
 * Routes clicks from up to fourteen buttons of a SplitPreviewFragment to the fragment's static
 * handlers through one listener class. Each instance is bound to the fragment and one index at
 * construction, and onClick passes the fragment and the clicked view to the handler that index
 * selects.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.view.View;

// Routes a click to the fragment handler chosen by caseIndex.
public final class SplitPreviewClickListener implements View.OnClickListener {

    /**
     * 0 through 12 map in order to the first through thirteenth handlers, so for example 4 maps to
     * onFifthButtonClicked; 13 and every other value reach onFourteenthButtonClicked.
     */
    public final int caseIndex;
    /**
     * Held as a strong reference, so any view that keeps this listener also keeps the fragment
     * reachable.
     */
    public final SplitPreviewFragment fragment;

    public SplitPreviewClickListener(SplitPreviewFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int caseIndex = this.caseIndex;
        SplitPreviewFragment splitPreviewFragment = this.fragment;
        // Only the index chooses the handler; the view's id is never checked, so the same listener
        // set on a different view runs the same handler.
        switch (caseIndex) {
            case 0: SplitPreviewFragment.onFirstButtonClicked(splitPreviewFragment, view); break;
            case 1: SplitPreviewFragment.onSecondButtonClicked(splitPreviewFragment, view); break;
            case 2: SplitPreviewFragment.onThirdButtonClicked(splitPreviewFragment, view); break;
            case 3: SplitPreviewFragment.onFourthButtonClicked(splitPreviewFragment, view); break;
            case 4: SplitPreviewFragment.onFifthButtonClicked(splitPreviewFragment, view); break;
            case 5: SplitPreviewFragment.onSixthButtonClicked(splitPreviewFragment, view); break;
            case 6: SplitPreviewFragment.onSeventhButtonClicked(splitPreviewFragment, view); break;
            case 7: SplitPreviewFragment.onEighthButtonClicked(splitPreviewFragment, view); break;
            case 8: SplitPreviewFragment.onNinthButtonClicked(splitPreviewFragment, view); break;
            case 9: SplitPreviewFragment.onTenthButtonClicked(splitPreviewFragment, view); break;
            case 10: SplitPreviewFragment.onEleventhButtonClicked(splitPreviewFragment, view); break;
            case 11: SplitPreviewFragment.onTwelfthButtonClicked(splitPreviewFragment, view); break;
            case 12: SplitPreviewFragment.onThirteenthButtonClicked(splitPreviewFragment, view); break;
            default: SplitPreviewFragment.onFourteenthButtonClicked(splitPreviewFragment, view); break;
        }
    }
}
