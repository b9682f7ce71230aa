/*
 * MvpViewState for a StatusView: loading, hiding the loading and showing items are recorded as
 * commands (loading and hiding share the "loading" tag, so only the last one is kept) and passed
 * to the attached views; showItems runs once. It also implements MvpView and StatusView.
 */
package materials4;

import app.error.ErrorInfo;
import app.mvp.strategy.ReplaceByTagStrategy;
import app.ui.view.StatusView;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class ViewStateStub extends MvpViewState<StatusView> implements MvpView, StatusView {

    public class ShowLoadingCommand extends ViewCommand<StatusView> {
        ShowLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(StatusView view) {
            view.showLoading();
        }
    }

    public class HideLoadingCommand extends ViewCommand<StatusView> {
        HideLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(StatusView view) {
            view.hideLoading();
        }
    }

    public class ShowItemsCommand extends ViewCommand<StatusView> {
        public final ErrorInfo errorInfo;

        ShowItemsCommand(ErrorInfo errorInfo) {
            super("showItems", OneExecutionStateStrategy.class);
            this.errorInfo = errorInfo;
        }

        @Override
        public void apply(StatusView view) {
            view.showItems(errorInfo);
        }
    }

    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (StatusView view : this.views) {
            view.showLoading();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (StatusView view : this.views) {
            view.hideLoading();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showItems(ErrorInfo errorInfo) {
        ShowItemsCommand command = new ShowItemsCommand(errorInfo);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (StatusView view : this.views) {
            view.showItems(errorInfo);
        }
        this.viewCommands.afterApply(command);
    }
}
