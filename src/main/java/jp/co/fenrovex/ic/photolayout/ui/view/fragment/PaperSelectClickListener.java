package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.view.View;

// Routes a click to the fragment handler chosen by caseIndex.
public final class PaperSelectClickListener implements View.OnClickListener {

    public final int caseIndex;
    public final PaperSelectFragment fragment;

    /**
     * Only caseIndex 0 reaches the first button handler. Any other value, including out-of-range
     * ones, runs the second without error.
     */
    public PaperSelectClickListener(PaperSelectFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int caseIndex = this.caseIndex;
        PaperSelectFragment paperSelectFragment = this.fragment;
        switch (caseIndex) {
            case 0: PaperSelectFragment.onFirstButtonClicked(paperSelectFragment, view); break;
            default: PaperSelectFragment.onSecondButtonClicked(paperSelectFragment, view); break;
        }
    }
}
