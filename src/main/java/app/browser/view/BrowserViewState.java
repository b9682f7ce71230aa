/*
 * Queues each openUrl call as a one-execution command tagged openBrowser and forwards it to the
 * attached views; if no view is attached at the time, the command is replayed once to the next
 * view that attaches.
 */
package app.browser.view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class BrowserViewState extends MvpViewState<InfoMessageView> implements InfoMessageView {
    @Override
    public void openUrl(String url) {
        OpenUrlCommand openUrlCommand = new OpenUrlCommand(url);
        viewCommands.beforeApply(openUrlCommand);

        if (hasNotView()) return;

        for (InfoMessageView view : views) {
            view.openUrl(url);
        }

        viewCommands.afterApply(openUrlCommand);
    }

    public class OpenUrlCommand extends ViewCommand<InfoMessageView> {
        /**
         * Holds the string passed to openUrl; apply hands it back unchanged.
         */
        public final String url;

        OpenUrlCommand(String url) {
            super("openBrowser", OneExecutionStateStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(InfoMessageView mvpView) {
            mvpView.openUrl(url);
        }
    }
}
