/*
 * Passes presenter calls on to every attached TestSpecView and records each call as a command, so
 * the view state can replay it to views that attach later. Each method builds a command and hands
 * it to viewCommands.beforeApply. It then returns early when no view is attached; otherwise it
 * calls the same method on each view and then passes the command to afterApply. The strategy and
 * tag given to each command decide how it is kept in the queue.
 */
package app.testspec.view;

import app.child.ChildrenInfo;

import app.mvp.strategy.ReplaceByTagStrategy;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class StatsViewState extends MvpViewState<TestSpecView> implements TestSpecView {
    @Override
    public void showSelectedProfileId(int profileId) {
        // beforeApply runs before the hasNotView check, so the command is recorded even when no
        // view is present and can be applied later.
        ShowSelectedProfileIdCommand command = new ShowSelectedProfileIdCommand(profileId);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (TestSpecView viewAction : this.views) {
            viewAction.showSelectedProfileId(profileId);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (TestSpecView viewAction : this.views) {
            viewAction.showLoading();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showError(String msg) {
        ShowErrorCommand command = new ShowErrorCommand(msg);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (TestSpecView viewAction : this.views) {
            viewAction.showError(msg);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (TestSpecView viewAction : this.views) {
            viewAction.hideLoading();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showChildren(ChildrenInfo data) {
        ShowChildrenCommand command = new ShowChildrenCommand(data);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (TestSpecView viewAction : this.views) {
            viewAction.showChildren(data);
        }
        this.viewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<TestSpecView> {
        public final String message;

        ShowErrorCommand(String msg) {
            // OneExecutionStateStrategy lets an error message reach a view once, so it is not
            // shown again after the view is recreated.
            super("showError", OneExecutionStateStrategy.class);
            this.message = msg;
        }

        @Override
        public void apply(TestSpecView view) {
            view.showError(this.message);
        }
    }

    public class HideLoadingCommand extends ViewCommand<TestSpecView> {

        HideLoadingCommand() {
            // Shares the tag "loading" with ShowLoadingCommand, so ReplaceByTagStrategy sees
            // showing and hiding as one group keyed by that tag.
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(TestSpecView view) {
            view.hideLoading();
        }
    }

    public class ShowLoadingCommand extends ViewCommand<TestSpecView> {
        ShowLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(TestSpecView view) {
            view.showLoading();
        }
    }

    public class ShowSelectedProfileIdCommand extends ViewCommand<TestSpecView> {
        public final int profileId;

        ShowSelectedProfileIdCommand(int profileId) {
            // AddToEndSingleStrategy keeps only the latest command of this kind, so a reattached
            // view gets the last profile id instead of every earlier one.
            super("renderSelectedProfileId", AddToEndSingleStrategy.class);
            this.profileId = profileId;
        }

        @Override
        public void apply(TestSpecView view) {
            view.showSelectedProfileId(this.profileId);
        }
    }

    public class ShowChildrenCommand extends ViewCommand<TestSpecView> {
        public final ChildrenInfo model;

        ShowChildrenCommand(ChildrenInfo data) {
            // Uses the same strategy as ShowSelectedProfileIdCommand, so only the most recent
            // ChildrenInfo is replayed.
            super("render", AddToEndSingleStrategy.class);
            this.model = data;
        }

        @Override
        public void apply(TestSpecView view) {
            view.showChildren(this.model);
        }
    }
}
