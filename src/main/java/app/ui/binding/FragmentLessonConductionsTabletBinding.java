/*
 * Binds the tablet layout that lists lesson conductions. Its root is a BottomSheetDialogView
 * holding an update-stage item, a header text, a progress bar and a RecyclerView of lessons.
 * inflate builds the tree and bind resolves the children, so getRoot and the bottomsheet field
 * expose the same view object. Any missing child aborts binding with an exception naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.BottomSheetDialogView;
import ru.telralor.mes.ui.widget.NavigationItemView;

public final class FragmentLessonConductionsTabletBinding implements ViewBinding {
  @NonNull
  private final BottomSheetDialogView rootView;

  /**
   * Same instance as rootView; it is exposed publicly, while rootView is reachable only through
   * getRoot.
   */
  @NonNull
  public final BottomSheetDialogView bottomsheet;

  @NonNull
  public final NavigationItemView btnUpdateStage;

  @NonNull
  public final TextView phoneConductionListHeaderView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvLessons;

  private FragmentLessonConductionsTabletBinding(@NonNull BottomSheetDialogView rootView,
      @NonNull BottomSheetDialogView bottomsheet, @NonNull NavigationItemView btnUpdateStage,
      @NonNull TextView phoneConductionListHeaderView, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvLessons) {
    this.rootView = rootView;
    this.bottomsheet = bottomsheet;
    this.btnUpdateStage = btnUpdateStage;
    this.phoneConductionListHeaderView = phoneConductionListHeaderView;
    this.progressBar = progressBar;
    this.rvLessons = rvLessons;
  }

  @Override
  @NonNull
  public BottomSheetDialogView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLessonConductionsTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to derive layout parameters; adding to it happens below when
    // attachToParent is set.
    View root = inflater.inflate(R.layout.fragment_lesson_conductions_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLessonConductionsTabletBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself plays the bottom sheet role, so no lookup is needed and this step cannot
      // trigger the missing-view path. A root of another type throws ClassCastException here
      // instead.
      BottomSheetDialogView bottomsheet = (BottomSheetDialogView) rootView;

      id = R.id.btnUpdateStage;
      NavigationItemView btnUpdateStage = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateStage == null) {
        break missingId;
      }

      id = R.id.phoneConductionListHeaderView;
      TextView phoneConductionListHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (phoneConductionListHeaderView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Checked last: if the header and the RecyclerView were both absent, the header's id would
      // be reported.
      id = R.id.rvLessons;
      RecyclerView rvLessons = ViewBindings.findChildViewById(rootView, id);
      if (rvLessons == null) {
        break missingId;
      }

      return new FragmentLessonConductionsTabletBinding((BottomSheetDialogView) rootView,
          bottomsheet, btnUpdateStage, phoneConductionListHeaderView, progressBar, rvLessons);
    }
    // getResourceName turns the numeric id into its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
