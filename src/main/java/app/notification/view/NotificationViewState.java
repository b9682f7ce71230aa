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
     * Replays hideCounter once, under the tag "hideCountMessages";
     * OneExecutionStateStrategy keeps it only until some view has received it.
     */
    public class HideCounterCommand extends ViewCommand<NotificationsView> {

        HideCounterCommand() {
            super("hideCountMessages", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(NotificationsView notificationsView) {
            notificationsView.hideCounter();
        }
    }

    /**
     * Replays setNotShowButtonVisible with the stored flag. AddToEndSingleStrategy keeps just the
     * last value, so a view that attaches after setNotShowButtonVisible(true) and then
     * setNotShowButtonVisible(false) sees only false.
     */
    public class SetNotShowButtonVisibleCommand extends ViewCommand<NotificationsView> {
        public final boolean visible;

        SetNotShowButtonVisibleCommand(boolean z) {
            super("visibilityNotShowButton", AddToEndSingleStrategy.class);
            this.visible = z;
        }

        @Override
        public void apply(NotificationsView notificationsView) {
            notificationsView.setNotShowButtonVisible(this.visible);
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
     * Replays setBackgroundColor with the stored int and keeps only the latest one.
     */
    public class SetBackgroundColorCommand extends ViewCommand<NotificationsView> {
        public final int color;

        SetBackgroundColorCommand(int i) {
            super("setBackgroundColor", AddToEndSingleStrategy.class);
            this.color = i;
        }

        @Override
        public void apply(NotificationsView notificationsView) {
            notificationsView.setBackgroundColor(this.color);
        }
    }

    /**
     * Replays openUrl with the stored string only once, so the url is not opened again when a
     * view reattaches.
     */
    public class OpenUrlCommand extends ViewCommand<NotificationsView> {
        public final String url;

        OpenUrlCommand(String str) {
            super("openUrl", OneExecutionStateStrategy.class);
            this.url = str;
        }

        @Override
        public void apply(NotificationsView notificationsView) {
            notificationsView.openUrl(this.url);
        }
    }

    /**
     * Replays showCounter with the stored int; it is one-shot like the error command.
     */
    public class ShowCounterCommand extends ViewCommand<NotificationsView> {
        public final int count;

        ShowCounterCommand(int i) {
            super("showCountMessages", OneExecutionStateStrategy.class);
            this.count = i;
        }

        @Override
        public void apply(NotificationsView notificationsView) {
            notificationsView.showCounter(this.count);
        }
    }

    /**
     * Replays setCurrentMessage; only the latest position is kept for views that attach later.
     */
    public class SetCurrentMessageCommand extends ViewCommand<NotificationsView> {
        public final int position;

        SetCurrentMessageCommand(int i) {
            super("setNextItem", AddToEndSingleStrategy.class);
            this.position = i;
        }

        @Override
        public void apply(NotificationsView notificationsView) {
            notificationsView.setCurrentMessage(this.position);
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
     * Replays closeDialog once; the command is not kept after delivery.
     */
    public class CloseDialogCommand extends ViewCommand<NotificationsView> {

        CloseDialogCommand() {
            super("closeDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(NotificationsView notificationsView) {
            notificationsView.closeDialog();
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
    public void hideCounter() {
        HideCounterCommand command = new HideCounterCommand();
        // The command is recorded before the check for views. When none is attached it stays
        // queued, and it is delivered and then dropped when a view attaches.
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (NotificationsView notificationsView : this.views) {
            notificationsView.hideCounter();
        }
        // Reached only after at least one view got the call; this is where one-shot commands are
        // removed from the queue.
        this.viewCommands.afterApply(command);
    }

    @Override
    public void setNotShowButtonVisible(boolean z) {
        // setNotShowButtonVisible goes through SetNotShowButtonVisibleCommand, so edit that class when changing how
        // the refresh state is replayed.
        SetNotShowButtonVisibleCommand command = new SetNotShowButtonVisibleCommand(z);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (NotificationsView notificationsView : this.views) {
            notificationsView.setNotShowButtonVisible(z);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void setCurrentMessage(int i) {
        // setCurrentMessage is stored as SetCurrentMessageCommand, whose badgeCount field holds the badge
        // count.
        SetCurrentMessageCommand command = new SetCurrentMessageCommand(i);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (NotificationsView notificationsView : this.views) {
            notificationsView.setCurrentMessage(i);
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
        // showError and showCounter are both one-shot, so neither is replayed after it has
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
    public void showCounter(int i) {
        ShowCounterCommand command = new ShowCounterCommand(i);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (NotificationsView notificationsView : this.views) {
            notificationsView.showCounter(i);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void closeDialog() {
        // closeDialog is recorded as CloseDialogCommand, so a view that attaches
        // later still gets it once if no view was present when it was called.
        CloseDialogCommand command = new CloseDialogCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (NotificationsView notificationsView : this.views) {
            notificationsView.closeDialog();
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
    public void openUrl(String str) {
        // openUrl travels as OpenUrlCommand, whose message field holds the toast text.
        OpenUrlCommand command = new OpenUrlCommand(str);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (NotificationsView notificationsView : this.views) {
            notificationsView.openUrl(str);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void setBackgroundColor(int i) {
        // setBackgroundColor is recorded as SetBackgroundColorCommand, whose messageRes field is the
        // int passed here.
        SetBackgroundColorCommand command = new SetBackgroundColorCommand(i);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (NotificationsView notificationsView : this.views) {
            notificationsView.setBackgroundColor(i);
        }
        this.viewCommands.afterApply(command);
    }
}
