/*
 * Binds view_header_bar differently from the other bindings: the layout is inflated straight into
 * a required parent, and that parent becomes the binding root. The back button frame and icon, the
 * title text and its container, and the MaterialsSearchView are then found under the parent.
 * getRoot therefore returns the parent passed to inflate, typed only as View.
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
import ru.telralor.mes.ui.widget.MaterialsSearchView;

public final class ViewHeaderBarBinding implements ViewBinding {
  /**
   * Typed as plain View because bind stores whatever view it is given without a cast, so no layout
   * type is enforced on the root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout btnHeaderBack;

  @NonNull
  public final ImageView ivHeaderBackIcon;

  @NonNull
  public final MaterialsSearchView svMaterialsSearchView;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final FrameLayout tvHeaderTitleContainer;

  private ViewHeaderBarBinding(@NonNull View rootView, @NonNull FrameLayout btnHeaderBack,
      @NonNull ImageView ivHeaderBackIcon, @NonNull MaterialsSearchView svMaterialsSearchView,
      @NonNull TextView tvHeaderTitle, @NonNull FrameLayout tvHeaderTitleContainer) {
    this.rootView = rootView;
    this.btnHeaderBack = btnHeaderBack;
    this.ivHeaderBackIcon = ivHeaderBackIcon;
    this.svMaterialsSearchView = svMaterialsSearchView;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvHeaderTitleContainer = tvHeaderTitleContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHeaderBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails before inflation with a NullPointerException whose message is parent. Unlike the other
    // inflate methods, there is no attach flag and no null-parent path.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null root attaches the inflated content to parent, so
    // the tree is already inside parent when bind runs.
    inflater.inflate(R.layout.view_header_bar, parent);
    // bind receives parent, not the inflated view, so the lookups search all of parent's children,
    // including any it held before this call.
    return bind(parent);
  }

  @NonNull
  public static ViewHeaderBarBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnHeaderBack;
      FrameLayout btnHeaderBack = ViewBindings.findChildViewById(rootView, id);
      if (btnHeaderBack == null) {
        break missingId;
      }

      id = R.id.ivHeaderBackIcon;
      ImageView ivHeaderBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderBackIcon == null) {
        break missingId;
      }

      id = R.id.svMaterialsSearchView;
      MaterialsSearchView svMaterialsSearchView = ViewBindings.findChildViewById(rootView, id);
      if (svMaterialsSearchView == null) {
        break missingId;
      }

      id = R.id.tvHeaderTitle;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tvHeaderTitleContainer;
      FrameLayout tvHeaderTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitleContainer == null) {
        break missingId;
      }

      // rootView is passed without a cast, so any root type is accepted.
      return new ViewHeaderBarBinding(rootView, btnHeaderBack, ivHeaderBackIcon,
          svMaterialsSearchView, tvHeaderTitle, tvHeaderTitleContainer);
    }
    // For example, if btnHeaderBack and ivHeaderBackIcon are found but svMaterialsSearchView is
    // absent, the message names svMaterialsSearchView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
