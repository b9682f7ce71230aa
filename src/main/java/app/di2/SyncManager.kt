/*
 * Copies version, device, app and user values from InfoProvider into SettingsStore through chained
 * Rx completables, and each public method hands one chain to subscribeIgnoringResult. The andThen
 * links run saves in order, and a failing step ends its chain. InfoProvider values are read when a
 * chain is built, not when it runs.
 */
package app.di2

import app.data.SettingsStore
import app.device.VersionInfo
import app.info.InfoProvider
import ext.rx.subscribeIgnoringResult
import io.reactivex.Single

class SyncManager(
        private val infoProvider: InfoProvider,
        private val repository: SettingsStore
) {

    /**
     * A failure in the version chain skips the device and build-type saves that follow it.
     */
    fun updateAll() = buildVersionUpdate()
            .andThen(buildDeviceInfoUpdate())
            .andThen(buildAppInfoUpdate())
            .subscribeIgnoringResult()

    fun updateProfile() = buildProfileUpdate()
            .subscribeIgnoringResult()

    fun updateSession(login: String, sessionHash: String) = buildSessionUpdate(login, sessionHash)
            .subscribeIgnoringResult()

    private fun buildAppInfoUpdate() = repository.saveBuildType(infoProvider.buildType())

    private fun buildDeviceInfoUpdate() = repository.saveAppVersion(infoProvider.appVersion())
            .andThen(repository.saveDeviceManufacturer(infoProvider.deviceManufacturer()))
            .andThen(repository.saveDeviceModel(infoProvider.deviceModel()))
            .andThen(repository.saveApiLevel(infoProvider.apiLevel()))
            .andThen(repository.loadDeviceUuid().flatMapCompletable(::saveDeviceUuid))

    private fun buildProfileUpdate() = repository.saveUserId(infoProvider.userId())
            .andThen(repository.saveUserProfileId(infoProvider.userProfileId()))
            .andThen(repository.saveUserProfileType(infoProvider.userProfileType()))

    private fun buildSessionUpdate(userLogin: String, sessionHash: String) = repository.saveUserLogin(userLogin)
            .andThen(repository.saveUserSessionHash(sessionHash))

    private fun buildVersionUpdate() = repository.loadVersion()
            .flatMap(::saveFirstLaunch)
            .flatMap(::updateVersionIfChanged)
            .flatMap(::updateVersionStatus)
            .flatMapCompletable(::saveVersion)

    private fun saveDeviceUuid(deviceUuid: String) = repository.saveDeviceUuid(deviceUuid)

    private fun saveFirstLaunch(currentInfo: VersionInfo) =
            repository.saveFirstLaunch(infoProvider.isFirstLaunch(currentInfo))
                    .toSingleDefault(currentInfo)

    /**
     * Saves the info as last installed version only when isNewVersion reports true; either way
     * the same info passes on.
     */
    private fun updateVersionIfChanged(currentInfo: VersionInfo) =
            if (infoProvider.isNewVersion(currentInfo)) {
                repository.saveLastInstalledVersion(currentInfo).toSingleDefault(currentInfo)
            } else {
                Single.just(currentInfo)
            }

    /**
     * From here the chain carries infoProvider.currentVersion(), which saveVersion then saves,
     * instead of the loaded info.
     */
    private fun updateVersionStatus(currentInfo: VersionInfo) =
            repository.saveLastRunVersion(currentInfo).toSingleDefault(infoProvider.currentVersion())

    private fun saveVersion(currentInfo: VersionInfo) = repository.saveVersion(currentInfo)

}
