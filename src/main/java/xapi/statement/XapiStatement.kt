/*
 * Builds an xAPI statement for a user entering or leaving the library, which Gson serializes using
 * the SerializedName keys. The constructor takes the actor from the profile's user id and home
 * page, the verb and status from the entered flag, and the context from XapiContexts.createContextWithRegistration. The uuid
 * and status fields are transient, so they stay out of the JSON. updateTimestamp later changes the
 * time in both places it appears.
 */
package xapi.statement

import com.google.gson.annotations.SerializedName
import ru.telralor.mes.model.UserProfile
import xapi.statement.Reportable.ReportStatus

class XapiStatement(
    reportUuid: String, userProfile: UserProfile, entered: Boolean, registration: String, homePage: String, timestamp: String,
    @Transient override var status: ReportStatus
) : Reportable, TimestampUpdater {

    /**
     * Gson skips transient fields, so callers reach this value only through the id getter.
     */
    @Transient
    private val uuid: String = reportUuid

    init {
        // The passed status is replaced by one derived from the entered flag
        status = if (entered) ReportStatus.READY else ReportStatus.WAIT
    }

    /**
     * The builder functions are member calls made during construction, and they read only their
     * arguments.
     */
    @SerializedName("actor")
    private var actor: Actor = createActor(userProfile, homePage)

    @SerializedName("verb")
    private var verb: Verb = createVerb(entered)


    @SerializedName("context")
    private var context: XapiContexts.Context = XapiContexts.createContextWithRegistration(userProfile, entered, registration, homePage, timestamp)


    /**
     * The constructor timestamp is stored both here and inside context.
     */
    @SerializedName("timestamp")
    private var timestamp: String = timestamp

    @SerializedName("object")
    private var xapiObject: Object = createObject()


    override val id: String
        get() = uuid


    /**
     * Replaces context with the result of withTimestamp and sets the top-level timestamp in one
     * call, so callers need not update either one separately.
     */
    override fun updateTimestamp(newTimestamp: String) {
        context = context.withTimestamp(newTimestamp)
        this.timestamp = newTimestamp
    }


    /**
     * The account name is the profile's userId as text, so userId 42 gives name "42" under the
     * given homePage.
     */
    private fun createActor(profile: UserProfile, homePage: String): Actor {
        val userId = profile.userId.toString()
        return Actor(account = Actor.Account(homePage, userId))
    }

    /**
     * The entered flag alone picks the verb: true gives the enter-library IRI and false gives the
     * exit one, matching the READY or WAIT status set in init.
     */
    private fun createVerb(entered: Boolean): Verb {
        return if (entered) {
            Verb(
                "https://lrs.example/xapi/verb/enteredthelibrary",
                Verb.Display(ruRU = "вход в библиотеку")
            )
        } else {
            Verb(
                "https://lrs.example/xapi/verb/exitthelibrary",
                Verb.Display(ruRU = "выход из библиотеки")
            )
        }
    }

    private fun createObject(): Object =
        Object(id = "https://lrs.example/xapi/object/library")


    /**
     * createActor always passes an account, so only the Agent objectType default applies here.
     */
    data class Actor(
        @SerializedName("objectType")
        val objectType: String? = "Agent",
        @SerializedName("account")
        val account: Account? = Account()
    ) {
        data class Account(
            @SerializedName("homePage")
            val homePage: String? = "",
            @SerializedName("name")
            val name: String? = ""
        )
    }

    data class Verb(
        @SerializedName("id")
        val id: String?,
        @SerializedName("display")
        val display: Display?
    ) {
        data class Display(
            @SerializedName("ru-RU")
            val ruRU: String? = ""
        )
    }


    /**
     * Every field has a default, so createObject sets only the id and the rest serializes as an
     * Activity named library in English and Russian.
     */
    data class Object(
        @SerializedName("id")
        val id: String? = "",
        @SerializedName("objectType")
        val objectType: String? = "Activity",
        @SerializedName("definition")
        val definition: Definition? = Definition()
    ) {
        data class Definition(
            @SerializedName("name")
            val name: Name? = Name()
        ) {
            data class Name(
                @SerializedName("en-US")
                val enUS: String? = "library",
                @SerializedName("ru-RU")
                val ruRU: String? = "библиотека"
            )
        }
    }

}
