/*
 * Binds the item_book_toc layout, a LinearLayout row with an icon, four TextViews and a delimiter
 * view, to typed fields. inflate creates the row and bind checks six ids in order. bind either
 * returns a binding with all fields set or throws a NullPointerException that names the first
 * missing id. Field names mostly mirror the ids with their iv, tv or v prefixes dropped.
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

public final class ItemBookTocBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView caption;

  @NonNull
  public final TextView indent;

  @NonNull
  public final TextView title;

  /**
   * Declared as plain View, so a view of any class with the vDelimeter id is accepted.
   */
  @NonNull
  public final View delimiter;

  private ItemBookTocBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView author, @NonNull TextView caption, @NonNull TextView indent,
      @NonNull TextView title, @NonNull View delimiter) {
    this.rootView = rootView;
    this.icon = icon;
    this.author = author;
    this.caption = caption;
    this.indent = indent;
    this.title = title;
    this.delimiter = delimiter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookTocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used for layout params; attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.item_book_toc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookTocBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null, leaving id set to that view's id for
    // the message below.
    missingId: {
      id = R.id.ivIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tvAuthor;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.tvCaption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.tv_indent;
      TextView indent = ViewBindings.findChildViewById(rootView, id);
      if (indent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vDelimeter;
      View delimiter = ViewBindings.findChildViewById(rootView, id);
      if (delimiter == null) {
        break missingId;
      }

      // Reached only when all six views exist; the root itself must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new ItemBookTocBinding((LinearLayout) rootView, icon, author, caption, indent, title,
          delimiter);
    }
    // For example, a row missing tvCaption reports a name ending in id/tvCaption, after icon and
    // author were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
