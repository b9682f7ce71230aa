/*
 * Holds direct references to the views of the lesson settings bottom sheet, so callers avoid
 * repeated id lookups. Callers either call inflate, which builds the layout and hands the new root
 * to bind, or call bind on a root they already have. bind casts the root first, then looks up each
 * required child id in a fixed order and stops at the first one that is absent, throwing with that
 * id's resource name. Every reference is final and set once in the private constructor, so a
 * returned binding always has every field non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.telralor.mes.R;
import ru.telralor.mes.ui.widget.BottomSheetDialogView;
import ru.telralor.mes.ui.widget.NavigationItemView;
import ru.telralor.mes.ui.widget.SwitchItemView;

/**
 * View binding for {@code R.layout.fragment_lesson_settings_dialog}.
 */
public final class EvraLinDialogBinding implements ViewBinding {
    /**
     * Same instance as dialogView, because bind passes the one root view for both; it is returned
     * through getRoot.
     */
    private final BottomSheetDialogView root;

    /**
     * Public alias of the root view itself, not a child; bind fills it from the same cast that
     * produces root.
     */
    public final BottomSheetDialogView dialogView;

    public final TextView applyButton;

    public final NavigationItemView updateStageButton;

    public final TextView chooseSubjectLabel;

    public final NestedScrollView scrollView;

    public final SwitchItemView boardControlSwitch;

    public final SwitchItemView lessonBoardSwitch;

    public final SwitchItemView lessonPupilSwitch;

    public final SwitchItemView lessonTeacherSwitch;

    public final SwitchItemView stageBoardSwitch;

    public final SwitchItemView stagePupilSwitch;

    public final SwitchItemView stageTeacherSwitch;

    public final TextView stageSubTitle;

    public final TextView stageTitle;

    public final TextView title;

    private EvraLinDialogBinding(final BottomSheetDialogView root,
            final BottomSheetDialogView dialogView, final TextView applyButton,
            final NavigationItemView updateStageButton, final TextView chooseSubjectLabel,
            final NestedScrollView scrollView, final SwitchItemView boardControlSwitch,
            final SwitchItemView lessonBoardSwitch, final SwitchItemView lessonPupilSwitch,
            final SwitchItemView lessonTeacherSwitch, final SwitchItemView stageBoardSwitch,
            final SwitchItemView stagePupilSwitch, final SwitchItemView stageTeacherSwitch,
            final TextView stageSubTitle, final TextView stageTitle, final TextView title) {
        this.root = root;
        this.dialogView = dialogView;
        this.applyButton = applyButton;
        this.updateStageButton = updateStageButton;
        this.chooseSubjectLabel = chooseSubjectLabel;
        this.scrollView = scrollView;
        this.boardControlSwitch = boardControlSwitch;
        this.lessonBoardSwitch = lessonBoardSwitch;
        this.lessonPupilSwitch = lessonPupilSwitch;
        this.lessonTeacherSwitch = lessonTeacherSwitch;
        this.stageBoardSwitch = stageBoardSwitch;
        this.stagePupilSwitch = stagePupilSwitch;
        this.stageTeacherSwitch = stageTeacherSwitch;
        this.stageSubTitle = stageSubTitle;
        this.stageTitle = stageTitle;
        this.title = title;
    }

    /**
     * Narrows the ViewBinding return type to BottomSheetDialogView, so callers get the dialog view
     * without casting.
     */
    @NonNull
    @Override
    public BottomSheetDialogView getRoot() {
        return root;
    }

    /**
     * Returns a fully bound layout, or throws from bind if any required child is missing. When
     * attachToRoot is true, the new view is added to the container as its last child.
     */
    @NonNull
    public static EvraLinDialogBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, final boolean attachToRoot) {
        // Inflates unattached even when attaching is requested. With true, LayoutInflater would
        // return the container rather than the layout root, and bind would cast and search the
        // wrong view. The container still supplies layout parameters here, and addView attaches
        // the view afterwards.
        final View root = inflater.inflate(R.layout.fragment_lesson_settings_dialog, container, false);
        if (attachToRoot) {
            container.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EvraLinDialogBinding bind(@NonNull final View rootView) {
        // The cast runs before any lookup, so a root of another type fails with ClassCastException
        // rather than with the missing-id message.
        final BottomSheetDialogView dialogView = (BottomSheetDialogView) rootView;
        // Updated before every lookup, so after a break it holds the id that was not found.
        int id;
        // Each break leaves this labeled block and skips the constructor call, reaching the throw
        // below. A successful pass never reaches the throw because it returns inside the block.
        missingId: {
            id = R.id.btnApply;
            // The lookup searches the root's children and their descendants. The generic result is
            // cast to the variable's type at assignment, so a view of another type under this id
            // throws ClassCastException.
            final TextView applyButton = ViewBindings.findChildViewById(rootView, id);
            if (applyButton == null) break missingId;
            id = R.id.btnUpdateStage;
            final NavigationItemView updateStageButton = ViewBindings.findChildViewById(rootView, id);
            if (updateStageButton == null) break missingId;
            id = R.id.chooseSubjectLabel;
            final TextView chooseSubjectLabel = ViewBindings.findChildViewById(rootView, id);
            if (chooseSubjectLabel == null) break missingId;
            id = R.id.scrollView;
            final NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) break missingId;
            id = R.id.swBoardControl;
            final SwitchItemView boardControlSwitch = ViewBindings.findChildViewById(rootView, id);
            if (boardControlSwitch == null) break missingId;
            id = R.id.swLessonBoard;
            final SwitchItemView lessonBoardSwitch = ViewBindings.findChildViewById(rootView, id);
            if (lessonBoardSwitch == null) break missingId;
            id = R.id.swLessonPupil;
            final SwitchItemView lessonPupilSwitch = ViewBindings.findChildViewById(rootView, id);
            if (lessonPupilSwitch == null) break missingId;
            id = R.id.swLessonTeacher;
            final SwitchItemView lessonTeacherSwitch = ViewBindings.findChildViewById(rootView, id);
            if (lessonTeacherSwitch == null) break missingId;
            id = R.id.swStageBoard;
            final SwitchItemView stageBoardSwitch = ViewBindings.findChildViewById(rootView, id);
            if (stageBoardSwitch == null) break missingId;
            id = R.id.swStagePupil;
            final SwitchItemView stagePupilSwitch = ViewBindings.findChildViewById(rootView, id);
            if (stagePupilSwitch == null) break missingId;
            id = R.id.swStageTeacher;
            final SwitchItemView stageTeacherSwitch = ViewBindings.findChildViewById(rootView, id);
            if (stageTeacherSwitch == null) break missingId;
            id = R.id.tvStageSubTitle;
            final TextView stageSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (stageSubTitle == null) break missingId;
            id = R.id.tvStageTitle;
            final TextView stageTitle = ViewBindings.findChildViewById(rootView, id);
            if (stageTitle == null) break missingId;
            id = R.id.tvTitle;
            final TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) break missingId;
            // rootView is cast again here and passed alongside dialogView, so root and dialogView
            // end up as the same object.
            return new EvraLinDialogBinding(
                    (BottomSheetDialogView) rootView, dialogView, applyButton, updateStageButton, chooseSubjectLabel, scrollView, boardControlSwitch, lessonBoardSwitch, lessonPupilSwitch, lessonTeacherSwitch, stageBoardSwitch, stagePupilSwitch, stageTeacherSwitch, stageSubTitle, stageTitle, title
            );
        }
        // Example: if btnApply exists but btnUpdateStage does not, id still equals
        // R.id.btnUpdateStage. getResourceName returns its full name in the form
        // package:id/btnUpdateStage, and the message ends with that name. Only the first missing
        // id in lookup order is reported, even if later ones are missing too.
        final String missingId = rootView.getResources().getResourceName(id);
        // Nothing partially bound is returned; the failure surfaces as a NullPointerException
        // whose message carries the resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
