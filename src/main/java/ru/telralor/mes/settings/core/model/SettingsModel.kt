/*
 * What the settings screen shows: the sign-in, theme, download-notification and update switches,
 * the current download directory and the directories to choose from. The list part of the screen
 * derives from the directories: the empty state shows when there are none, the choice is enabled
 * when there is at least one, and a built model is never still loading.
 */
package ru.telralor.mes.settings.core.model

import app.storage.StorageDirectory

data class SettingsModel(
    val isAutoLoginEnabled: Boolean,
    val isAutoThemeEnabled: Boolean,
    val isDarkThemeForced: Boolean,
    val isDownloadNotificationsEnabled: Boolean,
    val currentDirectory: StorageDirectory,
    val directories: List<StorageDirectory>,
    val isUpdatesEnabled: Boolean,
) {
    val emptyVisible: Boolean
        get() = directories.isEmpty()

    val buttonEnabled: Boolean
        get() = directories.isNotEmpty()

    val progressVisible: Boolean
        get() = false
}
