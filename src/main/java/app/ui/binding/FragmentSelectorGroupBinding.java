/*
 * Binds the fragment_selector_group layout under a LinearLayout root: an AppBarLayout, a
 * HeaderBar, a RecyclerView, an empty-data stub, a select-all switch and an apply-changes button
 * layout. inflate builds the tree and passes its root to bind. bind looks up the six children in
 * order and builds the binding only when all of them are present; otherwise it throws, naming the
 * first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.EmptyDataStubView;
import ru.telralor.mes.ui.widget.FiltersApplyButtonLayout;
import ru.telralor.mes.ui.widget.HeaderBar;
import ru.telralor.mes.ui.widget.SwitchItemView;

public final class FragmentSelectorGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FiltersApplyButtonLayout applyChangesBtnLayout;

  @NonNull
  public final EmptyDataStubView emptyDataStub;

  @NonNull
  public final HeaderBar headerBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwitchItemView swSelectAll;

  /**
   * Private, so every instance comes from bind with all six children already resolved.
   */
  private FragmentSelectorGroupBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull FiltersApplyButtonLayout applyChangesBtnLayout,
      @NonNull EmptyDataStubView emptyDataStub, @NonNull HeaderBar headerBar,
      @NonNull RecyclerView recyclerView, @NonNull SwitchItemView swSelectAll) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.applyChangesBtnLayout = applyChangesBtnLayout;
    this.emptyDataStub = emptyDataStub;
    this.headerBar = headerBar;
    this.recyclerView = recyclerView;
    this.swSelectAll = swSelectAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectorGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not the parent, is what bind receives; the parent
    // is used for layout params.
    View root = inflater.inflate(R.layout.fragment_selector_group, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, otherwise NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectorGroupBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.appBar;
      // The result is assigned to a typed local. A view of another class under this ID therefore
      // throws ClassCastException rather than the missing-view error, and the same holds for the
      // custom widgets below.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.applyChangesBtnLayout;
      FiltersApplyButtonLayout applyChangesBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (applyChangesBtnLayout == null) {
        break missingId;
      }

      id = R.id.emptyDataStub;
      EmptyDataStubView emptyDataStub = ViewBindings.findChildViewById(rootView, id);
      if (emptyDataStub == null) {
        break missingId;
      }

      id = R.id.headerBar;
      HeaderBar headerBar = ViewBindings.findChildViewById(rootView, id);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swSelectAll;
      SwitchItemView swSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (swSelectAll == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a LinearLayout is reported as
      // ClassCastException only after all six children are found.
      return new FragmentSelectorGroupBinding((LinearLayout) rootView, appBar,
          applyChangesBtnLayout, emptyDataStub, headerBar, recyclerView, swSelectAll);
    }
    // id still holds the failed lookup. For example, if recyclerView is absent, the four earlier
    // lookups succeeded and the message names recyclerView, and swSelectAll is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
