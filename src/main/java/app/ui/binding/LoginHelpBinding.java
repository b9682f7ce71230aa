/*
 * Binds the login help screen, a ConstraintLayout with one required FrameLayout child named
 * container. The one-argument inflate suits a screen root that has no parent yet and delegates
 * with a null parent and no attaching. bind throws with the id's resource name if the child is
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

/**
 * View binding for {@code R.layout.activity_login_help}.
 */
public final class LoginHelpBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final FrameLayout container;

    private LoginHelpBinding(final ConstraintLayout root, final FrameLayout container) {
        this.root = root;
        this.container = container;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static LoginHelpBinding inflate(@NonNull final LayoutInflater inflater) {
        // With a null parent and false, addView is never reached, and the inflated root gets no
        // layout parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginHelpBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.activity_login_help, container, false);
        if (attachToParent) {
            container.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginHelpBinding bind(@NonNull final View rootView) {
        // Declared outside the labeled block but only read inside it; the failure path uses only
        // id.
        FrameLayout container;
        int id;
        missingId: {
            id = R.id.container;
            container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) break missingId;
            return new LoginHelpBinding((ConstraintLayout) rootView, container);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
