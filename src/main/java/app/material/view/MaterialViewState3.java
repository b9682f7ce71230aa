/*
 * Records each call the presenter makes on the material screen's view and forwards it to every
 * ToggleView that is currently attached, so that a view attaching later can be brought back to the
 * same state. Each interface method wraps its arguments in a small command object and hands it to
 * the inherited viewCommands queue before delivery. It then calls the same method on every
 * attached view and reports delivery back to the queue. The strategy class given to each command
 * decides what stays queued: renders use AddToEndSingleStrategy, one-shot actions such as errors,
 * navigation, sharing and analytics use OneExecutionStateStrategy, and the loading, content and
 * delete toggles pass a tag to ReplaceByTagStrategy.
 */
package app.material.view;

import android.content.Intent;

import java.util.Iterator;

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
 * Every ToggleView method must go through the same beforeApply, forward, afterApply sequence; a
 * method that called the views directly would be absent from the state replayed to any view
 * attached afterwards.
 */
public class MaterialViewState3
        extends MvpViewState<ToggleView>
        implements ToggleView {

    /**
     * AddToEndSingleStrategy drops an earlier queued command of the same class before appending,
     * so a view attached later receives only the most recent rating, not the whole history.
     */
    public class ShowRatingCommand extends ViewCommand<ToggleView> {
        public final RatingStateModel rating;

        ShowRatingCommand(RatingStateModel rating) {
            super("onRatingLoaded", AddToEndSingleStrategy.class);
            this.rating = rating;
        }

        @Override
        public void apply(ToggleView mvpView) {
            mvpView.showRating(rating);

        }
    }

    /**
     * The tag string differs from the view method name, but AddToEndSingleStrategy matches earlier
     * entries by command class, so only the latest moderation status survives in the queue.
     */
    public class ShowModerationStatusCommand extends ViewCommand<ToggleView> {
        public final MaterialModerationStatus status;

        ShowModerationStatusCommand(MaterialModerationStatus status) {
            super("renderMaterialModerationStatus", AddToEndSingleStrategy.class);
            this.status = status;
        }

        @Override
        public void apply(ToggleView mvpView) {
            mvpView.showModerationStatus(status);

        }
    }

    /**
     * The boolean is captured at call time: setEditable(true) followed by
     * setEditable(false) leaves only the false command for a newly attached view.
     */
    public class SetEditableCommand extends ViewCommand<ToggleView> {
        public final boolean isEditable;

        SetEditableCommand(boolean isEditable) {
            super("renderMaterialAssessment", AddToEndSingleStrategy.class);
            this.isEditable = isEditable;
        }

        @Override
        public void apply(ToggleView mvpView) {
            mvpView.setEditable(isEditable);

        }
    }

    /**
     * The constructor stores the params reference as given, and the same object is handed to
     * openSharing both on live delivery and on replay.
     */
    public class OpenSharingCommand extends ViewCommand<ToggleView> {
        public final SharingMaterialParams params;

        OpenSharingCommand(SharingMaterialParams params) {
            super("renderZenreNo", AddToEndSingleStrategy.class);
            this.params = params;
        }

        @Override
        public void apply(ToggleView mvpView) {
            mvpView.openSharing(params);

        }
    }

    /**
     * The tag "render" is not what AddToEndSingleStrategy compares, so renaming it would not
     * change which earlier ShowMaterialCommand is replaced.
     */
    public class ShowMaterialCommand extends ViewCommand<ToggleView> {
        public final DetailedMaterialViewModel material;

        ShowMaterialCommand(DetailedMaterialViewModel material) {
            super("render", AddToEndSingleStrategy.class);
            this.material = material;
        }

        @Override
        public void apply(ToggleView mvpView) {
            mvpView.showMaterial(material);

        }
    }

    /**
     * Shares the tag "loading" with HideLoadingCommand, so ReplaceByTagStrategy sees one tag for
     * both calls; keep the two tags equal when editing either.
     */
    public class ShowLoadingCommand extends ViewCommand<ToggleView> {
        ShowLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ToggleView mvpView) {
            mvpView.showLoading();

        }
    }

    /**
     * Carries no payload; its only state is the "loading" tag and the strategy handed to the
     * superclass.
     */
    public class HideLoadingCommand extends ViewCommand<ToggleView> {
        HideLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ToggleView mvpView) {
            mvpView.hideLoading();

        }
    }

    /**
     * Three commands use the tag "content": this one, ShowErrorInfoCommand and
     * ShowEmptyContentCommand, so the strategy receives a single tag for all three content states.
     */
    public class ShowContentCommand extends ViewCommand<ToggleView> {
        ShowContentCommand() {
            super("content", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ToggleView mvpView) {
            mvpView.showContent();

        }
    }

    /**
     * The payload is an ErrorInfo passed unchanged to showErrorInfo; it is the only
     * "content"-tagged command that carries data.
     */
    public class ShowErrorInfoCommand extends ViewCommand<ToggleView> {
        public final ErrorInfo errorInfo;

        ShowErrorInfoCommand(ErrorInfo errorInfo) {
            super("content", ReplaceByTagStrategy.class);
            this.errorInfo = errorInfo;
        }

        @Override
        public void apply(ToggleView mvpView) {
            mvpView.showErrorInfo(errorInfo);

        }
    }

    public class ShowEmptyContentCommand extends ViewCommand<ToggleView> {
        ShowEmptyContentCommand() {
            super("content", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ToggleView mvpView) {
            mvpView.showEmptyContent();

        }
    }

    /**
     * HideDeleteProgressCommand and ShowDeleteProgressCommand both pass the tag "delete", pairing
     * them under ReplaceByTagStrategy the same way as the loading and content toggles.
     */
    public class HideDeleteProgressCommand extends ViewCommand<ToggleView> {
        HideDeleteProgressCommand() {
            super("delete", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ToggleView mvpView) {
            mvpView.hideDeleteProgress();

        }
    }

    public class ShowDeleteProgressCommand extends ViewCommand<ToggleView> {
        ShowDeleteProgressCommand() {
            super("delete", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ToggleView mvpView) {
            mvpView.showDeleteProgress();

        }
    }

    /**
     * Unlike the tagged toggles, the button commands are two separate AddToEndSingleStrategy
     * classes, each replacing only earlier copies of itself. Trace: showButtons(true),
     * hideButtons(), showButtons(false) gives [SB(true)], then [SB(true), HB], then SB(true) is
     * removed and SB(false) appended, leaving [HB, SB(false)], which a new view replays in that
     * order.
     */
    public class ShowButtonsCommand extends ViewCommand<ToggleView> {
        public final boolean visible;

        ShowButtonsCommand(boolean visible) {
            super("showButtons", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(ToggleView mvpView) {
            mvpView.showButtons(visible);

        }
    }

    /**
     * The tag "hideButtons" reaches the superclass but plays no part in what
     * AddToEndSingleStrategy removes, which is decided by class alone.
     */
    public class HideButtonsCommand extends ViewCommand<ToggleView> {
        HideButtonsCommand() {
            super("hideButtons", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ToggleView mvpView) {
            mvpView.hideButtons();

        }
    }

    /**
     * OneExecutionStateStrategy appends in beforeApply and removes in afterApply, so the message
     * reaches only the views attached at that moment; if none is attached it stays queued and is
     * shown on the next attach.
     */
    public class ShowErrorCommand extends ViewCommand<ToggleView> {
        public final String message;

        ShowErrorCommand(String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ToggleView mvpView) {
            mvpView.showError(message);

        }
    }

    /**
     * OneExecutionStateStrategy appends without removing duplicates, so two openEditor calls made
     * while detached produce two deliveries on reattach.
     */
    public class OpenEditorCommand extends ViewCommand<ToggleView> {
        OpenEditorCommand() {
            super("showMaterialLockedMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ToggleView mvpView) {
            mvpView.openEditor();

        }
    }

    /**
     * The material id is a primitive captured at call time, so the material opened on replay uses
     * the id that was passed in, whatever the presenter has done since.
     */
    public class OpenMaterialCommand extends ViewCommand<ToggleView> {
        public final long materialId;

        OpenMaterialCommand(long materialId) {
            super("showRatingDialog", OneExecutionStateStrategy.class);
            this.materialId = materialId;
        }

        @Override
        public void apply(ToggleView mvpView) {
            mvpView.openMaterial(this.materialId);

        }
    }

    /**
     * Navigation is one-shot: afterApply removes the command once delivered, so restoring a view
     * does not open the web screen a second time.
     */
    public class StartInWebActivityCommand extends ViewCommand<ToggleView> {
        public final String url;

        StartInWebActivityCommand(String url) {
            super("startInWebActivity", OneExecutionStateStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(ToggleView mvpView) {
            mvpView.startInWebActivity(url);

        }
    }

    /**
     * Has the same lifecycle as StartInWebActivityCommand; the url string is stored as given and
     * forwarded unchanged to startInBrowser.
     */
    public class StartInBrowserCommand extends ViewCommand<ToggleView> {
        public final String url;

        StartInBrowserCommand(String url) {
            super("startInBrowser", OneExecutionStateStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(ToggleView mvpView) {
            mvpView.startInBrowser(url);

        }
    }

    /**
     * With OneExecutionStateStrategy the tag "sharingIntent" does not affect removal, since
     * afterApply removes the delivered command itself.
     */
    public class OpenIntentCommand extends ViewCommand<ToggleView> {
        public final Intent intent;

        OpenIntentCommand(Intent intent) {
            super("sharingIntent", OneExecutionStateStrategy.class);
            this.intent = intent;
        }

        @Override
        public void apply(ToggleView mvpView) {
            mvpView.openIntent(this.intent);

        }
    }

    /**
     * Analytics is routed through the view state as well, so a screen view logged while no view is
     * attached is deferred until one attaches rather than dropped.
     */
    public class ShowAnalyticsCommand extends ViewCommand<ToggleView> {
        public final AnalyticsTracker screen;

        ShowAnalyticsCommand(AnalyticsTracker screen) {
            super("logScreenView", OneExecutionStateStrategy.class);
            this.screen = screen;
        }

        @Override
        public void apply(ToggleView mvpView) {
            mvpView.showAnalytics(this.screen);

        }
    }

    /**
     * Every forwarding method keeps this order: beforeApply first, so the queue reflects the call
     * even when nothing is attached, then the early return, then delivery, then afterApply. The
     * early return skips afterApply, which is what keeps one-shot commands queued until a view can
     * receive them.
     */
    @Override
    public void showModerationStatus(MaterialModerationStatus status) {
        MaterialViewState3.ShowModerationStatusCommand command2 = new MaterialViewState3.ShowModerationStatusCommand(status);
        this.viewCommands.beforeApply(command2);
        if (this.hasNotView()) {
            return;
        }

        // Delivers to every attached view, not to one only, so two views attached to the same
        // state both receive the status.
        Iterator command1 = this.views.iterator();
        while (command1.hasNext()) {
            ToggleView view = (ToggleView) command1.next();
            view.showModerationStatus(status);
        }

        // For AddToEndSingleStrategy commands afterApply leaves the queue unchanged, so the status
        // remains available for replay.
        this.viewCommands.afterApply(command2);
    }

    @Override
    public void showDeleteProgress() {
        MaterialViewState3.ShowDeleteProgressCommand command2 = new MaterialViewState3.ShowDeleteProgressCommand();
        this.viewCommands.beforeApply(command2);
        if (this.hasNotView()) {
            return;
        }

        Iterator command1 = this.views.iterator();
        while (command1.hasNext()) {
            ToggleView view = (ToggleView) command1.next();
            view.showDeleteProgress();
        }

        this.viewCommands.afterApply(command2);
    }

    @Override
    public void showRating(RatingStateModel rating) {
        // The argument is passed to the views directly rather than through the command's apply, so
        // the command object serves only as the record kept for replay.
        MaterialViewState3.ShowRatingCommand command2 = new MaterialViewState3.ShowRatingCommand(rating);
        this.viewCommands.beforeApply(command2);
        if (this.hasNotView()) {
            return;
        }

        Iterator command1 = this.views.iterator();
        while (command1.hasNext()) {
            ToggleView view = (ToggleView) command1.next();
            view.showRating(rating);
        }

        this.viewCommands.afterApply(command2);
    }

    @Override
    public void showEmptyContent() {
        MaterialViewState3.ShowEmptyContentCommand command2 = new MaterialViewState3.ShowEmptyContentCommand();
        this.viewCommands.beforeApply(command2);
        if (this.hasNotView()) {
            return;
        }

        Iterator command1 = this.views.iterator();
        while (command1.hasNext()) {
            ToggleView view = (ToggleView) command1.next();
            view.showEmptyContent();
        }

        this.viewCommands.afterApply(command2);
    }

    @Override
    public void hideButtons() {
        // Does not remove a queued ShowButtonsCommand, because the two are different classes under
        // AddToEndSingleStrategy; see the trace on ShowButtonsCommand.
        MaterialViewState3.HideButtonsCommand command2 = new MaterialViewState3.HideButtonsCommand();
        this.viewCommands.beforeApply(command2);
        if (this.hasNotView()) {
            return;
        }

        Iterator command1 = this.views.iterator();
        while (command1.hasNext()) {
            ToggleView view = (ToggleView) command1.next();
            view.hideButtons();
        }

        this.viewCommands.afterApply(command2);
    }

    @Override
    public void hideLoading() {
        MaterialViewState3.HideLoadingCommand command2 = new MaterialViewState3.HideLoadingCommand();
        this.viewCommands.beforeApply(command2);
        if (this.hasNotView()) {
            return;
        }

        Iterator command1 = this.views.iterator();
        while (command1.hasNext()) {
            ToggleView view = (ToggleView) command1.next();
            view.hideLoading();
        }

        this.viewCommands.afterApply(command2);
    }

    @Override
    public void startInWebActivity(String url) {
        // While detached, the command is left in the queue and the web screen opens on the next
        // attach; while attached, it opens at once and afterApply drops it.
        MaterialViewState3.StartInWebActivityCommand command2 = new MaterialViewState3.StartInWebActivityCommand(url);
        this.viewCommands.beforeApply(command2);
        if (this.hasNotView()) {
            return;
        }

        Iterator command1 = this.views.iterator();
        while (command1.hasNext()) {
            ToggleView view = (ToggleView) command1.next();
            view.startInWebActivity(url);
        }

        this.viewCommands.afterApply(command2);
    }

    @Override
    public void openIntent(Intent intent) {
        // The Intent is held in the queue until delivered, so a sharing request made while no view
        // is attached is launched on reattach.
        MaterialViewState3.OpenIntentCommand command2 = new MaterialViewState3.OpenIntentCommand(intent);
        this.viewCommands.beforeApply(command2);
        if (this.hasNotView()) {
            return;
        }

        Iterator command1 = this.views.iterator();
        while (command1.hasNext()) {
            ToggleView view = (ToggleView) command1.next();
            view.openIntent(intent);
        }

        this.viewCommands.afterApply(command2);
    }

    @Override
    public void openMaterial(long materialId) {
        MaterialViewState3.OpenMaterialCommand command2 = new MaterialViewState3.OpenMaterialCommand(materialId);
        this.viewCommands.beforeApply(command2);
        if (this.hasNotView()) {
            return;
        }

        Iterator command1 = this.views.iterator();
        while (command1.hasNext()) {
            ToggleView view = (ToggleView) command1.next();
            view.openMaterial(materialId);
        }

        this.viewCommands.afterApply(command2);
    }

    @Override
    public void showError(String message) {
        // Calling showError twice while detached queues two commands, and both messages appear on
        // the next attach in call order.
        MaterialViewState3.ShowErrorCommand command2 = new MaterialViewState3.ShowErrorCommand(message);
        this.viewCommands.beforeApply(command2);
        if (this.hasNotView()) {
            return;
        }

        Iterator command1 = this.views.iterator();
        while (command1.hasNext()) {
            ToggleView view = (ToggleView) command1.next();
            view.showError(message);
        }

        this.viewCommands.afterApply(command2);
    }

    @Override
    public void openSharing(SharingMaterialParams params) {
        MaterialViewState3.OpenSharingCommand command2 = new MaterialViewState3.OpenSharingCommand(params);
        this.viewCommands.beforeApply(command2);
        if (this.hasNotView()) {
            return;
        }

        Iterator command1 = this.views.iterator();
        while (command1.hasNext()) {
            ToggleView view = (ToggleView) command1.next();
            view.openSharing(params);
        }

        this.viewCommands.afterApply(command2);
    }

    @Override
    public void showMaterial(DetailedMaterialViewModel material) {
        // A restored view is rendered from the model queued here; a later showMaterial replaces
        // it, so the queue holds at most one ShowMaterialCommand.
        MaterialViewState3.ShowMaterialCommand command2 = new MaterialViewState3.ShowMaterialCommand(material);
        this.viewCommands.beforeApply(command2);
        if (this.hasNotView()) {
            return;
        }

        Iterator command1 = this.views.iterator();
        while (command1.hasNext()) {
            ToggleView view = (ToggleView) command1.next();
            view.showMaterial(material);
        }

        this.viewCommands.afterApply(command2);
    }

    @Override
    public void showContent() {
        MaterialViewState3.ShowContentCommand command2 = new MaterialViewState3.ShowContentCommand();
        this.viewCommands.beforeApply(command2);
        if (this.hasNotView()) {
            return;
        }

        Iterator command1 = this.views.iterator();
        while (command1.hasNext()) {
            ToggleView view = (ToggleView) command1.next();
            view.showContent();
        }

        this.viewCommands.afterApply(command2);
    }

    @Override
    public void startInBrowser(String url) {
        MaterialViewState3.StartInBrowserCommand command2 = new MaterialViewState3.StartInBrowserCommand(url);
        this.viewCommands.beforeApply(command2);
        if (this.hasNotView()) {
            return;
        }

        Iterator command1 = this.views.iterator();
        while (command1.hasNext()) {
            ToggleView view = (ToggleView) command1.next();
            view.startInBrowser(url);
        }

        this.viewCommands.afterApply(command2);
    }

    @Override
    public void openEditor() {
        MaterialViewState3.OpenEditorCommand command2 = new MaterialViewState3.OpenEditorCommand();
        this.viewCommands.beforeApply(command2);
        if (this.hasNotView()) {
            return;
        }

        Iterator command1 = this.views.iterator();
        while (command1.hasNext()) {
            ToggleView view = (ToggleView) command1.next();
            view.openEditor();
        }

        this.viewCommands.afterApply(command2);
    }

    @Override
    public void showButtons(boolean visible) {
        // The visible flag travels unchanged, so showButtons(false) is not turned into a
        // HideButtonsCommand; both kinds can sit in the queue at once.
        MaterialViewState3.ShowButtonsCommand command2 = new MaterialViewState3.ShowButtonsCommand(visible);
        this.viewCommands.beforeApply(command2);
        if (this.hasNotView()) {
            return;
        }

        Iterator command1 = this.views.iterator();
        while (command1.hasNext()) {
            ToggleView view = (ToggleView) command1.next();
            view.showButtons(visible);
        }

        this.viewCommands.afterApply(command2);
    }

    @Override
    public void setEditable(boolean isEditable) {
        MaterialViewState3.SetEditableCommand command2 = new MaterialViewState3.SetEditableCommand(isEditable);
        this.viewCommands.beforeApply(command2);
        if (this.hasNotView()) {
            return;
        }

        Iterator command1 = this.views.iterator();
        while (command1.hasNext()) {
            ToggleView view = (ToggleView) command1.next();
            view.setEditable(isEditable);
        }

        this.viewCommands.afterApply(command2);
    }

    @Override
    public void showAnalytics(AnalyticsTracker screen) {
        // Passes the tracker reference through untouched; it is kept in the queue until at least
        // one view has received it.
        MaterialViewState3.ShowAnalyticsCommand command2 = new MaterialViewState3.ShowAnalyticsCommand(screen);
        this.viewCommands.beforeApply(command2);
        if (this.hasNotView()) {
            return;
        }

        Iterator command1 = this.views.iterator();
        while (command1.hasNext()) {
            ToggleView view = (ToggleView) command1.next();
            view.showAnalytics(screen);
        }

        this.viewCommands.afterApply(command2);
    }

    @Override
    public void hideDeleteProgress() {
        MaterialViewState3.HideDeleteProgressCommand command2 = new MaterialViewState3.HideDeleteProgressCommand();
        this.viewCommands.beforeApply(command2);
        if (this.hasNotView()) {
            return;
        }

        Iterator command1 = this.views.iterator();
        while (command1.hasNext()) {
            ToggleView view = (ToggleView) command1.next();
            view.hideDeleteProgress();
        }

        this.viewCommands.afterApply(command2);
    }

    @Override
    public void showErrorInfo(ErrorInfo errorInfo) {
        // Goes to showErrorInfo with the ErrorInfo as given; it shares the "content" tag with
        // showContent and showEmptyContent, so all three are handed to ReplaceByTagStrategy under
        // one key.
        MaterialViewState3.ShowErrorInfoCommand command2 = new MaterialViewState3.ShowErrorInfoCommand(errorInfo);
        this.viewCommands.beforeApply(command2);
        if (this.hasNotView()) {
            return;
        }

        Iterator command1 = this.views.iterator();
        while (command1.hasNext()) {
            ToggleView view = (ToggleView) command1.next();
            view.showErrorInfo(errorInfo);
        }

        this.viewCommands.afterApply(command2);
    }

    @Override
    public void showLoading() {
        // Of showLoading and hideLoading, the one called last is what attached views see
        // immediately; what a reattached view receives is decided by ReplaceByTagStrategy for the
        // shared "loading" tag.
        MaterialViewState3.ShowLoadingCommand command2 = new MaterialViewState3.ShowLoadingCommand();
        this.viewCommands.beforeApply(command2);
        if (this.hasNotView()) {
            return;
        }

        Iterator command1 = this.views.iterator();
        while (command1.hasNext()) {
            ToggleView view = (ToggleView) command1.next();
            view.showLoading();
        }

        this.viewCommands.afterApply(command2);
    }

    // The remaining ToggleView commands, queued under the strategy and tag the interface gives them.

    @Override
    public void setEnabled(boolean isEnabled) {
        SetEnabledCommand command = new SetEnabledCommand(isEnabled);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(ToggleView view : views) {
            view.setEnabled(isEnabled);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showShare() {
        ShowShareCommand command = new ShowShareCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(ToggleView view : views) {
            view.showShare();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showSnackbar(String message) {
        ShowSnackbarCommand command = new ShowSnackbarCommand(message);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(ToggleView view : views) {
            view.showSnackbar(message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showToast(String message) {
        ShowToastCommand command = new ShowToastCommand(message);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(ToggleView view : views) {
            view.showToast(message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void toggle() {
        ToggleCommand command = new ToggleCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(ToggleView view : views) {
            view.toggle();
        }

        viewCommands.afterApply(command);
    }

    public class SetEnabledCommand extends ViewCommand<ToggleView> {
        public final boolean isEnabled;

        SetEnabledCommand(boolean isEnabled) {
            super("setEnabled", AddToEndSingleStrategy.class);
            this.isEnabled = isEnabled;
        }

        @Override
        public void apply(ToggleView view) {
            view.setEnabled(isEnabled);
        }
    }

    public class ShowShareCommand extends ViewCommand<ToggleView> {
        ShowShareCommand() {
            super("showShare", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ToggleView view) {
            view.showShare();
        }
    }

    public class ShowSnackbarCommand extends ViewCommand<ToggleView> {
        public final String message;

        ShowSnackbarCommand(String message) {
            super("showSnackbar", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ToggleView view) {
            view.showSnackbar(message);
        }
    }

    public class ShowToastCommand extends ViewCommand<ToggleView> {
        public final String message;

        ShowToastCommand(String message) {
            super("showToast", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ToggleView view) {
            view.showToast(message);
        }
    }

    public class ToggleCommand extends ViewCommand<ToggleView> {
        ToggleCommand() {
            super("toggle", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ToggleView view) {
            view.toggle();
        }
    }

    // Sign-in prompt, rate button visibility and removal notice of MaterialView.

    @Override
    public void showAuthRequired() {
        ShowAuthRequiredCommand command = new ShowAuthRequiredCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(ToggleView view : views) {
            view.showAuthRequired();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setRateButtonVisible(boolean visible) {
        SetRateButtonVisibleCommand command = new SetRateButtonVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(ToggleView view : views) {
            view.setRateButtonVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void onMaterialRemoved() {
        OnMaterialRemovedCommand command = new OnMaterialRemovedCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for(ToggleView view : views) {
            view.onMaterialRemoved();
        }

        viewCommands.afterApply(command);
    }

    public class ShowAuthRequiredCommand extends ViewCommand<ToggleView> {
        ShowAuthRequiredCommand() {
            super("showAuthRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ToggleView view) {
            view.showAuthRequired();
        }
    }

    public class SetRateButtonVisibleCommand extends ViewCommand<ToggleView> {
        public final boolean visible;

        SetRateButtonVisibleCommand(boolean visible) {
            super("setRateButtonVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(ToggleView view) {
            view.setRateButtonVisible(visible);
        }
    }

    public class OnMaterialRemovedCommand extends ViewCommand<ToggleView> {
        OnMaterialRemovedCommand() {
            super("onMaterialRemoved", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ToggleView view) {
            view.onMaterialRemoved();
        }
    }
}
