/*
 * Builds the balloon dialog UI and holds typed references to its BalloonView, two image views and
 * a text view. inflate creates the tree and passes the root to bind. bind looks up all four
 * required children and wraps them with the ConstraintLayout root in an immutable holder. If any
 * lookup returns null, bind throws a NullPointerException naming the first missing view.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.BalloonView;

import androidx.viewbinding.ViewBindings;

public final class BalloonDialogBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final BalloonView balloonView;

    public final ImageView closeImageView;

    public final ImageView contentImageView;

    public final TextView introductionTextView;

    /**
     * Private, so instances come only from bind, after all four views have been found.
     */
    private BalloonDialogBinding(ConstraintLayout rootView,
            BalloonView balloonView, ImageView closeImageView,
            ImageView contentImageView, TextView introductionTextView) {
        this.rootView = rootView;
        this.balloonView = balloonView;
        this.closeImageView = closeImageView;
        this.contentImageView = contentImageView;
        this.introductionTextView = introductionTextView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static BalloonDialogBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, leaving the root detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    public static BalloonDialogBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent only provides LayoutParams, and attaching by hand keeps the new root as
        // bind's input. attachToParent true with a null parent throws from addView.
        View root = inflater.inflate(R.layout.balloon_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BalloonDialogBinding bind(View rootView) {
        // id holds the view that was looked up last, so a missing one can be reported.
        int id;
        missingId: {
            // The order matters only for error reporting. If balloonView and closeImageView exist
            // but contentImageView does not, id is R.id.contentImageView at the break, and that is
            // the name reported.
            id = R.id.balloonView;
            BalloonView balloonView = ViewBindings.findChildViewById(rootView, id);
            if (balloonView == null) {
                break missingId;
            }

            id = R.id.closeImageView;
            ImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
            if (closeImageView == null) {
                break missingId;
            }

            id = R.id.contentImageView;
            ImageView contentImageView = ViewBindings.findChildViewById(rootView, id);
            if (contentImageView == null) {
                break missingId;
            }

            id = R.id.introductionTextView;
            TextView introductionTextView = ViewBindings.findChildViewById(rootView, id);
            if (introductionTextView == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the layout's root is not a
            // ConstraintLayout.
            return new BalloonDialogBinding((ConstraintLayout) rootView, balloonView,
                    closeImageView, contentImageView, introductionTextView);
        }
        // Looks up the full resource name, of the form package:id/entry, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
