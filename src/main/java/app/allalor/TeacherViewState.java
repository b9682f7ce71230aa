/*
 * Moxy view state of TeacherPresenter: keeps the latest showTitle, setVisible and showText for
 * replay on reattach, and runs hideKeyboard and closeScreen once.
 */
package app.allalor;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class TeacherViewState extends MvpViewState<SettingsView> implements SettingsView {

    @Override
    public void showTitle(String title) {
        ShowTitleCommand cmd = new ShowTitleCommand(title);
        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (SettingsView view : views) {
            view.showTitle(title);
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void hideKeyboard() {
        HideKeyboardCommand cmd = new HideKeyboardCommand();
        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (SettingsView view : views) {
            view.hideKeyboard();
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void setVisible(boolean visible) {
        SetVisibleCommand cmd = new SetVisibleCommand(visible);
        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (SettingsView view : views) {
            view.setVisible(visible);
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void closeScreen() {
        CloseScreenCommand cmd = new CloseScreenCommand();
        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (SettingsView view : views) {
            view.closeScreen();
        }
        viewCommands.afterApply(cmd);
    }

    @Override
    public void showText(String text) {
        ShowTextCommand cmd = new ShowTextCommand(text);
        viewCommands.beforeApply(cmd);
        if (hasNotView()) return;
        for (SettingsView view : views) {
            view.showText(text);
        }
        viewCommands.afterApply(cmd);
    }

    public class ShowTitleCommand extends ViewCommand<SettingsView> {
        public final String title;

        ShowTitleCommand(String title) {
            super("showTitle", AddToEndSingleStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(SettingsView view) {
            view.showTitle(title);
        }
    }

    public class HideKeyboardCommand extends ViewCommand<SettingsView> {
        HideKeyboardCommand() {
            super("hideKeyboard", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SettingsView view) {
            view.hideKeyboard();
        }
    }

    public class SetVisibleCommand extends ViewCommand<SettingsView> {
        public final boolean visible;

        SetVisibleCommand(boolean visible) {
            super("setVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(SettingsView view) {
            view.setVisible(visible);
        }
    }

    public class CloseScreenCommand extends ViewCommand<SettingsView> {
        CloseScreenCommand() {
            super("closeScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SettingsView view) {
            view.closeScreen();
        }
    }

    public class ShowTextCommand extends ViewCommand<SettingsView> {
        public final String text;

        ShowTextCommand(String text) {
            super("showText", AddToEndSingleStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(SettingsView view) {
            view.showText(text);
        }
    }
}
