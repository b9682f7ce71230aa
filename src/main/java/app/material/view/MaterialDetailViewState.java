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
     * The long materialId is delivered unchanged and only once, so a reattached view does not
     * open the material again.
     */
    public class MaterialOpenMaterialCommand extends ViewCommand<SimpleMessageView> {
        public final long materialId;

        MaterialOpenMaterialCommand(long materialId) {
            super("showRatingDialog", OneExecutionStateStrategy.class);
            this.materialId = materialId;
        }

        @Override
        public void apply(SimpleMessageView mvpView) {
            mvpView.openMaterial(this.materialId);
        }
    }

    @Override
    public void openMaterial(long materialId) {

        MaterialOpenMaterialCommand command = new MaterialOpenMaterialCommand(materialId);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (SimpleMessageView view : views) {
            view.openMaterial(materialId);
        }

        viewCommands.afterApply(command);

    }


    /**
     * One-shot command with no payload. Two calls mean two deliveries, since each command is
     * removed only after it has run.
     */
    public class MaterialOpenEditorCommand extends ViewCommand<SimpleMessageView> {
        MaterialOpenEditorCommand() {
            super("showMaterialLockedMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SimpleMessageView mvpView) {
            mvpView.openEditor();
        }
    }

    @Override
    public void openEditor() {

        MaterialOpenEditorCommand command = new MaterialOpenEditorCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (SimpleMessageView view : views) {
            view.openEditor();
        }

        viewCommands.afterApply(command);

    }


    /**
     * This command, MaterialShowContentCommand and MaterialShowErrorInfoCommand share the content
     * tag. Switching between empty, plain and ErrorInfo content is therefore routed through one
     * tag in ReplaceByTagStrategy.
     */
    public class MaterialShowEmptyContentCommand extends ViewCommand<SimpleMessageView> {
        MaterialShowEmptyContentCommand() {
            super("content", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(SimpleMessageView mvpView) {
            mvpView.showEmptyContent();
        }
    }

    @Override
    public void showEmptyContent() {

        MaterialShowEmptyContentCommand command = new MaterialShowEmptyContentCommand();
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
     * Carries an ErrorInfo into showErrorInfo.
     */
    public class MaterialShowErrorInfoCommand extends ViewCommand<SimpleMessageView> {
        public final ErrorInfo errorInfo;

        MaterialShowErrorInfoCommand(ErrorInfo errorInfo) {
            super("content", ReplaceByTagStrategy.class);
            this.errorInfo = errorInfo;
        }

        @Override
        public void apply(SimpleMessageView mvpView) {
            mvpView.showErrorInfo(this.errorInfo);
        }
    }

    @Override
    public void showErrorInfo(ErrorInfo errorInfo) {

        MaterialShowErrorInfoCommand command = new MaterialShowErrorInfoCommand(errorInfo);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (SimpleMessageView view : views) {
            view.showErrorInfo(errorInfo);
        }

        viewCommands.afterApply(command);

    }


    /**
     * The delete tag is shared with MaterialHideDeleteProgressCommand, grouping both deletion
     * states.
     */
    public class MaterialShowDeleteProgressCommand extends ViewCommand<SimpleMessageView> {
        MaterialShowDeleteProgressCommand() {
            super("delete", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(SimpleMessageView mvpView) {
            mvpView.showDeleteProgress();
        }
    }

    @Override
    public void showDeleteProgress() {

        MaterialShowDeleteProgressCommand command = new MaterialShowDeleteProgressCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (SimpleMessageView view : views) {
            view.showDeleteProgress();
        }

        viewCommands.afterApply(command);

    }


    public class MaterialHideDeleteProgressCommand extends ViewCommand<SimpleMessageView> {
        MaterialHideDeleteProgressCommand() {
            super("delete", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(SimpleMessageView mvpView) {
            mvpView.hideDeleteProgress();
        }
    }

    @Override
    public void hideDeleteProgress() {

        MaterialHideDeleteProgressCommand command = new MaterialHideDeleteProgressCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (SimpleMessageView view : views) {
            view.hideDeleteProgress();
        }

        viewCommands.afterApply(command);

    }


    /**
     * Holds the full DetailedMaterialViewModel. AddToEndSingleStrategy drops any older
     * MaterialShowMaterialCommand in beforeApply, so after three showMaterial calls a newly
     * attached view gets one showMaterial call with the third model.
     */
    public class MaterialShowMaterialCommand extends ViewCommand<SimpleMessageView> {
        public final DetailedMaterialViewModel material;

        MaterialShowMaterialCommand(DetailedMaterialViewModel material) {
            super("render", AddToEndSingleStrategy.class);
            this.material = material;
        }

        @Override
        public void apply(SimpleMessageView mvpView) {
            mvpView.showMaterial(this.material);
        }
    }

    /**
     * state can arrive while no view is attached. beforeApply still replaces the queued command, so
     * the view later sees the newest state rather than every intermediate one.
     */
    @Override
    public void showMaterial(DetailedMaterialViewModel state) {

        MaterialShowMaterialCommand command = new MaterialShowMaterialCommand(state);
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
    public class MaterialShowRatingCommand extends ViewCommand<SimpleMessageView> {
        public final RatingStateModel ratingInfo;

        MaterialShowRatingCommand(RatingStateModel ratingInfo) {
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

        MaterialShowRatingCommand command = new MaterialShowRatingCommand(ratingInfo);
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
     * Keeps only the newest isEditable flag, so setEditable(false) after setEditable(true)
     * leaves false for replay.
     */
    public class MaterialSetEditableCommand extends ViewCommand<SimpleMessageView> {
        public final boolean isEditable;

        MaterialSetEditableCommand(boolean isEditable) {
            super("renderMaterialAssessment", AddToEndSingleStrategy.class);
            this.isEditable = isEditable;
        }

        @Override
        public void apply(SimpleMessageView mvpView) {
            mvpView.setEditable(this.isEditable);
        }
    }

    @Override
    public void setEditable(boolean isEditable) {

        MaterialSetEditableCommand command = new MaterialSetEditableCommand(isEditable);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (SimpleMessageView view : views) {
            view.setEditable(isEditable);
        }

        viewCommands.afterApply(command);

    }


    /**
     * Keeps the most recent MaterialModerationStatus for replay; null is queued like any other
     * value.
     */
    public class MaterialShowModerationStatusCommand extends ViewCommand<SimpleMessageView> {
        public final MaterialModerationStatus status;

        MaterialShowModerationStatusCommand(MaterialModerationStatus status) {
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

        MaterialShowModerationStatusCommand command = new MaterialShowModerationStatusCommand(status);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (SimpleMessageView view : views) {
            view.showModerationStatus(status);
        }

        viewCommands.afterApply(command);

    }


    /**
     * The latest SharingMaterialParams is replayed on attach. It does not interact with
     * MaterialOpenIntentCommand, which has its own class and strategy.
     */
    public class MaterialOpenSharingCommand extends ViewCommand<SimpleMessageView> {
        public final SharingMaterialParams params;

        MaterialOpenSharingCommand(SharingMaterialParams params) {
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

        MaterialOpenSharingCommand command = new MaterialOpenSharingCommand(params);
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
    public class MaterialShowAnalyticsCommand extends ViewCommand<SimpleMessageView> {
        public final AnalyticsTracker event;

        MaterialShowAnalyticsCommand(AnalyticsTracker event) {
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

        MaterialShowAnalyticsCommand command = new MaterialShowAnalyticsCommand(event);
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
    public class MaterialOpenIntentCommand extends ViewCommand<SimpleMessageView> {
        public final Intent intent;

        MaterialOpenIntentCommand(Intent intent) {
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

        MaterialOpenIntentCommand command = new MaterialOpenIntentCommand(sharingIntent);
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
