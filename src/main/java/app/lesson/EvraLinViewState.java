/*
 * Moxy view state for the lesson settings view: each call is wrapped in a command, recorded in
 * viewCommands, sent to every attached view, then finished by afterApply, so recorded commands can
 * replay to views that attach later.
 */
package app.lesson;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinModel;

/**
 * Представление {@link EvraLinView}, хранящее его состояние
 */
public class EvraLinViewState extends MvpViewState<EvraLinView> implements EvraLinView {

    /**
     * Tagged onApplyResult but delivered through showSettings; under OneExecutionStateStrategy it
     * is removed after one delivery instead of replaying on reattach.
     */
    public class ShowSettingsCommand extends ViewCommand<EvraLinView> {
        public final EvraLinModel model;

        ShowSettingsCommand(EvraLinModel model) {
            super("onApplyResult", OneExecutionStateStrategy.class);
            this.model = model;
        }

        @Override public void apply(EvraLinView mvpView) {
            mvpView.showSettings(model);
        }
    }

    /**
     * Replayed through appendSettings; AddToEndSingleStrategy keeps only the latest command of
     * this class, so a reattached view gets the last preset model.
     */
    public class AppendSettingsCommand extends ViewCommand<EvraLinView> {
        public final EvraLinModel model;

        AppendSettingsCommand(EvraLinModel model) {
            super("presetParam", AddToEndSingleStrategy.class);
            this.model = model;
        }

        @Override public void apply(EvraLinView mvpView) {
            mvpView.appendSettings(model);
        }
    }

    @Override public void showSettings(EvraLinModel model) {
        ShowSettingsCommand command = new ShowSettingsCommand(model);
        // Recording comes before the no-view check, so a call made with no view attached stays
        // queued and reaches the view once it attaches.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EvraLinView view : views) {
            view.showSettings(model);
        }

        viewCommands.afterApply(command);
    }

    @Override public void appendSettings(EvraLinModel model) {
        AppendSettingsCommand command = new AppendSettingsCommand(model);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EvraLinView view : views) {
            view.appendSettings(model);
        }

        viewCommands.afterApply(command);
    }

}
