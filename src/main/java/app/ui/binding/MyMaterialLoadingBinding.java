/*
 * Wraps a loading item layout whose only view is its FrameLayout root, so bind has no children to
 * resolve.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import ru.telralor.mes.R;

public final class MyMaterialLoadingBinding implements ViewBinding {
    private final FrameLayout root;
    private MyMaterialLoadingBinding(FrameLayout root) {
        this.root = root;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
    
    public static MyMaterialLoadingBinding bind(android.view.View view) {
        // A null view fails here with a NullPointerException whose message is rootView; a view
        // that is not a FrameLayout fails with ClassCastException on the next line.
        Objects.requireNonNull(view, "rootView");
        return new MyMaterialLoadingBinding((FrameLayout) view);
    }
    
    public static MyMaterialLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        android.view.View root = inflater.inflate(R.layout.item_my_material_loading, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}
