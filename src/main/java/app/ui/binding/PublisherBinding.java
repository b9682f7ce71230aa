/*
 * Binds the publisher row: a picture inside a container, a grant icon, name and type labels and a
 * subscribe button, all held in typed final fields. bind checks the IDs one at a time in a fixed
 * order. The first one missing stops the method and raises an exception naming it. The root view
 * is exposed twice, as root and as container, so callers that want it under the container name
 * need no extra lookup.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.library.detail.ui.view.PublisherPictureView;
import ru.telralor.mes.library.ui.view.SubscribeButton;

public final class PublisherBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final FrameLayout publisherContainer;

    @NonNull
    public final ImageView publisherGrantIcon;

    @NonNull
    public final PublisherPictureView publisherPicture;

    /**
     * The same object as root: bind assigns rootView cast to ConstraintLayout to both fields.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView publisherNameText;

    @NonNull
    public final TextView publisherTypeText;

    /**
     * Found under the ID tvSubscribeStatus. The cast in bind requires that view to be a
     * SubscribeButton.
     */
    @NonNull
    public final SubscribeButton subscribeButton;

    private PublisherBinding(@NonNull ConstraintLayout root,
                             @NonNull FrameLayout publisherContainer,
                             @NonNull ImageView publisherGrantIcon,
                             @NonNull PublisherPictureView publisherPicture,
                             @NonNull ConstraintLayout container,
                             @NonNull TextView publisherNameText,
                             @NonNull TextView publisherTypeText,
                             @NonNull SubscribeButton subscribeButton) {
        this.root = root;
        this.publisherContainer = publisherContainer;
        this.publisherGrantIcon = publisherGrantIcon;
        this.publisherPicture = publisherPicture;
        this.container = container;
        this.publisherNameText = publisherNameText;
        this.publisherTypeText = publisherTypeText;
        this.subscribeButton = subscribeButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * rootView must be a ConstraintLayout, and each ID must resolve to a view of the cast type. A
     * wrong type fails with ClassCastException rather than the missing-view message.
     */
    @NonNull
    public static PublisherBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.containerPublisher;
            FrameLayout publisherContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (publisherContainer == null) {
                break missingId;
            }

            id = R.id.ivPublisherGrant;
            ImageView publisherGrantIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (publisherGrantIcon == null) {
                break missingId;
            }

            id = R.id.publisherPicture;
            PublisherPictureView publisherPicture = (PublisherPictureView) ViewBindings.findChildViewById(rootView, id);
            if (publisherPicture == null) {
                break missingId;
            }

            // No lookup is made for the container, because findChildViewById searches the root's
            // descendants and not the root itself. The root is reused directly, and this step can
            // never break out.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.tvPublisherName;
            TextView publisherNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (publisherNameText == null) {
                break missingId;
            }

            id = R.id.tvPublisherType;
            TextView publisherTypeText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (publisherTypeText == null) {
                break missingId;
            }

            id = R.id.tvSubscribeStatus;
            SubscribeButton subscribeButton = (SubscribeButton) ViewBindings.findChildViewById(rootView, id);
            if (subscribeButton == null) {
                break missingId;
            }

            // rootView is passed once as root and again, through container, as the container
            // field. Both casts are to ConstraintLayout, so they cannot disagree.
            return new PublisherBinding((ConstraintLayout) rootView, publisherContainer,
                    publisherGrantIcon, publisherPicture, container, publisherNameText,
                    publisherTypeText, subscribeButton);
        }
        // id still holds the last ID tried, so the message names the view that was actually
        // absent, such as the one registered as tvPublisherType.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
