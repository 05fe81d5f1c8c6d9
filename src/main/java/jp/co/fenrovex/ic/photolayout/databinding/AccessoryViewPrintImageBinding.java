/*
 * Builds the print-image accessory UI from its layout resource and holds typed references to its
 * views. inflate creates the view tree and hands the new root to bind. bind finds the four
 * required child views and wraps them, with the ConstraintLayout root, in an immutable holder.
 * Callers use the public final fields to reach the views, and getRoot to get the view to place on
 * screen. If any view is absent, bind throws a NullPointerException that names the first missing
 * one.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.view.customview.PrintingView;

import androidx.viewbinding.ViewBindings;

public final class AccessoryViewPrintImageBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView messageTextView;

    public final TextView printingTextView;

    public final PrintingView printingView;

    public final TextView sendingTextView;

    /**
     * Private, so instances come only from bind, which has already checked that every field is
     * non-null.
     */
    private AccessoryViewPrintImageBinding(ConstraintLayout rootView,
            TextView messageTextView, TextView printingTextView,
            PrintingView printingView, TextView sendingTextView) {
        this.rootView = rootView;
        this.messageTextView = messageTextView;
        this.printingTextView = printingTextView;
        this.printingView = printingView;
        this.sendingTextView = sendingTextView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static AccessoryViewPrintImageBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout attributes get no LayoutParams until the caller adds
        // the root to a container.
        return inflate(inflater, null, false);
    }

    public static AccessoryViewPrintImageBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent is passed only to build the root's LayoutParams, and attaching is done by
        // hand below. Inflating with attach set to true would return the parent instead of the new
        // root, and bind needs the root. If attachToParent is true, parent must be non-null or
        // addView throws.
        View root = inflater.inflate(R.layout.accessory_view_print_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AccessoryViewPrintImageBinding bind(View rootView) {
        // id holds the view that was looked up last, so a missing one can be reported.
        int id;
        // The lookups run in this fixed order, and the first null ends the block. For example, if
        // both text views above exist but printingView does not, id is R.id.printingView when the
        // break lands, and the message names that view.
        missingId: {
            id = R.id.messageTextView;
            TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
            if (messageTextView == null) {
                break missingId;
            }

            id = R.id.printingTextView;
            TextView printingTextView = ViewBindings.findChildViewById(rootView, id);
            if (printingTextView == null) {
                break missingId;
            }

            id = R.id.printingView;
            PrintingView printingView = ViewBindings.findChildViewById(rootView, id);
            if (printingView == null) {
                break missingId;
            }

            id = R.id.sendingTextView;
            TextView sendingTextView = ViewBindings.findChildViewById(rootView, id);
            if (sendingTextView == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ConstraintLayout; any other root type fails
            // here with ClassCastException.
            return new AccessoryViewPrintImageBinding((ConstraintLayout) rootView, messageTextView,
                    printingTextView, printingView, sendingTextView);
        }
        // Turns the numeric id into a readable name of the form package:id/entry for the error
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
