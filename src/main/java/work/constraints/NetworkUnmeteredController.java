/*
 * Gates work that needs an unmetered network using the shared network state tracker. An
 * isConstrained result of true holds the work back.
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
 * A controller that tracks changes in network
 * connectivity to check if the active network is unmetered.
 */
public class NetworkUnmeteredController
        extends NetworkConstraintController<NetworkState> {

    public NetworkUnmeteredController(Context context,
                                      TaskExecutor taskExecutor) {
        super(NetworkStateTracker.getInstance(context, taskExecutor).getTracker());
    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {
        // TEMPORARILY_UNMETERED work is handled here as well, but only from API 30.
        return workSpec.constraints.getNetworkType() == NetworkType.UNMETERED
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && (workSpec.constraints.getNetworkType() == NetworkType.TEMPORARILY_UNMETERED));
    }

    @Override
    boolean isConstrained(NetworkState state) {
        // Unlike the sibling controllers, this check has no API branch: a network that is
        // disconnected or metered is constrained, so a connected metered network blocks the work.
        return !state.isConnected() || state.isMetered();
    }
}
