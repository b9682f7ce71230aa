/*
 * Gives typed access to the views of the item_feed_page_top_book layout, a card whose root is a
 * CardView. The card shows a preview image, a material type view, text fields and a horizontal
 * scroll container. inflate builds the tree and passes its root to bind. bind resolves nine
 * children in a fixed order and throws at the first one absent. Only a complete set reaches the
 * private constructor, so every public field is non-null for the object's life. Many fields are
 * named differently from their layout ids, and bind is the only place the pairing is recorded.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import ru.telralor.mes.R;
import ru.telralor.mes.common_ui.CustomHorizontalScrollView;
import ru.telralor.mes.ui.widget.MaterialTypeView;

public final class TopBookItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Bound from R.id.bookPreview and typed as ShapeableImageView, so the layout must declare that
   * class or a subclass under this id.
   */
  @NonNull
  public final ShapeableImageView bookPreview;

  /**
   * Bound from R.id.flImageContainer.
   */
  @NonNull
  public final FrameLayout imageContainer;

  /**
   * Bound from R.id.materialType.
   */
  @NonNull
  public final MaterialTypeView materialTypeView;

  @NonNull
  public final TextView contentName;

  @NonNull
  public final TextView educationLevel;

  /**
   * Bound from R.id.tvMaterialTypeContainer. Despite the tv prefix it must be a
   * CustomHorizontalScrollView, or bind throws ClassCastException.
   */
  @NonNull
  public final CustomHorizontalScrollView materialTypeContainer;

  @NonNull
  public final TextView rating;

  @NonNull
  public final TextView subjectName;

  /**
   * Bound from R.id.tvViewed.
   */
  @NonNull
  public final TextView viewedCount;

  private TopBookItemBinding(@NonNull CardView rootView, @NonNull ShapeableImageView bookPreview,
      @NonNull FrameLayout imageContainer, @NonNull MaterialTypeView materialTypeView,
      @NonNull TextView contentName, @NonNull TextView educationLevel,
      @NonNull CustomHorizontalScrollView materialTypeContainer, @NonNull TextView rating,
      @NonNull TextView subjectName, @NonNull TextView viewedCount) {
    this.rootView = rootView;
    this.bookPreview = bookPreview;
    this.imageContainer = imageContainer;
    this.materialTypeView = materialTypeView;
    this.contentName = contentName;
    this.educationLevel = educationLevel;
    this.materialTypeContainer = materialTypeContainer;
    this.rating = rating;
    this.subjectName = subjectName;
    this.viewedCount = viewedCount;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TopBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. Attaching is done below, so with true the
    // parent must be non-null, otherwise addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_feed_page_top_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopBookItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id tracks the lookup in progress. For example, if the lookups up to tvEducationLevel succeed
    // and tvMaterialTypeContainer returns null, the break leaves id as
    // R.id.tvMaterialTypeContainer. The exception names it, and the rating, subject and viewed
    // lookups are skipped.
    missingId: {
      id = R.id.bookPreview;
      // If a view under this id has an unrelated class, the assignment throws ClassCastException
      // instead of taking the missing-view path.
      ShapeableImageView bookPreview = ViewBindings.findChildViewById(rootView, id);
      if (bookPreview == null) {
        break missingId;
      }

      id = R.id.flImageContainer;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.materialType;
      MaterialTypeView materialTypeView = ViewBindings.findChildViewById(rootView, id);
      if (materialTypeView == null) {
        break missingId;
      }

      id = R.id.tvContentName;
      TextView contentName = ViewBindings.findChildViewById(rootView, id);
      if (contentName == null) {
        break missingId;
      }

      id = R.id.tvEducationLevel;
      TextView educationLevel = ViewBindings.findChildViewById(rootView, id);
      if (educationLevel == null) {
        break missingId;
      }

      id = R.id.tvMaterialTypeContainer;
      CustomHorizontalScrollView materialTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (materialTypeContainer == null) {
        break missingId;
      }

      id = R.id.tvRating;
      TextView rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.tvSubjectName;
      TextView subjectName = ViewBindings.findChildViewById(rootView, id);
      if (subjectName == null) {
        break missingId;
      }

      id = R.id.tvViewed;
      TextView viewedCount = ViewBindings.findChildViewById(rootView, id);
      if (viewedCount == null) {
        break missingId;
      }

      // The root is cast only after all nine children resolved. A layout root that is not a
      // CardView fails here with ClassCastException.
      return new TopBookItemBinding((CardView) rootView, bookPreview, imageContainer,
          materialTypeView, contentName, educationLevel, materialTypeContainer, rating, subjectName,
          viewedCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
