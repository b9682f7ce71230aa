/*
 * Moxy view state that records each RatingView call as a command before forwarding it to every
 * attached view. viewCommands.beforeApply stores the command even when no view is attached, and a
 * view attached later receives it through the command's apply. afterApply runs only after the
 * current views have been called.
 */
package app.player;

import app.media2.MediaModel;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class PlayerViewState extends MvpViewState<RatingView> implements RatingView {
    @Override
    public void showError(String error) {
        ShowErrorCommand command = new ShowErrorCommand(error);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RatingView view : views) {
            view.showError(error);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void initPlayer(MediaModel model) {
        InitPlayerCommand command = new InitPlayerCommand(model);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RatingView view : views) {
            view.initPlayer(model);
        }

        viewCommands.afterApply(command);
    }

    public class InitPlayerCommand extends ViewCommand<RatingView> {
        public final MediaModel model;

        InitPlayerCommand(MediaModel model) {
            // AddToEndSingleStrategy keeps only the latest InitPlayerCommand, so a view that
            // attaches late gets just the last MediaModel.
            super("initPlayer", AddToEndSingleStrategy.class);
            this.model = model;
        }

        @Override
        public void apply(RatingView view) {
            view.initPlayer(model);
        }
    }

    public class ShowErrorCommand extends ViewCommand<RatingView> {
        public final String message;

        ShowErrorCommand(String message) {
            // OneExecutionStateStrategy drops the error command after it has been applied once, so
            // the error is not shown again when a view reattaches.
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(RatingView view) {
            view.showError(message);
        }
    }
}
