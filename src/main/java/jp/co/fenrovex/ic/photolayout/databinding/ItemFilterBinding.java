/*
 * Binds the item_filter layout without data binding: a FrameLayout root holding a filter image
 * view and a selection-marker view. bind looks up both children by id and fails with the id of the
 * first one missing, and inflate builds the layout and then hands its root to bind.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;

import jp.co.fenrovex.ic.photolayout.R;

import androidx.viewbinding.ViewBindings;

public final class ItemFilterBinding implements ViewBinding {
    public final AppCompatImageView filterImageView;
    private final FrameLayout rootView;
    public final View selectedImageView;

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    private ItemFilterBinding(FrameLayout rootView, AppCompatImageView filterImageView, View selectedImageView) {
        this.rootView = rootView;
        this.filterImageView = filterImageView;
        this.selectedImageView = selectedImageView;
    }

    public static ItemFilterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemFilterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot set to false so that the root returned is the item layout
        // itself rather than the parent; it is added by hand below when asked.
        View root = inflater.inflate(R.layout.item_filter, parent, false);
        if (attachToParent) {
            // With attachToParent true, a null parent throws a NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemFilterBinding bind(View rootView) {
        // id always names the view about to be looked up, so the exception below reports whichever
        // child was not found.
        int id = R.id.filterImageView;
        AppCompatImageView filterImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.filterImageView);
        if (filterImageView != null) {
            id = R.id.selectedImageView;
            View selectedImageView = ViewBindings.findChildViewById(rootView, R.id.selectedImageView);
            if (selectedImageView != null) {
                return new ItemFilterBinding((FrameLayout) rootView, filterImageView, selectedImageView);
            }
        }
        // Reached only when a lookup returned null; the root itself must be a FrameLayout, or the
        // cast above throws.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
