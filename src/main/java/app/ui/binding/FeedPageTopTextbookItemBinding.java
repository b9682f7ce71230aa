/*
 * Holds the nine child views of the item_feed_page_top_textbook layout under its CardView root.
 * These are a preview image and its container, a material-type view inside a horizontal scroll
 * container, and text views for name, level, rating, subject and view count. inflate creates the
 * card detached, attaches it to the parent when asked, and passes it to bind. bind resolves every
 * child by ID in declaration order and builds the holder only when all nine exist; the first
 * missing ID aborts with an exception naming it.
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

public final class FeedPageTopTextbookItemBinding implements ViewBinding {
  /**
   * The card itself; getRoot returns it typed as CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ShapeableImageView bookPreview;

  @NonNull
  public final FrameLayout flImageContainer;

  @NonNull
  public final MaterialTypeView materialType;

  @NonNull
  public final TextView tvContentName;

  @NonNull
  public final TextView tvEducationLevel;

  /**
   * Typed as CustomHorizontalScrollView, not TextView, and the lookup result is cast to that type.
   */
  @NonNull
  public final CustomHorizontalScrollView tvMaterialTypeContainer;

  @NonNull
  public final TextView tvRating;

  @NonNull
  public final TextView tvSubjectName;

  @NonNull
  public final TextView tvViewed;

  private FeedPageTopTextbookItemBinding(@NonNull final CardView rootView,
      @NonNull final ShapeableImageView bookPreview, @NonNull final FrameLayout flImageContainer,
      @NonNull final MaterialTypeView materialType, @NonNull final TextView tvContentName,
      @NonNull final TextView tvEducationLevel,
      @NonNull final CustomHorizontalScrollView tvMaterialTypeContainer,
      @NonNull final TextView tvRating, @NonNull final TextView tvSubjectName,
      @NonNull final TextView tvViewed) {
    this.rootView = rootView;
    this.bookPreview = bookPreview;
    this.flImageContainer = flImageContainer;
    this.materialType = materialType;
    this.tvContentName = tvContentName;
    this.tvEducationLevel = tvEducationLevel;
    this.tvMaterialTypeContainer = tvMaterialTypeContainer;
    this.tvRating = tvRating;
    this.tvSubjectName = tvSubjectName;
    this.tvViewed = tvViewed;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedPageTopTextbookItemBinding bind(@NonNull View rootView) {
    // The last ID tried. When a lookup returns null the block is left at once, so later views are
    // never searched and this still names the failing one.
    int id;
    missingId: {
      id = R.id.bookPreview;
      ShapeableImageView bookPreview = ViewBindings.findChildViewById(rootView, id);
      if (bookPreview == null) {
        break missingId;
      }

      id = R.id.flImageContainer;
      FrameLayout flImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (flImageContainer == null) {
        break missingId;
      }

      id = R.id.materialType;
      MaterialTypeView materialType = ViewBindings.findChildViewById(rootView, id);
      if (materialType == null) {
        break missingId;
      }

      id = R.id.tvContentName;
      TextView tvContentName = ViewBindings.findChildViewById(rootView, id);
      if (tvContentName == null) {
        break missingId;
      }

      id = R.id.tvEducationLevel;
      TextView tvEducationLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvEducationLevel == null) {
        break missingId;
      }

      id = R.id.tvMaterialTypeContainer;
      // findChildViewById is generic, so its result is cast to the declared variable type. A view
      // of a different class under this ID would fail with ClassCastException instead of the
      // missing-view error.
      CustomHorizontalScrollView tvMaterialTypeContainer =
          ViewBindings.findChildViewById(rootView, id);
      if (tvMaterialTypeContainer == null) {
        break missingId;
      }

      id = R.id.tvRating;
      TextView tvRating = ViewBindings.findChildViewById(rootView, id);
      if (tvRating == null) {
        break missingId;
      }

      id = R.id.tvSubjectName;
      TextView tvSubjectName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubjectName == null) {
        break missingId;
      }

      id = R.id.tvViewed;
      TextView tvViewed = ViewBindings.findChildViewById(rootView, id);
      if (tvViewed == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the root is cast to CardView here, after the
      // children are found.
      return new FeedPageTopTextbookItemBinding((CardView) rootView, bookPreview, flImageContainer,
          materialType, tvContentName, tvEducationLevel, tvMaterialTypeContainer, tvRating,
          tvSubjectName, tvViewed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FeedPageTopTextbookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout parameters for the card without the card being added to
    // it yet.
    View root = inflater.inflate(R.layout.item_feed_page_top_textbook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
