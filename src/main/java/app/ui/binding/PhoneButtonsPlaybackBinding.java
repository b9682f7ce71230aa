/*
 * Wraps a layout of three LinearLayout rows, rlShowBoard, rlShowPupil and rlShowTeacher, inside a
 * FrameLayout. inflate creates the tree and hands it to bind. bind finds each row by id in that
 * order, throws with the row's resource name when one is absent, and otherwise builds the binding
 * through the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.telralor.mes.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PhoneButtonsPlaybackBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout rlShowBoard;

  @NonNull
  public final LinearLayout rlShowPupil;

  @NonNull
  public final LinearLayout rlShowTeacher;

  private PhoneButtonsPlaybackBinding(@NonNull FrameLayout rootView,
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
  public static PhoneButtonsPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // parent only supplies layout params here. The view is added to parent below when attachToRoot
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_phone_buttons_lesson_playback, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneButtonsPlaybackBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    // A failed lookup leaves the block at once. If rlShowPupil is missing, rlShowTeacher is never
    // searched, and the message names rlShowPupil.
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

      // Reached only when all three rows exist. The cast requires the root to be a FrameLayout.
      return new PhoneButtonsPlaybackBinding((FrameLayout) rootView, rlShowBoard, rlShowPupil,
          rlShowTeacher);
    }
    // Turns the failing id into its resource name so the exception says which row is missing
    // rather than giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
