/*
 * Acts as the process-wide uncaught exception handler and also sends log reports by mail. install
 * creates the single instance, whose constructor registers it as the default handler after its
 * field initializer has saved the previous one; getInstance fails until install has run. On a
 * crash it logs, attempts a logout, stops two services, schedules LoginActivity's restart intent
 * and then delegates to the saved handler.
 * sendReport appends a logcat dump to a file and opens a mail client with that file attached, or
 * shows a dialog when no mail client exists.
 */
package app.error.report;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import app.dialogbuilder.AlertDialogBuilder;
import app.content3.ProfileManager;
import app.io.IoUtils;
import app.logging.AppLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.http_downloader.DownloadService;
import ru.telralor.mes.lesson_conduction.LessonService;

public final class ErrorReporter implements Thread.UncaughtExceptionHandler {
    /**
     * Field initializers run before the constructor body, so this captures the handler that was
     * the default before this object replaced it.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    public static PendingIntent pendingIntent;

    private static volatile ErrorReporter instance;

    private ErrorReporter() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Dumps logcat with time stamps at debug level and above; on IOException the lines read so far
     * are returned, and the reader and process are released in every case.
     */
    private static List<String> readLogLines() {
        String[] command = {"logcat", "-d", "-v", "time", "*:D"};
        List<String> logStrings = new ArrayList<>();
        BufferedReader reader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), Charset.forName("UTF-8")));
            String line;
            int size = 0;
            // Stop before the collected log exceeds 5 MiB of characters
            while ((line = reader.readLine()) != null && size + line.length() <= 5242880L) {

                logStrings.add(line);
                size += line.length();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                IoUtils.closeReaderQuietly(reader);
            }

            if (process != null) {
                process.destroy();
            }
        }
        return logStrings;
    }

    private StringBuilder readLogText() {
        StringBuilder text = new StringBuilder();
        List<String> list = readLogLines();
        for (String line : list) {
            text.append(line).append("\n");
        }
        return text;
    }

    private void stopBackgroundServices(Context context) {
        context.stopService(new Intent(context, DownloadService.class));
        context.stopService(new Intent(context, LessonService.class));
    }

    public static ErrorReporter getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Initialize ExceptionHandler first!");
        } else return instance;
    }

    private Intent buildMailIntent(Context context, String path) {
        // The subject comes from the error_mail_theme string resource, formatted with two
        // arguments.
        String subject = context.getString(R.string.error_mail_theme, "2.35.1", Integer.valueOf(771));
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        // The mail client reads the file through the app's FileProvider, with the read grant below.
        if (path != null) email.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path)));
        // Android requires NEW_TASK when an activity is started from a context that is not an
        // activity.
        email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        return email;
    }

    /**
     * Each call builds a new reporter; a second call would save the first reporter as its previous
     * handler, so both would run on a crash.
     */
    public static synchronized void install() {
        instance = new ErrorReporter();
    }

    private static boolean ensureParentDirectory(File encodedErrorFile) {
        if (encodedErrorFile.getParentFile() != null &&
                (encodedErrorFile.getParentFile().isDirectory() ||
                        encodedErrorFile.getParentFile().mkdirs())) {
            return true;
        }
        return false;
    }

    private static Unit showNoMailClientMessage(AlertDialogBuilder builder) {

        builder.setCancelable(false)
                .usePositive()
                .showErrorResource(R.string.not_mail_client);
        return Unit.INSTANCE;
    }

    private static void writeToFile(File errorFile, StringBuilder logs) {
        // The true flag appends, so each report adds to the file's earlier contents; write
        // failures are logged and not rethrown.
        try (OutputStreamWriter writer = new OutputStreamWriter(
                new FileOutputStream(errorFile, true),
                Charset.forName("UTF-8").newEncoder())) {
            writer.write(logs.toString());

        } catch (IOException e) {
            AppLogger.error(e.getMessage(), e, "EXCEPTION_HANDLER");
        }
    }

    public void sendReport(Context context) {
        // The log goes to the app's external "logs" folder so the mail client can read the
        // attachment; with no external storage the folder is null and nothing is sent.
        File errorFile = new File(context.getExternalFilesDir("logs"), "LogMyTextbook.txt");
        if (!ensureParentDirectory(errorFile)) {
            return;
        }
        StringBuilder text = readLogText();
        writeToFile(errorFile, text);
        Intent mailIntent = buildMailIntent(context, errorFile.getAbsolutePath());

        // Querying first keeps startActivity from failing when no activity handles the mail
        // intent.
        if (context.getPackageManager().queryIntentActivities(mailIntent, 0).size() > 0) {
            context.startActivity(mailIntent);
        } else {
            showMailDialog(context);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        App app = App.getInstance();

        // Logout runs inside try so that its failure cannot stop the services from being stopped
        // or the saved handler from running.
        try {
            AppLogger.error("Uncaught exception occurred", error, "EXCEPTION_HANDLER");
            ProfileManager.getInstance().logout(true, false);
        } catch (Exception err) {
            AppLogger.error("Logout failed", err, "EXCEPTION_HANDLER");
        }
        stopBackgroundServices(app);
        // LoginActivity left its restart intent (AFTER_CRASH) here: relaunch it once the process is gone
        if (pendingIntent != null) {
            AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent);
        }
        // Pass the exception on to the previously installed default handler
        defaultHandler.uncaughtException(thread, error);
    }

    private void showMailDialog(Context context) {
        AlertDialogBuilder.create(context, ErrorReporter::showNoMailClientMessage);
    }

    public static void logError(RuntimeException error, String... tags) {
        // The default tag applies only when null is passed explicitly; calling with no tags gives
        // an empty array, not null.
        AppLogger.error(error.getMessage(), error, tags == null ? new String[]{"APP_TAG"} : tags);
    }

    public static void logError(String message, String... tags) {
        // Same as logMessage: the message is wrapped in a RuntimeException created here.
        logError(new RuntimeException(message), tags);
    }

    public static void logMessage(String message, String... tags) {
        // Wraps the message in a RuntimeException created here, so the logged stack trace points
        // at this method's caller.
        logError(new RuntimeException(message), tags);
    }
}
