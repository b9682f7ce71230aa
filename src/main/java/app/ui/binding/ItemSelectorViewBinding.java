/*
 * Binds the item_selector_view row to its check box and title. inflate builds and optionally
 * attaches the layout, then bind looks up both children by id and either wraps them with the root
 * or throws naming the missing one.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ru.telralor.mes.R;

/** View binding обёртка для `item_selector_view.xml`. */
public final class ItemSelectorViewBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final CheckBox checkBox;
    public final TextView tvTitle;

    private ItemSelectorViewBinding(ConstraintLayout rootView, CheckBox checkBox, TextView tvTitle) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.tvTitle = tvTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemSelectorViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                  boolean attachToParent) {
        // Inflated unattached so the returned view is the row root that bind expects. A true
        // attachToParent with a null parent throws at addView.
        View root = inflater.inflate(R.layout.item_selector_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemSelectorViewBinding bind(View rootView) {
        // checkBox is searched first, so when both views are missing the message names
        // R.id.checkBox.
        int id;
        missingId: {
            id = R.id.checkBox;
            CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }
            id = R.id.tvTitle;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ItemSelectorViewBinding((ConstraintLayout) rootView, checkBox, tvTitle);
        }
        throw new NullPointerException(
            "Missing required view with ID: " + rootView.getResources().getResourceName(id)
        );
    }
}
