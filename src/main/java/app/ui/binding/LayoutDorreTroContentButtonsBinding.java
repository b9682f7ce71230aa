/*
 * Binds layout_lesson_stage_content_buttons, a FrameLayout holding three LinearLayouts:
 * rlShowBoard, rlShowPupil and rlShowTeacher. inflate creates the tree and hands the root to bind.
 * bind requires all three children and otherwise throws, naming the first absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class LayoutDorreTroContentButtonsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as LinearLayout, so the view under rlShowBoard must be a LinearLayout or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rlShowBoard;

  @NonNull
  public final LinearLayout rlShowPupil;

  @NonNull
  public final LinearLayout rlShowTeacher;

  private LayoutDorreTroContentButtonsBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout rlShowBoard, @NonNull LinearLayout rlShowPupil,
      @NonNull LinearLayout rlShowTeacher) {
    this.rootView = rootView;
    this.rlShowBoard = rlShowBoard;
    this.rlShowPupil = rlShowPupil;
    this.rlShowTeacher = rlShowTeacher;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDorreTroContentButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the inflated root instead of the parent.
    View root = inflater.inflate(R.layout.layout_lesson_stage_content_buttons, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDorreTroContentButtonsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.rlShowBoard;
      LinearLayout rlShowBoard = ViewBindings.findChildViewById(rootView, id);
      if (rlShowBoard == null) {
        break missingId;
      }

      id = R.id.rlShowPupil;
      LinearLayout rlShowPupil = ViewBindings.findChildViewById(rootView, id);
      if (rlShowPupil == null) {
        break missingId;
      }

      id = R.id.rlShowTeacher;
      LinearLayout rlShowTeacher = ViewBindings.findChildViewById(rootView, id);
      if (rlShowTeacher == null) {
        break missingId;
      }

      // The FrameLayout cast comes after the lookups, so a root of another type fails here rather
      // than with the missing-view message.
      return new LayoutDorreTroContentButtonsBinding((FrameLayout) rootView, rlShowBoard,
          rlShowPupil, rlShowTeacher);
    }
    // For example, with rlShowBoard present and rlShowPupil absent, the message names rlShowPupil,
    // and rlShowTeacher is not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
