/*
 * A click listener for the favorite color editor that passes its binding, the PreviewFragment and
 * the clicked view to one of two static PreviewFragment handlers.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.view.View;

import jp.co.fenrovex.ic.photolayout.databinding.LayoutEditFavoriteColorBinding;

public final class FavoriteColorClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final LayoutEditFavoriteColorBinding binding;
    public final PreviewFragment fragment;

    public FavoriteColorClickListener(LayoutEditFavoriteColorBinding binding, PreviewFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // caseIndex 0 handles a click on the favorite color view itself, and any other value goes
        // to the item click handler. Both handlers get the same binding and fragment.
        switch (caseIndex) {
            case 0:
                PreviewFragment.onFavoriteColorViewClicked(binding, fragment, v);
                break;
            default:
                PreviewFragment.onFavoriteColorItemClick(binding, fragment, v);
                break;
        }
    }
}
