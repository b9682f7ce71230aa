/*
 * Gives an empty body to every DorreTroListener callback, so an instance receives events and
 * ignores them all. Because the class is not final and holds no state, a subclass can override
 * just the callbacks it uses and inherit silent handling for the rest.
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

public class NoOpLessonListener implements DorreTroListener {

    @Override
    public void onQuestionVariantChanged(int position, int variant) {

    }

    @Override
    public void onStage(DorreTro stage) {

    }

    /** A change of the current stage; subclasses hear it as onStageChanged or onSelectedIndexChanged. */
    @Override
    public void onStageChange(int index, DorreTro previous, DorreTro next, boolean doNotifyObservers) {
        onStageChanged(index, previous, next, doNotifyObservers);
        onSelectedIndexChanged(index, previous, next, doNotifyObservers);
    }

    @Override
    public void onPendingStage(DorreTro stage) {

    }

    @Override
    public void onRightAnswerChanged(boolean showRightAnswer, boolean byParentRequest) {

    }

    @Override
    public void onSpecification(Specification specification) {

    }

    /**
     * The parameter names here differ from those CompositeLessonListener uses for the same
     * positions; only the position of each argument matters when overriding.
     */
    @Override
    public void onPupil(DorreTro stage, Child child, int childCount, int answerCount, int selectedPosition) {
        // A pupil's answer changed the statistics (stage, pupil, variant, pupil index, question index); the screens
        // hear it under these names.
        onChildStatChanged(stage, child, childCount, answerCount, selectedPosition);
        onChildAnswered(stage, child, childCount, answerCount, selectedPosition);
        onChildStatisticsChanged(stage, child, childCount, answerCount, selectedPosition);
    }

    @Override
    public void onChild(Child child, int index) {

    }

    @Override
    public void onPosition(int position) {

    }

    @Override
    public void onVariants(List<GeneratedVariant> variants) {

    }

    /** The selected pupil (variant, index in it); subclasses hear it as onPupilSelected. */
    @Override
    public void onPupilVariantChanged(int position, int variant) {
        onPupilSelected(position, variant);
    }

    /** Heard here from onPupilVariantChanged, so it is not handed back to it. */
    @Override
    public void onPupilSelected(int variant, int pupilIndex) {
    }

    /** The test's statistics start anew (its pupils were allocated); subclasses hear it as onStatisticsReset. */
    @Override
    public void onReset() {
        onStatisticsReset();
    }

    @Override
    public void onIndex(int index) {

    }

    @Override
    public void onPupilNamesChanged(boolean showPupilNames) {

    }

    @Override
    public void onStopped() {

    }

    /**
     * The stage's previous state arrives first and its new one second; subclasses hear the change
     * as onStageStateChanged.
     */
    @Override
    public void onStateChange(DorreTro stage, DorreTro.State previousState, DorreTro.State newState, boolean fromMucCommand) {
        onStageStateChanged(stage, previousState, newState, fromMucCommand);
    }

    /** A device's shared item changed; subclasses hear it as onBroadcastingContentChanged. */
    @Override
    public void onDevice(DorreTroBookItem.DeviceType deviceType, int broadcastIndex, boolean fromExternal) {
        onBroadcastingContentChanged(deviceType, broadcastIndex, fromExternal);
    }

    /** Heard here from onDevice, so it is not handed back to it. */
    @Override
    public void onBroadcastingContentChanged(DorreTroBookItem.DeviceType deviceType, int broadcastIndex, boolean fromExternal) {

    }

    @Override
    public void onPositionChange(DorreTro stage, int oldPosition, int newPosition) {

    }

    @Override
    public void onStat(DorreTroBookItem.DeviceType deviceType, BroadcastInfo.StatType statType, boolean byStat) {

    }

    /** The stage's statistics page; subclasses hear it as onStatTypeChanged. */
    @Override
    public void onStatType(BroadcastInfo.StatType statType) {
        onStatTypeChanged(statType);
    }

    /** Heard here from onStatType, so it is not handed back to it. */
    @Override
    public void onStatTypeChanged(BroadcastInfo.StatType statType) {
    }

    @Override
    public void onContact(Contact contact, boolean connected) {

    }

    @Override
    public void onItem(int id, DorreTroBookItem item) {

    }
}
