/*
 * Checks the launch settings model in three ways. First its defaults for board control and for the
 * lesson and stage timer display settings. Then copyFrom, which takes another model's values into
 * the nested objects it already holds and ignores null. Finally a Parcel round trip that keeps
 * each flag in its place.
 */
package ru.telralor.mes.library.detail.lesson_launch_param.settings.core

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.library.detail.lesson_launch_param.settings.core.EvraLinModel.TimeControlSetting

@RunWith(RobolectricTestRunner::class)
class EvraLinModelTest {

    /**
     * Round trip through a Parcel: write, rewind to 0, read back with CREATOR, and recycle in
     * finally.
     */
    private fun parcelled(model: EvraLinModel): EvraLinModel {
        val parcel = Parcel.obtain()
        try {
            model.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            return EvraLinModel.CREATOR.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    @Test
    fun defaultLaunchSettingsShowBothTimersToTeacherAndPupilButNotBoard() {
        val settings = EvraLinModel()

        assertFalse(settings.boardControl)
        // Both timers share one default: hidden on the board, shown to the teacher and the pupil.
        for (timer in listOf(settings.lessonDisplaySettings, settings.stageDisplaySettings)) {
            assertFalse(timer.allowBoard)
            assertTrue(timer.allowTeacher)
            assertTrue(timer.allowPupil)
        }
    }

    @Test
    fun copyFromUpdatesTheSameNestedObjectsAndIgnoresNull() {
        val target = EvraLinModel()
        // Holds the nested timer object as some other owner would before the copy; that reference
        // must see the new values afterwards.
        val lessonTimerHeldElsewhere = target.lessonDisplaySettings
        val chosen = EvraLinModel(
            boardControl = true,
            lessonDisplaySettings = TimeControlSetting(allowBoard = true, allowTeacher = false, allowPupil = false),
            stageDisplaySettings = TimeControlSetting(allowBoard = false, allowTeacher = false, allowPupil = true)
        )

        target.copyFrom(chosen)
        // A null source leaves the model as it was after the first copy, so equality with chosen
        // still holds.
        target.copyFrom(null)

        assertEquals(chosen, target)
        // Same instance, not just equal: copyFrom writes into the existing nested object, and the
        // next assertion shows the new board flag arrived through the old reference.
        assertSame(lessonTimerHeldElsewhere, target.lessonDisplaySettings)
        assertTrue(lessonTimerHeldElsewhere.allowBoard)
    }

    @Test
    fun settingsSurviveParcelWithEveryFlagInItsPlace() {
        // Lesson and stage timers differ, so a swapped or shifted read shows up.
        val model = EvraLinModel(
            boardControl = true,
            lessonDisplaySettings = TimeControlSetting(allowBoard = true, allowTeacher = false, allowPupil = false),
            stageDisplaySettings = TimeControlSetting(allowBoard = false, allowTeacher = false, allowPupil = true)
        )

        assertEquals(model, parcelled(model))
    }
}
