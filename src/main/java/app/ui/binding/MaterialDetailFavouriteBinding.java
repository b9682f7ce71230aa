/*
 * Binds the favourite, copy and show section of a material detail screen: a ConstraintLayout with
 * three FrameLayout containers, their text and icon views, two dividers, a progress area and an
 * error text. inflate builds the layout detached and defers to bind. bind resolves each id in
 * order, casts the root once partway through, and passes all references to the private
 * constructor. The root appears twice in the result, as the value of getRoot and as rootLayout.
 * Any id that is not found ends binding with a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class MaterialDetailFavouriteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout clCopyContainer;

  @NonNull
  public final FrameLayout clFavoriteContainer;

  /**
   * Same object as rootView, obtained by casting the root rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout clShowContainer;

  @NonNull
  public final ImageView ivFavorite;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final FrameLayout progressLayout;

  /**
   * Typed as AppCompatTextView, so the layout's tvCopy element must be that class or a subclass; a
   * plain TextView there fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final AppCompatTextView tvCopy;

  @NonNull
  public final TextView tvErrorMessage;

  @NonNull
  public final TextView tvFavorite;

  @NonNull
  public final AppCompatTextView tvShow;

  @NonNull
  public final View vCopyDivider;

  @NonNull
  public final View vFavoriteDivider;

  /**
   * Private; only bind calls it, after every lookup has returned non-null, so the constructor
   * stores the references without checking them.
   */
  private MaterialDetailFavouriteBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout clCopyContainer, @NonNull FrameLayout clFavoriteContainer,
      @NonNull ConstraintLayout rootLayout, @NonNull FrameLayout clShowContainer,
      @NonNull ImageView ivFavorite, @NonNull ProgressBar progressIndicator,
      @NonNull FrameLayout progressLayout, @NonNull AppCompatTextView tvCopy,
      @NonNull TextView tvErrorMessage, @NonNull TextView tvFavorite, @NonNull AppCompatTextView tvShow,
      @NonNull View vCopyDivider, @NonNull View vFavoriteDivider) {
    this.rootView = rootView;
    this.clCopyContainer = clCopyContainer;
    this.clFavoriteContainer = clFavoriteContainer;
    this.rootLayout = rootLayout;
    this.clShowContainer = clShowContainer;
    this.ivFavorite = ivFavorite;
    this.progressIndicator = progressIndicator;
    this.progressLayout = progressLayout;
    this.tvCopy = tvCopy;
    this.tvErrorMessage = tvErrorMessage;
    this.tvFavorite = tvFavorite;
    this.tvShow = tvShow;
    this.vCopyDivider = vCopyDivider;
    this.vFavoriteDivider = vFavoriteDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialDetailFavouriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the view joins the parent on the next step when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_material_detail_favourite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialDetailFavouriteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clCopyContainer;
      FrameLayout clCopyContainer = ViewBindings.findChildViewById(rootView, id);
      if (clCopyContainer == null) {
        break missingId;
      }

      id = R.id.clFavoriteContainer;
      FrameLayout clFavoriteContainer = ViewBindings.findChildViewById(rootView, id);
      if (clFavoriteContainer == null) {
        break missingId;
      }

      // This cast sits between lookups: a missing clCopyContainer or clFavoriteContainer is
      // reported first, but once both are found a root of another type throws ClassCastException
      // before clShowContainer is checked.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.clShowContainer;
      FrameLayout clShowContainer = ViewBindings.findChildViewById(rootView, id);
      if (clShowContainer == null) {
        break missingId;
      }

      id = R.id.ivFavorite;
      ImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.tvCopy;
      AppCompatTextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tvErrorMessage;
      TextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      id = R.id.tvFavorite;
      TextView tvFavorite = ViewBindings.findChildViewById(rootView, id);
      if (tvFavorite == null) {
        break missingId;
      }

      id = R.id.tvShow;
      AppCompatTextView tvShow = ViewBindings.findChildViewById(rootView, id);
      if (tvShow == null) {
        break missingId;
      }

      id = R.id.vCopyDivider;
      View vCopyDivider = ViewBindings.findChildViewById(rootView, id);
      if (vCopyDivider == null) {
        break missingId;
      }

      id = R.id.vFavoriteDivider;
      View vFavoriteDivider = ViewBindings.findChildViewById(rootView, id);
      if (vFavoriteDivider == null) {
        break missingId;
      }

      // rootView is cast again here; it already passed the same cast above, so this one cannot
      // fail.
      return new MaterialDetailFavouriteBinding((ConstraintLayout) rootView, clCopyContainer,
          clFavoriteContainer, rootLayout, clShowContainer, ivFavorite, progressIndicator,
          progressLayout, tvCopy, tvErrorMessage, tvFavorite, tvShow, vCopyDivider,
          vFavoriteDivider);
    }
    // For example, if progressLayout and tvShow are both absent, the message names progressLayout,
    // since it comes earlier in the lookup order and the block exits on the first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
