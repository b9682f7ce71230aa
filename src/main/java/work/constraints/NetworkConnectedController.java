/*
 * Decides whether work that requires NetworkType.CONNECTED may run, using the shared network state
 * tracker. An isConstrained result of true holds the work back.
 */
package work.constraints;

import android.content.Context;
import android.os.Build;

import l1.NetworkType;

import p1.NetworkState;

import r1.NetworkStateTracker;

import t1.WorkSpec;

import v1.TaskExecutor;

/**
 * A controller that tracks changes in network connectivity.
 */
public class NetworkConnectedController
        extends NetworkConstraintController<NetworkState> {

    public NetworkConnectedController(Context context, TaskExecutor taskExecutor) {
        super(NetworkStateTracker.getInstance(context, taskExecutor).getTracker());
    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getNetworkType() == NetworkType.CONNECTED;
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
