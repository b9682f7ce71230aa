/*
 * Binds the my-materials screen to typed final fields: a NestedScrollView root holding a header
 * bar and five NavigationItemView entries. inflate builds the layout without attaching it,
 * optionally adds it to parent, and hands the root to bind. bind looks up all six children in a
 * fixed order. It either constructs the binding or throws, naming the first child it could not
 * find. Every field is resolved up front and non-null, so once a binding exists, callers can use
 * any item without null checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.HeaderBar;
import ru.telralor.mes.ui.widget.NavigationItemView;

public final class ValdaLorFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final NavigationItemView collectionsItem;

  @NonNull
  public final NavigationItemView downloadsItem;

  @NonNull
  public final NavigationItemView favouritesItem;

  @NonNull
  public final HeaderBar headerBar;

  @NonNull
  public final NavigationItemView historyItem;

  @NonNull
  public final NavigationItemView materialsItem;

  private ValdaLorFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull NavigationItemView collectionsItem, @NonNull NavigationItemView downloadsItem,
      @NonNull NavigationItemView favouritesItem, @NonNull HeaderBar headerBar,
      @NonNull NavigationItemView historyItem, @NonNull NavigationItemView materialsItem) {
    this.rootView = rootView;
    this.collectionsItem = collectionsItem;
    this.downloadsItem = downloadsItem;
    this.favouritesItem = favouritesItem;
    this.headerBar = headerBar;
    this.historyItem = historyItem;
    this.materialsItem = materialsItem;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ValdaLorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards means bind always receives
    // the layout's own root, not parent. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_my_materials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ValdaLorFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // findChildViewById searches beneath rootView, not rootView itself. Its generic result is
      // cast to NavigationItemView on assignment, so a view of another type under this ID raises
      // ClassCastException instead of the missing-view error.
      id = R.id.collectionsItem;
      NavigationItemView collectionsItem = ViewBindings.findChildViewById(rootView, id);
      if (collectionsItem == null) {
        break missingId;
      }

      id = R.id.downloadsItem;
      NavigationItemView downloadsItem = ViewBindings.findChildViewById(rootView, id);
      if (downloadsItem == null) {
        break missingId;
      }

      id = R.id.favouritesItem;
      NavigationItemView favouritesItem = ViewBindings.findChildViewById(rootView, id);
      if (favouritesItem == null) {
        break missingId;
      }

      id = R.id.headerBar;
      HeaderBar headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.historyItem;
      NavigationItemView historyItem = ViewBindings.findChildViewById(rootView, id);
      if (historyItem == null) {
        break missingId;
      }

      id = R.id.materialsItem;
      NavigationItemView materialsItem = ViewBindings.findChildViewById(rootView, id);
      if (materialsItem == null) {
        break missingId;
      }

      // The cast assumes the layout root is a NestedScrollView. Any other root type fails here
      // with ClassCastException, after all six lookups have succeeded.
      return new ValdaLorFragmentBinding((NestedScrollView) rootView, collectionsItem,
          downloadsItem, favouritesItem, headerBar, historyItem, materialsItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
