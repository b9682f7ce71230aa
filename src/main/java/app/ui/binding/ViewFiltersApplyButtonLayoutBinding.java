/*
 * Binds the filters apply-button layout: an apply-button area holding count and message texts,
 * with no root of its own. inflate requires a parent, adds the views into it and binds against it.
 * bind finds the three children by id and throws an exception naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class ViewFiltersApplyButtonLayoutBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever parent the layout was inflated into.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout applyButton;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView messageText;

  private ViewFiltersApplyButtonLayoutBinding(@NonNull View rootView,
      @NonNull ConstraintLayout applyButton, @NonNull TextView countText,
      @NonNull TextView messageText) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.countText = countText;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFiltersApplyButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a named exception, before any inflation, when a caller ignores the
    // annotation and passes null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // the layout is merged into the parent, which then acts as the root
    inflater.inflate(R.layout.view_filters_apply_button_layout, parent);
    // Binding against parent means the ids are searched among all of its children, not only the
    // ones just inflated.
    return bind(parent);
  }

  @NonNull
  public static ViewFiltersApplyButtonLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.filtersApplyButton;
      ConstraintLayout applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // No cast is needed, since the root may be any view type.
      return new ViewFiltersApplyButtonLayoutBinding(rootView, applyButton, countText, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
