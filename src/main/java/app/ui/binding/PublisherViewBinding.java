/*
 * Gives typed access to the publisher row: two icons, a PublisherPictureView, and the name and
 * type texts. inflate builds the layout without attaching it, attaches it when asked, and passes
 * the root to bind. bind looks up five required ids in order and throws on the first absent one
 * with its resource name. Otherwise it casts the root to ConstraintLayout and builds the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.library.detail.ui.view.PublisherPictureView;

/**
 * View binding for {@code R.layout.view_library_publisher}.
 */
public final class PublisherViewBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final ImageView arrowIcon;

    public final ImageView publisherGrantIcon;

    /**
     * Found with the same generic lookup as the plain views. If the view under publisherPicture is
     * not a PublisherPictureView, the assignment throws ClassCastException.
     */
    public final PublisherPictureView publisherPicture;

    public final TextView publisherNameText;

    public final TextView publisherTypeText;

    private PublisherViewBinding(final ConstraintLayout root, final ImageView arrowIcon,
            final ImageView publisherGrantIcon, final PublisherPictureView publisherPicture,
            final TextView publisherNameText, final TextView publisherTypeText) {
        this.root = root;
        this.arrowIcon = arrowIcon;
        this.publisherGrantIcon = publisherGrantIcon;
        this.publisherPicture = publisherPicture;
        this.publisherNameText = publisherNameText;
        this.publisherTypeText = publisherTypeText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PublisherViewBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, final boolean attachToRoot) {
        // Passing false keeps the return value as the layout root. With true, LayoutInflater would
        // return the container, and bind would search and cast the wrong view.
        final View root = inflater.inflate(R.layout.view_library_publisher, container, false);
        if (attachToRoot) {
            container.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PublisherViewBinding bind(@NonNull final View rootView) {
        int id;
        // Each null result breaks here and skips the return; id still names the failed lookup for
        // the message below.
        missingId: {
            id = R.id.arrow;
            final ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
            if (arrowIcon == null) break missingId;
            id = R.id.ivPublisherGrant;
            final ImageView publisherGrantIcon = ViewBindings.findChildViewById(rootView, id);
            if (publisherGrantIcon == null) break missingId;
            id = R.id.publisherPicture;
            final PublisherPictureView publisherPicture = ViewBindings.findChildViewById(rootView, id);
            if (publisherPicture == null) break missingId;
            id = R.id.tvPublisherName;
            final TextView publisherNameText = ViewBindings.findChildViewById(rootView, id);
            if (publisherNameText == null) break missingId;
            id = R.id.tvPublisherType;
            final TextView publisherTypeText = ViewBindings.findChildViewById(rootView, id);
            if (publisherTypeText == null) break missingId;
            return new PublisherViewBinding((ConstraintLayout) rootView, arrowIcon, publisherGrantIcon, publisherPicture, publisherNameText, publisherTypeText);
        }
        // For example, a layout lacking ivPublisherGrant passes the arrow check, fails the second
        // lookup, and throws with ivPublisherGrant in the message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
