/*
 * Binds the walkthrough item, whose root must be a ScrollView, by looking up its container, image
 * and title views in turn. Inflating never attaches through the inflater; it adds the view to the
 * parent itself when asked and then calls bind. So a missing view fails in the same way on both
 * paths.
 */
package jp.co.fenrovex.ic.photolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import jp.co.fenrovex.ic.photolayout.R;

import androidx.viewbinding.ViewBindings;

public final class ItemWalkthroughBinding implements ViewBinding {
   public final ConstraintLayout container;
   public final ImageView ivImage;
   private final ScrollView rootView;
   public final AppCompatTextView tvTitle;

   private ItemWalkthroughBinding(ScrollView rootView, ConstraintLayout container, ImageView ivImage, AppCompatTextView tvTitle) {
      this.rootView = rootView;
      this.container = container;
      this.ivImage = ivImage;
      this.tvTitle = tvTitle;
   }

   public static ItemWalkthroughBinding bind(View view) {
      // missingId is moved to each id just before its lookup, so when a lookup fails it names the
      // first view not found; for example, with container and ivImage present but tvTitle absent,
      // it holds R.id.tvTitle.
      int missingId = R.id.container;
      ConstraintLayout container = (ConstraintLayout)ViewBindings.findChildViewById(view, missingId);
      if (container != null) {
         missingId = R.id.ivImage;
         ImageView ivImage = (ImageView)ViewBindings.findChildViewById(view, missingId);
         if (ivImage != null) {
            missingId = R.id.tvTitle;
            AppCompatTextView tvTitle = (AppCompatTextView)ViewBindings.findChildViewById(view, missingId);
            if (tvTitle != null) {
               return new ItemWalkthroughBinding((ScrollView)view, container, ivImage, tvTitle);
            }
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
   }

   public static ItemWalkthroughBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static ItemWalkthroughBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.item_walkthrough, parent, false);
      if (attachToParent) {
         // parent must be non-null whenever attachToParent is true.
         parent.addView(view);
      }

      return bind(view);
   }

   public ScrollView getRoot() {
      return this.rootView;
   }
}
