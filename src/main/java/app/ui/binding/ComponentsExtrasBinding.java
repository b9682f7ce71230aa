/*
 * Wraps an existing view tree whose root is a ConstraintLayout holding two image views and three
 * text views. Unlike the other holders there is no inflate method, so the caller must already have
 * the tree and pass its root to bind. bind finds each child by id, throws NullPointerException
 * naming the first absent one, and otherwise stores the children along with the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class ComponentsExtrasBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final ImageView closeButton;

    public final ImageView ivLayers;

    public final TextView loadComponents;

    public final TextView tvExtraComponents;

    public final TextView tvExtrasSize;

    /**
     * Refers to the same ConstraintLayout object as root. It is only a public field for the value
     * getRoot also returns, so changing one means the other reflects it too.
     */
    public final ConstraintLayout rootView;

    private ComponentsExtrasBinding(ConstraintLayout root, ImageView closeButton,
            ImageView ivLayers, TextView loadComponents, TextView tvExtraComponents,
            TextView tvExtrasSize, ConstraintLayout rootView) {
        this.root = root;
        this.closeButton = closeButton;
        this.ivLayers = ivLayers;
        this.loadComponents = loadComponents;
        this.tvExtraComponents = tvExtraComponents;
        this.tvExtrasSize = tvExtrasSize;
        this.rootView = rootView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Looks up closeButton, ivLayers, loadComponents, tvExtraComponents and tvExtrasSize in that
     * order, so the exception always reports the earliest missing one in this list.
     */
    public static ComponentsExtrasBinding bind(View view) {
        int id;
        // Breaks out with the id of the first missing child view.
        missingId: {
            id = R.id.closeButton;
            ImageView closeButton = ViewBindings.findChildViewById(view, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.ivLayers;
            ImageView ivLayers = ViewBindings.findChildViewById(view, id);
            if (ivLayers == null) {
                break missingId;
            }

            id = R.id.loadComponents;
            TextView loadComponents = ViewBindings.findChildViewById(view, id);
            if (loadComponents == null) {
                break missingId;
            }

            id = R.id.tvExtraComponents;
            TextView tvExtraComponents = ViewBindings.findChildViewById(view, id);
            if (tvExtraComponents == null) {
                break missingId;
            }

            id = R.id.tvExtrasSize;
            TextView tvExtrasSize = ViewBindings.findChildViewById(view, id);
            if (tvExtrasSize == null) {
                break missingId;
            }

            // The root is cast only after all five children are found, so a missing child is
            // reported before a wrong root type would raise ClassCastException. The same cast
            // value fills both the root and rootView slots.
            ConstraintLayout rootView = (ConstraintLayout) view;
            return new ComponentsExtrasBinding((ConstraintLayout) view, closeButton, ivLayers,
                    loadComponents, tvExtraComponents, tvExtrasSize, rootView);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
