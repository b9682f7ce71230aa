/*
 * Holds typed references to the views of a search suggestion row whose root is a LinearLayout with
 * two image views and two text views beneath it. inflate builds the tree from the layout resource
 * and passes its root to bind, which finds each child by id and stores them through the private
 * constructor. bind is the only way to get an instance, so every public field is non-null
 * afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class ItemSearchSuggestBinding implements ViewBinding {
    private final LinearLayout root;

    public final ImageView ivActionIcon;

    public final ImageView ivSearchHistory;

    public final TextView tvSearchQuery;

    public final TextView tvSearchTittle;

    private ItemSearchSuggestBinding(LinearLayout root, ImageView ivActionIcon,
            ImageView ivSearchHistory, TextView tvSearchQuery, TextView tvSearchTittle) {
        this.root = root;
        this.ivActionIcon = ivActionIcon;
        this.ivSearchHistory = ivSearchHistory;
        this.tvSearchQuery = tvSearchQuery;
        this.tvSearchTittle = tvSearchTittle;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Checks the four ids in field order, and the first one that comes back null ends the search.
     * Because id is overwritten before each lookup, the error path always names that first missing
     * view. If all four are found but the root is not a LinearLayout, the cast throws
     * ClassCastException instead.
     */
    public static ItemSearchSuggestBinding bind(View view) {
        int id;
        // Breaks out with the id of the first missing child view.
        missingId: {
            id = R.id.ivActionIcon;
            ImageView ivActionIcon = ViewBindings.findChildViewById(view, id);
            if (ivActionIcon == null) {
                break missingId;
            }

            id = R.id.ivSearchHistory;
            ImageView ivSearchHistory = ViewBindings.findChildViewById(view, id);
            if (ivSearchHistory == null) {
                break missingId;
            }

            id = R.id.tvSearchQuery;
            TextView tvSearchQuery = ViewBindings.findChildViewById(view, id);
            if (tvSearchQuery == null) {
                break missingId;
            }

            id = R.id.tvSearchTittle;
            TextView tvSearchTittle = ViewBindings.findChildViewById(view, id);
            if (tvSearchTittle == null) {
                break missingId;
            }

            return new ItemSearchSuggestBinding((LinearLayout) view, ivActionIcon, ivSearchHistory,
                    tvSearchQuery, tvSearchTittle);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ItemSearchSuggestBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing false makes inflate return the layout's own root, which is what bind expects,
        // while parent still supplies the layout params. The view is then added by hand if asked,
        // so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_search_suggest, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
