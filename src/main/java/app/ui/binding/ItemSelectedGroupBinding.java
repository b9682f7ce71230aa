/*
 * Wraps a layout whose root is itself a single TextView, so no child lookup by id is needed. bind
 * casts the root once and stores it as both root and text.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ru.telralor.mes.R;

public final class ItemSelectedGroupBinding implements ViewBinding {
    private final TextView root;

    public final TextView text;

    private ItemSelectedGroupBinding(TextView root, TextView text) {
        this.root = root;
        this.text = text;
    }

    @Override
    public TextView getRoot() {
        return root;
    }

    public static ItemSelectedGroupBinding bind(View rootView) {
        // This explicit check replaces the missing-child path used by the other holders, since
        // there are no children to look up and a null root is the only input rejected with
        // NullPointerException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // text and root are the same TextView. A root of another class fails here with
        // ClassCastException.
        TextView text = (TextView) rootView;
        return new ItemSelectedGroupBinding((TextView) rootView, text);
    }

    public static ItemSelectedGroupBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_selected_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
