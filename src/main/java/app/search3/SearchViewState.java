/*
 * Moxy view state for the materials search screen that records each MaterialsView call as a
 * command and relays it to attached views. Every public method builds its command and passes it to
 * viewCommands.beforeApply. It returns early when no view is attached; otherwise it calls the same
 * method on each view and then afterApply. Commands that their strategy keeps are replayed to a
 * view that attaches later, so the strategy chosen in each command constructor decides what a
 * recreated screen shows again.
 */
package app.search3;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.error.ErrorInfo;
import app.mvp.strategy.ReplaceByTagStrategy;
import suggestion.Suggestion;

public class SearchViewState extends MvpViewState<MaterialsView> implements MaterialsView {

    /**
     * Delivers showEmptyState; under AddToEndSingleStrategy only the newest command of this class
     * remains queued for replay.
     */
    public class ShowEmptyStateCommand extends ViewCommand<MaterialsView> {

        ShowEmptyStateCommand() {
            super("showEmptySearchHistory", AddToEndSingleStrategy.class);
        }

        @Override public void apply(MaterialsView mvpView) {
            mvpView.showEmptyState();
        }
    }

    /**
     * Carries the query to showSearchQuery and, under OneExecutionStateStrategy, is delivered once
     * and then dropped instead of replaying on reattach.
     */
    public class ShowSearchQueryCommand extends ViewCommand<MaterialsView> {
        public final String query;

        ShowSearchQueryCommand(String query) {
            super("showSearchQuery", OneExecutionStateStrategy.class);
            this.query = query;
        }

        @Override public void apply(MaterialsView mvpView) {
            mvpView.showSearchQuery(query);
        }
    }

    /**
     * Passes its query to sendSearchResult once; a request made while no view is attached waits in
     * the queue until a view arrives.
     */
    public class SendSearchResultCommand extends ViewCommand<MaterialsView> {
        public final String query;

        SendSearchResultCommand(String query) {
            super("searchSendResult", OneExecutionStateStrategy.class);
            this.query = query;
        }

        @Override public void apply(MaterialsView mvpView) {
            mvpView.sendSearchResult(query);
        }
    }

    /**
     * Keeps the latest suggestion list for showMaterials; the list reference is stored as given,
     * so the view receives the same object the caller passed.
     */
    public class ShowMaterialsCommand extends ViewCommand<MaterialsView> {
        public final List<? extends Suggestion> suggestions;

        ShowMaterialsCommand(List<? extends Suggestion> suggestions) {
            super("showSearchSuggest", AddToEndSingleStrategy.class);
            this.suggestions = suggestions;
        }

        @Override public void apply(MaterialsView mvpView) {
            mvpView.showMaterials(suggestions);
        }
    }

    /**
     * Shares the tag loading with HideLoadingCommand, so both commands are handed to
     * ReplaceByTagStrategy under the same key.
     */
    public class ShowLoadingCommand extends ViewCommand<MaterialsView> {

        ShowLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override public void apply(MaterialsView mvpView) {
            mvpView.showLoading();
        }
    }

    public class HideLoadingCommand extends ViewCommand<MaterialsView> {

        HideLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override public void apply(MaterialsView mvpView) {
            mvpView.hideLoading();
        }
    }

    /**
     * ShowErrorCommand and ShowErrorStubCommand both use the tag showError but call different
     * view methods: showError with a string, and showErrorStub with an ErrorInfo.
     */
    public class ShowErrorCommand extends ViewCommand<MaterialsView> {
        public final String message;

        ShowErrorCommand(String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override public void apply(MaterialsView mvpView) {
            mvpView.showError(message);
        }
    }

    /**
     * Delivers the ErrorInfo through showErrorStub, once, under OneExecutionStateStrategy.
     */
    public class ShowErrorStubCommand extends ViewCommand<MaterialsView> {
        public final ErrorInfo error;

        ShowErrorStubCommand(ErrorInfo error) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override public void apply(MaterialsView mvpView) {
            mvpView.showErrorStub(error);
        }
    }

    /**
     * Calls showNoData on the view; AddToEndSingleStrategy keeps a single queued copy of this
     * class for replay.
     */
    public class ShowNoDataCommand extends ViewCommand<MaterialsView> {

        ShowNoDataCommand() {
            super("showEmptySearchSuggestion", AddToEndSingleStrategy.class);
        }

        @Override public void apply(MaterialsView mvpView) {
            mvpView.showNoData();
        }
    }

    @Override public void showEmptyState() {
        ShowEmptyStateCommand command = new ShowEmptyStateCommand();
        // Queued before the view check, so with no view attached the empty state is not lost but
        // replayed when a view attaches.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MaterialsView view : views) {
            view.showEmptyState();
        }

        // afterApply is reached only after every attached view has been called, and it lets the
        // strategy finish with the command.
        viewCommands.afterApply(command);
    }

    @Override public void showNoData() {
        ShowNoDataCommand command = new ShowNoDataCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MaterialsView view : views) {
            view.showNoData();
        }

        viewCommands.afterApply(command);
    }

    @Override public void showSearchQuery(String query) {
        ShowSearchQueryCommand command = new ShowSearchQueryCommand(query);
        viewCommands.beforeApply(command);

        // Returning here skips afterApply, so a one-shot command stays queued until an attached
        // view consumes it.
        if (hasNotView()) {
            return;
        }

        for (MaterialsView view : views) {
            view.showSearchQuery(query);
        }

        viewCommands.afterApply(command);
    }

    @Override public void sendSearchResult(String query) {
        SendSearchResultCommand command = new SendSearchResultCommand(query);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MaterialsView view : views) {
            view.sendSearchResult(query);
        }

        viewCommands.afterApply(command);
    }

    @Override public void showMaterials(List<? extends Suggestion> suggestions) {
        ShowMaterialsCommand command = new ShowMaterialsCommand(suggestions);
        // Example: calls with 3 and then 5 suggestions while no view is attached leave only the
        // 5-item command queued, since AddToEndSingleStrategy drops the earlier one of the same
        // class.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MaterialsView view : views) {
            view.showMaterials(suggestions);
        }

        viewCommands.afterApply(command);
    }

    @Override public void showErrorStub(ErrorInfo error) {
        ShowErrorStubCommand command = new ShowErrorStubCommand(error);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MaterialsView view : views) {
            view.showErrorStub(error);
        }

        viewCommands.afterApply(command);
    }

    @Override public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        // Example: showLoading followed by hideLoading with no view attached queues two commands,
        // both tagged loading and both governed by ReplaceByTagStrategy.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MaterialsView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(command);
    }

    @Override public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MaterialsView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(command);
    }

    @Override public void showError(String message) {
        ShowErrorCommand command = new ShowErrorCommand(message);
        // A string error and an ErrorInfo error queued without a view each stay until delivered,
        // because both use OneExecutionStateStrategy.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MaterialsView view : views) {
            view.showError(message);
        }

        viewCommands.afterApply(command);
    }
}
