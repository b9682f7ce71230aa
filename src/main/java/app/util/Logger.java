/*
 * Thin wrapper over android.util.Log. Every public method funnels into write, which drops the call
 * when enabled is false and formats the message with String.format only when arguments are given.
 * It also appends the stack trace of any throwable.
 */
package app.util;

import android.util.Log;

public final class Logger {

    private static volatile boolean enabled = true;
    private static volatile boolean verboseEnabled = false;
    public static void verbose(String message, Object... args) {
        if (verboseEnabled) {
            // Verbose output is written at DEBUG priority, while debug below uses INFO.
            write(Log.DEBUG, null, message, args);
        }
    }
    private static void write(int priority, Throwable t, String message, Object... args) {
        if (!enabled) {
            return;
        }
        if (args.length > 0) {
            message = String.format(message, args);
        }
        if (t != null) {
            // logError passes no message, so the throwable's own message heads the stack trace.
            if (message == null) {
                message = t.getMessage();
            }
            message = String.format("%1$s\n%2$s", message, Log.getStackTraceString(t));
        }
        Log.println(priority, com.nostra13.universalimageloader.core.ImageLoader.TAG, message);
    }

    public static void error(String message, Object... args) {
        write(Log.ERROR, null, message, args);
    }

    public static void logError(Throwable t) {
        write(Log.ERROR, t, null);
    }

    public static void debug(String message, Object... args) {
        write(Log.INFO, null, message, args);
    }

    public static void warn(String message, Object... args) {
        write(Log.WARN, null, message, args);
    }

    public static void setVerbose(boolean verboseEnabled) {
        Logger.verboseEnabled = verboseEnabled;
    }
}
