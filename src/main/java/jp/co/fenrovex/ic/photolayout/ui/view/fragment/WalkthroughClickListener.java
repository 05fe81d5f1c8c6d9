/*
 * Handles a WalkthroughFragment click by calling the fragment's own instance methods directly.
 * Selector 0 calls skip, and any other selector calls hideBalloonView; the clicked View is not
 * used.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.view.View;

/**
 * WalkthroughFragment のクリックリスナー。
 */
public final class WalkthroughClickListener implements View.OnClickListener {

    public final int selector;
    public final WalkthroughFragment fragment;

    public WalkthroughClickListener(WalkthroughFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View p1) {
        switch (selector) {
            case 0:
                fragment.skip();
                break;
            default:
                fragment.hideBalloonView();
                break;
        }
    }
}
