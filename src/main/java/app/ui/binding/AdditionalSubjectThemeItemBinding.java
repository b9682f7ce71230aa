/*
 * Binds an additional-subject item whose LinearLayout root doubles as its container, with a
 * subject name and theme count text beneath it. inflate builds the layout and passes the root to
 * bind, which casts the root first and then requires both text views, throwing a
 * NullPointerException that names the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class AdditionalSubjectThemeItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Same object that getRoot returns.
   */
  public final @NonNull LinearLayout container;

  public final @NonNull TextView tvSubjectName;

  public final @NonNull TextView tvThemeCount;

  private AdditionalSubjectThemeItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView tvSubjectName,
      @NonNull TextView tvThemeCount) {
    this.rootView = rootView;
    this.container = container;
    this.tvSubjectName = tvSubjectName;
    this.tvThemeCount = tvThemeCount;
  }

  @Override
  public @NonNull LinearLayout getRoot() {
    return rootView;
  }

  public static @NonNull AdditionalSubjectThemeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.additional_subject_theme_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull AdditionalSubjectThemeItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    missingId: {
      // Cast rather than looked up because the search covers only descendants; a root of another
      // type throws ClassCastException before any ID is checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tvSubjectName;
      TextView tvSubjectName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubjectName == null) {
        break missingId;
      }

      id = R.id.tvThemeCount;
      TextView tvThemeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvThemeCount == null) {
        break missingId;
      }

      // The root is cast a second time here and arrives as both rootView and container.
      return new AdditionalSubjectThemeItemBinding((LinearLayout) rootView, container,
          tvSubjectName, tvThemeCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
