/*
 * Shows a lesson load error dialog at most once per second for each instance, and logs both shown
 * and skipped attempts.
 */
package ru.telralor.mes.utils;

import androidx.fragment.app.FragmentManager;

import app.dialog.MessageDialogFragment;
import app.logging.AppLogger;

import ru.telralor.mes.R;

@Deprecated
public class LessonLoadErrorDialog {
    private long lastShowTime;

    public void showUnableToLoadDialog(String errorMessage, int lessonId, String tag, FragmentManager fragmentManager) {
        long lastTime = System.currentTimeMillis();
        // lastShowTime starts at zero, so the first call shows the dialog. A call 800 ms after the
        // last shown one is skipped, and one 1200 ms after is shown. abs keeps the check working
        // if the clock moves backwards.
        if (Math.abs(lastTime - lastShowTime) > 1000) {
            AppLogger.warn("Showing unable to load entities dialog for lesson " + lessonId, "LESSON_LIFECYCLE");
            MessageDialogFragment.ofMessage(errorMessage, R.string.clearly, false, true, false).show(fragmentManager, tag + "_" + lessonId);
            // Only a shown dialog updates the time, so skipped calls do not extend the one-second
            // window.
            lastShowTime = lastTime;
        } else {
            AppLogger.warn("Skipping to show unable to load entities dialog for lesson " + lessonId + " (now " + lastTime + ", lastShowTime " + lastShowTime + ")", "LESSON_LIFECYCLE");
        }
    }
}
