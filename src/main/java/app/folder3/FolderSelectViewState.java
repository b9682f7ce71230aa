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
    public void showContent() {
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SelectFolderView view : views) {
            view.showContent();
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
     * The message id travels in ShowErrorMessageCommand, tag "showSelectedCount", whose apply
     * calls showErrorMessage again on replay.
     */
    @Override
    public void showErrorMessage(int messageId) {
        ShowErrorMessageCommand command = new ShowErrorMessageCommand(messageId);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SelectFolderView view : views) {
            view.showErrorMessage(messageId);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showFolders(List<FolderViewModel> folders) {
        // The list is kept by reference, so a replay passes the same list object, including any
        // changes made to it after this call.
        ShowFoldersCommand command = new ShowFoldersCommand(folders);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SelectFolderView view : views) {
            view.showFolders(folders);
        }

        viewCommands.afterApply(command);
    }

    /**
     * enableApplyButton and showApplyButton use different command classes that share the tag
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
     * Recorded as ShowApplyButtonCommand, whose apply calls showApplyButton.
     */
    @Override
    public void showApplyButton() {
        ShowApplyButtonCommand command = new ShowApplyButtonCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SelectFolderView view : views) {
            view.showApplyButton();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showFoldersWithSelection(List<FolderViewModel> folders, boolean buttonVisible) {
        // ShowFoldersWithSelectionCommand shares the tag "content" with ShowContentCommand, but
        // AddToEndSingleStrategy matches by class, so each keeps its own newest entry. For
        // example, showContent then showFoldersWithSelection leaves both queued, content first.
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
     * Stores messageId so replay calls showErrorMessage with the same value.
     */
    public class ShowErrorMessageCommand extends ViewCommand<SelectFolderView> {
        public final int messageId;

        ShowErrorMessageCommand(int messageId) {
            super("showSelectedCount", ReplaceByTagStrategy.class);

            this.messageId = messageId;
        }

        @Override
        public void apply(SelectFolderView mvpView) {
            mvpView.showErrorMessage(messageId);
        }
    }

    public class ShowApplyButtonCommand extends ViewCommand<SelectFolderView> {
        ShowApplyButtonCommand() {
            super("ENABLE_APPLY_BUTTON", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(SelectFolderView mvpView) {
            mvpView.showApplyButton();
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
     * Kept under AddToEndSingleStrategy, so only the newest folder list from showFolders stays
     * queued.
     */
    public class ShowFoldersCommand extends ViewCommand<SelectFolderView> {
        public final List<FolderViewModel> folders;

        ShowFoldersCommand(List<FolderViewModel> folders) {
            super("renderFolderPath", AddToEndSingleStrategy.class);

            this.folders = folders;
        }

        @Override
        public void apply(SelectFolderView mvpView) {
            mvpView.showFolders(folders);
        }
    }

    public class ShowContentCommand extends ViewCommand<SelectFolderView> {
        ShowContentCommand() {
            super("content", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SelectFolderView mvpView) {
            mvpView.showContent();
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
