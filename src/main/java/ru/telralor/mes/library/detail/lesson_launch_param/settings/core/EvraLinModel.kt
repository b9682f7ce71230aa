/*
 * Holds the lesson start options: whether the board is controlled, and, for the lesson timer and
 * the stage timer separately, whether the board, teacher and pupil may see it. It also carries
 * these options across Parcel boundaries. The outer model writes its own flag first and then
 * delegates to each nested TimeControlSetting in a fixed order, and reading follows that same
 * order exactly. copyFrom updates an existing instance in place, so every holder of the same
 * object sees the new values.
 */
package ru.telralor.mes.library.detail.lesson_launch_param.settings.core

import android.os.Parcel
import android.os.Parcelable

/**
 * Модель с настройками, для управления доской, таймером урока и этапов урока.
 */
data class EvraLinModel(
    var boardControl: Boolean = false,
    val lessonDisplaySettings: TimeControlSetting = TimeControlSetting(allowTeacher = true, allowPupil = true),
    val stageDisplaySettings: TimeControlSetting = TimeControlSetting(allowTeacher = true, allowPupil = true)
) : Parcelable {
    /**
     * Обновляет текущее состояние модели с данными из другой модели.
     *
     * @param model Модель с новыми данными для обновления.
     */
    fun copyFrom(model: EvraLinModel?) {
        if (model == null) return
        boardControl = model.boardControl
        // The nested settings are val, so they are overwritten field by field instead of being
        // replaced, and anyone holding the nested objects sees the change.
        lessonDisplaySettings.copyFrom(model.lessonDisplaySettings)
        stageDisplaySettings.copyFrom(model.stageDisplaySettings)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Seven ints are written in total: this flag, then three per timer setting. For example,
        // true with both timers at (false, true, true) writes 1, 0, 1, 1, 0, 1, 1.
        dest.writeInt(if (boardControl) 1 else 0)
        lessonDisplaySettings.writeToParcel(dest, flags)
        stageDisplaySettings.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<EvraLinModel> {
        override fun createFromParcel(parcel: Parcel): EvraLinModel {
            // Kotlin evaluates arguments left to right, so the reads follow the write order.
            // Swapping the two nested arguments would shift every flag.
            return EvraLinModel(
                parcel.readInt() != 0,
                lessonDisplaySettings = TimeControlSetting.CREATOR.createFromParcel(parcel),
                stageDisplaySettings = TimeControlSetting.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<EvraLinModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Разрешение видимости таймера для Доски, Учителя и Ученика.
     */
    data class TimeControlSetting(
        var allowBoard: Boolean = false,
        var allowTeacher: Boolean = false,
        var allowPupil: Boolean = false
    ) : Parcelable {
        /**
         * Обновляет текущее состояние модели с данными из другой модели.
         *
         * @param setting Модель с новыми данными для обновления.
         */
        fun copyFrom(setting: TimeControlSetting?) {
            if (setting == null) return
            allowBoard = setting.allowBoard
            allowTeacher = setting.allowTeacher
            allowPupil = setting.allowPupil
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Only 0 or 1 is written, but any nonzero value reads back as true.
            dest.writeInt(if (allowBoard) 1 else 0)
            dest.writeInt(if (allowTeacher) 1 else 0)
            dest.writeInt(if (allowPupil) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<TimeControlSetting> {
            override fun createFromParcel(parcel: Parcel) = TimeControlSetting(
                allowBoard = parcel.readInt() != 0,
                allowTeacher = parcel.readInt() != 0,
                allowPupil = parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<TimeControlSetting?> = arrayOfNulls(size)
        }
    }
}
