/*
 * Declares the callback contract for incoming chat commands, with one method per command type.
 * Each method receives the command object after it has been deserialized. Callbacks for showing
 * and stopping content, timers, test control, board control and statistics also receive a
 * DorreTroBookItem.DeviceType, so one implementation can act differently on pupil and teacher
 * tablets. Every method returns Unit, so any result must come from the implementer's side effects.
 */
package ru.telralor.mes.api2.jabber.muc.listeners

import ru.telralor.mes.api2.model.DorreTroBookItem
import ru.telralor.mes.model.muc.commands.ChangeStage
import ru.telralor.mes.model.muc.commands.CheckBaseLoaded
import ru.telralor.mes.model.muc.commands.ContentControl
import ru.telralor.mes.model.muc.commands.ControlFromBoard
import ru.telralor.mes.model.muc.commands.FinishLesson
import ru.telralor.mes.model.muc.commands.JoinLesson
import ru.telralor.mes.model.muc.commands.SelfDistributionVariants
import ru.telralor.mes.model.muc.commands.SetVariant
import ru.telralor.mes.model.muc.commands.ShowContent
import ru.telralor.mes.model.muc.commands.StartLesson
import ru.telralor.mes.model.muc.commands.StopContent
import ru.telralor.mes.model.muc.commands.SyncTime
import ru.telralor.mes.model.muc.commands.TestAnswer
import ru.telralor.mes.model.muc.commands.TestAnswerStatistics
import ru.telralor.mes.model.muc.commands.TestControl
import ru.telralor.mes.model.muc.commands.TestQuestionStatistics
import ru.telralor.mes.model.muc.commands.TestRespondentStatistics
import ru.telralor.mes.model.muc.commands.TimerControlCommand

/**
 * An implementer has to override every method, because none has a default body.
 */
interface MessageListener {
    fun onChangeStageCommand(command: ChangeStage)
    fun onShowContentCommand(command: ShowContent, deviceType: DorreTroBookItem.DeviceType)
    fun onStopContentCommand(command: StopContent, deviceType: DorreTroBookItem.DeviceType)
    fun onContentControlCommand(command: ContentControl)
    fun onTimerControlCommand(command: TimerControlCommand, deviceType: DorreTroBookItem.DeviceType)
    fun onTestAnswer(command: TestAnswer)
    fun onSetVariant(command: SetVariant)
    /**
     * ControlFromBoard carries a single boolean, which ControlFromBoardSerializer writes as a bare
     * JSON value.
     */
    fun onControlFromBoard(command: ControlFromBoard, deviceType: DorreTroBookItem.DeviceType)
    fun onSyncTime(command: SyncTime)
    fun onStartLesson(command: StartLesson)
    fun onFinishLesson(command: FinishLesson)
    /**
     * When CheckBaseLoaded is built by CheckBaseLoadedDeserializer, its materials arrive as a set,
     * so duplicates are already merged and array order is gone.
     */
    fun onCheckBaseLoaded(command: CheckBaseLoaded)
    fun onTestControlCommand(command: TestControl, deviceType: DorreTroBookItem.DeviceType)
    fun onJoinLesson(command: JoinLesson)
    /**
     * This and the next two statistics callbacks take their argument as statistics instead of
     * command, and each one carries the device type.
     */
    fun onShowTestAnswerStatistics(statistics: TestAnswerStatistics, deviceType: DorreTroBookItem.DeviceType)
    fun onShowQuestionStatistics(statistics: TestQuestionStatistics, deviceType: DorreTroBookItem.DeviceType)
    fun onShowRespondentStatistics(statistics: TestRespondentStatistics, deviceType: DorreTroBookItem.DeviceType)
    fun onSelfDistributionVariants(command: SelfDistributionVariants)
}
