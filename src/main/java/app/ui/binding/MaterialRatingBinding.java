/*
 * Gives typed access to the seven children of the material_rating layout under its
 * ConstraintLayout root: a divider, arrow and viewed icons, a rating bar and three text views.
 * inflate creates the layout detached, attaches it when requested and calls bind on it. bind
 * checks each ID in a fixed order, stops at the first absent view and turns its ID into a resource
 * name for the exception. Only a complete set builds the holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.RatingBarView;

public final class MaterialRatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Kept as a plain View; any view under this ID satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivViewed;

  /**
   * Typed as RatingBarView, so the view under rbRating must be of that class.
   */
  @NonNull
  public final RatingBarView rbRating;

  @NonNull
  public final TextView tvMarkCount;

  @NonNull
  public final TextView tvRating;

  @NonNull
  public final TextView tvViewCount;

  private MaterialRatingBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final View divider, @NonNull final ImageView ivArrow,
      @NonNull final ImageView ivViewed, @NonNull final RatingBarView rbRating,
      @NonNull final TextView tvMarkCount, @NonNull final TextView tvRating,
      @NonNull final TextView tvViewCount) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivArrow = ivArrow;
    this.ivViewed = ivViewed;
    this.rbRating = rbRating;
    this.tvMarkCount = tvMarkCount;
    this.tvRating = tvRating;
    this.tvViewCount = tvViewCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialRatingBinding bind(@NonNull View rootView) {
    // For example, if divider, ivArrow and ivViewed are found but rbRating is not, the block is
    // left with id equal to R.id.rbRating, and the last three IDs are never looked up.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivViewed;
      ImageView ivViewed = ViewBindings.findChildViewById(rootView, id);
      if (ivViewed == null) {
        break missingId;
      }

      id = R.id.rbRating;
      RatingBarView rbRating = ViewBindings.findChildViewById(rootView, id);
      if (rbRating == null) {
        break missingId;
      }

      id = R.id.tvMarkCount;
      TextView tvMarkCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkCount == null) {
        break missingId;
      }

      id = R.id.tvRating;
      TextView tvRating = ViewBindings.findChildViewById(rootView, id);
      if (tvRating == null) {
        break missingId;
      }

      id = R.id.tvViewCount;
      TextView tvViewCount = ViewBindings.findChildViewById(rootView, id);
      if (tvViewCount == null) {
        break missingId;
      }

      return new MaterialRatingBinding((ConstraintLayout) rootView, divider, ivArrow, ivViewed,
          rbRating, tvMarkCount, tvRating, tvViewCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MaterialRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null here. It is needed only when attachToParent is true, because addView is
    // then called on it.
    View root = inflater.inflate(R.layout.material_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
