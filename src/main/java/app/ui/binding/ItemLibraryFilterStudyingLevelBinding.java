/*
 * Wraps a layout whose root is a single TextView, used both as the root and as the studyingLevel
 * field; there are no children to look up, so bind only checks and casts.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.telralor.mes.R;

public final class ItemLibraryFilterStudyingLevelBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView studyingLevel;

  private ItemLibraryFilterStudyingLevelBinding(@NonNull TextView rootView,
      @NonNull TextView studyingLevel) {
    this.rootView = rootView;
    this.studyingLevel = studyingLevel;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLibraryFilterStudyingLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_library_filter_studying_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLibraryFilterStudyingLevelBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast below and be stored, because casting null
    // does not throw.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException; on success, studyingLevel
    // and the root are the same object.
    TextView studyingLevel = (TextView) rootView;

    return new ItemLibraryFilterStudyingLevelBinding((TextView) rootView, studyingLevel);
  }
}
