/*
 * Logs content state changes as "from -> to", filling toStateFormat from args. For example,
 * logTransition("LOADING", "READY %d", 3) logs "LOADING -> READY 3", and the error variant also
 * passes the exception.
 */
package app.book.content;

import app.logging.AppLogger;

public class LifecycleLog {

    public static void logTransition(String fromState, String toStateFormat, Object ... args) {
        AppLogger.debug(String.format("%s -> %s", fromState, String.format(toStateFormat, args)), "CONTENT_LIFECYCLE");
    }

    public static void logTransitionError(Throwable exc, String fromState, String toStateFormat, Object ... args) {
        AppLogger.warn(String.format("%s -> %s", fromState, String.format(toStateFormat, args)), exc, "CONTENT_LIFECYCLE");
    }

}
