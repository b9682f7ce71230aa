/*
 * Declares the HTTP endpoints for book versions, lesson templates and calendar lessons as an
 * annotated interface, with each method typed by the DTO or list it yields inside v. Endpoints
 * under cms/api ask for cms-v4 JSON media types, except the template names call, which asks for
 * cms-v2. Calendar lesson endpoints live under /api and ask for api.v1 JSON. Every method sends
 * the same Endpoint-domain header.
 */
package api

import ja.v
import ru.telralor.mes.api.model.lesson.CalendarLesson
import ru.telralor.mes.library.core.repository.model.BookVersionDTO
import ru.telralor.mes.library.core.repository.model.LessonTemplateDTO
import annotations.c_2
import annotations.e_2
import annotations.f_2
import annotations.k_2
import annotations.o_2
import annotations.p_2
import annotations.s
import annotations.t

interface LessonApi {
    @f_2("/cms/api/book_versions/{id}")
    @k_2("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun getBookVersion(@s("id") id: Long): v<BookVersionDTO>

    /**
     * The caller joins the wanted ids into the single ids string before calling.
     */
    @f_2("cms/api/book_versions")
    @k_2("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun getBookVersions(
        @t("ids") ids: String
    ): v<List<BookVersionDTO>>

    /**
     * This is the only call here that requests the cms-v2 media type, so its response shape
     * follows that version rather than v4.
     */
    @f_2("cms/api/lesson_templates/names")
    @k_2("Endpoint-domain: 2", "Accept: application/vnd.cms-v2+json")
    fun getLessonTemplateNames(
        @t("ids") ids: String
    ): v<List<LessonTemplateDTO.LessonTemplateNameDTO>>

    /**
     * The two boolean flags are sent as the with_rating and with_json_content query values on
     * every call, so the caller chooses both explicitly.
     */
    @f_2("cms/api/lesson_templates/{material_id}")
    @k_2("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun getLessonTemplate(
        @s("material_id") materialId: Long,
        @t("with_rating") withRating: Boolean,
        @t("with_json_content") withJsonContent: Boolean
    ): v<LessonTemplateDTO>

    /**
     * Sends the template, group, date and subject as named fields to the same path that the mono
     * variant below uses.
     */
    @e_2
    @o_2("/api/calendar_lessons")
    @k_2("Accept: application/vnd.api.v1+json", "Endpoint-domain: 2")
    fun createCalendarLesson(
        @c_2("lesson_template_id") lesson_template_id: Int,
        @c_2("group_id") group_id: Int,
        @c_2("date") date: String,
        @c_2("subject_id") subject_id: Int
    ): v<CalendarLesson>

    /**
     * Unlike createCalendarLesson, this sends no group_id field and adds a mono field that
     * defaults to true when the caller omits it.
     */
    @e_2
    @o_2("/api/calendar_lessons")
    @k_2("Accept: application/vnd.api.v1+json", "Endpoint-domain: 2")
    fun createCalendarLessonMono(
        @c_2("lesson_template_id") lesson_template_id: Int,
        @c_2("date") date: String,
        @c_2("subject_id") subject_id: Int,
        @c_2("mono") mono: Boolean = true
    ): v<CalendarLesson>

    @f_2("/api/calendar_lessons")
    @k_2("Accept: application/vnd.api.v1+json", "Endpoint-domain: 2")
    fun getCalendarLessons(): v<List<CalendarLesson>>

    /**
     * Uses the same path as getCalendarLessons and only adds the ids query value.
     */
    @f_2("/api/calendar_lessons")
    @k_2("Accept: application/vnd.api.v1+json", "Endpoint-domain: 2")
    fun getCalendarLessonsByIds(@t("ids") ids: String): v<List<CalendarLesson>>

    @f_2("/api/calendar_lessons/{id}")
    @k_2("Accept: application/vnd.api.v1+json", "Endpoint-domain: 2")
    fun getCalendarLesson(@s("id") id: Int): v<CalendarLesson>

    /**
     * Sends only the numeric status field for the lesson whose id fills the path.
     */
    @e_2
    @p_2("/api/calendar_lessons/{id}")
    @k_2("Accept: application/vnd.api.v1+json", "Endpoint-domain: 2")
    fun updateCalendarLessonStatus(
        @s("id") id: Int,
        @c_2("status") status: Int
    ): v<CalendarLesson>
}
