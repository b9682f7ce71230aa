/*
 * Buffers the presenter's calls to ProfileView and forwards them, so that a view attaching later
 * sees the right state. Every method builds the matching command from its arguments, registers it
 * with the inherited viewCommands queue, calls each attached view directly, then reports the
 * command as applied. Most commands are one-shot and disappear after delivery. The two boolean
 * flags, the login-attempt call and showLoginContent keep only their latest instance. showLoading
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
     * Replays showCredentialsPage once. After delivery it leaves the queue, so recreating the view
     * does not repeat it.
     */
    public class ShowCredentialsPageCommand extends ViewCommand<ProfileView> {

        ShowCredentialsPageCommand() {
            super("showTeacherPage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileView view) {
            view.showCredentialsPage();
        }
    }

    /**
     * Carries userName for openMainScreen. The command is kept until a view receives it and is then
     * dropped.
     */
    public class OpenMainScreenCommand extends ViewCommand<ProfileView> {

        public final String userName;

        OpenMainScreenCommand(String userName) {
            super("onLoggedOn", OneExecutionStateStrategy.class);
            this.userName = userName;
        }

        @Override
        public void apply(ProfileView view) {
            view.openMainScreen(userName);
        }
    }

    /**
     * Replays showNoAvailableRoles a single time; the command carries no data.
     */
    public class ShowNoAvailableRolesCommand extends ViewCommand<ProfileView> {

        ShowNoAvailableRolesCommand() {
            super("showNoAvailableRolesDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileView view) {
            view.showNoAvailableRoles();
        }
    }

    /**
     * The code and the throwable are kept together. AddToEndSingleStrategy leaves only the most
     * recent pair queued and does not drop it after delivery, so every later attach shows the
     * latest error again.
     */
    public class ShowLoginAttemptCommand extends ViewCommand<ProfileView> {

        public final int code;
        public final Throwable throwable;

        ShowLoginAttemptCommand(int code, Throwable throwable) {
            super("onNewLoginAttempt", AddToEndSingleStrategy.class);
            this.code = code;
            this.throwable = throwable;
        }

        @Override
        public void apply(ProfileView view) {
            view.showLoginAttempt(code, throwable);
        }
    }

    /**
     * Replays openRegistrationView a single time; the command carries no data.
     */
    public class OpenRegistrationViewCommand extends ViewCommand<ProfileView> {

        OpenRegistrationViewCommand() {
            super("openRegistrationView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileView view) {
            view.openRegistrationView();
        }
    }

    /**
     * The url string is passed unchanged to openMosRuAuth, once.
     */
    public class OpenMosRuAuthCommand extends ViewCommand<ProfileView> {

        public final String url;

        OpenMosRuAuthCommand(String url) {
            super("openMosRuAuth", OneExecutionStateStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(ProfileView view) {
            view.openMosRuAuth(url);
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
     * Replays hideSoftInput exactly once, with no arguments.
     */
    public class HideSoftInputCommand extends ViewCommand<ProfileView> {

        HideSoftInputCommand() {
            super("hideSoftInput", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileView view) {
            view.hideSoftInput();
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
     * Replays openTermsOfUse once and is then removed.
     */
    public class OpenTermsOfUseCommand extends ViewCommand<ProfileView> {

        OpenTermsOfUseCommand() {
            super("openTermOfUse", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileView view) {
            view.openTermsOfUse();
        }
    }

    /**
     * Replays openLoginHelp once and is then removed.
     */
    public class OpenLoginHelpCommand extends ViewCommand<ProfileView> {

        OpenLoginHelpCommand() {
            super("openLoginHelp", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileView view) {
            view.openLoginHelp();
        }
    }

    /**
     * Replays showSudirSessionExpired once and is then removed.
     */
    public class ShowSudirSessionExpiredCommand extends ViewCommand<ProfileView> {

        ShowSudirSessionExpiredCommand() {
            super("showSudirSessionExpired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileView view) {
            view.showSudirSessionExpired();
        }
    }

    /**
     * Replays showLoginContent. AddToEndSingleStrategy keeps it after delivery, so every newly
     * attached view runs showLoginContent again, while repeated calls still leave only a single
     * copy queued.
     */
    public class ShowLoginContentCommand extends ViewCommand<ProfileView> {

        ShowLoginContentCommand() {
            super("showLoginContent", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ProfileView view) {
            view.showLoginContent();
        }
    }

    /**
     * Replays setChangingRoleProgressVisibility with the captured boolean. Only the latest value is
     * retained, and it is reapplied on each attach.
     */
    public class SetChangingRoleProgressVisibilityCommand extends ViewCommand<ProfileView> {

        public final boolean inProgress;

        SetChangingRoleProgressVisibilityCommand(boolean inProgress) {
            super("setChangingRoleProgressVisibility", AddToEndSingleStrategy.class);
            this.inProgress = inProgress;
        }

        @Override
        public void apply(ProfileView view) {
            view.setChangingRoleProgressVisibility(inProgress);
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
    public void showCredentialsPage() {

        final ShowCredentialsPageCommand cmd = new ShowCredentialsPageCommand();

        // With no view attached the method returns before afterApply, so this one-shot command
        // stays queued until the next attach delivers and removes it.
        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final ProfileView view : views) {
            view.showCredentialsPage();
        }

        viewCommands.afterApply(cmd);
    }

    @Override
    public void openMainScreen(String userName) {

        final OpenMainScreenCommand cmd = new OpenMainScreenCommand(userName);

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final ProfileView view : views) {
            view.openMainScreen(userName);
        }

        viewCommands.afterApply(cmd);
    }

    @Override
    public void showNoAvailableRoles() {

        final ShowNoAvailableRolesCommand cmd = new ShowNoAvailableRolesCommand();

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final ProfileView view : views) {
            view.showNoAvailableRoles();
        }

        viewCommands.afterApply(cmd);
    }

    @Override
    public void showLoginAttempt(int code, Throwable throwable) {

        final ShowLoginAttemptCommand cmd = new ShowLoginAttemptCommand(code, throwable);

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final ProfileView view : views) {
            view.showLoginAttempt(code, throwable);
        }

        viewCommands.afterApply(cmd);
    }

    @Override
    public void openMosRuAuth(String url) {

        final OpenMosRuAuthCommand cmd = new OpenMosRuAuthCommand(url);

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final ProfileView view : views) {
            view.openMosRuAuth(url);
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
    public void hideSoftInput() {

        final HideSoftInputCommand cmd = new HideSoftInputCommand();

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final ProfileView view : views) {
            view.hideSoftInput();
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
    public void openTermsOfUse() {

        final OpenTermsOfUseCommand cmd = new OpenTermsOfUseCommand();

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final ProfileView view : views) {
            view.openTermsOfUse();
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
    public void openLoginHelp() {

        final OpenLoginHelpCommand cmd = new OpenLoginHelpCommand();

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final ProfileView view : views) {
            view.openLoginHelp();
        }

        viewCommands.afterApply(cmd);
    }

    @Override
    public void showSudirSessionExpired() {

        final ShowSudirSessionExpiredCommand cmd = new ShowSudirSessionExpiredCommand();

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final ProfileView view : views) {
            view.showSudirSessionExpired();
        }

        viewCommands.afterApply(cmd);
    }

    @Override
    public void openRegistrationView() {

        final OpenRegistrationViewCommand cmd = new OpenRegistrationViewCommand();

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final ProfileView view : views) {
            view.openRegistrationView();
        }

        viewCommands.afterApply(cmd);
    }

    @Override
    public void showLoginContent() {

        final ShowLoginContentCommand cmd = new ShowLoginContentCommand();

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final ProfileView view : views) {
            view.showLoginContent();
        }

        viewCommands.afterApply(cmd);
    }

    @Override
    public void setChangingRoleProgressVisibility(boolean inProgress) {

        final SetChangingRoleProgressVisibilityCommand cmd = new SetChangingRoleProgressVisibilityCommand(inProgress);

        viewCommands.beforeApply(cmd);

        if (hasNotView()) return;

        for (final ProfileView view : views) {
            view.setChangingRoleProgressVisibility(inProgress);
        }

        viewCommands.afterApply(cmd);
    }
}
