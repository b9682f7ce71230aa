/*
 * Holds typed references to the views of one channel row in a feed: a grant icon, the publisher
 * picture, name and type texts, and a subscribe button. inflate builds the row from its layout and
 * passes it to bind. bind looks up each child by id in a fixed order. It returns a filled instance
 * only when every lookup succeeds, and otherwise throws.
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
import ru.telralor.mes.library.ui.view.SubscribeButton;

public final class ChannelFeedItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView publisherGrantIcon;

  /**
   * This is the same LinearLayout object as rootView, because bind casts the root itself instead
   * of looking up a child for it.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final PublisherPictureView publisherPicture;

  @NonNull
  public final TextView publisherName;

  @NonNull
  public final TextView publisherType;

  @NonNull
  public final SubscribeButton subscribeButton;

  private ChannelFeedItemBinding(@NonNull final LinearLayout rootView,
      @NonNull final ImageView publisherGrantIcon, @NonNull final LinearLayout contentLayout,
      @NonNull final PublisherPictureView publisherPicture,
      @NonNull final TextView publisherName, @NonNull final TextView publisherType,
      @NonNull final SubscribeButton subscribeButton) {
    this.rootView = rootView;
    this.publisherGrantIcon = publisherGrantIcon;
    this.contentLayout = contentLayout;
    this.publisherPicture = publisherPicture;
    this.publisherName = publisherName;
    this.publisherType = publisherType;
    this.subscribeButton = subscribeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelFeedItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from parent
    // without adding the view. The addView below attaches it only on request, so a true
    // attachToParent needs a non-null parent.
    final View view = inflater.inflate(R.layout.item_feed_page_channel, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ChannelFeedItemBinding bind(@NonNull final View rootView) {
    // Stops at the first missing child view; id then names it in the exception.
    int id;
    // A failed lookup breaks out of this labeled block while id still holds the id just tried.
    // Reaching the return means all five children were found.
    missingId: {
      id = R.id.ivPublisherGrant;
      final ImageView publisherGrantIcon = ViewBindings.findChildViewById(rootView, id);
      if (publisherGrantIcon == null) {
        break missingId;
      }

      // This cast runs after the first lookup. A root that is not a LinearLayout throws
      // ClassCastException here, before the remaining lookups run.
      final LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.publisherPicture;
      final PublisherPictureView publisherPicture = ViewBindings.findChildViewById(rootView, id);
      if (publisherPicture == null) {
        break missingId;
      }

      id = R.id.tvPublisherName;
      final TextView publisherName = ViewBindings.findChildViewById(rootView, id);
      if (publisherName == null) {
        break missingId;
      }

      id = R.id.tvPublisherType;
      final TextView publisherType = ViewBindings.findChildViewById(rootView, id);
      if (publisherType == null) {
        break missingId;
      }

      id = R.id.tvSubscribeStatus;
      final SubscribeButton subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      return new ChannelFeedItemBinding((LinearLayout) rootView, publisherGrantIcon,
          contentLayout, publisherPicture, publisherName, publisherType, subscribeButton);
    }
    // The message is built only on the failure path. For an absent publisher name, the resource
    // name ends in id/tvPublisherName.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
