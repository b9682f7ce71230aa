/*
 * Exposes the activity_web views: a LessonBroadcastingView, a ProgressBar, a Toolbar and a WebView
 * inside a ConstraintLayout root. Both inflate paths end in bind, which looks up the four children
 * and reuses the root itself as the container field. A missing child stops bind with an exception
 * that names it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.lesson_conduction.ui.widget.LessonBroadcastingView;

 public final class WebActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LessonBroadcastingView lessonTranslationView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Always the same object as the root, so getRoot() and container refer to one view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webView;

  private WebActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull LessonBroadcastingView lessonTranslationView, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout container, @NonNull Toolbar toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.lessonTranslationView = lessonTranslationView;
    this.progressBar = progressBar;
    this.container = container;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and asks for no attaching, so the root is built without parent layout
    // params, and false keeps the null parent from ever being touched.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.lessonTranslationView;
      LessonBroadcastingView lessonTranslationView = ViewBindings.findChildViewById(rootView, id);
      if (lessonTranslationView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // container needs no lookup or null check because it is the root cast to ConstraintLayout.
      // The cast runs between lookups, so a root of another type throws ClassCastException before
      // toolbar and webView are checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // container is passed twice, filling both the private root and the public container field.
      return new WebActivityBinding(container, lessonTranslationView, progressBar, container,
          toolbar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
