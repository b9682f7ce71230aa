/*
 * Sits in front of one delegate listener and, whenever the ReadyCheck reports not ready, holds
 * events back until flush is called with the current DorreTro. Held events take three forms:
 * value events such as position or stat type only set a flag, and flush reads fresh values from
 * that stage; pending-stage and stage-change events keep only the latest one; the rest are queued
 * with their original arguments in arrival order. flush sends the stage event first, then flagged
 * events in a fixed order, then the queue, and finally clears everything, so a second flush with
 * nothing new sends nothing.
 */
package app.lesson.listener;

import java.util.ArrayList;
import java.util.List;

import ru.telralor.mes.api2.model.DorreTroBookItem;
import ru.telralor.mes.model.BroadcastInfo;
import ru.telralor.mes.model.Child;
import ru.telralor.mes.model.Contact;
import ru.telralor.mes.model.DorreTro;
import ru.telralor.mes.model.testing_system.GeneratedVariant;
import ru.telralor.mes.model.testing_system.Specification;

// Forwards events to the delegate while the gate is ready; otherwise remembers them until flush().
public class DeferredLessonListener implements DorreTroListener {

    /**
     * Consulted on every incoming event but never by flush, which always sends to the delegate.
     */
    private final ReadyCheck gate;

    private final DorreTroListener delegate;

    /**
     * Queued events keep their arrival order and are replayed after all flagged events in flush,
     * whenever they arrived relative to those flags.
     */
    private final List<Runnable> pending = new ArrayList<>();

    /**
     * Only the latest stage change is kept: a second change while not ready replaces the first,
     * whose previous and next stages are then never delivered.
     */
    private StageChangeTask pendingStageChange;

    /**
     * Package-private like the two variant flags below, so other classes in app.lesson.listener
     * can read or set them directly.
     */
    boolean resetRequested;

    private boolean stopped;

    private boolean statChanged;

    private boolean positionChanged;
    private boolean rightAnswerChanged;

    /**
     * Holds the byParentRequest value of the last deferred right-answer event, not whether the
     * answer is shown; the shown state is read from the stage in flush.
     */
    private boolean rightAnswerShown;

    boolean pupilVariantChangedFlag = false;

    boolean questionVariantChangedFlag = false;

    private boolean pupilNamesChanged = false;

    /**
     * Sent by flush only when no stage change is held; if both were recorded, this one is dropped.
     */
    private DorreTro pendingStage;

    public DeferredLessonListener(DorreTroListener delegate, ReadyCheck gate) {
        this.gate = gate;
        this.delegate = delegate;
    }

    /**
     * Returns every flag, both latest-only slots and the queue to their initial state; flush calls
     * it last so the events just replayed are not replayed again.
     */
    private void reset() {
        resetRequested = false;
        stopped = false;
        statChanged = false;
        positionChanged = false;
        rightAnswerChanged = false;
        rightAnswerShown = false;
        pupilVariantChangedFlag = false;
        questionVariantChangedFlag = false;
        pupilNamesChanged = false;
        pendingStage = null;
        pendingStageChange = null;
        pending.clear();
    }

    // Replays the remembered events, taking current values from the given stage, then clears them.
    public void flush(DorreTro dorreTro) {
        // A null stage returns before anything is sent or cleared, so all held events stay for a
        // later flush.
        if (dorreTro == null)
            return;

        if (pendingStageChange != null) {
            pendingStageChange.run();
        } else if (pendingStage != null) {
            delegate.onPendingStage(pendingStage);
        }

        if (resetRequested) {
            delegate.onReset();
        }
        if (stopped) {
            delegate.onStopped();
        }
        // Flags send current values from dorreTro, not those the original events carried:
        // onPosition(3) then onPosition(5) while not ready become one onPosition call with
        // dorreTro.getSelectedPosition(), whatever that returns at flush time.
        if (statChanged) {
            delegate.onStatType(dorreTro.getStatType());
        }
        if (positionChanged) {
            delegate.onPosition(dorreTro.getSelectedPosition());
        }
        if (rightAnswerChanged) {
            // For example, onRightAnswerChanged(true, false) and then (false, true) while not
            // ready give one call with dorreTro.isShowingRightAnswer() and true, the last
            // byParentRequest.
            delegate.onRightAnswerChanged(dorreTro.isShowingRightAnswer(), rightAnswerShown);
        }
        if (pupilVariantChangedFlag) {
            delegate.onPupilVariantChanged(dorreTro.getSelectedPupilVariant(), dorreTro.getSelectedPupilIndex());
        }
        if (questionVariantChangedFlag) {
            delegate.onQuestionVariantChanged(dorreTro.getSelectedQuestionVariant(), dorreTro.getSelectedQuestionIndex());
        }

        if (pupilNamesChanged) {
            delegate.onPupilNamesChanged(dorreTro.isShowingPupilNames());
        }

        // pending must not grow while this loop runs, because ArrayList iteration would throw
        // ConcurrentModificationException, for example if a replayed callback led back into this
        // listener while the gate still reports not ready.
        for (Runnable runnable : pending) {
            runnable.run();
        }
        // Clearing after the replay means a delegate that throws leaves every held event in place,
        // including those already sent.
        reset();
    }

    @Override public void onQuestionVariantChanged(int position, int variant) {

        // A deferred question-variant event keeps no arguments; flush reads the variant and index
        // from the stage instead.
        if (gate.isReady())
            delegate.onQuestionVariantChanged(position, variant);
        else
            questionVariantChangedFlag = true;
    }

    @Override public void onStageChange(int groupIndex, DorreTro previous, DorreTro next, boolean manualChange) {
        if (gate.isReady()) {
            delegate.onStageChange(groupIndex, previous, next, manualChange);
        } else {
            pendingStageChange = new StageChangeTask(groupIndex, previous, next, manualChange);
        }
    }

    @Override public void onPendingStage(DorreTro stage) {
        if (gate.isReady()) {
            delegate.onPendingStage(stage);
        } else {
            pendingStage = stage;
        }
    }

    @Override public void onSpecification(Specification specification) {
        if (gate.isReady()) {
            delegate.onSpecification(specification);
        } else {
            // The lambda captures this specification object, so the delegate later receives the
            // same reference, including any changes made to it in between.
            pending.add(() -> dispatchSpecification(specification));
        }
    }

    @Override public void onPupil(DorreTro stage, Child child, int childCount, int answerCount, int selectedPosition) {
        if (gate.isReady()) {
            delegate.onPupil(stage, child, childCount, answerCount, selectedPosition);
        } else {
            // Each deferred call adds its own PupilTask with all five arguments, so none are
            // merged.
            pending.add(new PupilTask(stage, child, childCount, answerCount, selectedPosition));
        }
    }

    @Override public void onChild(Child child, int position) {
        if (gate.isReady()) {
            delegate.onChild(child, position);
        } else {
            pending.add(() -> dispatchChild(child, position));
        }
    }

    @Override public void onPosition(int position) {
        if (gate.isReady()) {
            delegate.onPosition(position);
        } else {
            positionChanged = true;
        }
    }

    @Override public void onVariants(List<GeneratedVariant> variants) {
        if (gate.isReady()) {
            delegate.onVariants(variants);
        } else {
            pending.add(() -> dispatchVariants(variants));
        }
    }

    @Override public void onPupilVariantChanged(int position, int variant) {
        if (gate.isReady()) {
            delegate.onPupilVariantChanged(position, variant);
        } else {
            pupilVariantChangedFlag = true;
        }
    }

    @Override public void onReset() {
        if (gate.isReady()) {
            delegate.onReset();
        } else {
            // Several deferred resets collapse into one onReset, sent after the stage event and
            // before the other flags.
            resetRequested = true;
        }
    }

    @Override
    public void onItem(int id, DorreTroBookItem item) {
        if (gate.isReady()) {
            delegate.onItem(id, item);
        } else {
            pending.add(() -> dispatchItem(id, item));
        }
    }

    @Override
    public void onContact(Contact contact, boolean connected) {
        if (gate.isReady()) {
            delegate.onContact(contact, connected);
        } else {
            pending.add(() -> dispatchContact(contact, connected));
        }
    }

    @Override
    public void onRightAnswerChanged(boolean showRightAnswer, boolean byParentRequest) {
        if (gate.isReady()) {
            delegate.onRightAnswerChanged(showRightAnswer, byParentRequest);
        } else {
            rightAnswerChanged = true;
            this.rightAnswerShown = byParentRequest;
        }
    }

    @Override public void onIndex(int index) {
        if (gate.isReady()) {
            delegate.onIndex(index);
        } else {
            pending.add(() -> dispatchIndex(index));
        }
    }

    @Override
    public void onStateChange(DorreTro stage, DorreTro.State currentState, DorreTro.State oldState, boolean fromIndexPage) {
        if (gate.isReady()) {
            delegate.onStateChange(stage, currentState, oldState, fromIndexPage);
        } else {
            // State changes are queued rather than flagged, so every transition is replayed with
            // its own current and old states.
            pending.add(() -> dispatchStateChange(stage, currentState, oldState, fromIndexPage));
        }
    }

    @Override
    public void onStopped() {
        if (gate.isReady()) {
            delegate.onStopped();
        } else {
            stopped = true;
        }
    }

    @Override
    public void onPositionChange(DorreTro stage, int oldPosition, int newPosition) {
        if (gate.isReady()) {
            delegate.onPositionChange(stage, oldPosition, newPosition);
        } else {
            pending.add(new PositionTask(stage, oldPosition, newPosition));
        }
    }

    @Override
    public void onPupilNamesChanged(boolean showPupilNames) {
        if (gate.isReady()) {
            delegate.onPupilNamesChanged(showPupilNames);
        } else {
            pupilNamesChanged = true;
        }
    }

    /**
     * The int and boolean are named differently from NoOpLessonListener's, but they are stored and
     * forwarded in the same positions.
     */
    @Override public void onDevice(DorreTroBookItem.DeviceType deviceType, int minEnabledDevicesOnPage, boolean disableDevicesTouch) {
        if (gate.isReady()) {
            delegate.onDevice(deviceType, minEnabledDevicesOnPage, disableDevicesTouch);
        } else {
            pending.add(new DeviceTask(deviceType, minEnabledDevicesOnPage, disableDevicesTouch));
        }
    }

    @Override
    public void onStat(DorreTroBookItem.DeviceType deviceType, BroadcastInfo.StatType statType, boolean byStatByDefault) {
        if (gate.isReady()) {
            delegate.onStat(deviceType, statType, byStatByDefault);
        } else {
            pending.add(new StatTask(deviceType, statType, byStatByDefault));
        }
    }

    @Override
    public void onStatType(BroadcastInfo.StatType statType) {
        if (gate.isReady()) {
            delegate.onStatType(statType);
        } else {
            statChanged = true;
        }
    }

    @Override public void onStage(DorreTro stage) {
        if (gate.isReady()) {
            delegate.onStage(stage);
        } else {
            pending.add(() -> dispatchStage(stage));
        }
    }

    /**
     * Each helper forwards its captured arguments unchanged to the matching delegate method when a
     * queued lambda runs.
     */
    private void dispatchVariants(final List variants) {
        delegate.onVariants(variants);
    }

    private void dispatchIndex(final int index) {
        delegate.onIndex(index);
    }

    private void dispatchContact(final Contact contact, final boolean connected) {
        delegate.onContact(contact, connected);
    }

    private void dispatchChild(final Child child, final int childCount) {
        delegate.onChild(child, childCount);
    }

    private void dispatchSpecification(final Specification specification) {
        delegate.onSpecification(specification);
    }

    private void dispatchStateChange(DorreTro stage,DorreTro.State currentState,DorreTro.State oldState,boolean fromIndexPage) {
        delegate.onStateChange(stage, currentState, oldState, fromIndexPage);
    }

    private void dispatchStage(final DorreTro des) {
        delegate.onStage(des);
    }

    private void dispatchItem(final int id, final DorreTroBookItem item) {
        delegate.onItem(id, item);
    }

    /**
     * The task classes are inner classes, so run reaches the delegate of the listener that created
     * them; each holds its event's arguments in final fields so later events cannot change them.
     */
    private class DeviceTask implements Runnable {
        private final DorreTroBookItem.DeviceType deviceType;
        private final int minEnabledDevicesOnPage;
        private final boolean disableDevicesTouch;

        public DeviceTask(DorreTroBookItem.DeviceType deviceType, int minEnabledDevicesOnPage, boolean disableDevicesTouch) {
            this.deviceType = deviceType;
            this.minEnabledDevicesOnPage = minEnabledDevicesOnPage;
            this.disableDevicesTouch = disableDevicesTouch;
        }

        @Override
        public void run() {
            delegate.onDevice(deviceType, minEnabledDevicesOnPage, disableDevicesTouch);
        }
    }

    private class StatTask implements Runnable {
        final DorreTroBookItem.DeviceType deviceType;
        final BroadcastInfo.StatType statType;
        final boolean byStatByDefault;

        public StatTask(DorreTroBookItem.DeviceType deviceType, BroadcastInfo.StatType statType, boolean byStatByDefault) {
            this.deviceType = deviceType;
            this.statType = statType;
            this.byStatByDefault = byStatByDefault;
        }

        @Override
        public void run() {
            delegate.onStat(deviceType, statType, byStatByDefault);
        }
    }

    private class PositionTask implements Runnable {
        private final DorreTro stage;
        private final int oldPosition;
        private final int newPosition;

        public PositionTask(DorreTro stage, int oldPosition, int newPosition) {
            this.stage = stage;
            this.oldPosition = oldPosition;
            this.newPosition = newPosition;
        }

        @Override
        public void run() {
            delegate.onPositionChange(stage, oldPosition, newPosition);
        }
    }

    private class PupilTask implements Runnable {
        private final DorreTro stage;
        private final Child child;
        private final int childCount;
        private final int answerCount;
        private final int selectedPosition;

        public PupilTask(DorreTro stage, Child child, int childCount, int answerCount, int selectedPosition) {
            this.stage = stage;
            this.child = child;
            this.childCount = childCount;
            this.answerCount = answerCount;
            this.selectedPosition = selectedPosition;
        }

        @Override
        public void run() {
            delegate.onPupil(stage, child, childCount, answerCount, selectedPosition);
        }
    }

    /**
     * Held in pendingStageChange rather than the queue, so flush runs it before any flagged or
     * queued event.
     */
    private class StageChangeTask implements Runnable {
        private final int groupIndex;
        private final DorreTro previous;
        private final DorreTro next;
        private final boolean manualChange;

        public StageChangeTask(int groupIndex, DorreTro previous, DorreTro next, boolean manualChange) {
            this.groupIndex = groupIndex;
            this.previous = previous;
            this.next = next;
            this.manualChange = manualChange;
        }

        @Override
        public void run() {
            delegate.onStageChange(groupIndex, previous, next, manualChange);
        }
    }

    /**
     * Asked once per incoming event; a result that changes between events splits them, with
     * earlier ones held and later ones sent at once, so sent events can overtake held ones until
     * flush runs.
     */
    public interface ReadyCheck {

        boolean isReady();
    }

}
