/*
 * Builds an xAPI statement recording that a user took part in a lesson-template run, for Gson to
 * serialize. Constructor arguments feed private builders that fill the actor, verb, context,
 * object and timestamp fields. Only those annotated fields reach the JSON. The report id and
 * status are transient bookkeeping, read and set through Reportable. Timestamp changes go through
 * TimestampUpdater, so the top-level timestamp and the one inside the context change together.
 */
package xapi.statement

import com.google.gson.annotations.SerializedName
import ru.telralor.mes.lesson_conduction.model.GalriVia
import ru.telralor.mes.model.UserProfile
import app.migration.mos.mes.mvp.models.ShortLessonTemplateMaterialInfoDTO

/**
 * Constructor parameters without val or var are used only while the fields are initialized and are
 * not kept, so they never appear in the serialized output.
 */
class ReportStatement(
    @Transient
    private val reportUuid: String,
    userProfile: UserProfile,
    conduction: GalriVia,
    templateMaterialInfo: ShortLessonTemplateMaterialInfoDTO,
    timestamp: String,
    homePage: String,
    pairUuid: String,
    isPreview: Boolean,
    @Transient private var reportStatus: Reportable.ReportStatus
) : Reportable, TimestampUpdater {

    /**
     * Property initializers run in declaration order; calling buildActor and buildVerb this early
     * works because they read only their arguments, not other fields.
     */
    @SerializedName("actor")
    private var actor = buildActor(userProfile, homePage)

    @SerializedName("verb")
    private var verb = buildVerb()

    /**
     * The context uses the constructor's isPreview flag, while the object's environment reads
     * conduction.isPreview instead.
     */
    @SerializedName("context")
    private var context = XapiContexts.createContext(
        userProfile,
        timestamp,
        homePage,
        pairUuid,
        isPreview
    )

    @SerializedName("object")
    private var statementObject = buildObject(conduction, templateMaterialInfo)

    @SerializedName("timestamp")
    private var timestamp = timestamp

    /**
     * Swaps in the context returned by withTimestamp before updating the top-level field, so both
     * serialized timestamps carry the same value; setting only one would leave them disagreeing.
     */
    override fun updateTimestamp(newTimestamp: String) {
        context = context.withTimestamp(newTimestamp)
        timestamp = newTimestamp
    }

    private fun buildVerb() = Verb(display = Verb.Display())
    /**
     * The status is transient, so changing it never alters the serialized statement.
     */
    override var status: Reportable.ReportStatus
        get() = reportStatus
        set(newStatus) {
            reportStatus = newStatus
        }

    fun getContext(): XapiContexts.Context {
        return context
    }

    override val id: String
        get() {
            return reportUuid
        }

    private fun buildActor(
        userProfile: UserProfile,
        homePage: String
    ): Actor {
        // The account name is the user id as text, so userId 42 gives name "42", paired with the
        // supplied home page.
        val account = Actor.Account(homePage, userProfile.userId.toString())
        return Actor(account = account)
    }

    /**
     * The material id comes from the conduction's lesson template id, while meta mixes the
     * template's profile and user ids with the conduction's lesson name.
     */
    private fun buildObject(
        conduction: GalriVia,
        templateMaterialInfo: ShortLessonTemplateMaterialInfoDTO
    ): Object {
        val materialInfo = Object.Definition.Extensions.MaterialInfo(
            materialId = conduction.lessonTemplateId
        )
        val meta = Object.Definition.Extensions.Meta(
            profileId = templateMaterialInfo.profileId,
            userId = templateMaterialInfo.userId,
            name = conduction.lessonName
        )
        // Preview runs are reported as standalone ("Mono") without subject and lesson ids
        val environment =
            if (conduction.isPreview)
                // StartType.name gives the constant's name, so start_type is the text Mono here
                // and Lesson in the else branch, where the subject and calendar lesson ids come
                // from the conduction.
                Object.Definition.Extensions.Environment(
                    subjectId = null,
                    startType = StartType.Mono.name,
                    lessonId = null
                )
            else
                Object.Definition.Extensions.Environment(
                    subjectId = conduction.getSubjectId(),
                    startType = StartType.Lesson.name,
                    lessonId = conduction.calendarLessonId
                )

        return Object(
            definition = Object.Definition(
                extensions = Object.Definition.Extensions(
                    materialInfo = materialInfo,
                    meta = meta,
                    environment = environment
                )
            )
        )
    }

    /**
     * The constant names are sent verbatim as start_type values, so renaming a constant changes
     * the reported data.
     */
    enum class StartType {
        Mono,
        Lesson
    }

    /**
     * Identifies the actor by an account, a home page plus a name, with the object type fixed to
     * Agent by default.
     */
    data class Actor(
        @SerializedName("objectType")
        val objectType: String = "Agent",
        @SerializedName("account")
        val account: Account
    ) {
        data class Account(
            @SerializedName("homePage")
            val homePage: String,
            @SerializedName("name")
            val name: String
        )
    }

    /**
     * The id and both display texts are defaults, so buildVerb supplies only an empty Display and
     * every statement carries the same verb.
     */
    data class Verb(
        @SerializedName("id")
        val id: String = "https://uchebnik-stable.telralor.ru/xapi/verb/participatedinlesson",
        @SerializedName("display")
        val display: Display
    ) {

        data class Display(
            @SerializedName("ru-RU")
            val ruRU: String = "участвовал в уроке",
            @SerializedName("en-US")
            val enUS: String = "participated in lesson"
        )
    }

    /**
     * The activity id and object type are fixed defaults; only the definition differs between
     * statements.
     */
    data class Object(
        @SerializedName("id")
        val id: String = "https://uchebnik-stable.telralor.ru/xapi/objects/lesson_template",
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
            data class Name(
                @SerializedName("en-US")
                val enUS: String = "lesson_template"
            )

            /**
             * Extension keys are full IRIs, as xAPI requires for extensions, so each
             * SerializedName value is the exact key written to the JSON.
             */
            data class Extensions(
                @SerializedName("https://uchebnik-stable.telralor.ru/xapi/extensions/material_info")
                val materialInfo: MaterialInfo,
                @SerializedName("https://uchebnik-stable.telralor.ru/xapi/extensions/meta")
                val meta: Meta,
                @SerializedName("https://uchebnik-stable.telralor.ru/xapi/extensions/environment")
                val environment: Environment
            ) {
                data class MaterialInfo(
                    @SerializedName("material_type")
                    val materialType: String = "lesson_template",
                    @SerializedName("material_id")
                    val materialId: Int,
                )

                /**
                 * The path field keeps its null default because buildObject never sets it; it is
                 * serialized as material_education_area_id.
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
                 * All three fields are nullable because the preview branch leaves subject and
                 * lesson ids null.
                 */
                data class Environment(
                    @SerializedName("subject_id")
                    val subjectId: Int?,
                    @SerializedName("start_type")
                    val startType: String?,
                    @SerializedName("lesson_id")
                    val lessonId: Int?,
                )
            }
        }
    }
}
