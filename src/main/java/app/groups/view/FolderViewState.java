/*
 * Moxy view state for the folder-and-groups screen: each FolderGroupsView call is wrapped in a
 * command, recorded in viewCommands by that command's strategy, then forwarded to every attached
 * view. Recorded commands are what a newly attached view gets replayed, so the strategy chosen per
 * command decides whether a call is shown once or restored after re-attach. Every method keeps the
 * same order: build the command, beforeApply, view check, forward, afterApply.
 */
package app.groups.view;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.mvp.strategy.ReplaceByTagStrategy;

import ru.telralor.mes.library.core.view.model.FolderViewModel;
import ru.telralor.mes.library.detail.core.view.model.GroupViewModel;

public class FolderViewState extends MvpViewState<FolderGroupsView> implements FolderGroupsView {
    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        // beforeApply runs before the view check so that a call made while no view is attached is
        // still recorded and reaches the view when it attaches.
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for(FolderGroupsView view: views) {
            view.showLoading();
        }

        // afterApply lets the strategy drop or keep the command now that attached views have run
        // it; OneExecutionStateStrategy drops it here.
        viewCommands.afterApply(command);
    }

    @Override
    public void showError(String error) {
        ShowErrorCommand command = new ShowErrorCommand(error);
        viewCommands.beforeApply(command);

        // Returning early skips afterApply, so a one-execution error recorded with no view
        // attached stays queued until a view attaches and receives it.
        if (hasNotView()) return;

        for(FolderGroupsView view: views) {
            view.showError(error);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for(FolderGroupsView view: views) {
            view.hideLoading();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showInfoDialog() {
        // showInfoDialog is recorded as ShowInfoDialogCommand, a one-execution command,
        // so the dialog reaches a view once and is not replayed after later re-attaches.
        ShowInfoDialogCommand command = new ShowInfoDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for(FolderGroupsView view: views) {
            view.showInfoDialog();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showFolder(FolderViewModel folder) {
        ShowFolderInfoCommand command = new ShowFolderInfoCommand(folder);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for(FolderGroupsView view: views) {
            view.showFolder(folder);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showSelectGroupPrompt() {
        // showSelectGroupPrompt is recorded as ShowSelectGroupPromptCommand, whose apply calls
        // showSelectGroupPrompt.
        ShowSelectGroupPromptCommand command = new ShowSelectGroupPromptCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for(FolderGroupsView view: views) {
            view.showSelectGroupPrompt();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showGroups(List<GroupViewModel> groups) {
        // ShowGroupsCommand shares the tag loadingGroup with ShowSelectGroupPromptCommand, but
        // AddToEndSingleStrategy matches earlier commands by class, so one of each is kept and
        // replayed in the order they were last recorded.
        ShowGroupsCommand command = new ShowGroupsCommand(groups);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for(FolderGroupsView view: views) {
            view.showGroups(groups);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showGroupCount(int count) {
        ShowGroupCountCommand command = new ShowGroupCountCommand(count);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for(FolderGroupsView view: views) {
            view.showGroupCount(count);
        }

        viewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<FolderGroupsView> {
        public final String error;

        ShowErrorCommand(String error) {
            // With OneExecutionStateStrategy the command is removed in afterApply once it has been
            // delivered.
            super("showError", OneExecutionStateStrategy.class);

            this.error = error;
        }

        @Override
        public void apply(FolderGroupsView view) {
            view.showError(error);
        }
    }

    public class HideLoadingCommand extends ViewCommand<FolderGroupsView> {

        HideLoadingCommand() {
            // ShowLoadingCommand uses the same loading tag with ReplaceByTagStrategy, so show and
            // hide loading share one tag for that strategy.
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(FolderGroupsView view) {
            view.hideLoading();
        }
    }

    public class ShowLoadingCommand extends ViewCommand<FolderGroupsView> {

        ShowLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(FolderGroupsView view) {
            view.showLoading();
        }
    }

    public class ShowFolderInfoCommand extends ViewCommand<FolderGroupsView> {
        public final FolderViewModel folder;

        ShowFolderInfoCommand(FolderViewModel folder) {
            // AddToEndSingleStrategy removes any earlier ShowFolderInfoCommand and appends this
            // one, so a re-attached view receives only the latest folder.
            super("showFolderInfo", AddToEndSingleStrategy.class);

            this.folder = folder;
        }

        @Override
        public void apply(FolderGroupsView view) {
            view.showFolder(folder);
        }
    }

    public class ShowSelectGroupPromptCommand extends ViewCommand<FolderGroupsView> {

        ShowSelectGroupPromptCommand() {
            super("loadingGroup", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(FolderGroupsView view) {
            view.showSelectGroupPrompt();
        }
    }

    public class ShowGroupsCommand extends ViewCommand<FolderGroupsView> {
        public final List<GroupViewModel> groups;

        ShowGroupsCommand(List<GroupViewModel> groups) {
            super("loadingGroup", AddToEndSingleStrategy.class);

            this.groups = groups;
        }

        @Override
        public void apply(FolderGroupsView view) {
            view.showGroups(groups);
        }
    }

    public class ShowGroupCountCommand extends ViewCommand<FolderGroupsView> {
        public final int count;

        ShowGroupCountCommand(int count) {
            // Only the latest count is kept for replay, since a newer command of this
            // class replaces the older one.
            super("showCountSelected", AddToEndSingleStrategy.class);
            this.count = count;
        }

        @Override
        public void apply(FolderGroupsView view) {
            view.showGroupCount(count);
        }
    }

    public class ShowInfoDialogCommand extends ViewCommand<FolderGroupsView> {

        ShowInfoDialogCommand() {
            super("showRecommendFolderInfo", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FolderGroupsView view) {
            view.showInfoDialog();
        }
    }
}
