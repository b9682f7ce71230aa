/*
 * The base of the network constraint controllers: it listens to one constraint tracker while
 * tracking is on, keeps the state last reported, and tells whether a work spec that has the
 * subclass's constraint is held back by that state.
 */
package work.constraints;

import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;

public abstract class NetworkConstraintController<T> implements ConstraintListener<T> {

    private final ConstraintTracker<T> tracker;
    private T currentValue;

    NetworkConstraintController(ConstraintTracker<T> tracker) {
        this.tracker = tracker;
    }

    abstract boolean hasConstraint(WorkSpec workSpec);

    abstract boolean isConstrained(T currentValue);

    /** Starts listening; the tracker reports its current state at once. */
    public void startTracking() {
        tracker.addListener(this);
    }

    public void stopTracking() {
        tracker.removeListener(this);
    }

    @Override
    public void onConstraintChanged(T newValue) {
        currentValue = newValue;
    }

    /** True when the work spec has this constraint and the last reported state holds it back. */
    public boolean isWorkSpecConstrained(WorkSpec workSpec) {
        return currentValue != null && hasConstraint(workSpec) && isConstrained(currentValue);
    }
}
