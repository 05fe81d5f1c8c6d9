/*
 * Implements two ZoomPhotoFragment callbacks inline instead of delegating to static handlers.
 * Selector 0 takes a Boolean and shows or hides the original-photo loading view. Any other
 * selector takes a SingleEvent carrying an error string and shows it in a MessageFragment with one
 * OK button. Both paths return Unit.INSTANCE.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.view.View;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.SingleEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * ZoomPhotoFragment で使用する Function1。
 */
public final class ZoomPhotoFunction implements Function1 {

    public final int selector;
    public final ZoomPhotoFragment fragment;

    public ZoomPhotoFunction(ZoomPhotoFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object p1) {
        switch (selector) {
            case 0:
                // A null argument throws on unboxing. True maps to VISIBLE; false maps to GONE, so
                // the view also gives up its layout space.
                fragment.getBinding().loadingOriginalPhotoView.setVisibility((Boolean) p1 ? View.VISIBLE : View.GONE);
                return Unit.INSTANCE;
            default:
                // The error is consumed once, so a second call does not show the same dialog twice.
                String errorString = (String) ((SingleEvent) p1).getContentIfNotHandled();
                if (errorString == null) return Unit.INSTANCE;
                MessageFragment fragmentMessage = MessageFragment.Companion.newInstance(null, errorString);
                fragmentMessage.addButtonAction(MessageFragment.MessageAction.Companion.init(
                        fragment.getString(R.string.gl_OK), MessageFragment.CapsuleButton.Secondary, null));
                // setCancelable(false) blocks cancelling by back press and by outside touch, so
                // the outside-touch callback below dismisses the dialog explicitly.
                fragmentMessage.setCancelable(false);
                fragmentMessage.setOnOnTouchOutside(() -> {
                    fragmentMessage.dismiss();
                    return Unit.INSTANCE;
                });
                // Shown through the child fragment manager with no tag, so the dialog is managed
                // under this fragment.
                fragmentMessage.show(fragment.getChildFragmentManager(), null);
                return Unit.INSTANCE;
        }
    }
}
