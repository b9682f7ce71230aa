/*
 * Builds the Gson-mapped report of how and when a lesson was started, with its school, subject,
 * teacher, template and calendar lesson data. The secondary constructor copies these values from
 * the user profile, the lesson template and an optional school DTO. The empty constructor leaves
 * every field null.
 */
package ru.telralor.mes.lesson_conduction.report.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import ru.telralor.mes.model.LessonTemplate
import ru.telralor.mes.model.UserProfile
import app.migration.mos.mes.mvp.models.SchoolDTO

open class LessonStartReport {

    @SerializedName("start_time")
    @Expose
    var startTime: Long? = null

    @SerializedName("start_type")
    @Expose
    var startType: String? = null

    @SerializedName("school_id")
    @Expose
    var schoolId: Long? = null

    @SerializedName("school_name")
    @Expose
    var schoolName: String? = null

    @SerializedName("subject_id")
    @Expose
    var subjectId: Int? = null

    @SerializedName("subject_name")
    @Expose
    var subjectName: String? = null

    @SerializedName("teacher_profile_id")
    @Expose
    var teacherProfileId: Int? = null

    @SerializedName("teacher_name")
    @Expose
    var teacherName: String? = null

    @SerializedName("lesson_template_id")
    @Expose
    var lessonTemplateId: Int? = null

    @SerializedName("lesson_template_name")
    @Expose
    var lessonTemplateName: String? = null

    /**
     * Stored under the JSON key lesson_id, and null when no calendar lesson was passed in.
     */
    @SerializedName("lesson_id")
    @Expose
    var calendarLessonId: Int? = null

    /**
     * Only the constant names reach the report, through the startType string field.
     */
    enum class StartType {
        Mono,
        Lesson,
        Board
    }

    constructor() {}

    constructor(
            userProfile: UserProfile,
            lessonTemplate: LessonTemplate,
            calendarLessonId: Int?,
            subjectId: Int,
            subjectName: String?,
            dto: SchoolDTO?,
            startType: StartType,
            startTime: Long
    ) : this() {
        this.startTime = startTime
        // Stores the enum constant's name, so StartType.Board becomes the string "Board".
        this.startType = startType.name
        // A null dto leaves both school fields null instead of failing.
        this.schoolId = dto?.id
        this.schoolName = dto?.name
        this.subjectId = subjectId
        this.subjectName = subjectName
        this.teacherProfileId = userProfile.profileId
        this.teacherName = userProfile.formattedNameAsFullName
        this.lessonTemplateId = lessonTemplate.id
        this.lessonTemplateName = lessonTemplate.name
        this.calendarLessonId = calendarLessonId
    }
}
