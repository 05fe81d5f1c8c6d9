package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.view.View;

// Forwards a click to the CustomStampFragment handler chosen by index.
public final class CustomStampClickListener implements View.OnClickListener {
    /**
     * The index is fixed for the listener's lifetime, so one instance always calls the same
     * handler.
     */
    public CustomStampClickListener(CustomStampFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Indexes 0 to 6 each pick one handler. Any other index, negative or 7 and above, calls
        // onEighthClick, so an out-of-range index is routed there rather than ignored.
        switch (this.index) {
            case 0:
                CustomStampFragment.onFirstClick(this.fragment, view);
                break;
            case 1:
                CustomStampFragment.onSecondClick(this.fragment, view);
                break;
            case 2:
                CustomStampFragment.onThirdClick(this.fragment, view);
                break;
            case 3:
                CustomStampFragment.onFourthClick(this.fragment, view);
                break;
            case 4:
                CustomStampFragment.onFifthClick(this.fragment, view);
                break;
            case 5:
                CustomStampFragment.onSixthClick(this.fragment, view);
                break;
            case 6:
                CustomStampFragment.onSeventhClick(this.fragment, view);
                break;
            default:
                CustomStampFragment.onEighthClick(this.fragment, view);
                break;
        }
    }

    public final int index;
    public final CustomStampFragment fragment;
}
