/*
 * Gathers folder, font size, auto-login, update and download-notification settings behind one
 * object for a settings screen. Folder path strings become StorageDirectory values. A path is
 * marked internal memory when it starts with the default books folder and SD card otherwise.
 * setDownloadDirectory writes the books folder only when the chosen path really differs from the
 * current one.
 */
package lesson.statistics.factory

import app.auth.AuthController
import app.content2.ContentFolders
import app.di3.UserSessionData
import app.injection.storage.DownloadNotificationPreferences
import app.logging.AppLogger
import app.prefs.FontSizePrefs
import app.prefs.UpdatePrefs2
import app.storage.StorageDirectory

class StorageSettingsInteractor(
  private val modifyAutoLoginUseCase: AuthController,
  private val contentSettingsManager: FontSizePrefs,
  private val updatesSettingsManager: UpdatePrefs2,
  private val downloadNotificationsSettings: DownloadNotificationPreferences,
  private val storageUtils: ContentFolders,
  private val userSessionData: UserSessionData
) {

  fun getDirectories(): List<StorageDirectory> = toDirectoryList(storageUtils.getTextbookFolders())

  /**
   * This is recomputed from booksFolder on every read, so it always matches the stored folder.
   */
  val currentDirectory: StorageDirectory
    get() = toDirectory(storageUtils.getBooksFolder())

  /**
   * The size is read and saved as an int, while contentSettingFloat gives the matching pixel
   * value.
   */
  var contentSettingInt: Int
    get() = contentSettingsManager.getFontSize()
    set(value) = contentSettingsManager.saveFontSize(value)

  val contentSettingFloat: Float
    get() = contentSettingsManager.fontPixels

  val isAutoLoginEnabled: Boolean
    get() = modifyAutoLoginUseCase.hasAutoLogin()

  val isDownloadNotificationsEnabled: Boolean
    get() = downloadNotificationsSettings.isSuccessNotificationEnabled

  var isUpdatesEnabled: Boolean
    get() = updatesSettingsManager.isStartupUpdatesEnabled()
    set(value) { updatesSettingsManager.setStartupUpdatesEnabled(value) }

  private fun toDirectoryList(list: List<String>): List<StorageDirectory> = list.map(::toDirectory)

  /**
   * The prefix check is case-sensitive. For example, if the default is "/data/books", then
   * "/data/books/a" is INTERNAL_MEMORY and "/mnt/sd/books" is SDCARD.
   */
  private fun toDirectory(s: String): StorageDirectory {
    val isDefaultFolder = s.startsWith(storageUtils.getDefaultBooksFolder())
    val type =
      if (isDefaultFolder) StorageDirectory.StorageType.INTERNAL_MEMORY else StorageDirectory.StorageType.SDCARD
    return StorageDirectory(s, type)
  }

  fun setDownloadDirectory(directory: StorageDirectory) {
    val currentDirectory = storageUtils.getBooksFolder()

    // The paths are compared exactly, so a path that differs only in letter case is written and
    // logged.
    val booksFolderChanged = currentDirectory != directory.path

    if (booksFolderChanged) {
      // A new Throwable is passed so that the log carries the stack of this call.
      AppLogger.debug("Поменяли downloadFolder через спиннер: $currentDirectory -> $directory", Throwable(), "SETTINGS", "SD_CARDS")
      storageUtils.setBooksFolder(directory.path)
    }
  }
}
