/*
 * Decides whether work that requires NetworkType.CONNECTED may run, using the shared network state
 * tracker. An isConstrained result of true holds the work back.
 */
package work.constraints;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

import androidx.work.impl.constraints.NetworkState;

import androidx.work.impl.constraints.trackers.Trackers;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * A controller that tracks changes in network connectivity.
 */
public class NetworkConnectedController
        extends NetworkConstraintController<NetworkState> {

    public NetworkConnectedController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.CONNECTED;
    }

    @Override
    boolean isConstrained(NetworkState state) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the connection must also be validated, so a network that is connected
            // but not validated counts as constrained.
            return !(state.isConnected() && state.isValidated());
        }
        // Before API 26 only the connected state is checked.
        return !state.isConnected();
    }
}
