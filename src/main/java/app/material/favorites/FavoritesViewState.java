/*
 * Keeps GalriViaView calls so that they survive a view detaching and reattaching. Every
 * method builds a ViewCommand holding its arguments, hands it to viewCommands before touching any
 * view, calls the same method on each attached view, and only then calls afterApply. Commands
 * under AddToEndSingleStrategy hold the last known value of a setting for replay to new views.
 * Commands under OneExecutionStateStrategy are one-time events that are delivered once and then
 * removed.
 */
package app.material.favorites;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.error.ErrorInfo;

/**
 * State lives only in the inherited viewCommands queue and views collection, so this class adds no
 * fields of its own beyond those in its commands.
 */
public class FavoritesViewState extends MvpViewState<GalriViaView> implements GalriViaView {

    /**
     * Shares the "loading" tag with HideLoadingCommand and ShowLoadingCommand but is a separate
     * class, so queuing it replaces only an earlier ShowItemsCommand, not the other two.
     */
    public class ShowItemsCommand extends ViewCommand<GalriViaView> {
        public final ErrorInfo errorInfo;

        ShowItemsCommand(ErrorInfo errorInfo) {
            super("loading", AddToEndSingleStrategy.class);
            // This ErrorInfo is handed unchanged to showItems when the command is replayed.
            this.errorInfo = errorInfo;
        }

        @Override
        public void apply(GalriViaView galriViaView) {
            galriViaView.showItems(this.errorInfo);
        }
    }

    @Override // app.material.favorites.GalriViaView
    public void showItems(ErrorInfo errorInfo) {
        ShowItemsCommand showItemsCommand = new ShowItemsCommand(errorInfo);
        // Queued first, so a view attaching later still receives showItems with this ErrorInfo.
        this.viewCommands.beforeApply(showItemsCommand);
        if (!hasNotView()) {
            for (GalriViaView view : this.views) {
                view.showItems(errorInfo);
            }
            this.viewCommands.afterApply(showItemsCommand);
        }
    }

    /**
     * One-shot: replaying it calls resetProgress once, and afterApply then removes it, so
     * reattaching a view does not repeat it.
     */
    public class ResetProgressCommand extends ViewCommand<GalriViaView> {
        ResetProgressCommand() {
            super("showRemoveFromFavoriteError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(GalriViaView galriViaView) {
            galriViaView.resetProgress();
        }
    }

    @Override // app.material.favorites.GalriViaView
    public void resetProgress() {
        ResetProgressCommand resetProgressCommand = new ResetProgressCommand();
        this.viewCommands.beforeApply(resetProgressCommand);
        // With no view attached, afterApply is never reached, and the one-shot command stays
        // queued until a view attaches and runs it.
        if (!hasNotView()) {
            for (GalriViaView view : this.views) {
                view.resetProgress();
            }
            this.viewCommands.afterApply(resetProgressCommand);
        }
    }

    /**
     * Replays as showRetryPrompt, delivered a single time.
     */
    public class ShowRetryPromptCommand extends ViewCommand<GalriViaView> {
        ShowRetryPromptCommand() {
            super("showRemoveFromFavoriteSuccess", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(GalriViaView galriViaView) {
            galriViaView.showRetryPrompt();
        }
    }

    @Override // app.material.favorites.GalriViaView
    public void showRetryPrompt() {
        ShowRetryPromptCommand showRetryPromptCommand = new ShowRetryPromptCommand();
        this.viewCommands.beforeApply(showRetryPromptCommand);
        if (!hasNotView()) {
            for (GalriViaView view : this.views) {
                view.showRetryPrompt();
            }
            this.viewCommands.afterApply(showRetryPromptCommand);
        }
    }

    /**
     * Replays as navigateBack; a call made while no view is attached is carried out by the next
     * view that attaches and is not repeated after that.
     */
    public class NavigateBackCommand extends ViewCommand<GalriViaView> {
        NavigateBackCommand() {
            super("showAddToFavoriteError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(GalriViaView galriViaView) {
            galriViaView.navigateBack();
        }
    }

    @Override // app.material.favorites.GalriViaView
    public void navigateBack() {
        NavigateBackCommand navigateBackCommand = new NavigateBackCommand();
        this.viewCommands.beforeApply(navigateBackCommand);
        if (!hasNotView()) {
            for (GalriViaView view : this.views) {
                view.navigateBack();
            }
            this.viewCommands.afterApply(navigateBackCommand);
        }
    }

    /**
     * Replays as closeScreen, under the same one-shot rule.
     */
    public class CloseScreenCommand extends ViewCommand<GalriViaView> {
        CloseScreenCommand() {
            super("showAddToFavoriteSuccess", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(GalriViaView galriViaView) {
            galriViaView.closeScreen();
        }
    }

    @Override // app.material.favorites.GalriViaView
    public void closeScreen() {
        CloseScreenCommand closeScreenCommand = new CloseScreenCommand();
        this.viewCommands.beforeApply(closeScreenCommand);
        if (!hasNotView()) {
            for (GalriViaView view : this.views) {
                view.closeScreen();
            }
            this.viewCommands.afterApply(closeScreenCommand);
        }
    }

    /**
     * Keeps the text for showError; two calls queue two separate commands, because one-shot
     * commands are never merged, and each is delivered once.
     */
    public class ShowErrorCommand extends ViewCommand<GalriViaView> {
        public final String text;

        ShowErrorCommand(String str) {
            super("showCopyError", OneExecutionStateStrategy.class);
            this.text = str;
        }

        @Override
        public void apply(GalriViaView galriViaView) {
            galriViaView.showError(this.text);
        }
    }

    @Override // app.material.favorites.GalriViaView
    public void showError(String text) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(text);
        this.viewCommands.beforeApply(showErrorCommand);
        if (!hasNotView()) {
            for (GalriViaView view : this.views) {
                view.showError(text);
            }
            this.viewCommands.afterApply(showErrorCommand);
        }
    }

    /**
     * Text for showMessage, delivered once and then dropped.
     */
    public class ShowMessageCommand extends ViewCommand<GalriViaView> {
        public final String text;

        ShowMessageCommand(String str) {
            super("showCopySuccess", OneExecutionStateStrategy.class);
            this.text = str;
        }

        @Override
        public void apply(GalriViaView galriViaView) {
            galriViaView.showMessage(this.text);
        }
    }

    @Override // app.material.favorites.GalriViaView
    public void showMessage(String text) {
        ShowMessageCommand showMessageCommand = new ShowMessageCommand(text);
        this.viewCommands.beforeApply(showMessageCommand);
        if (!hasNotView()) {
            for (GalriViaView view : this.views) {
                view.showMessage(text);
            }
            this.viewCommands.afterApply(showMessageCommand);
        }
    }

    /**
     * Keeps the flag for setButtonEnabled: calling setButtonEnabled(true) and then
     * setButtonEnabled(false) leaves only the false command queued.
     */
    public class SetButtonEnabledCommand extends ViewCommand<GalriViaView> {
        public final boolean favorite;

        SetButtonEnabledCommand(boolean favorite) {
            super("showFavorites", AddToEndSingleStrategy.class);
            this.favorite = favorite;
        }

        @Override
        public void apply(GalriViaView galriViaView) {
            galriViaView.setButtonEnabled(this.favorite);
        }
    }

    @Override // app.material.favorites.GalriViaView
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand setButtonEnabledCommand = new SetButtonEnabledCommand(enabled);
        this.viewCommands.beforeApply(setButtonEnabledCommand);
        if (!hasNotView()) {
            for (GalriViaView view : this.views) {
                view.setButtonEnabled(enabled);
            }
            this.viewCommands.afterApply(setButtonEnabledCommand);
        }
    }

    /**
     * Holds the last setRefreshing flag, which a reattached view receives again.
     */
    public class SetRefreshingCommand extends ViewCommand<GalriViaView> {
        public final boolean added;

        SetRefreshingCommand(boolean added) {
            super("showAddedToFavorite", AddToEndSingleStrategy.class);
            this.added = added;
        }

        @Override
        public void apply(GalriViaView galriViaView) {
            galriViaView.setRefreshing(this.added);
        }
    }

    @Override // app.material.favorites.GalriViaView
    public void setRefreshing(boolean refreshing) {
        SetRefreshingCommand setRefreshingCommand = new SetRefreshingCommand(refreshing);
        this.viewCommands.beforeApply(setRefreshingCommand);
        if (!hasNotView()) {
            for (GalriViaView view : this.views) {
                view.setRefreshing(refreshing);
            }
            this.viewCommands.afterApply(setRefreshingCommand);
        }
    }

    /**
     * Holds the last setEmptyState flag for replay.
     */
    public class SetEmptyStateCommand extends ViewCommand<GalriViaView> {
        public final boolean opened;

        SetEmptyStateCommand(boolean opened) {
            super("showOpenMaterial", AddToEndSingleStrategy.class);
            this.opened = opened;
        }

        @Override
        public void apply(GalriViaView galriViaView) {
            galriViaView.setEmptyState(this.opened);
        }
    }

    @Override // app.material.favorites.GalriViaView
    public void setEmptyState(boolean empty) {
        SetEmptyStateCommand setEmptyStateCommand = new SetEmptyStateCommand(empty);
        this.viewCommands.beforeApply(setEmptyStateCommand);
        if (!hasNotView()) {
            for (GalriViaView view : this.views) {
                view.setEmptyState(empty);
            }
            this.viewCommands.afterApply(setEmptyStateCommand);
        }
    }

    /**
     * One-shot message for showToast; it is not shown again after a view reattaches.
     */
    public class ShowToastCommand extends ViewCommand<GalriViaView> {
        public final String message;

        ShowToastCommand(String str) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = str;
        }

        @Override
        public void apply(GalriViaView galriViaView) {
            galriViaView.showToast(this.message);
        }
    }

    @Override // app.material.favorites.GalriViaView
    public void showToast(String message) {
        ShowToastCommand showToastCommand = new ShowToastCommand(message);
        this.viewCommands.beforeApply(showToastCommand);
        if (!hasNotView()) {
            for (GalriViaView view : this.views) {
                view.showToast(message);
            }
            this.viewCommands.afterApply(showToastCommand);
        }
    }

    /**
     * Holds the last setVisible flag, replacing any earlier one in the queue.
     */
    public class SetVisibleCommand extends ViewCommand<GalriViaView> {
        public final boolean copied;

        SetVisibleCommand(boolean copied) {
            super("showCopy", AddToEndSingleStrategy.class);
            this.copied = copied;
        }

        @Override
        public void apply(GalriViaView galriViaView) {
            galriViaView.setVisible(this.copied);
        }
    }

    @Override // app.material.favorites.GalriViaView
    public void setVisible(boolean visible) {
        SetVisibleCommand setVisibleCommand = new SetVisibleCommand(visible);
        this.viewCommands.beforeApply(setVisibleCommand);
        if (!hasNotView()) {
            // Each attached view receives the same flag.
            for (GalriViaView view : this.views) {
                view.setVisible(visible);
            }
            this.viewCommands.afterApply(setVisibleCommand);
        }
    }

    /**
     * Replays as hideLoading. Because this class and ShowLoadingCommand are distinct, both can sit
     * in the queue: showLoading then hideLoading queues them in that order, and a further
     * showLoading moves its command behind, so the replay still ends with the last call made.
     */
    public class HideLoadingCommand extends ViewCommand<GalriViaView> {
        HideLoadingCommand() {
            super("loading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(GalriViaView galriViaView) {
            galriViaView.hideLoading();
        }
    }

    @Override // app.material.favorites.GalriViaView
    public void hideLoading() {
        HideLoadingCommand hideLoadingCommand = new HideLoadingCommand();
        this.viewCommands.beforeApply(hideLoadingCommand);
        if (!hasNotView()) {
            for (GalriViaView view : this.views) {
                view.hideLoading();
            }
            this.viewCommands.afterApply(hideLoadingCommand);
        }
    }

    /**
     * Replays as showLoading; it replaces only an earlier ShowLoadingCommand.
     */
    public class ShowLoadingCommand extends ViewCommand<GalriViaView> {
        ShowLoadingCommand() {
            super("loading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(GalriViaView galriViaView) {
            galriViaView.showLoading();
        }
    }

    @Override // app.material.favorites.GalriViaView
    public void showLoading() {
        ShowLoadingCommand showLoadingCommand = new ShowLoadingCommand();
        this.viewCommands.beforeApply(showLoadingCommand);
        if (!hasNotView()) {
            for (GalriViaView view : this.views) {
                view.showLoading();
            }
            // Runs only when views were present, so the command stays queued for the next view
            // whatever its strategy.
            this.viewCommands.afterApply(showLoadingCommand);
        }
    }
}
