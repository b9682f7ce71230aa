/*
 * Binds the font size settings screen: a ConstraintLayout root with a header bar, a FontScaleView,
 * a NestedScrollView for the settings content and an AppCompatTextView for the scale text. inflate
 * builds the layout detached, optionally adds it to parent, and passes it to bind. bind checks the
 * children in a fixed order and also exposes the root through container.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.settings.font_size.ui.FontScaleView;
import ru.telralor.mes.ui.widget.HeaderBar;

public final class FontSizeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontScaleView fontScaleBar;

  @NonNull
  public final HeaderBar headerBar;

  /**
   * Same ConstraintLayout as rootView. getRoot and this field both hand back that one instance.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final NestedScrollView settingsContentScrollView;

  @NonNull
  public final AppCompatTextView tvScaleText;

  private FontSizeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontScaleView fontScaleBar, @NonNull HeaderBar headerBar,
      @NonNull ConstraintLayout container, @NonNull NestedScrollView settingsContentScrollView,
      @NonNull AppCompatTextView tvScaleText) {
    this.rootView = rootView;
    this.fontScaleBar = fontScaleBar;
    this.headerBar = headerBar;
    this.container = container;
    this.settingsContentScrollView = settingsContentScrollView;
    this.tvScaleText = tvScaleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FontSizeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned binding's root is the layout root.
    // Attaching happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_font_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FontSizeFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.fontScaleBar;
      FontScaleView fontScaleBar = ViewBindings.findChildViewById(rootView, id);
      if (fontScaleBar == null) {
        break missingId;
      }

      id = R.id.headerBar;
      HeaderBar headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      // This cast sits in the middle of the lookups. If fontScaleBar and headerBar exist but the
      // root is not a ConstraintLayout, it throws ClassCastException before
      // settingsContentScrollView is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.settingsContentScrollView;
      NestedScrollView settingsContentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (settingsContentScrollView == null) {
        break missingId;
      }

      id = R.id.tvScaleText;
      AppCompatTextView tvScaleText = ViewBindings.findChildViewById(rootView, id);
      if (tvScaleText == null) {
        break missingId;
      }

      // Every argument has been checked non-null by this point, which matches the NonNull contract
      // of the constructor.
      return new FontSizeFragmentBinding((ConstraintLayout) rootView, fontScaleBar, headerBar,
          container, settingsContentScrollView, tvScaleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
