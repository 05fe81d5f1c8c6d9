/*
 * Wraps a layout made of a single TextView, used as a weekday header cell. bind takes the inflated
 * root and exposes it both as the root and as titleTextView, with no child lookup.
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

/**
 * View binding for item_calendar_day_of_week, the weekday header cell of CalendarAdapter. The
 * layout root is the only view, so rootView and titleTextView refer to the same TextView.
 */
public final class ItemCalendarDayOfWeekBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView titleTextView;

  private ItemCalendarDayOfWeekBinding(@NonNull TextView rootView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarDayOfWeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarDayOfWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that parent supplies layout params; addView attaches it only
    // when asked, and parent must then not be null.
    View root = inflater.inflate(R.layout.item_calendar_day_of_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarDayOfWeekBinding bind(@NonNull View rootView) {
    // An explicit null check, so a null root fails with the message "rootView" rather than at the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup: the root itself is the title, and a root that is not a TextView throws
    // ClassCastException.
    TextView titleTextView = (TextView) rootView;
    return new ItemCalendarDayOfWeekBinding((TextView) rootView, titleTextView);
  }
}
