/*
 * Gives typed access to the two text views of the view_additional_info_item layout, which is
 * merged into a parent rather than inflated as its own root. inflate adds the layout's children to
 * the parent, then bind looks up tvInfo and then tvTitle inside it. bind fails on the first one
 * that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import ru.telralor.mes.R;

public final class AdditionalInfoItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvTitle;

  private AdditionalInfoItemBinding(@NonNull final View rootView, @NonNull final TextView tvInfo,
      @NonNull final TextView tvTitle) {
    this.rootView = rootView;
    this.tvInfo = tvInfo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AdditionalInfoItemBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so the failure message below names the first absent view. If
    // tvInfo is missing, tvTitle is never searched.
    int id;
    missingId: {
      id = R.id.tvInfo;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new AdditionalInfoItemBinding(rootView, tvInfo, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AdditionalInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The layout is inflated straight into the parent, which then serves as the root.
    inflater.inflate(R.layout.view_additional_info_item, parent);
    return bind(parent);
  }
}
