/*
 * Runs one of the adapter's two favorite-color callbacks on a click. Selector 0 runs the register
 * callback, and any other value runs the reset callback.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter;

import android.view.View;

public final class FavoriteColorClickListener implements View.OnClickListener {
    public final int selector;
    public final FavoriteColorAdapter adapter;

    public FavoriteColorClickListener(FavoriteColorAdapter adapter, int selector) {
        this.selector = selector;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        int selector = this.selector;
        FavoriteColorAdapter adapter = this.adapter;
        switch (selector) {
            case 0:
                // Each callback is optional. When the chosen one is null, the click does nothing.
                if (adapter.getOnRegisterFavoriteColor() != null) {
                    adapter.getOnRegisterFavoriteColor().invoke();
                }
                return;
            default:
                if (adapter.getOnResetFavoriteColor() != null) {
                    adapter.getOnResetFavoriteColor().invoke();
                }
        }
    }
}
