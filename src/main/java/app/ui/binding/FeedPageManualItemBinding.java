/*
 * Wraps the feed manual item card and exposes its eleven child views as final fields, so callers
 * read them without repeating lookups. Callers either use inflate, which builds the layout and
 * passes its root to bind, or call bind directly on a view already inflated from this layout. bind
 * resolves every child by ID in a fixed order and constructs an instance only after all are found,
 * so a built object never holds a null view.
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
import ru.telralor.mes.ui.widget.MaterialTypeView;

public final class FeedPageManualItemBinding implements ViewBinding {
  /**
   * Top view of the layout, typed as CardView because bind casts the root to that type; getRoot
   * hands it out unchanged.
   */
  private final CardView rootView;

  public final @NonNull ShapeableImageView bookPreview;

  public final @NonNull FrameLayout flImageContainer;

  public final @NonNull MaterialTypeView materialType;

  public final @NonNull TextView tvAuthor;

  public final @NonNull TextView tvContentName;

  public final @NonNull TextView tvEducationLevel;

  public final @NonNull TextView tvPublisher;

  public final @NonNull TextView tvRating;

  public final @NonNull TextView tvSubjectName;

  public final @NonNull TextView tvUpdateDate;

  public final @NonNull TextView tvViewed;

  /**
   * Private, so bind is the only way to build an instance, which guarantees every argument was
   * found first.
   */
  private FeedPageManualItemBinding(
      @NonNull CardView rootView,
      @NonNull ShapeableImageView bookPreview,
      @NonNull FrameLayout flImageContainer,
      @NonNull MaterialTypeView materialType,
      @NonNull TextView tvAuthor,
      @NonNull TextView tvContentName,
      @NonNull TextView tvEducationLevel,
      @NonNull TextView tvPublisher,
      @NonNull TextView tvRating,
      @NonNull TextView tvSubjectName,
      @NonNull TextView tvUpdateDate,
      @NonNull TextView tvViewed
  ) {
    this.rootView = rootView;
    this.bookPreview = bookPreview;
    this.flImageContainer = flImageContainer;
    this.materialType = materialType;
    this.tvAuthor = tvAuthor;
    this.tvContentName = tvContentName;
    this.tvEducationLevel = tvEducationLevel;
    this.tvPublisher = tvPublisher;
    this.tvRating = tvRating;
    this.tvSubjectName = tvSubjectName;
    this.tvUpdateDate = tvUpdateDate;
    this.tvViewed = tvViewed;
  }

  @Override
  public @NonNull CardView getRoot() {
    return rootView;
  }

  public static @NonNull FeedPageManualItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout parameters while the addView below does the
    // attaching; a null parent yields a root without parent-derived parameters.
    View root = inflater.inflate(R.layout.item_feed_page_manual, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing view; with bookPreview present but
   * flImageContainer absent, id ends as R.id.flImageContainer and the message names that resource.
   */
  public static @NonNull FeedPageManualItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID left in id.
    int id;
    missingId: {
      id = R.id.bookPreview;
      // findChildViewById searches only beneath rootView and never matches rootView itself, so a
      // root carrying one of these IDs would still fail here.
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

      id = R.id.tvAuthor;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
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

      id = R.id.tvPublisher;
      TextView tvPublisher = ViewBindings.findChildViewById(rootView, id);
      if (tvPublisher == null) {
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

      id = R.id.tvUpdateDate;
      TextView tvUpdateDate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateDate == null) {
        break missingId;
      }

      id = R.id.tvViewed;
      TextView tvViewed = ViewBindings.findChildViewById(rootView, id);
      if (tvViewed == null) {
        break missingId;
      }

      // The CardView cast runs only after every lookup succeeds, so a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new FeedPageManualItemBinding((CardView) rootView, bookPreview, flImageContainer,
          materialType, tvAuthor, tvContentName, tvEducationLevel, tvPublisher, tvRating,
          tvSubjectName, tvUpdateDate, tvViewed);
    }
    // Only a break reaches this line, so id always holds the ID whose lookup just returned null;
    // getResourceName turns it into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
