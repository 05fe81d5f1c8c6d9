/*
 * Holds typed references to the views of one download-frame item: the root ConstraintLayout, a
 * ShapeableImageView for the frame and three AppCompatImageView markers. Both inflate overloads
 * read the item_download_frame layout and pass its root to bind. bind looks up each child by id
 * and builds the holder only when all four are present. If any child is absent it throws, naming
 * the first missing id. Callers keep the returned instance and set the cell's images and
 * visibility through its public fields.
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

import com.google.android.material.imageview.ShapeableImageView;

import jp.co.fenrovex.ic.photolayout.R;

public final class ItemDownloadFrameBinding implements ViewBinding {

    /**
     * getRoot returns this field, which is the only way callers can reach the root.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ShapeableImageView frameImageView;

    @NonNull
    public final AppCompatImageView memberOnlyImageView;

    @NonNull
    public final AppCompatImageView needDownloadImageView;

    @NonNull
    public final AppCompatImageView unLimidUsePeriodImageView;

    private ItemDownloadFrameBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull ShapeableImageView frameImageView,
                                     @NonNull AppCompatImageView memberOnlyImageView,
                                     @NonNull AppCompatImageView needDownloadImageView,
                                     @NonNull AppCompatImageView unLimidUsePeriodImageView) {
        this.rootView = rootView;
        this.frameImageView = frameImageView;
        this.memberOnlyImageView = memberOnlyImageView;
        this.needDownloadImageView = needDownloadImageView;
        this.unLimidUsePeriodImageView = unLimidUsePeriodImageView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDownloadFrameBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDownloadFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the parent only supplies layout params and inflate
        // returns the new root rather than the parent. addView below does the attaching, which
        // means parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_download_frame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDownloadFrameBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block while id still holds the id just
        // searched, so the code after the block reports that view. The lookups run in field order,
        // so if two views are missing, the earlier one in this sequence is named.
        missingId: {
            id = R.id.frameImageView;
            ShapeableImageView frameImageView = ViewBindings.findChildViewById(rootView, id);
            if (frameImageView == null) {
                break missingId;
            }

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

            id = R.id.unLimidUsePeriodImageView;
            AppCompatImageView unLimidUsePeriodImageView = ViewBindings.findChildViewById(rootView, id);
            if (unLimidUsePeriodImageView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; any other root type makes this cast throw
            // ClassCastException.
            return new ItemDownloadFrameBinding((ConstraintLayout) rootView, frameImageView,
                    memberOnlyImageView, needDownloadImageView, unLimidUsePeriodImageView);
        }
        // getResourceName turns the numeric id into its full resource name, so the message shows a
        // readable name instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
