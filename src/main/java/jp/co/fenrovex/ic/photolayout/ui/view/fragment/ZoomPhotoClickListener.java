/*
 * Dispatches a View click to the close, share, save or delete handler of ZoomPhotoFragment
 * according to the selector given at construction, passing the fragment and the clicked View.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.view.View;

/**
 * ZoomPhotoFragment のクリックリスナー。
 */
public final class ZoomPhotoClickListener implements View.OnClickListener {

    public final int selector;
    public final ZoomPhotoFragment fragment;

    public ZoomPhotoClickListener(ZoomPhotoFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View p1) {
        switch (selector) {
            case 0:
                ZoomPhotoFragment.onCloseClick(fragment, p1);
                break;
            case 1:
                ZoomPhotoFragment.onShareClick(fragment, p1);
                break;
            case 2:
                ZoomPhotoFragment.onSaveClick(fragment, p1);
                break;
            // Every selector outside 0 to 2 calls onDeleteClick rather than doing nothing.
            default:
                ZoomPhotoFragment.onDeleteClick(fragment, p1);
                break;
        }
    }
}
