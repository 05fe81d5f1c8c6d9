/*
 * Wraps the item_print_mode_sub layout, whose root is itself the RecyclerView. The binding
 * therefore holds the same object twice, as the root and as printModeSubRecyclerView. bind does no
 * child lookups and cannot report a missing view; it only checks for null and casts.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import jp.co.fenrovex.ic.photolayout.R;

public final class ItemPrintModeSubBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView printModeSubRecyclerView;

  private ItemPrintModeSubBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView printModeSubRecyclerView) {
    this.rootView = rootView;
    this.printModeSubRecyclerView = printModeSubRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrintModeSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrintModeSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_print_mode_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrintModeSubBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, and casting null succeeds in Java.
    // Without this check, a binding holding null would be built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws a ClassCastException if the inflated root is not a RecyclerView.
    RecyclerView printModeSubRecyclerView = (RecyclerView) rootView;

    return new ItemPrintModeSubBinding((RecyclerView) rootView, printModeSubRecyclerView);
  }
}
