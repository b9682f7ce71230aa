/*
 * Wraps the root of the item_my_material_folder_separator layout and exposes no child views, so
 * bind only rejects null and stores the view. inflate builds the layout detached and attaches it
 * only when asked.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.telralor.mes.R;

public final class MaterialFolderSeparatorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private MaterialFolderSeparatorBinding(@NonNull final View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialFolderSeparatorBinding bind(@NonNull final View rootView) {
    // The annotation is not enforced at runtime, so null is checked here; the exception message
    // names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new MaterialFolderSeparatorBinding(rootView);
  }

  @NonNull
  public static MaterialFolderSeparatorBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.item_my_material_folder_separator, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return MaterialFolderSeparatorBinding.bind(root);
  }
}
