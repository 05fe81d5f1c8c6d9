/*
 * Binds the item_frame layout without data binding: a FrameLayout root holding one shaped image
 * view. inflate builds the layout and passes its root to bind, which finds the image view by id or
 * throws.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;

import jp.co.fenrovex.ic.photolayout.R;

import androidx.viewbinding.ViewBindings;

public final class ItemFrameBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ShapeableImageView frameView;

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    private ItemFrameBinding(FrameLayout rootView, ShapeableImageView frameView) {
        this.rootView = rootView;
        this.frameView = frameView;
    }

    public static ItemFrameBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemFrameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here so the item root itself is returned; it is added to the
        // parent below only when asked, and a null parent then throws.
        View root = inflater.inflate(R.layout.item_frame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemFrameBinding bind(View rootView) {
        // Searches the root's children for the frame image view; a null result leads to the
        // exception below.
        ShapeableImageView frameView = (ShapeableImageView) ViewBindings.findChildViewById(rootView, R.id.frameView);
        if (frameView != null) {
            return new ItemFrameBinding((FrameLayout) rootView, frameView);
        }
        // The message names the missing view by its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.frameView)));
    }
}
