/*
 * Wraps a folder filter row: bind looks up its icon and its title by id and builds the binding
 * only when both exist. inflate inflates the row layout and then hands it to bind, so both paths
 * check the same ids.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class FolderFilterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView filterIcon;

  @NonNull
  public final TextView title;

  private FolderFilterItemBinding(@NonNull LinearLayout root, @NonNull ImageView filterIcon,
      @NonNull TextView title) {
    this.root = root;
    this.filterIcon = filterIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FolderFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is not attached here, and a true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_my_material_folder_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolderFilterItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.ivFolderTypeFilter;
      ImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      id = R.id.tvFolderTypeFilterTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Both children were found, so the only possible failure left is the LinearLayout cast of
      // the root.
      return new FolderFilterItemBinding((LinearLayout) rootView, filterIcon, title);
    }
    // If ivFolderTypeFilter is missing, the lookup of tvFolderTypeFilterTitle never runs and that
    // first id is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
