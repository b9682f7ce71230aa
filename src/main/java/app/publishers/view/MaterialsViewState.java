/*
 * Records each CatalogView call as a command, forwards it to all attached views, and keeps a
 * replay queue for views that attach later. Lists, sort settings and empty states are kept as
 * latest of their class, errors are delivered once, and the two loading commands share one tag
 * handled by ReplaceByTagStrategy. showError carries an ErrorInfo through ShowErrorCommand.
 */
package app.publishers.view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.error.ErrorInfo;
import app.mvp.strategy.ReplaceByTagStrategy;
import app.sort.SortType;
import library.card.LibraryCardViewModel;
import androidx.paging.PagedList;

public class MaterialsViewState extends MvpViewState<CatalogView> implements CatalogView {

    @Override
    public void showLoading() {
        MaterialsViewState.ShowLoadingCommand command = new MaterialsViewState.ShowLoadingCommand();
        viewCommands.beforeApply(command);

        // Skipping afterApply when no view is attached keeps the command in the queue for replay
        // on attach.
        if (hasNotView()) return;

        for (CatalogView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEmptySearchMaterials() {
        MaterialsViewState.ShowEmptySearchCommand command = new MaterialsViewState.ShowEmptySearchCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (CatalogView view : views) {
            view.showEmptySearchMaterials();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        MaterialsViewState.HideLoadingCommand command = new MaterialsViewState.HideLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (CatalogView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showError(ErrorInfo errorInfo) {
        // showError takes an ErrorInfo and wraps it in a one-shot ShowErrorCommand, so the error
        // appears once rather than on every reattach.
        MaterialsViewState.ShowErrorCommand command = new MaterialsViewState.ShowErrorCommand(errorInfo);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (CatalogView view : views) {
            view.showError(errorInfo);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setSortEnabled(boolean sortEnabled) {
        // The boolean travels as the command's enabled field and comes back to setSortEnabled on
        // replay.
        MaterialsViewState.SetSortEnabledCommand command = new MaterialsViewState.SetSortEnabledCommand(sortEnabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (CatalogView view : views) {
            view.setSortEnabled(sortEnabled);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEmptyState() {
        MaterialsViewState.ShowEmptyStateCommand command = new MaterialsViewState.ShowEmptyStateCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (CatalogView view : views) {
            view.showEmptyState();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showBooks(PagedList<LibraryCardViewModel> materials) {
        // The PagedList value is stored by reference and replayed as is.
        MaterialsViewState.ShowBooksCommand command = new MaterialsViewState.ShowBooksCommand(materials);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (CatalogView view : views) {
            view.showBooks(materials);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setSortType(SortType sortType) {
        // A later setSortType replaces the queued one, so a reattached view sees only the last
        // SortType.
        MaterialsViewState.SetSortTypeCommand command = new MaterialsViewState.SetSortTypeCommand(sortType);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (CatalogView view : views) {
            view.setSortType(sortType);
        }

        viewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<CatalogView> {

        public final ErrorInfo errorInfo;

        ShowErrorCommand(ErrorInfo errorInfo) {
            // After the loop, afterApply removes this command, so a view that attaches later gets
            // no stale error.
            super("showError", OneExecutionStateStrategy.class);
            this.errorInfo = errorInfo;
        }

        @Override
        public void apply(CatalogView view) {
            view.showError(errorInfo);
        }
    }

    public class HideLoadingCommand extends ViewCommand<CatalogView> {

        HideLoadingCommand() {
            // Shares the tag "loading" and ReplaceByTagStrategy with ShowLoadingCommand, so
            // tag-based handling treats show and hide as one pair rather than as separate kinds.
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(CatalogView view) {
            view.hideLoading();
        }
    }

    public class ShowLoadingCommand extends ViewCommand<CatalogView> {

        ShowLoadingCommand() {
            // Must keep the same tag as HideLoadingCommand; renaming one would split them under
            // different tags.
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(CatalogView view) {
            view.showLoading();
        }
    }

    public class SetSortTypeCommand extends ViewCommand<CatalogView> {

        public final SortType sortType;

        SetSortTypeCommand(SortType sortType) {
            super("showCurrentSortType", AddToEndSingleStrategy.class);
            this.sortType = sortType;
        }

        @Override
        public void apply(CatalogView view) {
            view.setSortType(sortType);
        }
    }

    public class ShowEmptySearchCommand extends ViewCommand<CatalogView> {

        ShowEmptySearchCommand() {
            // Latest of its class: repeated showEmptySearchMaterials calls leave one queued
            // command.
            super("showEmptySearchMaterials", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CatalogView view) {
            view.showEmptySearchMaterials();
        }
    }

    public class SetSortEnabledCommand extends ViewCommand<CatalogView> {

        public final boolean enabled;

        SetSortEnabledCommand(boolean enabled) {
            // Despite the tag, the stored flag is the sort-enabled value, so setSortEnabled(false)
            // replays as setSortEnabled(false).
            super("showPageLoading", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(CatalogView view) {
            view.setSortEnabled(enabled);
        }
    }

    public class ShowEmptyStateCommand extends ViewCommand<CatalogView> {

        ShowEmptyStateCommand() {
            // Kept queued so a reattached view again shows the no-materials state, with earlier
            // copies of this class removed.
            super("showNoMaterials", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CatalogView view) {
            view.showEmptyState();
        }
    }

    public class ShowBooksCommand extends ViewCommand<CatalogView> {

        public final PagedList<LibraryCardViewModel> materials;

        ShowBooksCommand(PagedList<LibraryCardViewModel> materials) {
            // Only the newest ShowBooksCommand stays queued, so a reattached view is redrawn with
            // the latest PagedList it was sent.
            super("showMaterials", AddToEndSingleStrategy.class);
            this.materials = materials;
        }

        @Override
        public void apply(CatalogView view) {
            view.showBooks(materials);
        }
    }

}
