/*
 * Queues and forwards calls made on a lesson-start dialog view. Each method wraps its call in a
 * command and passes it through viewCommands.beforeApply; if no view is attached it stops there,
 * otherwise it calls every attached view and then afterApply. The hide, confirm, retry and
 * load-error commands share one tag under ReplaceByTagStrategy, so that strategy decides from the
 * tag which of them survives for replay. Close, wrong-role and unable-to-start are one-shot, and progress
 * keeps only its latest value.
 */
package app.material.view;

import app.mvp.strategy.ReplaceByTagStrategy;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * The presenter calls this object as its DialogView; the inherited views and viewCommands hold the
 * attached dialogs and the commands still awaiting replay.
 */
public class LessonStartViewState extends MvpViewState<DialogView> implements DialogView {
	@Override
	public void showUnableToStartLesson() {
		ShowUnableToStartLessonCommand command = new ShowUnableToStartLessonCommand();
		viewCommands.beforeApply(command);

		// Returning before afterApply leaves one-shot commands queued, so a dialog that attaches
		// later still receives them once.
		if(hasNotView()) return;

		for(DialogView view : views) {
			view.showUnableToStartLesson();
		}

		viewCommands.afterApply(command);
	}

	@Override
	public void close() {
		CloseCommand command = new CloseCommand();
		viewCommands.beforeApply(command);

		if(hasNotView()) return;

		for(DialogView view : views) {
			view.close();
		}

		viewCommands.afterApply(command);
	}

	@Override
	public void hideDialog() {
		HideDialogCommand command = new HideDialogCommand();
		viewCommands.beforeApply(command);

		if(hasNotView()) return;

		for(DialogView view : views) {
			view.hideDialog();
		}

		viewCommands.afterApply(command);
	}

	@Override
	public void showConfirmDialog() {
		ShowConfirmDialogCommand command = new ShowConfirmDialogCommand();
		viewCommands.beforeApply(command);

		if(hasNotView()) return;

		for(DialogView view : views) {
			view.showConfirmDialog();
		}

		viewCommands.afterApply(command);
	}

	@Override
	public void showRetryDialog() {
		ShowRetryDialogCommand command = new ShowRetryDialogCommand();
		viewCommands.beforeApply(command);

		if(hasNotView()) return;

		for(DialogView view : views) {
			view.showRetryDialog();
		}

		viewCommands.afterApply(command);
	}

	@Override
	public void showWrongRole() {
		ShowWrongRoleCommand command = new ShowWrongRoleCommand();
		viewCommands.beforeApply(command);

		if(hasNotView()) return;

		for(DialogView view : views) {
			view.showWrongRole();
		}

		viewCommands.afterApply(command);
	}

	@Override
	public void updateProgress(int progress) {
		// The int is passed through without a range check; a later value replaces the earlier
		// queued one, so replay shows only the last progress.
		UpdateProgressCommand command = new UpdateProgressCommand(progress);
		viewCommands.beforeApply(command);

		if(hasNotView()) return;

		for(DialogView view : views) {
			view.updateProgress(progress);
		}

		viewCommands.afterApply(command);
	}

	@Override
	public void showLoadErrorDialog(boolean cancelable) {
		// Queued under the same dialog tag as the hide, confirm and retry commands.
		ShowLoadErrorDialogCommand command = new ShowLoadErrorDialogCommand(cancelable);
		viewCommands.beforeApply(command);

		if(hasNotView()) return;

		for(DialogView view : views) {
			view.showLoadErrorDialog(cancelable);
		}

		viewCommands.afterApply(command);
	}

	/**
	 * Shares the tag Command to show dialog with three other commands, all under
	 * ReplaceByTagStrategy.
	 */
	public class ShowConfirmDialogCommand extends ViewCommand<DialogView> {
		ShowConfirmDialogCommand() {
			super("Command to show dialog", ReplaceByTagStrategy.class);
		}

		@Override
		public void apply(DialogView view) {
			view.showConfirmDialog();
		}
	}

	/**
	 * One-shot, so close reaches a dialog once and is not replayed when a dialog attaches again.
	 */
	public class CloseCommand extends ViewCommand<DialogView> {
		CloseCommand() {
			super("close", OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(DialogView view) {
			view.close();
		}
	}

	public class ShowWrongRoleCommand extends ViewCommand<DialogView> {
		ShowWrongRoleCommand() {
			super("showWrongRole", OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(DialogView view) {
			view.showWrongRole();
		}
	}

	public class ShowUnableToStartLessonCommand extends ViewCommand<DialogView> {
		ShowUnableToStartLessonCommand() {
			super("showUnableToStartLesson", OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(DialogView view) {
			view.showUnableToStartLesson();
		}
	}

	public class HideDialogCommand extends ViewCommand<DialogView> {
		HideDialogCommand() {
			super("Command to show dialog", ReplaceByTagStrategy.class);
		}

		@Override
		public void apply(DialogView view) {
			view.hideDialog();
		}
	}

	public class ShowRetryDialogCommand extends ViewCommand<DialogView> {
		ShowRetryDialogCommand() {
			super("Command to show dialog", ReplaceByTagStrategy.class);
		}

		@Override
		public void apply(DialogView view) {
			view.showRetryDialog();
		}
	}

	/**
	 * cancelable is the boolean given to showLoadErrorDialog and is replayed unchanged.
	 */
	public class ShowLoadErrorDialogCommand extends ViewCommand<DialogView> {
		public final boolean cancelable;

		ShowLoadErrorDialogCommand(boolean cancelable) {
			super("Command to show dialog", ReplaceByTagStrategy.class);
			this.cancelable = cancelable;
		}

		@Override
		public void apply(DialogView view) {
			view.showLoadErrorDialog(cancelable);
		}
	}

	/**
	 * AddToEndSingleStrategy drops any earlier UpdateProgressCommand, so at most one progress
	 * value waits for replay.
	 */
	public class UpdateProgressCommand extends ViewCommand<DialogView> {
		public final int progress;

		UpdateProgressCommand(int progress) {
			super("updateProgress", AddToEndSingleStrategy.class);
			this.progress = progress;
		}

		@Override
		public void apply(DialogView view) {
			view.updateProgress(progress);
		}
	}
}
