/*
 * Binds progress_view_layout under a LinearLayout root: a progress bar, a cancel control, and two
 * texts for material status and progress description. inflate builds the tree, and bind resolves
 * the four children in order. bind throws on the first absent ID, so a returned binding always
 * holds all four views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class ProgressViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as TextView, so the layout's view under btnCancel must be a TextView or bind throws
   * ClassCastException.
   */
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final TextView tvMaterialStatus;

  @NonNull
  public final TextView tvProgressDescription;

  private ProgressViewLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull ProgressBar pbProgress, @NonNull TextView tvMaterialStatus,
      @NonNull TextView tvProgressDescription) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.pbProgress = pbProgress;
    this.tvMaterialStatus = tvMaterialStatus;
    this.tvProgressDescription = tvProgressDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root, which bind casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.progress_view_layout, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressViewLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.pbProgress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.tvMaterialStatus;
      TextView tvMaterialStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvMaterialStatus == null) {
        break missingId;
      }

      id = R.id.tvProgressDescription;
      TextView tvProgressDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressDescription == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the LinearLayout cast is the last check.
      return new ProgressViewLayoutBinding((LinearLayout) rootView, btnCancel, pbProgress,
          tvMaterialStatus, tvProgressDescription);
    }
    // For example, if only tvProgressDescription is absent, the three earlier lookups pass, id
    // holds tvProgressDescription, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
