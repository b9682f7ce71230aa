/*
 * Binds a profile-selector row: a radio button, a separator and a title under a ConstraintLayout
 * root. inflate builds the row and calls bind, which looks up the three children in order and
 * throws an exception naming the first missing one. Callers therefore get either a complete
 * binding or an exception.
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

public final class ProfileSelectorItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatRadioButton selectProfileRadio;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView titleText;

  private ProfileSelectorItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatRadioButton selectProfileRadio, @NonNull View separator,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.selectProfileRadio = selectProfileRadio;
    this.separator = separator;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileSelectorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The row is attached afterwards when asked, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.profile_selector_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileSelectorItemBinding bind(@NonNull View rootView) {
    // Set before each lookup, so the message after the block names the right view.
    int id;
    missingId: {
      id = R.id.selectProfile;
      AppCompatRadioButton selectProfileRadio = ViewBindings.findChildViewById(rootView, id);
      if (selectProfileRadio == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new ProfileSelectorItemBinding((ConstraintLayout) rootView, selectProfileRadio,
          separator, titleText);
    }
    // Reached only when one of the three lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
