/*
 * Binds a selectable group row: a LinearLayout holding a CheckBox, a name label and a bottom
 * separator. Callers get it through inflate or bind. bind fetches the three children in a fixed
 * order and wraps them, or throws a NullPointerException naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class ItemSelectorGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Kept as a plain View, so any view type with the bottomSeparator id satisfies the lookup.
   */
  @NonNull
  public final View bottomSeparator;

  @NonNull
  public final CheckBox check;

  @NonNull
  public final TextView name;

  private ItemSelectorGroupBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomSeparator, @NonNull CheckBox check, @NonNull TextView name) {
    this.rootView = rootView;
    this.bottomSeparator = bottomSeparator;
    this.check = check;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectorGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach the row; attaching is a separate step that runs only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_selector_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectorGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomSeparator;
      View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparator == null) {
        break missingId;
      }

      // The CheckBox lookup follows the separator, so a layout lacking both reports
      // bottomSeparator.
      id = R.id.check;
      CheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ItemSelectorGroupBinding((LinearLayout) rootView, bottomSeparator, check, name);
    }
    // Turns the stored id into its resource name for the exception message, since the raw integer
    // alone would not identify the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
