/*
 * Relaunches the app: starts its launcher activity in a fresh task and ends the current process,
 * so the app comes back with no state left from before. The reason is logged first.
 */
package ru.telralor.mes.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import app.logging.AppLogger;

public class AppUtils {

    public enum RelaunchReason {
        PUPIL_RESTARTED_APP_IN_TEST
    }

    public AppUtils() {
    }

    public static void relaunchApp(RelaunchReason reason) {
        AppLogger.info("Relaunching the app: " + reason, "APP_TAG");
        Context context = AppContextHolder.getContext();
        if (context != null) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        }
        Process.killProcess(Process.myPid());
    }
}
