/*
 * Gives typed access to the children_item layout: a ConstraintLayout root with two text views and
 * a radio button. inflate builds the tree and passes its root to bind. bind resolves the three
 * children in order, fails at the first one missing, and calls the private constructor only with
 * all three, so every public field is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class ChildrenItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView classSchoolName;

  @NonNull
  public final TextView fio;

  /**
   * Bound from R.id.selectChild.
   */
  @NonNull
  public final AppCompatRadioButton selectChildButton;

  private ChildrenItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView classSchoolName, @NonNull TextView fio,
      @NonNull AppCompatRadioButton selectChildButton) {
    this.rootView = rootView;
    this.classSchoolName = classSchoolName;
    this.fio = fio;
    this.selectChildButton = selectChildButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildrenItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below, so a true flag with a null parent makes addView
    // throw NullPointerException.
    View root = inflater.inflate(R.layout.children_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildrenItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // For example, if classSchoolName resolves but R.id.fio does not, id holds R.id.fio at the
    // break. The exception names it and the selectChild lookup is skipped.
    missingId: {
      id = R.id.classSchoolName;
      TextView classSchoolName = ViewBindings.findChildViewById(rootView, id);
      if (classSchoolName == null) {
        break missingId;
      }

      id = R.id.fio;
      TextView fio = ViewBindings.findChildViewById(rootView, id);
      if (fio == null) {
        break missingId;
      }

      id = R.id.selectChild;
      // A view under R.id.selectChild that is not an AppCompatRadioButton throws
      // ClassCastException instead of the missing-view exception.
      AppCompatRadioButton selectChildButton = ViewBindings.findChildViewById(rootView, id);
      if (selectChildButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout; this is checked after all
      // children resolve.
      return new ChildrenItemBinding((ConstraintLayout) rootView, classSchoolName, fio,
          selectChildButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
