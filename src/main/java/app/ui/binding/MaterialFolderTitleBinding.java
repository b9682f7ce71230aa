/*
 * Binds the item_my_material_folder_title layout, whose root is itself the title TextView, so both
 * references point at the same view. inflate builds the view detached, attaches it only on request
 * and hands it to bind.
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

public final class MaterialFolderTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  private MaterialFolderTitleBinding(@NonNull final TextView rootView,
      @NonNull final TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialFolderTitleBinding bind(@NonNull final View rootView) {
    // The annotation is not enforced at runtime, so null is checked here and reported by parameter
    // name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // No child lookup: the root is the title, and the cast throws ClassCastException if the
    // layout's root is not a TextView.
    final TextView title = (TextView) rootView;

    // rootView and title end up as the same object, so changes made through either show in the
    // other.
    return new MaterialFolderTitleBinding((TextView) rootView, title);
  }

  @NonNull
  public static MaterialFolderTitleBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.item_my_material_folder_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return MaterialFolderTitleBinding.bind(root);
  }
}
