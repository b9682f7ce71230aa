/*
 * Observer of a lesson's stages (DorreTro) and of the teacher lesson model. DorreTro and
 * TeacherLessonModel call the events of the first two groups on every registered observer; the
 * listeners of this package (NoOpLessonListener, CompositeLessonListener, DeferredLessonListener,
 * DorreTroEventDispatcher) and the screens that extend NoOpLessonListener override the events they
 * care about under the names of the later groups. Every event has an empty default body, so an
 * observer only writes the events it handles.
 */
package app.lesson.listener;

import java.util.List;

import ru.telralor.mes.api2.model.DorreTroBookItem;
import ru.telralor.mes.model.BroadcastInfo;
import ru.telralor.mes.model.Child;
import ru.telralor.mes.model.Contact;
import ru.telralor.mes.model.DorreTro;
import ru.telralor.mes.model.testing_system.GeneratedVariant;
import ru.telralor.mes.model.testing_system.Specification;

/** Слушатель событий этапа урока. */
public interface DorreTroListener {

    // --- dispatched by DorreTro ---

    default void onStatisticsChanged(DorreTro stage, int broadcastIndex, int broadcastVariant) {}

    default void onPupilAllocated(Child pupil, int variant) {}

    /** The teacher selected a pupil; observers that listen under onPupilVariantChanged hear it there. */
    default void onPupilSelected(int variant, int pupilIndex) {
        onPupilVariantChanged(variant, pupilIndex);
    }

    default void onVariantAdded(int index, DorreTroBookItem bookItem) {}

    default void onSummaryStatisticsRestored(DorreTro stage) {}

    /** The test's pupils were allocated (its statistics start anew); observers that listen under onReset hear it there. */
    default void onAllocationChanged() {
        onReset();
    }

    default void onBroadcastStatTypeChanged(DorreTroBookItem.DeviceType deviceType, BroadcastInfo.StatType statType, boolean fromExternal) {}

    /** A device's shared item changed; observers that listen under onDevice hear it there. */
    default void onBroadcastingContentChanged(DorreTroBookItem.DeviceType deviceType, int broadcastIndex, boolean fromExternal) {
        onDevice(deviceType, broadcastIndex, fromExternal);
    }

    default void onGeneratedVariantsIdChanged(int generatedVariantsId) {}

    default void onSelectedPositionChanged(int selectedPosition) {}

    default void onQuestionSelected(int variant, int questionIndex) {}

    default void onRightAnswerShowingChanged(boolean showingRightAnswer, boolean doBroadcast) {}

    default void onSpecificationChanged(Specification specification) {}

    /** The stage's statistics page changed; observers that listen under onStatType hear it there. */
    default void onStatTypeChanged(BroadcastInfo.StatType statType) {
        onStatType(statType);
    }

    default void onGeneratedVariantsChanged(List<GeneratedVariant> generatedVariants) {}

    /** A stage changed its state; observers that listen under onStateChange hear it there. */
    default void onStateChanged(DorreTro stage, DorreTro.State prevState, DorreTro.State nextState, boolean isFromMucCommand) {
        onStateChange(stage, prevState, nextState, isFromMucCommand);
    }

    default void onBlitzAnalysisStarted() {}

    /** A pupil's answer changed the statistics; observers that listen under onPupil hear it there. */
    default void onQuestionStatisticsChanged(DorreTro stage, Child pupil, int variant, int pupilIndex, int questionIndex) {
        onPupil(stage, pupil, variant, pupilIndex, questionIndex);
    }

    // --- dispatched by TeacherLessonModel ---

    default void onFirstStageSet(DorreTro firstStage) {}

    /** The current stage changed; observers that listen under onStageChange hear it there. */
    default void onCurrentStageChanged(int index, DorreTro oldStage, DorreTro newStage, boolean doNotifyObservers) {
        onStageChange(index, oldStage, newStage, doNotifyObservers);
    }

    default void onStudentPresenceChanged(Contact student, boolean present) {}

    // --- NoOpLessonListener, CompositeLessonListener, DeferredLessonListener ---

    default void onQuestionVariantChanged(int position, int variant) {}

    default void onStage(DorreTro stage) {}

    /** The same change of the current stage, handed on to onStageChanged and onSelectedIndexChanged. */
    default void onStageChange(int index, DorreTro previous, DorreTro next, boolean doNotifyObservers) {
        onStageChanged(index, previous, next, doNotifyObservers);
        onSelectedIndexChanged(index, previous, next, doNotifyObservers);
    }

    default void onPendingStage(DorreTro stage) {}

    default void onRightAnswerChanged(boolean showRightAnswer, boolean byParentRequest) {}

    default void onSpecification(Specification specification) {}

    default void onPupil(DorreTro stage, Child child, int childCount, int answerCount, int selectedPosition) {}

    default void onChild(Child child, int index) {}

    default void onPosition(int position) {}

    default void onVariants(List<GeneratedVariant> variants) {}

    default void onPupilVariantChanged(int position, int variant) {}

    default void onReset() {}

    default void onIndex(int index) {}

    default void onPupilNamesChanged(boolean showPupilNames) {}

    default void onStopped() {}

    /** The same stage state change (previous state, then the new one), handed on to onStageStateChanged. */
    default void onStateChange(DorreTro stage, DorreTro.State prevState, DorreTro.State nextState, boolean isFromMucCommand) {
        onStageStateChanged(stage, prevState, nextState, isFromMucCommand);
    }

    default void onDevice(DorreTroBookItem.DeviceType deviceType, int deviceCount, boolean demoPupilPreference) {}

    default void onPositionChange(DorreTro stage, int oldPosition, int newPosition) {}

    default void onStat(DorreTroBookItem.DeviceType deviceType, BroadcastInfo.StatType statType, boolean byStat) {}

    default void onStatType(BroadcastInfo.StatType statType) {}

    default void onContact(Contact contact, boolean connected) {}

    default void onItem(int id, DorreTroBookItem item) {}

    // --- DorreTroEventDispatcher ---

    default void onStageAdded(DorreTro stage) {}

    default void onStageUpdated(DorreTro stage) {}

    default void onStageReplaced(int stageId, DorreTro oldStage, DorreTro newStage, boolean isEntryExitTransition) {}

    default void onStageIndexChanged(int selectedIndex) {}

    default void onStageCleared() {}

    default void onStageStateChanged(DorreTro stage, DorreTro.State oldState, DorreTro.State newState, boolean isSevere) {}

    default void onBookItemChanged(int page, DorreTroBookItem correspondingBookItem) {}

    default void onDeviceTypeChanged(DorreTroBookItem.DeviceType device, int type, boolean newInfo) {}

    default void onDeviceStatTypeChanged(DorreTroBookItem.DeviceType device, BroadcastInfo.StatType newStatType, boolean newInfo) {}

    default void onBroadcastChanged(boolean isActive, boolean isAuth) {}

    default void onStageCounterSet(DorreTro stage, int selectedPosition, int count) {}

    default void onStageCounterChanged(int selectedPosition) {}

    default void onStageCountersChanged(int selectedPosition, int count) {}

    default void onShowPupilNamesChanged(boolean showPupilNames) {}

    default void onChildChanged(Child child, int position) {}

    default void onPupilChanged(Contact pupil, boolean fromExtra) {}

    default void onSelectedQuestionChanged(int selectedQuestion, int outOf) {}

    // --- events the lesson screens handle ---

    default void onStageChanged(int stageIndex, DorreTro oldStage, DorreTro newStage, boolean isForced) {}

    default void onStageChanged(DorreTro stage) {}

    default void onStageAvailable(DorreTro stage) {}

    default void onStatisticsChanged(DorreTro stage) {}

    default void onShowingRightAnswerChanged(boolean showingRightAnswer, boolean force) {}

    default void onTestResultsUpdated() {}

    default void onChildAnswered(DorreTro stage, Child child, int variant, int answerIndex, int questionIndex) {}

    default void onChildStatChanged(DorreTro stage, Child child, int variant, int childIndex, int questionIndex) {}

    default void onChildStatisticsChanged(DorreTro stage, Child child, int variant, int childIndex, int questionIndex) {}

    default void onStatChanged(int broadcastType) {}

    default void onStatisticsReset() {}

    default void onSelectedPupilUpdated() {}

    default void onPositionChanged(int newPosition) {}

    default void onSelectedIndexChanged(int newIndex, DorreTro previousStage, DorreTro newStage, boolean isLessonStructureChanged) {}

    default void onLessonUpdated() {}

    default void onStatisticsCommandChanged(DorreTroBookItem.DeviceType deviceType, BroadcastInfo.StatType statType, boolean activated) {}

    default void onRefresh() {}

    default void onStageChanged(DorreTro stage, DorreTro.State oldState, DorreTro.State newState, boolean notifyRemote) {}

    default void onContactChecked(Contact contact, boolean checked) {}

    default void onItemChanged(int index) {}

    default void onDeviceChanged(DorreTroBookItem.DeviceType deviceType, int count, boolean enabled) {}

    default void onDeviceStateChanged(DorreTroBookItem.DeviceType deviceType, int count, boolean enabled) {}

    default void onStatChanged(DorreTroBookItem.DeviceType deviceType, BroadcastInfo.StatType statType, boolean enabled) {}

    default void onStatUpdated(DorreTroBookItem.DeviceType deviceType, BroadcastInfo.StatType statType, boolean enabled) {}
}
