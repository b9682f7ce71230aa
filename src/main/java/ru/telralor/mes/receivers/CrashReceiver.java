/*
 * Broadcast receiver that logs and then throws a RuntimeException on purpose when it gets the
 * ru.telralor.mes.ACTION_CRASH_BOOKS action, and does nothing for any other action.
 */
package ru.telralor.mes.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CrashReceiver
        extends BroadcastReceiver {

    @Override
    public void onReceive(final Context _context, final Intent _intent) {
        // The constant is written first, so an intent with a null action does not throw here.
        if ("ru.telralor.mes.ACTION_CRASH_BOOKS".equals(_intent.getAction())) {
            Log.e("CrashReceiver", "Received ru.telralor.mes.ACTION_CRASH_BOOKS. Throwing!");
            throw new RuntimeException("Test crash");
        }
    }
}
