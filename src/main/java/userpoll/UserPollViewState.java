/*
 * Moxy view state of UserPollView: records UserPollPresenter's commands and replays them to the
 * attached views, with the strategies UserPollView declares (the shown poll stays, opening the
 * link and closing are delivered once).
 */
package userpoll;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import ru.telralor.mes.mobile_services.remote_config.model.UserPollInfo;

/**
 * Each call first queues its command with viewCommands.beforeApply, which applies the command's
 * strategy to the stored queue. It then runs the call on every attached view and lets afterApply
 * finish the strategy, and a view that attaches later is given the queued commands.
 */
public class UserPollViewState extends MvpViewState<UserPollView> implements UserPollView {

    /**
     * Kept under AddToEndSingleStrategy, so a newer showPoll command takes the place of the queued
     * one and a reattached view sees only the latest poll.
     */
    public class ShowPollCommand extends ViewCommand<UserPollView> {
        public final UserPollInfo poll;

        ShowPollCommand(UserPollInfo poll) {
            super("showPoll", AddToEndSingleStrategy.class);
            this.poll = poll;
        }

        @Override
        public void apply(UserPollView view) {
            view.showPoll(poll);
        }
    }

    /**
     * A one-execution command stays queued only until it has been applied once, so a recreated
     * screen does not open the link a second time.
     */
    public class OpenLinkCommand extends ViewCommand<UserPollView> {
        public final String link;

        OpenLinkCommand(String link) {
            super("openLink", OneExecutionStateStrategy.class);
            this.link = link;
        }

        @Override
        public void apply(UserPollView view) {
            view.openLink(link);
        }
    }

    public class CloseCommand extends ViewCommand<UserPollView> {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(UserPollView view) {
            view.close();
        }
    }

    @Override
    public void showPoll(UserPollInfo poll) {
        ShowPollCommand command = new ShowPollCommand(poll);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (UserPollView view : views) {
            view.showPoll(poll);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void openLink(String link) {
        OpenLinkCommand command = new OpenLinkCommand(link);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (UserPollView view : views) {
            view.openLink(link);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void close() {
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);
        // With no view attached, afterApply is skipped and the close command stays queued, so the
        // screen closes as soon as a view attaches, and afterApply then drops the command.
        if (hasNotView()) return;
        for (UserPollView view : views) {
            view.close();
        }
        viewCommands.afterApply(command);
    }
}
