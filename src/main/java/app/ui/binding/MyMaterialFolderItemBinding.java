/*
 * Binds the folder list item layout, a LinearLayout root holding two icons, a title and a
 * materials count. inflate builds the layout and hands its root to bind, which looks up the four
 * children in order and returns an instance only when all exist. The first missing child ends the
 * method with a NullPointerException that names it.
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

public final class MyMaterialFolderItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final @NonNull ImageView ivFolder;

  public final @NonNull ImageView ivOptions;

  public final @NonNull TextView tvMaterialsCount;

  public final @NonNull TextView tvTitle;

  /**
   * Called only from bind after every view was found, so no field is ever null.
   */
  private MyMaterialFolderItemBinding(
      @NonNull LinearLayout rootView,
      @NonNull ImageView ivFolder,
      @NonNull ImageView ivOptions,
      @NonNull TextView tvMaterialsCount,
      @NonNull TextView tvTitle
  ) {
    this.rootView = rootView;
    this.ivFolder = ivFolder;
    this.ivOptions = ivOptions;
    this.tvMaterialsCount = tvMaterialsCount;
    this.tvTitle = tvTitle;
  }

  @Override
  public @NonNull LinearLayout getRoot() {
    return rootView;
  }

  public static @NonNull MyMaterialFolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so parent still supplies layout parameters; attachToParent
    // true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_my_material_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull MyMaterialFolderItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    missingId: {
      id = R.id.ivFolder;
      ImageView ivFolder = ViewBindings.findChildViewById(rootView, id);
      if (ivFolder == null) {
        break missingId;
      }

      id = R.id.ivOptions;
      ImageView ivOptions = ViewBindings.findChildViewById(rootView, id);
      if (ivOptions == null) {
        break missingId;
      }

      id = R.id.tvMaterialsCount;
      TextView tvMaterialsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMaterialsCount == null) {
        break missingId;
      }

      // If only tvTitle is missing, the three earlier lookups pass and the exception names
      // R.id.tvTitle, since id was set just before this search.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException after all
      // lookups pass.
      return new MyMaterialFolderItemBinding((LinearLayout) rootView, ivFolder, ivOptions,
          tvMaterialsCount, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
