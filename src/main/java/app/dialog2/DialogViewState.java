/*
 * Moxy view state for DialogView. Each call is wrapped in a command, recorded by the command queue
 * and delivered to every attached view, then kept or dropped according to its strategy. Rendering
 * keeps the latest RatingViewModel for views that reattach. Closing and errors are delivered once.
 * Loading and the rate button go through ReplaceByTagStrategy under their own tags.
 */
package app.dialog2;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.mvp.strategy.ReplaceByTagStrategy;
import io.RatingStateModel;
import rating.RatingViewModel;

public class DialogViewState extends MvpViewState<DialogView> implements DialogView {
    @Override
    public void close() {
        DialogViewState.CloseCommand command = new DialogViewState.CloseCommand();
        // Recorded before the view check, so a close requested while no view is attached is
        // delivered once one attaches.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DialogView view : views) {
            view.close();
        }

        // CloseCommand is one-execution, so this removes it and a view that attaches afterwards is
        // not closed again.
        viewCommands.afterApply(command);
    }

    @Override
    public void render(RatingViewModel model) {
        DialogViewState.RenderCommand command = new DialogViewState.RenderCommand(model);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DialogView view : views) {
            view.render(model);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showError(String message) {
        DialogViewState.ShowErrorCommand command = new DialogViewState.ShowErrorCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DialogView view : views) {
            view.showError(message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void closeWithResult(RatingStateModel result) {
        DialogViewState.CloseWithResultCommand command = new DialogViewState.CloseWithResultCommand(result);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DialogView view : views) {
            view.closeWithResult(result);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showRateButton() {
        DialogViewState.RateButtonCommand command = new DialogViewState.RateButtonCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DialogView view : views) {
            view.showRateButton();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        // showLoading records a ShowLoadingCommand, whose apply calls showLoading on replay;
        // hideLoading below does the reverse with HideLoadingCommand.
        DialogViewState.ShowLoadingCommand command = new DialogViewState.ShowLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DialogView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        DialogViewState.HideLoadingCommand command = new DialogViewState.HideLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DialogView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<DialogView> {
        public final String message;

        ShowErrorCommand(String message) {
            // A message shown once is removed from the queue and not repeated to a view that
            // attaches later.
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(DialogView mvpView) {
            mvpView.showError(message);
        }
    }

    public class HideLoadingCommand extends ViewCommand<DialogView> {

        HideLoadingCommand() {
            // Shares the tag "loading" with ShowLoadingCommand, so both loading calls reach
            // ReplaceByTagStrategy under one tag.
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(DialogView mvpView) {
            mvpView.hideLoading();
        }
    }

    public class ShowLoadingCommand extends ViewCommand<DialogView> {

        ShowLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(DialogView mvpView) {
            mvpView.showLoading();
        }
    }

    public class RateButtonCommand extends ViewCommand<DialogView> {

        RateButtonCommand() {
            // Uses its own tag, so the strategy handles it apart from the loading commands.
            super("RATE_BUTTON", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(DialogView mvpView) {
            mvpView.showRateButton();
        }
    }

    public class CloseWithResultCommand extends ViewCommand<DialogView> {
        public final RatingStateModel result;

        CloseWithResultCommand(RatingStateModel result) {
            // The result reaches a view once; if no view is attached it waits in the queue until
            // one does.
            super("closeWithResult", OneExecutionStateStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(DialogView mvpView) {
            mvpView.closeWithResult(result);
        }
    }

    public class CloseCommand extends ViewCommand<DialogView> {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DialogView mvpView) {
            mvpView.close();
        }
    }

    public class RenderCommand extends ViewCommand<DialogView> {
        public final RatingViewModel model;

        RenderCommand(RatingViewModel model) {
            // Only the latest RenderCommand is kept, so a view attaching later sees the current
            // rating model.
            super("render", AddToEndSingleStrategy.class);
            this.model = model;
        }

        @Override
        public void apply(DialogView mvpView) {
            mvpView.render(model);
        }
    }
}
