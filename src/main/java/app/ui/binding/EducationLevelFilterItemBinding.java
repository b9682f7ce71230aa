/*
 * Wraps a layout whose only view is a single TextView, so the root and text are the same object
 * and bind needs no child lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import ru.telralor.mes.R;

/**
 * View binding for {@code R.layout.item_library_filter_education_level}.
 */
public final class EducationLevelFilterItemBinding implements ViewBinding {
    private final TextView root;

    public final TextView text;

    private EducationLevelFilterItemBinding(final TextView root, final TextView text) {
        this.root = root;
        this.text = text;
    }

    @NonNull
    @Override
    public TextView getRoot() {
        return root;
    }

    @NonNull
    public static EducationLevelFilterItemBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, final boolean attachToRoot) {
        final View root = inflater.inflate(R.layout.item_library_filter_education_level, container, false);
        if (attachToRoot) {
            container.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EducationLevelFilterItemBinding bind(@NonNull final View rootView) {
        // Throws a NullPointerException with the message rootView when given null. A non-null view
        // that is not a TextView then fails at the cast.
        Objects.requireNonNull(rootView, "rootView");
        final TextView rootView2 = (TextView) rootView;
        // The one TextView fills both constructor slots, so getRoot and text return the same
        // instance.
        return new EducationLevelFilterItemBinding(rootView2, rootView2);
    }
}
