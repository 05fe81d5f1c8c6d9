/*
 * Inflates the navigation menu item and binds its RelativeLayout root with an image view, a
 * subtitle text view and a title text view. inflate hands the new root to bind. bind looks the
 * three children up in a fixed order and builds the binding only when all three exist.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

import jp.co.fenrovex.ic.photolayout.R;

import androidx.viewbinding.ViewBindings;

public final class ItemMenuNavigateItemBinding implements ViewBinding {
    private final RelativeLayout rootView;

    
    public final AppCompatImageView navigateImageView;

    
    public final AppCompatTextView subtitleTextView;

    
    public final AppCompatTextView titleTextView;

    private ItemMenuNavigateItemBinding(RelativeLayout rootView, AppCompatImageView navigateImageView,
            AppCompatTextView subtitleTextView, AppCompatTextView titleTextView) {
        this.rootView = rootView;
        this.navigateImageView = navigateImageView;
        this.subtitleTextView = subtitleTextView;
        this.titleTextView = titleTextView;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ItemMenuNavigateItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemMenuNavigateItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with the parent but without attaching gives the root correct layout params;
        // the code below adds it to the parent only on request.
        View root = inflater.inflate(R.layout.item_menu_navigate_item, parent, false);
        if (attachToParent) {
            // This throws NullPointerException if attachToParent is true but the parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemMenuNavigateItemBinding bind(View rootView) {
        
        int id;
        // id is reassigned before each lookup. After a break it names the first missing view, so
        // the lookup order decides which view an error reports.
        missingId: {
            id = R.id.navigateImageView;
            AppCompatImageView navigateImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (navigateImageView == null) {
                break missingId;
            }

            id = R.id.subtitleTextView;
            AppCompatTextView subtitleTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleTextView == null) {
                // For example, if the image view exists but the subtitle does not, id is
                // R.id.subtitleTextView here and the title is never looked up.
                break missingId;
            }

            id = R.id.titleTextView;
            AppCompatTextView titleTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // This line is reached only when all three lookups returned non-null views; the root
            // cast throws ClassCastException if the root is not a RelativeLayout.
            return new ItemMenuNavigateItemBinding((RelativeLayout) rootView, navigateImageView,
                    subtitleTextView, titleTextView);
        }
        // The resource name of the missing id becomes part of the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
