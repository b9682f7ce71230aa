/*
 * Stands between the folders presenter and its FolderView instances using Moxy's view state. Each
 * view method wraps its arguments in a command and lets the command queue record it under that
 * command's strategy. If any views are attached, it calls the same method on each of them and then
 * reports the command as applied. Queued commands are later replayed through their apply methods
 * to views that attach, so each nested command must call the matching view method. The tag and
 * strategy chosen in each constructor decide what survives for replay.
 */
package app.ui.folders;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.error.ErrorInfo;
import app.mvp.strategy.ReplaceByTagStrategy;
import library.card.LibraryCardViewModel;
import ru.telralor.mes.library.core.view.model.FolderViewModel;
import androidx.paging.PagedList;

public class FoldersViewState extends MvpViewState<FolderView> implements FolderView {

    @Override
    public void hideParentLayout() {
        FoldersViewState.HideParentLayoutCommand command = new FoldersViewState.HideParentLayoutCommand();
        // Recording happens before the view check, so the command is stored even when no view is
        // attached and is replayed when one attaches.
        viewCommands.beforeApply(command);

        // With no attached view, the loop and afterApply are skipped and the recorded command
        // waits in the queue.
        if (hasNotView()) {
            return;
        }

        for (FolderView view : views) {
            view.hideParentLayout();
        }

        // Runs only after every attached view has been updated; strategies that drop commands once
        // executed do so at this point.
        viewCommands.afterApply(command);
    }

    @Override
    public void showParentLayoutText(String title) {
        FoldersViewState.ShowParentLayoutTextCommand command = new FoldersViewState.ShowParentLayoutTextCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FolderView view : views) {
            view.showParentLayoutText(title);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showFolders(List<FolderViewModel> folders) {
        FoldersViewState.ShowFoldersCommand command = new FoldersViewState.ShowFoldersCommand(folders);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FolderView view : views) {
            view.showFolders(folders);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showError(ErrorInfo errorInfo) {
        FoldersViewState.ShowErrorCommand command = new FoldersViewState.ShowErrorCommand(errorInfo);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FolderView view : views) {
            view.showError(errorInfo);
        }

        // ShowErrorCommand uses OneExecutionStateStrategy, so this removes it and an error already
        // shown is not replayed to a later view; with no view it stays queued until one attaches.
        viewCommands.afterApply(command);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        FoldersViewState.SetRefreshingCommand command = new FoldersViewState.SetRefreshingCommand(refreshing);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FolderView view : views) {
            view.setRefreshing(refreshing);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showData(PagedList<LibraryCardViewModel> result) {
        FoldersViewState.ShowDataCommand command = new FoldersViewState.ShowDataCommand(result);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FolderView view : views) {
            view.showData(result);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        FoldersViewState.ShowLoadingCommand command = new FoldersViewState.ShowLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FolderView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        FoldersViewState.HideLoadingCommand command = new FoldersViewState.HideLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FolderView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showNoInternet() {
        FoldersViewState.ShowNoInternetCommand command = new FoldersViewState.ShowNoInternetCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FolderView view : views) {
            view.showNoInternet();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEmptyState() {
        FoldersViewState.ShowEmptyStateCommand command = new FoldersViewState.ShowEmptyStateCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FolderView view : views) {
            view.showEmptyState();
        }

        viewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<FolderView> {
        public final ErrorInfo error;

        ShowErrorCommand(ErrorInfo error) {
            // OneExecutionStateStrategy keeps the error queued only until a view has received it
            // once.
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(FolderView mvpView) {
            mvpView.showError(error);
        }
    }

    public class HideLoadingCommand extends ViewCommand<FolderView> {

        HideLoadingCommand() {
            // Shares the tag "loading" with ShowLoadingCommand, ShowNoInternetCommand and
            // ShowEmptyStateCommand, so ReplaceByTagStrategy receives all four loading calls
            // under one tag.
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(FolderView mvpView) {
            mvpView.hideLoading();
        }
    }

    public class ShowLoadingCommand extends ViewCommand<FolderView> {

        ShowLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(FolderView mvpView) {
            mvpView.showLoading();
        }
    }

    public class ShowNoInternetCommand extends ViewCommand<FolderView> {

        ShowNoInternetCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(FolderView mvpView) {
            mvpView.showNoInternet();
        }
    }

    public class HideParentLayoutCommand extends ViewCommand<FolderView> {
        HideParentLayoutCommand() {
            // Uses the tag "parentLayout" like ShowParentLayoutTextCommand. AddToEndSingleStrategy,
            // however, drops only an earlier command of the same class, so one of each can stay
            // queued.
            super("parentLayout", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(FolderView mvpView) {
            mvpView.hideParentLayout();
        }
    }

    public class ShowParentLayoutTextCommand extends ViewCommand<FolderView> {
        public final String text;

        ShowParentLayoutTextCommand(String text) {
            // Keeps the title so a view attaching later receives the same text.
            super("parentLayout", AddToEndSingleStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(FolderView mvpView) {
            mvpView.showParentLayoutText(text);
        }
    }

    public class ShowFoldersCommand extends ViewCommand<FolderView> {
        public final List<FolderViewModel> folders;

        ShowFoldersCommand(List<FolderViewModel> folders) {
            // Any earlier ShowFoldersCommand is dropped, so only the newest folder list is
            // replayed.
            super("showCollections", AddToEndSingleStrategy.class);
            this.folders = folders;
        }

        @Override
        public void apply(FolderView mvpView) {
            mvpView.showFolders(folders);
        }
    }

    public class SetRefreshingCommand extends ViewCommand<FolderView> {
        public final boolean refreshing;

        SetRefreshingCommand(boolean refreshing) {
            // Stores the flag so replay restores whether refreshing was on or off; a later call
            // replaces an earlier one.
            super("showPageLoading", AddToEndSingleStrategy.class);
            this.refreshing = refreshing;
        }

        @Override
        public void apply(FolderView mvpView) {
            mvpView.setRefreshing(refreshing);
        }
    }

    public class ShowEmptyStateCommand extends ViewCommand<FolderView> {

        ShowEmptyStateCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(FolderView mvpView) {
            mvpView.showEmptyState();
        }
    }

    public class ShowDataCommand extends ViewCommand<FolderView> {
        public final PagedList<LibraryCardViewModel> materials;

        ShowDataCommand(PagedList<LibraryCardViewModel> materials) {
            // Only the newest PagedList result is kept for replay to views that attach later.
            super("showMaterials", AddToEndSingleStrategy.class);
            this.materials = materials;
        }

        @Override
        public void apply(FolderView mvpView) {
            mvpView.showData(materials);
        }
    }
}
