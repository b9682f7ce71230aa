/*
 * Moxy view state for ChildSelectionView that wraps each view method in a command object and
 * queues it before the call is forwarded, so views attached later can replay the current state.
 * Every method follows the same order: build the command, pass it to viewCommands.beforeApply,
 * stop if no view is attached, call the method on every attached view, then call afterApply. The
 * strategy given to each command's constructor decides how long the command stays queued. One-shot
 * commands run once, AddToEndSingle commands keep only the newest of their kind, and the two
 * loading commands use ReplaceByTagStrategy.
 */
package app.selection3;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.mvp.strategy.ReplaceByTagStrategy;

import navigation3.NavigationMenuStore;

public class BookViewState extends MvpViewState<ChildSelectionView> implements ChildSelectionView {
    @Override
    public void showContent() {
        ShowContentCommand showContentCommand = new ShowContentCommand();
        // The command is queued before the view check, so it is stored even when no view is
        // attached and is replayed when one attaches.
        viewCommands.beforeApply(showContentCommand);

        if (hasNotView()) {
            return;
        }

        for (ChildSelectionView view : views) {
            view.showContent();
        }

        // afterApply lets the strategy react once the command has been shown, and that is where
        // one-shot commands leave the queue.
        viewCommands.afterApply(showContentCommand);
    }

    @Override
    public void showChild(NavigationMenuStore.NavigationMenuItem menuItem)
    {
        // The menu item is captured in the command, so a later replay shows the same child.
        ShowChildCommand showChildCommand = new ShowChildCommand(menuItem);
        viewCommands.beforeApply(showChildCommand);

        if (hasNotView()) {
            return;
        }

        for (ChildSelectionView view : views) {
            view.showChild(menuItem);
        }

        viewCommands.afterApply(showChildCommand);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        // The flag is stored in the command, and its strategy keeps a single instance, so a
        // reattached view gets only the latest value: after true then false, replay gives false.
        SetProgressVisibleCommand setProgressVisibleCommand = new SetProgressVisibleCommand(visible);
        viewCommands.beforeApply(setProgressVisibleCommand);

        if (hasNotView()) {
            return;
        }

        for (ChildSelectionView view : views) {
            view.setProgressVisible(visible);
        }

        viewCommands.afterApply(setProgressVisibleCommand);
    }

    @Override
    public void showLoading()
    {
        // Loading uses a separate pair of commands for show and hide, not one command with a flag
        // as setProgressVisible does.
        ShowLoadingCommand showLoadingCommand = new ShowLoadingCommand();
        viewCommands.beforeApply(showLoadingCommand);

        if (hasNotView()) {
            return;
        }

        for (ChildSelectionView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(showLoadingCommand);
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand hideLoadingCommand = new HideLoadingCommand();
        viewCommands.beforeApply(hideLoadingCommand);

        if (hasNotView()) {
            return;
        }

        for (ChildSelectionView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(hideLoadingCommand);
    }

    @Override
    public void showEmpty() {
        ShowEmptyCommand showEmptyCommand = new ShowEmptyCommand();
        viewCommands.beforeApply(showEmptyCommand);

        if (hasNotView()) {
            return;
        }

        for (ChildSelectionView view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(showEmptyCommand);
    }

    @Override
    public void hideKeyboard() {
        // Replay through this command calls hideKeyboard on the view.
        HideKeyboardCommand hideKeyboardCommand = new HideKeyboardCommand();
        viewCommands.beforeApply(hideKeyboardCommand);

        if (hasNotView()) {
            return;
        }

        for (ChildSelectionView view : views) {
            view.hideKeyboard();
        }

        viewCommands.afterApply(hideKeyboardCommand);
    }

    @Override
    public void showRetry() {
        ShowRetryCommand showRetryCommand = new ShowRetryCommand();
        viewCommands.beforeApply(showRetryCommand);

        if (hasNotView()) {
            return;
        }

        for (ChildSelectionView view : views) {
            view.showRetry();
        }

        viewCommands.afterApply(showRetryCommand);
    }

    @Override
    public void showToast(String toast) {
        // The toast text travels inside the command, and with a one-shot strategy the toast is not
        // shown again to a view attached after it ran.
        ShowToastCommand showToastCommand = new ShowToastCommand(toast);
        viewCommands.beforeApply(showToastCommand);

        if (hasNotView()) {
            return;
        }

        for (ChildSelectionView view : views) {
            view.showToast(toast);
        }

        viewCommands.afterApply(showToastCommand);
    }

    /**
     * apply calls showToast with the stored toast text; the string passed to super is the command's
     * tag.
     */
    public class ShowToastCommand extends ViewCommand<ChildSelectionView> {
        public final String toast;

        ShowToastCommand(String toast) {
            super("showSuccessLoadedBook", OneExecutionStateStrategy.class);
            this.toast = toast;
        }

        @Override
        public void apply(ChildSelectionView mvpView) {
            mvpView.showToast(toast);
        }
    }

    /**
     * Replays showRetry. It is one-shot, so the retry prompt is not repeated on reattach.
     */
    public class ShowRetryCommand extends ViewCommand<ChildSelectionView> {

        ShowRetryCommand() {
            super("showCancelUpdateNotification", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChildSelectionView mvpView) {
            mvpView.showRetry();
        }
    }

    /**
     * Replays showContent once.
     */
    public class ShowContentCommand extends ViewCommand<ChildSelectionView> {

        ShowContentCommand() {
            super("showCompleteUpdateNotification", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChildSelectionView mvpView) {
            mvpView.showContent();
        }
    }

    /**
     * Replays showEmpty once.
     */
    public class ShowEmptyCommand extends ViewCommand<ChildSelectionView> {

        ShowEmptyCommand() {
            super("showNotificationMessagesDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChildSelectionView mvpView) {
            mvpView.showEmpty();
        }
    }

    /**
     * Replays setProgressVisible with the stored flag; AddToEndSingleStrategy keeps only the
     * latest such command in the queue.
     */
    public class SetProgressVisibleCommand extends ViewCommand<ChildSelectionView> {
        public final boolean visible;

        SetProgressVisibleCommand(boolean visible) {
            super("showMenu", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(ChildSelectionView mvpView) {
            mvpView.setProgressVisible(visible);
        }
    }

    /**
     * Replays hideKeyboard once.
     */
    public class HideKeyboardCommand extends ViewCommand<ChildSelectionView> {

        HideKeyboardCommand() {
            super("showUserPoll", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChildSelectionView mvpView) {
            mvpView.hideKeyboard();
        }
    }

    /**
     * Keeps the chosen menu item; as with the progress command, only the most recent selection
     * stays queued.
     */
    public class ShowChildCommand extends ViewCommand<ChildSelectionView> {
        public final NavigationMenuStore.NavigationMenuItem menuItem;

        ShowChildCommand(NavigationMenuStore.NavigationMenuItem menuItem) {
            super("changeSelectedMenuItem", AddToEndSingleStrategy.class);
            this.menuItem = menuItem;
        }

        @Override
        public void apply(ChildSelectionView mvpView) {
            mvpView.showChild(menuItem);
        }
    }

    /**
     * Both loading commands pass the tag "loading", so ReplaceByTagStrategy receives the same tag
     * for show and hide.
     */
    public class HideLoadingCommand extends ViewCommand<ChildSelectionView> {

        HideLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ChildSelectionView mvpView) {
            mvpView.hideLoading();
        }
    }

    /**
     * Replays showLoading under the shared "loading" tag.
     */
    public class ShowLoadingCommand extends ViewCommand<ChildSelectionView> {

        ShowLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ChildSelectionView mvpView) {
            mvpView.showLoading();
        }
    }
}
