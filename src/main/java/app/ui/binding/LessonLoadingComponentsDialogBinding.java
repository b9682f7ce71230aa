/*
 * Binds the lesson-loading-components dialog layout. inflate loads it, and bind looks up seven
 * required descendants of a ConstraintLayout root in a fixed order: two AppCompatImageViews, a
 * LinearLayout container, a ProgressBar and three TextViews. The first lookup that returns null
 * ends the search and throws NullPointerException naming that id, so a returned binding never
 * holds a null view. The fields are final and set once in the private constructor, so callers
 * always go through bind or inflate.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class LessonLoadingComponentsDialogBinding implements ViewBinding {
   private final ConstraintLayout rootView;
   public final AppCompatImageView closeButton;
   public final LinearLayout containerProgressBar;
   public final AppCompatImageView ivLessonLoading;
   public final ProgressBar pbLessonLoading;
   public final TextView tvLessonLoadingPercent;
   public final TextView tvLoading;
   public final TextView tvWait;

   private LessonLoadingComponentsDialogBinding(
      ConstraintLayout rootView,
      AppCompatImageView closeButton,
      LinearLayout containerProgressBar,
      AppCompatImageView ivLessonLoading,
      ProgressBar pbLessonLoading,
      TextView tvLessonLoadingPercent,
      TextView tvLoading,
      TextView tvWait
   ) {
      this.rootView = rootView;
      this.closeButton = closeButton;
      this.containerProgressBar = containerProgressBar;
      this.ivLessonLoading = ivLessonLoading;
      this.pbLessonLoading = pbLessonLoading;
      this.tvLessonLoadingPercent = tvLessonLoadingPercent;
      this.tvLoading = tvLoading;
      this.tvWait = tvWait;
   }

   /**
    * id is reassigned before every lookup, so it still holds the failing id when a check drops out
    * of the nesting. For example, with closeButton, containerProgressBar and ivLessonLoading
    * present but pbLessonLoading absent, the message names pbLessonLoading, and the three
    * TextViews are not searched.
    */
   public static LessonLoadingComponentsDialogBinding bind(View view) {
      int id = R.id.closeButton;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(view, id);
      if (closeButton != null) {
         id = R.id.containerProgressBar;
         LinearLayout containerProgressBar = ViewBindings.findChildViewById(view, id);
         if (containerProgressBar != null) {
            id = R.id.ivLessonLoading;
            AppCompatImageView ivLessonLoading = ViewBindings.findChildViewById(view, id);
            if (ivLessonLoading != null) {
               id = R.id.pbLessonLoading;
               ProgressBar pbLessonLoading = ViewBindings.findChildViewById(view, id);
               if (pbLessonLoading != null) {
                  id = R.id.tvLessonLoadingPercent;
                  TextView tvLessonLoadingPercent = ViewBindings.findChildViewById(view, id);
                  if (tvLessonLoadingPercent != null) {
                     id = R.id.tvLoading;
                     TextView tvLoading = ViewBindings.findChildViewById(view, id);
                     if (tvLoading != null) {
                        id = R.id.tvWait;
                        TextView tvWait = ViewBindings.findChildViewById(view, id);
                        if (tvWait != null) {
                           // Only reached when all seven lookups succeeded. The root must be a
                           // ConstraintLayout, or the cast throws ClassCastException.
                           return new LessonLoadingComponentsDialogBinding((ConstraintLayout)view, closeButton, containerProgressBar, ivLessonLoading, pbLessonLoading, tvLessonLoadingPercent, tvLoading, tvWait);
                        }
                     }
                  }
               }
            }
         }
      }

      // getResourceName converts the stored id into its qualified name for the message, so the
      // error reads as a resource name and not a bare integer.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static LessonLoadingComponentsDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // The root is inflated against parent without attaching, so it gets layout parameters from
      // parent. Attaching then happens only through addView when attachToParent is true, which
      // requires parent to be non-null.
      View root = inflater.inflate(R.layout.lesson_loading_components_dialog, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      // bind validates the new root immediately, so a layout that lacks any of the seven ids fails
      // inside inflate.
      return bind(root);
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
