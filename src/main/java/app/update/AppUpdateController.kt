/*
 * Runs a flexible in-app update through the Play Core update manager. Progress is reported as
 * LoadState values on the state shared from AppUpdateHandler, and as DownloadNotifier
 * notifications. checkForUpdate hands installStateListener to appUpdateManager.registerListener, then requests
 * update info and may start the flexible flow. The listener turns install statuses into states and
 * calls unregisterListener on DOWNLOADED; unregisterListener passes that same listener instance to
 * appUpdateManager.unregisterListener.
 */
package app.update

import android.app.Activity
import android.content.Context
import android.content.IntentSender
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.common.IntentSenderForResultStarter
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.install.InstallStateUpdatedListener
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
        AppUpdateManagerFactory.create(context)
    }

    private val installStateListener = InstallStateUpdatedListener { state ->
        when (state.installStatus()) {
            InstallStatus.DOWNLOADING -> {
                // The percent is bytesDownloaded over totalBytesToDownload; for example 30 over 120 gives 0.25, and
                // times 100 gives 25. Converting to Double keeps the fraction, which integer
                // division would drop to 0.
                val s = state.bytesDownloaded().toDouble()
                val t = state.totalBytesToDownload().toDouble()
                getStateFlow().onNext(LoadState.Loading)
                notifier.showUpdateProgress((s / t * 100).toInt())
            }
            InstallStatus.DOWNLOADED -> {
                // unregisterListener runs before the notification and the Empty state; statuses
                // not named in this when push no state at all.
                unregisterListener()
                notifier.showUpdateComplete()
                getStateFlow().onNext(LoadState.Empty)
            }
            InstallStatus.CANCELED,
            InstallStatus.FAILED -> {
                AppLogger.error(
                    "Не обновляем приложение installStatus=${state.installStatus()} installErrorCode=${state.installErrorCode()}",
                    Throwable(),
                    "APP_TAG"
                )
                getStateFlow().onNext(LoadState.Error(Throwable(state.toString())))
                notifier.showUpdateError()
            }
        }
    }

    override fun checkForUpdate(activity: Activity) {
        // If the activity is not an IntentSenderForResultStarter or Play services are unavailable,
        // nothing happens and no state is pushed, so observers keep their last value.
        if (activity is IntentSenderForResultStarter && activity.isPlayServicesAvailable()) {
            appUpdateManager.registerListener(installStateListener)

            appUpdateManager
                .appUpdateInfo
                .addOnSuccessListener { info ->
                    if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                        || info
                            .updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                    ) {
                        // In the condition above, && binds tighter than ||, so
                        // DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS starts the flow without the
                        // info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) check.
                        try {
                            appUpdateManager
                                .startUpdateFlowForResult(
                                    info,
                                    AppUpdateType.FLEXIBLE,
                                    activity as IntentSenderForResultStarter,
                                    9876
                                )
                        } catch (exception: IntentSender.SendIntentException) {
                            AppLogger.error("App update error", exception, "APP_TAG")
                            getStateFlow().onNext(LoadState.Error(exception))
                        }
                    }
                    // This check is independent of the branch above, so info whose installStatus() equals
                    // InstallStatus.DOWNLOADED pushes the same Empty state the listener pushes on
                    // DOWNLOADED.
                    if (info.installStatus() == InstallStatus.DOWNLOADED) {
                        getStateFlow().onNext(LoadState.Empty)
                    }
                }.addOnFailureListener { exception ->
                    AppLogger.error("App update error", exception, "APP_TAG")
                    // Errors given to this callback are logged and pushed as LoadState.Error, the
                    // same way as the SendIntentException above.
                    getStateFlow().onNext(LoadState.Error(exception))
                }
        }
    }

    override fun completeUpdate() {
        appUpdateManager.completeUpdate()
    }

    override fun unregisterListener() {
        appUpdateManager.unregisterListener(installStateListener)
    }

}
