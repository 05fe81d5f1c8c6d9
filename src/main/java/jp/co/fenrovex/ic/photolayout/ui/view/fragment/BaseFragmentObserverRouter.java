/*
 * Acts as a LiveData Observer for two fragments and forwards each emitted value to a handler
 * chosen by kind. Kind 0 expects GooglePhotosImportState values for SelectImageLocationFragment.
 * Any other kind treats the fragment as SplitPreviewFragment and the value as StateData, and a
 * mismatch throws ClassCastException.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import androidx.lifecycle.Observer;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SelectImageLocationFragmentViewModel;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.StateData;

public final class BaseFragmentObserverRouter implements Observer {
    public final int kind;
    public final BaseFragment fragment;

    public BaseFragmentObserverRouter(BaseFragment fr, int kind) {
        this.kind = kind; this.fragment = fr;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 0: SelectImageLocationFragment.onGooglePhotosImportStateChanged((SelectImageLocationFragment) fragment, (SelectImageLocationFragmentViewModel.GooglePhotosImportState) value); break;
            default: SplitPreviewFragment.previewBitmapObserver((SplitPreviewFragment) fragment, (StateData) value); break;
        }
    }
}
