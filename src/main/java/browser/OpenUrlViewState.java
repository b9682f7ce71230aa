/*
 * Records each openUrl call as a one-shot command and forwards it to every attached BrowserView.
 * The command stays queued only until it has reached a view once.
 */
package browser;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class OpenUrlViewState extends MvpViewState<BrowserView> implements BrowserView {

    @Override
    public void openUrl(String url) {
        OpenUrlCommand command = new OpenUrlCommand(url);
        viewCommands.beforeApply(command);

        // With no view attached the method returns before afterApply, so the command stays queued
        // and runs when a view next attaches.
        if (hasNotView()) return;

        for (BrowserView view : views) {
            view.openUrl(url);
        }

        viewCommands.afterApply(command);
    }

    public class OpenUrlCommand extends ViewCommand<BrowserView> {

        public final String url;

        OpenUrlCommand(String url) {
            super("openUrl", OneExecutionStateStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(BrowserView view) {
            view.openUrl(url);
        }
    }

}
