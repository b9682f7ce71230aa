/*
 * Moxy view state of ProfileSelectorScreenPresenter: loading is replaced by tag, errors run once,
 * and the latest rendered profiles are kept for a reattached view.
 */
package profileselector;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import app.mvp.strategy.ReplaceByTagStrategy;
import app.profile.selector.ProfileSelectorViewModel;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Every call becomes a command that is recorded first and then sent to each attached view, so a
 * view that attaches later is brought up to date by replaying the recorded commands.
 */
public class ProfileSelectorViewState extends MvpViewState<ProfileSelectorView> implements ProfileSelectorView {

    @Override
    public void showLoading() {
        ShowLoadingCommand cmd = new ShowLoadingCommand();
        // The command is recorded by its strategy before the views are checked, so a call made
        // while no view is attached is still kept for replay; the early return then skips both
        // delivery and afterApply.
        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (ProfileSelectorView view : views) {
            view.showLoading();
        }
        // afterApply runs only after the attached views have received the call, which lets the
        // strategy drop or keep the command once it has been shown.
        viewCommands.afterApply(cmd);
    }

    @Override
    public void showError(String message) {
        ShowErrorCommand cmd = new ShowErrorCommand(message);
        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (ProfileSelectorView view : views) {
            view.showError(message);
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand cmd = new HideLoadingCommand();
        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (ProfileSelectorView view : views) {
            view.hideLoading();
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void render(ProfileSelectorViewModel viewModel) {
        RenderCommand cmd = new RenderCommand(viewModel);
        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (ProfileSelectorView view : views) {
            view.render(viewModel);
        }
        viewCommands.afterApply(cmd);
    }

    public class ShowLoadingCommand extends ViewCommand<ProfileSelectorView> {

        /**
         * Shares the tag "loading" with HideLoadingCommand, so both loading commands fall under
         * one tag for ReplaceByTagStrategy.
         */
        ShowLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ProfileSelectorView view) {
            view.showLoading();
        }
    }

    public class ShowErrorCommand extends ViewCommand<ProfileSelectorView> {
        /**
         * Kept on the command so the same message can be shown to a view that attaches before the
         * error has been delivered.
         */
        public final String message;

        ShowErrorCommand(String message) {
            // OneExecutionStateStrategy removes the error once it has been shown, so a reattached
            // view does not see an old error again; with no view attached it waits for the next
            // one.
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ProfileSelectorView view) {
            view.showError(message);
        }
    }

    public class HideLoadingCommand extends ViewCommand<ProfileSelectorView> {

        HideLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ProfileSelectorView view) {
            view.hideLoading();
        }
    }

    public class RenderCommand extends ViewCommand<ProfileSelectorView> {
        public final ProfileSelectorViewModel viewModel;

        RenderCommand(ProfileSelectorViewModel viewModel) {
            // AddToEndSingleStrategy keeps only the latest render, so a reattached view gets one
            // render with the newest model rather than the whole history.
            super("render", AddToEndSingleStrategy.class);
            this.viewModel = viewModel;
        }

        @Override
        public void apply(ProfileSelectorView view) {
            view.render(viewModel);
        }
    }
}
