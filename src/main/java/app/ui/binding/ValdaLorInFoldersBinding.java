/*
 * Binds the my-materials-in-folders screen: a LinearLayout root with a HeaderBar, an add ImageView
 * and a FrameLayout named valdaLorFolderContainer. inflate builds the layout, optionally
 * attaches it, and calls bind. bind fills the three fields or throws, naming the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.HeaderBar;

public final class ValdaLorInFoldersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderBar header;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final FrameLayout valdaLorFolderContainer;

  private ValdaLorInFoldersBinding(@NonNull LinearLayout rootView, @NonNull HeaderBar header,
      @NonNull ImageView ivAdd, @NonNull FrameLayout valdaLorFolderContainer) {
    this.rootView = rootView;
    this.header = header;
    this.ivAdd = ivAdd;
    this.valdaLorFolderContainer = valdaLorFolderContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ValdaLorInFoldersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation, so attachToParent true with a null parent
    // fails at the addView call.
    View root = inflater.inflate(R.layout.fragment_my_materials_in_folders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ValdaLorInFoldersBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookup order is header, ivAdd, then valdaLorFolderContainer. If both ivAdd and the
    // container were absent, only ivAdd would be named, because the first break ends the search.
    missingId: {
      id = R.id.header;
      HeaderBar header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ivAdd;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.valdaLorFolderContainer;
      FrameLayout valdaLorFolderContainer = ViewBindings.findChildViewById(rootView, id);
      if (valdaLorFolderContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Otherwise this cast throws ClassCastException after all
      // three children were found.
      return new ValdaLorInFoldersBinding((LinearLayout) rootView, header, ivAdd,
          valdaLorFolderContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
