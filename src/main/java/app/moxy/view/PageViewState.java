/*
 * Moxy view state for ProfileSelectorView: each view call becomes a command that is recorded in
 * the command queue and then forwarded to every attached view. Views that attach later get the
 * recorded commands replayed.
 */
package app.moxy.view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import model.OnBoardingState;

public class PageViewState extends MvpViewState<ProfileSelectorView> implements ProfileSelectorView {
    @Override
    public void showNextPage() {
        ShowNextPageCommand command = new ShowNextPageCommand();
        viewCommands.beforeApply(command);
        // With no view attached, the command has already been queued by beforeApply, so it reaches
        // the next view that attaches.
        if (hasNotView()) return;

        for (ProfileSelectorView view : views) {
            view.showNextPage();
        }

        viewCommands.afterApply(command);
    }
    public class ShowNextPageCommand extends ViewCommand<ProfileSelectorView> {

        ShowNextPageCommand() {
            // OneExecutionStateStrategy drops this command once it has been delivered, so a page
            // advance is not replayed to a reattached view.
            super("showNextPage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileSelectorView mvpView) {
            mvpView.showNextPage();
        }
    }
    public class ShowPagesCommand extends ViewCommand<ProfileSelectorView> {
        public final OnBoardingState model;

        ShowPagesCommand(OnBoardingState model) {
            // AddToEndSingleStrategy keeps only the latest ShowPagesCommand, so a reattached
            // view gets just the newest state.
            super("render", AddToEndSingleStrategy.class);
            this.model = model;
        }

        @Override
        public void apply(ProfileSelectorView mvpView) {
            mvpView.showPages(model);
        }
    }
    @Override
    public void showPages(OnBoardingState state) {
        ShowPagesCommand command = new ShowPagesCommand(state);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (ProfileSelectorView view : views) {
            view.showPages(state);
        }

        viewCommands.afterApply(command);

    }
}
