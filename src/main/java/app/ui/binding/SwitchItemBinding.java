/*
 * Binds the view_switch_item layout by inflating it into a caller-supplied parent, which then
 * serves as the root. Every lookup therefore searches under that parent. bind resolves six views
 * in a fixed order and throws at the first one absent. Only a complete set reaches the private
 * constructor, so no public field is null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import ru.telralor.mes.R;

public final class SwitchItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView image;

  /**
   * Typed as plain View, so any view class with R.id.separator is accepted.
   */
  @NonNull
  public final View separator;

  /**
   * Bound from R.id.swItem.
   */
  @NonNull
  public final SwitchCompat switchItem;

  /**
   * Bound from R.id.title, which must be a LinearLayout. The TextView title field comes from
   * R.id.tvTitle instead.
   */
  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private SwitchItemBinding(@NonNull View rootView, @NonNull ImageView image,
      @NonNull View separator, @NonNull SwitchCompat switchItem,
      @NonNull LinearLayout titleLayout, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.separator = separator;
    this.switchItem = switchItem;
    this.titleLayout = titleLayout;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null parent attaches the layout's views to parent, and
    // no separate root is returned for binding.
    inflater.inflate(R.layout.view_switch_item, parent);
    // Binding parent means getRoot returns the caller's ViewGroup.
    return bind(parent);
  }

  @NonNull
  public static SwitchItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // For example, if image and separator resolve but R.id.swItem is absent, id is R.id.swItem at
    // the break. The exception names swItem and the three title lookups are skipped.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.swItem;
      SwitchCompat switchItem = ViewBindings.findChildViewById(rootView, id);
      if (switchItem == null) {
        break missingId;
      }

      id = R.id.title;
      // If R.id.title is not a LinearLayout, the assignment throws ClassCastException rather than
      // breaking out.
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is passed uncast because the field is a plain View, so any root type is accepted.
      return new SwitchItemBinding(rootView, image, separator, switchItem, titleLayout,
          subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
