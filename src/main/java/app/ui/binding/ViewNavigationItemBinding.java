/*
 * Binds a navigation list item whose arrow, image, lock icon, separator and title are reached
 * through typed fields. Unlike the unattached inflate methods in the other bindings, inflate
 * merges the layout's views into the caller's parent, and bind then works on that parent. The
 * binding's root is therefore the parent group rather than a view of its own.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import ru.telralor.mes.R;

public final class ViewNavigationItemBinding implements ViewBinding {
    /**
     * Holds whatever view bind received; after inflate that is the parent group, which is why the
     * field is typed as a plain View.
     */
    private final View root;
    public final ImageView arrow;
    
    public final ImageView image;
    
    public final ImageView lockIcon;
    
    public final View separator;
    
    public final TextView title;
    
    private ViewNavigationItemBinding(View root, ImageView arrow, ImageView image, ImageView lockIcon, View separator, TextView title) {
        this.root = root;
        this.arrow = arrow;
        this.image = image;
        this.lockIcon = lockIcon;
        this.separator = separator;
        this.title = title;
    }

    @Override
    public View getRoot() {
        return root;
    }
    
    /**
     * Checks the five children in the order arrow, image, ivLock, separator, title; the first
     * absent one ends the search and is named in the NullPointerException. No cast is applied to
     * view, so any view type is accepted as root.
     */
    public static ViewNavigationItemBinding bind(android.view.View view) {
        int id;
        missingId: {
            id = R.id.arrow;
            ImageView arrow = ViewBindings.findChildViewById(view, id);
            if (arrow == null) {
                break missingId;
            }
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(view, id);
            if (image == null) {
                break missingId;
            }
            id = R.id.ivLock;
            ImageView lockIcon = ViewBindings.findChildViewById(view, id);
            if (lockIcon == null) {
                break missingId;
            }
            id = R.id.separator;
            View separator = ViewBindings.findChildViewById(view, id);
            if (separator == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(view, id);
            if (title == null) {
                break missingId;
            }
            return new ViewNavigationItemBinding(view, arrow, image, lockIcon, separator, title);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    
    // The layout is inflated straight into the parent, which then serves as the root.
    public static ViewNavigationItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Checked first because the two-argument inflate call attaches the layout to parent and
        // returns it, and bind is then given parent; a null parent would hand bind nothing to
        // search.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.view_navigation_item, parent);
        // The lookups then cover everything inside parent, not only the views just added.
        return bind(parent);
    }
}
