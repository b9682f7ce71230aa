/*
 * Binds the fragment_lesson_launch layout: a header bar, a title, launch and settings controls,
 * and two choose blocks, one for group and one for subject, each with a container, a label and a
 * current-value text. inflate creates the tree under a ConstraintLayout root. bind resolves all
 * eleven child views, in the same order as the fields, and the private constructor sets them once.
 * contentLayout is the root itself rather than a separate child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.HeaderBar;
import ru.telralor.mes.ui.widget.NavigationItemView;

public final class FragmentDorbeLorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as TextView, so only TextView members are available through this reference without a
   * cast, and the layout's view under this ID must be a TextView.
   */
  @NonNull
  public final TextView btnLaunchLesson;

  @NonNull
  public final NavigationItemView btnEvraLin;

  @NonNull
  public final FrameLayout chooseGroupContainer;

  @NonNull
  public final TextView chooseGroupLabel;

  @NonNull
  public final FrameLayout chooseSubjectContainer;

  @NonNull
  public final TextView chooseSubjectLabel;

  @NonNull
  public final View divider;

  @NonNull
  public final HeaderBar headerBar;

  /**
   * Refers to the same ConstraintLayout as rootView; changes made through either reference affect
   * one view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView tvCurrentGroup;

  @NonNull
  public final TextView tvCurrentSubject;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so a binding can only come from bind, which has already checked that every argument
   * was found.
   */
  private FragmentDorbeLorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnLaunchLesson, @NonNull NavigationItemView btnEvraLin,
      @NonNull FrameLayout chooseGroupContainer, @NonNull TextView chooseGroupLabel,
      @NonNull FrameLayout chooseSubjectContainer, @NonNull TextView chooseSubjectLabel,
      @NonNull View divider, @NonNull HeaderBar headerBar,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView tvCurrentGroup,
      @NonNull TextView tvCurrentSubject, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnLaunchLesson = btnLaunchLesson;
    this.btnEvraLin = btnEvraLin;
    this.chooseGroupContainer = chooseGroupContainer;
    this.chooseGroupLabel = chooseGroupLabel;
    this.chooseSubjectContainer = chooseSubjectContainer;
    this.chooseSubjectLabel = chooseSubjectLabel;
    this.divider = divider;
    this.headerBar = headerBar;
    this.contentLayout = contentLayout;
    this.tvCurrentGroup = tvCurrentGroup;
    this.tvCurrentSubject = tvCurrentSubject;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDorbeLorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root for bind; the parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_lesson_launch, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDorbeLorBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnLaunchLesson;
      TextView btnLaunchLesson = ViewBindings.findChildViewById(rootView, id);
      if (btnLaunchLesson == null) {
        break missingId;
      }

      id = R.id.btnEvraLin;
      NavigationItemView btnEvraLin = ViewBindings.findChildViewById(rootView, id);
      if (btnEvraLin == null) {
        break missingId;
      }

      id = R.id.chooseGroupContainer;
      FrameLayout chooseGroupContainer = ViewBindings.findChildViewById(rootView, id);
      if (chooseGroupContainer == null) {
        break missingId;
      }

      id = R.id.chooseGroupLabel;
      TextView chooseGroupLabel = ViewBindings.findChildViewById(rootView, id);
      if (chooseGroupLabel == null) {
        break missingId;
      }

      id = R.id.chooseSubjectContainer;
      FrameLayout chooseSubjectContainer = ViewBindings.findChildViewById(rootView, id);
      if (chooseSubjectContainer == null) {
        break missingId;
      }

      id = R.id.chooseSubjectLabel;
      TextView chooseSubjectLabel = ViewBindings.findChildViewById(rootView, id);
      if (chooseSubjectLabel == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.headerBar;
      HeaderBar headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      // This is a cast, not a lookup. If the root is not a ConstraintLayout, ClassCastException is
      // thrown here, after the first eight lookups have succeeded and before tvCurrentGroup is
      // checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.tvCurrentGroup;
      TextView tvCurrentGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentGroup == null) {
        break missingId;
      }

      id = R.id.tvCurrentSubject;
      TextView tvCurrentSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentSubject == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null, which is what lets every field be
      // marked NonNull.
      return new FragmentDorbeLorBinding((ConstraintLayout) rootView, btnLaunchLesson,
          btnEvraLin, chooseGroupContainer, chooseGroupLabel, chooseSubjectContainer,
          chooseSubjectLabel, divider, headerBar, contentLayout, tvCurrentGroup, tvCurrentSubject,
          tvTitle);
    }
    // Only the first failure is named. For example, if chooseGroupLabel and every view after it
    // are absent, the break happens at chooseGroupLabel, and only that ID appears in the message
    // even though later views are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
