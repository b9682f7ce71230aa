/*
 * Builds LessonSyncPrefs from a Context and the profile and lesson ids fixed at module construction.
 */
package app.di6

import android.content.Context
import app.prefs.LessonSyncPrefs

class RangeModule(private val profileId: Int, private val lessonId: Int) {

    fun provideLessonSyncPrefs(context: Context): LessonSyncPrefs {
        return LessonSyncPrefs(context, profileId, lessonId)
    }
}
