/*
 * Funnels one-argument Function1 callbacks of SelectImageFragment into fifteen static handlers,
 * chosen by the selector given at construction. The argument is cast to the type the chosen
 * handler takes, among them ContentWrapPhoto, MessageAction, Long, Integer, LayoutInfo, List, a
 * kotlin Pair, SingleEvent, StateData and String. The handler's result is returned.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import java.util.List;

import jp.co.fenrovex.ic.photolayout.model.layout.LayoutInfo;
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto;
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.SingleEvent;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.StateData;

import kotlin.jvm.functions.Function1;

/**
 * SelectImageFragment で使用する Function1。
 */
public final class SelectImageFunction implements Function1 {

    /**
     * Values 0 to 13 name a handler. Any other value reaches onSelectedThumbnailClicked, which
     * expects a ContentWrapPhoto.
     */
    public final int selector;
    public final SelectImageFragment fragment;

    public SelectImageFunction(SelectImageFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object p1) {
        return switch (selector) {
            case 0 -> SelectImageFragment.onGalleryPhotoClicked(fragment, (ContentWrapPhoto) p1);
            case 1 -> SelectImageFragment.onPhotoZoomRequested(fragment, (ContentWrapPhoto) p1);
            case 2 -> SelectImageFragment.onDiscardConfirmed(fragment, (MessageFragment.MessageAction) p1);
            // The cast is to boxed Long, so a null argument passes it and reaches the handler as
            // null.
            case 3 -> SelectImageFragment.onCalendarDateSelected(fragment, (Long) p1);
            case 4 -> SelectImageFragment.onLayoutItemClicked(fragment, (Integer) p1);
            case 5 -> SelectImageFragment.onSnappedLayoutChanged(fragment, (LayoutInfo) p1);
            case 6 -> SelectImageFragment.onLayoutDeleteRequested(fragment, (Integer) p1);
            // The List cast is raw, so element types are not checked here.
            case 7 -> SelectImageFragment.onSelectedPhotosChanged(fragment, (List) p1);
            case 8 -> SelectImageFragment.onConnectingStateChanged(fragment, (kotlin.Pair) p1);
            case 9 -> SelectImageFragment.onSelectPhotoEvent(fragment, (SingleEvent) p1);
            case 10 -> SelectImageFragment.onDownloadStateChanged(fragment, (StateData) p1);
            case 11 -> SelectImageFragment.onSelectedPhotoRefreshed(fragment, (ContentWrapPhoto) p1);
            case 12 -> SelectImageFragment.onZoomPhotoClosed(fragment, (String) p1);
            case 13 -> SelectImageFragment.loadSelectedImageBitmap(fragment, (String) p1);
            default -> SelectImageFragment.onSelectedThumbnailClicked(fragment, (ContentWrapPhoto) p1);
        };
    }
}
