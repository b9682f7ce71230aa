/*
 * Binds fragment_lesson_student, whose RelativeLayout root holds an alert bar frame, a toolbar, a
 * settings frame, a lesson frame and text views for the lesson time, title and stage details.
 * inflate builds the tree and passes it to bind, which resolves ten children by id. The root is
 * reused instead of looked up, so two public fields refer to the same object. A missing child
 * stops binding with an exception that names its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;

public final class FragmentLessonStudentBinding implements ViewBinding {
    public final FrameLayout flAlertBar;
    public final TextView lessonTimeView;
    public final LinearLayout llDisplayButtonsBlock;
    public final LinearLayout llStageInfo;
    public final RelativeLayout pupilLessonFrame;
    private final RelativeLayout rootView;
    /**
     * The same object as rootView, because bind passes the root view into both constructor slots
     * instead of searching for it.
     */
    public final RelativeLayout rootLayout;
    public final FrameLayout settingsLayout;
    public final Toolbar toolbar;
    public final TextView tvLessonTitleStepName;
    public final TextView tvStageDuration;
    public final TextView tvStageNumber;

    /**
     * The second and third RelativeLayout parameters are pupilLessonFrame and rootLayout. bind
     * passes the root as both the first and the third argument, so the order matters even though
     * the types match.
     */
    private FragmentLessonStudentBinding(RelativeLayout relativeLayout, FrameLayout frameLayout, TextView textView, LinearLayout linearLayout, LinearLayout linearLayout2, RelativeLayout relativeLayout2, RelativeLayout relativeLayout3, FrameLayout frameLayout2, Toolbar toolbar, TextView textView2, TextView textView3, TextView textView4) {
        this.rootView = relativeLayout;
        this.flAlertBar = frameLayout;
        this.lessonTimeView = textView;
        this.llDisplayButtonsBlock = linearLayout;
        this.llStageInfo = linearLayout2;
        this.pupilLessonFrame = relativeLayout2;
        this.rootLayout = relativeLayout3;
        this.settingsLayout = frameLayout2;
        this.toolbar = toolbar;
        this.tvLessonTitleStepName = textView2;
        this.tvStageDuration = textView3;
        this.tvStageNumber = textView4;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static FragmentLessonStudentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.fragment_lesson_student, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Lookups run in the order fl_alertBar, lessonTimeView, llDisplayButtonsBlock, llStageInfo,
     * pupilLessonFrame, settingsLayout, toolbar and then the three text views. id is updated
     * before each one. For example, if toolbar is missing, id is R.id.toolbar and the three text
     * views are never looked up.
     */
    public static FragmentLessonStudentBinding bind(View view) {
        int id = R.id.fl_alertBar;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.fl_alertBar);
        if (frameLayout != null) {
            id = R.id.lessonTimeView;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.lessonTimeView);
            if (textView != null) {
                id = R.id.llDisplayButtonsBlock;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.llDisplayButtonsBlock);
                if (linearLayout != null) {
                    id = R.id.llStageInfo;
                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.llStageInfo);
                    if (linearLayout2 != null) {
                        id = R.id.pupilLessonFrame;
                        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.pupilLessonFrame);
                        if (relativeLayout != null) {
                            // The root is cast once here and reused for rootLayout.
                            // findChildViewById searches only beneath the root, so the root could
                            // not be found through a lookup. Because this cast comes after
                            // pupilLessonFrame is found, a missing earlier child raises the
                            // NullPointerException before any ClassCastException.
                            RelativeLayout relativeLayout2 = (RelativeLayout) view;
                            id = R.id.settingsLayout;
                            FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(view, R.id.settingsLayout);
                            if (frameLayout2 != null) {
                                id = R.id.toolbar;
                                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                                if (toolbar != null) {
                                    id = R.id.tvLessonTitleStepName;
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tvLessonTitleStepName);
                                    if (textView2 != null) {
                                        id = R.id.tvStageDuration;
                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.tvStageDuration);
                                        if (textView3 != null) {
                                            id = R.id.tvStageNumber;
                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.tvStageNumber);
                                            if (textView4 != null) {
                                                return new FragmentLessonStudentBinding(relativeLayout2, frameLayout, textView, linearLayout, linearLayout2, relativeLayout, relativeLayout2, frameLayout2, toolbar, textView2, textView3, textView4);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null. getResourceName gives a readable name for id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
