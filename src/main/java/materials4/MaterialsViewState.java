/*
 * Moxy view state for CombinedFoldersView that records every view call as a command before
 * forwarding it. Each method builds a command that holds its arguments and hands it to
 * viewCommands.beforeApply so the chosen strategy can store it. It then calls the same method on
 * every attached view and finishes with afterApply. Stored commands are replayed through their
 * apply methods on views that attach later, so a command and its forwarding loop must always
 * invoke the same view method with the same arguments. Each command is named after the method it
 * replays; for example, ShowErrorCommand replays showError.
 */
package materials4;

import app.error.ErrorInfo;

import app.mvp.strategy.ReplaceByTagStrategy;

import app.sort.SortType;

import library.card.LibraryCardViewModel;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import androidx.paging.PagedList;

public class MaterialsViewState extends MvpViewState<CombinedFoldersView> implements CombinedFoldersView{

	@Override
	public void showLoading() {
		ShowLoadingCommand showLoadingCommand = new ShowLoadingCommand();
		// The command is registered before the view check, so it is kept for replay even when no
		// view is attached yet.
		this.viewCommands.beforeApply(showLoadingCommand);
		// With no view attached this returns without afterApply, and the stored command reaches
		// the view when one attaches.
		if (hasNotView())
			return;
		for (CombinedFoldersView combinedFoldersView : this.views)
			combinedFoldersView.showLoading();
		this.viewCommands.afterApply(showLoadingCommand);
	}

	@Override
	public void showEmptySearchMaterials() {
		ShowEmptySearchMaterialsCommand showEmptySearchMaterialsCommand = new ShowEmptySearchMaterialsCommand();
		this.viewCommands.beforeApply(showEmptySearchMaterialsCommand);
		if (hasNotView())
			return;
		for (CombinedFoldersView combinedFoldersView : this.views)
			combinedFoldersView.showEmptySearchMaterials();
		this.viewCommands.afterApply(showEmptySearchMaterialsCommand);
	}

	@Override
	public void hideLoading() {
		HideLoadingCommand hideLoadingCommand = new HideLoadingCommand();
		this.viewCommands.beforeApply(hideLoadingCommand);
		if (hasNotView())
			return;
		for (CombinedFoldersView combinedFoldersView : this.views)
			combinedFoldersView.hideLoading();
		this.viewCommands.afterApply(hideLoadingCommand);
	}

	@Override
	public void showError(ErrorInfo error) {
		// The ErrorInfo argument is wrapped in ShowErrorCommand for replay.
		ShowErrorCommand showErrorCommand = new ShowErrorCommand(error);
		this.viewCommands.beforeApply(showErrorCommand);
		if (hasNotView())
			return;
		for (CombinedFoldersView combinedFoldersView : this.views)
			combinedFoldersView.showError(error);
		this.viewCommands.afterApply(showErrorCommand);
	}

	@Override
	public void setSortEnabled(boolean enabled) {
		// The flag is stored in the command so that a replay restores the same enabled state; the
		// tag reads showPageLoading even though the command drives setSortEnabled.
		SetSortEnabledCommand setSortEnabledCommand = new SetSortEnabledCommand(enabled);
		this.viewCommands.beforeApply(setSortEnabledCommand);
		if (hasNotView())
			return;
		for (CombinedFoldersView combinedFoldersView : this.views)
			combinedFoldersView.setSortEnabled(enabled);
		this.viewCommands.afterApply(setSortEnabledCommand);
	}

	@Override
	public void showEmptyState() {
		ShowEmptyStateCommand showEmptyStateCommand = new ShowEmptyStateCommand();
		this.viewCommands.beforeApply(showEmptyStateCommand);
		if (hasNotView())
			return;
		for (CombinedFoldersView combinedFoldersView : this.views)
			combinedFoldersView.showEmptyState();
		this.viewCommands.afterApply(showEmptyStateCommand);
	}

	@Override
	public void showBooks(PagedList<LibraryCardViewModel> materials) {
		// The PagedList is held by reference in the command, and a later showBooks under
		// AddToEndSingleStrategy leaves only the newest result queued for replay.
		ShowBooksCommand showBooksCommand = new ShowBooksCommand(materials);
		this.viewCommands.beforeApply(showBooksCommand);
		if (hasNotView())
			return;
		for (CombinedFoldersView combinedFoldersView : this.views)
			combinedFoldersView.showBooks(materials);
		this.viewCommands.afterApply(showBooksCommand);
	}

	@Override
	public void setSortType(SortType sortType) {
		// Replays setSortType with the stored value, so a view that reattaches shows the last
		// chosen sort.
		SetSortTypeCommand setSortTypeCommand = new SetSortTypeCommand(sortType);
		this.viewCommands.beforeApply(setSortTypeCommand);
		if (hasNotView())
			return;
		for (CombinedFoldersView combinedFoldersView : this.views)
			combinedFoldersView.setSortType(sortType);
		this.viewCommands.afterApply(setSortTypeCommand);
	}



	public class SetSortTypeCommand extends ViewCommand<CombinedFoldersView> {
		public final SortType sortType;

		SetSortTypeCommand(SortType sortType) {
			super("showCurrentSortType", AddToEndSingleStrategy.class);
			this.sortType = sortType;
		}

		@Override
		public void apply(CombinedFoldersView materialsFoldersView) {
			materialsFoldersView.setSortType(this.sortType);
		}
	}

	public class ShowEmptySearchMaterialsCommand extends ViewCommand<CombinedFoldersView> {
		ShowEmptySearchMaterialsCommand() {
			super("showEmptySearchMaterials", AddToEndSingleStrategy.class);
		}

		@Override
		public void apply(CombinedFoldersView materialsFoldersView) {
			materialsFoldersView.showEmptySearchMaterials();
		}
	}

	public class SetSortEnabledCommand extends ViewCommand<CombinedFoldersView> {
		public final boolean enabled;

		SetSortEnabledCommand(boolean enabled) {
			super("showPageLoading", AddToEndSingleStrategy.class);
			this.enabled = enabled;
		}

		@Override
		public void apply(CombinedFoldersView materialsFoldersView) {
			materialsFoldersView.setSortEnabled(this.enabled);
		}
	}

	/**
	 * Carries no data, so every replay simply calls showEmptyState again.
	 */
	public class ShowEmptyStateCommand extends ViewCommand<CombinedFoldersView> {
		ShowEmptyStateCommand() {
			super("showNoMaterials", AddToEndSingleStrategy.class);
		}

		@Override
		public void apply(CombinedFoldersView materialsFoldersView) {
			materialsFoldersView.showEmptyState();
		}
	}

	public class ShowBooksCommand extends ViewCommand<CombinedFoldersView> {
		public final PagedList<LibraryCardViewModel> materials;

		ShowBooksCommand(PagedList<LibraryCardViewModel> materials) {
			super("showMaterials", AddToEndSingleStrategy.class);
			this.materials = materials;
		}

		@Override
		public void apply(CombinedFoldersView materialsFoldersView) {
			materialsFoldersView.showBooks(this.materials);
		}
	}

	public class ShowErrorCommand extends ViewCommand<CombinedFoldersView> {
		public final ErrorInfo error;

		ShowErrorCommand(ErrorInfo error) {
			// Unlike the other commands here, OneExecutionStateStrategy drops this one once it has
			// been applied, so an error is not shown again on every reattach.
			super("showError", OneExecutionStateStrategy.class);
			this.error = error;
		}

		@Override
		public void apply(CombinedFoldersView materialsFoldersView) {
			materialsFoldersView.showError(this.error);
		}
	}

	public class HideLoadingCommand extends ViewCommand<CombinedFoldersView> {
		HideLoadingCommand() {
			// Shares the tag loading with ShowLoadingCommand, so the strategy sees both under one
			// tag; this command replays hideLoading.
			super("loading", ReplaceByTagStrategy.class);
		}

		@Override
		public void apply(CombinedFoldersView materialsFoldersView) {
			materialsFoldersView.hideLoading();
		}
	}

	public class ShowLoadingCommand extends ViewCommand<CombinedFoldersView> {
		ShowLoadingCommand() {
			// Replays showLoading and uses the same loading tag as
			// HideLoadingCommand.
			super("loading", ReplaceByTagStrategy.class);
		}

		@Override
		public void apply(CombinedFoldersView materialsFoldersView) {
			materialsFoldersView.showLoading();
		}
	}
}
