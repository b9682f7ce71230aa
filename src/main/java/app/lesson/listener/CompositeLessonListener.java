/*
 * Broadcasts each DorreTroListener event to every member of a set, calling them one after
 * another with the same arguments, in the set's iteration order. The set given to the constructor
 * is stored as given and read on every event, so members added or removed later by whoever holds
 * the set take effect from the next event. A member that throws stops the loop, and the members
 * after it miss that event. onStageChange, onPendingStage and onContact have empty bodies here, so
 * members never receive those three events through this class.
 */
package app.lesson.listener;

import java.util.List;
import java.util.Set;

import ru.telralor.mes.api2.model.DorreTroBookItem;
import ru.telralor.mes.model.BroadcastInfo;
import ru.telralor.mes.model.Child;
import ru.telralor.mes.model.Contact;
import ru.telralor.mes.model.DorreTro;
import ru.telralor.mes.model.testing_system.GeneratedVariant;
import ru.telralor.mes.model.testing_system.Specification;

public class CompositeLessonListener implements DorreTroListener {

    /**
     * A null set makes every forwarding method throw NullPointerException on its first loop, and
     * an empty set makes every event a no-op.
     */
    private final Set<DorreTroListener> listeners;

    public CompositeLessonListener(Set<DorreTroListener> listeners) {
        this.listeners = listeners;
    }

    @Override public void onQuestionVariantChanged(int position, int variant) {
        // Changing the set from inside a member's callback during this loop throws
        // ConcurrentModificationException with fail-fast sets such as HashSet; the same holds for
        // every loop below.
        for (DorreTroListener listener : listeners) {
            listener.onQuestionVariantChanged(position, variant);
        }
    }

    @Override public void onStage(DorreTro stage) {
        for (DorreTroListener listener : listeners) {
            listener.onStage(stage);
        }
    }

    @Override
    public void onRightAnswerChanged(boolean showRightAnswer, boolean byParentRequest) {

        for (DorreTroListener listener : listeners) {
            listener.onRightAnswerChanged(showRightAnswer, byParentRequest);
        }
    }

    @Override public void onStageChange(int groupIndex, DorreTro previous, DorreTro next, boolean manualChange) {
    }

    @Override public void onPendingStage(DorreTro stage) {
    }

    @Override public void onSpecification(Specification specification) {
        for (DorreTroListener listener : listeners) {
            listener.onSpecification(specification);
        }
    }

    /**
     * The five arguments are passed through in the same order whatever they are called; the names
     * here differ from those in NoOpLessonListener.
     */
    @Override public void onPupil(DorreTro stage, Child child, int position, int pendingCount, int endedCount) {
        for (DorreTroListener listener : listeners) {
            listener.onPupil(stage, child, position, pendingCount, endedCount);
        }
    }

    @Override public void onChild(Child child, int position) {
        for (DorreTroListener listener : listeners) {
            listener.onChild(child, position);
        }
    }

    @Override public void onPosition(int position) {
        for (DorreTroListener listener : listeners) {
            listener.onPosition(position);
        }
    }

    /**
     * The same list object goes to every member, so a member that changes it affects what later
     * members see.
     */
    @Override public void onVariants(List<GeneratedVariant> variants) {
        for (DorreTroListener listener : listeners) {
            listener.onVariants(variants);
        }
    }

    @Override public void onPupilVariantChanged(int position, int variant) {
        for (DorreTroListener listener : listeners) {
            listener.onPupilVariantChanged(position, variant);
        }
    }

    /**
     * onReset carries no data, so each member resets its own state; this class keeps none of its
     * own.
     */
    @Override public void onReset() {
        for (DorreTroListener listener : listeners) {
            listener.onReset();
        }
    }

    @Override
    public void onItem(int id, DorreTroBookItem item) {
        for (DorreTroListener listener : listeners) {
            listener.onItem(id, item);
        }
    }

    @Override
    public void onContact(Contact contact, boolean connected) {
    }

    @Override public void onIndex(int index) {
        for (DorreTroListener listener : listeners) {
            listener.onIndex(index);
        }
    }

    @Override public void onPupilNamesChanged(boolean showPupilNames) {
        for (DorreTroListener listener : listeners) {
            listener.onPupilNamesChanged(showPupilNames);
        }
    }

    @Override public void onStopped() {
        for (DorreTroListener listener : listeners) {
            listener.onStopped();
        }
    }

    /**
     * The stage's previous state comes first and its new one second (as the stage sends them), and
     * members get them in this order unchanged.
     */
    @Override public void onStateChange(DorreTro stage, DorreTro.State currentState, DorreTro.State oldState, boolean fromIndexPage) {
        for (DorreTroListener listener : listeners) {
            listener.onStateChange(stage, currentState, oldState, fromIndexPage);
        }
    }

    @Override public void onDevice(DorreTroBookItem.DeviceType deviceType, int deviceCount, boolean demoPupilPreference) {
        for (DorreTroListener listener : listeners) {
            listener.onDevice(deviceType, deviceCount, demoPupilPreference);
        }
    }

    @Override public void onPositionChange(DorreTro stage, int oldPosition, int newPosition) {
        for (DorreTroListener listener : listeners) {
            listener.onPositionChange(stage, oldPosition, newPosition);
        }
    }

    @Override public void onStat(DorreTroBookItem.DeviceType deviceType, BroadcastInfo.StatType statType, boolean byStat) {
        for (DorreTroListener listener : listeners) {
            listener.onStat(deviceType, statType, byStat);
        }
    }

    @Override
    public void onStatType(BroadcastInfo.StatType statType) {
        for (DorreTroListener listener : listeners) {
            listener.onStatType(statType);
        }
    }
}
