/*
 * Binds the debug variant of the phone lesson playback screen. It wraps the regular playback
 * layout in a nested binding and pairs it with a frame that hosts a log fragment. inflate builds
 * the layout and passes it to bind. bind first binds the nested playback layout, then finds the
 * log frame, and fails naming the first ID it cannot resolve.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

/**
 * ViewBinding for activity_playback_lesson_phone_debug layout
 */
public final class PlaybackLessonPhoneDebugBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    /**
     * A full binding for the included playback layout rather than a plain view, so callers reach
     * its children through this field.
     */
    @NonNull
    public final ActivityPlaybackLessonPhoneBinding lessonPlayback;
    @NonNull
    public final FrameLayout logFragment;

    private PlaybackLessonPhoneDebugBinding(@NonNull RelativeLayout rootView,
                                            @NonNull ActivityPlaybackLessonPhoneBinding lessonPlayback,
                                            @NonNull FrameLayout logFragment) {
        this.rootView = rootView;
        this.lessonPlayback = lessonPlayback;
        this.logFragment = logFragment;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

@NonNull
public static PlaybackLessonPhoneDebugBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_playback_lesson_phone_debug, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Convenience for a screen-level root: no parent is used and nothing is attached. The caller
     * is left to set the returned root as content.
     */
    @NonNull
    public static PlaybackLessonPhoneDebugBinding inflate(@NonNull LayoutInflater inflater) {
        // Null and false together satisfy the three-argument overload, whose addView branch is
        // skipped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlaybackLessonPhoneDebugBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.activityPlaybackLessonPhone;
            // Only the include's root is found here. Its children are resolved by the nested bind
            // on the next lines.
            View lessonPhoneView = ViewBindings.findChildViewById(rootView, id);
            if (lessonPhoneView == null) break missingId;
            // The nested bind runs before log_fragment is checked. If a child of the playback
            // layout is missing, its own exception is thrown and the log frame is never looked up.
            ActivityPlaybackLessonPhoneBinding lessonPhoneBinding = 
                    ActivityPlaybackLessonPhoneBinding.bind(lessonPhoneView);

            // The recorded id is overwritten only after the nested bind succeeds, so a later
            // failure message names log_fragment correctly.
            id = R.id.log_fragment;
            FrameLayout logFragment = ViewBindings.findChildViewById(rootView, id);
            if (logFragment == null) break missingId;

            return new PlaybackLessonPhoneDebugBinding((RelativeLayout) rootView,
                    lessonPhoneBinding, logFragment);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
