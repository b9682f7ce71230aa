/*
 * Binds the sort button built from view_materials_sort_button, whose icon and current sort name
 * are looked up by id. Unlike the other bindings here, inflate adds the layout's views directly
 * into a required parent, and that parent becomes the binding's root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class MaterialsSortButtonBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever view was passed to bind, which after inflate
   * is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivSortIcon;

  @NonNull
  public final TextView tvCurrentSortName;

  private MaterialsSortButtonBinding(@NonNull final View rootView,
      @NonNull final ImageView ivSortIcon, @NonNull final TextView tvCurrentSortName) {
    this.rootView = rootView;
    this.ivSortIcon = ivSortIcon;
    this.tvCurrentSortName = tvCurrentSortName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialsSortButtonBinding bind(@NonNull final View rootView) {
    // On the first view that is not found, id holds its resource id for the error message.
    int id;
    // The icon is looked up first, so a layout missing both views is reported as missing
    // ivSortIcon.
    missingId: {
      id = R.id.ivSortIcon;
      final ImageView ivSortIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSortIcon == null) {
        break missingId;
      }

      id = R.id.tvCurrentSortName;
      final TextView tvCurrentSortName = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentSortName == null) {
        break missingId;
      }

      // The root is stored uncast, so any view that contains both children is accepted as the
      // root.
      return new MaterialsSortButtonBinding(rootView, ivSortIcon, tvCurrentSortName);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MaterialsSortButtonBinding inflate(@NonNull final LayoutInflater inflater,
      @NonNull final ViewGroup parent) {
    // parent is required rather than optional, because the layout is inflated into it and then
    // bound through it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, so the views become
    // descendants of parent.
    inflater.inflate(R.layout.view_materials_sort_button, parent);
    // Binds parent rather than the inflated view, so the lookups search all of parent's
    // descendants and getRoot returns parent itself.
    return MaterialsSortButtonBinding.bind(parent);
  }
}
