/*
 * Records and forwards SelectFolderView calls for the folder-selection screen in Moxy's view-state
 * model. Each method wraps its arguments in a ViewCommand, lets viewCommands queue it according to
 * that command's strategy, and then calls the same method on every attached view. Queued commands
 * are replayed to a view when it attaches, so the screen can be rebuilt. beforeApply must come
 * before the hasNotView check so the command is kept even with no view, while afterApply runs only
 * after delivery.
 */
package app.folder3;

import java.util.List;

import app.mvp.strategy.ReplaceByTagStrategy;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import ru.telralor.mes.library.detail.select_folder.core.view.model.FolderViewModel;

public class FolderSelectViewState extends MvpViewState<SelectFolderView> implements SelectFolderView {
    /**
     * Records HideCancelButtonCommand, whose apply calls hideCancelButton. showCancelButton records
     * a different class, ShowCancelButtonCommand, and AddToEndSingleStrategy keeps only the newest
     * command of each class, so both may stay queued. For example, hideCancelButton then showCancelButton
     * replays in that order, with showCancelButton last.
     */
    @Override
    public void hideCancelButton() {
        HideCancelButtonCommand command = new HideCancelButtonCommand();
        viewCommands.beforeApply(command);

        // With no view attached, returning here skips afterApply, leaving the command queued where
        // beforeApply placed it until a view attaches.
        if (hasNotView()) {
            return;
        }

        for (SelectFolderView view : views) {
            view.hideCancelButton();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEmptyState() {
        ShowEmptyStateCommand command = new ShowEmptyStateCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SelectFolderView view : views) {
            view.showEmptyState();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records ShowLoadingCommand, whose apply calls showLoading. hideLoading records
     * HideLoadingCommand under the same tag "loading", so how the two displace each other in the
     * queue is decided by ReplaceByTagStrategy.
     */
    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SelectFolderView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showError(String message) {
        ShowErrorCommand command = new ShowErrorCommand(message);
        viewCommands.beforeApply(command);

        // For OneExecutionStateStrategy, afterApply is what drops the command after it is shown.
        // Returning early leaves it queued, so the error reaches the next attached view once
        // instead of being lost.
        if (hasNotView()) {
            return;
        }

        for (SelectFolderView view : views) {
            view.showError(message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SelectFolderView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The count travels in ShowSelectedCountCommand, tag "showSelectedCount", whose apply
     * calls showSelectedCount again on replay.
     */
    @Override
    public void showSelectedCount(int count) {
        ShowSelectedCountCommand command = new ShowSelectedCountCommand(count);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SelectFolderView view : views) {
            view.showSelectedCount(count);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showFolderPath(List<FolderViewModel> folders) {
        // The list is kept by reference, so a replay passes the same list object, including any
        // changes made to it after this call.
        ShowFolderPathCommand command = new ShowFolderPathCommand(folders);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SelectFolderView view : views) {
            view.showFolderPath(folders);
        }

        viewCommands.afterApply(command);
    }

    /**
     * enableApplyButton and disableApplyButton use different command classes that share the tag
     * ENABLE_APPLY_BUTTON, so their queued outcome follows ReplaceByTagStrategy.
     */
    @Override
    public void enableApplyButton() {
        EnableApplyButtonCommand command = new EnableApplyButtonCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SelectFolderView view : views) {
            view.enableApplyButton();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Recorded as DisableApplyButtonCommand, whose apply calls disableApplyButton.
     */
    @Override
    public void disableApplyButton() {
        DisableApplyButtonCommand command = new DisableApplyButtonCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SelectFolderView view : views) {
            view.disableApplyButton();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showFoldersWithSelection(List<FolderViewModel> folders, boolean buttonVisible) {
        // ShowFoldersWithSelectionCommand shares the tag "content" with ShowEmptyStateCommand, but
        // AddToEndSingleStrategy matches by class, so each keeps its own newest entry. For
        // example, showEmptyState then showFoldersWithSelection leaves both queued, empty state first.
        ShowFoldersWithSelectionCommand command = new ShowFoldersWithSelectionCommand(folders, buttonVisible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SelectFolderView view : views) {
            view.showFoldersWithSelection(folders, buttonVisible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showCancelButton() {
        ShowCancelButtonCommand command = new ShowCancelButtonCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SelectFolderView view : views) {
            view.showCancelButton();
        }

        viewCommands.afterApply(command);
    }

    /**
     * With OneExecutionStateStrategy, afterApply removes this command once it has been applied, so
     * a view attaching later does not see the same error again.
     */
    public class ShowErrorCommand extends ViewCommand<SelectFolderView> {
        public final String message;

        ShowErrorCommand(String message) {
            super("showError", OneExecutionStateStrategy.class);

            this.message = message;
        }

        @Override
        public void apply(SelectFolderView mvpView) {
            mvpView.showError(message);
        }
    }

    /**
     * The command that hideLoading records; its apply calls hideLoading.
     */
    public class HideLoadingCommand extends ViewCommand<SelectFolderView> {
        HideLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(SelectFolderView mvpView) {
            mvpView.hideLoading();
        }
    }

    public class ShowLoadingCommand extends ViewCommand<SelectFolderView> {
        ShowLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(SelectFolderView mvpView) {
            mvpView.showLoading();
        }
    }

    public class HideCancelButtonCommand extends ViewCommand<SelectFolderView> {
        HideCancelButtonCommand() {
            super("disableCancelBtn", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SelectFolderView mvpView) {
            mvpView.hideCancelButton();
        }
    }

    public class ShowCancelButtonCommand extends ViewCommand<SelectFolderView> {
        ShowCancelButtonCommand() {
            super("enableCancelBtn", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SelectFolderView mvpView) {
            mvpView.showCancelButton();
        }
    }

    /**
     * Stores count so replay calls showSelectedCount with the same value.
     */
    public class ShowSelectedCountCommand extends ViewCommand<SelectFolderView> {
        public final int count;

        ShowSelectedCountCommand(int count) {
            super("showSelectedCount", ReplaceByTagStrategy.class);

            this.count = count;
        }

        @Override
        public void apply(SelectFolderView mvpView) {
            mvpView.showSelectedCount(count);
        }
    }

    public class DisableApplyButtonCommand extends ViewCommand<SelectFolderView> {
        DisableApplyButtonCommand() {
            super("ENABLE_APPLY_BUTTON", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(SelectFolderView mvpView) {
            mvpView.disableApplyButton();
        }
    }

    public class EnableApplyButtonCommand extends ViewCommand<SelectFolderView> {
        EnableApplyButtonCommand() {
            super("ENABLE_APPLY_BUTTON", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(SelectFolderView mvpView) {
            mvpView.enableApplyButton();
        }
    }

    /**
     * Kept under AddToEndSingleStrategy, so only the newest folder list from showFolderPath stays
     * queued.
     */
    public class ShowFolderPathCommand extends ViewCommand<SelectFolderView> {
        public final List<FolderViewModel> folders;

        ShowFolderPathCommand(List<FolderViewModel> folders) {
            super("renderFolderPath", AddToEndSingleStrategy.class);

            this.folders = folders;
        }

        @Override
        public void apply(SelectFolderView mvpView) {
            mvpView.showFolderPath(folders);
        }
    }

    public class ShowEmptyStateCommand extends ViewCommand<SelectFolderView> {
        ShowEmptyStateCommand() {
            super("content", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SelectFolderView mvpView) {
            mvpView.showEmptyState();
        }
    }

    /**
     * buttonVisible is stored with folders so a replay restores the same button state along with
     * the list.
     */
    public class ShowFoldersWithSelectionCommand extends ViewCommand<SelectFolderView> {
        public final List<FolderViewModel> folders;
        public final boolean buttonVisible;

        ShowFoldersWithSelectionCommand(List<FolderViewModel> folders, boolean buttonVisible) {
            super("content", AddToEndSingleStrategy.class);

            this.folders = folders;
            this.buttonVisible = buttonVisible;
        }

        @Override
        public void apply(SelectFolderView mvpView) {
            mvpView.showFoldersWithSelection(folders, buttonVisible);
        }
    }
}
