/*
 * Inflates the "other" menu item and binds its RelativeLayout root and its titleTextView. inflate
 * always finishes in bind, which resolves the one child by id and throws a NullPointerException
 * naming the id if it is absent.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

import jp.co.fenrovex.ic.photolayout.R;

import androidx.viewbinding.ViewBindings;

public final class ItemMenuOtherItemBinding implements ViewBinding {
    private final RelativeLayout rootView;

    
    public final AppCompatTextView titleTextView;

    private ItemMenuOtherItemBinding(RelativeLayout rootView, AppCompatTextView titleTextView) {
        this.rootView = rootView;
        this.titleTextView = titleTextView;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ItemMenuOtherItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemMenuOtherItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only for layout params; attaching is done by hand below, so the
        // returned binding is the same whether or not the view is attached.
        View root = inflater.inflate(R.layout.item_menu_other_item, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemMenuOtherItemBinding bind(View rootView) {
        
        int id;
        missingId: {
            id = R.id.titleTextView;
            AppCompatTextView titleTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                // Leaving the block sends control to the throw, with id still naming the title
                // view.
                break missingId;
            }

            // ClassCastException results if the inflated root is not a RelativeLayout.
            return new ItemMenuOtherItemBinding((RelativeLayout) rootView, titleTextView);
        }
        // The numeric id is converted to its resource name so the error is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
