/*
 * Relays presenter calls for a folder screen to every attached FolderView and records each call as
 * a command in the Moxy command queue. Every method builds a command and hands it to
 * viewCommands.beforeApply. It returns early when no view is attached, so the queued command can
 * be replayed to a view that attaches later. Otherwise it calls each view and then calls
 * afterApply, which lets the command's strategy update the queue. The nested commands keep the
 * call's argument and repeat the same view call in apply, and their tag and strategy class decide
 * how they sit in the queue.
 */
package app.view3;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.mvp.strategy.ReplaceByTagStrategy;

import ru.telralor.mes.library.core.repository.model.FolderDTO;

public class FolderViewState extends MvpViewState<FolderView> implements FolderView {
    @Override
    public void showFolder(FolderDTO folder) {
        ShowFolderCommand command = new ShowFolderCommand(folder);
        viewCommands.beforeApply(command);

        // With no view attached the command stays in viewCommands, and afterApply is skipped for
        // this call.
        if (hasNotView()) return;

        for (FolderView view : views) {
            view.showFolder(folder);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        ShowLoadingCommand loadingCommand = new ShowLoadingCommand();
        viewCommands.beforeApply(loadingCommand);

        if (hasNotView()) return;

        for (FolderView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(loadingCommand);
    }

    @Override
    public void showError(String error) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(error);
        viewCommands.beforeApply(showErrorCommand);

        if (hasNotView()) return;

        for (FolderView view : views) {
            view.showError(error);
        }

        viewCommands.afterApply(showErrorCommand);
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand hideLoadingCommand = new HideLoadingCommand();
        viewCommands.beforeApply(hideLoadingCommand);

        if (hasNotView()) return;

        for (FolderView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(hideLoadingCommand);
    }

    @Override
    public void showMessage(String message) {
        // showMessage is recorded as a ShowMessageCommand, whose apply calls showMessage
        // again with the same text.
        ShowMessageCommand showMessageCommand = new ShowMessageCommand(message);
        viewCommands.beforeApply(showMessageCommand);

        if (hasNotView()) return;

        for (FolderView view : views) {
            view.showMessage(message);
        }

        viewCommands.afterApply(showMessageCommand);
    }

    /**
     * Uses OneExecutionStateStrategy, so the error is delivered once instead of being replayed
     * each time a view reattaches.
     */
    public class ShowErrorCommand extends ViewCommand<FolderView> {
        public final String message;

        ShowErrorCommand(String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(FolderView view) {
            view.showError(message);
        }
    }

    public class HideLoadingCommand extends ViewCommand<FolderView> {
        HideLoadingCommand() {
            // Shares the "loading" tag with ShowLoadingCommand, so ReplaceByTagStrategy receives
            // both commands under one tag.
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(FolderView view) {
            view.hideLoading();
        }
    }

    public class ShowLoadingCommand extends ViewCommand<FolderView> {
        ShowLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(FolderView view) {
            view.showLoading();
        }
    }

    public class ShowMessageCommand extends ViewCommand<FolderView> {
        public final String message;

        ShowMessageCommand(String message) {
            super("displayNameFolder", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(FolderView view) {
            view.showMessage(message);
        }
    }

    public class ShowFolderCommand extends ViewCommand<FolderView> {
        public final FolderDTO folder;

        ShowFolderCommand(FolderDTO folder) {
            super("folderCreated", OneExecutionStateStrategy.class);
            this.folder = folder;
        }

        @Override
        public void apply(FolderView view) {
            view.showFolder(folder);
        }
    }
}
