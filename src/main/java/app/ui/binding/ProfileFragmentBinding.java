/*
 * Wraps the profile_fragment layout, a FrameLayout root holding one ComposeView. inflate builds
 * and optionally attaches it, and bind finds the compose_view child or throws naming that id.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;

import ru.telralor.mes.R;

/** View binding обёртка для `profile_fragment.xml`. */
public final class ProfileFragmentBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ComposeView composeView;

    private ProfileFragmentBinding(FrameLayout rootView, ComposeView composeView) {
        this.rootView = rootView;
        this.composeView = composeView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ProfileFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the layout root, not parent, reaches bind.
        View root = inflater.inflate(R.layout.profile_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProfileFragmentBinding bind(View rootView) {
        // The result is cast straight to ComposeView, so a view with this id but of another type
        // fails with ClassCastException instead of the missing-view message.
        ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(rootView, R.id.compose_view);
        if (composeView == null) {
            throw new NullPointerException(
                "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.compose_view)
            );
        }
        return new ProfileFragmentBinding((FrameLayout) rootView, composeView);
    }
}
