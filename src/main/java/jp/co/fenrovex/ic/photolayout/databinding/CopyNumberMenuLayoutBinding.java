/*
 * Wraps the copy-number menu layout: a CardView root holding one required RecyclerView. inflate
 * builds the tree, and bind finds the list and throws a NullPointerException naming it if it is
 * absent.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import jp.co.fenrovex.ic.photolayout.R;

import androidx.viewbinding.ViewBindings;

public final class CopyNumberMenuLayoutBinding implements ViewBinding {
    private final CardView rootView;

    public final RecyclerView numberCopyRecyclerView;

    private CopyNumberMenuLayoutBinding(CardView rootView,
            RecyclerView numberCopyRecyclerView) {
        this.rootView = rootView;
        this.numberCopyRecyclerView = numberCopyRecyclerView;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }

    public static CopyNumberMenuLayoutBinding inflate(LayoutInflater inflater) {
        // A null parent leaves the root detached and without container LayoutParams.
        return inflate(inflater, null, false);
    }

    public static CopyNumberMenuLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating detached and adding by hand gives bind the new root rather than the parent.
        // attachToParent true with a null parent makes addView throw.
        View root = inflater.inflate(R.layout.copy_number_menu_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CopyNumberMenuLayoutBinding bind(View rootView) {
        // With a single required view, the id is used directly rather than being tracked for the
        // error path.
        RecyclerView numberCopyRecyclerView = ViewBindings.findChildViewById(rootView, R.id.numberCopyRecyclerView);
        if (numberCopyRecyclerView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.numberCopyRecyclerView);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // A root that is not a CardView fails here with ClassCastException.
        return new CopyNumberMenuLayoutBinding((CardView) rootView, numberCopyRecyclerView);
    }
}
