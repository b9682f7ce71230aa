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
     * passed to showSelectionMode is replayed.
     */
    public class ShowSelectionModeCommand extends ViewCommand<ContentView> {
        public final boolean inSelectionMode;

        ShowSelectionModeCommand(boolean inSelectionMode) {
            super("setSelectionMode", AddToEndSingleStrategy.class);
            this.inSelectionMode = inSelectionMode;
        }
        @Override
        public void apply(ContentView view) {
            view.showSelectionMode(inSelectionMode);
        }
    }

    public class ShowDeleteButtonCommand extends ViewCommand<ContentView> {
        public final boolean isShown;
        /**
         * Stored together with the flag, so replay restores both values passed to showDeleteButton,
         * for example (true, 3).
         */
        public final int selectedItemCount;

        ShowDeleteButtonCommand(boolean isShown, int selectedItemCount) {
            super("showDeleteButton", AddToEndSingleStrategy.class);
            this.isShown = isShown;
            this.selectedItemCount = selectedItemCount;
        }
        @Override
        public void apply(ContentView view) {
            view.showDeleteButton(isShown, selectedItemCount);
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
            // ShowNothingFoundCommand, ShowEmptyStateCommand, ShowListCommand and
            // ShowLoadingCommand all use the tag "loading" with ReplaceByTagStrategy. That strategy
            // therefore sees showNothingFound, showEmptyState, showList and showLoading as one
            // group under that tag; showContent keeps its own tag, as ContentView declares it.
            super("showContent", AddToEndSingleStrategy.class);
        }
        @Override
        public void apply(ContentView view) {
            view.showContent();
        }
    }

    public class ShowNothingFoundCommand extends ViewCommand<ContentView> {
        ShowNothingFoundCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }
        @Override
        public void apply(ContentView view) {
            view.showNothingFound();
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

    public class ShowConfirmationDialogCommand extends ViewCommand<ContentView> {
    ShowConfirmationDialogCommand() {
            // Like ShowMessageCommand it is one-shot; it runs showConfirmationDialog once and carries
            // no data.
            super("showConfirmationDialog", OneExecutionStateStrategy.class);
        }
        @Override
        public void apply(ContentView view) {
            view.showConfirmationDialog();
        }
    }

    public class ShowEmptyStateCommand extends ViewCommand<ContentView> {
        ShowEmptyStateCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }
        @Override
        public void apply(ContentView view) {
            view.showEmptyState();
        }
    }

    public class ShowListCommand extends ViewCommand<ContentView> {
        ShowListCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }
        @Override
        public void apply(ContentView view) {
            view.showList();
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

    public class ClearSearchFieldCommand extends ViewCommand<ContentView> {
    ClearSearchFieldCommand() {
            // Replays clearSearchField a single time under the one-execution rule.
            super("clearSearchField", OneExecutionStateStrategy.class);
        }
        @Override
        public void apply(ContentView view) {
            view.clearSearchField();
        }
    }

    public class SetMaterialSelectionCommand extends ViewCommand<ContentView> {
        public final long id;
        public final boolean selected;

        SetMaterialSelectionCommand(long id, boolean selected) {
            // Also one-execution, but unlike the AddToEndSingle commands it does not replace
            // earlier ones. Calls for several ids all stay queued until they are delivered.
            super("setMaterialSelection", OneExecutionStateStrategy.class);
            this.id = id;
            this.selected = selected;
        }
        @Override
        public void apply(ContentView view) {
            view.setMaterialSelection(id, selected);
        }
    }

    @Override
    public void showList() {
        ShowListCommand cmd = new ShowListCommand();
        // Has to run before the view check, so the command is queued even when no view is
        // attached.
        viewCommands.beforeApply(cmd);
        // Returning here skips afterApply, so the strategy still treats the command as not yet
        // delivered.
        if (hasNotView()) {
            return;
        }
        for(ContentView view : views) {
            view.showList();
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void showDeleteButton(boolean isShown, int selectedItemCount) {
        ShowDeleteButtonCommand cmd = new ShowDeleteButtonCommand(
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
            view.showDeleteButton(isShown, selectedItemCount);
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
    public void showNothingFound() {
        ShowNothingFoundCommand cmd = new ShowNothingFoundCommand();
        viewCommands.beforeApply(cmd);
        if (hasNotView()) {
            return;
        }
        for(ContentView view : views) {
            view.showNothingFound();
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void showEmptyState() {
        ShowEmptyStateCommand cmd = new ShowEmptyStateCommand();
        viewCommands.beforeApply(cmd);
        if (hasNotView()) {
            return;
        }
        for(ContentView view: views) {
            view.showEmptyState();
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void showSelectionMode(boolean inSelectionMode) {
        ShowSelectionModeCommand cmd = new ShowSelectionModeCommand(
                inSelectionMode
        );
        viewCommands.beforeApply(cmd);
        if (hasNotView()) {
            return;
        }
        for(ContentView view : views) {
            view.showSelectionMode(inSelectionMode);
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
    public void showConfirmationDialog() {
        ShowConfirmationDialogCommand cmd = new ShowConfirmationDialogCommand();
        viewCommands.beforeApply(cmd);
        if (hasNotView()) {
            return;
        }
        for(ContentView view : views) {
            view.showConfirmationDialog();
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
    public void clearSearchField() {
        ClearSearchFieldCommand cmd = new ClearSearchFieldCommand();
        viewCommands.beforeApply(cmd);
        if (hasNotView()) {
            return;
        }
        for(ContentView view : views) {
            view.clearSearchField();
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
    public void setMaterialSelection(long materialId, boolean selected) {
        // The id and flag are stored so that replay passes them back through setMaterialSelection
        // unchanged.
        SetMaterialSelectionCommand cmd = new SetMaterialSelectionCommand(
                materialId,
                selected
        );
        viewCommands.beforeApply(cmd);
        if (hasNotView()) {
            return;
        }
        for(ContentView view : views) {
            view.setMaterialSelection(materialId, selected);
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
