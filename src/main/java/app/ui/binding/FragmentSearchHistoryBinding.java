/*
 * Binds the search history screen: a LinearLayout with a search bar toolbar, a RecyclerView of
 * past searches and an empty-data stub. inflate builds the layout, and bind resolves the three
 * children. The toolbar is wrapped in a SearchBarBinding, so its inner views are reached through
 * that nested object. A missing child ends binding with a NullPointerException naming it.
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

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.EmptyDataStubView;

public final class FragmentSearchHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyDataStubView emptyDataStub;

  /**
   * Bound from the id rvSearchHistory, not from an id matching the field name.
   */
  @NonNull
  public final RecyclerView searchHistoryList;

  /**
   * A SearchBarBinding, which is distinct from SearchBarBinding2, wrapping the view with id
   * toolbar.
   */
  @NonNull
  public final SearchBarBinding toolbar;

  private FragmentSearchHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull EmptyDataStubView emptyDataStub, @NonNull RecyclerView searchHistoryList,
      @NonNull SearchBarBinding toolbar) {
    this.rootView = rootView;
    this.emptyDataStub = emptyDataStub;
    this.searchHistoryList = searchHistoryList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emptyDataStub;
      EmptyDataStubView emptyDataStub = ViewBindings.findChildViewById(rootView, id);
      if (emptyDataStub == null) {
        break missingId;
      }

      id = R.id.rvSearchHistory;
      RecyclerView searchHistoryList = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View first, so a missing toolbar is reported through the missing-id path
      // before SearchBarBinding.bind sees it.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      SearchBarBinding binding_toolbar = SearchBarBinding.bind(toolbar);

      return new FragmentSearchHistoryBinding((LinearLayout) rootView, emptyDataStub,
          searchHistoryList, binding_toolbar);
    }
    // id holds whichever of the three lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
