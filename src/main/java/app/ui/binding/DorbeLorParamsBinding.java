/*
 * Wraps one inflated screen layout so callers reach its header, scroll area, title texts, stage
 * button, apply button and seven switch rows through typed final fields instead of repeated id
 * lookups. Instances come only from bind, either directly on a view that is already inflated or
 * through inflate, which builds the tree and then calls bind. bind resolves all sixteen child
 * views by id, stops at the first one that is absent and throws, so a binding exists only when
 * every view was found. The private constructor sets each field once and nothing changes it
 * afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.HeaderBar;
import ru.telralor.mes.ui.widget.NavigationItemView;
import ru.telralor.mes.ui.widget.SwitchItemView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements ViewBinding so generic code can ask any binding for its root view through getRoot.
 */
public final class DorbeLorParamsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type is narrowed to
   * CoordinatorLayout so callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView applyButton;

  @NonNull
  public final NavigationItemView updateStageButton;

  @NonNull
  public final TextView chooseSubjectLabel;

  @NonNull
  public final HeaderBar headerBar;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SwitchItemView swBoardControl;

  @NonNull
  public final SwitchItemView swLessonBoard;

  @NonNull
  public final SwitchItemView swLessonPupil;

  @NonNull
  public final SwitchItemView swLessonTeacher;

  @NonNull
  public final SwitchItemView swStageBoard;

  @NonNull
  public final SwitchItemView swStagePupil;

  @NonNull
  public final SwitchItemView swStageTeacher;

  @NonNull
  public final TextView tvStageSubTitle;

  @NonNull
  public final TextView tvStageTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so an instance can only be made by bind, which has already checked that none of these
   * views is null.
   */
  private DorbeLorParamsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView applyButton, @NonNull NavigationItemView updateStageButton,
      @NonNull TextView chooseSubjectLabel, @NonNull HeaderBar headerBar,
      @NonNull LinearLayout rootLayout, @NonNull NestedScrollView scrollView,
      @NonNull SwitchItemView swBoardControl, @NonNull SwitchItemView swLessonBoard,
      @NonNull SwitchItemView swLessonPupil, @NonNull SwitchItemView swLessonTeacher,
      @NonNull SwitchItemView swStageBoard, @NonNull SwitchItemView swStagePupil,
      @NonNull SwitchItemView swStageTeacher, @NonNull TextView tvStageSubTitle,
      @NonNull TextView tvStageTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.updateStageButton = updateStageButton;
    this.chooseSubjectLabel = chooseSubjectLabel;
    this.headerBar = headerBar;
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.swBoardControl = swBoardControl;
    this.swLessonBoard = swLessonBoard;
    this.swLessonPupil = swLessonPupil;
    this.swLessonTeacher = swLessonTeacher;
    this.swStageBoard = swStageBoard;
    this.swStagePupil = swStagePupil;
    this.swStageTeacher = swStageTeacher;
    this.tvStageSubTitle = tvStageSubTitle;
    this.tvStageTitle = tvStageTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DorbeLorParamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Passing parent with attachToRoot false lets the inflater build layout params that suit
    // parent without adding the view yet. The view is added below only when asked. For example,
    // inflate(inflater, container, true) appends root as the last child of container and returns a
    // binding for it.
    View root = inflater.inflate(R.layout.fragment_lesson_launch_params, parent, false);
    // When attachToRoot is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DorbeLorParamsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    // The labeled block lets any failed lookup jump past the return to the error code, with id
    // still holding the id of the view that was not found.
    missingId: {
      // Lookups run in this fixed order, so only the first missing view is reported. If
      // btnUpdateStage and tvTitle are both absent, the message names btnUpdateStage, because the
      // block is left before tvTitle is searched.
      id = R.id.btnApply;
      TextView applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.btnUpdateStage;
      NavigationItemView updateStageButton = ViewBindings.findChildViewById(rootView, id);
      if (updateStageButton == null) {
        break missingId;
      }

      id = R.id.chooseSubjectLabel;
      TextView chooseSubjectLabel = ViewBindings.findChildViewById(rootView, id);
      if (chooseSubjectLabel == null) {
        break missingId;
      }

      id = R.id.headerBar;
      HeaderBar headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.swBoardControl;
      SwitchItemView swBoardControl = ViewBindings.findChildViewById(rootView, id);
      if (swBoardControl == null) {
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

      id = R.id.swLessonTeacher;
      SwitchItemView swLessonTeacher = ViewBindings.findChildViewById(rootView, id);
      if (swLessonTeacher == null) {
        break missingId;
      }

      id = R.id.swStageBoard;
      SwitchItemView swStageBoard = ViewBindings.findChildViewById(rootView, id);
      if (swStageBoard == null) {
        break missingId;
      }

      id = R.id.swStagePupil;
      SwitchItemView swStagePupil = ViewBindings.findChildViewById(rootView, id);
      if (swStagePupil == null) {
        break missingId;
      }

      id = R.id.swStageTeacher;
      SwitchItemView swStageTeacher = ViewBindings.findChildViewById(rootView, id);
      if (swStageTeacher == null) {
        break missingId;
      }

      id = R.id.tvStageSubTitle;
      TextView tvStageSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStageSubTitle == null) {
        break missingId;
      }

      id = R.id.tvStageTitle;
      TextView tvStageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStageTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires the layout's root to be a
      // CoordinatorLayout and throws ClassCastException otherwise.
      return new DorbeLorParamsBinding((CoordinatorLayout) rootView, applyButton,
          updateStageButton, chooseSubjectLabel, headerBar, rootLayout, scrollView, swBoardControl,
          swLessonBoard, swLessonPupil, swLessonTeacher, swStageBoard, swStagePupil, swStageTeacher,
          tvStageSubTitle, tvStageTitle, tvTitle);
    }
    // getResourceName turns the numeric id into its readable "package:type/entry" name for the
    // message. It throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an exception instead of leaving a field null, so no field of a
    // returned binding is ever null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
