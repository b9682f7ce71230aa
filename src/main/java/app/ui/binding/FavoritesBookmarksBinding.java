/*
 * Wraps a CoordinatorLayout screen with an app bar header, a search view, a radio group of four
 * radio buttons, three buttons, a recycler list, an empty-data stub and a scroll-up image,
 * exposing each as a typed field. Only bind is provided, so the view tree must already be inflated
 * before it is wrapped. bind looks up the children by id in a fixed order and throws, naming the
 * first absent id. The coordinator field is not looked up but taken from the root itself, and the
 * private constructor stores everything once.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.EmptyDataStubView;
import ru.telralor.mes.ui.widget.MaterialsSearchView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FavoritesBookmarksBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot typed as CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout ablHeader;

  @NonNull
  public final Button btnCancelFavoriteList;

  @NonNull
  public final Button btnDeleteFavoriteList;

  @NonNull
  public final Button btnEditBookmark;

  /**
   * Refers to the same object as the private root, so coordinator and getRoot() can be used
   * interchangeably.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ConstraintLayout clHeaderContainer;

  @NonNull
  public final EmptyDataStubView emptyDataStub;

  @NonNull
  public final LinearLayout favoriteLayout;

  /**
   * rbFav, rbIndex, rbPath and rbToc are each searched from the root, not from inside
   * groupContent, so the lookups find them wherever the layout nests them.
   */
  @NonNull
  public final RadioGroup groupContent;

  @NonNull
  public final AppCompatRadioButton rbFav;

  @NonNull
  public final AppCompatRadioButton rbIndex;

  @NonNull
  public final AppCompatRadioButton rbPath;

  @NonNull
  public final AppCompatRadioButton rbToc;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView scrollUpButton;

  @NonNull
  public final MaterialsSearchView searchContainer;

  /**
   * Private: arguments come only from bind, which has checked each one for null.
   */
  private FavoritesBookmarksBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout ablHeader, @NonNull Button btnCancelFavoriteList,
      @NonNull Button btnDeleteFavoriteList, @NonNull Button btnEditBookmark,
      @NonNull CoordinatorLayout coordinator, @NonNull ConstraintLayout clHeaderContainer,
      @NonNull EmptyDataStubView emptyDataStub, @NonNull LinearLayout favoriteLayout,
      @NonNull RadioGroup groupContent, @NonNull AppCompatRadioButton rbFav,
      @NonNull AppCompatRadioButton rbIndex, @NonNull AppCompatRadioButton rbPath,
      @NonNull AppCompatRadioButton rbToc, @NonNull RecyclerView recyclerView,
      @NonNull ImageView scrollUpButton, @NonNull MaterialsSearchView searchContainer) {
    this.rootView = rootView;
    this.ablHeader = ablHeader;
    this.btnCancelFavoriteList = btnCancelFavoriteList;
    this.btnDeleteFavoriteList = btnDeleteFavoriteList;
    this.btnEditBookmark = btnEditBookmark;
    this.coordinator = coordinator;
    this.clHeaderContainer = clHeaderContainer;
    this.emptyDataStub = emptyDataStub;
    this.favoriteLayout = favoriteLayout;
    this.groupContent = groupContent;
    this.rbFav = rbFav;
    this.rbIndex = rbIndex;
    this.rbPath = rbPath;
    this.rbToc = rbToc;
    this.recyclerView = recyclerView;
    this.scrollUpButton = scrollUpButton;
    this.searchContainer = searchContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the already inflated screen whose root is a CoordinatorLayout.
   */
  @NonNull
  public static FavoritesBookmarksBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    // The labeled block lets any failed lookup skip the return, leaving id set to the view that
    // was not found.
    missingId: {
      id = R.id.ablHeader;
      AppBarLayout ablHeader = ViewBindings.findChildViewById(rootView, id);
      if (ablHeader == null) {
        break missingId;
      }

      id = R.id.btnCancelFavoriteList;
      Button btnCancelFavoriteList = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelFavoriteList == null) {
        break missingId;
      }

      id = R.id.btnDeleteFavoriteList;
      Button btnDeleteFavoriteList = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteFavoriteList == null) {
        break missingId;
      }

      id = R.id.btnEditBookmark;
      Button btnEditBookmark = ViewBindings.findChildViewById(rootView, id);
      if (btnEditBookmark == null) {
        break missingId;
      }

      // Taken from the root by a cast instead of an id lookup, so no id is checked for it. If the
      // root is not a CoordinatorLayout, ClassCastException is thrown here, after the four earlier
      // lookups have already succeeded, instead of a missing-view error.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.clHeaderContainer;
      ConstraintLayout clHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (clHeaderContainer == null) {
        break missingId;
      }

      id = R.id.emptyDataStub;
      EmptyDataStubView emptyDataStub = ViewBindings.findChildViewById(rootView, id);
      if (emptyDataStub == null) {
        break missingId;
      }

      id = R.id.favoriteLayout;
      LinearLayout favoriteLayout = ViewBindings.findChildViewById(rootView, id);
      if (favoriteLayout == null) {
        break missingId;
      }

      id = R.id.groupContent;
      RadioGroup groupContent = ViewBindings.findChildViewById(rootView, id);
      if (groupContent == null) {
        break missingId;
      }

      id = R.id.rbFav;
      AppCompatRadioButton rbFav = ViewBindings.findChildViewById(rootView, id);
      if (rbFav == null) {
        break missingId;
      }

      id = R.id.rbIndex;
      AppCompatRadioButton rbIndex = ViewBindings.findChildViewById(rootView, id);
      if (rbIndex == null) {
        break missingId;
      }

      id = R.id.rbPath;
      AppCompatRadioButton rbPath = ViewBindings.findChildViewById(rootView, id);
      if (rbPath == null) {
        break missingId;
      }

      id = R.id.rbToc;
      AppCompatRadioButton rbToc = ViewBindings.findChildViewById(rootView, id);
      if (rbToc == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The layout id is scroll_up_button while the field is scrollUpButton, so an error for this
      // view shows the underscore form.
      id = R.id.scroll_up_button;
      ImageView scrollUpButton = ViewBindings.findChildViewById(rootView, id);
      if (scrollUpButton == null) {
        break missingId;
      }

      id = R.id.searchContainer;
      MaterialsSearchView searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      // Casts the same root a second time. Since the cast before clHeaderContainer already passed,
      // this one cannot throw.
      return new FavoritesBookmarksBinding((CoordinatorLayout) rootView, ablHeader,
          btnCancelFavoriteList, btnDeleteFavoriteList, btnEditBookmark, coordinator,
          clHeaderContainer, emptyDataStub, favoriteLayout, groupContent, rbFav, rbIndex, rbPath,
          rbToc, recyclerView, scrollUpButton, searchContainer);
    }
    // If ablHeader is present but btnCancelFavoriteList is not, the message names
    // btnCancelFavoriteList, and none of the later views are searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
