/*
 * Filters incoming MUC commands, going by the pupil's current test state, before the base
 * ConditionMessageListener hands them to the wrapped MucCommandListener. Only test-control
 * commands are examined; every other command type is allowed through.
 */
package app.melsano;

import ru.telralor.mes.api2.jabber.MucCommandListener;
import ru.telralor.mes.api2.jabber.muc.listeners.ConditionMessageListener;
import ru.telralor.mes.model.PupilLessonModel;
import ru.telralor.mes.model.muc.MucCommandExtended;
import ru.telralor.mes.model.muc.commands.TestControl;

public class TestControlListener extends ConditionMessageListener {
    private final PupilLessonModel pupilLessonModel;

    public TestControlListener(PupilLessonModel pupilLessonModel, MucCommandListener listener) {
        super(listener);
        this.pupilLessonModel = pupilLessonModel;
    }

    @Override
    protected boolean canDelegateCommand(MucCommandExtended command) {
        // Any type other than TEST_CONTROL_COMMAND falls through to return true.
        switch (command.getType()) {
            case TEST_CONTROL_COMMAND:
                return allowsTestControl(command);
        }
        return true;
    }

    private boolean allowsTestControl(MucCommandExtended command) {
        // The cast relies on a TEST_CONTROL_COMMAND always carrying a TestControl payload.
        TestControl testControl = (TestControl) command.getMucCommand();
        TestControl.Action action = testControl.getAction();
        // While the pupil is in a test, start and prepareToStart are refused with a log line, and
        // every other action passes. For example, IN_TEST with start gives false, IN_TEST with
        // stop gives true, and not in a test with start gives true.
        if (pupilLessonModel.getInTestState() == PupilLessonModel.InTestState.IN_TEST) {
            if (action != TestControl.Action.stop) {
                if (action == TestControl.Action.start) {
                    android.util.Log.w("IN_LESSON", "Пришла команда на запуск теста, когда мы и так в тесте.");
                    return false;
                }
                if (action == TestControl.Action.prepareToStart) {
                    android.util.Log.w("IN_LESSON", "Пришла команда на подготовку к тесту, когда мы и так в тесте.");
                    return false;
                }
            }
        }
        return true;
    }
}
