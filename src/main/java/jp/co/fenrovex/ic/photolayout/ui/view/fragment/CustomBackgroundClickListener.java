/*
 * Forwards clicks from several buttons of one CustomBackgroundFragment to the fragment's static
 * handlers. Each instance is bound to one fragment and one index at construction, and onClick only
 * picks the handler, passing the fragment and the clicked view on unchanged.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.view.View;

// Routes a click to the fragment handler chosen by caseIndex.
public final class CustomBackgroundClickListener implements View.OnClickListener {

    /**
     * 0, 1 and 2 select the first three handlers; every other value, for example 3 or -1, reaches
     * onFourthButtonClicked.
     */
    public final int caseIndex;
    public final CustomBackgroundFragment fragment;

    public CustomBackgroundClickListener(CustomBackgroundFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.caseIndex;
        CustomBackgroundFragment customBackgroundFragment = this.fragment;
        switch (i) {
            case 0:
                CustomBackgroundFragment.onFirstButtonClicked(customBackgroundFragment, view);
                return;
            case 1:
                CustomBackgroundFragment.onSecondButtonClicked(customBackgroundFragment, view);
                return;
            case 2:
                CustomBackgroundFragment.onThirdButtonClicked(customBackgroundFragment, view);
                return;
            default:
                CustomBackgroundFragment.onFourthButtonClicked(customBackgroundFragment, view);
                return;
        }
    }
}
