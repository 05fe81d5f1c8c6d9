/*
 * Builds the skip-next-time accessory UI and holds typed references to its check box, its text
 * view and the LinearLayout around them. inflate creates the tree and passes the root to bind.
 * bind looks up all three children and wraps them with the ConstraintLayout root in an immutable
 * holder. A missing view makes bind throw a NullPointerException naming the first one not found.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import jp.co.fenrovex.ic.photolayout.R;

import androidx.viewbinding.ViewBindings;

public final class AccessoryViewSkipNextTimeBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatCheckBox skipNextTimeCheckBox;

    public final LinearLayout skipNextTimeLinearLayout;

    public final TextView skipNextTimeTextView;

    /**
     * Private, so every instance comes through bind with all three fields non-null.
     */
    private AccessoryViewSkipNextTimeBinding(ConstraintLayout rootView,
            AppCompatCheckBox skipNextTimeCheckBox,
            LinearLayout skipNextTimeLinearLayout,
            TextView skipNextTimeTextView) {
        this.rootView = rootView;
        this.skipNextTimeCheckBox = skipNextTimeCheckBox;
        this.skipNextTimeLinearLayout = skipNextTimeLinearLayout;
        this.skipNextTimeTextView = skipNextTimeTextView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static AccessoryViewSkipNextTimeBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, leaving the root detached and without container LayoutParams.
        return inflate(inflater, null, false);
    }

    public static AccessoryViewSkipNextTimeBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent is used only for LayoutParams; attaching by hand keeps the new root as the
        // value handed to bind. A null parent with attachToParent set to true makes addView throw.
        View root = inflater.inflate(R.layout.accessory_view_skip_next_time, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AccessoryViewSkipNextTimeBinding bind(View rootView) {
        // id holds the view that was looked up last, so a missing one can be reported.
        int id;
        // The checks run in a fixed order, and the first missing view is reported. For example, if
        // the check box is found but skipNextTimeLinearLayout is not, id still holds
        // R.id.skipNextTimeLinearLayout at the break.
        missingId: {
            id = R.id.skipNextTimeCheckBox;
            AppCompatCheckBox skipNextTimeCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (skipNextTimeCheckBox == null) {
                break missingId;
            }

            id = R.id.skipNextTimeLinearLayout;
            LinearLayout skipNextTimeLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (skipNextTimeLinearLayout == null) {
                break missingId;
            }

            id = R.id.skipNextTimeTextView;
            TextView skipNextTimeTextView = ViewBindings.findChildViewById(rootView, id);
            if (skipNextTimeTextView == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout fails here with ClassCastException.
            return new AccessoryViewSkipNextTimeBinding((ConstraintLayout) rootView,
                    skipNextTimeCheckBox, skipNextTimeLinearLayout, skipNextTimeTextView);
        }
        // Converts the id to a package:id/entry name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
