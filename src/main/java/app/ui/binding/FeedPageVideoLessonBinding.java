/*
 * Gives typed access to the views of a video lesson card in the feed: a cover image with its
 * container, a play control, a material type view and six text views. It binds the same ids as
 * FeedPageVideoBinding except that it has no flexBox child. inflate builds the item layout and
 * passes the root to bind; bind can also be called on an existing or recycled view. bind checks
 * ten children in order and throws with the resource name of the first missing one. The root must
 * be a CardView, since it is cast after all lookups succeed.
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

import com.google.android.material.imageview.ShapeableImageView;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.MaterialTypeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FeedPageVideoLessonBinding implements ViewBinding {
  /**
   * The card returned by getRoot and the view a list adapter would place in its row.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ShapeableImageView bookPreview;

  @NonNull
  public final FrameLayout imageContainer;

  /**
   * Found through the ivPlayBtn id but typed as a FrameLayout, so the layout must declare that id
   * on a FrameLayout or a subclass of it.
   */
  @NonNull
  public final FrameLayout playButton;

  @NonNull
  public final MaterialTypeView materialType;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView contentName;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView educationLevel;

  @NonNull
  public final TextView subjectName;

  @NonNull
  public final TextView viewed;

  private FeedPageVideoLessonBinding(@NonNull CardView rootView,
      @NonNull ShapeableImageView bookPreview, @NonNull FrameLayout imageContainer,
      @NonNull FrameLayout playButton, @NonNull MaterialTypeView materialType,
      @NonNull TextView author, @NonNull TextView contentName, @NonNull TextView duration,
      @NonNull TextView educationLevel, @NonNull TextView subjectName, @NonNull TextView viewed) {
    this.rootView = rootView;
    this.bookPreview = bookPreview;
    this.imageContainer = imageContainer;
    this.playButton = playButton;
    this.materialType = materialType;
    this.author = author;
    this.contentName = contentName;
    this.duration = duration;
    this.educationLevel = educationLevel;
    this.subjectName = subjectName;
    this.viewed = viewed;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedPageVideoLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached; attachment happens afterwards through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_feed_page_video_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedPageVideoLessonBinding bind(@NonNull View rootView) {
    // Records the id of the lookup in progress, so after a break it names the first missing child;
    // a layout lacking both tvAuthor and tvViewed is reported as missing tvAuthor.
    int id;
    missingId: {
      id = R.id.bookPreview;
      ShapeableImageView bookPreview = ViewBindings.findChildViewById(rootView, id);
      if (bookPreview == null) {
        break missingId;
      }

      id = R.id.flImageContainer;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.ivPlayBtn;
      FrameLayout playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.materialType;
      MaterialTypeView materialType = ViewBindings.findChildViewById(rootView, id);
      if (materialType == null) {
        break missingId;
      }

      id = R.id.tvAuthor;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.tvContentName;
      TextView contentName = ViewBindings.findChildViewById(rootView, id);
      if (contentName == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.tvEducationLevel;
      TextView educationLevel = ViewBindings.findChildViewById(rootView, id);
      if (educationLevel == null) {
        break missingId;
      }

      id = R.id.tvSubjectName;
      TextView subjectName = ViewBindings.findChildViewById(rootView, id);
      if (subjectName == null) {
        break missingId;
      }

      id = R.id.tvViewed;
      TextView viewed = ViewBindings.findChildViewById(rootView, id);
      if (viewed == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeded, so a root that is not a CardView throws
      // ClassCastException here rather than the missing-view error.
      return new FeedPageVideoLessonBinding((CardView) rootView, bookPreview, imageContainer,
          playButton, materialType, author, contentName, duration, educationLevel, subjectName,
          viewed);
    }
    // Turns the id left by the failed lookup into its resource name and builds the exception
    // message from it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
