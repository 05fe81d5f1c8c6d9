/*
 * Gives typed access to the views of one download-stamp item: the root ConstraintLayout and five
 * AppCompatImageView children, covering the stamp image, its background and three status markers.
 * The inflate overloads read item_download_stamp and pass the root to bind. bind fetches every
 * child by id and returns a holder only when all five are found. A missing child stops
 * construction with an exception naming its resource. The instance does no work of its own;
 * callers read the final fields to change the item.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.fenrovex.ic.photolayout.R;

public final class ItemDownloadStampBinding implements ViewBinding {

    /**
     * Private; callers reach it only through getRoot, which always returns this layout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView memberOnlyImageView;

    @NonNull
    public final AppCompatImageView needDownloadImageView;

    /**
     * Separate from stampImageView, so the background and the stamp can be changed independently.
     */
    @NonNull
    public final AppCompatImageView stampBackgroundView;

    @NonNull
    public final AppCompatImageView stampImageView;

    @NonNull
    public final AppCompatImageView unLimidUsePeriodImageView;

    private ItemDownloadStampBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull AppCompatImageView memberOnlyImageView,
                                     @NonNull AppCompatImageView needDownloadImageView,
                                     @NonNull AppCompatImageView stampBackgroundView,
                                     @NonNull AppCompatImageView stampImageView,
                                     @NonNull AppCompatImageView unLimidUsePeriodImageView) {
        this.rootView = rootView;
        this.memberOnlyImageView = memberOnlyImageView;
        this.needDownloadImageView = needDownloadImageView;
        this.stampBackgroundView = stampBackgroundView;
        this.stampImageView = stampImageView;
        this.unLimidUsePeriodImageView = unLimidUsePeriodImageView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDownloadStampBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the root's layout params are not resolved
        // against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDownloadStampBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false while still handing over parent lets the root take layout params from it
        // without being added. The explicit addView then attaches it, and bind always receives the
        // item root itself. A null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.item_download_stamp, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDownloadStampBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup and the block is left at the first null result, so id names
        // the view that caused the failure. With the order memberOnly, needDownload,
        // stampBackground, stamp, unLimidUsePeriod, a layout missing both the background and the
        // stamp image reports the background.
        missingId: {
            id = R.id.memberOnlyImageView;
            AppCompatImageView memberOnlyImageView = ViewBindings.findChildViewById(rootView, id);
            if (memberOnlyImageView == null) {
                break missingId;
            }

            id = R.id.needDownloadImageView;
            AppCompatImageView needDownloadImageView = ViewBindings.findChildViewById(rootView, id);
            if (needDownloadImageView == null) {
                break missingId;
            }

            id = R.id.stampBackgroundView;
            AppCompatImageView stampBackgroundView = ViewBindings.findChildViewById(rootView, id);
            if (stampBackgroundView == null) {
                break missingId;
            }

            id = R.id.stampImageView;
            AppCompatImageView stampImageView = ViewBindings.findChildViewById(rootView, id);
            if (stampImageView == null) {
                break missingId;
            }

            id = R.id.unLimidUsePeriodImageView;
            AppCompatImageView unLimidUsePeriodImageView = ViewBindings.findChildViewById(rootView, id);
            if (unLimidUsePeriodImageView == null) {
                break missingId;
            }

            // Reached only when all five lookups succeeded; the cast requires the layout root to
            // be a ConstraintLayout.
            return new ItemDownloadStampBinding((ConstraintLayout) rootView, memberOnlyImageView,
                    needDownloadImageView, stampBackgroundView, stampImageView,
                    unLimidUsePeriodImageView);
        }
        // Uses the resource name rather than the numeric id, so the message identifies the missing
        // view by name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
