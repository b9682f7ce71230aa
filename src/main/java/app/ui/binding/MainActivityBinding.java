/*
 * Gives typed access to the main_activity layout: a ConstraintLayout root holding a fragment
 * container, a lesson broadcasting view, a bottom navigation bar, a progress bar and a
 * reset-session container. The inflate overloads build the tree and pass its root to bind. bind
 * resolves the children in a fixed order, fails at the first one missing, and calls the private
 * constructor only with a full set. All public fields are therefore non-null. contentLayout is the
 * root itself, not a looked-up child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ru.telralor.mes.R;
import ru.telralor.mes.lesson_conduction.ui.widget.LessonBroadcastingView;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from R.id.container, a FragmentContainerView here. In ChannelsFragmentBinding, by
   * contrast, container is the root.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * Bound from R.id.lessonTranslationView.
   */
  @NonNull
  public final LessonBroadcastingView lessonBroadcastingView;

  /**
   * Bound from R.id.navigationView.
   */
  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout resetSessionContainer;

  private MainActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer,
      @NonNull LessonBroadcastingView lessonBroadcastingView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull ConstraintLayout contentLayout,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout resetSessionContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.lessonBroadcastingView = lessonBroadcastingView;
    this.bottomNavigation = bottomNavigation;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.resetSessionContainer = resetSessionContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below, so a true flag needs a non-null parent or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // For example, if container and lessonTranslationView resolve but navigationView does not, id
    // is R.id.navigationView at the break. The exception names it, and progressBar and
    // resetSessionContainer are never looked up.
    missingId: {
      id = R.id.container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.lessonTranslationView;
      LessonBroadcastingView lessonBroadcastingView = ViewBindings.findChildViewById(rootView, id);
      if (lessonBroadcastingView == null) {
        break missingId;
      }

      id = R.id.navigationView;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      // The root cast sits between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException before progressBar is searched. This holds even if later views are
      // missing.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // Searches the whole tree under the root, so the match does not have to be a direct child of
      // the root.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resetSessionContainer;
      FrameLayout resetSessionContainer = ViewBindings.findChildViewById(rootView, id);
      if (resetSessionContainer == null) {
        break missingId;
      }

      return new MainActivityBinding((ConstraintLayout) rootView, fragmentContainer,
          lessonBroadcastingView, bottomNavigation, contentLayout, progressBar,
          resetSessionContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
