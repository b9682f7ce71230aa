/*
 * Holds typed references to the views of the item_colletion layout, so callers reach each child
 * without repeated id lookups. inflate creates the view tree and hands it to bind. bind finds all
 * thirteen children by id, casts the root to FrameLayout and builds the immutable holder. If any
 * child is absent, bind throws, so a returned instance always has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

 public final class ItemCollectionBinding implements ViewBinding {
  /**
   * The inflated root, exposed only through getRoot so that callers see it typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout btnOptions;

  @NonNull
  public final CardView flImageContainer;

  @NonNull
  public final ImageView ivAuthor;

  @NonNull
  public final ImageView ivOptions;

  @NonNull
  public final ImageView ivRating;

  @NonNull
  public final ImageView ivSelectIcon;

  @NonNull
  public final ImageView ivViewed;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvFolderName;

  @NonNull
  public final TextView tvFolderType;

  @NonNull
  public final TextView tvMaterialsCount;

  @NonNull
  public final TextView tvRating;

  @NonNull
  public final View vSelectBackground;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded; it just
   * stores the arguments in the order bind passes them.
   */
  private ItemCollectionBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout btnOptions,
      @NonNull CardView flImageContainer, @NonNull ImageView ivAuthor, @NonNull ImageView ivOptions,
      @NonNull ImageView ivRating, @NonNull ImageView ivSelectIcon, @NonNull ImageView ivViewed,
      @NonNull TextView tvAuthor, @NonNull TextView tvFolderName, @NonNull TextView tvFolderType,
      @NonNull TextView tvMaterialsCount, @NonNull TextView tvRating,
      @NonNull View vSelectBackground) {
    this.rootView = rootView;
    this.btnOptions = btnOptions;
    this.flImageContainer = flImageContainer;
    this.ivAuthor = ivAuthor;
    this.ivOptions = ivOptions;
    this.ivRating = ivRating;
    this.ivSelectIcon = ivSelectIcon;
    this.ivViewed = ivViewed;
    this.tvAuthor = tvAuthor;
    this.tvFolderName = tvFolderName;
    this.tvFolderType = tvFolderType;
    this.tvMaterialsCount = tvMaterialsCount;
    this.tvRating = tvRating;
    this.vSelectBackground = vSelectBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so a given parent supplies layout params without the view
    // being added to it; adding happens below only on request. Passing true for attachToParent
    // needs a non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.item_colletion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The fresh view goes through the same lookups as a view inflated elsewhere, so a layout
    // missing an id fails right here.
    return bind(root);
  }

  @NonNull
  public static ItemCollectionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Each step sets id before its lookup, so on a break id names the first missing child in this
    // order. For example, if ivAuthor and tvRating are both absent, the error reports ivAuthor
    // only.
    missingId: {
      id = R.id.btnOptions;
      FrameLayout btnOptions = ViewBindings.findChildViewById(rootView, id);
      if (btnOptions == null) {
        break missingId;
      }

      id = R.id.flImageContainer;
      CardView flImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (flImageContainer == null) {
        break missingId;
      }

      id = R.id.ivAuthor;
      ImageView ivAuthor = ViewBindings.findChildViewById(rootView, id);
      if (ivAuthor == null) {
        break missingId;
      }

      id = R.id.ivOptions;
      ImageView ivOptions = ViewBindings.findChildViewById(rootView, id);
      if (ivOptions == null) {
        break missingId;
      }

      id = R.id.ivRating;
      ImageView ivRating = ViewBindings.findChildViewById(rootView, id);
      if (ivRating == null) {
        break missingId;
      }

      id = R.id.ivSelectIcon;
      ImageView ivSelectIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectIcon == null) {
        break missingId;
      }

      id = R.id.ivViewed;
      ImageView ivViewed = ViewBindings.findChildViewById(rootView, id);
      if (ivViewed == null) {
        break missingId;
      }

      id = R.id.tvAuthor;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tvFolderName;
      TextView tvFolderName = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderName == null) {
        break missingId;
      }

      id = R.id.tvFolderType;
      TextView tvFolderType = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderType == null) {
        break missingId;
      }

      id = R.id.tvMaterialsCount;
      TextView tvMaterialsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMaterialsCount == null) {
        break missingId;
      }

      id = R.id.tvRating;
      TextView tvRating = ViewBindings.findChildViewById(rootView, id);
      if (tvRating == null) {
        break missingId;
      }

      id = R.id.vSelectBackground;
      View vSelectBackground = ViewBindings.findChildViewById(rootView, id);
      if (vSelectBackground == null) {
        break missingId;
      }

      // The cast assumes the bound root is a FrameLayout; a root of another type fails with
      // ClassCastException instead of the missing-view error.
      return new ItemCollectionBinding((FrameLayout) rootView, btnOptions, flImageContainer, ivAuthor,
          ivOptions, ivRating, ivSelectIcon, ivViewed, tvAuthor, tvFolderName, tvFolderType,
          tvMaterialsCount, tvRating, vSelectBackground);
    }
    // getResourceName turns the numeric id into its resource name, giving a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
