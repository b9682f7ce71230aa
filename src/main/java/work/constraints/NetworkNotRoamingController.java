/*
 * Gates work that requires NetworkType.NOT_ROAMING using the shared network state tracker. An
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
 * A controller that tracks whether the active network is not roaming.
 */
public class NetworkNotRoamingController
        extends NetworkConstraintController<NetworkState> {

    private static final String TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr");

    public NetworkNotRoamingController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.NOT_ROAMING;
    }

    @Override
    boolean isConstrained(NetworkState state) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Below API 24 roaming is not checked, so any connection satisfies the constraint.
            Logger.get().debug(TAG, "Not-roaming network constraint is not supported before API 24, only checking for connected state.");
            return !state.isConnected();
        }
        // From API 24 the network must be both connected and not roaming, so a connected roaming
        // network is constrained.
        return !(state.isConnected() && state.isNotRoaming());
    }
}
