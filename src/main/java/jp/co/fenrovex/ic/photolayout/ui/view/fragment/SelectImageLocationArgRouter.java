/*
 * Gathers seven one-argument SelectImageLocationFragment callbacks into one Kotlin Function1
 * class. The kind chosen at construction decides both the handler and the type the argument is
 * cast to, and invoke returns the handler's result.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import java.util.List;

import jp.co.fenrovex.ic.photolayout.model.photo.BaseAlbum;
import jp.co.fenrovex.ic.photolayout.model.photo.PhotoLocation;
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.SingleEvent;
import kotlin.jvm.functions.Function1;

public final class SelectImageLocationArgRouter implements Function1 {
    public final int kind;
    public final SelectImageLocationFragment fragment;

    public SelectImageLocationArgRouter(SelectImageLocationFragment fr, int kind) {
        this.kind = kind; this.fragment = fr;
    }

    @Override
    public Object invoke(Object x) {
        // Expected types: kotlin.Pair for 0, List for 1, SingleEvent for 2, BaseAlbum for 3 and
        // PhotoLocation for 5. MessageFragment.MessageAction is expected for 4 and for any value
        // above 5 or below 0. Any other type throws ClassCastException before the handler runs.
        switch (kind) {
            case 0: return SelectImageLocationFragment.onConnectingServerStateChanged(fragment, (kotlin.Pair) x);
            case 1: return SelectImageLocationFragment.onPhotoLocationsLoaded(fragment, (List) x);
            case 2: return SelectImageLocationFragment.onLoginUrlEvent(fragment, (SingleEvent) x);
            case 3: return SelectImageLocationFragment.onAlbumSelected(fragment, (BaseAlbum) x);
            case 4: return SelectImageLocationFragment.resetCameraConnectImportState(fragment, (MessageFragment.MessageAction) x);
            case 5: return SelectImageLocationFragment.onPhotoLocationClicked(fragment, (PhotoLocation) x);
            default: return SelectImageLocationFragment.openAppStoreForCameraConnect(fragment, (MessageFragment.MessageAction) x);
        }
    }
}
