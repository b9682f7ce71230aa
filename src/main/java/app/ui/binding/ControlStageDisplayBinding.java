/*
 * Binds a bottom sheet dialog layout whose root is a BottomSheetDialogView holding a title, a
 * label, two SwitchItemView toggles and an apply button. The root is exposed twice, through
 * getRoot and through the dialogView field, and both refer to the same object. Instances come from
 * inflate, which inflates detached and then calls bind, or from bind directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.BottomSheetDialogView;
import ru.telralor.mes.ui.widget.SwitchItemView;

public final class ControlStageDisplayBinding implements ViewBinding {
  @NonNull
  private final BottomSheetDialogView rootView;

  /**
   * The same object as rootView; bind does not look it up by id but casts the root.
   */
  @NonNull
  public final BottomSheetDialogView dialogView;

  @NonNull
  public final TextView btnApply;

  @NonNull
  public final TextView chooseSubjectLabel;

  @NonNull
  public final SwitchItemView swLessonBoard;

  @NonNull
  public final SwitchItemView swLessonPupil;

  @NonNull
  public final TextView tvTitle;

  private ControlStageDisplayBinding(@NonNull BottomSheetDialogView rootView,
      @NonNull BottomSheetDialogView dialogView, @NonNull TextView btnApply,
      @NonNull TextView chooseSubjectLabel, @NonNull SwitchItemView swLessonBoard,
      @NonNull SwitchItemView swLessonPupil, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.dialogView = dialogView;
    this.btnApply = btnApply;
    this.chooseSubjectLabel = chooseSubjectLabel;
    this.swLessonBoard = swLessonBoard;
    this.swLessonPupil = swLessonPupil;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public BottomSheetDialogView getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlStageDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_control_stage_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If attachToParent was true the view is already in parent at this point, so a missing id
    // throws after the view has been added.
    return bind(root);
  }

  @NonNull
  public static ControlStageDisplayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any id lookup, so a root that is not a BottomSheetDialogView throws
      // ClassCastException even when every child id is present.
      BottomSheetDialogView dialogView = (BottomSheetDialogView) rootView;

      id = R.id.btnApply;
      TextView btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.chooseSubjectLabel;
      TextView chooseSubjectLabel = ViewBindings.findChildViewById(rootView, id);
      if (chooseSubjectLabel == null) {
        break missingId;
      }

      id = R.id.swLessonBoard;
      SwitchItemView swLessonBoard = ViewBindings.findChildViewById(rootView, id);
      if (swLessonBoard == null) {
        break missingId;
      }

      id = R.id.swLessonPupil;
      SwitchItemView swLessonPupil = ViewBindings.findChildViewById(rootView, id);
      if (swLessonPupil == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ControlStageDisplayBinding((BottomSheetDialogView) rootView, dialogView, btnApply,
          chooseSubjectLabel, swLessonBoard, swLessonPupil, tvTitle);
    }
    // When, for example, btnApply and tvTitle are both missing, btnApply is named because it is
    // looked up first and the search stops there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
