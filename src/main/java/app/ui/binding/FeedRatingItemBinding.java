/*
 * Binds the top-rating feed item: a LinearLayout root holding a ShapeableImageView preview, an
 * image container, a MaterialTypeView, and TextViews for content name, education level, rating and
 * subject name. inflate creates the item and always routes it through bind, so both entry points
 * require all seven children to exist. bind resolves them in declaration order and throws
 * NullPointerException naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.MaterialTypeView;

public final class FeedRatingItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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

  @NonNull
  public final TextView tvRating;

  @NonNull
  public final TextView tvSubjectName;

  private FeedRatingItemBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView bookPreview, @NonNull FrameLayout flImageContainer,
      @NonNull MaterialTypeView materialType, @NonNull TextView tvContentName,
      @NonNull TextView tvEducationLevel, @NonNull TextView tvRating,
      @NonNull TextView tvSubjectName) {
    this.rootView = rootView;
    this.bookPreview = bookPreview;
    this.flImageContainer = flImageContainer;
    this.materialType = materialType;
    this.tvContentName = tvContentName;
    this.tvEducationLevel = tvEducationLevel;
    this.tvRating = tvRating;
    this.tvSubjectName = tvSubjectName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedRatingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the item layout params from parent, while
    // leaving attachment to the explicit addView below.
    View root = inflater.inflate(R.layout.item_feed_page_top_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedRatingItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // id is overwritten before each search, so on a break its value always matches the failing
    // lookup. For example, it is R.id.tvRating when the first five views are present and the
    // rating text is not.
    missingId: {
      id = R.id.bookPreview;
      // The generic result is cast to ShapeableImageView on assignment. A different view type
      // under bookPreview throws ClassCastException instead of being reported as missing.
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

      return new FeedRatingItemBinding((LinearLayout) rootView, bookPreview, flImageContainer,
          materialType, tvContentName, tvEducationLevel, tvRating, tvSubjectName);
    }
    // Resolves the ID to its resource name for the message. This line runs only after a break,
    // never on the success path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
