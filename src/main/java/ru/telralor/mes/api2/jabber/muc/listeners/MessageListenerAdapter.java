/*
 * Routes each incoming lesson chat command to one handler method chosen by its command type.
 * onMucCommand unwraps the MucCommandExtended envelope and casts the inner MucCommand to the class
 * that matches the type. It then calls the matching on… handler, adding the sender's device type
 * where that handler takes one. Subclasses change behaviour by overriding those per-type handlers,
 * not this switch. Types without a case are logged, not thrown.
 */
package ru.telralor.mes.api2.jabber.muc.listeners;

import app.error.report.ErrorReporter;

import ru.telralor.mes.api2.jabber.MucCommandListener;
import ru.telralor.mes.api2.model.DorreTroBookItem;
import ru.telralor.mes.model.muc.MucCommandExtended;
import ru.telralor.mes.model.muc.commands.ChangeStage;
import ru.telralor.mes.model.muc.commands.CheckBaseLoaded;
import ru.telralor.mes.model.muc.commands.ContentControl;
import ru.telralor.mes.model.muc.commands.ControlFromBoard;
import ru.telralor.mes.model.muc.commands.FinishLesson;
import ru.telralor.mes.model.muc.commands.JoinLesson;
import ru.telralor.mes.model.muc.commands.MucCommand;
import ru.telralor.mes.model.muc.commands.SelfDistributionVariants;
import ru.telralor.mes.model.muc.commands.SetVariant;
import ru.telralor.mes.model.muc.commands.ShowContent;
import ru.telralor.mes.model.muc.commands.StartLesson;
import ru.telralor.mes.model.muc.commands.StopContent;
import ru.telralor.mes.model.muc.commands.SyncTime;
import ru.telralor.mes.model.muc.commands.TestAnswer;
import ru.telralor.mes.model.muc.commands.TestAnswerStatistics;
import ru.telralor.mes.model.muc.commands.TestControl;
import ru.telralor.mes.model.muc.commands.TestQuestionStatistics;
import ru.telralor.mes.model.muc.commands.TestRespondentStatistics;
import ru.telralor.mes.model.muc.commands.TimerControlCommand;

public class MessageListenerAdapter extends DefaultMessageListener implements MucCommandListener {
    /**
     * This is the single entry point from MucCommandListener: every command passes through here
     * once and reaches at most one handler.
     */
    @Override
    public void onMucCommand(MucCommandExtended command) {
        // Each cast below trusts that getType agrees with the payload's runtime class. For
        // example, a SHOW_CONTENT_COMMAND carrying any other class throws ClassCastException here
        // instead of reaching a handler.
        MucCommand c = command.getMucCommand();
        // Read once up front and passed only to the handlers that use the sender's device: content
        // show/stop, test control, the three statistics views, timer and board control.
        DorreTroBookItem.DeviceType deviceType = command.getDeviceType();
        // A null type makes this switch throw NullPointerException before the default branch can
        // be reached.
        switch (command.getType()) {
            case CONTENT_CONTROL_COMMAND:
                onContentControlCommand((ContentControl) c);
                break;
            case SHOW_CONTENT_COMMAND:
                onShowContentCommand((ShowContent) c, deviceType);
                break;
            case STOP_CONTENT_COMMAND:
                onStopContentCommand((StopContent) c, deviceType);
                break;
            case START_LESSON:
                onStartLesson((StartLesson) c);
                break;
            case FINISH_LESSON:
                onFinishLesson((FinishLesson) c);
                break;
            case STAGE:
                onChangeStageCommand((ChangeStage) c);
                break;
            case CHECK_BASE_LOADED:
                onCheckBaseLoaded((CheckBaseLoaded) c);
                break;
            case SET_VARIANT:
                onSetVariant((SetVariant) c);
                break;
            case SELF_DISTRIBUTION_VARIANTS:
                onSelfDistributionVariants((SelfDistributionVariants) c);
                break;
            case TEST_CONTROL_COMMAND:
                onTestControlCommand((TestControl) c, deviceType);
                break;
            case ANSWER:
                onTestAnswer((TestAnswer) c);
                break;
            case SHOW_TEST_ANSWER_STATISTICS:
                onShowTestAnswerStatistics((TestAnswerStatistics) c, deviceType);
                break;
            case SHOW_TEST_QUESTION_STATISTICS:
                onShowQuestionStatistics((TestQuestionStatistics) c, deviceType);
                break;
            case SHOW_TEST_RESPONDENT_STATISTICS:
                onShowRespondentStatistics((TestRespondentStatistics) c, deviceType);
                break;
            case SYNC_TIME:
                onSyncTime((SyncTime) c);
                break;
            case JOIN_LESSON_COMMAND:
                onJoinLesson((JoinLesson) c);
                break;
            case TIMER_COMMAND:
                onTimerControlCommand((TimerControlCommand) c, deviceType);
                break;
            case CONTROL_FROM_BOARD:
                onControlFromBoard((ControlFromBoard) c, deviceType);
                break;
            // An enum value with no case of its own ends here. It is reported with the handler,
            // lifecycle and in-lesson tags and otherwise ignored, so onMucCommand still returns
            // normally.
            default:
                ErrorReporter.logError(
                        "Unsupported command type: " + command.getType(),
                        "MUC_COMMAND_HANDLER",
                        "LESSON_LIFECYCLE",
                        "IN_LESSON"
                );
        }
    }

}
