/*
 * Inflates the overcoat image item and binds its RelativeLayout root, a selection border view, a
 * ShapeableImageView icon and a title text view. inflate passes the root to bind. bind looks the
 * three children up in order and throws a NullPointerException naming the first one that is
 * missing.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;

import jp.co.fenrovex.ic.photolayout.R;

import androidx.viewbinding.ViewBindings;

public final class ItemOvercoatImageBinding implements ViewBinding {
    private final RelativeLayout rootView;

    
    public final View borderSelectedView;

    
    public final ShapeableImageView overcoatIconView;

    
    public final AppCompatTextView overcoatTitleTextView;

    private ItemOvercoatImageBinding(RelativeLayout rootView, View borderSelectedView,
            ShapeableImageView overcoatIconView, AppCompatTextView overcoatTitleTextView) {
        this.rootView = rootView;
        this.borderSelectedView = borderSelectedView;
        this.overcoatIconView = overcoatIconView;
        this.overcoatTitleTextView = overcoatTitleTextView;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ItemOvercoatImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemOvercoatImageBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params here without receiving the view; the add below depends
        // on attachToParent.
        View root = inflater.inflate(R.layout.item_overcoat_image, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true makes this call throw NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemOvercoatImageBinding bind(View rootView) {
        
        int id;
        // Because id is reassigned before each lookup, a break leaves the id of the first missing
        // view for the error message.
        missingId: {
            id = R.id.borderSelectedView;
            // The border is used as a plain View, so no cast is applied to it and any view type
            // with this id is accepted.
            View borderSelectedView = ViewBindings.findChildViewById(rootView, id);
            if (borderSelectedView == null) {
                break missingId;
            }

            id = R.id.overcoatIconView;
            ShapeableImageView overcoatIconView = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (overcoatIconView == null) {
                // For example, with the border present and the icon missing, control leaves here
                // with id set to R.id.overcoatIconView, and the title is never searched.
                break missingId;
            }

            id = R.id.overcoatTitleTextView;
            AppCompatTextView overcoatTitleTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (overcoatTitleTextView == null) {
                break missingId;
            }

            // This line is reached only when all three children were found; the root cast throws
            // ClassCastException if the root is not a RelativeLayout.
            return new ItemOvercoatImageBinding((RelativeLayout) rootView, borderSelectedView,
                    overcoatIconView, overcoatTitleTextView);
        }
        // The resource name of the failed id is put into the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
