/*
 * Inflates the month item and binds its FrameLayout root and its recyclerView child. inflate
 * always ends in bind, which finds the RecyclerView by id and throws a NullPointerException naming
 * that id if it is missing.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import jp.co.fenrovex.ic.photolayout.R;

import androidx.viewbinding.ViewBindings;

public final class ItemMonthBinding implements ViewBinding {
    private final FrameLayout rootView;

    
    public final RecyclerView recyclerView;

    private ItemMonthBinding(FrameLayout rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ItemMonthBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemMonthBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent contributes layout params only; adding the view to it happens below, when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_month, parent, false);
        if (attachToParent) {
            // This throws NullPointerException if no parent was given but attaching was requested.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemMonthBinding bind(View rootView) {
        
        int id;
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                // The break skips construction and leaves id as R.id.recyclerView for the message.
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a FrameLayout.
            return new ItemMonthBinding((FrameLayout) rootView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
