/*
 * Provides two ZoomPhotoFragmentViewModel completion paths as a Kotlin no-argument function, and
 * both return Unit. Index 0 ends a zoom-photo load, and any other index reports invalid photos.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.SingleEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// index に応じて ZoomPhotoFragmentViewModel の処理を呼び分ける関数オブジェクト
public final class ZoomPhotoInvoker implements Function0 {
    public final int index;
    public final ZoomPhotoFragmentViewModel model;

    public ZoomPhotoInvoker(final ZoomPhotoFragmentViewModel model, final int index) {
        this.index = index;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                // Drops the stored cancellation signal once loading ends, then posts false to turn
                // off the loading state. LiveData postValue allows this from a background thread.
                model.setCancellationSignal(null);
                model.getLoadingZoomPhotoLiveData().postValue(false);
                return Unit.INSTANCE;
            default:
                // The message is wrapped in SingleEvent, so getContentIfNotHandled hands it only
                // to the first reader and later reads get null.
                model.getErrorLiveData().postValue(new SingleEvent<>(model.getApplication().getString(R.string.ms_Invalid_Photos)));
                return Unit.INSTANCE;
        }
    }
}
