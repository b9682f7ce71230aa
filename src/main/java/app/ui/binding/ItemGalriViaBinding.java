/*
 * Binds a lesson list row whose root is a FrameLayout holding two text views. inflate creates the
 * row from the layout resource and passes its root to bind. bind finds both text views by id or
 * throws NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class ItemGalriViaBinding implements ViewBinding {
    private final FrameLayout root;

    public final TextView tvPosition;

    public final TextView tvTitle;

    private ItemGalriViaBinding(FrameLayout root, TextView tvPosition, TextView tvTitle) {
        this.root = root;
        this.tvPosition = tvPosition;
        this.tvTitle = tvTitle;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * tvPosition is checked before tvTitle, so if both are absent only tvPosition is named. The
     * FrameLayout cast happens only after both are found.
     */
    public static ItemGalriViaBinding bind(View view) {
        int id;
        // Breaks out with the id of the first missing child view.
        missingId: {
            id = R.id.tvPosition;
            TextView tvPosition = ViewBindings.findChildViewById(view, id);
            if (tvPosition == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(view, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ItemGalriViaBinding((FrameLayout) view, tvPosition, tvTitle);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ItemGalriViaBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates detached so bind receives the FrameLayout itself, then attaches to parent only
        // on request, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.item_lesson_conduction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
