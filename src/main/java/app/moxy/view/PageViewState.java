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
    public void showMessage() {
        ShowMessageCommand command = new ShowMessageCommand();
        viewCommands.beforeApply(command);
        // With no view attached, the command has already been queued by beforeApply, so it reaches
        // the next view that attaches.
        if (hasNotView()) return;

        for (ProfileSelectorView view : views) {
            view.showMessage();
        }

        viewCommands.afterApply(command);
    }
    public class ShowMessageCommand extends ViewCommand<ProfileSelectorView> {

        ShowMessageCommand() {
            // OneExecutionStateStrategy drops this command once it has been delivered, so a page
            // advance is not replayed to a reattached view.
            super("showNextPage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileSelectorView mvpView) {
            mvpView.showMessage();
        }
    }
    public class ShowProfilesCommand extends ViewCommand<ProfileSelectorView> {
        public final OnBoardingState model;

        ShowProfilesCommand(OnBoardingState model) {
            // AddToEndSingleStrategy keeps only the latest ShowProfilesCommand, so a reattached
            // view gets just the newest state.
            super("render", AddToEndSingleStrategy.class);
            this.model = model;
        }

        @Override
        public void apply(ProfileSelectorView mvpView) {
            mvpView.showProfiles(model);
        }
    }
    @Override
    public void showProfiles(OnBoardingState state) {
        ShowProfilesCommand command = new ShowProfilesCommand(state);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (ProfileSelectorView view : views) {
            view.showProfiles(state);
        }

        viewCommands.afterApply(command);

    }
}
