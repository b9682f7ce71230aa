/*
 * Fans out each MessageView call from a presenter to all attached views and records it as a
 * ViewCommand, so the calls can be replayed to a view that attaches later. Each method builds a
 * command holding its arguments and hands it to viewCommands.beforeApply, so the command's
 * strategy can update the saved queue. It then calls the matching method on every attached view,
 * and afterApply acts on the command that has run. When no view is attached, the method returns
 * right after beforeApply, so the command stays queued and afterApply never sees it. Each inner
 * command class pairs one call with a tag and a strategy class, and these decide how long the call
 * stays in that queue.
 */
package app.material.view;

import android.content.Intent;

import java.util.Iterator;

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

/**
 * Views are reached only through the inherited views collection and viewCommands queue; this class
 * keeps no state of its own, so all replay behaviour comes from the command strategies.
 */
public class MaterialDetailViewState2 extends MvpViewState<MessageView> implements MessageView {

    @Override
    public void showDefaultContent() {
        ShowDefaultContentCommand command = new ShowDefaultContentCommand();
        // Queued before the view check so that a call made while no view is attached is still kept
        // for replay.
        this.viewCommands.beforeApply(command);

        // Returning here skips afterApply, so a command whose strategy drops it after execution
        // stays queued until a view attaches and receives it.
        if (hasNotView()) {
            return;
        }

        // Every attached view gets the call, in the iteration order of the inherited views
        // collection.
        Iterator<MessageView> iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MessageView viewState = iterator.next();
            viewState.showDefaultContent();
        }

        // Runs only after all views were updated, letting the strategy act on a command that has
        // now executed, such as removing a one-shot command.
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showContentData(ErrorInfo content) {
        // The ErrorInfo argument is stored under the content tag, which this command shares with
        // the empty and default content commands.
        ShowContentDataCommand command = new ShowContentDataCommand(content);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator<MessageView> iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MessageView viewState = iterator.next();
            viewState.showContentData(content);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void logScreenView(AnalyticsTracker screenViewParams) {
        // Screen-view logging uses a one-shot strategy, so once delivered to an attached view it
        // is not replayed when a view reattaches.
        LogScreenViewCommand command = new LogScreenViewCommand(screenViewParams);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator<MessageView> iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MessageView viewState = iterator.next();
            viewState.logScreenView(screenViewParams);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void renderModerationStatus(MaterialModerationStatus status) {
        // Moderation status keeps only its latest command in the queue, so a reattached view sees
        // the last status rather than every change.
        RenderModerationStatusCommand command = new RenderModerationStatusCommand(status);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator<MessageView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            MessageView viewState = iterator.next();
            viewState.renderModerationStatus(status);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showSharingIntent(Intent intent) {
        // The intent is delivered once; if no view is attached it waits in the queue and is handed
        // to the first view that attaches.
        ShowSharingIntentCommand command = new ShowSharingIntentCommand(intent);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator<MessageView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            MessageView viewState = iterator.next();
            viewState.showSharingIntent(intent);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void renderAssessment(boolean assessed) {
        // Only the most recent assessed flag survives in the queue; for example, calls with true
        // then false replay just false.
        RenderAssessmentCommand command = new RenderAssessmentCommand(assessed);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator<MessageView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            MessageView viewState = iterator.next();
            viewState.renderAssessment(assessed);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        // Show and hide loading share the loading tag, so the tag-based strategy treats them as
        // one group rather than two independent commands.
        ShowLoadingCommand command = new ShowLoadingCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator<MessageView> iterator = this.views.iterator();
        while (iterator.hasNext()) {
            MessageView viewState = iterator.next();
            viewState.showLoading();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showError(String message) {
        // The message is passed through unchanged; a null value is neither checked nor replaced
        // here.
        ShowErrorCommand command = new ShowErrorCommand(message);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator<MessageView> iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MessageView viewState = iterator.next();
            viewState.showError(message);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        MaterialDetailViewState2.HideLoadingCommand command = new MaterialDetailViewState2.HideLoadingCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator<MessageView> iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MessageView viewState = iterator.next();
            viewState.hideLoading();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void onRatingLoaded(RatingStateModel rating) {
        // The rating model is kept as the single latest entry, so a view that attaches later is
        // given only the last loaded rating.
        MaterialDetailViewState2.RatingLoadedCommand command = new MaterialDetailViewState2.RatingLoadedCommand(rating);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator<MessageView> iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MessageView viewState = iterator.next();
            viewState.onRatingLoaded(rating);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void render(DetailedMaterialViewModel renderData) {
        // Render keeps one entry in the queue, so a reattached view gets the newest
        // DetailedMaterialViewModel and not the earlier ones.
        MaterialDetailViewState2.RenderCommand command = new MaterialDetailViewState2.RenderCommand(renderData);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator<MessageView> iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MessageView viewState = iterator.next();
            viewState.render(renderData);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showEmptyContent() {
        // Shares the content tag with showContentData and showDefaultContent, so these three calls
        // are grouped under one tag by the strategy.
        MaterialDetailViewState2.ShowEmptyContentCommand command = new MaterialDetailViewState2.ShowEmptyContentCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator<MessageView> iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MessageView viewState = iterator.next();
            viewState.showEmptyContent();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideDeleteProgress() {
        // Shares the delete tag with showDeleteProgress, mirroring the show and hide loading pair.
        MaterialDetailViewState2.HideDeleteProgressCommand command = new MaterialDetailViewState2.HideDeleteProgressCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator<MessageView> iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MessageView viewState = iterator.next();
            viewState.hideDeleteProgress();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showRatingDialog(long materialId) {
        // The material id travels as a primitive long, so the replayed dialog is shown for the
        // same id that was passed in.
        MaterialDetailViewState2.ShowRatingDialogCommand command = new MaterialDetailViewState2.ShowRatingDialogCommand(materialId);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator<MessageView> iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MessageView viewState = iterator.next();
            viewState.showRatingDialog(materialId);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void openUrl(String url) {
        // Opening a URL is one-shot; a URL queued while no view is attached is opened once when a
        // view attaches.
        MaterialDetailViewState2.OpenUrlCommand command = new MaterialDetailViewState2.OpenUrlCommand(url);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator<MessageView> iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MessageView viewState = iterator.next();
            viewState.openUrl(url);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showMaterialLockedMessage() {
        // The locked message carries no data and runs once per delivery to attached views.
        MaterialDetailViewState2.ShowMaterialLockedMessageCommand command = new MaterialDetailViewState2.ShowMaterialLockedMessageCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator<MessageView> iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MessageView viewState = iterator.next();
            viewState.showMaterialLockedMessage();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showDeleteProgress() {
        // Paired with hideDeleteProgress through the shared delete tag.
        MaterialDetailViewState2.ShowDeleteProgressCommand command = new MaterialDetailViewState2.ShowDeleteProgressCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator<MessageView> iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MessageView viewState = iterator.next();
            viewState.showDeleteProgress();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void renderSharing(SharingMaterialParams params) {
        // Sharing parameters keep only their latest command in the queue, like the other render
        // commands.
        MaterialDetailViewState2.RenderSharingCommand command = new MaterialDetailViewState2.RenderSharingCommand(params);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator<MessageView> iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MessageView viewState = iterator.next();
            viewState.renderSharing(params);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The first constructor argument of each command is its tag and the second is the strategy
     * class used by viewCommands for that command.
     */
    public class ShowErrorCommand extends ViewCommand<MessageView> {
        public final String message;

        ShowErrorCommand(String message) {
            // One-shot strategy: the error is shown once to an attached view and then dropped from
            // the queue.
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(MessageView mvpView) {
            mvpView.showError(this.message);
        }
    }

    public class HideLoadingCommand extends ViewCommand<MessageView> {
        HideLoadingCommand() {
            // Same tag as ShowLoadingCommand, which is what lets ReplaceByTagStrategy treat show
            // and hide loading as one group.
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(MessageView mvpView) {
            mvpView.hideLoading();
        }
    }

    public class ShowLoadingCommand extends ViewCommand<MessageView> {
        ShowLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(MessageView mvpView) {
            mvpView.showLoading();
        }
    }

    public class ShowRatingDialogCommand extends ViewCommand<MessageView> {
        public final long materialId;

        ShowRatingDialogCommand(long materialId) {
            // One-shot, so reattaching a view does not reopen a dialog that was already shown.
            super("showRatingDialog", OneExecutionStateStrategy.class);
            this.materialId = materialId;
        }

        @Override
        public void apply(MessageView mvpView) {
            mvpView.showRatingDialog(this.materialId);
        }
    }

    public class ShowMaterialLockedMessageCommand
            extends ViewCommand<MessageView> {
        ShowMaterialLockedMessageCommand() {
            super("showMaterialLockedMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MessageView mvpView) {
            mvpView.showMaterialLockedMessage();
        }
    }

    public class ShowContentDataCommand extends ViewCommand<MessageView> {
        public final ErrorInfo content;

        ShowContentDataCommand(ErrorInfo content) {
            // Tag content is shared with ShowEmptyContentCommand and ShowDefaultContentCommand.
            super("content", ReplaceByTagStrategy.class);
            this.content = content;
        }

        @Override
        public void apply(MessageView mvpView) {
            mvpView.showContentData(this.content);
        }
    }

    public class ShowDeleteProgressCommand extends ViewCommand<MessageView> {
        ShowDeleteProgressCommand() {
            // Tag delete is shared with HideDeleteProgressCommand.
            super("delete", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(MessageView mvpView) {
            mvpView.showDeleteProgress();
        }
    }

    public class HideDeleteProgressCommand
            extends ViewCommand<MessageView> {
        HideDeleteProgressCommand() {
            // Same delete tag as ShowDeleteProgressCommand.
            super("delete", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(MessageView mvpView) {
            mvpView.hideDeleteProgress();
        }
    }

    public class LogScreenViewCommand extends ViewCommand<MessageView> {
        public final AnalyticsTracker screenViewParams;

        LogScreenViewCommand(AnalyticsTracker screenViewParams) {
            super("logScreenView", OneExecutionStateStrategy.class);
            this.screenViewParams = screenViewParams;
        }

        @Override
        public void apply(MessageView mvpView) {
            mvpView.logScreenView(this.screenViewParams);
        }
    }

    public class ShowSharingIntentCommand extends ViewCommand<MessageView> {
        public final Intent intent;

        ShowSharingIntentCommand(Intent intent) {
            super("sharingIntent", OneExecutionStateStrategy.class);
            this.intent = intent;
        }

        @Override
        public void apply(MessageView mvpView) {
            mvpView.showSharingIntent(this.intent);
        }
    }

    public class RenderModerationStatusCommand extends ViewCommand<MessageView> {
        public final MaterialModerationStatus status;

        RenderModerationStatusCommand(MaterialModerationStatus status) {
            // Tag text differs from the method name; commands are grouped by the tag string given
            // here.
            super("renderMaterialModerationStatus", AddToEndSingleStrategy.class);
            this.status = status;
        }

        @Override
        public void apply(MessageView mvpView) {
            mvpView.renderModerationStatus(this.status);
        }
    }

    public class RenderSharingCommand extends ViewCommand<MessageView> {
        public final SharingMaterialParams params;

        RenderSharingCommand(SharingMaterialParams params) {
            // Keeps the latest sharing parameters only.
            super("renderZenreNo", AddToEndSingleStrategy.class);
            this.params = params;
        }

        @Override
        public void apply(MessageView mvpView) {
            mvpView.renderSharing(this.params);
        }
    }

    public class RenderAssessmentCommand extends ViewCommand<MessageView> {
        public final boolean assessed;

        RenderAssessmentCommand(boolean assessed) {
            // Keeps the latest assessed flag only.
            super("renderMaterialAssessment", AddToEndSingleStrategy.class);
            this.assessed = assessed;
        }

        @Override
        public void apply(MessageView mvpView) {
            mvpView.renderAssessment(this.assessed);
        }
    }

    public class RatingLoadedCommand extends ViewCommand<MessageView> {
        public final RatingStateModel rating;

        RatingLoadedCommand(RatingStateModel rating) {
            // Keeps the latest rating model only.
            super("onRatingLoaded", AddToEndSingleStrategy.class);
            this.rating = rating;
        }

        @Override
        public void apply(MessageView mvpView) {
            mvpView.onRatingLoaded(this.rating);
        }
    }

    public class RenderCommand extends ViewCommand<MessageView> {
        public final DetailedMaterialViewModel renderData;

        RenderCommand(DetailedMaterialViewModel renderData) {
            // Keeps the latest view model only.
            super("render", AddToEndSingleStrategy.class);
            this.renderData = renderData;
        }

        @Override
        public void apply(MessageView mvpView) {
            mvpView.render(this.renderData);
        }
    }

    public class ShowEmptyContentCommand extends ViewCommand<MessageView> {
        ShowEmptyContentCommand() {
            // Third command on the content tag alongside content data and default content.
            super("content", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(MessageView mvpView) {
            mvpView.showEmptyContent();
        }
    }

    public class ShowDefaultContentCommand
            extends ViewCommand<MessageView> {

        ShowDefaultContentCommand() {
            // Also on the content tag, so it is grouped with the empty and data content commands.
            super("content", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(MessageView mvpView) {
            mvpView.showDefaultContent();
        }

    }

    public class OpenUrlCommand extends ViewCommand<MessageView> {
        public final String url;

        OpenUrlCommand(String url) {
            // One-shot, so a URL is not reopened when a view reattaches.
            super("openUrl", OneExecutionStateStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(MessageView mvpView) {
            mvpView.openUrl(this.url);
        }
    }
}
