/*
 * Inflates the switch menu item and binds its RelativeLayout root, a SwitchCompat and a title text
 * view. inflate passes the new root to bind. bind checks the switch first and the title second,
 * and the binding exists only when both are found.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import androidx.viewbinding.ViewBinding;

import jp.co.fenrovex.ic.photolayout.R;

import androidx.viewbinding.ViewBindings;

public final class ItemMenuSwitchItemBinding implements ViewBinding {
    private final RelativeLayout rootView;

    
    public final SwitchCompat changeSettingSwitchCompat;

    
    public final AppCompatTextView titleTextView;

    private ItemMenuSwitchItemBinding(RelativeLayout rootView,
            SwitchCompat changeSettingSwitchCompat, AppCompatTextView titleTextView) {
        this.rootView = rootView;
        this.changeSettingSwitchCompat = changeSettingSwitchCompat;
        this.titleTextView = titleTextView;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ItemMenuSwitchItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemMenuSwitchItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Supplying the parent while passing false gives the root the parent's layout params
        // without adding it; the conditional add follows.
        View root = inflater.inflate(R.layout.item_menu_switch_item, parent, false);
        if (attachToParent) {
            // Calling this with a null parent and attachToParent true throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemMenuSwitchItemBinding bind(View rootView) {
        
        int id;
        // Each lookup overwrites id first, so after a break it holds the id of the first child
        // that was missing.
        missingId: {
            id = R.id.changeSettingSwitchCompat;
            SwitchCompat changeSettingSwitchCompat = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (changeSettingSwitchCompat == null) {
                // If the switch is absent the title is never looked up, and the error names the
                // switch id.
                break missingId;
            }

            id = R.id.titleTextView;
            AppCompatTextView titleTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // Both children are non-null at this point; the cast throws ClassCastException if the
            // root is another type.
            return new ItemMenuSwitchItemBinding((RelativeLayout) rootView,
                    changeSettingSwitchCompat, titleTextView);
        }
        // getResourceName gives the name of whichever id was last assigned before the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
