/*
 * Binds a tablet list item that previews a lesson-stage test: a container and four texts under a
 * LinearLayout root. inflate creates the item and calls bind, which looks up the five children in
 * order. bind throws an exception naming the first child not found, so a returned binding always
 * has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class ItemDorreTroTestPreviewTabletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView showText;

  @NonNull
  public final TextView studentsAddedText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView variantText;

  private ItemDorreTroTestPreviewTabletBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView showText,
      @NonNull TextView studentsAddedText, @NonNull TextView titleText,
      @NonNull TextView variantText) {
    this.rootView = rootView;
    this.container = container;
    this.showText = showText;
    this.studentsAddedText = studentsAddedText;
    this.titleText = titleText;
    this.variantText = variantText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDorreTroTestPreviewTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only supplies layout params. Attaching afterwards
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_lesson_stage_test_preview_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDorreTroTestPreviewTabletBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so after a break it identifies the missing view.
    int id;
    missingId: {
      id = R.id.rlContainer;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.tvShow;
      TextView showText = ViewBindings.findChildViewById(rootView, id);
      if (showText == null) {
        break missingId;
      }

      id = R.id.tvStudentsAdded;
      TextView studentsAddedText = ViewBindings.findChildViewById(rootView, id);
      if (studentsAddedText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tvVariant;
      TextView variantText = ViewBindings.findChildViewById(rootView, id);
      if (variantText == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout makes this cast throw ClassCastException.
      return new ItemDorreTroTestPreviewTabletBinding((LinearLayout) rootView, container,
          showText, studentsAddedText, titleText, variantText);
    }
    // getResourceName gives the readable id name used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
