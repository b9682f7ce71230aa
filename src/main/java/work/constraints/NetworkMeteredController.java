/*
 * Gates work that requires NetworkType.METERED using the shared network state tracker. An
 * isConstrained result of true holds the work back.
 */
package work.constraints;

import android.content.Context;
import android.os.Build;

import androidx.work.Logger;
import androidx.work.NetworkType;

import androidx.work.impl.constraints.NetworkState;

import androidx.work.impl.constraints.trackers.Trackers;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * A controller that tracks changes in network
 * connectivity to check if the active network is metered.
 */
public class NetworkMeteredController
        extends NetworkConstraintController<NetworkState> {

    private static final String TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr");

    public NetworkMeteredController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.METERED;
    }

    @Override
    boolean isConstrained(NetworkState state) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Before API 26 any connection satisfies the constraint, metered or not.
            Logger.get().debug(TAG, "Metered network constraint is not supported before API 26, only checking for connected state.");
            return !state.isConnected();
        }
        // Only a connected, metered network passes; a connected unmetered network still counts as
        // constrained.
        return !(state.isConnected() && state.isMetered());
    }
}
