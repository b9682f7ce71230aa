/*
 * Moxy view state of WebActivityView: forwards each command to the attached views and keeps it
 * for views that attach later. The last page load and the last progress state are replayed; close
 * is delivered once.
 */
package webview;

import java.util.Map;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class WebActivityViewState extends MvpViewState<WebActivityView> implements WebActivityView {

    /**
     * Tag shared by the show and hide commands. Under AddToEndSingleTagStrategy a new command
     * removes the queued one with the same tag, so only the latest progress state is replayed:
     * show followed by hide leaves just hide.
     */
    private static final String PROGRESS_TAG = "progress";

    @Override
    public void loadUrlWithCookies(String url, String urlBase, Map<String, String> cookies) {
        // Queued under AddToEndSingleStrategy, so a later page load takes the place of the earlier
        // one and a view that attaches later loads only the last URL.
        LoadUrlCommand command = new LoadUrlCommand(url, urlBase, cookies);
        viewCommands.beforeApply(command);
        // With no view attached, afterApply is not reached. The command stays queued and is
        // applied when a view attaches.
        if (hasNotView()) {
            return;
        }
        for (WebActivityView view : views) {
            view.loadUrlWithCookies(url, urlBase, cookies);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (WebActivityView view : views) {
            view.showProgress();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (WebActivityView view : views) {
            view.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void close() {
        // Close is one-execution. It is queued while no view is attached, applied to the next
        // view, then removed, so a recreated screen is not closed again.
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (WebActivityView view : views) {
            view.close();
        }
        viewCommands.afterApply(command);
    }

    /**
     * The arguments are held in public final fields, so a queued load replays exactly the URL,
     * base and cookies of its original call.
     */
    public class LoadUrlCommand extends ViewCommand<WebActivityView> {
        public final String url;
        public final String urlBase;
        /**
         * The cookie map is held as it was passed, and a replay hands this same map to the view.
         */
        public final Map<String, String> cookies;

        LoadUrlCommand(String url, String urlBase, Map<String, String> cookies) {
            super("loadUrlWithCookies", AddToEndSingleStrategy.class);
            this.url = url;
            this.urlBase = urlBase;
            this.cookies = cookies;
        }

        @Override
        public void apply(WebActivityView mvpView) {
            mvpView.loadUrlWithCookies(url, urlBase, cookies);
        }
    }

    public class ShowProgressCommand extends ViewCommand<WebActivityView> {
        ShowProgressCommand() {
            super(PROGRESS_TAG, AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(WebActivityView mvpView) {
            mvpView.showProgress();
        }
    }

    public class HideProgressCommand extends ViewCommand<WebActivityView> {
        HideProgressCommand() {
            super(PROGRESS_TAG, AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(WebActivityView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class CloseCommand extends ViewCommand<WebActivityView> {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(WebActivityView mvpView) {
            mvpView.close();
        }
    }
}
