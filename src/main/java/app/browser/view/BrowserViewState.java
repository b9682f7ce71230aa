/*
 * Queues each showInfo call as a one-execution command tagged openBrowser and forwards it to the
 * attached views; if no view is attached at the time, the command is replayed once to the next
 * view that attaches.
 */
package app.browser.view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class BrowserViewState extends MvpViewState<InfoMessageView> implements InfoMessageView {
    @Override
    public void showInfo(String message) {
        ShowInfoCommand showInfoCommand = new ShowInfoCommand(message);
        viewCommands.beforeApply(showInfoCommand);

        if (hasNotView()) return;

        for (InfoMessageView view : views) {
            view.showInfo(message);
        }

        viewCommands.afterApply(showInfoCommand);
    }

    public class ShowInfoCommand extends ViewCommand<InfoMessageView> {
        /**
         * Holds the string passed to showInfo; apply hands it back unchanged.
         */
        public final String url;

        ShowInfoCommand(String url) {
            super("openBrowser", OneExecutionStateStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(InfoMessageView mvpView) {
            mvpView.showInfo(url);
        }
    }
}
