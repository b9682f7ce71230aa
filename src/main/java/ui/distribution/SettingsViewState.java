/*
 * Moxy view state of SettingsScreenPresenter: loading is replaced by tag, errors run once, and the
 * directory list and its flags are sent only to attached views (skipped otherwise).
 */
package ui.distribution;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import app.mvp.strategy.ReplaceByTagStrategy;
import app.storage.StorageDirectory;
import java.util.List;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * Turns each DistributionView call of the settings screen into an inner command, passes it to the
 * attached views, and lets Moxy's queue decide what a view that attaches later is replayed. Every
 * method runs the same steps in order: build the command, call beforeApply, return if no view is
 * attached, call each view, then call afterApply. The loading pair shares the tag "loading" under
 * the app's ReplaceByTagStrategy and errors run once. The theme, update and directory commands use
 * SkipStrategy, which never queues them, so a view that attaches after such a call does not
 * receive that value.
 */
public class SettingsViewState extends MvpViewState<DistributionView> implements DistributionView {

    @Override
    public void showLoading() {
        ShowLoadingCommand cmd = new ShowLoadingCommand();
        // Queues or skips the command by its strategy before any view is called; this step must
        // come first so the queue is right even with no view.
        viewCommands.beforeApply(cmd);
        // Returning here skips afterApply, so a one-execution error stays pending for the next
        // view that attaches.
        if (hasNotView()) return;
        for (DistributionView view : views) {
            view.showLoading();
        }
        // Lets the strategy update the queue after the views have run; this is the step that
        // removes a one-execution error once it has been shown.
        viewCommands.afterApply(cmd);
    }

    @Override
    public void showError(String message) {
        ShowErrorCommand cmd = new ShowErrorCommand(message);
        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (DistributionView view : views) {
            view.showError(message);
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand cmd = new HideLoadingCommand();
        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (DistributionView view : views) {
            view.hideLoading();
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void setDarkThemeChecked(boolean checked) {
        // The dark theme flag reaches only the views attached now; it is not replayed.
        SetDarkThemeCheckedCommand cmd = new SetDarkThemeCheckedCommand(checked);
        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (DistributionView view : views) {
            view.setDarkThemeChecked(checked);
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void showStorageDirectories(StorageDirectory currentDirectory, List<StorageDirectory> directories) {
        // The current directory and the list reach only the views attached at this moment.
        ShowStorageDirectoriesCommand cmd = new ShowStorageDirectoriesCommand(currentDirectory, directories);
        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (DistributionView view : views) {
            view.showStorageDirectories(currentDirectory, directories);
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void setAutoThemeChecked(boolean checked) {
        SetAutoThemeCheckedCommand cmd = new SetAutoThemeCheckedCommand(checked);
        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (DistributionView view : views) {
            view.setAutoThemeChecked(checked);
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void setUpdatesChecked(boolean checked) {
        SetUpdatesCheckedCommand cmd = new SetUpdatesCheckedCommand(checked);
        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (DistributionView view : views) {
            view.setUpdatesChecked(checked);
        }
        viewCommands.afterApply(cmd);
    }

    public class ShowLoadingCommand extends ViewCommand<DistributionView> {

        ShowLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(DistributionView view) {
            view.showLoading();
        }
    }

    /**
     * One-execution strategy: the message is shown once, either now or by the first view that
     * attaches later.
     */
    public class ShowErrorCommand extends ViewCommand<DistributionView> {
        public final String message;

        ShowErrorCommand(String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(DistributionView view) {
            view.showError(message);
        }
    }

    public class HideLoadingCommand extends ViewCommand<DistributionView> {

        HideLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(DistributionView view) {
            view.hideLoading();
        }
    }

    /**
     * The tag "setProgressVisible" has no effect on replay, because the skip strategy never puts
     * the command in the queue.
     */
    public class SetDarkThemeCheckedCommand extends ViewCommand<DistributionView> {
        public final boolean checked;

        SetDarkThemeCheckedCommand(boolean checked) {
            super("setProgressVisible", SkipStrategy.class);
            this.checked = checked;
        }

        @Override
        public void apply(DistributionView view) {
            view.setDarkThemeChecked(checked);
        }
    }

    /**
     * Holds the current directory and the list as passed, without copying them.
     */
    public class ShowStorageDirectoriesCommand extends ViewCommand<DistributionView> {
        public final StorageDirectory currentDirectory;
        public final List<StorageDirectory> directories;

        ShowStorageDirectoriesCommand(StorageDirectory currentDirectory, List<StorageDirectory> directories) {
            super("showChildren", SkipStrategy.class);
            this.currentDirectory = currentDirectory;
            this.directories = directories;
        }

        @Override
        public void apply(DistributionView view) {
            view.showStorageDirectories(currentDirectory, directories);
        }
    }

    /**
     * The tag "setEmptyVisible" has no effect on replay for the same reason: the skip strategy
     * never queues the command.
     */
    public class SetAutoThemeCheckedCommand extends ViewCommand<DistributionView> {
        public final boolean checked;

        SetAutoThemeCheckedCommand(boolean checked) {
            super("setEmptyVisible", SkipStrategy.class);
            this.checked = checked;
        }

        @Override
        public void apply(DistributionView view) {
            view.setAutoThemeChecked(checked);
        }
    }

    /**
     * Also skip strategy, so its tag "setButtonEnabled" is never used for replay.
     */
    public class SetUpdatesCheckedCommand extends ViewCommand<DistributionView> {
        public final boolean checked;

        SetUpdatesCheckedCommand(boolean checked) {
            super("setButtonEnabled", SkipStrategy.class);
            this.checked = checked;
        }

        @Override
        public void apply(DistributionView view) {
            view.setUpdatesChecked(checked);
        }
    }
}
