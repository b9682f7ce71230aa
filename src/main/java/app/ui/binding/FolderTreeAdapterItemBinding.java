/*
 * Binds folder_tree_adapter_item, a row with a check box, a radio button, a touch-target frame, an
 * expand icon and two text views under a ConstraintLayout root. inflate builds the row and passes
 * it to bind, which resolves the six children in order and fails on the first one that is absent.
 * The private constructor stores the references, so every public field is non-null in a returned
 * binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class FolderTreeAdapterItemBinding implements ViewBinding {
    public final CheckBox cbCheck;
    public final FrameLayout flTouchCheck;
    public final ImageView ivExpandIcon;
    public final RadioButton rbCheck;
    private final ConstraintLayout rootView;
    public final TextView tvCountSelected;
    public final TextView tvFolderName;

    /**
     * The argument order must follow the field order used in bind. The two TextView parameters map
     * to tvCountSelected and then tvFolderName, and swapping them would compile unnoticed.
     */
    private FolderTreeAdapterItemBinding(ConstraintLayout constraintLayout, CheckBox checkBox, FrameLayout frameLayout, ImageView imageView, RadioButton radioButton, TextView textView, TextView textView2) {
        this.rootView = constraintLayout;
        this.cbCheck = checkBox;
        this.flTouchCheck = frameLayout;
        this.ivExpandIcon = imageView;
        this.rbCheck = radioButton;
        this.tvCountSelected = textView;
        this.tvFolderName = textView2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * With attachToParent false, the row is returned detached and the caller adds it. With true,
     * viewGroup must be non-null for addView.
     */
    public static FolderTreeAdapterItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.folder_tree_adapter_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * id follows the current lookup, so the exception names the first missing child. cbCheck and
     * rbCheck are both required here: if either is absent from the layout, bind throws.
     */
    public static FolderTreeAdapterItemBinding bind(View view) {
        int id = R.id.cbCheck;
        CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(view, R.id.cbCheck);
        if (checkBox != null) {
            id = R.id.flTouchCheck;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.flTouchCheck);
            if (frameLayout != null) {
                id = R.id.ivExpandIcon;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.ivExpandIcon);
                if (imageView != null) {
                    id = R.id.rbCheck;
                    RadioButton radioButton = (RadioButton) ViewBindings.findChildViewById(view, R.id.rbCheck);
                    if (radioButton != null) {
                        id = R.id.tvCountSelected;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tvCountSelected);
                        if (textView != null) {
                            id = R.id.tvFolderName;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tvFolderName);
                            if (textView2 != null) {
                                // The root is cast to ConstraintLayout only after all children are
                                // found, so a wrong root type shows up as ClassCastException, not
                                // as the missing-view exception.
                                return new FolderTreeAdapterItemBinding((ConstraintLayout) view, checkBox, frameLayout, imageView, radioButton, textView, textView2);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
