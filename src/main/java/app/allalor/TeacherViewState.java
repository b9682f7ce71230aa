/*
 * Moxy view state of TeacherPresenter: keeps the latest setPassword, setLoginButtonEnabled and
 * setLogin for replay on reattach, and runs focusLogin and focusPassword once.
 */
package app.allalor;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class TeacherViewState extends MvpViewState<SettingsView> implements SettingsView {

    @Override
    public void setPassword(String password) {
        SetPasswordCommand cmd = new SetPasswordCommand(password);
        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (SettingsView view : views) {
            view.setPassword(password);
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void focusLogin() {
        FocusLoginCommand cmd = new FocusLoginCommand();
        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (SettingsView view : views) {
            view.focusLogin();
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void setLoginButtonEnabled(boolean enabled) {
        SetLoginButtonEnabledCommand cmd = new SetLoginButtonEnabledCommand(enabled);
        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (SettingsView view : views) {
            view.setLoginButtonEnabled(enabled);
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void focusPassword() {
        FocusPasswordCommand cmd = new FocusPasswordCommand();
        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (SettingsView view : views) {
            view.focusPassword();
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void setLogin(String login) {
        SetLoginCommand cmd = new SetLoginCommand(login);
        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (SettingsView view : views) {
            view.setLogin(login);
        }
        viewCommands.afterApply(cmd);
    }

    public class SetPasswordCommand extends ViewCommand<SettingsView> {
        public final String password;

        SetPasswordCommand(String password) {
            super("showTitle", AddToEndSingleStrategy.class);
            this.password = password;
        }

        @Override
        public void apply(SettingsView view) {
            view.setPassword(password);
        }
    }

    public class FocusLoginCommand extends ViewCommand<SettingsView> {
        FocusLoginCommand() {
            super("hideKeyboard", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SettingsView view) {
            view.focusLogin();
        }
    }

    public class SetLoginButtonEnabledCommand extends ViewCommand<SettingsView> {
        public final boolean enabled;

        SetLoginButtonEnabledCommand(boolean enabled) {
            super("setVisible", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(SettingsView view) {
            view.setLoginButtonEnabled(enabled);
        }
    }

    public class FocusPasswordCommand extends ViewCommand<SettingsView> {
        FocusPasswordCommand() {
            super("closeScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SettingsView view) {
            view.focusPassword();
        }
    }

    public class SetLoginCommand extends ViewCommand<SettingsView> {
        public final String login;

        SetLoginCommand(String login) {
            super("showText", AddToEndSingleStrategy.class);
            this.login = login;
        }

        @Override
        public void apply(SettingsView view) {
            view.setLogin(login);
        }
    }
}
