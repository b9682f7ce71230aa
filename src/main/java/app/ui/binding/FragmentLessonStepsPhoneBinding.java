/*
 * Gives typed access to the fragment_lesson_steps_phone layout: a FrameLayout root, a FrameLayout
 * container, two TextViews and a MaterialInfoContainerView. inflate passes the new root to bind,
 * which finds the four children in a fixed order and builds the binding only if all are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.library.detail.ui.view.MaterialInfoContainerView;

public final class FragmentLessonStepsPhoneBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FrameLayout flContainer;

  public final TextView tvDescription;

  public final MaterialInfoContainerView tvDescriptionContainer;

  public final TextView tvTitle;

  private FragmentLessonStepsPhoneBinding(FrameLayout rootView, FrameLayout flContainer,
      TextView tvDescription, MaterialInfoContainerView tvDescriptionContainer, TextView tvTitle) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.tvDescription = tvDescription;
    this.tvDescriptionContainer = tvDescriptionContainer;
    this.tvTitle = tvTitle;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentLessonStepsPhoneBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_lesson_steps_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks flContainer, tvDescription, tvDescriptionContainer and tvTitle in that order. The first
   * null ends the search, so only that id appears in the exception. A view found with the right id
   * but another class fails earlier, with ClassCastException at its assignment.
   */
  public static FragmentLessonStepsPhoneBinding bind(View rootView) {
    // Leaving the block keeps the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.flContainer;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvDescriptionContainer;
      MaterialInfoContainerView tvDescriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionContainer == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only once every child is found, so a layout whose top element is not a
      // FrameLayout gives ClassCastException, not the missing-view message.
      return new FragmentLessonStepsPhoneBinding((FrameLayout) rootView, flContainer, tvDescription,
          tvDescriptionContainer, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
