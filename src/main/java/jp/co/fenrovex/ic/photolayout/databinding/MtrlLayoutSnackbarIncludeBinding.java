/*
 * Binds the views of the mtrl_layout_snackbar_include layout. inflate builds the view tree from
 * the layout resource and passes it to bind, which finds the action button and the text view by ID
 * and stores them with the root. bind casts the given view to SnackbarContentLayout, so the root
 * must be that type. Both ways in, inflating fresh or binding an existing view, end in bind's
 * checks.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.snackbar.SnackbarContentLayout;

import jp.co.fenrovex.ic.photolayout.R;

import androidx.viewbinding.ViewBindings;

public final class MtrlLayoutSnackbarIncludeBinding implements ViewBinding {
    private final SnackbarContentLayout rootView;
    public final Button snackbarAction;
    public final TextView snackbarText;

    private MtrlLayoutSnackbarIncludeBinding(SnackbarContentLayout snackbarContentLayout, Button button, TextView textView) {
        this.rootView = snackbarContentLayout;
        this.snackbarAction = button;
        this.snackbarText = textView;
    }

    public static MtrlLayoutSnackbarIncludeBinding bind(View view) {
        // id is reassigned before each lookup, so if a lookup fails the exception names the first
        // required view that was missing.
        int id = R.id.snackbar_action;
        Button button = (Button) ViewBindings.findChildViewById(view, id);
        if (button != null) {
            id = R.id.snackbar_text;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                return new MtrlLayoutSnackbarIncludeBinding((SnackbarContentLayout) view, button, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static MtrlLayoutSnackbarIncludeBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static MtrlLayoutSnackbarIncludeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The layout is always inflated unattached and then added by hand, so viewGroup may be
        // null only when attachToParent is false.
        View inflate = layoutInflater.inflate(R.layout.mtrl_layout_snackbar_include, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public SnackbarContentLayout getRoot() {
        return this.rootView;
    }
}
