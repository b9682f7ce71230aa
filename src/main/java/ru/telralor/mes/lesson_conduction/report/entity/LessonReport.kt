/*
 * Adds end_time and request_id JSON fields to the inherited start-report fields, so one object can
 * describe a whole lesson.
 */
package ru.telralor.mes.lesson_conduction.report.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LessonReport : LessonStartReport() {

    @SerializedName("end_time")
    @Expose
    var endTime: Long? = null

    @SerializedName("request_id")
    @Expose
    var requestId: Int? = null
}
