/*
 * Declares the HTTP endpoints for book versions, lesson templates and calendar lessons as an
 * annotated interface, with each method typed by the DTO or list it yields inside Single. Endpoints
 * under cms/api ask for cms-v4 JSON media types, except the template names call, which asks for
 * cms-v2. Calendar lesson endpoints live under /api and ask for api.v1 JSON. Every method sends
 * the same Endpoint-domain header.
 */
package api

import io.reactivex.Single
import ru.telralor.mes.api.model.lesson.CalendarLesson
import ru.telralor.mes.library.core.repository.model.BookVersionDTO
import ru.telralor.mes.library.core.repository.model.LessonTemplateDTO
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface LessonApi {
    @GET("/cms/api/book_versions/{id}")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun getBookVersion(@Path("id") id: Long): Single<BookVersionDTO>

    /**
     * The caller joins the wanted ids into the single ids string before calling.
     */
    @GET("cms/api/book_versions")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun getBookVersions(
        @Query("ids") ids: String
    ): Single<List<BookVersionDTO>>

    /**
     * This is the only call here that requests the cms-v2 media type, so its response shape
     * follows that version rather than v4.
     */
    @GET("cms/api/lesson_templates/names")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v2+json")
    fun getLessonTemplateNames(
        @Query("ids") ids: String
    ): Single<List<LessonTemplateDTO.LessonTemplateNameDTO>>

    /**
     * The two boolean flags are sent as the with_rating and with_json_content query values on
     * every call, so the caller chooses both explicitly.
     */
    @GET("cms/api/lesson_templates/{material_id}")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun getLessonTemplate(
        @Path("material_id") materialId: Long,
        @Query("with_rating") withRating: Boolean,
        @Query("with_json_content") withJsonContent: Boolean
    ): Single<LessonTemplateDTO>

    /**
     * Sends the template, group, date and subject as named fields to the same path that the mono
     * variant below uses.
     */
    @FormUrlEncoded
    @POST("/api/calendar_lessons")
    @Headers("Accept: application/vnd.api.v1+json", "Endpoint-domain: 2")
    fun createCalendarLesson(
        @Field("lesson_template_id") lesson_template_id: Int,
        @Field("group_id") group_id: Int,
        @Field("date") date: String,
        @Field("subject_id") subject_id: Int
    ): Single<CalendarLesson>

    /**
     * Unlike createCalendarLesson, this sends no group_id field and adds a mono field that
     * defaults to true when the caller omits it.
     */
    @FormUrlEncoded
    @POST("/api/calendar_lessons")
    @Headers("Accept: application/vnd.api.v1+json", "Endpoint-domain: 2")
    fun createCalendarLessonMono(
        @Field("lesson_template_id") lesson_template_id: Int,
        @Field("date") date: String,
        @Field("subject_id") subject_id: Int,
        @Field("mono") mono: Boolean = true
    ): Single<CalendarLesson>

    @GET("/api/calendar_lessons")
    @Headers("Accept: application/vnd.api.v1+json", "Endpoint-domain: 2")
    fun getCalendarLessons(): Single<List<CalendarLesson>>

    /**
     * Uses the same path as getCalendarLessons and only adds the ids query value.
     */
    @GET("/api/calendar_lessons")
    @Headers("Accept: application/vnd.api.v1+json", "Endpoint-domain: 2")
    fun getCalendarLessonsByIds(@Query("ids") ids: String): Single<List<CalendarLesson>>

    @GET("/api/calendar_lessons/{id}")
    @Headers("Accept: application/vnd.api.v1+json", "Endpoint-domain: 2")
    fun getCalendarLesson(@Path("id") id: Int): Single<CalendarLesson>

    /**
     * Sends only the numeric status field for the lesson whose id fills the path.
     */
    @FormUrlEncoded
    @PUT("/api/calendar_lessons/{id}")
    @Headers("Accept: application/vnd.api.v1+json", "Endpoint-domain: 2")
    fun updateCalendarLessonStatus(
        @Path("id") id: Int,
        @Field("status") status: Int
    ): Single<CalendarLesson>
}
