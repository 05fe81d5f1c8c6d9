/*
 * Binds the text font item layout by looking up its one text view under the given root, which must
 * be a RelativeLayout. Inflating never attaches through the inflater; it adds the view to the
 * parent by hand when asked, then ends in bind.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

import jp.co.fenrovex.ic.photolayout.R;

import androidx.viewbinding.ViewBindings;

public final class ItemTextFontBinding implements ViewBinding {
   private final RelativeLayout rootView;
   public final AppCompatTextView textFontTextView;

   private ItemTextFontBinding(RelativeLayout rootView, AppCompatTextView textFontTextView) {
      this.rootView = rootView;
      this.textFontTextView = textFontTextView;
   }

   public static ItemTextFontBinding bind(View view) {
      AppCompatTextView textFontTextView = (AppCompatTextView)ViewBindings.findChildViewById(view, R.id.textFontTextView);
      if (textFontTextView != null) {
         return new ItemTextFontBinding((RelativeLayout)view, textFontTextView);
      } else {
         // Fails at once with the resource name of the absent id instead of returning a binding
         // that holds a null view.
         throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.textFontTextView)));
      }
   }

   public static ItemTextFontBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static ItemTextFontBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.item_text_font, parent, false);
      if (attachToParent) {
         // parent must be non-null here; because the inflater did not attach, view is still the
         // inflated layout and not the parent, which is what bind needs.
         parent.addView(view);
      }

      return bind(view);
   }

   public RelativeLayout getRoot() {
      return this.rootView;
   }
}
