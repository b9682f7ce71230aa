/*
 * Gives typed access to the views of the test control timer layout, whose root is a
 * RelativeLayout. inflate creates the layout and passes its root to bind. bind looks up six
 * required children in order and fails on the first absent one with an exception naming its
 * resource id. The finished binding holds only final references, so every field is non-null once
 * bind returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

/**
 * View binding for {@code R.layout.fragment_test_control_time}.
 */
public final class TestControlTimeBinding implements ViewBinding {
    private final RelativeLayout root;

    /**
     * Public copy of the root and the same instance as the private root field; both come from the
     * one rootView argument.
     */
    public final RelativeLayout rootView;

    public final TextView addTimeView;

    public final TextView slashSeparator;

    public final TextView stageFullTimeView;

    public final TextView stageRemainingTimeView;

    public final TextView stageTitleView;

    public final TextView testCompletedView;

    private TestControlTimeBinding(final RelativeLayout root, final RelativeLayout rootView,
            final TextView addTimeView, final TextView slashSeparator,
            final TextView stageFullTimeView, final TextView stageRemainingTimeView,
            final TextView stageTitleView, final TextView testCompletedView) {
        this.root = root;
        this.rootView = rootView;
        this.addTimeView = addTimeView;
        this.slashSeparator = slashSeparator;
        this.stageFullTimeView = stageFullTimeView;
        this.stageRemainingTimeView = stageRemainingTimeView;
        this.stageTitleView = stageTitleView;
        this.testCompletedView = testCompletedView;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Inflates unattached so that the returned view is the layout root bind expects. When asked,
     * attaching is done separately with addView on the container.
     */
    @NonNull
    public static TestControlTimeBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, final boolean attachToRoot) {
        final View root = inflater.inflate(R.layout.fragment_test_control_time, container, false);
        if (attachToRoot) {
            container.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TestControlTimeBinding bind(@NonNull final View rootView) {
        // The cast runs before the lookups, so a root that is not a RelativeLayout throws
        // ClassCastException before any id is checked.
        final RelativeLayout rootView2 = (RelativeLayout) rootView;
        int id;
        // Breaking out of this block skips the constructor and falls through to the throw, with id
        // still holding the id that was not found.
        missingId: {
            id = R.id.tvAddTime;
            final TextView addTimeView = ViewBindings.findChildViewById(rootView, id);
            if (addTimeView == null) break missingId;
            id = R.id.tvSlashSeparator;
            final TextView slashSeparator = ViewBindings.findChildViewById(rootView, id);
            if (slashSeparator == null) break missingId;
            id = R.id.tvStageFullTime;
            final TextView stageFullTimeView = ViewBindings.findChildViewById(rootView, id);
            if (stageFullTimeView == null) break missingId;
            id = R.id.tvStageRemainingTime;
            final TextView stageRemainingTimeView = ViewBindings.findChildViewById(rootView, id);
            if (stageRemainingTimeView == null) break missingId;
            id = R.id.tvStageTitle;
            final TextView stageTitleView = ViewBindings.findChildViewById(rootView, id);
            if (stageTitleView == null) break missingId;
            id = R.id.tvTestCompleted;
            final TextView testCompletedView = ViewBindings.findChildViewById(rootView, id);
            if (testCompletedView == null) break missingId;
            return new TestControlTimeBinding(
                    (RelativeLayout) rootView, rootView2, addTimeView, slashSeparator, stageFullTimeView, stageRemainingTimeView, stageTitleView, testCompletedView
            );
        }
        // Example: with tvStageFullTime absent, the lookups for tvAddTime and tvSlashSeparator
        // succeed and the third returns null. The message then names tvStageFullTime, and later
        // ids are never checked.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
