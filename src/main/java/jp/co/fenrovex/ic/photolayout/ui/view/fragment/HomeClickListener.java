/*
 * Sends a click to one of three static HomeFragment handlers, passing the fragment and the clicked
 * View, with the selector stored at construction picking the handler.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.view.View;

/**
 * HomeFragment のクリックリスナー。
 */
public final class HomeClickListener implements View.OnClickListener {

    public final int selector;
    public final HomeFragment fragment;

    public HomeClickListener(HomeFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View p1) {
        switch (selector) {
            case 0:
                HomeFragment.onMenuClick(fragment, p1);
                break;
            case 1:
                HomeFragment.onPrinterInfoClick(fragment, p1);
                break;
            // Selectors other than 0 and 1 go to onPaperSizeClick.
            default:
                HomeFragment.onPaperSizeClick(fragment, p1);
                break;
        }
    }
}
