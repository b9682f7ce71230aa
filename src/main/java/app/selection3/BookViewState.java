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
    public void showInstallUpdateDialog() {
        ShowInstallUpdateDialogCommand showInstallUpdateDialogCommand = new ShowInstallUpdateDialogCommand();
        // The command is queued before the view check, so it is stored even when no view is
        // attached and is replayed when one attaches.
        viewCommands.beforeApply(showInstallUpdateDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (ChildSelectionView view : views) {
            view.showInstallUpdateDialog();
        }

        // afterApply lets the strategy react once the command has been shown, and that is where
        // one-shot commands leave the queue.
        viewCommands.afterApply(showInstallUpdateDialogCommand);
    }

    @Override
    public void selectMenuItem(NavigationMenuStore.NavigationMenuItem menuItem)
    {
        // The menu item is captured in the command, so a later replay selects the same item.
        SelectMenuItemCommand selectMenuItemCommand = new SelectMenuItemCommand(menuItem);
        viewCommands.beforeApply(selectMenuItemCommand);

        if (hasNotView()) {
            return;
        }

        for (ChildSelectionView view : views) {
            view.selectMenuItem(menuItem);
        }

        viewCommands.afterApply(selectMenuItemCommand);
    }

    @Override
    public void setBottomNavigationVisible(boolean visible) {
        // The flag is stored in the command, and its strategy keeps a single instance, so a
        // reattached view gets only the latest value: after true then false, replay gives false.
        SetBottomNavigationVisibleCommand setBottomNavigationVisibleCommand = new SetBottomNavigationVisibleCommand(visible);
        viewCommands.beforeApply(setBottomNavigationVisibleCommand);

        if (hasNotView()) {
            return;
        }

        for (ChildSelectionView view : views) {
            view.setBottomNavigationVisible(visible);
        }

        viewCommands.afterApply(setBottomNavigationVisibleCommand);
    }

    @Override
    public void showLoading()
    {
        // Loading uses a separate pair of commands for show and hide, not one command with a flag
        // as setBottomNavigationVisible does.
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
    public void showNotificationMessagesDialog() {
        ShowNotificationMessagesDialogCommand showNotificationMessagesDialogCommand = new ShowNotificationMessagesDialogCommand();
        viewCommands.beforeApply(showNotificationMessagesDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (ChildSelectionView view : views) {
            view.showNotificationMessagesDialog();
        }

        viewCommands.afterApply(showNotificationMessagesDialogCommand);
    }

    @Override
    public void showUserPoll() {
        // Replay through this command calls showUserPoll on the view.
        ShowUserPollCommand showUserPollCommand = new ShowUserPollCommand();
        viewCommands.beforeApply(showUserPollCommand);

        if (hasNotView()) {
            return;
        }

        for (ChildSelectionView view : views) {
            view.showUserPoll();
        }

        viewCommands.afterApply(showUserPollCommand);
    }

    @Override
    public void showUpdateRejectedError() {
        ShowUpdateRejectedErrorCommand showUpdateRejectedErrorCommand = new ShowUpdateRejectedErrorCommand();
        viewCommands.beforeApply(showUpdateRejectedErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (ChildSelectionView view : views) {
            view.showUpdateRejectedError();
        }

        viewCommands.afterApply(showUpdateRejectedErrorCommand);
    }

    @Override
    public void showBookLoadedMessage(String bookName) {
        // The book name travels inside the command, and with a one-shot strategy the message is not
        // shown again to a view attached after it ran.
        ShowBookLoadedMessageCommand showBookLoadedMessageCommand = new ShowBookLoadedMessageCommand(bookName);
        viewCommands.beforeApply(showBookLoadedMessageCommand);

        if (hasNotView()) {
            return;
        }

        for (ChildSelectionView view : views) {
            view.showBookLoadedMessage(bookName);
        }

        viewCommands.afterApply(showBookLoadedMessageCommand);
    }

    /**
     * apply calls showBookLoadedMessage with the stored book name; the string passed to super is the
     * command's tag.
     */
    public class ShowBookLoadedMessageCommand extends ViewCommand<ChildSelectionView> {
        public final String bookName;

        ShowBookLoadedMessageCommand(String bookName) {
            super("showSuccessLoadedBook", OneExecutionStateStrategy.class);
            this.bookName = bookName;
        }

        @Override
        public void apply(ChildSelectionView mvpView) {
            mvpView.showBookLoadedMessage(bookName);
        }
    }

    /**
     * Replays showUpdateRejectedError. It is one-shot, so the error is not repeated on reattach.
     */
    public class ShowUpdateRejectedErrorCommand extends ViewCommand<ChildSelectionView> {

        ShowUpdateRejectedErrorCommand() {
            super("showCancelUpdateNotification", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChildSelectionView mvpView) {
            mvpView.showUpdateRejectedError();
        }
    }

    /**
     * Replays showInstallUpdateDialog once.
     */
    public class ShowInstallUpdateDialogCommand extends ViewCommand<ChildSelectionView> {

        ShowInstallUpdateDialogCommand() {
            super("showCompleteUpdateNotification", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChildSelectionView mvpView) {
            mvpView.showInstallUpdateDialog();
        }
    }

    /**
     * Replays showNotificationMessagesDialog once.
     */
    public class ShowNotificationMessagesDialogCommand extends ViewCommand<ChildSelectionView> {

        ShowNotificationMessagesDialogCommand() {
            super("showNotificationMessagesDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChildSelectionView mvpView) {
            mvpView.showNotificationMessagesDialog();
        }
    }

    /**
     * Replays setBottomNavigationVisible with the stored flag; AddToEndSingleStrategy keeps only the
     * latest such command in the queue.
     */
    public class SetBottomNavigationVisibleCommand extends ViewCommand<ChildSelectionView> {
        public final boolean visible;

        SetBottomNavigationVisibleCommand(boolean visible) {
            super("showMenu", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(ChildSelectionView mvpView) {
            mvpView.setBottomNavigationVisible(visible);
        }
    }

    /**
     * Replays showUserPoll once.
     */
    public class ShowUserPollCommand extends ViewCommand<ChildSelectionView> {

        ShowUserPollCommand() {
            super("showUserPoll", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChildSelectionView mvpView) {
            mvpView.showUserPoll();
        }
    }

    /**
     * Keeps the chosen menu item; as with the bottom navigation command, only the most recent selection
     * stays queued.
     */
    public class SelectMenuItemCommand extends ViewCommand<ChildSelectionView> {
        public final NavigationMenuStore.NavigationMenuItem menuItem;

        SelectMenuItemCommand(NavigationMenuStore.NavigationMenuItem menuItem) {
            super("changeSelectedMenuItem", AddToEndSingleStrategy.class);
            this.menuItem = menuItem;
        }

        @Override
        public void apply(ChildSelectionView mvpView) {
            mvpView.selectMenuItem(menuItem);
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
