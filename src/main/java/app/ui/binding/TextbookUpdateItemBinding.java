/*
 * Wraps one selectable textbook row holding a checkbox, a cover image, an author line and a title.
 * bind finds the four children by id, or throws naming the first missing one. inflate inflates the
 * row layout and passes it to bind.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class TextbookUpdateItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Assigned from id cbSelect. A view under that id that is not a CheckBox fails with
   * ClassCastException at the lookup's assignment.
   */
  @NonNull
  public final CheckBox selectBox;

  @NonNull
  public final AppCompatImageView cover;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView title;

  private TextbookUpdateItemBinding(@NonNull LinearLayout root, @NonNull CheckBox selectBox,
      @NonNull AppCompatImageView cover, @NonNull TextView author, @NonNull TextView title) {
    this.root = root;
    this.selectBox = selectBox;
    this.cover = cover;
    this.author = author;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static TextbookUpdateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater, so attachToParent true with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.textbook_update_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextbookUpdateItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    // Lookups run in the order cbSelect, ivCover, tvAuthor, tvTitle, and that order decides which
    // id a failure reports when several are missing.
    missingId: {
      id = R.id.cbSelect;
      CheckBox selectBox = ViewBindings.findChildViewById(rootView, id);
      if (selectBox == null) {
        break missingId;
      }

      id = R.id.ivCover;
      AppCompatImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.tvAuthor;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Constructed only after all four lookups passed. The root must be a LinearLayout or the
      // cast throws.
      return new TextbookUpdateItemBinding((LinearLayout) rootView, selectBox, cover, author,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
