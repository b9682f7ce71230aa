/*
 * Stores integer positions in shared preferences: one per trajectory index, and per-book progress
 * and position keyed by the book's main component, the book and the user. Every getter returns 0
 * for a missing key.
 */
package app.prefs

import android.content.Context
import app.model.book.TextBook
import ru.telralor.mes.model.UserProfile

/** Хранилище позиций листания по траектории */
class TrajectoryPrefs(context: Context) : BasePrefs(context) {
    fun saveTrajectoryIndex(trajectoryIndex: Int, index: Int) {
        val editor = prefs.edit()
        editor.putInt(getTrajectoryKey(trajectoryIndex), index)
        editor.apply()
    }

    fun saveProgress(userProfile: UserProfile, textBook: TextBook, index: Int, value: Int) {
        val editor = prefs.edit()
        editor.putInt(getContentTypeKey(userProfile, textBook, index), value)
        editor.apply()
    }

    fun saveBookPosition(userProfile: UserProfile, textBook: TextBook, value: Int) {
        val editor = prefs.edit()
        editor.putInt(getContentTypeKey(userProfile, textBook), value)
        editor.apply()
    }

    fun getTrajectoryIndex(trajectoryIndex: Int): Int {
        return prefs.getInt(getTrajectoryKey(trajectoryIndex), 0)
    }

    fun getProgress(userProfile: UserProfile, textBook: TextBook, index: Int): Int {
        return prefs.getInt(getContentTypeKey(userProfile, textBook, index), 0)
    }

    fun getBookPosition(userProfile: UserProfile, textBook: TextBook): Int {
        return prefs.getInt(getContentTypeKey(userProfile, textBook), 0)
    }

    private fun getTrajectoryKey(trajectoryIndex: Int): String {
        // No separator is added: trajectory index 3 gives "KEY_CURRENT_TRAJECTORY_INDEX3".
        return KEY_CURRENT_TRAJECTORY_INDEX + trajectoryIndex
    }

    private fun getContentTypeKey(profileInfo: UserProfile, textBook: TextBook): String {
        val mainComponent = textBook.findMainComponent()
        // With baseId 7, id 12 and userId 5 the key is "KEY_CONTENT_TYPE_7_12_5"; a book without
        // a main component puts the text "null" where the baseId would be.
        return KEY_CONTENT_TYPE + mainComponent?.baseId + '_' + textBook.id + '_' + profileInfo.userId
    }

    private fun getContentTypeKey(
        profileInfo: UserProfile, textBook: TextBook, currentTrajectoryIndex: Int
    ): String {
        val mainComponent = textBook.findMainComponent()
        // The trajectory index goes right after baseId, so index 2 with the same book and user
        // gives "KEY_CONTENT_TYPE_7_2_12_5".
        return KEY_CONTENT_TYPE + mainComponent?.baseId + '_' + currentTrajectoryIndex + '_' +
                textBook.id + '_' + profileInfo.userId
    }

    companion object {
        private const val KEY_CONTENT_TYPE = "KEY_CONTENT_TYPE_"
        private const val KEY_CURRENT_TRAJECTORY_INDEX = "KEY_CURRENT_TRAJECTORY_INDEX"
    }
}
