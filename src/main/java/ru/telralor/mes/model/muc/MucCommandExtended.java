/*
 * Wraps a received command with its send time, sender id and nick, sender device type and calendar
 * lesson id, and decides whether the current user should act on it. isForUs filters by the
 * sender's device type and the current profile's role, isDisplayCommand marks commands that change
 * what is shown, and canBeDeferredBy hands the deferral decision to the wrapped command. Instances
 * sort by send time, earliest first.
 */
package ru.telralor.mes.model.muc;

import android.text.TextUtils;

import app.error.report.ErrorReporter;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import app.content3.ProfileManager;

import ru.telralor.mes.api2.model.DorreTroBookItem.DeviceType;
import ru.telralor.mes.model.UserProfile;
import ru.telralor.mes.model.muc.commands.MucCommand;
import ru.telralor.mes.model.muc.commands.TestControl;

public class MucCommandExtended implements Comparable<MucCommandExtended> {

    /**
     * Command types a teacher or content developer accepts even when the sender's device type
     * differs from theirs.
     */
    private static final Set<MucCommandType> acceptIfTeacher = new HashSet<>();

    static {
        acceptIfTeacher.add(MucCommandType.SHOW_CONTENT_COMMAND);
        acceptIfTeacher.add(MucCommandType.SHOW_TEST_ANSWER_STATISTICS);
        acceptIfTeacher.add(MucCommandType.SHOW_TEST_QUESTION_STATISTICS);
        acceptIfTeacher.add(MucCommandType.SHOW_TEST_RESPONDENT_STATISTICS);
        acceptIfTeacher.add(MucCommandType.STOP_CONTENT_COMMAND);
        acceptIfTeacher.add(MucCommandType.START_LESSON);
        acceptIfTeacher.add(MucCommandType.TEST_CONTROL_COMMAND);
        acceptIfTeacher.add(MucCommandType.CONTROL_FROM_BOARD);
    }

    /**
     * Arrival order, which breaks ties between commands sent in the same millisecond, so that none
     * compares equal to another and the conduction's TreeSet keeps them all.
     */
    private static final AtomicLong arrivalCounter = new AtomicLong();

    private final long arrival = arrivalCounter.getAndIncrement();
    private final long sendTime;
    private final int fromUserId;
    private final String senderNick;
    private final DeviceType deviceType;
    private final MucCommand mucCommand;
    private final int calendarLessonId;

    public MucCommandExtended(MucCommand mucCommand, long sendTime, int fromUserId, String senderNick, DeviceType deviceType, int calendarLessonId) {
        this.mucCommand = mucCommand;
        this.sendTime = sendTime;
        this.fromUserId = fromUserId;
        // An empty or null nick falls back to the sender id, so user 17 without a nick shows as
        // "17".
        this.senderNick = TextUtils.isEmpty(senderNick) ? Integer.toString(fromUserId) : senderNick;
        this.deviceType = deviceType;
        this.calendarLessonId = calendarLessonId;
    }

    public boolean canBeDeferredBy(DeferringReason deferringReason) {
        // A missing command is reported and treated as deferrable by returning true.
        if (mucCommand == null) {
            ErrorReporter.logError("muc command cannot be null");
            return true;
        }
        return mucCommand.canBeDeferredBy(deferringReason);
    }

    public boolean isDisplayCommand() {
        MucCommandType commandType = getType();
        if (commandType == MucCommandType.SHOW_CONTENT_COMMAND
                || commandType == MucCommandType.STOP_CONTENT_COMMAND
                || commandType == MucCommandType.SHOW_TEST_ANSWER_STATISTICS
                || commandType == MucCommandType.SHOW_TEST_RESPONDENT_STATISTICS
                || commandType == MucCommandType.SHOW_TEST_QUESTION_STATISTICS
                || commandType == MucCommandType.SELF_DISTRIBUTION_VARIANTS) {
            return true;
        } else if (commandType == MucCommandType.TEST_CONTROL_COMMAND) {
            TestControl control = (TestControl) mucCommand;
            return control.getAction() != TestControl.Action.addTime;

        } else {
            return false;
        }
    }

    public boolean isForUs() {
        UserProfile currentProfile = ProfileManager.getCurrentProfile();
        DeviceType senderDeviceType = getDeviceType();
        DeviceType userDeviceType = DeviceType.fromUser(currentProfile);
        boolean matchingDeviceType = senderDeviceType == userDeviceType;
        MucCommandType type = getType();
        // Teachers and content developers take commands from their own device type plus the listed
        // types from any device; a START_LESSON from another device type passes, a FINISH_LESSON
        // does not.
        if (currentProfile.isTeacherOrContentDev()) {
            boolean acceptIfTeacher = MucCommandExtended.acceptIfTeacher.contains(type);
            return matchingDeviceType || acceptIfTeacher;
        }
        if (!currentProfile.isPupil()) {// для остальных устройств возвращаем совпадение deviceType
            return matchingDeviceType;
        }
        // для ученика матчим приходящие пользователю команды так:
        if (!matchingDeviceType) {// 1 - приходящие с неправильных девайсов не берём в любом случае
            return false;
        }

        // For a pupil on the matching device, only a test start is narrowed further by its target
        // user; other actions and all other types pass.
        if (type == MucCommandType.TEST_CONTROL_COMMAND) {
            TestControl mucCommand = (TestControl) this.mucCommand;
            if (mucCommand.getAction()
                    == TestControl.Action.start) { // если прилетела команда старта теста, то смотрим адресована ли она нам
                return mucCommand.getUserId()
                        == currentProfile.getUserId();
            }
        }
        return true;
    }

    @Override
    public int compareTo(MucCommandExtended o) {
        // Sorts ascending by send time and places any instance after null.
        if (o == null) {
            return 1;
        } else {
            int bySendTime = Long.compare(sendTime, o.sendTime);
            return bySendTime != 0 ? bySendTime : Long.compare(arrival, o.arrival);
        }
    }

    public int getCalendarLessonId() {
        return calendarLessonId;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public MucCommand getMucCommand() {
        return mucCommand;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getSenderNick() {
        return senderNick;
    }

    public MucCommandType getType() {
        // Assumes a non-null command; canBeDeferredBy is the only method here that checks for
        // null.
        return mucCommand.getType();
    }

    @Override
    public String toString() {
        return "MucCommandMetaInfo{" +
                "sendTime=" + sendTime +
                ", fromUserId=" + fromUserId +
                ", senderNick='" + senderNick + '\'' +
                ", deviceType=" + deviceType +
                ", mucCommand=" + mucCommand +
                '}';
    }

    /**
     * Reasons passed through canBeDeferredBy to the wrapped command's own canBeDeferredBy.
     */
    public enum DeferringReason {
        CAN_TOUCH_UI,
        BASES_NOT_LOADED,
        WRONG_CONTUCTION_STATE
    }
}
