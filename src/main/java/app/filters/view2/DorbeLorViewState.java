/*
 * Records the presenter's calls to SubjectGroupView and forwards them, so that views attached
 * later, or attached again after being recreated, still receive them. Each interface method wraps
 * its arguments in a matching command, registers it with the inherited viewCommands queue, calls
 * every attached view directly, and then reports the command as applied. The strategy of each
 * command decides what the queue keeps. One-shot dialogs, results and errors are dropped once
 * delivered. The current subject and group persist as their latest value. The launch-button and
 * loading commands are keyed by tag.
 */
package app.filters.view2;

import java.util.List;

import app.mvp.strategy.ReplaceByTagStrategy;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import ru.telralor.mes.library.detail.core.view.model.GroupViewModel;
import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinModel;
import ru.telralor.mes.library.filters.core.view.model.SubjectViewModel;

public class DorbeLorViewState extends MvpViewState<SubjectGroupView> implements SubjectGroupView {

    /**
     * Holds the subject list and the selected position captured at call time and replays
     * showSubjectDialog with them. OneExecutionStateStrategy delivers it once and then removes it,
     * so the dialog does not reopen when the view is attached again.
     */
    public class ShowSubjectDialogCommand extends ViewCommand<SubjectGroupView> {

        public final List<SubjectViewModel> subjects;
        public final int position;

        ShowSubjectDialogCommand(List<SubjectViewModel> subjects, int position) {
            super("showSubjectDialog", OneExecutionStateStrategy.class);
            this.subjects = subjects;
            this.position = position;
        }

        @Override
        public void apply(SubjectGroupView view) {
            view.showSubjectDialog(subjects, position);
        }
    }

    public class ShowGroupDialogCommand extends ViewCommand<SubjectGroupView> {

        public final List<GroupViewModel> groups;
        public final int position;

        ShowGroupDialogCommand(List<GroupViewModel> groups, int position) {
            super("showGroupDialog", OneExecutionStateStrategy.class);
            this.groups = groups;
            this.position = position;
        }

        @Override
        public void apply(SubjectGroupView view) {
            view.showGroupDialog(groups, position);
        }
    }

    /**
     * Replays closeWithResult with the group and settings captured at call time. It is
     * one-shot, so the queue forgets it after a view has received it.
     */
    public class CloseWithResultCommand extends ViewCommand<SubjectGroupView> {

        public final GroupViewModel group;
        public final EvraLinModel settings;

        CloseWithResultCommand(GroupViewModel group, EvraLinModel settings) {
            super("closeWithResult", OneExecutionStateStrategy.class);
            this.group = group;
            this.settings = settings;
        }

        @Override
        public void apply(SubjectGroupView view) {
            view.closeWithResult(group, settings);
        }
    }

    /**
     * AddToEndSingleStrategy keeps only the newest command of this class, so a view attaching
     * later gets just the last subject passed to showSubject. It also keeps getting it on each
     * later attach, because this strategy does not drop a command after delivery.
     */
    public class ShowSubjectCommand extends ViewCommand<SubjectGroupView> {

        public final SubjectViewModel subject;

        ShowSubjectCommand(SubjectViewModel item) {
            super("showSubject", AddToEndSingleStrategy.class);
            subject = item;
        }

        @Override
        public void apply(SubjectGroupView view) {
            view.showSubject(subject);
        }
    }

    /**
     * Same retention as ShowSubjectCommand: only the latest group passed to showGroup stays queued
     * and is replayed on every attach.
     */
    public class ShowGroupCommand extends ViewCommand<SubjectGroupView> {

        public final GroupViewModel group;

        ShowGroupCommand(GroupViewModel item) {
            super("showGroup", AddToEndSingleStrategy.class);
            group = item;
        }

        @Override
        public void apply(SubjectGroupView view) {
            view.showGroup(group);
        }
    }

    /**
     * Enable and disable both carry the tag "launch_button" under ReplaceByTagStrategy. The strategy
     * therefore receives the same key for either call, rather than one key per command class.
     */
    public class EnableLaunchButtonCommand extends ViewCommand<SubjectGroupView> {

        EnableLaunchButtonCommand() {
            super("launch_button", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(SubjectGroupView view) {
            view.enableLaunchButton();
        }
    }

    public class DisableLaunchButtonCommand extends ViewCommand<SubjectGroupView> {

        DisableLaunchButtonCommand() {
            super("launch_button", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(SubjectGroupView view) {
            view.disableLaunchButton();
        }
    }

    public class ShowErrorCommand extends ViewCommand<SubjectGroupView> {

        public final String message;

        ShowErrorCommand(String error) {
            super("showError", OneExecutionStateStrategy.class);
            message = error;
        }

        @Override
        public void apply(SubjectGroupView view) {
            view.showError(message);
        }
    }

    /**
     * This command is queued by hideLoading and replays hideLoading. Its "loading" tag is the key
     * given to ReplaceByTagStrategy.
     */
    public class HideLoadingCommand extends ViewCommand<SubjectGroupView> {

        HideLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(SubjectGroupView view) {
            view.hideLoading();
        }
    }

    @Override
    public void showSubjectDialog(List<SubjectViewModel> subjects, int position) {

        final ShowSubjectDialogCommand cmd = new ShowSubjectDialogCommand(subjects, position);

        // Registering before the view check keeps the command even when hasNotView() returns
        // early. The queue then delivers it to the next view that attaches. afterApply is skipped
        // in that case, so a one-shot command stays queued until it has actually been shown.
        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        // The attached views are called directly with the same arguments rather than through
        // cmd.apply. If the interface signature changes, this call and the command's apply() must
        // both be updated.
        for (final SubjectGroupView view : views) {
            view.showSubjectDialog(subjects, position);
        }

        // After every attached view has seen the dialog, afterApply lets OneExecutionStateStrategy
        // remove the command.
        viewCommands.afterApply(cmd);
    }

    @Override
    public void closeWithResult(final GroupViewModel group, final EvraLinModel settings) {

        final CloseWithResultCommand cmd = new CloseWithResultCommand(group, settings);

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final SubjectGroupView view : views) {
            view.closeWithResult(group, settings);
        }

        viewCommands.afterApply(cmd);
    }

    @Override
    public void showSubject(SubjectViewModel item) {

        final ShowSubjectCommand cmd = new ShowSubjectCommand(item);

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final SubjectGroupView view : views) {
            view.showSubject(item);
        }

        viewCommands.afterApply(cmd);
    }

    @Override
    public void enableLaunchButton() {

        final EnableLaunchButtonCommand cmd = new EnableLaunchButtonCommand();

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final SubjectGroupView view : views) {
            view.enableLaunchButton();
        }

        viewCommands.afterApply(cmd);
    }

    /**
     * groupNumber is stored as the command's position field and passed unchanged to
     * showGroupDialog on replay.
     */
    @Override
    public void showGroupDialog(List<GroupViewModel> groups, int groupNumber) {

        final ShowGroupDialogCommand cmd = new ShowGroupDialogCommand(groups, groupNumber);

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final SubjectGroupView view : views) {
            view.showGroupDialog(groups, groupNumber);
        }

        viewCommands.afterApply(cmd);
    }

    @Override
    public void showError(String error) {

        final ShowErrorCommand cmd = new ShowErrorCommand(error);

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final SubjectGroupView view : views) {
            view.showError(error);
        }

        viewCommands.afterApply(cmd);
    }

    /**
     * hideLoading queues HideLoadingCommand, which applies hideLoading under the "loading" tag.
     */
    @Override
    public void hideLoading() {

        final HideLoadingCommand cmd = new HideLoadingCommand();

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final SubjectGroupView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(cmd);
    }

    @Override
    public void showGroup(GroupViewModel item) {

        final ShowGroupCommand cmd = new ShowGroupCommand(item);

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final SubjectGroupView view : views) {
            view.showGroup(item);
        }

        viewCommands.afterApply(cmd);
    }

    @Override
    public void disableLaunchButton() {

        final DisableLaunchButtonCommand cmd = new DisableLaunchButtonCommand();

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final SubjectGroupView view : views) {
            view.disableLaunchButton();
        }

        viewCommands.afterApply(cmd);
    }
}
