/*
 * Runs a navigation menu item's action on click, but only while the item is enabled.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter;

import android.view.View;

public final class MenuNavigateClickListener implements View.OnClickListener {
    public final int selector;
    public final MenuNavigateItem item;

    public MenuNavigateClickListener(MenuNavigateItem item, int selector) {
        this.selector = selector;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        int selector = this.selector;
        MenuNavigateItem item = this.item;
        // Both branches do the same thing, so the selector value does not change the outcome.
        switch (selector) {
            case 0:
                if (item.isEnabled()) item.getAction().invoke();
                return;
            default:
                if (item.isEnabled()) item.getAction().invoke();
        }
    }
}
