/*
 * Gives typed access to the views of the item_lesson_stage_test layout. inflate builds the layout,
 * optionally adds it to a parent and passes the root to bind. bind looks up six child views by id
 * in a fixed order. It either returns a binding holding them with the root or throws, naming the
 * first id that was not found.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ru.telralor.mes.R;

/** View binding обёртка для `item_lesson_stage_test.xml`. */
public final class ItemDorreTroTestBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the given view to ConstraintLayout only after all lookups
     * succeed, so a root of another type fails there with ClassCastException.
     */
    private final ConstraintLayout rootView;
    public final ImageView ivArrow;
    public final TextView tvShow;
    public final TextView tvStudentsAdded;
    public final TextView tvTitle;
    public final TextView tvVariant;
    public final View vClickArea;

    private ItemDorreTroTestBinding(ConstraintLayout rootView, ImageView ivArrow,
                                       TextView tvShow, TextView tvStudentsAdded, TextView tvTitle,
                                       TextView tvVariant, View vClickArea) {
        this.rootView = rootView;
        this.ivArrow = ivArrow;
        this.tvShow = tvShow;
        this.tvStudentsAdded = tvStudentsAdded;
        this.tvTitle = tvTitle;
        this.tvVariant = tvVariant;
        this.vClickArea = vClickArea;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemDorreTroTestBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                    boolean attachToParent) {
        // Inflating with attachToRoot false lets parent supply layout params while still returning
        // the layout root. Attaching by hand afterwards means bind always gets that root, never
        // the parent.
        View root = inflater.inflate(R.layout.item_lesson_stage_test, parent, false);
        if (attachToParent) {
            // If attachToParent is true, parent must not be null, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemDorreTroTestBinding bind(View rootView) {
        // Holds the id of the view being looked up, so after a break the exception message names
        // exactly the missing one.
        int id;
        // Any null lookup breaks out of this block, past the constructor, to the throw. For
        // example, with tvShow absent, id is R.id.tvShow at the break and the four later views are
        // never searched.
        missingId: {
            id = R.id.ivArrow;
            ImageView ivArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }
            id = R.id.tvShow;
            TextView tvShow = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvShow == null) {
                break missingId;
            }
            id = R.id.tvStudentsAdded;
            TextView tvStudentsAdded = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvStudentsAdded == null) {
                break missingId;
            }
            id = R.id.tvTitle;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.tvVariant;
            TextView tvVariant = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvVariant == null) {
                break missingId;
            }
            id = R.id.vClickArea;
            View vClickArea = ViewBindings.findChildViewById(rootView, id);
            if (vClickArea == null) {
                break missingId;
            }

            return new ItemDorreTroTestBinding((ConstraintLayout) rootView, ivArrow,
                    tvShow, tvStudentsAdded, tvTitle, tvVariant, vClickArea);
        }
        throw new NullPointerException(
            "Missing required view with ID: " + rootView.getResources().getResourceName(id)
        );
    }
}
