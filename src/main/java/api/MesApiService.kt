/*
 * Declares the Retrofit HTTP contract the app uses for its backend: library materials, folders,
 * ratings and subscriptions under the cms paths, exam specifications and variants, lesson reports,
 * notification messages, login sessions, and core school data such as profiles, groups and
 * academic years. Each method maps its arguments to path segments, query parameters, JSON bodies
 * or headers, and types its response as Single of a DTO or as Completable. Most methods add a fixed
 * "Endpoint-domain: 2" header, and many ask for the "application/vnd.cms-v4+json" media type; the
 * core, jersey and ping methods send neither. Paths that start with a slash resolve from the host
 * root of the base URL, while the others are appended to the base URL'Response own path.
 */
package api

import io.reactivex.Completable
import io.reactivex.Single


import ru.telralor.mes.api2.model.VariantGenBody
import ru.telralor.mes.channels.core.repository.model.PublisherDTO
import ru.telralor.mes.channels.core.repository.model.PublisherSubscribeRequest
import ru.telralor.mes.channels.core.repository.model.SubscriptionDTO
import ru.telralor.mes.collections.edit.core.model.EditFolderRequest
import ru.telralor.mes.collections.recommend.core.model.RecommendFolderQuery
import ru.telralor.mes.homework.core.model.BookParagraphDTO
import ru.telralor.mes.journal.core.model.AcademicYearDTO
import ru.telralor.mes.journal.pick.core.repository.model.TeacherProfileDTO
import ru.telralor.mes.lesson_conduction.report.entity.LessonCloseReport
import ru.telralor.mes.lesson_conduction.report.entity.LessonReport
import ru.telralor.mes.lesson_conduction.report.entity.LessonStartReport
import ru.telralor.mes.library.core.repository.model.AtomicMaterialDTO
import ru.telralor.mes.library.core.repository.model.BookDTO
import ru.telralor.mes.library.core.repository.model.BookVersionDTO
import ru.telralor.mes.library.core.repository.model.ComposedDocumentDTO
import ru.telralor.mes.library.core.repository.model.FolderDTO
import ru.telralor.mes.library.core.repository.model.GameAppDTO
import ru.telralor.mes.library.core.repository.model.LessonTemplateDTO
import ru.telralor.mes.library.core.repository.model.MaterialForMarkAsViewedDTO
import ru.telralor.mes.library.core.repository.model.MaterialRenveNiaItemDTO
import ru.telralor.mes.library.core.repository.model.TestSpecificationDTO
import ru.telralor.mes.library.detail.sharing.core.repository.model.AddToFavoritesRequestDTO
import ru.telralor.mes.library.detail.sharing.core.repository.model.CopyToFolderRequestDTO
import ru.telralor.mes.library.detail.sharing.core.repository.model.WellaTraInfoDTO
import ru.telralor.mes.library.detail.sharing.core.repository.model.MaterialsFoldersInfoRequestDTO
import ru.telralor.mes.library.rating.core.repository.model.PatchRating
import ru.telralor.mes.library.rating.core.repository.model.PostRating
import ru.telralor.mes.library.rating.core.repository.model.Rating
import ru.telralor.mes.library.thematic_frames.core.repository.model.ThemeFrameDTO
import ru.telralor.mes.model.Subject
import ru.telralor.mes.model.testing_system.Specification
import app.migration.mos.mes.mvp.models.DistributionDTO
import app.migration.mos.mes.mvp.models.GeneratedVariantResponseDTO
import app.migration.mos.mes.mvp.models.GroupDTO
import app.migration.mos.mes.mvp.models.SchoolDTO
import app.migration.mos.mes.mvp.models.ShortLessonTemplateMaterialInfoDTO
import app.migration.mos.mes.mvp.models.StudentProfileDTO
import ru.telralor.mes.notification.core.model.NotificationMessageDTO
import ru.telralor.mes.notification.core.model.NotificationMessageInfoDTO
import ru.telralor.mes.user.auth.login.core.repository.model.RequestSessionDTO
import ru.telralor.mes.user.auth.login.core.repository.model.RequestSessionMeshDTO
import ru.telralor.mes.user.auth.login.core.repository.model.SessionDTO
import ru.telralor.mes.user.auth.login.core.repository.model.UserDataDTO

import retrofit2.adapter.rxjava2.Result

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HEAD
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

import retrofit2.Response

/**
 * Holds no state and needs no call order: every method maps one endpoint on its own, so any call
 * can be made alone on the instance Retrofit builds from these annotations.
 */
interface MesApiService {

    /**
     * The teacher id goes into the query, so getTeacherGroups(15) requests
     * /api/groups?teacher_id=15 from the host root; the Accept header here asks for plain JSON,
     * not the cms media type.
     */
    @GET("/api/groups")
    @Headers("Accept: application/json", "Endpoint-domain: 2")
    fun getTeacherGroups(@Query("teacher_id") teacherId: Int): Single<List<GroupDTO>>

    @DELETE("/exam/rest/secure/task/{materialId}")
    @Headers("Endpoint-domain: 2")
    fun deleteExamTask(@Path("materialId") materialId: Long): Completable

    /**
     * ebookIds is sent as one string value, so the caller must build it in the form the server
     * expects; perPage sizes the single page returned. getBookVersionsByBook shares this path but
     * filters by book_id instead.
     */
    @GET("/cms/api/book_versions/")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun getBookVersions(@Query("ebook_ids") ebookIds: String, @Query("per_page") perPage: Int): Single<List<BookVersionDTO>>

    @GET("/exam/player/api/spec/{id}")
    @Headers("Endpoint-domain: 2")
    fun getPlayerSpecification(@Path("id") specId: Int): Single<Specification>

    /**
     * Retrofit does not care whether the headers come before or after the verb annotation. The DTO
     * is serialized as the JSON body by the converter, and the reply is typed as Result<Any>.
     */
    @Headers("Content-Type: application/json", "Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    @POST("/cms/api/material_downloads")
    fun postMaterialDownload(@Body materialForMark: MaterialForMarkAsViewedDTO): Single<Result<Any>>

    /**
     * With no leading slash, this path is appended to the base URL'Response path rather than the host
     * root. with_rating defaults to true, and Kotlin fills that default at the call site, so the
     * parameter is always sent.
     */
    @GET("cms/api/composed_documents/{material_id}")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun getComposedDocumentMaterial(@Path("material_id") materialId: Long, @Query("with_rating") withRating: Boolean = true): Single<ComposedDocumentDTO>

    @GET("cms/api/test_specifications/{material_id}")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun getTestSpecMaterial(@Path("material_id") materialId: Long, @Query("with_rating") withRating: Boolean = true): Single<TestSpecificationDTO>

    @DELETE("/cms/api/lesson_templates/{materialId}")
    @Headers("Endpoint-domain: 2")
    fun deleteLessonTemplate(@Path("materialId") materialId: Long): Completable

    /**
     * Uses the same endpoint and headers as createMeshSession; only the type of the serialized
     * body differs.
     */
    @POST("/api/sessions")
    @Headers("Endpoint-domain: 2", "Accept: application/json; charset=UTF-8", "Content-Type: application/json")
    fun createSession(
            @Body body: RequestSessionDTO
    ): Single<SessionDTO>

    @GET("/cms/api/ratings/?with_votes=true")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun getRatings(@Query("resource_ids") resourceIds: String, @Query("resource_type") resourceType: String): Single<List<Rating>>

    @POST("/cms/api/folders_materials")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun addMaterialToFavorites(@Body addToFavoritesRequestDTO: AddToFavoritesRequestDTO): Completable

    /**
     * The rating id is substituted into a relative path that keeps the fixed with_votes=true. The
     * PatchRating body goes out as JSON, and the reply is typed as Rating.
     */
    @PATCH("cms/api/ratings/{ratingId}?with_votes=true")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun patchRating(@Path("ratingId") ratingId: Int, @Body patchRatingDTO: PatchRating): Single<Rating>

    /**
     * Uses the same URL as postLessonStartReport; which report is sent depends only on the body
     * type passed.
     */
    @POST("api/reports/lessons_activity/add_report")
    @Headers("Endpoint-domain: 2")
    fun postLessonCloseReport(@Body lessonCloseReport: LessonCloseReport): Single<LessonReport>

    @DELETE("cms/api/folders_materials/{id}")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun deleteFavoriteMaterial(@Path("id") id: Long?): Completable

    @POST("cms/api/folders_info")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun getWellaTraInfo(@Body materialsFoldersInfoRequest: MaterialsFoldersInfoRequestDTO): Single<List<WellaTraInfoDTO>>

    /**
     * Cache-control: no-cache goes out on all three subscription calls, which asks HTTP caches to
     * revalidate rather than answer from a stored reply.
     */
    @DELETE("/cms/api/subscriptions/{id}")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json", "Cache-control: no-cache")
    fun deleteSubscription(@Path("id") subscriptionId: Long): Completable

    /**
     * Sends neither Endpoint-domain nor a custom Accept header, unlike the cms calls.
     */
    @GET("core/api/academic_years")
    fun getAcademicYears(): Single<List<AcademicYearDTO>>

    /**
     * Returns one page of at most perPage profiles. With the defaults of page 1 and 300 per page,
     * a parent with more than 300 linked profiles needs further calls from page 2 onward.
     */
    @GET("core/api/student_profiles")
    fun getChildrenFor(
            @Query("with_parent") parentId: String,
            @Query("with_user_info") withUserInfo: Boolean = true,
            @Query("page") page: Int = 1,
            @Query("per_page") perPage: Int = 300
    ): Single<List<StudentProfileDTO>>

    @DELETE("/exam/rest/secure/spec/{materialId}")
    @Headers("Endpoint-domain: 2")
    fun deleteSpec(@Path("materialId") materialId: Long): Completable

    /**
     * Each map entry becomes one query parameter built from its value'Response string form, so the caller
     * decides the filtering and paging. Retrofit rejects a null key or value in the map.
     */
    @GET("cms/api/folders")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun getFolders(@QueryMap options: Map<String, @JvmSuppressWildcards Any>): Single<List<FolderDTO>>

    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    @GET("cms/api/folders/shared_from_id/{folderId}")
    fun getSharedFolder(@Path("folderId") folderId: Long): Single<FolderDTO>

    @GET("cms/api/theme_frames/{id}")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun getThemeFrame(@Path("id") themeFrameId: String): Single<ThemeFrameDTO>

    @GET("api/users/{id}")
    @Headers("Endpoint-domain: 2", "Accept: application/json", "Content-Type: application/json")
    fun getUser(@Path("id") userId: Long): Single<UserDataDTO>

    /**
     * All six with_* flags default to true, so a plain getStudentProfile(id) asks for groups,
     * home-based periods, lesson info, parents, subjects and user info in one response.
     */
    @GET("core/api/student_profiles/{id}")
    fun getStudentProfile(
            @Path("id") profileId: Int,
            @Query("with_groups") withGroups: Boolean = true,
            @Query("with_home_based_periods") withHomeBasedPeriods: Boolean = true,
            @Query("with_lesson_info") withLessonInfo: Boolean = true,
            @Query("with_parents") withParents: Boolean = true,
            @Query("with_subjects") withSubjects: Boolean = true,
            @Query("with_user_info") withUserInfo: Boolean = true
    ): Single<StudentProfileDTO>

    @POST("cms/api/folders")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun createFolder(@Body folder: EditFolderRequest): Single<FolderDTO>

    @POST("api/reports/lessons_activity/add_report")
    @Headers("Endpoint-domain: 2")
    fun postLessonStartReport(@Body lessonStartReport: LessonStartReport): Single<LessonReport>

    @GET("/cms/api/book_versions/{id}")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun getBookVersion(@Path("id") id: Long): Single<BookVersionDTO>

    @DELETE("cms/api/folders/{folderId}")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun deleteFolder(@Path("folderId") folderId: Long): Completable

    @GET("cms/api/atomic_objects/{material_id}")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun getAtomicMaterial(@Path("material_id") materialId: Long, @Query("with_rating") withRating: Boolean = true): Single<AtomicMaterialDTO>

    @POST("/cms/api/atomic_objects")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun copyAtomicMaterial(@Body copyToFolderRequestDTO: CopyToFolderRequestDTO): Completable

    @POST("msg/api/v1/teacher/recommend_folder")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun recommendFolder(@Body recommendFolderQuery: RecommendFolderQuery): Completable

    @GET("core/api/student_profiles")
    fun getStudentProfiles(
            @Query("academic_year_id") yearId: Long,
            @Query("group_ids") groupIds: String,
            @Query("with_lessons_only") withLessonsOnly: Boolean = false,
            @Query("with_final_marks") withFinalMarks: Boolean = true,
            @Query("with_teacher_loads") withTeacherLoads: Boolean = true,
            @Query("with_attendance") withAttendance: Boolean = false,
            @Query("with_archived_groups") withArchivedGroups: Boolean = true,
            @Query("class_unit_ids") classUnitIds: String? = null,
            @Query("page") page: Int = 1,
            @Query("per_page") perPage: Int = 300
    ): Single<List<StudentProfileDTO>>

    /**
     * The fixed headers are merged with the per-call HeaderMap entries. The String body goes to
     * the converter as it is, and the relative path is appended to the base URL'Response path.
     */
    @POST("statements")
    @Headers("Content-Type: application/json", "Endpoint-domain: 2")
    fun postStatement(@Body statement: String, @HeaderMap headers: Map<String, String>): Completable

    @GET("/cms/api/subscriptions")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json", "Cache-control: no-cache")
    fun getSubscriptions(): Single<List<SubscriptionDTO>>

    /**
     * Takes the same kind of String id as getThemeFrame and returns the same ThemeFrameDTO, but
     * reads from the themes path.
     */
    @GET("cms/api/themes/{id}")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun getTheme(@Path("id") themeFrameId: String): Single<ThemeFrameDTO>

    @POST("/cms/api/background_tasks/copy_lesson_template")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun copyLessonTemplate(@Body copyToFolderRequestDTO: CopyToFolderRequestDTO): Completable

    @POST("/exam/player/api/variants/{id}")
    @Headers("Endpoint-domain: 2")
    fun postVariantDistribution(
            @Path("id") variantId: Int,
            @Body distributionDTO: DistributionDTO
    ): Completable

    /**
     * pid defaults to the profileId argument, so ids and pid carry the same value unless the
     * caller overrides pid. For example, getTeacherProfiles(42, 7) sends ids=42,
     * academic_year_id=7, pid=42 and both with_* flags as true.
     */
    @GET("core/api/teacher_profiles")
    fun getTeacherProfiles(
            @Query("ids") profileId: Int,
            @Query("academic_year_id") yearId: Long,
            @Query("pid") pid: Int = profileId,
            @Query("with_replacement_groups") withReplacementGroups: Boolean = true,
            @Query("with_assigned_groups") withAssignedGroups: Boolean = true
    ): Single<List<TeacherProfileDTO>>

    /**
     * withJsonContent has no default and must be chosen on every call, while rating and stages are
     * requested unless the caller turns them off.
     */
    @GET("cms/api/lesson_templates/{material_id}")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun getLessonTemplate(
            @Path("material_id") materialId: Long,
            @Query("with_json_content") withJsonContent: Boolean,
            @Query("with_rating") withRating: Boolean = true,
            @Query("with_stages") withStages: Boolean = true
    ): Single<LessonTemplateDTO>

    @DELETE("/cms/api/atomic_objects/{materialId}")
    @Headers("Endpoint-domain: 2")
    fun deleteAtomicMaterial(@Path("materialId") materialId: Long): Completable

    @GET("cms/api/game_apps/{material_id}")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun getGameAppMaterial(@Path("material_id") materialId: Long, @Query("with_rating") withRating: Boolean = true): Single<GameAppDTO>

    /**
     * Sends no body; the reply comes back in the same SessionDTO shape that createSession returns.
     */
    @POST("/api/sessions/demo")
    @Headers("Endpoint-domain: 2", "Accept: application/json", "Content-Type: application/json")
    fun createDemoSession(): Single<SessionDTO>

    @Headers("Endpoint-domain: 2")
    @POST("/exam/rest/secure/testplayer/group")
    fun generateVariantGroup(@Body request: VariantGenBody): Single<GeneratedVariantResponseDTO>

    @POST("/cms/api/subscriptions")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json", "Cache-control: no-cache")
    fun createSubscription(@Body publishSubscribeRequest: PublisherSubscribeRequest): Single<SubscriptionDTO>

    /**
     * Generation is triggered by a GET with the spec id in the path. The result shares its DTO
     * with generateVariantGroup, which POSTs a VariantGenBody instead.
     */
    @GET("/exam/player/api/variants/generate/{id}")
    @Headers("Endpoint-domain: 2")
    fun generateVariant(@Path("id") specId: Int): Single<GeneratedVariantResponseDTO>

    /**
     * This POST and updateMessage'Response PUT hit the same path with the same map-shaped body and return
     * the same info DTO; only the HTTP verb differs.
     */
    @POST("/msg/api/v1/messages/{id}")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun postMessage(@Path("id") messageId: Long, @Body body: Map<String, @JvmSuppressWildcards Any>): Single<NotificationMessageInfoDTO>

    @GET("cms/api/moderation_history")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun getRenveNia(
            @Query("material_id") materialId: Long,
            @Query("material_type") materialType: String
    ): Single<@JvmSuppressWildcards List<MaterialRenveNiaItemDTO>>

    /**
     * Uses the same endpoint and headers as createSession and differs only in the type of body
     * serialized.
     */
    @POST("/api/sessions")
    @Headers("Endpoint-domain: 2", "Accept: application/json; charset=UTF-8", "Content-Type: application/json")
    fun createMeshSession(
            @Body body: RequestSessionMeshDTO
    ): Single<SessionDTO>

    @POST("/cms/api/composed_documents")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun postComposedDocument(@Body copyToFolderRequestDTO: CopyToFolderRequestDTO): Completable

    @PUT("/msg/api/v1/messages/{id}")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun updateMessage(@Path("id") uuid: Long, @Body body: Map<String, @JvmSuppressWildcards Any>): Single<NotificationMessageInfoDTO>

    @GET("/cms/api/thematic_frames")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun getThematicFrames(@Query("subject_id") subjectId: Long, @Query("education_level_id") educationLevelId: Int): Single<List<ThemeFrameDTO>>

    /**
     * platform_id is always sent, with the value 5 unless the caller passes another.
     */
    @GET("/msg/api/v1/messages")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun getNotificationMessages(@Query("platform_id") platformId: Int = 5): Single<List<NotificationMessageDTO>>

    @GET("/cms/api/book_versions/")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun getBookVersionsByBook(@Query("book_id") bookId: Long): Single<List<BookVersionDTO>>

    @DELETE("/cms/api/composed_documents/{materialId}")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun deleteComposedDocument(@Path("materialId") materialId: Long): Completable

    /**
     * Topics come back as bare strings, and no Accept override is sent.
     */
    @GET("/msg/api/v1/topics")
    @Headers("Endpoint-domain: 2")
    fun getTopics(): Single<List<String>>

    /**
     * Posts to the same fixed-query ratings path that getRatings reads. Because it lacks the
     * leading slash, the path resolves against the base URL'Response path.
     */
    @POST("cms/api/ratings/?with_votes=true")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun postRating(@Body postRatingDTO: PostRating): Single<Rating>

    @GET("core/api/schools")
    fun getSchools(): Single<List<SchoolDTO>>

    @GET("/api/publishing_houses")
    @Headers("Endpoint-domain: 2")
    fun getPublishers(): Single<List<PublisherDTO>>

    /**
     * Uses the jersey path prefix and no fixed headers; with_periods_schedule_id is sent as true
     * unless the caller turns it off.
     */
    @GET("jersey/api/groups")
    fun getGroups(
            @Query("group_ids") groupIds: String,
            @Query("with_periods_schedule_id") withPeriodsScheduleId: Boolean = true
    ): Single<List<GroupDTO>>

    /**
     * A HEAD reply has no body, and Retrofit only accepts Void as the body type for HEAD, hence
     * Response<Void>. The request goes to the host root with no fixed headers.
     */
    @HEAD("/")
    fun ping(): Single<Response<Void>>

    /**
     * with_rating=true is fixed in the URL rather than passed as a parameter, so every book fetch
     * asks for rating data.
     */
    @GET("/cms/api/books/{id}?with_rating=true")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun getBook(@Path("id") bookId: Long): Single<BookDTO>

    @GET("/exam/player/api/binding/{id}/spec")
    @Headers("Endpoint-domain: 2")
    fun getBindingSpecification(@Path("id") specId: Int): Single<Specification>

    /**
     * Takes the book id as a String, which Retrofit URL-encodes into the path segment.
     */
    @GET("css2/api/v1/books/{book}/toc")
    @Headers("Endpoint-domain: 2")
    fun getBookToc(@Path("book") bookId: String): Single<BookParagraphDTO>

    @GET("api/subjects")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun getSubjects(): Single<List<Subject>>

    /**
     * Sends only the Accept header and not Endpoint-domain, so it differs from getLessonTemplate
     * in its headers as well as in the shorter DTO it returns.
     */
    @GET("cms/api/lesson_templates/{material_id}/info")
    @Headers("Accept: application/vnd.cms-v4+json")
    fun getLessonTemplateInfo(
            @Path("material_id") materialId: Long
    ): Single<ShortLessonTemplateMaterialInfoDTO>

    /**
     * Sends a PATCH with the same EditFolderRequest body that createFolder POSTs; the folder id in
     * the path selects the folder to change.
     */
    @PATCH("cms/api/folders/{folderId}")
    @Headers("Endpoint-domain: 2", "Accept: application/vnd.cms-v4+json")
    fun updateFolder(@Path("folderId") folderId: Long, @Body folder: EditFolderRequest): Single<FolderDTO>

    /**
     * The String id is URL-encoded into the path, and the call is typed as Completable like the delete
     * methods.
     */
    @GET("/ping_stub/{id}")
    @Headers("Endpoint-domain: 2")
    fun getPingStub(@Path("id") id: String): Completable

}
