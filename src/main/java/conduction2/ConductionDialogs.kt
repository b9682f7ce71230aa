/*
 * Builds the dialogs a conduction screen needs and shows them through the host activity's support
 * fragment manager. The navigator owns one instance per activity and forwards its dialog-type
 * commands here. The restore, download, update, error, logout and info prompts each go through
 * their own method. The conduction manager, property store and update receiver are reached only
 * when a dialog or its buttons need them.
 */
package conduction2

import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity
import book.update.dialog.TextBookUpdateDialogFragment
import app.di4.injectSession
import app.di4.injectSingleton
import app.dialog.MessageDialog
import app.dialog.MessageDialogFragment
import app.dialogbuilder.AlertDialogBuilder
import lesson.launch.ErrorReportDialog
import app.event.MessageEvent
import app.event.TaggedLogEvent
import lesson.loading.LessonLoadingComponentsDialog
import app.logging.AppLogger
import ru.telralor.mes.R
import ru.telralor.mes.lesson_conduction.model.ShowLessonDownloadDialogExtra
import ru.telralor.mes.model.loading_components_data.DefaultLoadingComponentsData
import ru.telralor.mes.model.loading_components_data.PupilLoadingComponentsData
import ru.telralor.mes.utils.LessonLoadErrorDialog
import app.screenstate.ScreenPropertyStore
import app.model.book.TextBook
import app.model.book.TextbookComponent
import updates.GarteTixUseCase

class ConductionDialogs(
    private val activity: AppCompatActivity,
    private val baseUpdateReceiver: GarteTixUseCase
) {
    /**
     * Created on the first unable-to-load notification and then reused for every later one.
     */
    private val loadErrorDialog by lazy { LessonLoadErrorDialog() }
    private val conductionManager by injectSession { galriViaManager }

    private val propertyStore by injectSingleton { paymentGateway }

    /**
     * The positive button retries restoreConductions; any other button falls back to
     * restoreSavedConductions, so every choice leads to one restore path.
     */
    fun showRestoreFailedDialog() {
        val dialog = MessageDialog.newInstanceWithResId(
            R.string.failed_to_restore_conductions_state,
            R.string.retry_restore_state, R.string.cancel
        )

        // Without this, a back press or an outside tap could close the dialog without either
        // restore path running.
        dialog.isCancelable = false
        dialog.setButtonListener { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                conductionManager.restoreConductions()
            } else {
                conductionManager.restoreSavedConductions()
            }
        }

        dialog.show(activity.supportFragmentManager, "SHOW_FAILED_TO_RESTORE_CONDUCTIONS_DIALOG")
    }

    fun showDownloadDialog(extra: ShowLessonDownloadDialogExtra) {
        // The flag is read with a default of false and is never set by this method. While it is
        // true, the request is only logged, which keeps a second download dialog from stacking
        // over the first.
        if (!propertyStore.getProperty(ScreenPropertyStore.PropertyKey.IS_SHOWING_DOWNLOAD_DIALOG, false)) {
            AppLogger.debug(
                "Showing download dialog in activity " + this,
                "LESSON_LIFECYCLE",
                "NOTIFIABLE_ACTIVITY"
            )

            createDownloadDialog(extra).show(
                activity.supportFragmentManager,
                LessonLoadingComponentsDialog.tag
            )
        } else {
            AppLogger.debug(
                "Not showing download dialog in activity " + this + ", it is already showing.",
                "LESSON_LIFECYCLE",
                "NOTIFIABLE_ACTIVITY"
            )
        }
    }

    fun showNotification(command: TaggedLogEvent) {
        loadErrorDialog.showUnableToLoadDialog(
            command.message,
            command.level,
            command.tag,
            activity.supportFragmentManager
        )
    }

    private fun createDownloadDialog(extra: ShowLessonDownloadDialogExtra): LessonLoadingComponentsDialog {
        // The pupil branch casts the components to PupilLoadingComponentsData, so any other type
        // throws ClassCastException here. The lesson branch passes the components through without
        // a cast.
        return if (extra.forStudentConduction) {
            LessonLoadingComponentsDialog.newInstanceForPupil(extra.components as PupilLoadingComponentsData)
        } else {
            LessonLoadingComponentsDialog.createBelroDex(
                extra.lessonTemplateId,
                extra.components,
                extra.isPreview,
                extra.groupId,
                extra.lessonParam
            )
        }
    }

    /**
     * The dialog is shown first and the sync state is reset afterwards. The reset happens even if
     * the map is empty, because no check is made.
     */
    fun handleUpdates(updates: Map<TextBook, List<TextbookComponent>>) {
        showUpdatesDialog(createUpdatesDialog(updates))
        baseUpdateReceiver.resetSyncState()
    }

    private fun createUpdatesDialog(map: Map<TextBook, List<TextbookComponent>>): TextBookUpdateDialogFragment {
        return TextBookUpdateDialogFragment.newInstance(DefaultLoadingComponentsData(map))
    }

    private fun showUpdatesDialog(dialog: TextBookUpdateDialogFragment) {
        dialog.show(activity.supportFragmentManager, TextBookUpdateDialogFragment::class.java.simpleName)
    }

    fun showErrorDialog(errorRes: Int) {
        ErrorReportDialog.showErrorDialog(activity, activity.supportFragmentManager, errorRes)
    }

    /**
     * Wraps a no-argument callback as a button listener that ignores the dialog and the button
     * index.
     */
    fun showLogoutConfirmation(logout: () -> Unit) {
        showExitConfirmation { _, _ -> logout() }
    }

    /**
     * Only the "yes" button gets a listener. "no" has none and just falls to the builder's default
     * handling.
     */
    private fun showExitConfirmation(onConfirm: (DialogInterface, Int) -> Unit) {
        AlertDialogBuilder(activity)
            .setPositiveButtonListener(R.string.yes, onConfirm)
            .setNegativeButton(R.string.no)
            .setMessageRes(R.string.perform_exit_question)
    }

    /**
     * Returns the fragment without showing it, so attaching it is left to the caller.
     */
    fun createInfoMessage(infoMessage: MessageEvent): MessageDialogFragment {
        return MessageDialogFragment.ofMessage(
            infoMessage.message,
            R.string.clearly,
            false,
            true,
            false
        )
    }
}
