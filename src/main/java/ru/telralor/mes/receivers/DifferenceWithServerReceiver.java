/*
 * Broadcast receiver that, for any intent whatever its action, asks the app component's server-time
 * sync to refresh its difference with the server.
 */
package ru.telralor.mes.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.telralor.mes.app.App;

public class DifferenceWithServerReceiver
        extends BroadcastReceiver {

    @Override
    public void onReceive(final Context _context, final Intent _intent) {
        App.getAppComponent().getSchedulingService().refreshDifference();
    }
}
