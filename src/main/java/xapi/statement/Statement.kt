/*
 * Builds an xAPI-style statement recording that a lesson started or finished, for serialization
 * with Gson. Constructor arguments feed private builder functions that assemble the actor, verb,
 * context and object, while the report id and status stay out of the JSON. The nested data classes
 * set the JSON shape through their SerializedName keys, and constant defaults fill in the fixed
 * parts. After construction only updateTimestamp changes serialized content, rewriting the context
 * and the top-level timestamp together.
 */
package xapi.statement

import com.google.gson.annotations.SerializedName
import ru.telralor.mes.lesson_conduction.model.GalriVia
import ru.telralor.mes.model.UserProfile
import app.migration.mos.mes.mvp.models.ShortLessonTemplateMaterialInfoDTO

class Statement(
    reportUuid: String,
    userProfile: UserProfile,
    conduction: GalriVia,
    templateMaterialInfo: ShortLessonTemplateMaterialInfoDTO,
    timestamp: String,
    homePage: String,
    pairUuid: String,
    started: Boolean,
    status: Reportable.ReportStatus
) : Reportable, TimestampUpdater {

    /**
     * Marked transient so Gson skips it; it only serves getId and never appears in the statement
     * JSON.
     */
    @Transient
    private val reportId = reportUuid

    /**
     * Also transient: the status is mutable bookkeeping for the Reportable contract, not part of
     * the payload.
     */
    @Transient
    override var status = status

    @SerializedName("actor")
    private var actor: Actor = createActor(
        userProfile = userProfile,
        homePage = homePage,
    )

    @SerializedName("verb")
    private var verb: Verb = createVerb(started)

    /**
     * The context is built from the same timestamp as the top-level field, so both start equal,
     * and updateTimestamp keeps them in step afterwards.
     */
    @SerializedName("context")
    private var context: XapiContexts.Context = XapiContexts.createContext(
        userProfile,
        timestamp,
        homePage,
        pairUuid,
        started,
    )

    @SerializedName("object")
    private var `object`: Object = createObject(
        galriVia = conduction,
        lessonTemplateMaterialInfoDTO = templateMaterialInfo
    )

    @SerializedName("timestamp")
    private var timestamp: String = timestamp

    private fun createActor(
        userProfile: UserProfile,
        homePage: String,
    ): Actor {
        // The account pairs the homePage argument with the user id written as text, and together
        // they identify the actor.
        return Actor(
            account = Actor.Account(
                homePage = homePage,
                name = userProfile.userId.toString(),
            )
        )
    }

    /**
     * Preview conductions report Mono mode with null subject and lesson ids, and all others report
     * Lesson mode with real ids. For example, isPreview false, subjectId 5 and calendarLessonId 12
     * give start_type Lesson, subject_id 5 and lesson_id 12. The material id always comes from
     * lessonTemplateId and the name from lessonName.
     */
    private fun createObject(
        galriVia: GalriVia,
        lessonTemplateMaterialInfoDTO: ShortLessonTemplateMaterialInfoDTO,
    ): Object =
        Object(
            definition = Object.Definition(
                extensions = Object.Definition.Extensions(
                    materialInfo = Object.Definition.Extensions.MaterialInfo(
                        materialId = galriVia.lessonTemplateId
                    ),
                    meta = Object.Definition.Extensions.Meta(
                        profileId = lessonTemplateMaterialInfoDTO.profileId,
                        userId = lessonTemplateMaterialInfoDTO.userId,
                        name = galriVia.lessonName
                    ),
                    environment = if (galriVia.isPreview)
                        Object.Definition.Extensions.Environment(
                            subjectId = null,
                            startType = LessonMode.Mono.name,
                            lessonId = null
                        )
                    else Object.Definition.Extensions.Environment(
                        subjectId = galriVia.getSubjectId(),
                        startType = LessonMode.Lesson.name,
                        lessonId = galriVia.calendarLessonId
                    )
                )
            )
        )

    /**
     * Chooses between two fixed verbs: true yields the lesson-started id with its Russian display
     * text, false the lesson-finished one.
     */
    private fun createVerb(started: Boolean) = if (started)
        Verb(
            id = "https://lessons.example/xapi/verb/lessonstarted",
            display = Verb.Display(
                ruRU = "урок запущен",
            )
        )
    else
        Verb(
            id = "https://lessons.example/xapi/verb/lessonfinished",
            display = Verb.Display(
                ruRU = "урок завершён",
            )
        )

    /**
     * Sets both timestamps in one call so the context and the statement always carry the same
     * time; the context field is reassigned to the value returned by withTimestamp.
     */
    override fun updateTimestamp(newTimestamp: String) {
        context = context.withTimestamp(newTimestamp)
        timestamp = newTimestamp
    }

    /**
     * Returns the reportUuid given at construction, which is kept out of the JSON.
     */
    override val id: String
        get() = reportId

    data class Actor(
        @SerializedName("objectType")
        val objectType: String = "Agent",
        @SerializedName("account")
        val account: Account,
    ) {
        data class Account(
            @SerializedName("homePage")
            val homePage: String,
            @SerializedName("name")
            val name: String,
        )
    }

    data class Verb(
        @SerializedName("id")
        val id: String,
        @SerializedName("display")
        val display: Display,
    ) {
        data class Display(
            @SerializedName("ru-RU")
            val ruRU: String,
        )
    }

    /**
     * Only definition must be supplied; id and objectType default to constants, so every statement
     * names the same activity id.
     */
    data class Object(
        @SerializedName("id")
        val id: String = "https://lessons.example/xapi/objects/lesson_template",
        @SerializedName("objectType")
        val objectType: String = "Activity",
        @SerializedName("definition")
        val definition: Definition
    ) {
        data class Definition(
            @SerializedName("name")
            val name: Name = Name(),
            @SerializedName("extensions")
            val extensions: Extensions,
        ) {

            data class Extensions(
                @SerializedName("https://uchebnik-stable.telralor.ru/xapi/extensions/material_info")
                val materialInfo: MaterialInfo,
                @SerializedName("https://uchebnik-stable.telralor.ru/xapi/extensions/meta")
                val meta: Meta,
                @SerializedName("https://uchebnik-stable.telralor.ru/xapi/extensions/environment")
                val environment: Environment
            ) {

                /**
                 * material_type defaults to a constant, so only material_id varies between
                 * statements.
                 */
                data class MaterialInfo(
                    @SerializedName("material_type")
                    val materialType: String = "lesson_template",
                    @SerializedName("material_id")
                    val materialId: Int,
                )

                /**
                 * The profile and user ids come from the template material info, not from the user
                 * profile used for the actor.
                 */
                data class Meta(
                    @SerializedName("profile_id")
                    val profileId: Int?,
                    @SerializedName("user_id")
                    val userId: Int?,
                    @SerializedName("material_name")
                    val name: String?,
                    @SerializedName("material_education_area_id")
                    val path: Int? = null,
                )

                /**
                 * The values depend on isPreview in createObject, and start_type holds a
                 * LessonMode name.
                 */
                data class Environment(
                    @SerializedName("subject_id")
                    val subjectId: Int?,
                    @SerializedName("start_type")
                    val startType: String?, // "Mono" or "Lesson"
                    @SerializedName("lesson_id")
                    val lessonId: Int?,
                )
            }

            data class Name(
                @SerializedName("en-US")
                val enUS: String = "lesson_template",
            )
        }
    }

    /**
     * These names are written verbatim into start_type through .name, so renaming a constant
     * changes the JSON.
     */
    enum class LessonMode { Mono, Lesson }
}
