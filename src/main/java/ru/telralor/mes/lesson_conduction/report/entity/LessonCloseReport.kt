/*
 * Holds the Gson-mapped payload sent when a lesson closes: a request id and an end time, both null
 * until the two-argument constructor sets them.
 */
package ru.telralor.mes.lesson_conduction.report.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LessonCloseReport {

    @SerializedName("request_id")
    @Expose
    var requestId: Int? = null

    @SerializedName("end_time")
    @Expose
    var endTime: Long? = null

    constructor() {}

    constructor(requestId: Int, endTime: Long) : this() {
        this.requestId = requestId
        this.endTime = endTime
    }
}
