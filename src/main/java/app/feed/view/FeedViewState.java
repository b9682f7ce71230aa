/*
 * Moxy view state of the feed screen: every FeedView call is recorded as a command under the
 * strategy and tag FeedView declares, then passed to the attached views; showEmptyState and
 * showFeedItems share the "show_feed" tag, so a re-attached view gets only the latest of them.
 */
package app.feed.view;

import java.util.List;

import app.error.ErrorInfo;
import app.feed.model.FeedSection;
import app.mvp.strategy.ReplaceByTagStrategy;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class FeedViewState extends MvpViewState<FeedView> implements FeedView {

    /**
     * Shares the "loading" tag with HideLoadingCommand under ReplaceByTagStrategy, so the queue
     * keeps whichever of the two ran last; a view that attaches after showLoading and then
     * hideLoading gets only hideLoading.
     */
    public class ShowLoadingCommand extends ViewCommand<FeedView> {

        ShowLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(FeedView view) {
            view.showLoading();
        }
    }

    public class HideLoadingCommand extends ViewCommand<FeedView> {

        HideLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(FeedView view) {
            view.hideLoading();
        }
    }

    /**
     * Runs under the one-execution strategy, so it is passed on once and does not stay in the
     * queue for a view that attaches later.
     */
    public class ShowErrorCommand extends ViewCommand<FeedView> {
        public final String message;

        ShowErrorCommand(String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(FeedView view) {
            view.showError(message);
        }
    }

    /**
     * The tag passed to the constructor is a plain string that this strategy does not use to drop
     * other commands; only ReplaceByTagStrategy commands match on tags.
     */
    public class ShowUnsubscribeErrorCommand extends ViewCommand<FeedView> {

        ShowUnsubscribeErrorCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FeedView view) {
            view.showUnsubscribeError();
        }
    }

    public class ShowErrorInfoCommand extends ViewCommand<FeedView> {
        public final ErrorInfo error;

        ShowErrorInfoCommand(ErrorInfo error) {
            super("showLesson", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(FeedView view) {
            view.showErrorInfo(error);
        }
    }

    /**
     * Has its own tag, so only the latest flag is replayed: setRefreshing(true) then
     * setRefreshing(false) leaves one command carrying false.
     */
    public class SetRefreshingCommand extends ViewCommand<FeedView> {
        public final boolean refreshing;

        SetRefreshingCommand(boolean refreshing) {
            super("setRefreshing", ReplaceByTagStrategy.class);
            this.refreshing = refreshing;
        }

        @Override
        public void apply(FeedView view) {
            view.setRefreshing(refreshing);
        }
    }

    public class ShowSubscribeErrorCommand extends ViewCommand<FeedView> {

        ShowSubscribeErrorCommand() {
            super("finishLoading", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FeedView view) {
            view.showSubscribeError();
        }
    }

    public class ShowEmptyStateCommand extends ViewCommand<FeedView> {

        ShowEmptyStateCommand() {
            super("show_feed", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(FeedView view) {
            view.showEmptyState();
        }
    }

    public class ShowGuestLockedDialogCommand extends ViewCommand<FeedView> {

        ShowGuestLockedDialogCommand() {
            super("clearFeed", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FeedView view) {
            view.showGuestLockedDialog();
        }
    }

    public class ShowFeedItemsCommand extends ViewCommand<FeedView> {
        /**
         * The list is held as given until a later command with the "show_feed" tag replaces it.
         */
        public final List<FeedSection> items;

        ShowFeedItemsCommand(List<FeedSection> items) {
            super("show_feed", ReplaceByTagStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(FeedView view) {
            view.showFeedItems(items);
        }
    }

    /**
     * Each method here follows the same order: build the command, call beforeApply, return early
     * when no view is attached, call each attached view, then call afterApply.
     */
    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        // beforeApply runs before the view check, so a call made while no view is attached is
        // still queued and can be applied when a view attaches.
        this.viewCommands.beforeApply(command);
        // Returning here skips afterApply, so a one-execution command stays queued until a view
        // can receive it.
        if (this.hasNotView()) {
            return;
        }
        // The attached views get the method called on them directly, not through command.apply;
        // both paths end in the same FeedView call.
        for (FeedView view : this.views) {
            view.showLoading();
        }
        // Lets the strategy tidy the queue once the command has reached the views; for the
        // one-execution commands this removes them.
        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (FeedView view : this.views) {
            view.hideLoading();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showError(String message) {
        // The message is captured in the command, so a view that attaches later receives the same
        // text that was passed here.
        ShowErrorCommand command = new ShowErrorCommand(message);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (FeedView view : this.views) {
            view.showError(message);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showUnsubscribeError() {
        ShowUnsubscribeErrorCommand command = new ShowUnsubscribeErrorCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (FeedView view : this.views) {
            view.showUnsubscribeError();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showErrorInfo(ErrorInfo error) {
        // The ErrorInfo reference is kept in the command until a view has received it.
        ShowErrorInfoCommand command = new ShowErrorInfoCommand(error);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (FeedView view : this.views) {
            view.showErrorInfo(error);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // If the refreshing flag is set while no view is attached, the queued value is the one an
        // attaching view sees.
        SetRefreshingCommand command = new SetRefreshingCommand(refreshing);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (FeedView view : this.views) {
            view.setRefreshing(refreshing);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showSubscribeError() {
        ShowSubscribeErrorCommand command = new ShowSubscribeErrorCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (FeedView view : this.views) {
            view.showSubscribeError();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showEmptyState() {
        // Replaces any queued showFeedItems command, since both use the "show_feed" tag, so the
        // screen comes back empty on re-attach.
        ShowEmptyStateCommand command = new ShowEmptyStateCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (FeedView view : this.views) {
            view.showEmptyState();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showGuestLockedDialog() {
        // Delivered once, so a view that attaches again afterwards does not open the dialog again.
        ShowGuestLockedDialogCommand command = new ShowGuestLockedDialogCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (FeedView view : this.views) {
            view.showGuestLockedDialog();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showFeedItems(List<FeedSection> items) {
        // Replaces a queued showEmptyState or an older showFeedItems, so a re-attached view
        // renders only this list.
        ShowFeedItemsCommand command = new ShowFeedItemsCommand(items);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (FeedView view : this.views) {
            // Every attached view receives the same list instance that is stored in the command.
            view.showFeedItems(items);
        }
        this.viewCommands.afterApply(command);
    }
}
