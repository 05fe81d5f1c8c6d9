/*
 * One instance serves one click target: a caller builds it with a CustomFrameFragment and a fixed
 * index and registers it as a View.OnClickListener. Each click then runs the static
 * CustomFrameFragment handler that the index selects, passing the stored fragment and the clicked
 * view. Both fields are final, so the route cannot change after construction.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.view.View;

// Forwards a click to the CustomFrameFragment handler chosen by index.
public final class CustomFrameClickListener implements View.OnClickListener {
    public CustomFrameClickListener(CustomFrameFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Indexes 0 to 5 each pick one handler in order. Every other value, including negatives
        // and 6 or more, falls to onSeventhClick.
        switch (this.index) {
            case 0:
                CustomFrameFragment.onFirstClick(this.fragment, view);
                break;
            case 1:
                CustomFrameFragment.onSecondClick(this.fragment, view);
                break;
            case 2:
                CustomFrameFragment.onThirdClick(this.fragment, view);
                break;
            case 3:
                CustomFrameFragment.onFourthClick(this.fragment, view);
                break;
            case 4:
                CustomFrameFragment.onFifthClick(this.fragment, view);
                break;
            case 5:
                CustomFrameFragment.onSixthClick(this.fragment, view);
                break;
            default:
                CustomFrameFragment.onSeventhClick(this.fragment, view);
                break;
        }
    }

    public final int index;
    public final CustomFrameFragment fragment;
}
