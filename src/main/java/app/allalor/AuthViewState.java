/*
 * Buffers the presenter's calls to ProfileView and forwards them, so that a view attaching later
 * sees the right state. Every method builds the matching command from its arguments, registers it
 * with the inherited viewCommands queue, calls each attached view directly, then reports the
 * command as applied. Most commands are one-shot and disappear after delivery. The two boolean
 * flags, the error-with-cause call and hideLoading6 keep only their latest instance. showLoading
 * and hideLoading share the "loading" tag under ReplaceByTagStrategy. Each command's apply() names
 * the view method it replays.
 */
package app.allalor;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.mvp.strategy.ReplaceByTagStrategy;

public class AuthViewState extends MvpViewState<ProfileView> implements ProfileView {

    /**
     * Replays setLoading with the captured flag. Under AddToEndSingleStrategy a newer setLoading
     * call replaces the queued one, so a reattached view gets only the last value.
     */
    public class SetLoadingCommand extends ViewCommand<ProfileView> {

        public final boolean inProgress;

        SetLoadingCommand(boolean inProgress) {
            super("onInProgressChanged", AddToEndSingleStrategy.class);
            this.inProgress = inProgress;
        }

        @Override
        public void apply(ProfileView view) {
            view.setLoading(inProgress);
        }
    }

    /**
     * Replays showSuccess once. After delivery it leaves the queue, so recreating the view does
     * not repeat it.
     */
    public class ShowSuccessCommand extends ViewCommand<ProfileView> {

        ShowSuccessCommand() {
            super("showTeacherPage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileView view) {
            view.showSuccess();
        }
    }

    /**
     * Carries userName for showInfo. The command is kept until a view receives it and is then
     * dropped.
     */
    public class ShowInfoCommand extends ViewCommand<ProfileView> {

        public final String userName;

        ShowInfoCommand(String userName) {
            super("onLoggedOn", OneExecutionStateStrategy.class);
            this.userName = userName;
        }

        @Override
        public void apply(ProfileView view) {
            view.showInfo(userName);
        }
    }

    /**
     * Replays hideContent a single time; the command carries no data.
     */
    public class HideContentCommand extends ViewCommand<ProfileView> {

        HideContentCommand() {
            super("showNoAvailableRolesDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileView view) {
            view.hideContent();
        }
    }

    /**
     * The code and the throwable are kept together. AddToEndSingleStrategy leaves only the most
     * recent pair queued and does not drop it after delivery, so every later attach shows the
     * latest error again.
     */
    public class ShowErrorWithCauseCommand extends ViewCommand<ProfileView> {

        public final int code;
        public final Throwable throwable;

        ShowErrorWithCauseCommand(int code, Throwable throwable) {
            super("onNewLoginAttempt", AddToEndSingleStrategy.class);
            this.code = code;
            this.throwable = throwable;
        }

        @Override
        public void apply(ProfileView view) {
            view.showErrorWithCause(code, throwable);
        }
    }

    /**
     * Replays hideProgress2 a single time; the command carries no data.
     */
    public class HideProgress2Command extends ViewCommand<ProfileView> {

        HideProgress2Command() {
            super("openRegistrationView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileView view) {
            view.hideProgress2();
        }
    }

    /**
     * The url string is passed unchanged to showWarning, once.
     */
    public class ShowWarningCommand extends ViewCommand<ProfileView> {

        public final String url;

        ShowWarningCommand(String url) {
            super("openMosRuAuth", OneExecutionStateStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(ProfileView view) {
            view.showWarning(url);
        }
    }

    /**
     * Replays showError4 with the captured message, one time only.
     */
    public class ShowError4Command extends ViewCommand<ProfileView> {

        public final String message;

        ShowError4Command(String message) {
            super("showSimpleMessageDialog", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ProfileView view) {
            view.showError4(message);
        }
    }

    /**
     * Replays showProgress2 exactly once, with no arguments.
     */
    public class ShowProgress2Command extends ViewCommand<ProfileView> {

        ShowProgress2Command() {
            super("hideSoftInput", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileView view) {
            view.showProgress2();
        }
    }

    /**
     * This command is queued by showLoading under the tag "loading". The same tag is used by
     * HideLoadingCommand, which hideLoading queues, so the strategy receives one key for both
     * calls.
     */
    public class ShowLoadingCommand extends ViewCommand<ProfileView> {

        ShowLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ProfileView view) {
            view.showLoading();
        }
    }

    /**
     * Holds the message and the int array from showMessageWithArgs's varargs. The array is stored
     * by reference. For example, showMessageWithArgs("m", 3, 5) stores a new array {3, 5}, but a
     * caller that passes its own array and changes it before delivery changes what the view
     * receives.
     */
    public class ShowMessageWithArgsCommand extends ViewCommand<ProfileView> {

        public final String message;
        public final int[] timeOffsets;

        ShowMessageWithArgsCommand(String message, int[] timeOffsets) {
            super("showDialogOnTimeDifferenceWithServerIsSet", OneExecutionStateStrategy.class);
            this.message = message;
            this.timeOffsets = timeOffsets;
        }

        @Override
        public void apply(ProfileView view) {
            view.showMessageWithArgs(message, timeOffsets);
        }
    }

    /**
     * Replays showError with the captured message, one time only.
     */
    public class ShowErrorCommand extends ViewCommand<ProfileView> {

        public final String message;

        ShowErrorCommand(String error) {
            super("showError", OneExecutionStateStrategy.class);
            message = error;
        }

        @Override
        public void apply(ProfileView view) {
            view.showError(message);
        }
    }

    /**
     * This command is queued by hideLoading and shares the "loading" tag with ShowLoadingCommand.
     */
    public class HideLoadingCommand extends ViewCommand<ProfileView> {

        HideLoadingCommand() {
            super("loading", ReplaceByTagStrategy.class);
        }

        @Override
        public void apply(ProfileView view) {
            view.hideLoading();
        }
    }

    /**
     * Replays clearMessages once and is then removed.
     */
    public class ClearMessagesCommand extends ViewCommand<ProfileView> {

        ClearMessagesCommand() {
            super("openTermOfUse", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileView view) {
            view.clearMessages();
        }
    }

    /**
     * Replays showRetry once and is then removed.
     */
    public class ShowRetryCommand extends ViewCommand<ProfileView> {

        ShowRetryCommand() {
            super("openLoginHelp", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileView view) {
            view.showRetry();
        }
    }

    /**
     * Replays showEmpty2 once and is then removed.
     */
    public class ShowEmpty2Command extends ViewCommand<ProfileView> {

        ShowEmpty2Command() {
            super("showSudirSessionExpired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileView view) {
            view.showEmpty2();
        }
    }

    /**
     * Replays hideLoading6. AddToEndSingleStrategy keeps it after delivery, so every newly
     * attached view runs hideLoading6 again, while repeated calls still leave only a single copy
     * queued.
     */
    public class HideLoading6Command extends ViewCommand<ProfileView> {

        HideLoading6Command() {
            super("showLoginContent", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ProfileView view) {
            view.hideLoading6();
        }
    }

    /**
     * Replays setEnabled with the captured boolean. Only the latest value is retained, and it is
     * reapplied on each attach.
     */
    public class SetEnabledCommand extends ViewCommand<ProfileView> {

        public final boolean inProgress;

        SetEnabledCommand(boolean inProgress) {
            super("setChangingRoleProgressVisibility", AddToEndSingleStrategy.class);
            this.inProgress = inProgress;
        }

        @Override
        public void apply(ProfileView view) {
            view.setEnabled(inProgress);
        }
    }

    @Override
    public void setLoading(boolean inProgress) {

        final SetLoadingCommand cmd = new SetLoadingCommand(inProgress);

        // Registering first keeps the command even when hasNotView() returns, so the latest
        // loading flag reaches a view that attaches later.
        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final ProfileView view : views) {
            view.setLoading(inProgress);
        }

        // This strategy keeps the command after afterApply, so the flag is reapplied to every
        // future view.
        viewCommands.afterApply(cmd);
    }

    @Override
    public void showSuccess() {

        final ShowSuccessCommand cmd = new ShowSuccessCommand();

        // With no view attached the method returns before afterApply, so this one-shot command
        // stays queued until the next attach delivers and removes it.
        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final ProfileView view : views) {
            view.showSuccess();
        }

        viewCommands.afterApply(cmd);
    }

    @Override
    public void showInfo(String userName) {

        final ShowInfoCommand cmd = new ShowInfoCommand(userName);

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final ProfileView view : views) {
            view.showInfo(userName);
        }

        viewCommands.afterApply(cmd);
    }

    @Override
    public void hideContent() {

        final HideContentCommand cmd = new HideContentCommand();

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final ProfileView view : views) {
            view.hideContent();
        }

        viewCommands.afterApply(cmd);
    }

    @Override
    public void showErrorWithCause(int code, Throwable throwable) {

        final ShowErrorWithCauseCommand cmd = new ShowErrorWithCauseCommand(code, throwable);

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final ProfileView view : views) {
            view.showErrorWithCause(code, throwable);
        }

        viewCommands.afterApply(cmd);
    }

    @Override
    public void showWarning(String url) {

        final ShowWarningCommand cmd = new ShowWarningCommand(url);

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final ProfileView view : views) {
            view.showWarning(url);
        }

        viewCommands.afterApply(cmd);
    }

    @Override
    public void showError4(String message) {

        final ShowError4Command cmd = new ShowError4Command(message);

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final ProfileView view : views) {
            view.showError4(message);
        }

        viewCommands.afterApply(cmd);
    }

    @Override
    public void showProgress2() {

        final ShowProgress2Command cmd = new ShowProgress2Command();

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final ProfileView view : views) {
            view.showProgress2();
        }

        viewCommands.afterApply(cmd);
    }

    @Override
    public void showLoading() {

        final ShowLoadingCommand cmd = new ShowLoadingCommand();

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final ProfileView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(cmd);
    }

    /**
     * The same varargs array goes into the command and to every attached view, so all of them see
     * one array instance.
     */
    @Override
    public void showMessageWithArgs(String message, int... timeOffsets) {

        final ShowMessageWithArgsCommand cmd = new ShowMessageWithArgsCommand(message, timeOffsets);

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final ProfileView view : views) {
            view.showMessageWithArgs(message, timeOffsets);
        }

        viewCommands.afterApply(cmd);
    }

    @Override
    public void clearMessages() {

        final ClearMessagesCommand cmd = new ClearMessagesCommand();

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final ProfileView view : views) {
            view.clearMessages();
        }

        viewCommands.afterApply(cmd);
    }

    @Override
    public void showError(String error) {

        final ShowErrorCommand cmd = new ShowErrorCommand(error);

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final ProfileView view : views) {
            view.showError(error);
        }

        viewCommands.afterApply(cmd);
    }

    @Override
    public void hideLoading() {

        final HideLoadingCommand cmd = new HideLoadingCommand();

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final ProfileView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(cmd);
    }

    @Override
    public void showRetry() {

        final ShowRetryCommand cmd = new ShowRetryCommand();

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final ProfileView view : views) {
            view.showRetry();
        }

        viewCommands.afterApply(cmd);
    }

    @Override
    public void showEmpty2() {

        final ShowEmpty2Command cmd = new ShowEmpty2Command();

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final ProfileView view : views) {
            view.showEmpty2();
        }

        viewCommands.afterApply(cmd);
    }

    @Override
    public void hideProgress2() {

        final HideProgress2Command cmd = new HideProgress2Command();

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final ProfileView view : views) {
            view.hideProgress2();
        }

        viewCommands.afterApply(cmd);
    }

    @Override
    public void hideLoading6() {

        final HideLoading6Command cmd = new HideLoading6Command();

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final ProfileView view : views) {
            view.hideLoading6();
        }

        viewCommands.afterApply(cmd);
    }

    @Override
    public void setEnabled(boolean inProgress) {

        final SetEnabledCommand cmd = new SetEnabledCommand(inProgress);

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final ProfileView view : views) {
            view.setEnabled(inProgress);
        }

        viewCommands.afterApply(cmd);
    }
}
