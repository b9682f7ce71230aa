/*
 * MvpViewState for a StatusView: loading, hiding the loading and showing an error are recorded as
 * commands (loading and hiding share the "loading" tag, so only the last one is kept) and passed
 * to the attached views; showError runs once. It also implements MvpView and StatusView.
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

    public class ShowErrorCommand extends ViewCommand<StatusView> {
        public final ErrorInfo errorInfo;

        ShowErrorCommand(ErrorInfo errorInfo) {
            super("showItems", OneExecutionStateStrategy.class);
            this.errorInfo = errorInfo;
        }

        @Override
        public void apply(StatusView view) {
            view.showError(errorInfo);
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
    public void showError(ErrorInfo errorInfo) {
        ShowErrorCommand command = new ShowErrorCommand(errorInfo);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (StatusView view : this.views) {
            view.showError(errorInfo);
        }
        this.viewCommands.afterApply(command);
    }
}
