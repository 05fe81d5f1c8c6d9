/*
 * Sends clicks from three SelectImageLocationFragment controls to their static handlers through
 * one View.OnClickListener class.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.view.View;

public final class SelectImageLocationClickRouter implements View.OnClickListener {
    public final int kind;
    public final SelectImageLocationFragment fragment;

    public SelectImageLocationClickRouter(SelectImageLocationFragment fr, int kind) {
        this.kind = kind; this.fragment = fr;
    }

    @Override
    public void onClick(View v) {
        // Kind 0 runs onGetImageFromGooglePhotosClick and 1 runs onBackImageClick. Any other value
        // runs onGetImageFromCameraClick.
        switch (kind) {
            case 0: SelectImageLocationFragment.onGetImageFromGooglePhotosClick(fragment, v); break;
            case 1: SelectImageLocationFragment.onBackImageClick(fragment, v); break;
            default: SelectImageLocationFragment.onGetImageFromCameraClick(fragment, v); break;
        }
    }
}
