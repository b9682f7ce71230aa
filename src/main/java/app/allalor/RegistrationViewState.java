/*
 * Stores each loadRegistrationUrl call as a one-time command and forwards it to the attached views.
 * If none is attached, the command waits in the queue, is delivered once on the next attach, and is
 * then removed.
 */
package app.allalor;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class RegistrationViewState extends MvpViewState<NotificationView> implements NotificationView {

    public class LoadRegistrationUrlCommand extends ViewCommand<NotificationView> {

        public final String url;

        LoadRegistrationUrlCommand(String url) {
            // The url argument is passed unchanged to loadRegistrationUrl when the command is
            // replayed.
            super("loadRegistrationUrl", OneExecutionStateStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(NotificationView view) {
            view.loadRegistrationUrl(url);
        }
    }

    @Override
    public void loadRegistrationUrl(String url) {

        final LoadRegistrationUrlCommand cmd = new LoadRegistrationUrlCommand(url);

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final NotificationView view : views) {
            view.loadRegistrationUrl(url);
        }

        viewCommands.afterApply(cmd);
    }
}
