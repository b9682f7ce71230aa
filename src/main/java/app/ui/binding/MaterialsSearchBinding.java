/*
 * Binds a search field and its clear button. Unlike the other bindings, inflate inflates the
 * layout straight into the given parent and then binds the parent itself. The binding's root is
 * therefore the caller's container, and both children are looked up beneath it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

/**
 * A view binding for the {@code view_materials_search.xml} layout.
 */
public final class MaterialsSearchBinding implements ViewBinding {
  /**
   * Typed View, not a layout class, because bind accepts any root without casting it.
   */
  @NonNull
  private final View root;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final ImageView clearButton;

  private MaterialsSearchBinding(@NonNull View root, @NonNull EditText searchInput,
      @NonNull ImageView clearButton) {
    this.root = root;
    this.searchInput = searchInput;
    this.clearButton = clearButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static MaterialsSearchBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit guard: a null parent fails here with the message "parent" before any inflation
    // happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so the search children
    // become descendants of parent itself.
    inflater.inflate(R.layout.view_materials_search, parent);
    // The parent, not the inflated view, is handed to bind, which is why getRoot later returns the
    // caller's container.
    return bind(parent);
  }

  @NonNull
  public static MaterialsSearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.etSearch;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.ivClearButton;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      // No cast is applied, so any rootView that holds etSearch and ivClearButton beneath it is
      // accepted as the root.
      return new MaterialsSearchBinding(rootView, searchInput, clearButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
