/*
 * Binds the view_book_extra_components layout by wrapping each of its two sub-views in its own
 * binding: ComponentsExtrasBinding for viewBookExtra and ExtraComponentsBinding for
 * viewBookExtraCollapsed. inflate adds the layout's contents to the given parent and binds that
 * parent, so the parent becomes the root. Each sub-view is found by ID and bound at once, before
 * the next lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import ru.telralor.mes.R;

public final class BookExtraComponentsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Holds the binding built from the view under R.id.viewBookExtra, not the raw view itself.
   */
  @NonNull
  public final ComponentsExtrasBinding viewBookExtra;

  @NonNull
  public final ExtraComponentsBinding viewBookExtraCollapsed;

  private BookExtraComponentsBinding(@NonNull final View rootView,
      @NonNull final ComponentsExtrasBinding viewBookExtra,
      @NonNull final ExtraComponentsBinding viewBookExtraCollapsed) {
    this.rootView = rootView;
    this.viewBookExtra = viewBookExtra;
    this.viewBookExtraCollapsed = viewBookExtraCollapsed;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BookExtraComponentsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.viewBookExtra;
      View viewBookExtra = ViewBindings.findChildViewById(rootView, id);
      if (viewBookExtra == null) {
        break missingId;
      }
      // Runs before the collapsed view is looked up, so any failure inside this nested bind
      // surfaces before the second ID is checked.
      ComponentsExtrasBinding viewBookExtraBinding = ComponentsExtrasBinding.bind(viewBookExtra);

      id = R.id.viewBookExtraCollapsed;
      View viewBookExtraCollapsed = ViewBindings.findChildViewById(rootView, id);
      if (viewBookExtraCollapsed == null) {
        break missingId;
      }
      ExtraComponentsBinding viewBookExtraCollapsedBinding = ExtraComponentsBinding.bind(viewBookExtraCollapsed);

      // rootView is passed without a cast, since this binding's root is typed as plain View.
      return new BookExtraComponentsBinding(rootView, viewBookExtraBinding, viewBookExtraCollapsedBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static BookExtraComponentsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The layout is inflated straight into the parent, which then serves as the root.
    inflater.inflate(R.layout.view_book_extra_components, parent);
    return bind(parent);
  }
}
