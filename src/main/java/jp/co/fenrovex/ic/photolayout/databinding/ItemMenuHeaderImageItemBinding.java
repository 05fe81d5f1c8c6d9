/*
 * Inflates the header image menu item and binds its LinearLayout root and its titleImageView
 * child. Both inflate overloads end in bind, which finds the child by id and fails with a named
 * error if the child is absent.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;

import jp.co.fenrovex.ic.photolayout.R;

import androidx.viewbinding.ViewBindings;

public final class ItemMenuHeaderImageItemBinding implements ViewBinding {
    private final LinearLayout rootView;

    
    public final AppCompatImageView titleImageView;

    private ItemMenuHeaderImageItemBinding(LinearLayout rootView, AppCompatImageView titleImageView) {
        this.rootView = rootView;
        this.titleImageView = titleImageView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemMenuHeaderImageItemBinding inflate(LayoutInflater inflater) {
        // With a null parent and no attaching, the view gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    public static ItemMenuHeaderImageItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false lets it supply layout params without adding
        // the view. The add happens below only when it is asked for, and a null parent with
        // attachToParent true throws NullPointerException.
        View root = inflater.inflate(R.layout.item_menu_header_image_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemMenuHeaderImageItemBinding bind(View rootView) {
        
        int id;
        missingId: {
            id = R.id.titleImageView;
            AppCompatImageView titleImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (titleImageView == null) {
                // Breaking out leaves id holding the lookup that failed, so the message below
                // names that view.
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a LinearLayout.
            return new ItemMenuHeaderImageItemBinding((LinearLayout) rootView, titleImageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
