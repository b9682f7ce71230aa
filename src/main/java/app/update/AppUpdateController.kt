/*
 * Runs a flexible in-app update through the Play Core update manager. Progress is reported as
 * LoadState values on the state shared from AppUpdateHandler, and as DownloadNotifier
 * notifications. checkForUpdate hands installStateListener to appUpdateManager.e, then requests
 * update info and may start the flexible flow. The listener turns install statuses into states and
 * calls unregisterListener on DOWNLOADED; unregisterListener passes that same listener instance to
 * c.
 */
package app.update

import android.app.Activity
import android.content.Context
import android.content.IntentSender
import com.google.android.play.core.appupdate.c_2
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import j7.a_2
import app.logging.AppLogger
import ru.telralor.mes.http_downloader.DownloadNotifier
import app.state.LoadState

class AppUpdateController(
    private val context: Context,
    private val notifier: DownloadNotifier
) : AppUpdateHandler() {

    /**
     * Built from context on first use, so whichever of checkForUpdate, completeUpdate or
     * unregisterListener runs first creates it.
     */
    private val appUpdateManager by lazy {
        c_2.a(context)
    }

    private val installStateListener = a_2 { state ->
        when (state.c()) {
            InstallStatus.DOWNLOADING -> {
                // The percent is state.a() over state.e(); for example 30 over 120 gives 0.25, and
                // times 100 gives 25. Converting to Double keeps the fraction, which integer
                // division would drop to 0.
                val s = state.a().toDouble()
                val t = state.e().toDouble()
                getStateFlow().e(LoadState.Loading)
                notifier.showUpdateProgress((s / t * 100).toInt())
            }
            InstallStatus.DOWNLOADED -> {
                // unregisterListener runs before the notification and the Empty state; statuses
                // not named in this when push no state at all.
                unregisterListener()
                notifier.showUpdateComplete()
                getStateFlow().e(LoadState.Empty)
            }
            InstallStatus.CANCELED,
            InstallStatus.FAILED -> {
                AppLogger.error(
                    "Не обновляем приложение installStatus=${state.c()} installErrorCode=${state.b()}",
                    Throwable(),
                    "APP_TAG"
                )
                getStateFlow().e(LoadState.Error(Throwable(state.toString())))
                notifier.showUpdateError()
            }
        }
    }

    override fun checkForUpdate(activity: Activity) {
        // If the activity is not an i7.a_2 or Play services are unavailable, nothing happens and
        // no state is pushed, so observers keep their last value.
        if (activity is i7.a_2 && activity.isPlayServicesAvailable()) {
            appUpdateManager.e(installStateListener)

            appUpdateManager
                .b()
                .e { info ->
                    if (info.d() == UpdateAvailability.UPDATE_AVAILABLE && info.b(AppUpdateType.FLEXIBLE)
                        || info
                            .d() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                    ) {
                        // In the condition above, && binds tighter than ||, so
                        // DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS starts the flow without the
                        // info.b(AppUpdateType.FLEXIBLE) check.
                        try {
                            appUpdateManager
                                .d(
                                    info,
                                    AppUpdateType.FLEXIBLE,
                                    activity,
                                    9876
                                )
                        } catch (exception: IntentSender.SendIntentException) {
                            AppLogger.error("App update error", exception, "APP_TAG")
                            getStateFlow().e(LoadState.Error(exception))
                        }
                    }
                    // This check is independent of the branch above, so info whose a() equals
                    // InstallStatus.DOWNLOADED pushes the same Empty state the listener pushes on
                    // DOWNLOADED.
                    if (info.a() == InstallStatus.DOWNLOADED) {
                        getStateFlow().e(LoadState.Empty)
                    }
                }.c { exception ->
                    AppLogger.error("App update error", exception, "APP_TAG")
                    // Errors given to this callback are logged and pushed as LoadState.Error, the
                    // same way as the SendIntentException above.
                    getStateFlow().e(LoadState.Error(exception))
                }
        }
    }

    override fun completeUpdate() {
        appUpdateManager.a()
    }

    override fun unregisterListener() {
        appUpdateManager.c(installStateListener)
    }

}
