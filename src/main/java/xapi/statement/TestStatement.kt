/*
 * Builds one xAPI statement for a test start or finish and lets Gson turn it into JSON. The
 * constructor inputs are read once, while the object is created, by the field initializers that
 * fill actor, verb, context, object and timestamp. Those five fields and the nested data classes,
 * through their SerializedName keys, define the JSON. Fields marked Transient stay out of the
 * JSON, and getId and status let the statement be handled as a Reportable.
 */
package xapi.statement

import com.google.gson.annotations.SerializedName
import ru.telralor.mes.model.UserProfile

/**
 * Parameters without val, such as userProfile and started, are used only by the field initializers
 * below and are not kept afterwards. The Transient properties are kept only so that createObject
 * and getId can read them.
 */
class TestStatement(
    @Transient private val startType: StartType,
    @Transient private val subjectId: Int?,
    @Transient private val lessonId: Int?,
    @Transient private val reportUuid: String,
    userProfile: UserProfile,
    startTime: String,
    @Transient private val curTime: String,
    homePage: String,
    pairUuid: String,
    started: Boolean,
    @Transient private val materialId: Long,
    @Transient private val userId: Long,
    @Transient private val profileId: Long,
    @Transient private val specName: String,
    @Transient private val testVariantId: Int,
    @Transient private val testType: TestType,
) : Reportable {

    /**
     * Transient, so a change of status never shows in the JSON; every new statement starts as
     * READY.
     */
    @Transient
    override var status: Reportable.ReportStatus = Reportable.ReportStatus.READY

    /**
     * The actor name comes from userProfile.userId, while the meta user_id in createObject comes
     * from the separate userId parameter.
     */
    @SerializedName("actor")
    private var actor = createActor(userProfile, homePage)

    @SerializedName("verb")
    private var verb = createVerb(started)

    /**
     * The same curTime also becomes the top-level timestamp, so both carry one moment.
     */
    @SerializedName("context")
    private var context =
        XapiContexts.createTestContext(
            userProfile,
            startTime,
            homePage,
            pairUuid,
            started,
            testType,
            curTime
            )

    @SerializedName("object")
    private var obj = createObject()

    @SerializedName("timestamp")
    private var timestamp = curTime

    /**
     * The report UUID given to the constructor is the identifier; the same statement always
     * returns the same id.
     */
    override val id: String
        get() {
            return reportUuid
        }

    private fun createActor(userProfile: UserProfile, homepage: String): Actor {
        return Actor(
            account = Actor.Account(
                homePage = homepage,
                name = userProfile.userId.toString()
            )
        )
    }

    /**
     * Builds the activity object from the stored Transient properties. The ids are written as they
     * come, except that profileId and userId become strings, so profileId 7 gives profile_id "7".
     */
    private fun createObject(): Object {
        val materialInfo = Object.Definition.Extensions.MaterialInfo(
            materialId = materialId
        )
        val meta = Object.Definition.Extensions.Meta(
            profileId = profileId.toString(),
            userId = userId.toString(),
            name = specName
        )
        val environment = Object.Definition.Extensions.Environment(
            subjectId = subjectId,
            startType = startType.name,
            lessonId = lessonId
        )
        val testVariant = Object.Definition.Extensions.TestVariant(
            testVariantId = testVariantId
        )
        val extensions = Object.Definition.Extensions(
            materialInfo = materialInfo,
            testVariant = testVariant,
            meta = meta,
            environment = environment
        )
        val definition = Object.Definition(extensions = extensions)

        return Object(definition = definition)
    }

    /**
     * Picks the verb from the started flag: true gives the teststarted id and false gives
     * testfinished, each with a matching ru-RU display text.
     */
    private fun createVerb(started: Boolean): Verb {
        return if (started) {
            Verb(
                id = "https://learning.example/xapi/verb/teststarted",
                display = Verb.Display(ruRU = "Тест запущен")
            )
        } else {
            Verb(
                id = "https://learning.example/xapi/verb/testfinished",
                display = Verb.Display(ruRU = "Тест завершён")
            )
        }
    }


    /**
     * Defaults to objectType "Agent"; only the account is set for each statement.
     */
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
     * The id, objectType and definition name are fixed defaults, so only the extensions differ
     * between statements.
     */
    data class Object(
        @SerializedName("id")
        val id: String = "https://learning.example/xapi/objects/test_specification",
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
                val enUS: String = "test_specification"
            )

            /**
             * Each part is written under a full URI key, following the xAPI rule for extension
             * keys.
             */
            data class Extensions(
                @SerializedName("https://uchebnik-stable.telralor.ru/xapi/extensions/material_info")
                val materialInfo: MaterialInfo,
                @SerializedName("https://uchebnik-stable.telralor.ru/xapi/extensions/test_variant")
                val testVariant: TestVariant,
                @SerializedName("https://uchebnik-stable.telralor.ru/xapi/extensions/meta")
                val meta: Meta,
                @SerializedName("https://uchebnik-stable.telralor.ru/xapi/extensions/environment")
                val environment: Environment,
            ) {
                data class MaterialInfo(
                    @SerializedName("material_type")
                    val materialType: String = "test_specification",
                    @SerializedName("material_id")
                    val materialId: Long,
                )

                data class TestVariant(
                    @SerializedName("test_variant_id")
                    val testVariantId: Int,
                )

                /**
                 * material_name is filled from specName.
                 */
                data class Meta(
                    @SerializedName("profile_id")
                    val profileId: String,
                    @SerializedName("user_id")
                    val userId: String,
                    @SerializedName("material_name")
                    val name: String,
                )

                /**
                 * Every field here is nullable because subjectId and lessonId are optional in the
                 * constructor. startType is always set, from the StartType enum name, so Homework
                 * gives "Homework".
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

    /**
     * Only the constant name reaches the JSON, so renaming a constant changes the start_type value
     * that is sent.
     */
    enum class StartType {
        Lesson, Homework, Training, Selftest
    }

    /**
     * Passed to XapiContexts.createTestContext along with the start and current times.
     */
    enum class TestType {
        CONTROLTEST, HOMEWORK, SELFTEST
    }
}
