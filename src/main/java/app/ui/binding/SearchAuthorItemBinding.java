/*
 * Binds the item_search_author layout, a LinearLayout row with an action icon, a publisher picture
 * and two text views, to typed fields. inflate produces the row, adds it to the parent only when
 * attachToParent is true, and returns the result of bind on the row. bind looks up the four
 * children in order and throws, naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.library.detail.ui.view.PublisherPictureView;

public final class SearchAuthorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivActionIcon;

  /**
   * The lookup casts whatever view holds this ID to PublisherPictureView.
   */
  @NonNull
  public final PublisherPictureView publisherPicture;

  @NonNull
  public final TextView tvEducationLevel;

  @NonNull
  public final TextView tvSearchQuery;

  private SearchAuthorItemBinding(@NonNull final LinearLayout rootView,
      @NonNull final ImageView ivActionIcon, @NonNull final PublisherPictureView publisherPicture,
      @NonNull final TextView tvEducationLevel, @NonNull final TextView tvSearchQuery) {
    this.rootView = rootView;
    this.ivActionIcon = ivActionIcon;
    this.publisherPicture = publisherPicture;
    this.tvEducationLevel = tvEducationLevel;
    this.tvSearchQuery = tvSearchQuery;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchAuthorItemBinding bind(@NonNull View rootView) {
    // Overwritten before each lookup, so the resource name built after the block always refers to
    // the lookup that failed.
    int id;
    missingId: {
      id = R.id.ivActionIcon;
      ImageView ivActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivActionIcon == null) {
        break missingId;
      }

      id = R.id.publisherPicture;
      PublisherPictureView publisherPicture = ViewBindings.findChildViewById(rootView, id);
      if (publisherPicture == null) {
        break missingId;
      }

      id = R.id.tvEducationLevel;
      TextView tvEducationLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvEducationLevel == null) {
        break missingId;
      }

      id = R.id.tvSearchQuery;
      TextView tvSearchQuery = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchQuery == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, after the child
      // checks have passed.
      return new SearchAuthorItemBinding((LinearLayout) rootView, ivActionIcon, publisherPicture,
          tvEducationLevel, tvSearchQuery);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SearchAuthorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; the row is added by hand below, so the caller controls
    // attachment.
    View root = inflater.inflate(R.layout.item_search_author, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
