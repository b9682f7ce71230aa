/*
 * Binds the search header item, a LinearLayout root with an AppCompatImageView icon and a TextView
 * label. inflate builds it and defers to bind, which finds both children or throws, naming the
 * first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class SearchHeaderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivSearchHeader;

  @NonNull
  public final TextView tvSearchHeader;

  private SearchHeaderItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivSearchHeader, @NonNull TextView tvSearchHeader) {
    this.rootView = rootView;
    this.ivSearchHeader = ivSearchHeader;
    this.tvSearchHeader = tvSearchHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is inflated detached so bind sees the item root. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_seach_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHeaderItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // There are only two lookups. If ivSearchHeader is absent, the method throws without checking
    // tvSearchHeader, so the message names only the icon.
    missingId: {
      id = R.id.ivSearchHeader;
      AppCompatImageView ivSearchHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchHeader == null) {
        break missingId;
      }

      id = R.id.tvSearchHeader;
      TextView tvSearchHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchHeader == null) {
        break missingId;
      }

      // The LinearLayout cast is the last check. A root of another type throws ClassCastException
      // here.
      return new SearchHeaderItemBinding((LinearLayout) rootView, ivSearchHeader, tvSearchHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
