/*
 * Buffers NotificationsView calls in Moxy's command queue so that a presenter can drive views that
 * come and go. Each view method builds a command, records it, sends it to every attached view if
 * there is one, then runs the strategy's afterApply. Views that attach later get the recorded
 * commands through each command's apply. Keep apply and the direct call in step when changing
 * either.
 */
package app.notification.view;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.mvp.strategy.ReplaceByTagStrategy;

import ru.telralor.mes.notification.core.model.NotificationMessageDTO;

/** Records view commands and replays them to the attached views. */
public class NotificationViewState extends MvpViewState<NotificationsView> implements NotificationsView {

    /**
     * Replays showLoadingIndicator once, under the tag "hideCountMessages";
     * OneExecutionStateStrategy keeps it only until some view has received it.
     */
    public class ShowLoadingIndicatorCommand extends ViewCommand<NotificationsView> {

        ShowLoadingIndicatorCommand() {
            super("hideCountMessages", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(NotificationsView notificationsView) {
            notificationsView.showLoadingIndicator();
        }
    }

    /**
     * Replays setRefreshing with the stored flag. AddToEndSingleStrategy keeps just the last
     * value, so a view that attaches after setRefreshing(true) and then setRefreshing(false) sees
     * only false.
     */
    public class SetRefreshingCommand extends ViewCommand<NotificationsView> {
        public final boolean refreshing;

        SetRefreshingCommand(boolean z) {
            super("visibilityNotShowButton", AddToEndSingleStrategy.class);
            this.refreshing = z;
        }

        @Override
        public void apply(NotificationsView notificationsView) {
            notificationsView.setRefreshing(this.refreshing);
        }
    }

    /**
     * Shown once; a view that attaches after the error was delivered does not see it again.
     */
    public class ShowErrorCommand extends ViewCommand<NotificationsView> {
        public final String message;

        ShowErrorCommand(String str) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = str;
        }

        @Override
        public void apply(NotificationsView notificationsView) {
            notificationsView.showError(this.message);
        }
    }

    /**
     * Replays showEmptyMessage with the stored int and keeps only the latest one.
     */
    public class ShowEmptyMessageCommand extends ViewCommand<NotificationsView> {
        public final int messageRes;

        ShowEmptyMessageCommand(int i) {
            super("setBackgroundColor", AddToEndSingleStrategy.class);
            this.messageRes = i;
        }

        @Override
        public void apply(NotificationsView notificationsView) {
            notificationsView.showEmptyMessage(this.messageRes);
        }
    }

    /**
     * Replays showToast with the stored string only once, so the toast is not shown again when a
     * view reattaches.
     */
    public class ShowToastCommand extends ViewCommand<NotificationsView> {
        public final String message;

        ShowToastCommand(String str) {
            super("openUrl", OneExecutionStateStrategy.class);
            this.message = str;
        }

        @Override
        public void apply(NotificationsView notificationsView) {
            notificationsView.showToast(this.message);
        }
    }

    /**
     * Replays showErrorCode with the stored int; it is one-shot like the other error command.
     */
    public class ShowErrorCodeCommand extends ViewCommand<NotificationsView> {
        public final int code;

        ShowErrorCodeCommand(int i) {
            super("showCountMessages", OneExecutionStateStrategy.class);
            this.code = i;
        }

        @Override
        public void apply(NotificationsView notificationsView) {
            notificationsView.showErrorCode(this.code);
        }
    }

    /**
     * Replays setBadgeCount; only the latest count is kept for views that attach later.
     */
    public class SetBadgeCountCommand extends ViewCommand<NotificationsView> {
        public final int badgeCount;

        SetBadgeCountCommand(int i) {
            super("setNextItem", AddToEndSingleStrategy.class);
            this.badgeCount = i;
        }

        @Override
        public void apply(NotificationsView notificationsView) {
            notificationsView.setBadgeCount(this.badgeCount);
        }
    }

    /**
     * Tagged "loading" like ShowLoadingCommand, so the two share one tag under
     * ReplaceByTagStrategy.
     */
    public class HideLoadingCommand extends ViewCommand<NotificationsView> {

        HideLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(NotificationsView notificationsView) {
            notificationsView.hideLoading();
        }
    }

    public class ShowLoadingCommand extends ViewCommand<NotificationsView> {

        ShowLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(NotificationsView notificationsView) {
            notificationsView.showLoading();
        }
    }

    /**
     * Replays clearNotifications once; the command is not kept after delivery.
     */
    public class ClearNotificationsCommand extends ViewCommand<NotificationsView> {

        ClearNotificationsCommand() {
            super("closeDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(NotificationsView notificationsView) {
            notificationsView.clearNotifications();
        }
    }

    /**
     * Keeps only the most recent list, held by reference, so a returning view is shown the last
     * list passed to showNotifications.
     */
    public class ShowMessagesCommand extends ViewCommand<NotificationsView> {
        public final List<NotificationMessageDTO> messages;

        ShowMessagesCommand(List<NotificationMessageDTO> messages) {
            super("showMessages", AddToEndSingleStrategy.class);
            this.messages = messages;
        }

        @Override
        public void apply(NotificationsView notificationsView) {
            notificationsView.showNotifications(this.messages);
        }
    }

    @Override
    public void showLoadingIndicator() {
        ShowLoadingIndicatorCommand command = new ShowLoadingIndicatorCommand();
        // The command is recorded before the check for views. When none is attached it stays
        // queued, and it is delivered and then dropped when a view attaches.
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (NotificationsView notificationsView : this.views) {
            notificationsView.showLoadingIndicator();
        }
        // Reached only after at least one view got the call; this is where one-shot commands are
        // removed from the queue.
        this.viewCommands.afterApply(command);
    }

    @Override
    public void setRefreshing(boolean z) {
        // setRefreshing goes through SetRefreshingCommand, so edit that class when changing how
        // the refresh state is replayed.
        SetRefreshingCommand command = new SetRefreshingCommand(z);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (NotificationsView notificationsView : this.views) {
            notificationsView.setRefreshing(z);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void setBadgeCount(int i) {
        // setBadgeCount is stored as SetBadgeCountCommand, whose badgeCount field holds the badge
        // count.
        SetBadgeCountCommand command = new SetBadgeCountCommand(i);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (NotificationsView notificationsView : this.views) {
            notificationsView.setBadgeCount(i);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (NotificationsView notificationsView : this.views) {
            notificationsView.showLoading();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showError(String str) {
        // showError and showErrorCode are both one-shot, so neither is replayed after it has
        // reached a view.
        ShowErrorCommand command = new ShowErrorCommand(str);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (NotificationsView notificationsView : this.views) {
            notificationsView.showError(str);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        // hideLoading and showLoading build commands with the same "loading" tag, so the order of
        // these calls decides what ReplaceByTagStrategy sees.
        HideLoadingCommand command = new HideLoadingCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (NotificationsView notificationsView : this.views) {
            notificationsView.hideLoading();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showErrorCode(int i) {
        ShowErrorCodeCommand command = new ShowErrorCodeCommand(i);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (NotificationsView notificationsView : this.views) {
            notificationsView.showErrorCode(i);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void clearNotifications() {
        // clearNotifications is recorded as ClearNotificationsCommand, so a view that attaches
        // later still gets it once if no view was present when it was called.
        ClearNotificationsCommand command = new ClearNotificationsCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (NotificationsView notificationsView : this.views) {
            notificationsView.clearNotifications();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showNotifications(List<NotificationMessageDTO> list) {
        ShowMessagesCommand command = new ShowMessagesCommand(list);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (NotificationsView notificationsView : this.views) {
            notificationsView.showNotifications(list);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showToast(String str) {
        // showToast travels as ShowToastCommand, whose message field holds the toast text.
        ShowToastCommand command = new ShowToastCommand(str);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (NotificationsView notificationsView : this.views) {
            notificationsView.showToast(str);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showEmptyMessage(int i) {
        // showEmptyMessage is recorded as ShowEmptyMessageCommand, whose messageRes field is the
        // int passed here.
        ShowEmptyMessageCommand command = new ShowEmptyMessageCommand(i);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (NotificationsView notificationsView : this.views) {
            notificationsView.showEmptyMessage(i);
        }
        this.viewCommands.afterApply(command);
    }
}
