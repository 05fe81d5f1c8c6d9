/*
 * Routes clicks from seven SelectImageFragment handlers through one View.OnClickListener class.
 * The static handler is chosen by the kind given at construction, and the clicked view is passed
 * along.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.view.View;

public final class SelectImageClickRouter implements View.OnClickListener {
    public final int kind;
    public final SelectImageFragment fragment;

    public SelectImageClickRouter(SelectImageFragment fr, int kind) {
        this.kind = kind; this.fragment = fr;
    }

    @Override
    public void onClick(View v) {
        // Kinds 0 to 5 are listed. Kind 6 and any unlisted value, including a negative one, run
        // onFetchPhotosClicked.
        switch (kind) {
            case 0: SelectImageFragment.onBackPressedClicked(fragment, v); break;
            case 1: SelectImageFragment.onCalendarClicked(fragment, v); break;
            case 2: SelectImageFragment.onShowLocationsClicked(fragment, v); break;
            case 3: SelectImageFragment.onRemoveAllClicked(fragment, v); break;
            case 4: SelectImageFragment.onDownloadPhotosClicked(fragment, v); break;
            case 5: SelectImageFragment.onNavigateBackClicked(fragment, v); break;
            default: SelectImageFragment.onFetchPhotosClicked(fragment, v); break;
        }
    }
}
