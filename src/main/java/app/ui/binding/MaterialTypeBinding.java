/*
 * Binds a single text view for a material type, with the root being whatever view bind receives
 * rather than a view of a fixed type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Objects;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class MaterialTypeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvMaterialType;

  private MaterialTypeBinding(@NonNull View rootView, @NonNull TextView tvMaterialType) {
    this.rootView = rootView;
    this.tvMaterialType = tvMaterialType;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialTypeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Unlike the other inflate methods, a parent is mandatory: the two-argument inflate adds the
    // layout's contents straight into it, and bind then runs on the parent itself, so getRoot
    // returns the parent.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_material_type, parent);
    return bind(parent);
  }

  @NonNull
  public static MaterialTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvMaterialType;
      TextView tvMaterialType = ViewBindings.findChildViewById(rootView, id);
      if (tvMaterialType == null) {
        break missingId;
      }

      return new MaterialTypeBinding(rootView, tvMaterialType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
