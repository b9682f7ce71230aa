/*
 * Keeps the same kind of replayable command queue for SimpleMessageView. Every view call becomes a
 * Moxy ViewCommand that is first offered to viewCommands, then delivered to each attached view,
 * then finished with afterApply. Beyond the loading, content, delete, rating, render and sharing
 * commands, it adds hidePlayButton and uses renderOpenMaterial with a materialId. Whether a
 * command survives for views attached later depends on its strategy. One-shot commands vanish
 * after their first delivery, AddToEndSingleStrategy keeps only the newest instance of each class,
 * and ReplaceByTagStrategy commands are grouped by tag.
 */
package app.material.view;

import android.content.Intent;

import app.analytics.screen.AnalyticsTracker;
import app.error.ErrorInfo;
import app.mvp.strategy.ReplaceByTagStrategy;
import app.viewmodel.detail.DetailedMaterialViewModel;
import io.RatingStateModel;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import ru.telralor.mes.library.core.repository.model.MaterialModerationStatus;
import ru.telralor.mes.library.detail.sharing.core.presenter.model.SharingMaterialParams;

/**
 * All commands and loops are typed to SimpleMessageView, so only views implementing that interface
 * can be attached to this state.
 */
public class MaterialDetailViewState extends MvpViewState<SimpleMessageView> implements SimpleMessageView {

    /**
     * One-shot error: the queue holds it only between beforeApply and afterApply. If no view is
     * present at the time, it stays queued until a view attaches.
     */
    public class MaterialShowErrorCommand extends ViewCommand<SimpleMessageView> {
        public final String message;

        MaterialShowErrorCommand(String message) {
            // showError here is just the tag; dispatch goes through apply.
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        /**
         * Replays the stored message onto a single view during restore, making the same call as
         * the loop in showError.
         */
        @Override
        public void apply(SimpleMessageView mvpView) {
            mvpView.showError(this.message);
        }
    }

    @Override
    public void showError(String errorMsg) {

        MaterialShowErrorCommand command = new MaterialShowErrorCommand(errorMsg);
        viewCommands.beforeApply(command);

        // An empty views set ends the call here and leaves the error queued. The next view to
        // attach gets it through apply, after which the strategy drops it.
        if(hasNotView()) return;

        for (SimpleMessageView view : views) {
            view.showError(errorMsg);
        }

        // Completes the strategy's bookkeeping for the views that were present; it is skipped on
        // the early return above.
        viewCommands.afterApply(command);

    }


    /**
     * The loading tag ties this command to MaterialHideLoadingCommand. ReplaceByTagStrategy
     * decides how the two replace each other in the queue.
     */
    public class MaterialShowLoadingCommand extends ViewCommand<SimpleMessageView> {
        MaterialShowLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(SimpleMessageView mvpView) {
            mvpView.showLoading();
        }
    }

    @Override
    public void showLoading() {

        MaterialShowLoadingCommand command = new MaterialShowLoadingCommand();
        viewCommands.beforeApply(command);

        // With no view attached, only the queued command records that loading was shown.
        if(hasNotView()) return;

        for (SimpleMessageView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(command);

    }


    /**
     * Counterpart of MaterialShowLoadingCommand under the same loading tag.
     */
    public class MaterialHideLoadingCommand extends ViewCommand<SimpleMessageView> {
        MaterialHideLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(SimpleMessageView mvpView) {
            mvpView.hideLoading();
        }
    }

    @Override
    public void hideLoading() {

        MaterialHideLoadingCommand command = new MaterialHideLoadingCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (SimpleMessageView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(command);

    }


    /**
     * The long rating is delivered unchanged and only once, so a reattached view does not reopen
     * the dialog.
     */
    public class MaterialShowRatingDialogCommand extends ViewCommand<SimpleMessageView> {
        public final long rating;

        MaterialShowRatingDialogCommand(long rating) {
            super("showRatingDialog", OneExecutionStateStrategy.class);
            this.rating = rating;
        }

        @Override
        public void apply(SimpleMessageView mvpView) {
            mvpView.openMaterial(this.rating);
        }
    }

    @Override
    public void openMaterial(long rating) {

        MaterialShowRatingDialogCommand command = new MaterialShowRatingDialogCommand(rating);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (SimpleMessageView view : views) {
            view.openMaterial(rating);
        }

        viewCommands.afterApply(command);

    }


    /**
     * One-shot message with no payload. Two calls mean two deliveries, since each command is
     * removed only after it has run.
     */
    public class MaterialShowLockedMessageCommand extends ViewCommand<SimpleMessageView> {
        MaterialShowLockedMessageCommand() {
            super("showMaterialLockedMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SimpleMessageView mvpView) {
            mvpView.openEditor();
        }
    }

    @Override
    public void openEditor() {

        MaterialShowLockedMessageCommand command = new MaterialShowLockedMessageCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (SimpleMessageView view : views) {
            view.openEditor();
        }

        viewCommands.afterApply(command);

    }


    /**
     * This command, MaterialShowContentCommand and MaterialShowContentCommand2 share the content
     * tag. Switching between detail, plain and ErrorInfo content is therefore routed through one
     * tag in ReplaceByTagStrategy.
     */
    public class MaterialShowContentDetailsCommand extends ViewCommand<SimpleMessageView> {
        MaterialShowContentDetailsCommand() {
            super("content", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(SimpleMessageView mvpView) {
            mvpView.showEmptyContent();
        }
    }

    @Override
    public void showEmptyContent() {

        MaterialShowContentDetailsCommand command = new MaterialShowContentDetailsCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (SimpleMessageView view : views) {
            view.showEmptyContent();
        }

        viewCommands.afterApply(command);

    }


    public class MaterialShowContentCommand extends ViewCommand<SimpleMessageView> {
        MaterialShowContentCommand() {
            super("content", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(SimpleMessageView mvpView) {
            mvpView.showContent();
        }
    }

    @Override
    public void showContent() {

        MaterialShowContentCommand command = new MaterialShowContentCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (SimpleMessageView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);

    }


    /**
     * Carries an ErrorInfo into showBookContent; the field name content does not change what is
     * passed.
     */
    public class MaterialShowContentCommand2 extends ViewCommand<SimpleMessageView> {
        public final ErrorInfo content;

        MaterialShowContentCommand2(ErrorInfo content) {
            super("content", ReplaceByTagStrategy.class);
            this.content = content;
        }

        @Override
        public void apply(SimpleMessageView mvpView) {
            mvpView.showErrorInfo(this.content);
        }
    }

    @Override
    public void showErrorInfo(ErrorInfo errorInfo) {

        MaterialShowContentCommand2 command = new MaterialShowContentCommand2(errorInfo);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (SimpleMessageView view : views) {
            view.showErrorInfo(errorInfo);
        }

        viewCommands.afterApply(command);

    }


    /**
     * The delete tag is shared with MaterialShowDeletedCommand, grouping both deletion states.
     */
    public class MaterialShowDeletingCommand extends ViewCommand<SimpleMessageView> {
        MaterialShowDeletingCommand() {
            super("delete", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(SimpleMessageView mvpView) {
            mvpView.showDeleteProgress();
        }
    }

    @Override
    public void showDeleteProgress() {

        MaterialShowDeletingCommand command = new MaterialShowDeletingCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (SimpleMessageView view : views) {
            view.showDeleteProgress();
        }

        viewCommands.afterApply(command);

    }


    public class MaterialShowDeletedCommand extends ViewCommand<SimpleMessageView> {
        MaterialShowDeletedCommand() {
            super("delete", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(SimpleMessageView mvpView) {
            mvpView.hideDeleteProgress();
        }
    }

    @Override
    public void hideDeleteProgress() {

        MaterialShowDeletedCommand command = new MaterialShowDeletedCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (SimpleMessageView view : views) {
            view.hideDeleteProgress();
        }

        viewCommands.afterApply(command);

    }


    /**
     * Holds the full DetailedMaterialViewModel. AddToEndSingleStrategy drops any older
     * MaterialRenderCommand in beforeApply, so after three renders a newly attached view gets one
     * render call with the third state.
     */
    public class MaterialRenderCommand extends ViewCommand<SimpleMessageView> {
        public final DetailedMaterialViewModel state;

        MaterialRenderCommand(DetailedMaterialViewModel state) {
            super("render", AddToEndSingleStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(SimpleMessageView mvpView) {
            mvpView.showMaterial(this.state);
        }
    }

    /**
     * state can arrive while no view is attached. beforeApply still replaces the queued render, so
     * the view later sees the newest state rather than every intermediate one.
     */
    @Override
    public void showMaterial(DetailedMaterialViewModel state) {

        MaterialRenderCommand command = new MaterialRenderCommand(state);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (SimpleMessageView view : views) {
            view.showMaterial(state);
        }

        viewCommands.afterApply(command);

    }


    /**
     * The tag onRatingLoaded is not what AddToEndSingleStrategy matches on. It compares command
     * classes, so only the newest RatingStateModel remains queued.
     */
    public class MaterialRenderRatingCommand extends ViewCommand<SimpleMessageView> {
        public final RatingStateModel ratingInfo;

        MaterialRenderRatingCommand(RatingStateModel ratingInfo) {
            super("onRatingLoaded", AddToEndSingleStrategy.class);
            this.ratingInfo = ratingInfo;
        }

        @Override
        public void apply(SimpleMessageView mvpView) {
            mvpView.showRating(this.ratingInfo);
        }
    }

    @Override
    public void showRating(RatingStateModel ratingInfo) {

        MaterialRenderRatingCommand command = new MaterialRenderRatingCommand(ratingInfo);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (SimpleMessageView view : views) {
            view.showRating(ratingInfo);
        }

        viewCommands.afterApply(command);

    }


    /**
     * No command in this class shows the button again. Once queued, hidePlayButton is applied on
     * restore to every view attached later, and a repeat call just replaces the queued copy.
     */
    public class MaterialHidePlayButtonCommand extends ViewCommand<SimpleMessageView> {
        MaterialHidePlayButtonCommand() {
            super("hidePlayButton", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SimpleMessageView mvpView) {
            mvpView.hidePlayButton();
        }
    }

    @Override
    public void hidePlayButton() {

        MaterialHidePlayButtonCommand command = new MaterialHidePlayButtonCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (SimpleMessageView view : views) {
            view.hidePlayButton();
        }

        viewCommands.afterApply(command);

    }


    /**
     * The latest materialId stays queued, so reattaching views are asked again to render the open
     * action for it.
     */
    public class MaterialRenderOpenMaterialCommand extends ViewCommand<SimpleMessageView> {
        public final String materialId;

        MaterialRenderOpenMaterialCommand(String materialId) {
            super("renderOpenMaterial", AddToEndSingleStrategy.class);
            this.materialId = materialId;
        }

        @Override
        public void apply(SimpleMessageView mvpView) {
            mvpView.renderOpenMaterial(this.materialId);
        }
    }

    @Override
    public void renderOpenMaterial(String materialId) {

        MaterialRenderOpenMaterialCommand command = new MaterialRenderOpenMaterialCommand(materialId);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (SimpleMessageView view : views) {
            view.renderOpenMaterial(materialId);
        }

        viewCommands.afterApply(command);

    }


    /**
     * Keeps only the newest assessed flag, so setEditable(false) after setEditable(true)
     * leaves false for replay.
     */
    public class MaterialRenderAssessmentCommand extends ViewCommand<SimpleMessageView> {
        public final boolean assessed;

        MaterialRenderAssessmentCommand(boolean assessed) {
            super("renderMaterialAssessment", AddToEndSingleStrategy.class);
            this.assessed = assessed;
        }

        @Override
        public void apply(SimpleMessageView mvpView) {
            mvpView.setEditable(this.assessed);
        }
    }

    @Override
    public void setEditable(boolean assessed) {

        MaterialRenderAssessmentCommand command = new MaterialRenderAssessmentCommand(assessed);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (SimpleMessageView view : views) {
            view.setEditable(assessed);
        }

        viewCommands.afterApply(command);

    }


    /**
     * Keeps the most recent MaterialModerationStatus for replay; null is queued like any other
     * value.
     */
    public class MaterialRenderModerationStatusCommand extends ViewCommand<SimpleMessageView> {
        public final MaterialModerationStatus status;

        MaterialRenderModerationStatusCommand(MaterialModerationStatus status) {
            super("renderMaterialModerationStatus", AddToEndSingleStrategy.class);
            this.status = status;
        }

        @Override
        public void apply(SimpleMessageView mvpView) {
            mvpView.showModerationStatus(this.status);
        }
    }

    @Override
    public void showModerationStatus(MaterialModerationStatus status) {

        MaterialRenderModerationStatusCommand command = new MaterialRenderModerationStatusCommand(status);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (SimpleMessageView view : views) {
            view.showModerationStatus(status);
        }

        viewCommands.afterApply(command);

    }


    /**
     * The latest SharingMaterialParams is replayed on attach. It does not interact with
     * MaterialShowSharingIntentCommand, which has its own class and strategy.
     */
    public class MaterialRenderSharingCommand extends ViewCommand<SimpleMessageView> {
        public final SharingMaterialParams params;

        MaterialRenderSharingCommand(SharingMaterialParams params) {
            super("renderZenreNo", AddToEndSingleStrategy.class);
            this.params = params;
        }

        @Override
        public void apply(SimpleMessageView mvpView) {
            mvpView.openSharing(this.params);
        }
    }

    @Override
    public void openSharing(SharingMaterialParams params) {

        MaterialRenderSharingCommand command = new MaterialRenderSharingCommand(params);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (SimpleMessageView view : views) {
            view.openSharing(params);
        }

        viewCommands.afterApply(command);

    }


    /**
     * One-shot, so the AnalyticsTracker event reaches a view once per call rather than on each
     * restore.
     */
    public class MaterialLogScreenViewCommand extends ViewCommand<SimpleMessageView> {
        public final AnalyticsTracker event;

        MaterialLogScreenViewCommand(AnalyticsTracker event) {
            super("logScreenView", OneExecutionStateStrategy.class);
            this.event = event;
        }

        @Override
        public void apply(SimpleMessageView mvpView) {
            mvpView.showAnalytics(this.event);
        }
    }

    @Override
    public void showAnalytics(AnalyticsTracker event) {

        MaterialLogScreenViewCommand command = new MaterialLogScreenViewCommand(event);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (SimpleMessageView view : views) {
            view.showAnalytics(event);
        }

        viewCommands.afterApply(command);

    }


    /**
     * Holds the Intent only until its first delivery; keeping it queued would relaunch sharing
     * whenever a view reattached.
     */
    public class MaterialShowSharingIntentCommand extends ViewCommand<SimpleMessageView> {
        public final Intent intent;

        MaterialShowSharingIntentCommand(Intent intent) {
            super("sharingIntent", OneExecutionStateStrategy.class);
            this.intent = intent;
        }

        @Override
        public void apply(SimpleMessageView mvpView) {
            mvpView.openIntent(this.intent);
        }
    }

    @Override
    public void openIntent(Intent sharingIntent) {

        MaterialShowSharingIntentCommand command = new MaterialShowSharingIntentCommand(sharingIntent);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (SimpleMessageView view : views) {
            view.openIntent(sharingIntent);
        }

        viewCommands.afterApply(command);

    }

    // The remaining SimpleMessageView commands, queued under the strategy and tag the interface gives them.

    @Override
    public void hideMessage() {
        HideMessageCommand command = new HideMessageCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(SimpleMessageView view : views) {
            view.hideMessage();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String message) {
        ShowMessageCommand command = new ShowMessageCommand(message);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(SimpleMessageView view : views) {
            view.showMessage(message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showShare() {
        ShowShareCommand command = new ShowShareCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(SimpleMessageView view : views) {
            view.showShare();
        }

        viewCommands.afterApply(command);
    }

    public class HideMessageCommand extends ViewCommand<SimpleMessageView> {
        HideMessageCommand() {
            super("hideMessage", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SimpleMessageView view) {
            view.hideMessage();
        }
    }

    public class ShowMessageCommand extends ViewCommand<SimpleMessageView> {
        public final String message;

        ShowMessageCommand(String message) {
            super("showMessage", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(SimpleMessageView view) {
            view.showMessage(message);
        }
    }

    public class ShowShareCommand extends ViewCommand<SimpleMessageView> {
        ShowShareCommand() {
            super("showShare", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SimpleMessageView view) {
            view.showShare();
        }
    }

    // Sign-in prompt, rate button visibility and removal notice of MaterialView.

    @Override
    public void showAuthRequired() {
        ShowAuthRequiredCommand command = new ShowAuthRequiredCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(SimpleMessageView view : views) {
            view.showAuthRequired();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setRateButtonVisible(boolean visible) {
        SetRateButtonVisibleCommand command = new SetRateButtonVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(SimpleMessageView view : views) {
            view.setRateButtonVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void onMaterialRemoved() {
        OnMaterialRemovedCommand command = new OnMaterialRemovedCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(SimpleMessageView view : views) {
            view.onMaterialRemoved();
        }

        viewCommands.afterApply(command);
    }

    public class ShowAuthRequiredCommand extends ViewCommand<SimpleMessageView> {
        ShowAuthRequiredCommand() {
            super("showAuthRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SimpleMessageView view) {
            view.showAuthRequired();
        }
    }

    public class SetRateButtonVisibleCommand extends ViewCommand<SimpleMessageView> {
        public final boolean visible;

        SetRateButtonVisibleCommand(boolean visible) {
            super("setRateButtonVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(SimpleMessageView view) {
            view.setRateButtonVisible(visible);
        }
    }

    public class OnMaterialRemovedCommand extends ViewCommand<SimpleMessageView> {
        OnMaterialRemovedCommand() {
            super("onMaterialRemoved", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SimpleMessageView view) {
            view.onMaterialRemoved();
        }
    }
}
