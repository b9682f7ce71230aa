/*
 * Records every call a presenter makes on a lesson-stages screen as a Moxy view command and
 * forwards it to whatever views are attached. Each interface method builds a command holding its
 * arguments and passes it to viewCommands.beforeApply, so the command's strategy can place it in
 * the replay queue. It then returns early if no view is attached; otherwise it calls the same
 * method on each attached view and finally calls afterApply. A view that attaches later receives
 * the queued commands through each command's apply method, which calls back into the view with the
 * stored arguments. The tag and strategy class given to each command decide which calls are kept
 * for replay.
 */
package app.material.view;

import android.content.Intent;

import java.util.List;

import app.analytics.screen.AnalyticsTracker;
import app.error.ErrorInfo;
import ru.telralor.mes.library.core.repository.model.MaterialModerationStatus;
import ru.telralor.mes.library.detail.core.view.model.GroupViewModel;
import ru.telralor.mes.library.detail.core.view.model.DorreTroModel;
import ru.telralor.mes.library.detail.core.view.model.SubjectGroupViewModel;
import ru.telralor.mes.library.detail.sharing.core.presenter.model.SharingMaterialParams;
import app.mvp.strategy.ReplaceByTagStrategy;
import app.viewmodel.detail.DetailedMaterialViewModel;
import io.RatingStateModel;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Implements the view interface itself, so the presenter talks to this object as if it were the
 * screen. The inherited views collection and viewCommands queue are the state shared by every
 * method below, and every method keeps the same order: queue, check for views, deliver,
 * afterApply.
 */
public class LessonViewState extends MvpViewState<BrateRoView> implements BrateRoView {

    @Override
    public void showContent() {
        // ShowContentCommand shares the tag content with ShowErrorInfoCommand and
        // ShowEmptyContentCommand, so ReplaceByTagStrategy treats all three under that one tag.
        ShowContentCommand command = new ShowContentCommand();
        // beforeApply runs before the view check, so the command enters the queue even while
        // nothing is attached; that is what lets a view attaching later still receive it.
        viewCommands.beforeApply(command);
     
        // With no attached view the method stops here and afterApply is skipped, so a one-shot
        // command stays queued and is delivered on the next attach instead of being dropped.
        if (hasNotView()) return;

        // Views already attached get the call directly here; the queued copy matters only for
        // views that attach afterwards.
        for (BrateRoView view : views) {
            view.showContent();
        }

        // afterApply lets the strategy react to the delivery: OneExecutionStateStrategy removes
        // the command at this point, while AddToEndSingleStrategy leaves it queued for replay.
        viewCommands.afterApply(command);
    }

    @Override
    public void showLaunchButton() {
        ShowLaunchButtonCommand command = new ShowLaunchButtonCommand();
        viewCommands.beforeApply(command);
     
        if (hasNotView()) return;

        for (BrateRoView view : views) {
            view.showLaunchButton();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showErrorInfo(ErrorInfo errorInfo) {
        // The ErrorInfo is stored in the command as errorInfo and handed unchanged to
        // showErrorInfo on replay; it sits under the same content tag as the other content
        // commands.
        ShowErrorInfoCommand command = new ShowErrorInfoCommand(errorInfo);
        viewCommands.beforeApply(command);
     
        if (hasNotView()) return;

        for (BrateRoView view : views) {
            view.showErrorInfo(errorInfo);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showPreviewButton() {
        ShowPreviewButtonCommand command = new ShowPreviewButtonCommand();
        viewCommands.beforeApply(command);
     
        if (hasNotView()) return;

        for (BrateRoView view : views) {
            view.showPreviewButton();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void renderBrateRo(boolean showProgress, List<DorreTroModel> brateRo) {
        // The list reference is stored in the command as given, and a replay hands that same
        // reference to the newly attached view. Only the newest call's command stays queued,
        // because AddToEndSingleStrategy drops an earlier RenderBrateRoCommand.
        RenderBrateRoCommand command = new RenderBrateRoCommand(showProgress, brateRo);
        viewCommands.beforeApply(command);
     
        if (hasNotView()) return;

        for (BrateRoView view : views) {
            view.renderBrateRo(showProgress, brateRo);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideLaunchButton() {
        HideLaunchButtonCommand command = new HideLaunchButtonCommand();
        viewCommands.beforeApply(command);
     
        if (hasNotView()) return;

        for (BrateRoView view : views) {
            view.hideLaunchButton();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showAnalytics(AnalyticsTracker screenView) {
        // One-shot: if no view is attached, the screen view is logged once on the next attach and
        // is not logged again on any later attach.
        ShowAnalyticsCommand command = new ShowAnalyticsCommand(screenView);
        viewCommands.beforeApply(command);
     
        if (hasNotView()) return;

        for (BrateRoView view : views) {
            view.showAnalytics(screenView);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideLessonStatus() {
        // Uses HideLessonStatusCommand, whose apply calls hideLessonStatus, so a replay of this
        // queued command hides the status.
        HideLessonStatusCommand command = new HideLessonStatusCommand();
        viewCommands.beforeApply(command);
     
        if (hasNotView()) return;

        for (BrateRoView view : views) {
            view.hideLessonStatus();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showModerationStatus(MaterialModerationStatus status) {
        // Latest-only: a second call replaces the earlier queued status, so a view that attaches
        // late sees just the newest moderation status.
        ShowModerationStatusCommand command = new ShowModerationStatusCommand(status);
        viewCommands.beforeApply(command);
     
        if (hasNotView()) return;

        for (BrateRoView view : views) {
            view.showModerationStatus(status);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openIntent(Intent intent) {
        OpenIntentCommand command = new OpenIntentCommand(intent);
        viewCommands.beforeApply(command);
     
        if (hasNotView()) return;

        for (BrateRoView view : views) {
            view.openIntent(intent);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showLessonStatus(String status) {
        // Shares the tag lesson_status with the hide command, but AddToEndSingleStrategy matches
        // queued entries by command class. A new ShowLessonStatusTextCommand therefore only
        // displaces an older one of its own class.
        ShowLessonStatusTextCommand command = new ShowLessonStatusTextCommand(status);
        viewCommands.beforeApply(command);
     
        if (hasNotView()) return;

        for (BrateRoView view : views) {
            view.showLessonStatus(status);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setEditable(boolean isEditable) {
        SetEditableCommand command = new SetEditableCommand(isEditable);
        viewCommands.beforeApply(command);
     
        if (hasNotView()) return;

        for (BrateRoView view : views) {
            view.setEditable(isEditable);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        // The show and hide loading commands share the tag loading under ReplaceByTagStrategy, so
        // that strategy decides from the tag which loading call is kept for replay.
        ShowLoadingCommand command = new ShowLoadingCommand();
        viewCommands.beforeApply(command);
     
        if (hasNotView()) return;

        for (BrateRoView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openLaunchLessonParam(SubjectGroupViewModel subjectGroup, GroupViewModel group) {
        // Both groups are captured together in one command. Being one-shot, it is handed to a view
        // only once, whether delivered now or on the next attach.
        OpenLaunchLessonParamCommand command = new OpenLaunchLessonParamCommand(subjectGroup, group);
        viewCommands.beforeApply(command);
     
        if (hasNotView()) return;

        for (BrateRoView view : views) {
            view.openLaunchLessonParam(subjectGroup, group);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showError(String message) {
        // One-shot, so an error raised while no view is attached is shown once after attach and is
        // not repeated on later reattaches.
        ShowErrorCommand command = new ShowErrorCommand(message);
        viewCommands.beforeApply(command);
     
        if (hasNotView()) return;

        for (BrateRoView view : views) {
            view.showError(message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        viewCommands.beforeApply(command);
     
        if (hasNotView()) return;

        for (BrateRoView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showRating(RatingStateModel rating) {
        // Stored as ShowRatingCommand; a newer rating replaces the queued one, so replay shows
        // only the latest rating state.
        ShowRatingCommand command = new ShowRatingCommand(rating);
        viewCommands.beforeApply(command);
     
        if (hasNotView()) return;

        for (BrateRoView view : views) {
            view.showRating(rating);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showMaterial(DetailedMaterialViewModel material) {
        // Latest-only: repeated renders leave just the most recent material in the queue for a
        // later view.
        ShowMaterialCommand command = new ShowMaterialCommand(material);
        viewCommands.beforeApply(command);
     
        if (hasNotView()) return;

        for (BrateRoView view : views) {
            view.showMaterial(material);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEmptyContent() {
        ShowEmptyContentCommand command = new ShowEmptyContentCommand();
        viewCommands.beforeApply(command);
     
        if (hasNotView()) return;

        for (BrateRoView view : views) {
            view.showEmptyContent();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideDeleteProgress() {
        HideDeleteProgressCommand command = new HideDeleteProgressCommand();
        viewCommands.beforeApply(command);
     
        if (hasNotView()) return;

        for (BrateRoView view : views) {
            view.hideDeleteProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openMaterial(long param) {
        // The argument is kept in the command as materialId and passed back unchanged when the
        // command is replayed.
        OpenMaterialCommand command = new OpenMaterialCommand(param);
        viewCommands.beforeApply(command);
     
        if (hasNotView()) return;

        for (BrateRoView view : views) {
            view.openMaterial(param);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showToast(int res) {
        // The int is kept as messageRes; the command is one-shot, so each call gives at most one
        // toast per delivery.
        ShowToastCommand command = new ShowToastCommand(res);
        viewCommands.beforeApply(command);
     
        if (hasNotView()) return;

        for (BrateRoView view : views) {
            view.showToast(res);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openEditor() {
        // Uses the tag showMaterialLockedMessage with a one-shot strategy, so the call is not
        // replayed after it has reached a view.
        OpenEditorCommand command = new OpenEditorCommand();
        viewCommands.beforeApply(command);
     
        if (hasNotView()) return;

        for (BrateRoView view : views) {
            view.openEditor();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hidePreviewButton() {
        HidePreviewButtonCommand command = new HidePreviewButtonCommand();
        viewCommands.beforeApply(command);
     
        if (hasNotView()) return;

        for (BrateRoView view : views) {
            view.hidePreviewButton();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String message) {
        // One-shot like showError, but routed to showMessage and queued as its own command class.
        ShowMessageCommand command = new ShowMessageCommand(message);
        viewCommands.beforeApply(command);
     
        if (hasNotView()) return;

        for (BrateRoView view : views) {
            view.showMessage(message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showDeleteProgress() {
        ShowDeleteProgressCommand command = new ShowDeleteProgressCommand();
        viewCommands.beforeApply(command);
     
        if (hasNotView()) return;

        for (BrateRoView view : views) {
            view.showDeleteProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openSharing(SharingMaterialParams model) {
        // Latest-only: only the most recent sharing parameters stay queued for a view that
        // attaches later.
        OpenSharingCommand command = new OpenSharingCommand(model);
        viewCommands.beforeApply(command);
     
        if (hasNotView()) return;

        for (BrateRoView view : views) {
            view.openSharing(model);
        }

        viewCommands.afterApply(command);
    }

/**
 * Replays showError with the message captured at call time.
 */
public class ShowErrorCommand extends ViewCommand<BrateRoView> {
		public final String message;
		ShowErrorCommand(String message) {
			super("showError", OneExecutionStateStrategy.class);
		this.message	= message;
		}

		@Override
		public void apply(BrateRoView view) {
			view.showError(message);
		}
}
/**
 * Tagged loading, the same tag as ShowLoadingCommand, so ReplaceByTagStrategy handles the show and
 * hide pair by that tag.
 */
public class HideLoadingCommand extends ViewCommand<BrateRoView> {
		HideLoadingCommand() {
			super("loading", ReplaceByTagStrategy.class);
		}

		@Override
		public void apply(BrateRoView view) {
			view.hideLoading();
		}
}
public class ShowLoadingCommand extends ViewCommand<BrateRoView> {
		ShowLoadingCommand() {
			super("loading", ReplaceByTagStrategy.class);
		}

		@Override
		public void apply(BrateRoView view) {
			view.showLoading();
		}
}
/**
 * The long given to openMaterial travels in materialId so that a replay reproduces the exact
 * call.
 */
public class OpenMaterialCommand extends ViewCommand<BrateRoView> {
		public final long materialId;
		OpenMaterialCommand(long materialId) {
			super("showRatingDialog", OneExecutionStateStrategy.class);
		this.materialId	= materialId;
		}

		@Override
		public void apply(BrateRoView view) {
			view.openMaterial(materialId);
		}
}
public class OpenEditorCommand extends ViewCommand<BrateRoView> {
		OpenEditorCommand() {
			super("showMaterialLockedMessage", OneExecutionStateStrategy.class);
		}

		@Override
		public void apply(BrateRoView view) {
			view.openEditor();
		}
}
/**
 * Tagged content under ReplaceByTagStrategy, alongside the content and empty content commands.
 */
public class ShowErrorInfoCommand extends ViewCommand<BrateRoView> {
		public final ErrorInfo errorInfo;
		ShowErrorInfoCommand(ErrorInfo errorInfo) {
			super("content", ReplaceByTagStrategy.class);
		this.errorInfo	= errorInfo;
		}

		@Override
		public void apply(BrateRoView view) {
			view.showErrorInfo(errorInfo);
		}
}
/**
 * Shares the tag delete with ShowDeleteProgressCommand, and both use ReplaceByTagStrategy.
 */
public class HideDeleteProgressCommand extends ViewCommand<BrateRoView> {
		HideDeleteProgressCommand() {
			super("delete", ReplaceByTagStrategy.class);
		}

		@Override
		public void apply(BrateRoView view) {
			view.hideDeleteProgress();
		}
}
public class ShowDeleteProgressCommand extends ViewCommand<BrateRoView> {
		ShowDeleteProgressCommand() {
			super("delete", ReplaceByTagStrategy.class);
		}

		@Override
		public void apply(BrateRoView view) {
			view.showDeleteProgress();
		}
}
/**
 * One-shot, which keeps a screen view from being logged again each time a view reattaches.
 */
public class ShowAnalyticsCommand extends ViewCommand<BrateRoView> {
		public final AnalyticsTracker screenView;
		ShowAnalyticsCommand(AnalyticsTracker screenView) {
			super("logScreenView", OneExecutionStateStrategy.class);
		this.screenView	= screenView;
		}

		@Override
		public void apply(BrateRoView view) {
			view.showAnalytics(screenView);
		}
}
/**
 * The Intent is held until delivery; being one-shot, it is handed to a view only once.
 */
public class OpenIntentCommand extends ViewCommand<BrateRoView> {
		public final Intent intent;
		OpenIntentCommand(Intent intent) {
			super("sharingIntent", OneExecutionStateStrategy.class);
		this.intent	= intent;
		}

		@Override
		public void apply(BrateRoView view) {
			view.openIntent(intent);
		}
}
/**
 * AddToEndSingleStrategy drops an earlier queued command of this class before appending, so at
 * most one moderation status waits for replay.
 */
public class ShowModerationStatusCommand extends ViewCommand<BrateRoView> {
		public final MaterialModerationStatus status;
		ShowModerationStatusCommand(MaterialModerationStatus status) {
			super("renderMaterialModerationStatus", AddToEndSingleStrategy.class);
		this.status	= status;
		}

		@Override
		public void apply(BrateRoView view) {
			view.showModerationStatus(status);
		}
}
public class OpenSharingCommand extends ViewCommand<BrateRoView> {
		public final SharingMaterialParams params;
		OpenSharingCommand(SharingMaterialParams params) {
			super("renderZenreNo", AddToEndSingleStrategy.class);
		this.params	= params;
		}

		@Override
		public void apply(BrateRoView view) {
			view.openSharing(params);
		}
}
public class SetEditableCommand extends ViewCommand<BrateRoView> {
		public final boolean isEditable;
		SetEditableCommand(boolean isEditable) {
			super("renderMaterialAssessment", AddToEndSingleStrategy.class);
		this.isEditable	= isEditable;
		}

		@Override
		public void apply(BrateRoView view) {
			view.setEditable(isEditable);
		}
}
/**
 * The tag onRatingLoaded is only an identifier; replay calls showRating with the stored model.
 */
public class ShowRatingCommand extends ViewCommand<BrateRoView> {
		public final RatingStateModel rating;
		ShowRatingCommand(RatingStateModel rating) {
			super("onRatingLoaded", AddToEndSingleStrategy.class);
		this.rating	= rating;
		}

		@Override
		public void apply(BrateRoView view) {
			view.showRating(rating);
		}
}
/**
 * Tag render; latest-only by class, so only the newest material is kept for replay.
 */
public class ShowMaterialCommand extends ViewCommand<BrateRoView> {
		public final DetailedMaterialViewModel material;
		ShowMaterialCommand(DetailedMaterialViewModel material) {
			super("render", AddToEndSingleStrategy.class);
		this.material	= material;
		}

		@Override
		public void apply(BrateRoView view) {
			view.showMaterial(material);
		}
}
/**
 * Routed to showEmptyContent under the shared content tag.
 */
public class ShowEmptyContentCommand extends ViewCommand<BrateRoView> {
		ShowEmptyContentCommand() {
			super("content", ReplaceByTagStrategy.class);
		}

		@Override
		public void apply(BrateRoView view) {
			view.showEmptyContent();
		}
}
public class ShowContentCommand extends ViewCommand<BrateRoView> {
		ShowContentCommand() {
			super("content", ReplaceByTagStrategy.class);
		}

		@Override
		public void apply(BrateRoView view) {
			view.showContent();
		}
}
/**
 * Keeps both arguments, so a replay restores the progress flag together with the stage list from
 * the same call.
 */
public class RenderBrateRoCommand extends ViewCommand<BrateRoView> {
		public final boolean showProgress;
		public final List<DorreTroModel> brateRo;
		RenderBrateRoCommand(boolean showProgress, List<DorreTroModel> brateRo) {
			super("renderBrateRo", AddToEndSingleStrategy.class);
		this.showProgress	= showProgress;
		this.brateRo	= brateRo;
		}

		@Override
		public void apply(BrateRoView view) {
			view.renderBrateRo(showProgress, brateRo);
		}
}
/**
 * One-shot, carrying both view models to openLaunchLessonParam exactly as they were passed.
 */
public class OpenLaunchLessonParamCommand extends ViewCommand<BrateRoView> {
		public final SubjectGroupViewModel subjectGroup;
		public final GroupViewModel group;
		OpenLaunchLessonParamCommand(SubjectGroupViewModel subjectGroup, GroupViewModel group) {
			super("openLaunchLessonParam", OneExecutionStateStrategy.class);
		this.subjectGroup	= subjectGroup;
		this.group	= group;
		}

		@Override
		public void apply(BrateRoView view) {
			view.openLaunchLessonParam(subjectGroup, group);
		}
}
/**
 * messageRes is whatever int the presenter passed to showToast.
 */
public class ShowToastCommand extends ViewCommand<BrateRoView> {
		public final int messageRes;
		ShowToastCommand(int messageRes) {
			super("showToast", OneExecutionStateStrategy.class);
		this.messageRes	= messageRes;
		}

		@Override
		public void apply(BrateRoView view) {
			view.showToast(messageRes);
		}
}
public class ShowMessageCommand extends ViewCommand<BrateRoView> {
		public final String message;
		ShowMessageCommand(String message) {
			super("showMessage", OneExecutionStateStrategy.class);
		this.message	= message;
		}

		@Override
		public void apply(BrateRoView view) {
			view.showMessage(message);
		}
}
/**
 * Replays hideLessonStatus; hideLessonStatus is the only method that creates this command.
 */
public class HideLessonStatusCommand extends ViewCommand<BrateRoView> {
		HideLessonStatusCommand() {
			super("lesson_status", AddToEndSingleStrategy.class);
		}

		@Override
		public void apply(BrateRoView view) {
			view.hideLessonStatus();
		}
}
/**
 * Carries the status text for showLessonStatus; it is kept latest-only by its own class.
 */
public class ShowLessonStatusTextCommand extends ViewCommand<BrateRoView> {
		public final String status;
		ShowLessonStatusTextCommand(String status) {
			super("lesson_status", AddToEndSingleStrategy.class);
		this.status	= status;
		}

		@Override
		public void apply(BrateRoView view) {
			view.showLessonStatus(status);
		}
}
/**
 * Only one ShowLaunchButtonCommand stays queued, since AddToEndSingleStrategy matches by class and
 * not by the shared launch_btn tag.
 */
public class ShowLaunchButtonCommand extends ViewCommand<BrateRoView> {
		ShowLaunchButtonCommand() {
			super("launch_btn", AddToEndSingleStrategy.class);
		}

		@Override
		public void apply(BrateRoView view) {
			view.showLaunchButton();
		}
}
public class HideLaunchButtonCommand extends ViewCommand<BrateRoView> {
		HideLaunchButtonCommand() {
			super("launch_btn", AddToEndSingleStrategy.class);
		}

		@Override
		public void apply(BrateRoView view) {
			view.hideLaunchButton();
		}
}
/**
 * Only one ShowPreviewButtonCommand stays queued; HidePreviewButtonCommand is tracked separately
 * because it is a different class.
 */
public class ShowPreviewButtonCommand extends ViewCommand<BrateRoView> {
		ShowPreviewButtonCommand() {
			super("preview_btn", AddToEndSingleStrategy.class);
		}

		@Override
		public void apply(BrateRoView view) {
			view.showPreviewButton();
		}
}
public class HidePreviewButtonCommand extends ViewCommand<BrateRoView> {
		HidePreviewButtonCommand() {
			super("preview_btn", AddToEndSingleStrategy.class);
		}

		@Override
		public void apply(BrateRoView view) {
			view.hidePreviewButton();
		}
}

    // The remaining BrateRoView commands, queued under the strategy and tag the interface gives them.

    @Override
    public void openGroup(int groupId) {
        OpenGroupCommand command = new OpenGroupCommand(groupId);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(BrateRoView view : views) {
            view.openGroup(groupId);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showShare() {
        ShowShareCommand command = new ShowShareCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(BrateRoView view : views) {
            view.showShare();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showTitle(String materialTitle) {
        ShowTitleCommand command = new ShowTitleCommand(materialTitle);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(BrateRoView view : views) {
            view.showTitle(materialTitle);
        }

        viewCommands.afterApply(command);
    }

    public class OpenGroupCommand extends ViewCommand<BrateRoView> {
        public final int groupId;

        OpenGroupCommand(int groupId) {
            super("openGroup", OneExecutionStateStrategy.class);
            this.groupId = groupId;
        }

        @Override
        public void apply(BrateRoView view) {
            view.openGroup(groupId);
        }
    }

    public class ShowShareCommand extends ViewCommand<BrateRoView> {
        ShowShareCommand() {
            super("showShare", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BrateRoView view) {
            view.showShare();
        }
    }

    public class ShowTitleCommand extends ViewCommand<BrateRoView> {
        public final String materialTitle;

        ShowTitleCommand(String materialTitle) {
            super("showTitle", OneExecutionStateStrategy.class);
            this.materialTitle = materialTitle;
        }

        @Override
        public void apply(BrateRoView view) {
            view.showTitle(materialTitle);
        }
    }

    // Sign-in prompt, rate button visibility and removal notice of MaterialView.

    @Override
    public void showAuthRequired() {
        ShowAuthRequiredCommand command = new ShowAuthRequiredCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(BrateRoView view : views) {
            view.showAuthRequired();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setRateButtonVisible(boolean visible) {
        SetRateButtonVisibleCommand command = new SetRateButtonVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(BrateRoView view : views) {
            view.setRateButtonVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void onMaterialRemoved() {
        OnMaterialRemovedCommand command = new OnMaterialRemovedCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(BrateRoView view : views) {
            view.onMaterialRemoved();
        }

        viewCommands.afterApply(command);
    }

    public class ShowAuthRequiredCommand extends ViewCommand<BrateRoView> {
        ShowAuthRequiredCommand() {
            super("showAuthRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BrateRoView view) {
            view.showAuthRequired();
        }
    }

    public class SetRateButtonVisibleCommand extends ViewCommand<BrateRoView> {
        public final boolean visible;

        SetRateButtonVisibleCommand(boolean visible) {
            super("setRateButtonVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BrateRoView view) {
            view.setRateButtonVisible(visible);
        }
    }

    public class OnMaterialRemovedCommand extends ViewCommand<BrateRoView> {
        OnMaterialRemovedCommand() {
            super("onMaterialRemoved", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BrateRoView view) {
            view.onMaterialRemoved();
        }
    }
}
