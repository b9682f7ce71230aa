/*
 * Tracks, per device type, what a broadcast shows: either a content index or a statistics view,
 * plus a flag for revealing correct answers in statistics. The two maps are kept mutually
 * exclusive through the setBroadcasting overloads: choosing content clears the statistics entry,
 * and choosing statistics resets the content index to -1. Both setters report whether the stored
 * value actually changed, so callers can skip redundant updates. Jackson builds instances through
 * the annotated constructor, and clear resets everything for reuse.
 */
package ru.telralor.mes.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

import app.logging.AppLogger;

import ru.telralor.mes.api2.model.DorreTroBookItem;

public class BroadcastInfo {
    @JsonProperty("broadcastContentMap")
    private Map<DorreTroBookItem.DeviceType, Integer> broadcastContentMap = new HashMap<>();
    @JsonProperty("broadcastStatisticMap")
    private Map<DorreTroBookItem.DeviceType, StatType> broadcastStatisticMap = new HashMap<>();
    private boolean isShowingRightAnswerInStat;

    public BroadcastInfo() {
    }

    public void clear() {
        this.broadcastContentMap.clear();
        this.broadcastStatisticMap.clear();
        this.isShowingRightAnswerInStat = false;
    }

    public int getBroadcastIndex(DorreTroBookItem.DeviceType deviceType) {
        Integer t = this.broadcastContentMap.get(deviceType);
        if (t == null) {
            return -1;
        }
        return t.intValue();
    }

    /**
     * An absent previous entry counts as -1, so on a fresh device setBroadcasting(d, -1) returns
     * false while setBroadcasting(d, 3) returns true. Any value other than -1 also drops the
     * statistics view for that device.
     */
    public boolean setBroadcasting(DorreTroBookItem.DeviceType deviceType, int percent) {
        Integer currentValue = this.broadcastContentMap.put(deviceType, Integer.valueOf(percent));
        if (currentValue == null) {
            currentValue = Integer.valueOf(-1);
        }
        if (percent != -1) {
            this.broadcastStatisticMap.put(deviceType, null);
        }
        if (currentValue.intValue() != percent) {
            return true;
        }
        return false;
    }

    public void setShowingRightAnswerInStat(boolean isShowingRightAnswerInStat) {
        AppLogger.debug((isShowingRightAnswerInStat ? "" : "не ") + "показываем правильный ответ", "IN_LESSON");
        this.isShowingRightAnswerInStat = isShowingRightAnswerInStat;
    }

    @JsonCreator
    public BroadcastInfo(@JsonProperty("broadcastContentMap") Map<DorreTroBookItem.DeviceType, Integer> broadcastContentMap, @JsonProperty("broadcastStatisticMap") Map<DorreTroBookItem.DeviceType, StatType> broadcastStatisticMap, @JsonProperty("isShowingRightAnswerInStat") boolean isShowingRightAnswerInStat) {
        this.broadcastContentMap = new HashMap();
        this.broadcastStatisticMap = new HashMap();
        this.broadcastContentMap = broadcastContentMap;
        this.broadcastStatisticMap = broadcastStatisticMap;
        this.isShowingRightAnswerInStat = isShowingRightAnswerInStat;
    }

    /**
     * Enum values compare by identity, so true means the stored type really changed. A null type
     * leaves the content index untouched.
     */
    public boolean setBroadcasting(DorreTroBookItem.DeviceType deviceType, StatType statType) {
        StatType currentValue = this.broadcastStatisticMap.put(deviceType, statType);
        if (statType != null) {
            this.broadcastContentMap.put(deviceType, Integer.valueOf(-1));
        }
        if (currentValue != statType) {
            return true;
        }
        return false;
    }

    public StatType getBroadcastingTypeStat(DorreTroBookItem.DeviceType deviceType) {
        return this.broadcastStatisticMap.get(deviceType);
    }

    public boolean isShowingRightAnswerInStat() {
        return this.isShowingRightAnswerInStat;
    }

    public enum StatType {
        SUMMARY,
        PUPILS,
        QUESTIONS
    }
}
