/*
 * Records each call made on a ShowMessageView as a Moxy ViewCommand and relays it to every
 * attached view, so a view that attaches later can be restored from the queued commands. Every
 * method follows one order: it builds a command holding its arguments, passes it to
 * viewCommands.beforeApply so its strategy can edit the queue, and returns if hasNotView.
 * Otherwise it calls the same method on each entry of views, then calls afterApply. The queue
 * inside viewCommands is the only shared state. The strategy class and tag given to each command's
 * constructor decide what stays in that queue and what a newly attached view is replayed.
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
 * Implements ShowMessageView itself, so callers can invoke the view interface on this object at
 * any time, whether zero, one or several real views are currently in views.
 */
public class BookDetailViewState extends MvpViewState<ShowMessageView> implements ShowMessageView {

    /**
     * Carries the error text as a one-shot. OneExecutionStateStrategy appends it in beforeApply
     * and removes it in afterApply, so a view that attaches after delivery never sees the same
     * error again.
     */
    public class BookShowErrorCommand extends ViewCommand<ShowMessageView> {
        /**
         * Kept on the command so that a queued replay passes exactly the text given to showError,
         * null included.
         */
        public final String message;

        BookShowErrorCommand(String message) {
            // The tag is only data for strategies; apply below calls the view method directly and
            // never looks the tag up.
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        /**
         * Runs when Moxy replays the queue to a newly attached view, while the loop in showError
         * serves views that are already attached. Both paths must call the same view method with
         * the same argument.
         */
        @Override
        public void apply(ShowMessageView mvpView) {
            mvpView.showError(this.message);
        }
    }


    @Override
    public void showError(String errorMsg) {

        // The command is built even when no view is attached, because the queue must hold the
        // error for later delivery.
        BookShowErrorCommand command = new BookShowErrorCommand(errorMsg);
        viewCommands.beforeApply(command);


        // Returning here skips afterApply, so the one-shot command stays queued. It is shown once
        // to the next view that attaches and then removed.
        if (hasNotView()) return;

        // views may hold several attached views, and each one gets the call in iteration order.
        for(ShowMessageView view : views)
        {
            view.showError(errorMsg);
        }

        // Must follow the loop, because removing a one-shot command before delivery would drop it.
        // For AddToEndSingleStrategy commands this call leaves the queue unchanged.
        viewCommands.afterApply(command);

    }


    /**
     * Shares the loading tag with BookHideLoadingCommand, so ReplaceByTagStrategy receives showing
     * and hiding the progress indicator under one tag. How the queue is then edited is decided by
     * that strategy class.
     */
    public class BookShowLoadingCommand extends ViewCommand<ShowMessageView> {
        BookShowLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ShowMessageView mvpView) {
            mvpView.showLoading();
        }
    }

    /**
     * The command carries no arguments, so queued copies differ only by class and position.
     */
    @Override
    public void showLoading() {

        BookShowLoadingCommand command = new BookShowLoadingCommand();
        viewCommands.beforeApply(command);


        if (hasNotView()) return;

        for(ShowMessageView view : views)
        {
            view.showLoading();
        }

        viewCommands.afterApply(command);

    }


    /**
     * Uses the same loading tag as BookShowLoadingCommand, so a hideLoading call meets the earlier
     * show command in the same tag group inside ReplaceByTagStrategy.
     */
    public class BookHideLoadingCommand extends ViewCommand<ShowMessageView> {
        BookHideLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ShowMessageView mvpView) {
            mvpView.hideLoading();
        }
    }

    @Override
    public void hideLoading() {

        BookHideLoadingCommand command = new BookHideLoadingCommand();
        viewCommands.beforeApply(command);


        if (hasNotView()) return;

        for(ShowMessageView view : views)
        {
            view.hideLoading();
        }

        viewCommands.afterApply(command);

    }


    /**
     * One-shot: the material with the given id is opened once, and a view recreated afterwards
     * does not reopen it.
     */
    public class BookOpenMaterialCommand extends ViewCommand<ShowMessageView> {
        public final long materialId;

        /**
         * materialId is a long passed through unchanged; no range is checked here.
         */
        BookOpenMaterialCommand(long materialId) {
            super("showRatingDialog", OneExecutionStateStrategy.class);
            this.materialId = materialId;
        }

        @Override
        public void apply(ShowMessageView mvpView) {
            mvpView.openMaterial(this.materialId);
        }
    }

    @Override
    public void openMaterial(long materialId) {

        BookOpenMaterialCommand command = new BookOpenMaterialCommand(materialId);
        viewCommands.beforeApply(command);


        if (hasNotView()) return;

        for(ShowMessageView view : views)
        {
            view.openMaterial(materialId);
        }

        viewCommands.afterApply(command);

    }


    /**
     * Has no payload. OneExecutionStateStrategy makes openEditor run once per call, not on every
     * reattach.
     */
    public class BookOpenEditorCommand extends ViewCommand<ShowMessageView> {
        BookOpenEditorCommand() {
            super("showMaterialLockedMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ShowMessageView mvpView) {
            mvpView.openEditor();
        }
    }

    @Override
    public void openEditor() {

        BookOpenEditorCommand command = new BookOpenEditorCommand();
        viewCommands.beforeApply(command);


        if (hasNotView()) return;

        for(ShowMessageView view : views)
        {
            view.openEditor();
        }

        viewCommands.afterApply(command);

    }


    /**
     * First of three commands under the content tag, together with BookShowContentCommand and
     * BookShowErrorInfoCommand. This puts showEmptyContent, showContent and showErrorInfo in one
     * tag group for ReplaceByTagStrategy.
     */
    public class BookShowEmptyContentCommand extends ViewCommand<ShowMessageView> {
        BookShowEmptyContentCommand() {
            super("content", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ShowMessageView mvpView) {
            mvpView.showEmptyContent();
        }
    }

    @Override
    public void showEmptyContent() {

        BookShowEmptyContentCommand command = new BookShowEmptyContentCommand();
        viewCommands.beforeApply(command);


        if (hasNotView()) return;

        for(ShowMessageView view : views)
        {
            view.showEmptyContent();
        }

        viewCommands.afterApply(command);

    }


    public class BookShowContentCommand extends ViewCommand<ShowMessageView> {
        BookShowContentCommand() {
            super("content", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ShowMessageView mvpView) {
            mvpView.showContent();
        }
    }

    @Override
    public void showContent() {

        BookShowContentCommand command = new BookShowContentCommand();
        viewCommands.beforeApply(command);


        if (hasNotView()) return;

        for(ShowMessageView view : views)
        {
            view.showContent();
        }

        viewCommands.afterApply(command);

    }


    /**
     * Holds an ErrorInfo and applies it through showErrorInfo, under the same content tag as the
     * two preceding commands.
     */
    public class BookShowErrorInfoCommand extends ViewCommand<ShowMessageView> {
        public final ErrorInfo errorInfo;

        BookShowErrorInfoCommand(ErrorInfo errorInfo) {
            super("content", ReplaceByTagStrategy.class);
            this.errorInfo = errorInfo;
        }

        @Override
        public void apply(ShowMessageView mvpView) {
            mvpView.showErrorInfo(this.errorInfo);
        }
    }

    /**
     * errorInfo is stored and passed on as given, with no null check, so the view receives
     * whatever the caller supplied.
     */
    @Override
    public void showErrorInfo(ErrorInfo errorInfo) {

        BookShowErrorInfoCommand command = new BookShowErrorInfoCommand(errorInfo);
        viewCommands.beforeApply(command);


        if (hasNotView()) return;

        for(ShowMessageView view : views)
        {
            view.showErrorInfo(errorInfo);
        }

        viewCommands.afterApply(command);

    }


    /**
     * Shares the delete tag with BookHideDeleteProgressCommand, so the in-progress and finished
     * deletion states form one tag group for ReplaceByTagStrategy.
     */
    public class BookShowDeleteProgressCommand extends ViewCommand<ShowMessageView> {
        BookShowDeleteProgressCommand() {
            super("delete", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ShowMessageView mvpView) {
            mvpView.showDeleteProgress();
        }
    }

    @Override
    public void showDeleteProgress() {

        BookShowDeleteProgressCommand command = new BookShowDeleteProgressCommand();
        viewCommands.beforeApply(command);


        if (hasNotView()) return;

        for(ShowMessageView view : views)
        {
            view.showDeleteProgress();
        }

        viewCommands.afterApply(command);

    }


    public class BookHideDeleteProgressCommand extends ViewCommand<ShowMessageView> {
        BookHideDeleteProgressCommand() {
            super("delete", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ShowMessageView mvpView) {
            mvpView.hideDeleteProgress();
        }
    }

    @Override
    public void hideDeleteProgress() {

        BookHideDeleteProgressCommand command = new BookHideDeleteProgressCommand();
        viewCommands.beforeApply(command);


        if (hasNotView()) return;

        for(ShowMessageView view : views)
        {
            view.hideDeleteProgress();
        }

        viewCommands.afterApply(command);

    }


    /**
     * AddToEndSingleStrategy removes any queued command of this class and appends the new one.
     * After showMaterial(a) then showMaterial(b), the queue holds only the command for b, so an attaching view
     * draws only the latest model.
     */
    public class BookShowMaterialCommand extends ViewCommand<ShowMessageView> {
        public final DetailedMaterialViewModel material;

        BookShowMaterialCommand(DetailedMaterialViewModel material) {
            super("render", AddToEndSingleStrategy.class);
            this.material = material;
        }

        @Override
        public void apply(ShowMessageView mvpView) {
            mvpView.showMaterial(this.material);
        }
    }

    @Override
    public void showMaterial(DetailedMaterialViewModel detailedMaterialViewModel) {

        BookShowMaterialCommand command = new BookShowMaterialCommand(detailedMaterialViewModel);
        viewCommands.beforeApply(command);


        if (hasNotView()) return;

        for(ShowMessageView view : views)
        {
            view.showMaterial(detailedMaterialViewModel);
        }

        viewCommands.afterApply(command);

    }


    /**
     * The tag onRatingLoaded differs from the method name showRating. AddToEndSingleStrategy
     * matches by command class, so only the newest rating state stays queued regardless of the
     * tag.
     */
    public class BookShowRatingCommand extends ViewCommand<ShowMessageView> {
        public final RatingStateModel ratingInfo;

        BookShowRatingCommand(RatingStateModel ratingInfo) {
            super("onRatingLoaded", AddToEndSingleStrategy.class);
            this.ratingInfo = ratingInfo;
        }

        @Override
        public void apply(ShowMessageView mvpView) {
            mvpView.showRating(this.ratingInfo);
        }
    }

    @Override
    public void showRating(RatingStateModel ratingInfo) {

        BookShowRatingCommand command = new BookShowRatingCommand(ratingInfo);
        viewCommands.beforeApply(command);


        if (hasNotView()) return;

        for(ShowMessageView view : views)
        {
            view.showRating(ratingInfo);
        }

        viewCommands.afterApply(command);

    }


    /**
     * Stays queued after delivery, so each view attached later is asked again to renderOpenBook
     * with the newest bookId.
     */
    public class BookRenderOpenBookCommand extends ViewCommand<ShowMessageView> {
        public final String bookId;

        BookRenderOpenBookCommand(String bookId) {
            super("renderOpenBook", AddToEndSingleStrategy.class);
            this.bookId = bookId;
        }

        @Override
        public void apply(ShowMessageView mvpView) {
            mvpView.renderOpenBook(this.bookId);
        }
    }

    @Override
    public void renderOpenBook(String bookId) {

        BookRenderOpenBookCommand command = new BookRenderOpenBookCommand(bookId);
        viewCommands.beforeApply(command);


        if (hasNotView()) return;

        for(ShowMessageView view : views)
        {
            view.renderOpenBook(bookId);
        }

        viewCommands.afterApply(command);

    }


    /**
     * Only the latest isEditable flag is kept: setEditable(true) followed by
     * setEditable(false) leaves just false for replay.
     */
    public class BookSetEditableCommand extends ViewCommand<ShowMessageView> {
        public final boolean isEditable;

        BookSetEditableCommand(boolean isEditable) {
            super("renderMaterialAssessment", AddToEndSingleStrategy.class);
            this.isEditable = isEditable;
        }

        @Override
        public void apply(ShowMessageView mvpView) {
            mvpView.setEditable(this.isEditable);
        }
    }

    @Override
    public void setEditable(boolean isEditable) {

        BookSetEditableCommand command = new BookSetEditableCommand(isEditable);
        viewCommands.beforeApply(command);


        if (hasNotView()) return;

        for(ShowMessageView view : views)
        {
            view.setEditable(isEditable);
        }

        viewCommands.afterApply(command);

    }


    /**
     * Keeps only the most recent moderation status in the queue, so a recreated view is given that
     * status from the queue.
     */
    public class BookShowModerationStatusCommand extends ViewCommand<ShowMessageView> {
        public final MaterialModerationStatus status;

        BookShowModerationStatusCommand(MaterialModerationStatus status) {
            super("renderMaterialModerationStatus", AddToEndSingleStrategy.class);
            this.status = status;
        }

        @Override
        public void apply(ShowMessageView mvpView) {
            mvpView.showModerationStatus(this.status);
        }
    }

    @Override
    public void showModerationStatus(MaterialModerationStatus status) {

        BookShowModerationStatusCommand command = new BookShowModerationStatusCommand(status);
        viewCommands.beforeApply(command);


        if (hasNotView()) return;

        for(ShowMessageView view : views)
        {
            view.showModerationStatus(status);
        }

        viewCommands.afterApply(command);

    }


    /**
     * Keeps the most recent SharingMaterialParams for replay; a null params value is queued like
     * any other.
     */
    public class BookOpenSharingCommand extends ViewCommand<ShowMessageView> {
        public final SharingMaterialParams params;

        BookOpenSharingCommand(SharingMaterialParams params) {
            super("renderZenreNo", AddToEndSingleStrategy.class);
            this.params = params;
        }

        @Override
        public void apply(ShowMessageView mvpView) {
            mvpView.openSharing(this.params);
        }
    }

    @Override
    public void openSharing(SharingMaterialParams params) {

        BookOpenSharingCommand command = new BookOpenSharingCommand(params);
        viewCommands.beforeApply(command);


        if (hasNotView()) return;

        for(ShowMessageView view : views)
        {
            view.openSharing(params);
        }

        viewCommands.afterApply(command);

    }


    /**
     * One-shot, so the screen view event reaches a view once per call and is not logged again when
     * a view reattaches.
     */
    public class BookShowAnalyticsCommand extends ViewCommand<ShowMessageView> {
        public final AnalyticsTracker event;

        BookShowAnalyticsCommand(AnalyticsTracker event) {
            super("logScreenView", OneExecutionStateStrategy.class);
            this.event = event;
        }

        @Override
        public void apply(ShowMessageView mvpView) {
            mvpView.showAnalytics(this.event);
        }
    }

    @Override
    public void showAnalytics(AnalyticsTracker event) {

        BookShowAnalyticsCommand command = new BookShowAnalyticsCommand(event);
        viewCommands.beforeApply(command);


        if (hasNotView()) return;

        for(ShowMessageView view : views)
        {
            view.showAnalytics(event);
        }

        viewCommands.afterApply(command);

    }


    /**
     * One-shot because an Intent replayed on reattach would launch sharing again. The Intent
     * object is held in the queue only until it is delivered.
     */
    public class BookOpenIntentCommand extends ViewCommand<ShowMessageView> {
        public final Intent intent;

        BookOpenIntentCommand(Intent intent) {
            super("sharingIntent", OneExecutionStateStrategy.class);
            this.intent = intent;
        }

        @Override
        public void apply(ShowMessageView mvpView) {
            mvpView.openIntent(this.intent);
        }
    }

    @Override
    public void openIntent(Intent sharingIntent) {

        BookOpenIntentCommand command = new BookOpenIntentCommand(sharingIntent);
        viewCommands.beforeApply(command);


        if (hasNotView()) return;

        for(ShowMessageView view : views)
        {
            view.openIntent(sharingIntent);
        }

        viewCommands.afterApply(command);

    }

    // The remaining ShowMessageView commands, queued under the strategy and tag the interface gives them.

    @Override
    public void showMessage(String message) {
        ShowMessageCommand command = new ShowMessageCommand(message);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(ShowMessageView view : views) {
            view.showMessage(message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showShare() {
        ShowShareCommand command = new ShowShareCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(ShowMessageView view : views) {
            view.showShare();
        }

        viewCommands.afterApply(command);
    }

    public class ShowMessageCommand extends ViewCommand<ShowMessageView> {
        public final String message;

        ShowMessageCommand(String message) {
            super("showMessage", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ShowMessageView view) {
            view.showMessage(message);
        }
    }

    public class ShowShareCommand extends ViewCommand<ShowMessageView> {
        ShowShareCommand() {
            super("showShare", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ShowMessageView view) {
            view.showShare();
        }
    }

    // Sign-in prompt, rate button visibility and removal notice of MaterialView.

    @Override
    public void showAuthRequired() {
        ShowAuthRequiredCommand command = new ShowAuthRequiredCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(ShowMessageView view : views) {
            view.showAuthRequired();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setRateButtonVisible(boolean visible) {
        SetRateButtonVisibleCommand command = new SetRateButtonVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(ShowMessageView view : views) {
            view.setRateButtonVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void onMaterialRemoved() {
        OnMaterialRemovedCommand command = new OnMaterialRemovedCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(ShowMessageView view : views) {
            view.onMaterialRemoved();
        }

        viewCommands.afterApply(command);
    }

    public class ShowAuthRequiredCommand extends ViewCommand<ShowMessageView> {
        ShowAuthRequiredCommand() {
            super("showAuthRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ShowMessageView view) {
            view.showAuthRequired();
        }
    }

    public class SetRateButtonVisibleCommand extends ViewCommand<ShowMessageView> {
        public final boolean visible;

        SetRateButtonVisibleCommand(boolean visible) {
            super("setRateButtonVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(ShowMessageView view) {
            view.setRateButtonVisible(visible);
        }
    }

    public class OnMaterialRemovedCommand extends ViewCommand<ShowMessageView> {
        OnMaterialRemovedCommand() {
            super("onMaterialRemoved", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ShowMessageView view) {
            view.onMaterialRemoved();
        }
    }
}
