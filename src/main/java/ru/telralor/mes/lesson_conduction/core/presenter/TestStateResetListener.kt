/*
 * Wraps another MUC command listener: before passing each command on, it may take the pupil out of
 * test mode by changing the presenter's shared model and handing it to the interactor.
 */
package ru.telralor.mes.lesson_conduction.core.presenter

import app.logging.AppLogger
import ru.telralor.mes.api2.jabber.MucCommandListener
import ru.telralor.mes.api2.jabber.muc.listeners.MucCommandListenerDecorator
import ru.telralor.mes.model.PupilLessonModel
import ru.telralor.mes.model.muc.MucCommandExtended
import ru.telralor.mes.model.muc.MucCommandType

// On display commands leaves the test state, except for test-control and variant-distribution
// commands that arrive while the pupil is not preparing for a test.
class TestStateResetListener(
    listener: MucCommandListener,
    private val presenter: StudentLessonPresenter
) :
    MucCommandListenerDecorator(listener) {
    override fun onMucCommand(command: MucCommandExtended) {
        if (command.isDisplayCommand) {
            AppLogger.debug("PLA, выполняем $command", "IN_LESSON")
            // Enum constants are singletons, so identity comparison is enough; a pupil who is
            // PREPARING_FOR_TEST is reset by any display command, test-control ones included.
            if (presenter.model.inTestState === PupilLessonModel.InTestState.PREPARING_FOR_TEST || !listOf(
                    MucCommandType.TEST_CONTROL_COMMAND,
                    MucCommandType.SELF_DISTRIBUTION_VARIANTS
                ).contains(command.type)
            ) {
                val model = presenter.model
                model.inTestState = PupilLessonModel.InTestState.NOT_IN_TEST
                // The model is changed in place before the update call, so presenter.model already
                // reads NOT_IN_TEST when the interactor receives it.
                presenter.interactor.setPupilLessonModel(model)
            }
        }
        // Every command is forwarded, display or not, and only after any reset, so the wrapped
        // listener always sees the updated test state.
        wrapped.onMucCommand(command)
    }
}
