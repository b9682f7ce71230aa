/*
 * Holds typed references to a LinearLayout root with two ImageViews, a
 * MaterialModerationStatusView and a title TextView, all from
 * view_material_moderation_history_container. inflate creates that tree and passes it to bind,
 * which finds each child, throws if one is absent, and only then constructs the holder. The fields
 * are final and set once, so an instance stays tied to the view tree it was bound to.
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
import ru.telralor.mes.library.detail.ui.view.MaterialModerationStatusView;

 public final class MaterialRenveNiaContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivModerationArrow;

  @NonNull
  public final ImageView ivRenveNia;

  @NonNull
  public final MaterialModerationStatusView moderationStatus;

  @NonNull
  public final TextView tvModerationTitle;

  private MaterialRenveNiaContainerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivModerationArrow, @NonNull ImageView ivRenveNia,
      @NonNull MaterialModerationStatusView moderationStatus,
      @NonNull TextView tvModerationTitle) {
    this.rootView = rootView;
    this.ivModerationArrow = ivModerationArrow;
    this.ivRenveNia = ivRenveNia;
    this.moderationStatus = moderationStatus;
    this.tvModerationTitle = tvModerationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialRenveNiaContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so layout params come from parent without attaching.
    // Attaching is done below only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.view_material_moderation_history_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialRenveNiaContainerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // The order of lookups decides which id is reported. For example, if moderationStatus and
    // tvModerationTitle are both absent, id equals R.id.moderationStatus when the break fires.
    missingId: {
      id = R.id.ivModerationArrow;
      ImageView ivModerationArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivModerationArrow == null) {
        break missingId;
      }

      id = R.id.ivRenveNia;
      ImageView ivRenveNia = ViewBindings.findChildViewById(rootView, id);
      if (ivRenveNia == null) {
        break missingId;
      }

      id = R.id.moderationStatus;
      // The generic lookup result is cast to MaterialModerationStatusView on assignment, so an id
      // match of another class throws ClassCastException rather than breaking out.
      MaterialModerationStatusView moderationStatus = ViewBindings.findChildViewById(rootView, id);
      if (moderationStatus == null) {
        break missingId;
      }

      id = R.id.tvModerationTitle;
      TextView tvModerationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvModerationTitle == null) {
        break missingId;
      }

      return new MaterialRenveNiaContainerBinding((LinearLayout) rootView,
          ivModerationArrow, ivRenveNia, moderationStatus, tvModerationTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
