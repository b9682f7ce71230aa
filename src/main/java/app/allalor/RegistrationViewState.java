/*
 * Stores each showToast call as a one-time command and forwards it to the attached views. If none
 * is attached, the command waits in the queue, is delivered once on the next attach, and is then
 * removed.
 */
package app.allalor;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class RegistrationViewState extends MvpViewState<NotificationView> implements NotificationView {

    public class ShowToastCommand extends ViewCommand<NotificationView> {

        public final String url;

        ShowToastCommand(String url) {
            // The url argument is passed unchanged to showToast when the command is replayed.
            super("loadRegistrationUrl", OneExecutionStateStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(NotificationView view) {
            view.showToast(url);
        }
    }

    @Override
    public void showToast(String url) {

        final ShowToastCommand cmd = new ShowToastCommand(url);

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final NotificationView view : views) {
            view.showToast(url);
        }

        viewCommands.afterApply(cmd);
    }
}
