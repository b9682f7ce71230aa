/*
 * Binds a favourites entry: a ConstraintLayout holding a caption, a title and a LinearLayout
 * container for items. inflate builds the layout unattached, attaches it only on request, and
 * passes the root to bind. bind checks the caption, flItemContainer and title ids in that order.
 * The first missing id stops the lookups and is named in the thrown NullPointerException;
 * otherwise the root is cast and all three views are stored as final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

/**
 * View binding for {@code R.layout.favourites_entry}.
 */
public final class FavouritesEntryBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final TextView captionText;

    /**
     * Filled from R.id.flItemContainer; the lookup result is cast to LinearLayout when assigned,
     * so a view of another type there throws ClassCastException.
     */
    public final LinearLayout itemContainer;

    public final TextView titleText;

    private FavouritesEntryBinding(final ConstraintLayout root, final TextView captionText,
            final LinearLayout itemContainer, final TextView titleText) {
        this.root = root;
        this.captionText = captionText;
        this.itemContainer = itemContainer;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FavouritesEntryBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, final boolean attachToRoot) {
        // Inflating with false returns the layout root itself, which is what bind must receive;
        // the optional addView then attaches it.
        final View root = inflater.inflate(R.layout.favourites_entry, container, false);
        if (attachToRoot) {
            container.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FavouritesEntryBinding bind(@NonNull final View rootView) {
        int id;
        missingId: {
            id = R.id.caption;
            final TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) break missingId;
            id = R.id.flItemContainer;
            final LinearLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
            if (itemContainer == null) break missingId;
            id = R.id.title;
            final TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) break missingId;
            return new FavouritesEntryBinding((ConstraintLayout) rootView, captionText, itemContainer, titleText);
        }
        // Example: if caption and flItemContainer exist but title does not, id is R.id.title at
        // the break, and the message ends with the full resource name of title.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
