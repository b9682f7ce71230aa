package app.material.view;

import android.content.Intent;

import app.analytics.screen.AnalyticsTracker;
import app.error.ErrorInfo;
import ru.telralor.mes.library.core.repository.model.MaterialModerationStatus;
import ru.telralor.mes.library.detail.sharing.core.presenter.model.SharingMaterialParams;
import app.model.book.TextBook;
import app.mvp.strategy.ReplaceByTagStrategy;
import app.viewmodel.detail.DetailedMaterialViewModel;
import io.RatingStateModel;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * The presenter calls these methods without knowing whether a view is attached. Every method keeps
 * the same order: build the command, call beforeApply, return early if no view is attached, call
 * each view, then call afterApply. Reordering these steps changes what gets replayed.
 */
public class MaterialViewState2 extends MvpViewState<MaterialDetailView> implements MaterialDetailView {

    /**
     * One-shot command for an error message. The message string is captured so it can be delivered
     * to a view that attaches after showError was called.
     */
    public class ShowErrorCommand extends ViewCommand<MaterialDetailView> {

        public final String message;

        ShowErrorCommand(String message) {
            // With OneExecutionStateStrategy the command is appended to the queue and removed
            // again after it has been applied once. It does not survive a later re-attach.
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.showError(message);
        }
    }

    /**
     * Every other method in this class follows the same flow as this one, so the notes here apply
     * to all of them.
     */
    @Override
    public void showError(String message) {
        ShowErrorCommand command = new ShowErrorCommand(message);
        // beforeApply runs before any view is touched so the strategy can place the command in the
        // queue. This is how a view that attaches later gets to see the call.
        viewCommands.beforeApply(command);

        // Returning here skips afterApply on purpose. A one-shot command therefore stays queued
        // and is delivered when a view attaches, instead of being lost.
        if (hasNotView()) return;

        // Attached views receive a direct method call rather than command.apply. apply is only
        // used when the queue is replayed to a newly attached view.
        for (MaterialDetailView view : super.views) {
            view.showError(message);
        }

        // afterApply runs only after every view has been called. OneExecutionStateStrategy uses
        // this step to drop the command so it is not shown again.
        viewCommands.afterApply(command);
    }

    /**
     * Shares the "loading" tag with HideLoadingCommand, so the tag-based strategy sees showing and
     * hiding the loader as the same tag.
     */
    public class ShowLoadingCommand extends ViewCommand<MaterialDetailView> {
        ShowLoadingCommand() {
            // The strategy class comes from this app rather than from Moxy, and the command passes
            // it only the tag. Any replacement behaviour therefore depends on that tag matching
            // the one HideLoadingCommand uses.
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.showLoading();
        }
    }

    /**
     * Queues the loading command under the shared "loading" tag, then shows the loader on every
     * attached view.
     */
    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.showLoading();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The counterpart of ShowLoadingCommand under the same "loading" tag. If you rename either
     * tag, the two are no longer matched by tag.
     */
    public class HideLoadingCommand extends ViewCommand<MaterialDetailView> {
        HideLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.hideLoading();
        }
    }

    /**
     * Same flow as showLoading. Because the tags match, the queued loading state is decided by
     * whichever of the two calls the strategy keeps for "loading".
     */
    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.hideLoading();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot request to open the material with a given id. One-shot commands are
     * appended without replacing earlier ones. If the method is called with ids 5 and 7 while no
     * view is attached, both stay queued and open in that order on attach.
     */
    public class OpenMaterialCommand extends ViewCommand<MaterialDetailView> {

        public final long materialId;

        OpenMaterialCommand(long materialId) {
            super("showRatingDialog", OneExecutionStateStrategy.class);
            this.materialId = materialId;
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.openMaterial(materialId);
        }
    }

    /**
     * The long id is passed through unchanged. Nothing here checks that it is valid or unique.
     */
    @Override
    public void openMaterial(long materialId) {
        OpenMaterialCommand command = new OpenMaterialCommand(materialId);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.openMaterial(materialId);
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot and without arguments. A second call while no view is attached queues a second
     * copy, so openEditor would run twice on attach.
     */
    public class OpenEditorCommand extends ViewCommand<MaterialDetailView> {
        OpenEditorCommand() {
            super("showMaterialLockedMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.openEditor();
        }
    }

    /**
     * Delivered immediately when a view is attached, otherwise held until the next attach.
     */
    @Override
    public void openEditor() {
        OpenEditorCommand command = new OpenEditorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.openEditor();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Carries an ErrorInfo value. It shares the "content" tag with ShowContentCommand and
     * ShowEmptyContentCommand, so all three meet under one tag in the strategy.
     */
    public class ShowErrorInfoCommand extends ViewCommand<MaterialDetailView> {

        public final ErrorInfo errorInfo;

        ShowErrorInfoCommand(ErrorInfo errorInfo) {
            super("content", ReplaceByTagStrategy.class);
            this.errorInfo = errorInfo;
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.showErrorInfo(errorInfo);
        }
    }

    /**
     * The parameter and the command field hold the same reference. The view receives exactly the
     * object that the presenter passed in.
     */
    @Override
    public void showErrorInfo(ErrorInfo errorInfo) {
        ShowErrorInfoCommand command = new ShowErrorInfoCommand(errorInfo);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.showErrorInfo(errorInfo);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Shares the "delete" tag with HideDeleteProgressCommand, so the delete control's visibility is
     * kept as one tagged entry pair.
     */
    public class ShowDeleteProgressCommand extends ViewCommand<MaterialDetailView> {
        ShowDeleteProgressCommand() {
            super("delete", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.showDeleteProgress();
        }
    }

    /**
     * Shows the delete control now and records the command under the "delete" tag for later
     * attaches.
     */
    @Override
    public void showDeleteProgress() {
        ShowDeleteProgressCommand command = new ShowDeleteProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.showDeleteProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Hiding counterpart of ShowDeleteProgressCommand, using the same "delete" tag.
     */
    public class HideDeleteProgressCommand extends ViewCommand<MaterialDetailView> {
        HideDeleteProgressCommand() {
            super("delete", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.hideDeleteProgress();
        }
    }

    /**
     * Same flow as showDeleteProgress. It differs only in which view method the attached views
     * receive.
     */
    @Override
    public void hideDeleteProgress() {
        HideDeleteProgressCommand command = new HideDeleteProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.hideDeleteProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot on purpose for a screen-view analytics call. After delivery the command is dropped,
     * so a re-attach, such as after a configuration change, does not log the same screen view
     * again.
     */
    public class ShowAnalyticsCommand extends ViewCommand<MaterialDetailView> {

        public final AnalyticsTracker screenView;

        ShowAnalyticsCommand(AnalyticsTracker screenView) {
            super("logScreenView", OneExecutionStateStrategy.class);
            this.screenView = screenView;
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.showAnalytics(screenView);
        }
    }

    /**
     * If no view is attached, the tracker call waits in the queue and is logged once, on the first
     * attach.
     */
    @Override
    public void showAnalytics(AnalyticsTracker screenView) {
        ShowAnalyticsCommand command = new ShowAnalyticsCommand(screenView);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.showAnalytics(screenView);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Holds the Intent by reference until delivery. Changes the caller makes to the Intent before
     * a queued command is replayed will therefore be visible to the view.
     */
    public class OpenIntentCommand extends ViewCommand<MaterialDetailView> {

        public final Intent intent;

        OpenIntentCommand(Intent intent) {
            super("sharingIntent", OneExecutionStateStrategy.class);
            this.intent = intent;
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.openIntent(intent);
        }
    }

    /**
     * One-shot so that the share sheet is not reopened every time a view re-attaches.
     */
    @Override
    public void openIntent(Intent intent) {
        OpenIntentCommand command = new OpenIntentCommand(intent);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.openIntent(intent);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Uses its own "hideError" tag and a one-shot strategy, so it never replaces a queued
     * ShowErrorCommand. If showError and then hideError are called while detached, both replay in
     * order: the error is shown and then hidden.
     */
    public class HideErrorCommand extends ViewCommand<MaterialDetailView> {
        HideErrorCommand() {
            super("hideError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.hideError();
        }
    }

    /**
     * Clears the error on attached views, or waits in the queue for the next attach.
     */
    @Override
    public void hideError() {
        HideErrorCommand command = new HideErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.hideError();
        }

        viewCommands.afterApply(command);
    }

    /**
     * AddToEndSingleStrategy removes any earlier command of this class and appends the new one. If
     * status A and then status B are rendered, only B is replayed on the next attach.
     */
    public class ShowModerationStatusCommand extends ViewCommand<MaterialDetailView> {

        public final MaterialModerationStatus status;

        ShowModerationStatusCommand(MaterialModerationStatus status) {
            super("renderMaterialModerationStatus", AddToEndSingleStrategy.class);
            this.status = status;
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.showModerationStatus(status);
        }
    }

    /**
     * Because the command stays queued after delivery, the latest moderation status is redrawn on
     * every re-attach.
     */
    @Override
    public void showModerationStatus(MaterialModerationStatus status) {
        ShowModerationStatusCommand command = new ShowModerationStatusCommand(status);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.showModerationStatus(status);
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot message that carries a boolean. The view decides what the flag means. This class
     * only passes it through.
     */
    public class ShowTextbookLockedMessageCommand extends ViewCommand<MaterialDetailView> {

        public final boolean checked;

        ShowTextbookLockedMessageCommand(boolean checked) {
            super("showTextbookLockedMessage", OneExecutionStateStrategy.class);
            this.checked = checked;
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.showTextbookLockedMessage(checked);
        }
    }

    /**
     * Each call queues its own copy of the flag while detached, because one-shot commands are not
     * collapsed.
     */
    @Override
    public void showTextbookLockedMessage(boolean checked) {
        ShowTextbookLockedMessageCommand command = new ShowTextbookLockedMessageCommand(checked);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.showTextbookLockedMessage(checked);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The latest sharing params replace any earlier OpenSharingCommand in the queue and
     * are kept for replay.
     */
    public class OpenSharingCommand extends ViewCommand<MaterialDetailView> {

        public final SharingMaterialParams params;

        OpenSharingCommand(SharingMaterialParams params) {
            super("renderZenreNo", AddToEndSingleStrategy.class);
            this.params = params;
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.openSharing(params);
        }
    }

    /**
     * Calling this again with new params leaves only the newest params queued.
     */
    @Override
    public void openSharing(SharingMaterialParams params) {
        OpenSharingCommand command = new OpenSharingCommand(params);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.openSharing(params);
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot prompt to choose a read mode. It is dropped after the first view has been shown it.
     */
    public class ShowReadModeChooserCommand extends ViewCommand<MaterialDetailView> {
        ShowReadModeChooserCommand() {
            super("showReadModeChooser", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.showReadModeChooser();
        }
    }

    /**
     * Not replayed on re-attach once it has been delivered. The presenter must call it again if
     * the chooser should reappear.
     */
    @Override
    public void showReadModeChooser() {
        ShowReadModeChooserCommand command = new ShowReadModeChooserCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.showReadModeChooser();
        }

        viewCommands.afterApply(command);
    }

    /**
     * A state command with no arguments. AddToEndSingleStrategy keeps a single copy in the queue,
     * so repeated calls do not pile up, and the view is told again on every attach.
     */
    public class ShowNoComponentCommand extends ViewCommand<MaterialDetailView> {
        ShowNoComponentCommand() {
            super("showNoComponent", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.showNoComponent();
        }
    }

    /**
     * Stays queued after delivery, so a re-attached view shows the no-component state again.
     */
    @Override
    public void showNoComponent() {
        ShowNoComponentCommand command = new ShowNoComponentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.showNoComponent();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot, with a different tag from CollapseExtraComponentsCommand. Neither one cancels the
     * other. Because one-shot commands are dropped after delivery, expansion is not restored on
     * re-attach by this command. The expanded flag of ShowExtraComponentsCommand is what gets
     * replayed.
     */
    public class ExpandExtraComponentsCommand extends ViewCommand<MaterialDetailView> {
        ExpandExtraComponentsCommand() {
            super("expandExtraComponentsView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.expandExtraComponents();
        }
    }

    /**
     * Expands the extra components once on attached views, or on the next attach if none is
     * attached.
     */
    @Override
    public void expandExtraComponents() {
        ExpandExtraComponentsCommand command = new ExpandExtraComponentsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.expandExtraComponents();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Collapse counterpart of ExpandExtraComponentsCommand. Called in sequence while detached, the
     * two replay in call order, so the last one wins visually.
     */
    public class CollapseExtraComponentsCommand extends ViewCommand<MaterialDetailView> {
        CollapseExtraComponentsCommand() {
            super("collapseExtraComponentsView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.collapseExtraComponents();
        }
    }

    /**
     * Delivered once, like expandExtraComponents.
     */
    @Override
    public void collapseExtraComponents() {
        CollapseExtraComponentsCommand command = new CollapseExtraComponentsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.collapseExtraComponents();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Keeps only the latest title index. If indexes 2 and then 4 are sent, only 4 is replayed on
     * attach. The index is not range-checked here.
     */
    public class UpdateBookContentsTitleCommand extends ViewCommand<MaterialDetailView> {

        public final int titleIndex;

        UpdateBookContentsTitleCommand(int titleIndex) {
            super("updateBookContentsTitle", AddToEndSingleStrategy.class);
            this.titleIndex = titleIndex;
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.updateBookContentsTitle(titleIndex);
        }
    }

    /**
     * The int is passed through unchanged to every attached view.
     */
    @Override
    public void updateBookContentsTitle(int titleIndex) {
        UpdateBookContentsTitleCommand command = new UpdateBookContentsTitleCommand(titleIndex);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.updateBookContentsTitle(titleIndex);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Kept in the queue after delivery, so every view that attaches gets the play button
     * shown again. No command in this class queues the opposite switch.
     */
    public class ShowPlayButtonCommand extends ViewCommand<MaterialDetailView> {
        ShowPlayButtonCommand() {
            super("enableEpubMode", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.showPlayButton();
        }
    }

    /**
     * Repeated calls leave a single ShowPlayButtonCommand in the queue.
     */
    @Override
    public void showPlayButton() {
        ShowPlayButtonCommand command = new ShowPlayButtonCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.showPlayButton();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Replays setBookContentsShown. Only the last visibility value is kept. Calling it with true
     * and then false replays only false.
     */
    public class SetBookContentsShownCommand extends ViewCommand<MaterialDetailView> {

        public final boolean visible;

        SetBookContentsShownCommand(boolean visible) {
            super("showBookContents", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.setBookContentsShown(visible);
        }
    }

    /**
     * The parameter is named show here but stored as visible in the command. Both carry the same
     * value.
     */
    @Override
    public void setBookContentsShown(boolean show) {
        SetBookContentsShownCommand command = new SetBookContentsShownCommand(show);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.setBookContentsShown(show);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Stores the float it was given. Only the latest value survives, since each call replaces the
     * previous ShowProgressValueCommand in the queue.
     */
    public class ShowProgressValueCommand extends ViewCommand<MaterialDetailView> {

        public final float loadProgress;

        ShowProgressValueCommand(float loadProgress) {
            super("materialLoaded", AddToEndSingleStrategy.class);
            this.loadProgress = loadProgress;
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.showProgressValue(loadProgress);
        }
    }

    /**
     * A re-attached view receives showProgressValue again with the most recent loadProgress.
     */
    @Override
    public void showProgressValue(float loadProgress) {
        ShowProgressValueCommand command = new ShowProgressValueCommand(loadProgress);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.showProgressValue(loadProgress);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Shares the "progress" tag with HideProgressCommand. This tag is separate from "loading", so
     * the progress and loading indicators are tracked independently.
     */
    public class ShowProgressCommand extends ViewCommand<MaterialDetailView> {
        ShowProgressCommand() {
            super("progress", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.showProgress();
        }
    }

    /**
     * Shows the progress indicator and records it under the "progress" tag.
     */
    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Hiding counterpart of ShowProgressCommand under the "progress" tag.
     */
    public class HideProgressCommand extends ViewCommand<MaterialDetailView> {
        HideProgressCommand() {
            super("progress", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * Same flow as showProgress, calling hideProgress on each attached view.
     */
    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Stores one snapshot of the four values together. This state does not check that percent
     * agrees with downloaded and total, or that completed matches them.
     */
    public class UpdateDownloadProgressCommand extends ViewCommand<MaterialDetailView> {

        public final int downloaded;

        public final int total;

        public final float percent;

        public final boolean completed;

        UpdateDownloadProgressCommand(int downloaded, int total, float percent, boolean completed) {
            super("updateDownloadProgress", AddToEndSingleStrategy.class);
            this.downloaded = downloaded;
            this.total = total;
            this.percent = percent;
            this.completed = completed;
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.updateDownloadProgress(downloaded, total, percent, completed);
        }
    }

    /**
     * Each call replaces the previous snapshot. After (10, 100, 0.1, false) and then (100, 100,
     * 1.0, true), only the second is replayed, so a re-attached view sees the finished download.
     */
    @Override
    public void updateDownloadProgress(int downloaded, int total, float percent, boolean completed) {
        UpdateDownloadProgressCommand command = new UpdateDownloadProgressCommand(downloaded, total, percent, completed);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.updateDownloadProgress(downloaded, total, percent, completed);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The latest isEditable flag is kept and replayed on every attach.
     */
    public class SetEditableCommand extends ViewCommand<MaterialDetailView> {

        public final boolean isEditable;

        SetEditableCommand(boolean isEditable) {
            super("renderMaterialAssessment", AddToEndSingleStrategy.class);
            this.isEditable = isEditable;
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.setEditable(isEditable);
        }
    }

    /**
     * Passing the same value twice still leaves a single command in the queue.
     */
    @Override
    public void setEditable(boolean isEditable) {
        SetEditableCommand command = new SetEditableCommand(isEditable);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.setEditable(isEditable);
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot delete confirmation, so the dialog is not shown again after a re-attach. The
     * deleteAll flag is passed to the view unchanged.
     */
    public class ConfirmDeleteCommand extends ViewCommand<MaterialDetailView> {

        public final boolean deleteAll;

        ConfirmDeleteCommand(boolean deleteAll) {
            super("confirmDelete", OneExecutionStateStrategy.class);
            this.deleteAll = deleteAll;
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.confirmDelete(deleteAll);
        }
    }

    /**
     * Each call while detached queues a separate confirmation, because one-shot commands are not
     * collapsed.
     */
    @Override
    public void confirmDelete(boolean deleteAll) {
        ConfirmDeleteCommand command = new ConfirmDeleteCommand(deleteAll);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.confirmDelete(deleteAll);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Uses the same "content" tag as ShowErrorInfoCommand and ShowEmptyContentCommand, so these
     * three commands meet under one tag in the strategy.
     */
    public class ShowContentCommand extends ViewCommand<MaterialDetailView> {
        ShowContentCommand() {
            super("content", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.showContent();
        }
    }

    /**
     * Shows the content area and records the command under the shared "content" tag.
     */
    @Override
    public void showContent() {
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Empty-content counterpart under the "content" tag.
     */
    public class ShowEmptyContentCommand extends ViewCommand<MaterialDetailView> {
        ShowEmptyContentCommand() {
            super("content", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.showEmptyContent();
        }
    }

    /**
     * Same flow as showContent, calling showEmptyContent on each view.
     */
    @Override
    public void showEmptyContent() {
        ShowEmptyContentCommand command = new ShowEmptyContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.showEmptyContent();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Shares the "extras" tag with ShowLoadComponentsCommand, but Moxy's AddToEndSingleStrategy
     * matches by command class, not by tag. Both commands can therefore sit in the queue at once.
     */
    public class HideLoadComponentsCommand extends ViewCommand<MaterialDetailView> {
        HideLoadComponentsCommand() {
            super("extras", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.hideLoadComponents();
        }
    }

    /**
     * Because matching is by class, this call moves HideLoadComponentsCommand to the end of the
     * queue. On replay it runs after ShowLoadComponentsCommand if it was called later.
     */
    @Override
    public void hideLoadComponents() {
        HideLoadComponentsCommand command = new HideLoadComponentsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.hideLoadComponents();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Another command with the "extras" tag, kept in its own single slot because its class is
     * different.
     */
    public class ShowLoadComponentsCommand extends ViewCommand<MaterialDetailView> {
        ShowLoadComponentsCommand() {
            super("extras", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.showLoadComponents();
        }
    }

    /**
     * Whichever of hideLoadComponents and showLoadComponents was called last ends up last in the
     * queue and is applied last on attach.
     */
    @Override
    public void showLoadComponents() {
        ShowLoadComponentsCommand command = new ShowLoadComponentsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.showLoadComponents();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The title and expanded flag are stored together. The latest pair is replayed on every
     * attach, which is how the expanded state is restored after the one-shot expand and collapse
     * commands have been dropped.
     */
    public class ShowExtraComponentsCommand extends ViewCommand<MaterialDetailView> {

        public final String extrasTitle;

        public final boolean expanded;

        ShowExtraComponentsCommand(String extrasTitle, boolean expanded) {
            super("showExtraComponents", AddToEndSingleStrategy.class);
            this.extrasTitle = extrasTitle;
            this.expanded = expanded;
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.showExtraComponents(extrasTitle, expanded);
        }
    }

    /**
     * A later call replaces both the title and the flag, not just one of them.
     */
    @Override
    public void showExtraComponents(String extrasTitle, boolean expanded) {
        ShowExtraComponentsCommand command = new ShowExtraComponentsCommand(extrasTitle, expanded);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.showExtraComponents(extrasTitle, expanded);
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot, so the fiction reader opens once and not on every re-attach. The title and
     * forceReload flag are passed straight through.
     */
    public class OpenFictionCommand extends ViewCommand<MaterialDetailView> {

        public final String fictionTitle;

        public final boolean forceReload;

        OpenFictionCommand(String fictionTitle, boolean forceReload) {
            super("openFiction", OneExecutionStateStrategy.class);
            this.fictionTitle = fictionTitle;
            this.forceReload = forceReload;
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.openFiction(fictionTitle, forceReload);
        }
    }

    /**
     * If this is called while no view is attached, the view opens the fiction when it attaches.
     */
    @Override
    public void openFiction(String fictionTitle, boolean forceReload) {
        OpenFictionCommand command = new OpenFictionCommand(fictionTitle, forceReload);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.openFiction(fictionTitle, forceReload);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Kept queued after delivery. No command in this class disables delete, so every attaching
     * view enables it again.
     */
    public class EnableDeleteCommand extends ViewCommand<MaterialDetailView> {
        EnableDeleteCommand() {
            super("enableDelete", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.enableDelete();
        }
    }

    /**
     * Repeated calls keep a single EnableDeleteCommand in the queue.
     */
    @Override
    public void enableDelete() {
        EnableDeleteCommand command = new EnableDeleteCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.enableDelete();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Shares the "download" tag with HidePlayDownloadAndDeleteButtonsCommand.
     * AddToEndSingleStrategy matches by class, so both can stay queued and both replay on attach,
     * in the order they were last called.
     */
    public class ShowDownloadCommand extends ViewCommand<MaterialDetailView> {
        ShowDownloadCommand() {
            super("download", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.showDownload();
        }
    }

    /**
     * Moves ShowDownloadCommand to the end of the queue and shows the download control.
     */
    @Override
    public void showDownload() {
        ShowDownloadCommand command = new ShowDownloadCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.showDownload();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Despite the shared "download" tag, this does not replace ShowDownloadCommand. Because it
     * stays queued, hidePlayDownloadAndDeleteButtons is called again on every view that attaches.
     */
    public class HidePlayDownloadAndDeleteButtonsCommand extends ViewCommand<MaterialDetailView> {
        HidePlayDownloadAndDeleteButtonsCommand() {
            super("download", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.hidePlayDownloadAndDeleteButtons();
        }
    }

    /**
     * A view that re-attaches after this call receives hidePlayDownloadAndDeleteButtons again
     * during replay.
     */
    @Override
    public void hidePlayDownloadAndDeleteButtons() {
        HidePlayDownloadAndDeleteButtonsCommand command = new HidePlayDownloadAndDeleteButtonsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.hidePlayDownloadAndDeleteButtons();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Keeps only the most recent rating model and replays it on each attach.
     */
    public class OnRatingLoadedCommand extends ViewCommand<MaterialDetailView> {

        public final RatingStateModel rating;

        OnRatingLoadedCommand(RatingStateModel rating) {
            super("onRatingLoaded", AddToEndSingleStrategy.class);
            this.rating = rating;
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.showRating(rating);
        }
    }

    /**
     * The RatingStateModel reference is passed on unchanged. Nothing here checks it for null.
     */
    @Override
    public void showRating(RatingStateModel rating) {
        OnRatingLoadedCommand command = new OnRatingLoadedCommand(rating);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.showRating(rating);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Uses the "render" tag. Only the latest view model is kept, so a re-attached view redraws the
     * most recent material.
     */
    public class ShowMaterialCommand extends ViewCommand<MaterialDetailView> {

        public final DetailedMaterialViewModel material;

        ShowMaterialCommand(DetailedMaterialViewModel material) {
            super("render", AddToEndSingleStrategy.class);
            this.material = material;
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.showMaterial(material);
        }
    }

    /**
     * Calling this again with a new view model drops the earlier ShowMaterialCommand from the
     * queue.
     */
    @Override
    public void showMaterial(DetailedMaterialViewModel material) {
        ShowMaterialCommand command = new ShowMaterialCommand(material);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.showMaterial(material);
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot command that opens the given TextBook once. It is not reopened on re-attach.
     */
    public class OpenDatfCommand extends ViewCommand<MaterialDetailView> {

        public final TextBook datfFile;

        OpenDatfCommand(TextBook datfFile) {
            super("openDatf", OneExecutionStateStrategy.class);
            this.datfFile = datfFile;
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.openDatf(datfFile);
        }
    }

    /**
     * The TextBook is held by reference in the queue until it is delivered.
     */
    @Override
    public void openDatf(TextBook datfFile) {
        OpenDatfCommand command = new OpenDatfCommand(datfFile);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.openDatf(datfFile);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Kept queued after delivery, so every view that attaches enables reading again. No command in
     * this class reverses it.
     */
    public class EnableReadBookCommand extends ViewCommand<MaterialDetailView> {
        EnableReadBookCommand() {
            super("enableReadBook", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.enableReadBook();
        }
    }

    /**
     * Multiple calls still leave a single EnableReadBookCommand queued.
     */
    @Override
    public void enableReadBook() {
        EnableReadBookCommand command = new EnableReadBookCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.enableReadBook();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Same retention as EnableReadBookCommand: a single copy, replayed on every attach.
     */
    public class EnableUpdateCommand extends ViewCommand<MaterialDetailView> {
        EnableUpdateCommand() {
            super("enableUpdate", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView mvpView) {
            mvpView.enableUpdate();
        }
    }

    /**
     * Enables the update control on attached views and keeps the command for views that attach
     * later.
     */
    @Override
    public void enableUpdate() {
        EnableUpdateCommand command = new EnableUpdateCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MaterialDetailView view : super.views) {
            view.enableUpdate();
        }

        viewCommands.afterApply(command);
    }

    // The remaining MaterialDetailView commands, queued under the strategy and tag the interface gives them.

    @Override
    public void hideDetails() {
        HideDetailsCommand command = new HideDetailsCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(MaterialDetailView view : views) {
            view.hideDetails();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideDownloadProgress() {
        HideDownloadProgressCommand command = new HideDownloadProgressCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(MaterialDetailView view : views) {
            view.hideDownloadProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideExtras() {
        HideExtrasCommand command = new HideExtrasCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(MaterialDetailView view : views) {
            view.hideExtras();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openFile() {
        OpenFileCommand command = new OpenFileCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(MaterialDetailView view : views) {
            view.openFile();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openReader() {
        OpenReaderCommand command = new OpenReaderCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(MaterialDetailView view : views) {
            view.openReader();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openTextBook(TextBook book) {
        OpenTextBookCommand command = new OpenTextBookCommand(book);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(MaterialDetailView view : views) {
            view.openTextBook(book);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setDownloadEnabled(boolean enabled) {
        SetDownloadEnabledCommand command = new SetDownloadEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(MaterialDetailView view : views) {
            view.setDownloadEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setFavoriteState(boolean favorite) {
        SetFavoriteStateCommand command = new SetFavoriteStateCommand(favorite);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(MaterialDetailView view : views) {
            view.setFavoriteState(favorite);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setPlaying(boolean playing) {
        SetPlayingCommand command = new SetPlayingCommand(playing);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(MaterialDetailView view : views) {
            view.setPlaying(playing);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showDetails() {
        ShowDetailsCommand command = new ShowDetailsCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(MaterialDetailView view : views) {
            view.showDetails();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showDownloadButton() {
        ShowDownloadButtonCommand command = new ShowDownloadButtonCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(MaterialDetailView view : views) {
            view.showDownloadButton();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showDownloadComplete() {
        ShowDownloadCompleteCommand command = new ShowDownloadCompleteCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(MaterialDetailView view : views) {
            view.showDownloadComplete();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showDownloadProgress() {
        ShowDownloadProgressCommand command = new ShowDownloadProgressCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(MaterialDetailView view : views) {
            view.showDownloadProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showFileName(String filename, boolean isSameMimeType) {
        ShowFileNameCommand command = new ShowFileNameCommand(filename, isSameMimeType);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(MaterialDetailView view : views) {
            view.showFileName(filename, isSameMimeType);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showMaterialContent() {
        ShowMaterialContentCommand command = new ShowMaterialContentCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(MaterialDetailView view : views) {
            view.showMaterialContent();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String message, boolean isSuccess) {
        ShowMessageCommand command = new ShowMessageCommand(message, isSuccess);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(MaterialDetailView view : views) {
            view.showMessage(message, isSuccess);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showPreview() {
        ShowPreviewCommand command = new ShowPreviewCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(MaterialDetailView view : views) {
            view.showPreview();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showShare() {
        ShowShareCommand command = new ShowShareCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(MaterialDetailView view : views) {
            view.showShare();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showViewCount(int count) {
        ShowViewCountCommand command = new ShowViewCountCommand(count);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(MaterialDetailView view : views) {
            view.showViewCount(count);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showVotes(int user, int count, float rating, boolean isEditable) {
        ShowVotesCommand command = new ShowVotesCommand(user, count, rating, isEditable);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(MaterialDetailView view : views) {
            view.showVotes(user, count, rating, isEditable);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showRating(float rating) {
        ShowRatingCommand command = new ShowRatingCommand(rating);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(MaterialDetailView view : views) {
            view.showRating(rating);
        }

        viewCommands.afterApply(command);
    }

    public class HideDetailsCommand extends ViewCommand<MaterialDetailView> {
        HideDetailsCommand() {
            super("hideDetails", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView view) {
            view.hideDetails();
        }
    }

    public class HideDownloadProgressCommand extends ViewCommand<MaterialDetailView> {
        HideDownloadProgressCommand() {
            super("download", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView view) {
            view.hideDownloadProgress();
        }
    }

    public class HideExtrasCommand extends ViewCommand<MaterialDetailView> {
        HideExtrasCommand() {
            super("extras", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView view) {
            view.hideExtras();
        }
    }

    public class OpenFileCommand extends ViewCommand<MaterialDetailView> {
        OpenFileCommand() {
            super("openFile", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView view) {
            view.openFile();
        }
    }

    public class OpenReaderCommand extends ViewCommand<MaterialDetailView> {
        OpenReaderCommand() {
            super("openReader", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView view) {
            view.openReader();
        }
    }

    public class OpenTextBookCommand extends ViewCommand<MaterialDetailView> {
        public final TextBook book;

        OpenTextBookCommand(TextBook book) {
            super("openTextBook", OneExecutionStateStrategy.class);
            this.book = book;
        }

        @Override
        public void apply(MaterialDetailView view) {
            view.openTextBook(book);
        }
    }

    public class SetDownloadEnabledCommand extends ViewCommand<MaterialDetailView> {
        public final boolean enabled;

        SetDownloadEnabledCommand(boolean enabled) {
            super("setDownloadEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(MaterialDetailView view) {
            view.setDownloadEnabled(enabled);
        }
    }

    public class SetFavoriteStateCommand extends ViewCommand<MaterialDetailView> {
        public final boolean favorite;

        SetFavoriteStateCommand(boolean favorite) {
            super("setFavoriteState", AddToEndSingleStrategy.class);
            this.favorite = favorite;
        }

        @Override
        public void apply(MaterialDetailView view) {
            view.setFavoriteState(favorite);
        }
    }

    public class SetPlayingCommand extends ViewCommand<MaterialDetailView> {
        public final boolean playing;

        SetPlayingCommand(boolean playing) {
            super("setPlaying", OneExecutionStateStrategy.class);
            this.playing = playing;
        }

        @Override
        public void apply(MaterialDetailView view) {
            view.setPlaying(playing);
        }
    }

    public class ShowDetailsCommand extends ViewCommand<MaterialDetailView> {
        ShowDetailsCommand() {
            super("showDetails", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView view) {
            view.showDetails();
        }
    }

    public class ShowDownloadButtonCommand extends ViewCommand<MaterialDetailView> {
        ShowDownloadButtonCommand() {
            super("showDownloadButton", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView view) {
            view.showDownloadButton();
        }
    }

    public class ShowDownloadCompleteCommand extends ViewCommand<MaterialDetailView> {
        ShowDownloadCompleteCommand() {
            super("showDownloadComplete", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView view) {
            view.showDownloadComplete();
        }
    }

    public class ShowDownloadProgressCommand extends ViewCommand<MaterialDetailView> {
        ShowDownloadProgressCommand() {
            super("download", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView view) {
            view.showDownloadProgress();
        }
    }

    public class ShowFileNameCommand extends ViewCommand<MaterialDetailView> {
        public final String filename;
        public final boolean isSameMimeType;

        ShowFileNameCommand(String filename, boolean isSameMimeType) {
            super("showFileName", AddToEndSingleStrategy.class);
            this.filename = filename;
            this.isSameMimeType = isSameMimeType;
        }

        @Override
        public void apply(MaterialDetailView view) {
            view.showFileName(filename, isSameMimeType);
        }
    }

    public class ShowMaterialContentCommand extends ViewCommand<MaterialDetailView> {
        ShowMaterialContentCommand() {
            super("showMaterialContent", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView view) {
            view.showMaterialContent();
        }
    }

    public class ShowMessageCommand extends ViewCommand<MaterialDetailView> {
        public final String message;
        public final boolean isSuccess;

        ShowMessageCommand(String message, boolean isSuccess) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
            this.isSuccess = isSuccess;
        }

        @Override
        public void apply(MaterialDetailView view) {
            view.showMessage(message, isSuccess);
        }
    }

    public class ShowPreviewCommand extends ViewCommand<MaterialDetailView> {
        ShowPreviewCommand() {
            super("showPreview", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView view) {
            view.showPreview();
        }
    }

    public class ShowShareCommand extends ViewCommand<MaterialDetailView> {
        ShowShareCommand() {
            super("showShare", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView view) {
            view.showShare();
        }
    }

    public class ShowViewCountCommand extends ViewCommand<MaterialDetailView> {
        public final int count;

        ShowViewCountCommand(int count) {
            super("showViewCount", AddToEndSingleStrategy.class);
            this.count = count;
        }

        @Override
        public void apply(MaterialDetailView view) {
            view.showViewCount(count);
        }
    }

    public class ShowVotesCommand extends ViewCommand<MaterialDetailView> {
        public final int user;
        public final int count;
        public final float rating;
        public final boolean isEditable;

        ShowVotesCommand(int user, int count, float rating, boolean isEditable) {
            super("showVotes", AddToEndSingleStrategy.class);
            this.user = user;
            this.count = count;
            this.rating = rating;
            this.isEditable = isEditable;
        }

        @Override
        public void apply(MaterialDetailView view) {
            view.showVotes(user, count, rating, isEditable);
        }
    }

    public class ShowRatingCommand extends ViewCommand<MaterialDetailView> {
        public final float rating;

        ShowRatingCommand(float rating) {
            super("showRating", AddToEndSingleStrategy.class);
            this.rating = rating;
        }

        @Override
        public void apply(MaterialDetailView view) {
            view.showRating(rating);
        }
    }

    // Sign-in prompt, rate button visibility and removal notice of MaterialView.

    @Override
    public void showAuthRequired() {
        ShowAuthRequiredCommand command = new ShowAuthRequiredCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(MaterialDetailView view : views) {
            view.showAuthRequired();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setRateButtonVisible(boolean visible) {
        SetRateButtonVisibleCommand command = new SetRateButtonVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(MaterialDetailView view : views) {
            view.setRateButtonVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void onMaterialRemoved() {
        OnMaterialRemovedCommand command = new OnMaterialRemovedCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(MaterialDetailView view : views) {
            view.onMaterialRemoved();
        }

        viewCommands.afterApply(command);
    }

    public class ShowAuthRequiredCommand extends ViewCommand<MaterialDetailView> {
        ShowAuthRequiredCommand() {
            super("showAuthRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView view) {
            view.showAuthRequired();
        }
    }

    public class SetRateButtonVisibleCommand extends ViewCommand<MaterialDetailView> {
        public final boolean visible;

        SetRateButtonVisibleCommand(boolean visible) {
            super("setRateButtonVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(MaterialDetailView view) {
            view.setRateButtonVisible(visible);
        }
    }

    public class OnMaterialRemovedCommand extends ViewCommand<MaterialDetailView> {
        OnMaterialRemovedCommand() {
            super("onMaterialRemoved", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MaterialDetailView view) {
            view.onMaterialRemoved();
        }
    }
}
