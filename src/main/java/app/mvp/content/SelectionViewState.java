/*
 * Moxy view state for ContentView. Every view method wraps its arguments in a ViewCommand and
 * gives it to viewCommands, so the command's strategy can queue it for replay. It then forwards
 * the call to every attached view and lets the strategy react once delivery is done. When no view
 * is attached, the call stops after queuing, and the command reaches a view only when one attaches
 * and the queue is replayed. Each command's apply calls the same ContentView method that created
 * it, so replay repeats the original call with the stored arguments.
 */
package app.mvp.content;

import java.util.List;

import library.card.LibraryCardViewModel;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import app.mvp.strategy.ReplaceByTagStrategy;

public class SelectionViewState extends MvpViewState<ContentView> implements ContentView {

    /**
     * AddToEndSingleStrategy keeps only the newest command of this class, so only the last flag
     * passed to showEmptyState is replayed.
     */
    public class ShowEmptyStateCommand extends ViewCommand<ContentView> {
        public final boolean inSelectionMode;

        ShowEmptyStateCommand(boolean inSelectionMode) {
            super("setSelectionMode", AddToEndSingleStrategy.class);
            this.inSelectionMode = inSelectionMode;
        }
        @Override
        public void apply(ContentView view) {
            view.showEmptyState(inSelectionMode);
        }
    }

    public class SetPaginationCommand extends ViewCommand<ContentView> {
        public final boolean isShown;
        /**
         * Stored together with the flag, so replay restores both values passed to setPagination,
         * for example (true, 3).
         */
        public final int selectedItemCount;

        SetPaginationCommand(boolean isShown, int selectedItemCount) {
            super("showDeleteButton", AddToEndSingleStrategy.class);
            this.isShown = isShown;
            this.selectedItemCount = selectedItemCount;
        }
        @Override
        public void apply(ContentView view) {
            view.setPagination(isShown, selectedItemCount);
        }
    }

    public class ShowItemsCommand extends ViewCommand<ContentView> {
        /**
         * Holds the caller's list by reference, so replay gives showItems that same list object in
         * whatever state it has by then.
         */
        public final List<LibraryCardViewModel> materials;

      ShowItemsCommand(List<LibraryCardViewModel> materials) {
            super("showMaterials", AddToEndSingleStrategy.class);
            this.materials = materials;
        }
        @Override
        public void apply(ContentView view) {
            view.showItems(materials);
        }
    }

    public class ShowContentCommand extends ViewCommand<ContentView> {
        ShowContentCommand() {
            // ShowContentCommand, ShowRefreshCommand, HideProgressCommand,
            // ShowProgressCommand and ShowLoadingCommand all use the tag "loading" with
            // ReplaceByTagStrategy. That strategy therefore sees showContent, showRefresh,
            // hideProgress, showProgress and showLoading as one group under that tag.
            super("loading", ReplaceByTagStrategy.class);
        }
        @Override
        public void apply(ContentView view) {
            view.showContent();
        }
    }

    public class ShowRefreshCommand extends ViewCommand<ContentView> {
        ShowRefreshCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }
        @Override
        public void apply(ContentView view) {
            view.showRefresh();
        }
    }


    public class HideLoadingCommand extends ViewCommand<ContentView> {
    HideLoadingCommand() {
            // Uses its own tag and AddToEndSingleStrategy rather than the shared "loading" tag, so
            // it stays outside that group and only the latest hideLoading is kept.
            super("hideLoading", AddToEndSingleStrategy.class);
        }
        @Override
        public void apply(ContentView view) {
            view.hideLoading();
        }
    }


    public class ShowMessageCommand extends ViewCommand<ContentView> {
        public final String message;

    ShowMessageCommand(String message) {
            // OneExecutionStateStrategy removes the message from the queue after it is delivered,
            // so a view that attaches later does not see it again. A message sent while no view is
            // attached waits for the first view.
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }
        @Override
        public void apply(ContentView view) {
            view.showMessage(message);
        }
    }

    public class ShowErrorCommand extends ViewCommand<ContentView> {
    ShowErrorCommand() {
            // Like ShowMessageCommand it is one-shot; it runs showError once and carries no data.
            super("showConfirmationDialog", OneExecutionStateStrategy.class);
        }
        @Override
        public void apply(ContentView view) {
            view.showError();
        }
    }

    public class HideProgressCommand extends ViewCommand<ContentView> {
        HideProgressCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }
        @Override
        public void apply(ContentView view) {
            view.hideProgress();
        }
    }

    public class ShowProgressCommand extends ViewCommand<ContentView> {
        ShowProgressCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }
        @Override
        public void apply(ContentView view) {
            view.showProgress();
        }
    }

    public class ShowLoadingCommand extends ViewCommand<ContentView> {
    ShowLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }
        @Override
        public void apply(ContentView view) {
            view.showLoading();
        }
    }

    public class ShowRetryCommand extends ViewCommand<ContentView> {
    ShowRetryCommand() {
            // Replays showRetry a single time under the one-execution rule.
            super("clearSearchField", OneExecutionStateStrategy.class);
        }
        @Override
        public void apply(ContentView view) {
            view.showRetry();
        }
    }

    public class ShowDetailsCommand extends ViewCommand<ContentView> {
        public final long id;
        public final boolean selected;

        ShowDetailsCommand(long id, boolean selected) {
            // Also one-execution, but unlike the AddToEndSingle commands it does not replace
            // earlier ones. Calls for several ids all stay queued until they are delivered.
            super("setMaterialSelection", OneExecutionStateStrategy.class);
            this.id = id;
            this.selected = selected;
        }
        @Override
        public void apply(ContentView view) {
            view.showDetails(id, selected);
        }
    }

    @Override
    public void showProgress() {
        ShowProgressCommand cmd = new ShowProgressCommand();
        // Has to run before the view check, so the command is queued even when no view is
        // attached.
        viewCommands.beforeApply(cmd);
        // Returning here skips afterApply, so the strategy still treats the command as not yet
        // delivered.
        if (hasNotView()) {
            return;
        }
        for(ContentView view : views) {
            view.showProgress();
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void setPagination(boolean isShown, int selectedItemCount) {
        SetPaginationCommand cmd = new SetPaginationCommand(
                isShown,
                selectedItemCount
        );

        viewCommands.beforeApply(cmd);
        if (hasNotView()) {
            return;
        }
        for(ContentView view : views) {
            // Every attached view gets the same arguments stored in the command, so current views
            // and views that attach later end up in the same state.
            view.setPagination(isShown, selectedItemCount);
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void showItems(List<LibraryCardViewModel> materials) {
        ShowItemsCommand cmd = new ShowItemsCommand(
                materials
        );
        viewCommands.beforeApply(cmd);
        if (hasNotView()) {
            return;
        }
        for(ContentView view : views) {
            view.showItems(materials);
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void showRefresh() {
        ShowRefreshCommand cmd = new ShowRefreshCommand();
        viewCommands.beforeApply(cmd);
        if (hasNotView()) {
            return;
        }
        for(ContentView view : views) {
            view.showRefresh();
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void hideProgress() {
        HideProgressCommand cmd = new HideProgressCommand();
        viewCommands.beforeApply(cmd);
        if (hasNotView()) {
            return;
        }
        for(ContentView view: views) {
            view.hideProgress();
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void showEmptyState(boolean inSelectionMode) {
        ShowEmptyStateCommand cmd = new ShowEmptyStateCommand(
                inSelectionMode
        );
        viewCommands.beforeApply(cmd);
        if (hasNotView()) {
            return;
        }
        for(ContentView view : views) {
            view.showEmptyState(inSelectionMode);
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void showMessage(String message) {
        ShowMessageCommand cmd = new ShowMessageCommand(
                message
        );
        viewCommands.beforeApply(cmd);
        if (hasNotView()) {
            return;
        }
        for(ContentView view : views) {
            view.showMessage(message);
        }
        // For ShowMessageCommand, this is the step where the one-execution strategy removes the
        // message from the queue.
        viewCommands.afterApply(cmd);
    }

    @Override
    public void showError() {
        ShowErrorCommand cmd = new ShowErrorCommand();
        viewCommands.beforeApply(cmd);
        if (hasNotView()) {
            return;
        }
        for(ContentView view : views) {
            view.showError();
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void showContent() {
        ShowContentCommand cmd = new ShowContentCommand();
        viewCommands.beforeApply(cmd);
        if (hasNotView()) {
            return;
        }
        for(ContentView view : views) {
            view.showContent();
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void showRetry() {
        ShowRetryCommand cmd = new ShowRetryCommand();
        viewCommands.beforeApply(cmd);
        if (hasNotView()) {
            return;
        }
        for(ContentView view : views) {
            view.showRetry();
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void showLoading() {
        ShowLoadingCommand cmd = new ShowLoadingCommand();
        viewCommands.beforeApply(cmd);
        if (hasNotView()) {
            return;
        }
        for(ContentView view : views) {
            view.showLoading();
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void showDetails(long materialId, boolean selected) {
        // The id and flag are stored so that replay passes them back through showDetails
        // unchanged.
        ShowDetailsCommand cmd = new ShowDetailsCommand(
                materialId,
                selected
        );
        viewCommands.beforeApply(cmd);
        if (hasNotView()) {
            return;
        }
        for(ContentView view : views) {
            view.showDetails(materialId, selected);
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand cmd = new HideLoadingCommand();
        viewCommands.beforeApply(cmd);
        if (hasNotView()) {
            return;
        }
        for(ContentView view : views) {
            // Like the other forwarders, it loops over all attached views, so with two views
            // attached both run hideLoading.
            view.hideLoading();
        }
        viewCommands.afterApply(cmd);
    }


}
