/*
 * Forwards a View click to the back, delete or print handler of PrintHistoryFragment, chosen by
 * the selector stored at construction, passing the fragment and the clicked View along.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.view.View;

/**
 * PrintHistoryFragment のクリックリスナー。
 */
public final class PrintHistoryClickListener implements View.OnClickListener {

    public final int selector;
    public final PrintHistoryFragment fragment;

    public PrintHistoryClickListener(PrintHistoryFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View p1) {
        switch (selector) {
            case 0:
                PrintHistoryFragment.onBackClicked(fragment, p1);
                break;
            case 1:
                PrintHistoryFragment.onDeleteClicked(fragment, p1);
                break;
            // Every selector other than 0 and 1 is treated as the print click.
            default:
                PrintHistoryFragment.onPrintClicked(fragment, p1);
                break;
        }
    }
}
