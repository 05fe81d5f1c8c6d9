/*
 * View binding for the snackbar layout that keeps only its root: inflate inflates
 * mtrl_layout_snackbar, adds it to the parent if asked, and bind wraps the root cast to
 * Snackbar.SnackbarLayout.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.snackbar.Snackbar;

import jp.co.fenrovex.ic.photolayout.R;

public final class MtrlLayoutSnackbarBinding implements ViewBinding {
  private final Snackbar.SnackbarLayout rootView;

  private MtrlLayoutSnackbarBinding(Snackbar.SnackbarLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public Snackbar.SnackbarLayout getRoot() {
    return rootView;
  }

  public static MtrlLayoutSnackbarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MtrlLayoutSnackbarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent layout params still apply, then adds the view itself.
    // attachToParent true needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.mtrl_layout_snackbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MtrlLayoutSnackbarBinding bind(View rootView) {
    // A null view throws here, and a root of another type fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MtrlLayoutSnackbarBinding((Snackbar.SnackbarLayout) rootView);
  }
}
