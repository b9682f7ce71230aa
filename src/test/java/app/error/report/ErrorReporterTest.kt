/*
 * Exercises ErrorReporter, which must be installed as the default uncaught exception handler, and
 * the error report dialog. The crash test launches LoginActivity, swaps the handler ErrorReporter
 * passes crashes on to for one that records them, and checks both the hand-off and the alarm that
 * reopens the sign-in screen. The mail test registers a mail app for message/rfc822 sends and
 * checks the intent sendReport starts, including a readable attachment. The dialog test shows the
 * error dialog and reads its positive button.
 */
package app.error.report

import android.app.AlarmManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.R
import ru.telralor.mes.user.auth.login.ui.activity.LoginActivity

@RunWith(RobolectricTestRunner::class)
class ErrorReporterTest {

    /** A crash after the sign-in screen was shown schedules that screen again with AFTER_CRASH. */
    @Test
    fun uncaughtCrashSchedulesTheSignInScreenWithAfterCrash() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(LoginActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val reporter = Thread.getDefaultUncaughtExceptionHandler()
        // getInstance must return the very object installed as the default handler.
        assertSame(ErrorReporter.getInstance(), reporter)
        val passedOn = mutableListOf<Throwable>()
        // the reporter hands the crash to the handler it replaced: stand in for the system's one
        val field = ErrorReporter::class.java.getDeclaredField("defaultHandler").apply { isAccessible = true }
        // The replacement only records each throwable it gets, so the hand-off can be checked.
        field.set(reporter, Thread.UncaughtExceptionHandler { _, e -> passedOn += e })
        val crash = IllegalStateException("boom")

        // Called directly on the test thread, so no real crash takes place.
        reporter.uncaughtException(Thread.currentThread(), crash)

        // Exactly the one crash must be passed on, as the same object.
        assertEquals(listOf<Throwable>(crash), passedOn)
        // The restart is read from the next scheduled alarm, whose PendingIntent holds the intent
        // that was saved.
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm!!
        val restart = shadowOf(alarm.operation).savedIntent
        assertEquals(LoginActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.getBooleanExtra("AFTER_CRASH", false))
    }

    /** "send logs" writes the log file and opens a mail to support with it attached. */
    @Test
    fun sendReportMailsTheLogFileToSupport() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // A mail activity is registered for ACTION_SEND of message/rfc822, so the send intent has
        // an app to resolve to.
        val mail = android.content.ComponentName("com.example.mail", "com.example.mail.Compose")
        val pm = shadowOf(activity.packageManager)
        pm.addActivityIfNotPresent(mail)
        pm.addIntentFilterForActivity(mail, android.content.IntentFilter(Intent.ACTION_SEND).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataType("message/rfc822")
        })

        ErrorReporter.getInstance().sendReport(activity)

        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals(listOf("support@mail.example"), sent.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        // The subject must be error_mail_theme formatted with this version name and build number.
        assertEquals(activity.getString(R.string.error_mail_theme, "2.35.1", 771), sent.getStringExtra(Intent.EXTRA_SUBJECT))
        // the mail client reads the file through the app's FileProvider, with the permission the intent grants
        @Suppress("DEPRECATION")
        val uri = sent.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        assertTrue(sent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Opening a stream shows that the attached file exists and that the provider serves it.
        assertNotNull(activity.contentResolver.openInputStream(uri))
    }

    /** The error dialog's button offers to mail the report, as its label says. */
    @Test
    fun errorDialogButtonSaysItMailsTheReport() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        lesson.launch.ErrorReportDialog.showErrorDialog(activity, activity.supportFragmentManager, R.string.please_login_to_proceed)
        // Idling the main looper lets the dialog's show go through before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.error_mail_report_button), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
        dialog.dismiss()
        // Dismissing and idling again leaves no dialog pending on the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }
}
