/*
 * Binds a filter button whose layout is inflated straight into a caller's parent, so the binding's
 * root is that parent rather than a view of its own. inflate requires a parent, attaches the
 * layout's children to it and binds against it; bind then finds the count, title and
 * active-indicator views or throws naming the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import ru.telralor.mes.R;

public final class MaterialsFilterButtonBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever container was bound, never cast to a layout class.
   */
  private final View rootView;

  public final @NonNull TextView tvFiltersCount;

  public final @NonNull TextView tvFiltersTitle;

  public final @NonNull FrameLayout vFiltersActive;

  private MaterialsFilterButtonBinding(@NonNull View rootView, @NonNull TextView tvFiltersCount,
      @NonNull TextView tvFiltersTitle, @NonNull FrameLayout vFiltersActive) {
    this.rootView = rootView;
    this.tvFiltersCount = tvFiltersCount;
    this.tvFiltersTitle = tvFiltersTitle;
    this.vFiltersActive = vFiltersActive;
  }

  @Override
  public @NonNull View getRoot() {
    return rootView;
  }

  public static @NonNull MaterialsFilterButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // This inflate overload attaches to parent, so inflating twice into one parent adds the views
    // twice and each lookup returns the first match it finds.
    inflater.inflate(R.layout.view_materials_filter_button, parent);
    return bind(parent);
  }

  public static @NonNull MaterialsFilterButtonBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    missingId: {
      id = R.id.tvFiltersCount;
      TextView tvFiltersCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFiltersCount == null) {
        break missingId;
      }

      id = R.id.tvFiltersTitle;
      TextView tvFiltersTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFiltersTitle == null) {
        break missingId;
      }

      id = R.id.vFiltersActive;
      FrameLayout vFiltersActive = ViewBindings.findChildViewById(rootView, id);
      if (vFiltersActive == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View whose descendants carry these three IDs can be
      // bound.
      return new MaterialsFilterButtonBinding(rootView, tvFiltersCount, tvFiltersTitle,
          vFiltersActive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
