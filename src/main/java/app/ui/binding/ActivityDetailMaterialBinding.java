/*
 * Inflates or binds the activity_detail_material layout and gives callers typed references to its
 * two FrameLayouts, the LessonBroadcastingView, the progress bar and the root ConstraintLayout, so
 * no repeated lookups are needed. inflate builds the view tree and hands its root to bind, which
 * resolves each child once. The private constructor then stores them in final fields that never
 * change. contentLayout and the root are the same object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.lesson_conduction.ui.widget.LessonBroadcastingView;

public final class ActivityDetailMaterialBinding implements ViewBinding {
  /**
   * Returned by getRoot and kept private, so the root is reached only through the ViewBinding
   * interface.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LessonBroadcastingView lessonTranslationView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout resetSessionContainer;

  private ActivityDetailMaterialBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout container, @NonNull LessonBroadcastingView lessonTranslationView,
      @NonNull ConstraintLayout contentLayout, @NonNull ProgressBar progressBar,
      @NonNull FrameLayout resetSessionContainer) {
    this.rootView = rootView;
    this.container = container;
    this.lessonTranslationView = lessonTranslationView;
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
  public static ActivityDetailMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so layout params can be resolved from it, but attachToRoot is always
    // false so that inflate returns the layout's own root. That root is what bind needs; with
    // true, the parent would come back instead.
    View root = inflater.inflate(R.layout.activity_detail_material, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this throws NullPointerException; the
      // one-argument overload avoids that by passing false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailMaterialBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
      if (container == null) {
        break missingId;
      }

      id = R.id.lessonTranslationView;
      LessonBroadcastingView lessonTranslationView = ViewBindings.findChildViewById(rootView, R.id.lessonTranslationView);
      if (lessonTranslationView == null) {
        break missingId;
      }

      // The root doubles as contentLayout, so this is a cast, not a lookup. If the root is not a
      // ConstraintLayout, ClassCastException is thrown here, after container and
      // lessonTranslationView have already been found.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resetSessionContainer;
      FrameLayout resetSessionContainer = ViewBindings.findChildViewById(rootView, R.id.resetSessionContainer);
      if (resetSessionContainer == null) {
        break missingId;
      }

      return new ActivityDetailMaterialBinding((ConstraintLayout) rootView, container,
          lessonTranslationView, contentLayout, progressBar, resetSessionContainer);
    }
    // Reached only through a break, so id holds the lookup that failed. For example, if only
    // progressBar is absent, the message ends with the full resource name of progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
