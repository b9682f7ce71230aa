/*
 * Binds the library filters layout: a LinearLayout root with seven required children, namely a
 * header bar, a reset text, an apply-button layout, a search-in section with its list, class tabs
 * and a pager. inflate creates the tree unattached, adds it to parent only on request, then calls
 * bind. bind resolves every child once and returns a complete instance or throws, naming the first
 * missing id. Field names differ from resource ids here, so error messages show the id and not the
 * field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.FiltersApplyButtonLayout;
import ru.telralor.mes.ui.widget.HeaderBar;
import ru.telralor.mes.widget.NonSwipeableViewPager;

public final class LibraryFragmentFiltersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FiltersApplyButtonLayout applyButtonLayout;

  @NonNull
  public final LinearLayout searchInSection;

  @NonNull
  public final HeaderBar header;

  @NonNull
  public final TextView resetButton;

  @NonNull
  public final RecyclerView searchInList;

  @NonNull
  public final TabLayout classesTabs;

  @NonNull
  public final NonSwipeableViewPager pager;

  private LibraryFragmentFiltersBinding(@NonNull LinearLayout rootView,
      @NonNull FiltersApplyButtonLayout applyButtonLayout,
      @NonNull LinearLayout searchInSection, @NonNull HeaderBar header,
      @NonNull TextView resetButton, @NonNull RecyclerView searchInList,
      @NonNull TabLayout classesTabs, @NonNull NonSwipeableViewPager pager) {
    this.rootView = rootView;
    this.applyButtonLayout = applyButtonLayout;
    this.searchInSection = searchInSection;
    this.header = header;
    this.resetButton = resetButton;
    this.searchInList = searchInList;
    this.classesTabs = classesTabs;
    this.pager = pager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryFragmentFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, because addView is called on it below.
    View root = inflater.inflate(R.layout.library_fragment_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibraryFragmentFiltersBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends up in the exception below.
    int id;
    // Lookups run in a fixed order and id is overwritten before each one; if header resolves but
    // reset does not, the message carries the name of R.id.reset.
    missingId: {
      // The result is cast to FiltersApplyButtonLayout, so a view of another type under this id
      // fails with ClassCastException rather than a missing-view error.
      id = R.id.applyChangesBtnLayout;
      FiltersApplyButtonLayout applyButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (applyButtonLayout == null) {
        break missingId;
      }

      id = R.id.flSearchInSection;
      LinearLayout searchInSection = ViewBindings.findChildViewById(rootView, id);
      if (searchInSection == null) {
        break missingId;
      }

      id = R.id.header;
      HeaderBar header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.reset;
      TextView resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.rvSearchIn;
      RecyclerView searchInList = ViewBindings.findChildViewById(rootView, id);
      if (searchInList == null) {
        break missingId;
      }

      id = R.id.tlClassesTabs;
      TabLayout classesTabs = ViewBindings.findChildViewById(rootView, id);
      if (classesTabs == null) {
        break missingId;
      }

      id = R.id.vpPager;
      NonSwipeableViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; the root must be a LinearLayout for
      // this cast.
      return new LibraryFragmentFiltersBinding((LinearLayout) rootView, applyButtonLayout,
          searchInSection, header, resetButton, searchInList, classesTabs, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
