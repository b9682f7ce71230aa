/*
 * Lists the command types and ties each to the MucCommand subclass its payload is deserialized
 * into. The static block fills that table once when the enum class loads, after all constants
 * exist, then reports, without throwing, any constant left without a class. fromString turns a raw
 * type name into a constant or null, and getDeserializationClass looks the class up for a parsed
 * type.
 */
package ru.telralor.mes.model.muc;

import app.error.report.ErrorReporter;

import java.util.HashMap;
import java.util.Map;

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

public enum MucCommandType {
    CONTENT_CONTROL_COMMAND,
    SHOW_CONTENT_COMMAND,
    STOP_CONTENT_COMMAND,
    START_LESSON,
    FINISH_LESSON,
    STAGE,
    CHECK_BASE_LOADED,
    SET_VARIANT,
    SELF_DISTRIBUTION_VARIANTS,
    TEST_CONTROL_COMMAND,
    TIMER_COMMAND,
    CONTROL_FROM_BOARD,
    ANSWER,
    SHOW_TEST_ANSWER_STATISTICS,
    SHOW_TEST_QUESTION_STATISTICS,
    SHOW_TEST_RESPONDENT_STATISTICS,
    SYNC_TIME,
    JOIN_LESSON_COMMAND,
    /**
     * A new constant also needs a classMap entry below, or getDeserializationClass returns null
     * for it.
     */
    ;
    /**
     * Declared after the constants, as Java requires for enums; filled only in the static block
     * and only read afterwards.
     */
    private static final Map<MucCommandType, Class<? extends MucCommand>> classMap =
            new HashMap<>();

    static {
        classMap.put(MucCommandType.CONTENT_CONTROL_COMMAND, ContentControl.class);
        classMap.put(MucCommandType.SHOW_CONTENT_COMMAND, ShowContent.class);
        classMap.put(MucCommandType.STOP_CONTENT_COMMAND, StopContent.class);
        classMap.put(MucCommandType.START_LESSON, StartLesson.class);
        classMap.put(MucCommandType.FINISH_LESSON, FinishLesson.class);
        classMap.put(MucCommandType.STAGE, ChangeStage.class);
        classMap.put(MucCommandType.CHECK_BASE_LOADED, CheckBaseLoaded.class);
        classMap.put(MucCommandType.SET_VARIANT, SetVariant.class);
        classMap.put(SELF_DISTRIBUTION_VARIANTS, SelfDistributionVariants.class);
        classMap.put(MucCommandType.TEST_CONTROL_COMMAND, TestControl.class);
        classMap.put(MucCommandType.ANSWER, TestAnswer.class);
        classMap.put(MucCommandType.SHOW_TEST_ANSWER_STATISTICS, TestAnswerStatistics.class);
        classMap.put(MucCommandType.SHOW_TEST_QUESTION_STATISTICS,
                TestQuestionStatistics.class
        );
        classMap.put(MucCommandType.SHOW_TEST_RESPONDENT_STATISTICS,
                TestRespondentStatistics.class);
        classMap.put(MucCommandType.SYNC_TIME, SyncTime.class);
        classMap.put(MucCommandType.JOIN_LESSON_COMMAND, JoinLesson.class);
        classMap.put(MucCommandType.TIMER_COMMAND, TimerControlCommand.class);
        classMap.put(MucCommandType.CONTROL_FROM_BOARD, ControlFromBoard.class);
        // Checks all values, so a missing mapping shows up as a logged error at class load while
        // the enum itself still loads.
        for (MucCommandType commandType : MucCommandType.values()) {
            if (!classMap.containsKey(commandType)) {
                ErrorReporter.logError("class for " + commandType + " is not defined",
                        "LESSON_LIFECYCLE", "MUC_COMMAND_HANDLER");
            }
        }
    }

    public static MucCommandType fromString(String commandTypeString) {
        // Null input maps to null without reaching valueOf, which would throw on it.
        if (commandTypeString == null) {
            return null;
        }
        try {
            // Matching is exact and case-sensitive: "SYNC_TIME" gives SYNC_TIME, while "sync_time"
            // or an unknown name is caught below and gives null.
            return valueOf(commandTypeString);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public Class<? extends MucCommand> getDeserializationClass() {
        return classMap.get(this);
    }
}
