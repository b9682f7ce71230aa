/*
 * Moxy view state for LessonView: it records each view call as a command and forwards it to every
 * attached view. Each method builds its command and hands it to viewCommands.beforeApply, so the
 * command's strategy can update the queue. It returns early when no view is attached, leaving the
 * command queued for replay on the next attach. Otherwise it calls the same method on all views
 * and then afterApply. The command's strategy decides what is kept: one-execution commands run
 * once, and add-to-end-single commands keep only their latest instance. Paired show and hide
 * commands share a tag (content, loading or delete) under ReplaceByTagStrategy.
 */
package app.material.view;

import android.content.Intent;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.analytics.screen.AnalyticsTracker;
import app.error.ErrorInfo;
import app.mvp.strategy.ReplaceByTagStrategy;
import app.viewmodel.detail.DetailedMaterialViewModel;

import io.RatingStateModel;

import ru.telralor.mes.library.core.repository.model.MaterialModerationStatus;
import ru.telralor.mes.library.detail.sharing.core.presenter.model.SharingMaterialParams;

public class MaterialViewState extends MvpViewState<LessonView> implements LessonView {

    @Override
    public void showEmptyContent() {
        // Uses the "content" tag, shared with ShowContentCommand and ShowErrorInfoCommand.
        ShowEmptyContentCommand command = new ShowEmptyContentCommand();
        this.viewCommands.beforeApply(command);

        // With no view attached, afterApply is skipped and the command stays queued, so a view
        // receives it when it attaches.
        if (hasNotView()) return;

        for (LessonView view : views) {
            view.showEmptyContent();
        }

        // afterApply runs only after every view has handled the call, which is when a
        // one-execution command is taken out of the queue.
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showErrorInfo(ErrorInfo errorInfo) {
        // The ErrorInfo is kept in the command, so a view attached later receives the same value
        // on replay.
        ShowErrorInfoCommand command = new ShowErrorInfoCommand(errorInfo);
        this.viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (LessonView view : views) {
            view.showErrorInfo(errorInfo);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showAnalytics(AnalyticsTracker event) {
        // Logged once: the one-execution strategy drops the command after it reaches a view, so
        // reattaching does not log the screen again.
        ShowAnalyticsCommand command = new ShowAnalyticsCommand(event);
        this.viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (LessonView view : views) {
            view.showAnalytics(event);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showModerationStatus(MaterialModerationStatus status) {
        // Under add-to-end-single, only the latest moderation status stays queued for replay.
        ShowModerationStatusCommand command = new ShowModerationStatusCommand(status);
        this.viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (LessonView view : views) {
            view.showModerationStatus(status);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void openIntent(Intent intent) {
        // The sharing intent is delivered once and not replayed when a view reattaches.
        OpenIntentCommand command = new OpenIntentCommand(intent);
        this.viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (LessonView view : views) {
            view.openIntent(intent);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void setEditable(boolean enabled) {
        // Only the latest enabled flag survives in the queue.
        SetEditableCommand command = new SetEditableCommand(enabled);
        this.viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (LessonView view : views) {
            view.setEditable(enabled);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        // Builds ShowLoadingCommand, whose apply calls showLoading, so replay shows the loading
        // state just as this call does.
        ShowLoadingCommand command = new ShowLoadingCommand();
        this.viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (LessonView view : views) {
            view.showLoading();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showError(String message) {
        // Errors are shown once; a view attached after the error reached a view does not see it.
        ShowErrorCommand command = new ShowErrorCommand(message);
        this.viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (LessonView view : views) {
            view.showError(message);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        // Builds HideLoadingCommand, whose apply calls hideLoading; both loading commands share
        // the "loading" tag.
        HideLoadingCommand command = new HideLoadingCommand();
        this.viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (LessonView view : views) {
            view.hideLoading();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showRating(RatingStateModel ratingInfo) {
        // Only the latest rating state is kept for replay.
        ShowRatingCommand command = new ShowRatingCommand(ratingInfo);
        this.viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (LessonView view : views) {
            view.showRating(ratingInfo);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showMaterial(DetailedMaterialViewModel state) {
        // Only the latest view model stays queued, because add-to-end-single drops earlier
        // ShowMaterialCommands.
        ShowMaterialCommand command = new ShowMaterialCommand(state);
        this.viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (LessonView view : views) {
            view.showMaterial(state);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showContent() {
        // Shares the "content" tag with the empty content and error info commands.
        ShowContentCommand command = new ShowContentCommand();
        this.viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (LessonView view : views) {
            view.showContent();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideDeleteProgress() {
        // Shares the "delete" tag with ShowDeleteProgressCommand.
        HideDeleteProgressCommand command = new HideDeleteProgressCommand();
        this.viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (LessonView view : views) {
            view.hideDeleteProgress();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void openMaterial(long materialId) {
        // The material id travels inside the command, and the material is opened once.
        OpenMaterialCommand command = new OpenMaterialCommand(materialId);
        this.viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (LessonView view : views) {
            view.openMaterial(materialId);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void openEditor() {
        // Delivered once, under the showMaterialLockedMessage tag.
        OpenEditorCommand command = new OpenEditorCommand();
        this.viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (LessonView view : views) {
            view.openEditor();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showDeleteProgress() {
        // Counterpart of hideDeleteProgress under the same "delete" tag.
        ShowDeleteProgressCommand command = new ShowDeleteProgressCommand();
        this.viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (LessonView view : views) {
            view.showDeleteProgress();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void openSharing(SharingMaterialParams params) {
        // Only the latest sharing parameters are kept for replay.
        OpenSharingCommand command = new OpenSharingCommand(params);
        this.viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (LessonView view : views) {
            view.openSharing(params);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Queued by showError; its one-execution strategy means the message is applied to a view once.
     */
    public class ShowErrorCommand extends ViewCommand<LessonView> {

        public final String message;

        ShowErrorCommand(String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(LessonView view) {
            view.showError(this.message);
        }
    }

    /**
     * Applies hideLoading and is the command that hideLoading queues.
     */
    public class HideLoadingCommand extends ViewCommand<LessonView> {

        HideLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(LessonView view) {
            view.hideLoading();
        }
    }

    /**
     * Applies showLoading and is the command that showLoading queues; it shares the "loading" tag
     * with HideLoadingCommand.
     */
    public class ShowLoadingCommand extends ViewCommand<LessonView> {

        ShowLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(LessonView view) {
            view.showLoading();
        }
    }

    /**
     * Holds the material id so the material can be opened with it on the single execution.
     */
    public class OpenMaterialCommand extends ViewCommand<LessonView> {

        public final long materialId;

        OpenMaterialCommand(long materialId) {
            super("showRatingDialog", OneExecutionStateStrategy.class);
            this.materialId = materialId;
        }

        @Override
        public void apply(LessonView view) {
            view.openMaterial(this.materialId);
        }
    }

    /**
     * Carries no data; its tag differs from the method name it applies.
     */
    public class OpenEditorCommand extends ViewCommand<LessonView> {

        OpenEditorCommand() {
            super("showMaterialLockedMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LessonView view) {
            view.openEditor();
        }
    }

    /**
     * Stores the ErrorInfo passed to showErrorInfo and shares the "content" tag with the show and
     * empty content commands.
     */
    public class ShowErrorInfoCommand extends ViewCommand<LessonView> {

        public final ErrorInfo errorInfo;

        ShowErrorInfoCommand(ErrorInfo errorInfo) {
            super("content", ReplaceByTagStrategy.class);
            this.errorInfo = errorInfo;
        }

        @Override
        public void apply(LessonView view) {
            view.showErrorInfo(this.errorInfo);
        }
    }

    /**
     * Paired with HideDeleteProgressCommand under the "delete" tag.
     */
    public class ShowDeleteProgressCommand extends ViewCommand<LessonView> {

        ShowDeleteProgressCommand() {
            super("delete", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(LessonView view) {
            view.showDeleteProgress();
        }
    }

    /**
     * Queued by hideDeleteProgress; it shares the "delete" tag with ShowDeleteProgressCommand.
     */
    public class HideDeleteProgressCommand extends ViewCommand<LessonView> {

        HideDeleteProgressCommand() {
            super("delete", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(LessonView view) {
            view.hideDeleteProgress();
        }
    }

    /**
     * Holds the analytics event so the single execution logs the same value that was passed in.
     */
    public class ShowAnalyticsCommand extends ViewCommand<LessonView> {

        public final AnalyticsTracker event;

        ShowAnalyticsCommand(AnalyticsTracker event) {
            super("logScreenView", OneExecutionStateStrategy.class);
            this.event = event;
        }

        @Override
        public void apply(LessonView view) {
            view.showAnalytics(this.event);
        }
    }

    /**
     * Holds the intent until a view is attached; it runs once.
     */
    public class OpenIntentCommand extends ViewCommand<LessonView> {

        public final Intent intent;

        OpenIntentCommand(Intent intent) {
            super("sharingIntent", OneExecutionStateStrategy.class);
            this.intent = intent;
        }

        @Override
        public void apply(LessonView view) {
            view.openIntent(this.intent);
        }
    }

    /**
     * Add-to-end-single matches earlier commands by class, so a new status removes the older
     * queued one whatever the tag says.
     */
    public class ShowModerationStatusCommand extends ViewCommand<LessonView> {

        public final MaterialModerationStatus status;

        ShowModerationStatusCommand(MaterialModerationStatus status) {
            super("renderMaterialModerationStatus", AddToEndSingleStrategy.class);
            this.status = status;
        }

        @Override
        public void apply(LessonView view) {
            view.showModerationStatus(this.status);
        }
    }

    public class OpenSharingCommand extends ViewCommand<LessonView> {

        public final SharingMaterialParams params;

        OpenSharingCommand(SharingMaterialParams params) {
            super("renderZenreNo", AddToEndSingleStrategy.class);
            this.params = params;
        }

        @Override
        public void apply(LessonView view) {
            view.openSharing(this.params);
        }
    }

    /**
     * Replays the last enabled flag to every newly attached view.
     */
    public class SetEditableCommand extends ViewCommand<LessonView> {

        public final boolean enabled;

        SetEditableCommand(boolean enabled) {
            super("renderMaterialAssessment", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(LessonView view) {
            view.setEditable(this.enabled);
        }
    }

    /**
     * Keeps the last RatingStateModel so a reattached view shows the loaded rating again.
     */
    public class ShowRatingCommand extends ViewCommand<LessonView> {

        public final RatingStateModel ratingInfo;

        ShowRatingCommand(RatingStateModel ratingInfo) {
            super("onRatingLoaded", AddToEndSingleStrategy.class);
            this.ratingInfo = ratingInfo;
        }

        @Override
        public void apply(LessonView view) {
            view.showRating(this.ratingInfo);
        }
    }

    /**
     * Holds the full detailed view model; it is the latest state a reattached view is given.
     */
    public class ShowMaterialCommand extends ViewCommand<LessonView> {

        public final DetailedMaterialViewModel material;

        ShowMaterialCommand(DetailedMaterialViewModel material) {
            super("render", AddToEndSingleStrategy.class);
            this.material = material;
        }

        @Override
        public void apply(LessonView view) {
            view.showMaterial(this.material);
        }
    }

    /**
     * Queued by showContent; it shares the "content" tag with the empty content and error info
     * commands.
     */
    public class ShowContentCommand extends ViewCommand<LessonView> {

        ShowContentCommand() {
            super("content", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(LessonView view) {
            view.showContent();
        }
    }

    /**
     * Queued by showEmptyContent; it shares the "content" tag with ShowContentCommand and
     * ShowErrorInfoCommand.
     */
    public class ShowEmptyContentCommand extends ViewCommand<LessonView> {

        ShowEmptyContentCommand() {
            super("content", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(LessonView view) {
            view.showEmptyContent();
        }
    }

    // The remaining LessonView commands, queued under the strategy and tag the interface gives them.

    @Override
    public void showShare() {
        ShowShareCommand command = new ShowShareCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(LessonView view : views) {
            view.showShare();
        }

        viewCommands.afterApply(command);
    }

    public class ShowShareCommand extends ViewCommand<LessonView> {
        ShowShareCommand() {
            super("showShare", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LessonView view) {
            view.showShare();
        }
    }

    // Sign-in prompt, rate button visibility and removal notice of MaterialView.

    @Override
    public void showAuthRequired() {
        ShowAuthRequiredCommand command = new ShowAuthRequiredCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(LessonView view : views) {
            view.showAuthRequired();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setRateButtonVisible(boolean visible) {
        SetRateButtonVisibleCommand command = new SetRateButtonVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(LessonView view : views) {
            view.setRateButtonVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void onMaterialRemoved() {
        OnMaterialRemovedCommand command = new OnMaterialRemovedCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(LessonView view : views) {
            view.onMaterialRemoved();
        }

        viewCommands.afterApply(command);
    }

    public class ShowAuthRequiredCommand extends ViewCommand<LessonView> {
        ShowAuthRequiredCommand() {
            super("showAuthRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LessonView view) {
            view.showAuthRequired();
        }
    }

    public class SetRateButtonVisibleCommand extends ViewCommand<LessonView> {
        public final boolean visible;

        SetRateButtonVisibleCommand(boolean visible) {
            super("setRateButtonVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(LessonView view) {
            view.setRateButtonVisible(visible);
        }
    }

    public class OnMaterialRemovedCommand extends ViewCommand<LessonView> {
        OnMaterialRemovedCommand() {
            super("onMaterialRemoved", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LessonView view) {
            view.onMaterialRemoved();
        }
    }
}
