/*
 * Wraps item_day_of_calendar, whose whole layout is a single TextView, so the root and
 * dateWithImageTextView are the same view object.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.co.fenrovex.ic.photolayout.R;

public final class ItemDayOfCalendarBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView dateWithImageTextView;

  private ItemDayOfCalendarBinding(@NonNull TextView rootView,
      @NonNull TextView dateWithImageTextView) {
    this.rootView = rootView;
    this.dateWithImageTextView = dateWithImageTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDayOfCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDayOfCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_day_of_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDayOfCalendarBinding bind(@NonNull View rootView) {
    // An explicit null check takes the place of child lookups, since there is no child view to
    // find.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a TextView; the same object is passed
    // as both the root and dateWithImageTextView.
    TextView textView = (TextView) rootView;
    return new ItemDayOfCalendarBinding((TextView) rootView, textView);
  }
}
