/*
 * Moxy view state for ChannelsView that records every view call as a command, so views attached
 * later can have it replayed. Each public method builds its command and passes it to
 * viewCommands.beforeApply, where the chosen strategy stores or replaces it. It then forwards the
 * call to every attached view and calls afterApply. When no view is attached it returns right
 * after recording, leaving the command queued for the next attach.
 */
package channels.ui;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.mvp.strategy.ReplaceByTagStrategy;

public class SubscriptionsViewState extends MvpViewState<ChannelsView> implements ChannelsView {

    /**
     * Tagged "loading" under ReplaceByTagStrategy; replaying it calls hideLoading on the view.
     */
    public class HideLoadingCommand extends ViewCommand<ChannelsView> {
        HideLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ChannelsView view) {
            view.hideLoading();
        }
    }

    /**
     * Tagged "loading" under ReplaceByTagStrategy, so it replaces the hiding command; replaying it
     * calls showLoading on the view.
     */
    public class ShowLoadingCommand extends ViewCommand<ChannelsView> {
        ShowLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ChannelsView view) {
            view.showLoading();
        }
    }

    /**
     * AddToEndSingleStrategy keeps only the newest command of this type, so a re-attached view
     * receives just the last count passed to showTab.
     */
    public class ShowTabCommand extends ViewCommand<ChannelsView> {
        public final int count;

        ShowTabCommand(int i) {
            super("showChannelsSubscribedCount", AddToEndSingleStrategy.class);
            this.count = i;
        }

        @Override
        public void apply(ChannelsView view) {
            view.showTab(this.count);
        }
    }

    /**
     * OneExecutionStateStrategy drops the command once it has run, so an error reaches a view once
     * and is not shown again on re-attach.
     */
    public class ShowErrorCommand extends ViewCommand<ChannelsView> {
        public final String message;

        ShowErrorCommand(String str) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = str;
        }

        @Override
        public void apply(ChannelsView view) {
            view.showError(this.message);
        }
    }

    @Override
    public void showTab(int count) {
        ShowTabCommand showTabCommand = new ShowTabCommand(count);
        this.viewCommands.beforeApply(showTabCommand);
        // afterApply is skipped on this path, which leaves the command queued for the next view
        // attach.
        if (this.hasNotView()) {
            return;
        }
        for (ChannelsView channelsView : this.views) {
            channelsView.showTab(count);
        }
        this.viewCommands.afterApply(showTabCommand);
    }

    @Override
    public void showError(String error) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(error);
        this.viewCommands.beforeApply(showErrorCommand);
        if (this.hasNotView()) {
            return;
        }
        for (ChannelsView channelsView : this.views) {
            channelsView.showError(error);
        }
        this.viewCommands.afterApply(showErrorCommand);
    }

    @Override
    public void showLoading() {
        ShowLoadingCommand showLoadingCommand = new ShowLoadingCommand();
        this.viewCommands.beforeApply(showLoadingCommand);
        if (this.hasNotView()) {
            return;
        }
        for (ChannelsView channelsView : this.views) {
            channelsView.showLoading();
        }
        this.viewCommands.afterApply(showLoadingCommand);
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand hideLoadingCommand = new HideLoadingCommand();
        this.viewCommands.beforeApply(hideLoadingCommand);
        if (this.hasNotView()) {
            return;
        }
        for (ChannelsView channelsView : this.views) {
            channelsView.hideLoading();
        }
        this.viewCommands.afterApply(hideLoadingCommand);
    }
}
