/*
 * Builds an xAPI-style statement recording that a user opened a material for viewing or finished
 * viewing it. The actor, verb and object are fixed when the instance is built, from the
 * constructor inputs. Only the context and the timestamp change later, both through
 * updateTimestamp. The opened flag chooses both the verb and the object id, so the two always
 * describe the same event.
 */
package xapi.statement

import com.google.gson.annotations.SerializedName
import ru.telralor.mes.library.core.repository.model.DetailedMaterial
import ru.telralor.mes.model.UserProfile
import xapi.statement.Reportable.ReportStatus

/**
 * [Reportable] with XAPI model
 */
class XapiStatement2(
    @Transient private val detailedMaterial: DetailedMaterial,
    @Transient private val reportUuid: String,
    @Transient private val userProfile: UserProfile,
    startTime: String,
    @Transient private val curTime: String,
    homePage: String,
    pairUuid: String,
    @Transient private val opened: Boolean,
    @Transient override var status: ReportStatus
) : Reportable, TimestampUpdater {

    /**
     * The report id is reportUuid, so it is fixed at construction.
     */
    override val id: String
        get() = reportUuid

    /**
     * Built only from userId and homePage. The other profile fields go into the object's Meta
     * instead.
     */
    @SerializedName("actor")
    private val actor: Actor = createActor(userProfile, homePage)
    /**
     * When opened is true, this is the opened-for-view verb. When it is false, it is the
     * end-of-viewing verb.
     */
    @SerializedName("verb")
    private val verb: Verb = createVerb(opened)
    /**
     * Declared var because updateTimestamp replaces it. startTime keeps the value it was given.
     */
    @SerializedName("context")
    private var context = XapiContexts.createContext(userProfile, startTime, homePage, pairUuid, opened)
    @SerializedName("object")
    private val statementObject: Object = createObject()
    /**
     * Starts as curTime and is overwritten by every updateTimestamp call.
     */
    @SerializedName("timestamp")
    private var timestamp = curTime

    /**
     * Sets context and timestamp together so they always hold the same value. Updating only one of
     * them would leave the statement inconsistent.
     */
    override fun updateTimestamp(newTimestamp: String) {
        context = context.withTimestamp(newTimestamp)
        this.timestamp = newTimestamp
    }

    /**
     * Uses the same flag test as createVerb, so the object id always matches the chosen verb.
     */
    private fun objectUrl(opened: Boolean) =
        if (opened) "https://lms.example/xapi/objects/openedforview"
        else "https://lms.example/xapi/objects/endofviewing"

    /**
     * Runs as a property initializer. It reads detailedMaterial, userProfile and opened, which are
     * constructor properties and so are already set.
     */
    private fun createObject(): Object {
        val materialId = detailedMaterial.id
        val materialType = detailedMaterial.type.toString()
        val materialInfo = Object.Definition.Extensions.MaterialInfo(materialType, materialId)

        val profileId = userProfile.profileId.toString()
        val userId = userProfile.userId.toString()
        val materialName = detailedMaterial.name.toString()
        val meta = Object.Definition.Extensions.Meta(profileId, userId, materialName)

        val extensions = Object.Definition.Extensions(materialInfo, meta)
        // The definition name is the material type, not the material's name. The name goes into
        // Meta.
        val name = Object.Definition.Name(detailedMaterial.type.toString())
        val definition = Object.Definition(name, extensions)

        return Object(
            id = objectUrl(opened),
            definition = definition
        )
    }

    /**
     * The account name is the userId as text, so userId 42 gives the name "42".
     */
    private fun createActor(userProfile: UserProfile, homePage: String): Actor {
        val name = userProfile.userId.toString()
        val account = Actor.Account(homePage, name)
        return Actor(account = account)
    }

    private fun createVerb(opened: Boolean): Verb {
        return if (opened) {
            Verb(
                id = "https://lms.example/xapi/verb/openedforview",
                display = Verb.Display("Открыт на просмотр")
            )
        } else {
            Verb(
                id = "https://lms.example/xapi/verb/endofviewing",
                display = Verb.Display("Окончен просмотр")
            )
        }
    }

    data class Verb(
        @SerializedName("id")
        val id: String,
        @SerializedName("display")
        val display: Display
    ) {
        data class Display(
            @SerializedName("ru-RU")
            val ruRU: String
        )
    }

    /**
     * objectType defaults to "Agent" unless a caller passes another value.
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
     * objectType defaults to "Activity". createObject never overrides it.
     */
    data class Object(
        @SerializedName("id")
        val id: String,
        @SerializedName("objectType")
        val objectType: String = "Activity",
        @SerializedName("definition")
        val definition: Definition
    ) {

        /**
         * Definition of the statement object: its [name] and its [extensions]
         * with material info and meta data
         */
        data class Definition(
            @SerializedName("name")
            val name: Name,
            @SerializedName("extensions")
            val extensions: Extensions
        ) {
            data class Name(
                @SerializedName("en-US")
                val enUS: String
            )

            /**
             * Each extension is keyed by a full URI rather than a short field name.
             */
            data class Extensions(
                @SerializedName("https://uchebnik-stable.telralor.ru/xapi/extensions/material_info")
                val materialInfo: MaterialInfo,
                @SerializedName("https://uchebnik-stable.telralor.ru/xapi/extensions/meta")
                val meta: Meta
            ) {
                data class MaterialInfo(
                    @SerializedName("material_type")
                    val materialType: String,
                    @SerializedName("material_id")
                    val materialId: Long
                )

                /**
                 * Every Meta field is text, while MaterialInfo keeps materialId as a Long.
                 */
                data class Meta(
                    @SerializedName("profile_id")
                    val profileId: String,
                    @SerializedName("user_id")
                    val userId: String,
                    @SerializedName("material_name")
                    val name: String
                )
            }
        }
    }
}
