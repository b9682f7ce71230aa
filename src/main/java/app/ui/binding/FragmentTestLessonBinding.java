/*
 * Binds the test-lesson layout, whose ConstraintLayout root also serves as the layout field, and
 * its one required child, the toolbar; inflate feeds bind, which returns a complete instance or
 * throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class FragmentTestLessonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final Toolbar toolbar;

  private FragmentTestLessonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.layout = layout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTestLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since addView is called on it after the
    // view is inflated unattached.
    View root = inflater.inflate(R.layout.fragment_test_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTestLessonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself becomes the layout field, so rootView and layout always refer to the same
      // object; a root of another type fails with ClassCastException before any lookup runs.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // The resource id is toolbarTest while the field is named toolbar, and a missing-view error
      // reports the resource name.
      id = R.id.toolbarTest;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentTestLessonBinding((ConstraintLayout) rootView, layout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
