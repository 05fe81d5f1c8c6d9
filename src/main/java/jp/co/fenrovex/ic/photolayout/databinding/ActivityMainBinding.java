/*
 * Binds the main activity layout: a CoordinatorLayout root, the Space mainSnackbarAnchorLine and a
 * FragmentContainerView. inflate creates the tree and passes the root to bind, which checks the
 * two children and throws, naming the missing one, if either is absent. The root is exposed both
 * through getRoot and through mainContainer.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBinding;

import jp.co.fenrovex.ic.photolayout.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityMainBinding implements ViewBinding {
    private final CoordinatorLayout rootView;

    public final CoordinatorLayout mainContainer;

    public final Space mainSnackbarAnchorLine;

    public final FragmentContainerView navHostFragmentContainer;

    private ActivityMainBinding(CoordinatorLayout rootView,
            CoordinatorLayout mainContainer, Space mainSnackbarAnchorLine,
            FragmentContainerView navHostFragmentContainer) {
        this.rootView = rootView;
        this.mainContainer = mainContainer;
        this.mainSnackbarAnchorLine = mainSnackbarAnchorLine;
        this.navHostFragmentContainer = navHostFragmentContainer;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root stays detached and without container LayoutParams.
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating detached and adding by hand means bind gets the new root, not the parent.
        // attachToParent true with a null parent throws from addView.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {
        // id holds the view that was looked up last, so a missing one can be reported.
        int id;
        missingId: {
            // The root itself is the main container, so it is taken by cast rather than looked up.
            // findChildViewById searches only below the root and would not find it.
            CoordinatorLayout mainContainer = (CoordinatorLayout) rootView;

            // If the Space is found but nav_host_fragment_container is not, id holds
            // R.id.nav_host_fragment_container at the break, and the message names it.
            id = R.id.main_snackbar_anchor_line;
            Space mainSnackbarAnchorLine = ViewBindings.findChildViewById(rootView, id);
            if (mainSnackbarAnchorLine == null) {
                break missingId;
            }

            id = R.id.nav_host_fragment_container;
            FragmentContainerView navHostFragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (navHostFragmentContainer == null) {
                break missingId;
            }

            // The same root object is passed twice, so getRoot() and mainContainer refer to one
            // view.
            return new ActivityMainBinding((CoordinatorLayout) rootView, mainContainer,
                    mainSnackbarAnchorLine, navHostFragmentContainer);
        }
        // Converts the id to a package:id/entry name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
