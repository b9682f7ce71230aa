/*
 * Moxy view state for MaterialsFoldersView that follows the same record-then-forward pattern. Each
 * call becomes a command passed to viewCommands.beforeApply, is sent to every attached view, and
 * is then closed with afterApply. Stored commands let views that attach later catch up on loading,
 * paging, folder, empty and error state. The loading pair shares one tag, the error uses a
 * one-execution command, and the rest keep only their latest instance.
 */
package materials4;

import app.error.ErrorInfo;

import app.mvp.strategy.ReplaceByTagStrategy;

import java.util.List;

import library.card.LibraryCardViewModel;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import ru.telralor.mes.library.in_folders.core.view.model.my_materials.ValdaLorFolderViewModel;

import androidx.paging.PagedList;

public class FoldersViewState extends MvpViewState<MaterialsFoldersView> implements MaterialsFoldersView {

	@Override
	public void showLoading() {
		ShowLoadingCommand showLoadingCommand = new ShowLoadingCommand();
		// Storing comes first so that the state still reaches a view that is not attached yet.
		this.viewCommands.beforeApply(showLoadingCommand);
		// Leaving here skips afterApply; the command stays stored and is replayed when a view
		// attaches.
		if (hasNotView())
			return;
		for (MaterialsFoldersView materialsFoldersView : this.views)
			materialsFoldersView.showLoading();
		this.viewCommands.afterApply(showLoadingCommand);
	}

	@Override
	public void hideLoading() {
		// HideLoadingCommand is used here because its apply calls hideLoading, which matches this
		// method.
		HideLoadingCommand hideLoadingCommand = new HideLoadingCommand();
		this.viewCommands.beforeApply(hideLoadingCommand);
		if (hasNotView())
			return;
		for (MaterialsFoldersView materialsFoldersView : this.views)
			materialsFoldersView.hideLoading();
		// afterApply runs only after every attached view has received the call.
		this.viewCommands.afterApply(hideLoadingCommand);
	}

	@Override
	public void showError(ErrorInfo error) {
		// showError receives an ErrorInfo, and the command keeps it for delivery to a view that
		// attaches after the failure.
		ShowErrorCommand showErrorCommand = new ShowErrorCommand(error);
		this.viewCommands.beforeApply(showErrorCommand);
		if (hasNotView())
			return;
		for (MaterialsFoldersView materialsFoldersView : this.views)
			materialsFoldersView.showError(error);
		this.viewCommands.afterApply(showErrorCommand);
	}

	@Override
	public void setLoading(boolean loading) {
		// The boolean is captured so that a replay restores the same page-loading flag through
		// setLoading.
		SetLoadingCommand setLoadingCommand = new SetLoadingCommand(loading);
		this.viewCommands.beforeApply(setLoadingCommand);
		if (hasNotView())
			return;
		for (MaterialsFoldersView materialsFoldersView : this.views)
			materialsFoldersView.setLoading(loading);
		this.viewCommands.afterApply(setLoadingCommand);
	}

	@Override
	public void showEmptyState() {
		ShowEmptyStateCommand showEmptyStateCommand = new ShowEmptyStateCommand();
		this.viewCommands.beforeApply(showEmptyStateCommand);
		if (hasNotView())
			return;
		for (MaterialsFoldersView materialsFoldersView : this.views)
			materialsFoldersView.showEmptyState();
		this.viewCommands.afterApply(showEmptyStateCommand);
	}

	@Override
	public void showPage(PagedList<LibraryCardViewModel> materials) {
		// Stored under the showMaterials tag even though it replays showPage; the PagedList is kept
		// by reference, not copied.
		ShowPageCommand showPageCommand = new ShowPageCommand(materials);
		this.viewCommands.beforeApply(showPageCommand);
		if (hasNotView())
			return;
		for (MaterialsFoldersView materialsFoldersView : this.views)
			materialsFoldersView.showPage(materials);
		this.viewCommands.afterApply(showPageCommand);
	}

	@Override
	public void showFolders(List<ValdaLorFolderViewModel> folders) {
		// The folder list is kept by reference, so changing it after this call also changes what a
		// later replay shows.
		ShowFoldersCommand showFoldersCommand = new ShowFoldersCommand(folders);
		this.viewCommands.beforeApply(showFoldersCommand);
		if (hasNotView())
			return;
		for (MaterialsFoldersView materialsFoldersView : this.views)
			materialsFoldersView.showFolders(folders);
		this.viewCommands.afterApply(showFoldersCommand);
	}

	public class ShowFoldersCommand extends ViewCommand<MaterialsFoldersView> {
		public final List<ValdaLorFolderViewModel> folders;

		ShowFoldersCommand(List<ValdaLorFolderViewModel> folders) {
			// AddToEndSingleStrategy leaves only the latest folder list queued for views that
			// attach later.
			super("showFolders", AddToEndSingleStrategy.class);
			this.folders = folders;
		}

		@Override
		public void apply(MaterialsFoldersView materialsFoldersView2) {
			materialsFoldersView2.showFolders(this.folders);
		}
	}

	public class SetLoadingCommand extends ViewCommand<MaterialsFoldersView> {
		public final boolean loading;

		SetLoadingCommand(boolean loading) {
			super("showPageLoading", AddToEndSingleStrategy.class);
			this.loading = loading;
		}

		@Override
		public void apply(MaterialsFoldersView materialsFoldersView2) {
			materialsFoldersView2.setLoading(this.loading);
		}
	}

	public class ShowPageCommand extends ViewCommand<MaterialsFoldersView> {
		public final PagedList<LibraryCardViewModel> materials;

		ShowPageCommand(PagedList<LibraryCardViewModel> materials) {
			super("showMaterials", AddToEndSingleStrategy.class);
			this.materials = materials;
		}

		@Override
		public void apply(MaterialsFoldersView materialsFoldersView2) {
			materialsFoldersView2.showPage(this.materials);
		}
	}

	public class ShowEmptyStateCommand extends ViewCommand<MaterialsFoldersView> {
		ShowEmptyStateCommand() {
			super("showNoMaterials", AddToEndSingleStrategy.class);
		}

		@Override
		public void apply(MaterialsFoldersView materialsFoldersView) {
			materialsFoldersView.showEmptyState();
		}
	}

	public class HideLoadingCommand extends ViewCommand<MaterialsFoldersView> {
		HideLoadingCommand() {
			// Shares the loading tag with ShowLoadingCommand, so both reach the strategy under one
			// tag.
			super("loading", ReplaceByTagStrategy.class);
		}

		@Override
		public void apply(MaterialsFoldersView materialsFoldersView) {
			materialsFoldersView.hideLoading();
		}
	}

	public class ShowLoadingCommand extends ViewCommand<MaterialsFoldersView> {
		ShowLoadingCommand() {
			super("loading", ReplaceByTagStrategy.class);
		}

		@Override
		public void apply(MaterialsFoldersView materialsFoldersView) {
			// Replays showLoading.
			materialsFoldersView.showLoading();
		}
	}

	public class ShowErrorCommand extends ViewCommand<MaterialsFoldersView> {
		public final ErrorInfo error;

		ShowErrorCommand(ErrorInfo error) {
			// With OneExecutionStateStrategy the error is shown once and then dropped, rather than
			// replayed on every reattach.
			super("showError", OneExecutionStateStrategy.class);
			this.error = error;
		}

		@Override
		public void apply(MaterialsFoldersView materialsFoldersView) {
			materialsFoldersView.showError(this.error);
		}
	}
}
