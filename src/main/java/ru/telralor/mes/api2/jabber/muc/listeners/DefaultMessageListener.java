/*
 * Base listener whose callbacks do nothing, one per MUC command type.
 */
package ru.telralor.mes.api2.jabber.muc.listeners;

import ru.telralor.mes.api2.model.DorreTroBookItem;
import ru.telralor.mes.model.muc.commands.ChangeStage;
import ru.telralor.mes.model.muc.commands.CheckBaseLoaded;
import ru.telralor.mes.model.muc.commands.ContentControl;
import ru.telralor.mes.model.muc.commands.ControlFromBoard;
import ru.telralor.mes.model.muc.commands.FinishLesson;
import ru.telralor.mes.model.muc.commands.JoinLesson;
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

/**
 * Subclasses override only the callbacks they need; any command left unhandled is silently
 * ignored.
 */
public class DefaultMessageListener implements MessageListener {
    /**
     * Content, timer, statistics, test and board commands also carry the device type they came
     * for, so one handler can tell device types apart.
     */
    public void onShowContentCommand(ShowContent cmd, DorreTroBookItem.DeviceType deviceType) {
    }

    public void onTimerControlCommand(TimerControlCommand cmd, DorreTroBookItem.DeviceType deviceType) {
    }

    public void onStopContentCommand(StopContent cmd, DorreTroBookItem.DeviceType deviceType) {
    }

    public void onShowQuestionStatistics(TestQuestionStatistics command, DorreTroBookItem.DeviceType deviceType) {
    }

    public void onShowRespondentStatistics(TestRespondentStatistics command, DorreTroBookItem.DeviceType deviceType) {
    }

    public void onTestControlCommand(TestControl testControl, DorreTroBookItem.DeviceType deviceType) {
    }

    /**
     * Stage, content control, variant, lesson lifecycle, answer, time sync and base-loading
     * callbacks receive the command alone, without a device type.
     */
    public void onChangeStageCommand(ChangeStage command) {
    }

    public void onContentControlCommand(ContentControl command) {
    }

    public void onShowTestAnswerStatistics(TestAnswerStatistics command, DorreTroBookItem.DeviceType deviceType) {
    }

    public void onControlFromBoard(ControlFromBoard command, DorreTroBookItem.DeviceType deviceType) {}

    public void onSelfDistributionVariants(SelfDistributionVariants command) {}

    public void onSetVariant(SetVariant command) {}
    public void onStartLesson(StartLesson command) {}

    public void onJoinLesson(JoinLesson command) {}

    public void onFinishLesson(FinishLesson command) {}

    public void onTestAnswer(TestAnswer command) {}

    public void onSyncTime(SyncTime command) {}

    /**
     * Like the others, it returns without acting unless overridden.
     */
    public void onCheckBaseLoaded(CheckBaseLoaded command) { }
}
