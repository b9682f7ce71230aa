/*
 * Binds the theme_frame_list_item layout, a LinearLayout root holding a nested LinearLayout and a
 * header TextView. inflate creates the view detached, attaches it only on request and delegates to
 * bind, which checks both children and throws, naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class ThemeFrameListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llThemes;

  @NonNull
  public final TextView tvHeader;

  private ThemeFrameListItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llThemes,
      @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.llThemes = llThemes;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemeFrameListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens in the next step, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.theme_frame_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemeFrameListItemBinding bind(@NonNull View rootView) {
    // On the first view that is not found, id holds its resource id for the error message.
    int id;
    // llThemes is checked before tvHeader, so if both are absent the message names llThemes.
    missingId: {
      id = R.id.llThemes;
      LinearLayout llThemes = ViewBindings.findChildViewById(rootView, id);
      if (llThemes == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // The root cast happens only after both children were found, and throws ClassCastException
      // if the root is not a LinearLayout.
      return new ThemeFrameListItemBinding((LinearLayout) rootView, llThemes, tvHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
