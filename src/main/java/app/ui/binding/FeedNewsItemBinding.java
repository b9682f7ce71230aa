/*
 * Wraps one inflated news card: it finds the twelve child views it needs by id and holds them in
 * final fields for callers to fill in. Callers start with inflate, which inflates the layout, or
 * with bind, which wraps a view they already have. inflate always ends in bind, and bind is the
 * only code that calls the private constructor. So any instance exists only after every required
 * child was found, and a missing child makes bind throw NullPointerException naming the first id
 * that was not found.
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

/**
 * A view binding for the {@code item_feed_page_news.xml} layout.
 */
public final class FeedNewsItemBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot. It is typed CardView because bind casts the root
   * view to that class before construction.
   */
  @NonNull
  private final CardView root;

  @NonNull
  public final ShapeableImageView bookPreview;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final MaterialTypeView materialType;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView contentName;

  @NonNull
  public final TextView educationLevel;

  @NonNull
  public final CustomHorizontalScrollView materialTypeContainer;

  @NonNull
  public final TextView rating;

  @NonNull
  public final TextView subjectName;

  @NonNull
  public final TextView updateDate;

  @NonNull
  public final TextView updateDateYear;

  @NonNull
  public final TextView viewed;

  /**
   * Only bind calls this, and only after every lookup returned non-null, so none of these fields
   * is ever null.
   */
  private FeedNewsItemBinding(@NonNull CardView root, @NonNull ShapeableImageView bookPreview,
      @NonNull FrameLayout imageContainer, @NonNull MaterialTypeView materialType,
      @NonNull TextView author, @NonNull TextView contentName, @NonNull TextView educationLevel,
      @NonNull CustomHorizontalScrollView materialTypeContainer, @NonNull TextView rating,
      @NonNull TextView subjectName, @NonNull TextView updateDate, @NonNull TextView updateDateYear,
      @NonNull TextView viewed) {
    this.root = root;
    this.bookPreview = bookPreview;
    this.imageContainer = imageContainer;
    this.materialType = materialType;
    this.author = author;
    this.contentName = contentName;
    this.educationLevel = educationLevel;
    this.materialTypeContainer = materialTypeContainer;
    this.rating = rating;
    this.subjectName = subjectName;
    this.updateDate = updateDate;
    this.updateDateYear = updateDateYear;
    this.viewed = viewed;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static FeedNewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent, if any, only supplies layout parameters.
    // Attaching is done separately by addView, which means a true flag with a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.item_feed_page_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both entry points share bind's lookups, so a layout missing a child fails the same way
    // whether it was inflated here or passed in.
    return bind(root);
  }

  @NonNull
  public static FeedNewsItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    // Every step stores its id before the lookup, so a break leaves id naming exactly the child
    // that was null. Running off the end of the block is impossible because every path through it
    // either breaks or returns.
    missingId: {
      id = R.id.bookPreview;
      ShapeableImageView bookPreview = ViewBindings.findChildViewById(rootView, id);
      if (bookPreview == null) {
        break missingId;
      }

      // Fields are matched to views by id, not by name: imageContainer holds the view with id
      // flImageContainer.
      id = R.id.flImageContainer;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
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

      id = R.id.tvEducationLevel;
      TextView educationLevel = ViewBindings.findChildViewById(rootView, id);
      if (educationLevel == null) {
        break missingId;
      }

      // findChildViewById is generic, so the cast to the declared type happens at this assignment.
      // A view of another class under this id fails with ClassCastException instead of reaching
      // the null check.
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

      id = R.id.tvUpdateDate;
      TextView updateDate = ViewBindings.findChildViewById(rootView, id);
      if (updateDate == null) {
        break missingId;
      }

      id = R.id.tvUpdateDateYear;
      TextView updateDateYear = ViewBindings.findChildViewById(rootView, id);
      if (updateDateYear == null) {
        break missingId;
      }

      id = R.id.tvViewed;
      TextView viewed = ViewBindings.findChildViewById(rootView, id);
      if (viewed == null) {
        break missingId;
      }

      // The root is cast unconditionally, so a root that is not a CardView throws
      // ClassCastException here even when all children were found.
      return new FeedNewsItemBinding((CardView) rootView, bookPreview, imageContainer, materialType,
          author, contentName, educationLevel, materialTypeContainer, rating, subjectName,
          updateDate, updateDateYear, viewed);
    }
    // Reached only through a break. For example, if bookPreview is found but flImageContainer is
    // not, id still holds R.id.flImageContainer and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
