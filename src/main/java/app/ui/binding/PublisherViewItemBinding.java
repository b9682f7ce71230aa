/*
 * Binds the publisher row: a FrameLayout root with a navigation arrow, a grant icon, a publisher
 * picture, name and type TextViews, and a SubscribeButton. The root is exposed twice, through
 * getRoot and through the public container field, and both refer to the same FrameLayout. inflate
 * produces the row and passes it to bind. bind resolves the children in a fixed order and throws
 * for the first one absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.library.detail.ui.view.PublisherPictureView;
import ru.telralor.mes.library.ui.view.SubscribeButton;

public final class PublisherViewItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView ivPublisherGrant;

  /**
   * Same object as rootView. It is taken from the root rather than looked up, because the child
   * search never matches the root view itself.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final PublisherPictureView publisherPicture;

  @NonNull
  public final TextView tvPublisherName;

  @NonNull
  public final TextView tvPublisherType;

  @NonNull
  public final SubscribeButton tvSubscribeStatus;

  private PublisherViewItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView arrow,
      @NonNull ImageView ivPublisherGrant, @NonNull FrameLayout container,
      @NonNull PublisherPictureView publisherPicture, @NonNull TextView tvPublisherName,
      @NonNull TextView tvPublisherType, @NonNull SubscribeButton tvSubscribeStatus) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.ivPublisherGrant = ivPublisherGrant;
    this.container = container;
    this.publisherPicture = publisherPicture;
    this.tvPublisherName = tvPublisherName;
    this.tvPublisherType = tvPublisherType;
    this.tvSubscribeStatus = tvSubscribeStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublisherViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the row itself. When attachToParent is true, the explicit
    // addView needs a non-null parent.
    View root = inflater.inflate(R.layout.item_publisher_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublisherViewItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.ivPublisherGrant;
      ImageView ivPublisherGrant = ViewBindings.findChildViewById(rootView, id);
      if (ivPublisherGrant == null) {
        break missingId;
      }

      // This cast sits between lookups. A root that is not a FrameLayout throws ClassCastException
      // once arrow and ivPublisherGrant are found, before publisherPicture and the later IDs are
      // checked.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.publisherPicture;
      PublisherPictureView publisherPicture = ViewBindings.findChildViewById(rootView, id);
      if (publisherPicture == null) {
        break missingId;
      }

      id = R.id.tvPublisherName;
      TextView tvPublisherName = ViewBindings.findChildViewById(rootView, id);
      if (tvPublisherName == null) {
        break missingId;
      }

      id = R.id.tvPublisherType;
      TextView tvPublisherType = ViewBindings.findChildViewById(rootView, id);
      if (tvPublisherType == null) {
        break missingId;
      }

      id = R.id.tvSubscribeStatus;
      // The assignment casts the found view to SubscribeButton. A view of another type with this
      // ID throws ClassCastException rather than reaching the missing-view error.
      SubscribeButton tvSubscribeStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscribeStatus == null) {
        break missingId;
      }

      return new PublisherViewItemBinding((FrameLayout) rootView, arrow, ivPublisherGrant,
          container, publisherPicture, tvPublisherName, tvPublisherType, tvSubscribeStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
