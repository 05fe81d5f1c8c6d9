/*
 * Wraps the progress accessory layout: a LinearLayoutCompat root holding one required
 * LinearProgressIndicator. inflate builds the tree, and bind looks up the indicator and throws if
 * it is absent.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import androidx.viewbinding.ViewBinding;

import jp.co.fenrovex.ic.photolayout.R;

import androidx.viewbinding.ViewBindings;

public final class AccessoryViewProgressBinding implements ViewBinding {
    private final LinearLayoutCompat rootView;

    public final LinearProgressIndicator progressBarView;

    private AccessoryViewProgressBinding(LinearLayoutCompat rootView,
            LinearProgressIndicator progressBarView) {
        this.rootView = rootView;
        this.progressBarView = progressBarView;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    public static AccessoryViewProgressBinding inflate(LayoutInflater inflater) {
        // A null parent leaves the root detached, with no LayoutParams from a container.
        return inflate(inflater, null, false);
    }

    public static AccessoryViewProgressBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached and added by hand, so bind receives the new root rather
        // than the parent. Passing true for attachToParent with a null parent throws from addView.
        View root = inflater.inflate(R.layout.accessory_view_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AccessoryViewProgressBinding bind(View rootView) {
        // Only one view is required, so its id is used directly instead of being tracked in a
        // variable for the error path.
        LinearProgressIndicator progressBarView = ViewBindings.findChildViewById(rootView, R.id.progressBarView);
        if (progressBarView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.progressBarView);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast fails with ClassCastException if the layout's root is not a LinearLayoutCompat.
        return new AccessoryViewProgressBinding((LinearLayoutCompat) rootView, progressBarView);
    }
}
