/*
 * Builds LessonSyncPrefs from a Context and the two integer bounds fixed at module construction.
 */
package app.di6

import android.content.Context
import app.prefs.LessonSyncPrefs

class RangeModule(private val rangeStart: Int, private val rangeEnd: Int) {

    fun provideLessonSyncPrefs(context: Context): LessonSyncPrefs {
        return LessonSyncPrefs(context, rangeStart, rangeEnd)
    }
}
