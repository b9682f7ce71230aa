/*
 * Holds typed references to the views of the item_feed_page_popular layout, whose root is a
 * CardView, so callers reach its fourteen child views without their own lookups. inflate builds
 * the layout detached, optionally adds it to the parent, and always hands it to bind. bind looks
 * up each child by resource id in a fixed order and either returns a fully populated binding or
 * throws, naming the first id it could not find. All references are final and set once, so a
 * binding never changes after it is built.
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

import com.google.android.material.imageview.ShapeableImageView;

import ru.telralor.mes.R;
import ru.telralor.mes.common_ui.CustomHorizontalScrollView;
import ru.telralor.mes.ui.widget.MaterialTypeView;

/**
 * The constructor is private, so instances come only from inflate or bind, and bind never builds
 * one with a missing view; every field is therefore non-null.
 */
public final class FeedPopularItemBinding implements ViewBinding {
  /**
   * The layout's root, kept private and exposed through getRoot, which returns it typed as
   * CardView so callers need no cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ShapeableImageView bookPreview;

  @NonNull
  public final ShapeableImageView bookPreviewNoCrop;

  @NonNull
  public final FrameLayout flImageContainer;

  @NonNull
  public final ImageView ivRating;

  @NonNull
  public final MaterialTypeView materialType;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvContentName;

  @NonNull
  public final TextView tvEducationLevel;

  /**
   * Despite its prefix this reference is a CustomHorizontalScrollView, the type bind looks it up
   * as and the constructor requires.
   */
  @NonNull
  public final CustomHorizontalScrollView tvMaterialTypeContainer;

  @NonNull
  public final TextView tvPublisher;

  @NonNull
  public final TextView tvRating;

  @NonNull
  public final TextView tvSubjectName;

  @NonNull
  public final TextView tvUpdateDate;

  @NonNull
  public final TextView tvViewed;

  /**
   * Only stores the references and checks nothing, so bind is what guarantees that none of them is
   * null.
   */
  private FeedPopularItemBinding(@NonNull CardView rootView,
      @NonNull ShapeableImageView bookPreview, @NonNull ShapeableImageView bookPreviewNoCrop,
      @NonNull FrameLayout flImageContainer, @NonNull ImageView ivRating,
      @NonNull MaterialTypeView materialType, @NonNull TextView tvAuthor,
      @NonNull TextView tvContentName, @NonNull TextView tvEducationLevel,
      @NonNull CustomHorizontalScrollView tvMaterialTypeContainer, @NonNull TextView tvPublisher,
      @NonNull TextView tvRating, @NonNull TextView tvSubjectName, @NonNull TextView tvUpdateDate,
      @NonNull TextView tvViewed) {
    this.rootView = rootView;
    this.bookPreview = bookPreview;
    this.bookPreviewNoCrop = bookPreviewNoCrop;
    this.flImageContainer = flImageContainer;
    this.ivRating = ivRating;
    this.materialType = materialType;
    this.tvAuthor = tvAuthor;
    this.tvContentName = tvContentName;
    this.tvEducationLevel = tvEducationLevel;
    this.tvMaterialTypeContainer = tvMaterialTypeContainer;
    this.tvPublisher = tvPublisher;
    this.tvRating = tvRating;
    this.tvSubjectName = tvSubjectName;
    this.tvUpdateDate = tvUpdateDate;
    this.tvViewed = tvViewed;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with attach set to false so the parent only supplies layout parameters, then adds the
   * view itself when asked; with attachToParent true a null parent makes addView throw
   * NullPointerException. A layout missing any required id fails here too, because the result
   * always goes through bind.
   */
  @NonNull
  public static FeedPopularItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_feed_page_popular, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedPopularItemBinding bind(@NonNull View rootView) {
    // On the first view that is not found, id holds its resource id for the error message.
    int id;
    // Each step stores its id in id before the lookup, and a null result breaks out of this
    // labeled block, skipping the return. The lookups run in field order, so if both tvAuthor and
    // tvViewed are absent the error names tvAuthor.
    missingId: {
      id = R.id.bookPreview;
      ShapeableImageView bookPreview = ViewBindings.findChildViewById(rootView, id);
      if (bookPreview == null) {
        break missingId;
      }

      id = R.id.bookPreviewNoCrop;
      ShapeableImageView bookPreviewNoCrop = ViewBindings.findChildViewById(rootView, id);
      if (bookPreviewNoCrop == null) {
        break missingId;
      }

      id = R.id.flImageContainer;
      FrameLayout flImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (flImageContainer == null) {
        break missingId;
      }

      id = R.id.ivRating;
      ImageView ivRating = ViewBindings.findChildViewById(rootView, id);
      if (ivRating == null) {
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

      id = R.id.tvMaterialTypeContainer;
      CustomHorizontalScrollView tvMaterialTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (tvMaterialTypeContainer == null) {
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

      // Reached only when all fourteen lookups succeed. The cast runs after the child checks, so a
      // missing child is reported before a root that is not a CardView, which throws
      // ClassCastException.
      return new FeedPopularItemBinding((CardView) rootView, bookPreview, bookPreviewNoCrop,
          flImageContainer, ivRating, materialType, tvAuthor, tvContentName, tvEducationLevel,
          tvMaterialTypeContainer, tvPublisher, tvRating, tvSubjectName, tvUpdateDate, tvViewed);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message, and
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
