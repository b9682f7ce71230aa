/*
 * Binds a filter row that holds a check box, a radio button, a name text and a bottom separator.
 * inflate creates the row and calls bind. bind looks up the four children by id and returns a
 * filled instance, or throws naming the first one not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class LibrarySubjectsFilterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is typed as plain View, so a view of any class under R.id.bottomSeparator satisfies the
   * binding.
   */
  @NonNull
  public final View bottomSeparator;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView nameView;

  /**
   * checkBox and radioButton are both required, and bind fails if the layout lacks either one.
   */
  @NonNull
  public final RadioButton radioButton;

  private LibrarySubjectsFilterItemBinding(@NonNull final LinearLayout rootView,
      @NonNull final View bottomSeparator, @NonNull final CheckBox checkBox,
      @NonNull final TextView nameView, @NonNull final RadioButton radioButton) {
    this.rootView = rootView;
    this.bottomSeparator = bottomSeparator;
    this.checkBox = checkBox;
    this.nameView = nameView;
    this.radioButton = radioButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibrarySubjectsFilterItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens through addView, which needs
    // parent to be non-null when attachToParent is true.
    final View view = inflater.inflate(R.layout.library_subjects_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static LibrarySubjectsFilterItemBinding bind(@NonNull final View rootView) {
    // Stops at the first missing child view; id then names it in the exception.
    int id;
    // Lookup order is bottomSeparator, check, name, then rbCheck. If both name and rbCheck are
    // absent, only name is reported.
    missingId: {
      id = R.id.bottomSeparator;
      final View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparator == null) {
        break missingId;
      }

      id = R.id.check;
      final CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.name;
      final TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.rbCheck;
      final RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four children are found.
      return new LibrarySubjectsFilterItemBinding((LinearLayout) rootView, bottomSeparator,
          checkBox, nameView, radioButton);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
