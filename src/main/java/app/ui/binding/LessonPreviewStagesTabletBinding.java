/*
 * Binds the tablet lesson-preview-stages layout. inflate loads the layout and passes its root to
 * bind, which looks up six required child views by id and wraps them, with the root, in an
 * immutable holder. bind stops at the first child it cannot find and throws NullPointerException
 * naming that id, so a returned binding always has every field non-null. Callers reach the views
 * through the public final fields and getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class LessonPreviewStagesTabletBinding implements ViewBinding {
   private final FrameLayout rootView;
   public final Button btnAddVariant;
   public final Button btnDistribute;
   public final FrameLayout flChildContent;
   public final ProgressBar progressBar;
   public final LinearLayout rlFooter;
   public final RecyclerView rvStages;

   private LessonPreviewStagesTabletBinding(FrameLayout rootView, Button btnAddVariant, Button btnDistribute, FrameLayout flChildContent, ProgressBar progressBar, LinearLayout rlFooter, RecyclerView rvStages) {
      this.rootView = rootView;
      this.btnAddVariant = btnAddVariant;
      this.btnDistribute = btnDistribute;
      this.flChildContent = flChildContent;
      this.progressBar = progressBar;
      this.rlFooter = rlFooter;
      this.rvStages = rvStages;
   }

   /**
    * Each lookup overwrites id before it searches, so when a check fails, control falls out of the
    * nested ifs with id still naming the view that was missing. For example, if btnAddVariant and
    * btnDistribute are found but flChildContent is not, the message names flChildContent, and
    * progressBar, rlFooter and rvStages are never searched.
    */
   public static LessonPreviewStagesTabletBinding bind(View view) {
      int id = R.id.btnAddVariant;
      Button btnAddVariant = ViewBindings.findChildViewById(view, id);
      if (btnAddVariant != null) {
         id = R.id.btnDistribute;
         Button btnDistribute = ViewBindings.findChildViewById(view, id);
         if (btnDistribute != null) {
            id = R.id.flChildContent;
            FrameLayout flChildContent = ViewBindings.findChildViewById(view, id);
            if (flChildContent != null) {
               id = R.id.progressBar;
               ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
               if (progressBar != null) {
                  id = R.id.rlFooter;
                  LinearLayout rlFooter = ViewBindings.findChildViewById(view, id);
                  if (rlFooter != null) {
                     id = R.id.rvStages;
                     RecyclerView rvStages = ViewBindings.findChildViewById(view, id);
                     if (rvStages != null) {
                        // The root itself must be a FrameLayout, or this cast throws
                        // ClassCastException even though every child was found.
                        return new LessonPreviewStagesTabletBinding((FrameLayout)view, btnAddVariant, btnDistribute, flChildContent, progressBar, rlFooter, rvStages);
                     }
                  }
               }
            }
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static LessonPreviewStagesTabletBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflating with attachToParent false still lets parent supply layout parameters for the
      // root. Attaching is done by hand below, so parent must be non-null whenever attachToParent
      // is true.
      View root = inflater.inflate(R.layout.fragment_lesson_preview_stages_tablet, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   public FrameLayout getRoot() {
      return this.rootView;
   }
}
