/*
 * Gates work that needs an unmetered network using the shared network state tracker. An
 * isConstrained result of true holds the work back.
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
 * A controller that tracks changes in network
 * connectivity to check if the active network is unmetered.
 */
public class NetworkUnmeteredController
        extends NetworkConstraintController<NetworkState> {

    public NetworkUnmeteredController(Context context,
                                      TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {
        // TEMPORARILY_UNMETERED work is handled here as well, but only from API 30.
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.UNMETERED
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && (workSpec.constraints.getRequiredNetworkType() == NetworkType.TEMPORARILY_UNMETERED));
    }

    @Override
    boolean isConstrained(NetworkState state) {
        // Unlike the sibling controllers, this check has no API branch: a network that is
        // disconnected or metered is constrained, so a connected metered network blocks the work.
        return !state.isConnected() || state.isMetered();
    }
}
