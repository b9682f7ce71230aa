/*
 * Gives typed access to the library_fragment_subjects_filter layout: a LinearLayout root holding
 * an app bar, a header, a search view, tabs, a ViewPager, a reset TextView, an EmptyDataStubView
 * and a FiltersApplyButtonLayout. inflate builds the tree and hands its root to bind, which must
 * find all eight children before the private constructor runs. Otherwise it throws, naming the
 * first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.EmptyDataStubView;
import ru.telralor.mes.ui.widget.FiltersApplyButtonLayout;
import ru.telralor.mes.ui.widget.HeaderBar;

public final class LibraryFragmentSubjectsFilterBinding implements ViewBinding {
  /**
   * Typed as LinearLayout and returned by getRoot. bind casts the root to this type only after all
   * eight children are found.
   */
  private final LinearLayout rootView;

  public final AppBarLayout appBar;

  public final EmptyDataStubView emptyDataStub;

  public final FiltersApplyButtonLayout filtersApplyButtonLayout;

  public final HeaderBar header;

  public final TextView reset;

  public final ViewPager subjectsPager;

  public final SearchView svSubjects;

  public final TabLayout tlSubjectTabs;

  private LibraryFragmentSubjectsFilterBinding(LinearLayout rootView, AppBarLayout appBar,
      EmptyDataStubView emptyDataStub, FiltersApplyButtonLayout filtersApplyButtonLayout,
      HeaderBar header, TextView reset, ViewPager subjectsPager, SearchView svSubjects,
      TabLayout tlSubjectTabs) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.emptyDataStub = emptyDataStub;
    this.filtersApplyButtonLayout = filtersApplyButtonLayout;
    this.header = header;
    this.reset = reset;
    this.subjectsPager = subjectsPager;
    this.svSubjects = svSubjects;
    this.tlSubjectTabs = tlSubjectTabs;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LibraryFragmentSubjectsFilterBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the new LinearLayout rather than parent. When
    // attachToParent is true the next line adds it, and a null parent then throws.
    View root = inflater.inflate(R.layout.library_fragment_subjects_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches appBar, emptyDataStub, filtersApplyButtonLayout, header, reset, subjectsPager,
   * svSubjects and tlSubjectTabs in that order. If header is absent, for example, the fourth check
   * breaks out with id equal to R.id.header, and the last four ids are never looked up.
   */
  public static LibraryFragmentSubjectsFilterBinding bind(View rootView) {
    // Leaving the block keeps the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.emptyDataStub;
      EmptyDataStubView emptyDataStub = ViewBindings.findChildViewById(rootView, id);
      if (emptyDataStub == null) {
        break missingId;
      }

      id = R.id.filtersApplyButtonLayout;
      // The generic lookup casts to the assigned type, so a view under this id of another class
      // throws ClassCastException here, not the missing-view exception.
      FiltersApplyButtonLayout filtersApplyButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (filtersApplyButtonLayout == null) {
        break missingId;
      }

      id = R.id.header;
      HeaderBar header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.reset;
      TextView reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.subjectsPager;
      ViewPager subjectsPager = ViewBindings.findChildViewById(rootView, id);
      if (subjectsPager == null) {
        break missingId;
      }

      id = R.id.svSubjects;
      SearchView svSubjects = ViewBindings.findChildViewById(rootView, id);
      if (svSubjects == null) {
        break missingId;
      }

      id = R.id.tlSubjectTabs;
      TabLayout tlSubjectTabs = ViewBindings.findChildViewById(rootView, id);
      if (tlSubjectTabs == null) {
        break missingId;
      }

      return new LibraryFragmentSubjectsFilterBinding((LinearLayout) rootView, appBar, emptyDataStub,
          filtersApplyButtonLayout, header, reset, subjectsPager, svSubjects, tlSubjectTabs);
    }
    // Reached only through a break, so id always holds the one lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
