/*
 * Carries the data a lesson test needs so it can be written to an Android Parcel and rebuilt from
 * one: lesson ids, the TestControl command, saved added time and an optional saved test state.
 */
package ru.telralor.mes.lesson_conduction.lesson_test.core.model

import android.os.Parcel
import android.os.Parcelable
import ru.telralor.mes.model.TestSavedState
import ru.telralor.mes.model.muc.commands.TestControl

data class LessonTestData(
    private val lessonTemplateId: Long,
    val calendarLessonId: Long,
    val command: TestControl,
    val savedAddedTime: Long,
    val savedState: TestSavedState?
) : Parcelable {

    class LessonTestDataCreator : Parcelable.Creator<LessonTestData> {
        override fun createFromParcel(parcel: Parcel): LessonTestData {
            return LessonTestData(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readSerializable() as TestControl,
                parcel.readLong(),
                parcel.readSerializable() as TestSavedState?
            )
        }

        override fun newArray(size: Int): Array<LessonTestData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in the exact order createFromParcel reads them: two longs, the command, a
     * long, then the saved state. Changing one side without the other misreads the parcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(lessonTemplateId)
        out.writeLong(calendarLessonId)
        out.writeSerializable(command)
        out.writeLong(savedAddedTime)
        out.writeSerializable(savedState)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LessonTestData> = LessonTestDataCreator()
    }
}
