/*
 * Gives typed access to the fragment_library_view tree under a LinearLayout root: app bar,
 * coordinator and content containers, two RecyclerViews, a loading ProgressBar, an empty-data
 * view, sort and filter buttons, a ViewStub and a nested subscribeView. inflate builds the tree,
 * and bind resolves each child in order, wrapping subscribeView in its own PublisherBinding. A
 * missing child ends bind with an exception naming that id, and the holder is built only when
 * every lookup has passed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.EmptyDataStubView;
import ru.telralor.mes.ui.widget.MaterialsFilterButtonView;
import ru.telralor.mes.ui.widget.MaterialsSortButtonView;

 public final class LibraryViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout contentPartContainer;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final EmptyDataStubView holderView;

  @NonNull
  public final FrameLayout llSortAndFilterContainer;

  /**
   * After the stub is inflated it leaves the hierarchy, yet this field still holds the stub, not
   * the layout it produced.
   */
  @NonNull
  public final ViewStub materialTypeLockedStub;

  @NonNull
  public final ProgressBar pbLoadingNextPage;

  @NonNull
  public final RecyclerView rvLibraryContent;

  @NonNull
  public final RecyclerView rvMaterialTypes;

  /**
   * Holds the nested binding built over the subscribeView child, rather than the child view
   * itself.
   */
  @NonNull
  public final PublisherBinding subscribeView;

  @NonNull
  public final MaterialsFilterButtonView vFilterButton;

  @NonNull
  public final MaterialsSortButtonView vSortButton;

  private LibraryViewBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull ConstraintLayout contentPartContainer, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull EmptyDataStubView holderView, @NonNull FrameLayout llSortAndFilterContainer,
      @NonNull ViewStub materialTypeLockedStub, @NonNull ProgressBar pbLoadingNextPage,
      @NonNull RecyclerView rvLibraryContent, @NonNull RecyclerView rvMaterialTypes,
      @NonNull PublisherBinding subscribeView, @NonNull MaterialsFilterButtonView vFilterButton,
      @NonNull MaterialsSortButtonView vSortButton) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.contentPartContainer = contentPartContainer;
    this.coordinatorLayout = coordinatorLayout;
    this.holderView = holderView;
    this.llSortAndFilterContainer = llSortAndFilterContainer;
    this.materialTypeLockedStub = materialTypeLockedStub;
    this.pbLoadingNextPage = pbLoadingNextPage;
    this.rvLibraryContent = rvLibraryContent;
    this.rvMaterialTypes = rvMaterialTypes;
    this.subscribeView = subscribeView;
    this.vFilterButton = vFilterButton;
    this.vSortButton = vSortButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets parent provide layout params without adding the view. attachToParent
    // true needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_library_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibraryViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Lookups follow the order below, and id holds the last one tried. For example, if holderView
    // and rvMaterialTypes are both missing, the error names holderView.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.contentPartContainer;
      ConstraintLayout contentPartContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentPartContainer == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.holderView;
      EmptyDataStubView holderView = ViewBindings.findChildViewById(rootView, id);
      if (holderView == null) {
        break missingId;
      }

      id = R.id.llSortAndFilterContainer;
      FrameLayout llSortAndFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSortAndFilterContainer == null) {
        break missingId;
      }

      id = R.id.materialTypeLockedStub;
      // A stub that was already inflated is no longer in the tree, so bind must run on the tree
      // before the stub is inflated, or it breaks out here.
      ViewStub materialTypeLockedStub = ViewBindings.findChildViewById(rootView, id);
      if (materialTypeLockedStub == null) {
        break missingId;
      }

      id = R.id.pbLoadingNextPage;
      ProgressBar pbLoadingNextPage = ViewBindings.findChildViewById(rootView, id);
      if (pbLoadingNextPage == null) {
        break missingId;
      }

      id = R.id.rvLibraryContent;
      RecyclerView rvLibraryContent = ViewBindings.findChildViewById(rootView, id);
      if (rvLibraryContent == null) {
        break missingId;
      }

      id = R.id.rvMaterialTypes;
      RecyclerView rvMaterialTypes = ViewBindings.findChildViewById(rootView, id);
      if (rvMaterialTypes == null) {
        break missingId;
      }

      id = R.id.subscribeView;
      // Found as a plain View because only its presence is checked here; its children are resolved
      // by PublisherBinding.bind on the next line.
      View subscribeView = ViewBindings.findChildViewById(rootView, id);
      if (subscribeView == null) {
        break missingId;
      }
      // Runs before vFilterButton and vSortButton are looked up. If this nested bind throws, those
      // two are never checked, and its exception is the one the caller sees.
      PublisherBinding binding_subscribeView = PublisherBinding.bind(subscribeView);

      id = R.id.vFilterButton;
      MaterialsFilterButtonView vFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (vFilterButton == null) {
        break missingId;
      }

      id = R.id.vSortButton;
      MaterialsSortButtonView vSortButton = ViewBindings.findChildViewById(rootView, id);
      if (vSortButton == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only here, after all lookups, so a wrong root type
      // surfaces only once every child was found.
      return new LibraryViewBinding((LinearLayout) rootView, appBarLayout, contentPartContainer,
          coordinatorLayout, holderView, llSortAndFilterContainer, materialTypeLockedStub,
          pbLoadingNextPage, rvLibraryContent, rvMaterialTypes, binding_subscribeView, vFilterButton,
          vSortButton);
    }
    // Reached only by a break from the block above; an exception from the nested bind propagates
    // directly and never comes here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
