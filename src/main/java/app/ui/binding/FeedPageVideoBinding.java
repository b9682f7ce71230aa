/*
 * Gives typed access to the views of one video card in the feed: a cover image with its container,
 * a flexbox row, a play control, a material type view and six text views. inflate builds the item
 * layout and hands its root to bind; bind can also be called on a recycled or pre-inflated view.
 * bind checks the eleven children in declaration order and stops at the first one missing,
 * throwing a NullPointerException that carries that view's resource name. The root must be a
 * CardView, because it is cast to one after every lookup has succeeded.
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

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.imageview.ShapeableImageView;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.MaterialTypeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FeedPageVideoBinding implements ViewBinding {
  /**
   * The card itself; getRoot returns it and it is the view a list adapter would place in its row.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ShapeableImageView bookPreview;

  /**
   * Found through the flImageContainer id; the field name drops the prefix, so search by id rather
   * than by field name when editing the layout.
   */
  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final FlexboxLayout flexBox;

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

  private FeedPageVideoBinding(@NonNull CardView rootView,
      @NonNull ShapeableImageView bookPreview, @NonNull FrameLayout imageContainer,
      @NonNull FlexboxLayout flexBox, @NonNull FrameLayout playButton,
      @NonNull MaterialTypeView materialType, @NonNull TextView author,
      @NonNull TextView contentName, @NonNull TextView duration, @NonNull TextView educationLevel,
      @NonNull TextView subjectName, @NonNull TextView viewed) {
    this.rootView = rootView;
    this.bookPreview = bookPreview;
    this.imageContainer = imageContainer;
    this.flexBox = flexBox;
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
  public static FeedPageVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation; when attachToParent is true the root is added
    // with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_feed_page_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedPageVideoBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it identifies the first missing
    // child; for example, a layout lacking tvDuration fails at that step even if tvViewed is
    // missing too.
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

      id = R.id.flexBox;
      FlexboxLayout flexBox = ViewBindings.findChildViewById(rootView, id);
      if (flexBox == null) {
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

      // The cast runs only after all lookups succeed, so a wrong root type shows up as a
      // ClassCastException rather than as a missing-view error.
      return new FeedPageVideoBinding((CardView) rootView, bookPreview, imageContainer, flexBox,
          playButton, materialType, author, contentName, duration, educationLevel, subjectName,
          viewed);
    }
    // Builds the error text from the resource name of id, which is the view whose lookup just
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
