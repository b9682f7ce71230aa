/*
 * Creates an activity PendingIntent for this intent. On API 23 and above, where FLAG_IMMUTABLE
 * exists, that flag is added to the caller's flags; older versions get the flags unchanged.
 */
package ui.helpers

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

fun Intent.createActivityPendingIntent(context: Context, flags: Int, requestCode: Int = 0): PendingIntent {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        return PendingIntent.getActivity(context, requestCode, this, flags or PendingIntent.FLAG_IMMUTABLE)
    }

    return PendingIntent.getActivity(context, requestCode, this, flags)
}
