/*
 * Binds activity_playback_lesson_debug: a RelativeLayout root with a nested PlaybackLessonBinding
 * and a FrameLayout for a log fragment. The child view found under activityPlaybackLesson is
 * handed to PlaybackLessonBinding.bind, so the nested binding is built before logFragment is
 * looked up. Each missing view raises its own exception with the resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class ActivityPlaybackLessonDebugBinding implements ViewBinding {
    public final PlaybackLessonBinding activityPlaybackLesson;
    public final FrameLayout logFragment;
    private final RelativeLayout rootView;

    private ActivityPlaybackLessonDebugBinding(RelativeLayout relativeLayout, PlaybackLessonBinding playbackLessonBinding, FrameLayout frameLayout) {
        this.rootView = relativeLayout;
        this.activityPlaybackLesson = playbackLessonBinding;
        this.logFragment = frameLayout;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * A convenience overload that passes a null parent and false, so the returned tree is detached
     * and gets no layout params from a parent.
     */
    public static ActivityPlaybackLessonDebugBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * When attachToParent is true, viewGroup must be non-null, because the view is added with
     * addView after inflation.
     */
    public static ActivityPlaybackLessonDebugBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.activity_playback_lesson_debug, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActivityPlaybackLessonDebugBinding bind(View view) {
        int id = R.id.activityPlaybackLesson;
        View findChildViewById = ViewBindings.findChildViewById(view, R.id.activityPlaybackLesson);
        if (findChildViewById != null) {
            // The nested binding is created right away, so anything PlaybackLessonBinding.bind
            // throws stops this bind before log_fragment is checked.
            PlaybackLessonBinding bind = PlaybackLessonBinding.bind(findChildViewById);
            // A separate variable names the second id, and each lookup has its own throw below.
            int logFragmentId = R.id.log_fragment;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.log_fragment);
            if (frameLayout != null) {
                return new ActivityPlaybackLessonDebugBinding((RelativeLayout) view, bind, frameLayout);
            }
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(logFragmentId)));
        }
        // Reached when activityPlaybackLesson itself is absent, so no nested binding was
        // attempted.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
