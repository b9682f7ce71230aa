/*
 * Records every ChannelListView call as a command object in viewCommands and forwards it to each
 * attached view, so a view that attaches later gets the recorded calls replayed. Each public
 * method builds one command and lets its strategy adjust the queue through beforeApply. It stops
 * there when no view is attached; otherwise it calls the same method on every view and then lets
 * the strategy run afterApply. The strategy class named in each command's constructor decides
 * whether the call is kept for replay, kept only as the latest of its kind, or dropped after one
 * run.
 */
package app.channels2;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.mvp.strategy.ReplaceByTagStrategy;

import ru.telralor.mes.channels.core.repository.model.PublisherDTO;

public class ChannelListViewState extends MvpViewState<ChannelListView> implements ChannelListView {

    @Override
    public void showEmptyChannelList() {
        // beforeApply must come before the hasNotView check: with no view attached the command is
        // still queued, and it is replayed when a view attaches.
        ShowEmptyChannelListCommand command = new ShowEmptyChannelListCommand();
        viewCommands.beforeApply(command);

        // When no view is attached afterApply is skipped, so a one-execution command stays queued
        // until some view has actually received it.
        if (hasNotView()){
            return;
        }

        for (ChannelListView view : views)
            view.showEmptyChannelList();

        viewCommands.afterApply(command);
    }

    @Override
    public void showUnsubscribeError() {
        // showUnsubscribeError is recorded under the tag showUnSubscribeError with
        // OneExecutionStateStrategy, so it reaches a view once and is not replayed on later
        // attaches.
        ShowUnsubscribeErrorCommand command = new ShowUnsubscribeErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()){
            return;
        }

        for (ChannelListView view : views)
            view.showUnsubscribeError();

        viewCommands.afterApply(command);
    }

    @Override
    public void showChannelList(List<PublisherDTO> publishers) {
        // The list reference is stored in the command as is and handed out again on replay, so
        // changes made to that list after this call show up when it is replayed.
        ShowChannelsCommand command = new ShowChannelsCommand(publishers);
        viewCommands.beforeApply(command);

        if (hasNotView()){
            return;
        }

        for (ChannelListView view : views)
            view.showChannelList(publishers);

        viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        // ShowLoadingCommand and HideLoadingCommand carry the same tag, loading, and the same
        // ReplaceByTagStrategy; that strategy's handling of the shared tag decides which of the
        // two remains queued.
        ShowLoadingCommand command = new ShowLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()){
            return;
        }

        for (ChannelListView view : views)
            view.showLoading();

        viewCommands.afterApply(command);
    }

    @Override
    public void showNoInternet() {
        // Uses AddToEndSingleStrategy, so repeated no-internet calls leave only the latest such
        // command queued, and it is replayed on each attach.
        ShowNoInternetCommand command = new ShowNoInternetCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()){
            return;
        }

        for (ChannelListView view : views)
            view.showNoInternet();

        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()){
            return;
        }

        for (ChannelListView view : views)
            view.hideLoading();

        viewCommands.afterApply(command);
    }

    @Override
    public void showSubscribeError() {
        // showSubscribeError is recorded as ShowSubscribeErrorCommand under the tag
        // showSubscribeError; it runs once per delivery and is not replayed.
        ShowSubscribeErrorCommand command = new ShowSubscribeErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()){
            return;
        }

        for (ChannelListView view : views)
            view.showSubscribeError();

        viewCommands.afterApply(command);
    }

    @Override
    public void showGuestLockedDialog() {
        // showGuestLockedDialog is recorded as ShowGuestLockedDialogCommand with the one-execution
        // strategy, so the guest-locked dialog is not shown again after a view re-attaches.
        ShowGuestLockedDialogCommand command = new ShowGuestLockedDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()){
            return;
        }

        for (ChannelListView view : views)
            view.showGuestLockedDialog();

        viewCommands.afterApply(command);
    }

    /**
     * Recorded by showEmptyChannelList; it shares the CHANNEL_LIST tag with ShowChannelsCommand,
     * and under AddToEndSingleStrategy only its latest instance is kept for replay.
     */
    public class ShowEmptyChannelListCommand extends ViewCommand<ChannelListView> {

        ShowEmptyChannelListCommand() {
            super("CHANNEL_LIST", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ChannelListView view) {
            view.showEmptyChannelList();
        }
    }

    public class ShowChannelsCommand extends ViewCommand<ChannelListView> {
        /**
         * Holds the publishers list passed to showChannelList, which apply hands to the view
         * unchanged on every replay.
         */
        public final List<PublisherDTO> publishers;

        ShowChannelsCommand(List<PublisherDTO> publishers) {
            super("CHANNEL_LIST", AddToEndSingleStrategy.class);
            this.publishers = publishers;
        }

        @Override
        public void apply(ChannelListView view) {
            view.showChannelList(publishers);
        }
    }

    public class ShowSubscribeErrorCommand extends ViewCommand<ChannelListView> {

        ShowSubscribeErrorCommand() {
            super("showSubscribeError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChannelListView view) {
            view.showSubscribeError();
        }
    }

    public class ShowUnsubscribeErrorCommand extends ViewCommand<ChannelListView> {

        ShowUnsubscribeErrorCommand() {
            super("showUnSubscribeError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChannelListView view) {
            view.showUnsubscribeError();
        }
    }

    public class ShowNoInternetCommand extends ViewCommand<ChannelListView> {

        ShowNoInternetCommand() {
            super("showNoInternet", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ChannelListView view) {
            view.showNoInternet();
        }
    }

    public class ShowGuestLockedDialogCommand extends ViewCommand<ChannelListView> {

        ShowGuestLockedDialogCommand() {
            super("showGuestLockedDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChannelListView view) {
            view.showGuestLockedDialog();
        }
    }

    public class HideLoadingCommand extends ViewCommand<ChannelListView> {

        HideLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ChannelListView view) {
            view.hideLoading();
        }
    }

    public class ShowLoadingCommand extends ViewCommand<ChannelListView> {

        ShowLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ChannelListView view) {
            view.showLoading();
        }
    }
}
