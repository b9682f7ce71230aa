/*
 * Holds direct references to the six child views of the material_library_cover layout, so callers
 * can use them without repeated lookups. The layout is merged into a parent the caller supplies:
 * inflate adds its children to that parent, then runs bind on the parent. bind searches the parent
 * for each required ID and builds the immutable holder. getRoot hands back that same parent, not a
 * view the layout created.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import ru.telralor.mes.R;

public final class MaterialLibraryCoverBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout flPlay;

  @NonNull
  public final ImageView ivCoverBack;

  @NonNull
  public final ImageView ivCoverNoCrop;

  @NonNull
  public final ImageView ivPlaceholder;

  @NonNull
  public final ImageView ivPlayBtn;

  @NonNull
  public final TextView tvMaterialType;

  private MaterialLibraryCoverBinding(@NonNull final View rootView,
      @NonNull final FrameLayout flPlay, @NonNull final ImageView ivCoverBack,
      @NonNull final ImageView ivCoverNoCrop, @NonNull final ImageView ivPlaceholder,
      @NonNull final ImageView ivPlayBtn, @NonNull final TextView tvMaterialType) {
    this.rootView = rootView;
    this.flPlay = flPlay;
    this.ivCoverBack = ivCoverBack;
    this.ivCoverNoCrop = ivCoverNoCrop;
    this.ivPlaceholder = ivPlaceholder;
    this.ivPlayBtn = ivPlayBtn;
    this.tvMaterialType = tvMaterialType;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialLibraryCoverBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break out of the block, it still names the view that
    // was not found.
    int id;
    missingId: {
      id = R.id.flPlay;
      FrameLayout flPlay = ViewBindings.findChildViewById(rootView, id);
      if (flPlay == null) {
        break missingId;
      }

      id = R.id.ivCoverBack;
      ImageView ivCoverBack = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverBack == null) {
        break missingId;
      }

      id = R.id.ivCoverNoCrop;
      ImageView ivCoverNoCrop = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverNoCrop == null) {
        break missingId;
      }

      id = R.id.ivPlaceholder;
      ImageView ivPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceholder == null) {
        break missingId;
      }

      id = R.id.ivPlayBtn;
      ImageView ivPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayBtn == null) {
        break missingId;
      }

      id = R.id.tvMaterialType;
      TextView tvMaterialType = ViewBindings.findChildViewById(rootView, id);
      if (tvMaterialType == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view.
      return new MaterialLibraryCoverBinding(rootView, flPlay, ivCoverBack, ivCoverNoCrop,
          ivPlaceholder, ivPlayBtn, tvMaterialType);
    }
    // For example, if flPlay is found but ivCoverBack is not, id still equals R.id.ivCoverBack
    // here, and getResourceName turns that number into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MaterialLibraryCoverBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The layout is inflated straight into the parent, which then serves as the root.
    inflater.inflate(R.layout.material_library_cover, parent);
    return bind(parent);
  }
}
