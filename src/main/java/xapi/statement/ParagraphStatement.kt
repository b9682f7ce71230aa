/*
 * Builds one xAPI statement recording that a user opened or closed a book paragraph, for Gson to
 * serialize into JSON. The constructor turns the user profile, content entry, book type, version
 * and home page into actor, verb, context and object sections through private builder helpers and
 * nested data classes, each field named by @SerializedName. reportUuid and status are @Transient,
 * so they are excluded from the JSON and used only for report tracking. updateTimestamp keeps the
 * top-level timestamp and the context in step after construction.
 */
package xapi.statement

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import ru.telralor.mes.book_content.model.ContentEntry
import ru.telralor.mes.model.BookType
import ru.telralor.mes.model.UserProfile

@StabilityInferred(parameters = 0)
class ParagraphStatement(
    @Transient
    private val reportUuid: String,
    userProfile: UserProfile,
    entry: ContentEntry,
    version: String,
    type: BookType,
    timestamp: String,
    homePage: String,
    uuid: String,
    open: Boolean,
    status: Reportable.ReportStatus
) : Reportable, TimestampUpdater {

    /**
     * The report id comes from the transient reportUuid, so it never appears in the serialized
     * statement.
     */
    override val id: String
        get() = reportUuid

    /**
     * Mutable and transient, so changing the status does not change the JSON payload.
     */
    @Transient
    override var status: Reportable.ReportStatus = status

    @SerializedName("actor")
    private var actor: Actor = buildActor(userProfile, homePage)

    @SerializedName("verb")
    private var verb: Verb = buildVerb(open)

    /**
     * The same timestamp given to the constructor is passed here and also stored in the top-level
     * timestamp field below, so both start equal.
     */
    @SerializedName("context")
    private var context: XapiContexts.Context = XapiContexts.createContext(userProfile, timestamp, homePage, uuid, open)

    @SerializedName("object")
    private var xapiObject: Object = buildObject(entry, version, type)

    @SerializedName("timestamp")
    private var timestamp: String = timestamp

    /**
     * Rebuilds the context from its current value with withTimestamp before storing the new
     * timestamp, so the context and the top-level timestamp field carry the same time afterwards.
     */
    override fun updateTimestamp(newTimestamp: String) {
        context = context.withTimestamp(newTimestamp)
        timestamp = newTimestamp
    }

    /**
     * The open flag picks one of two fixed verbs: true gives the paragraph_opened id, false gives
     * paragraph_closed.
     */
    private fun buildVerb(open: Boolean) = if (open)
        Verb(
            "https://uchebnik-stable.telralor.ru/xapi/verb/paragraph_opened",
            Verb.Display("открыт параграф книги")
        ) else Verb(
        "https://uchebnik-stable.telralor.ru/xapi/verb/paragraph_closed",
        Verb.Display("закрыт параграф книги")
    )

    /**
     * ebookId joins the entry's statistics id and the version with a dot; an id of 42 and version
     * 3 give "42.3".
     */
    private fun buildObject(entry: ContentEntry, version: String, type: BookType) = Object(
        definition = Object.Definition(
            extensions = Object.Definition.Extensions(
                materialInfo = Object.Definition.Extensions.MaterialInfo(
                    bookType = type.apiParamValue,
                    ebookId = "${entry.getEBookIdForStatistics()}.$version",
                    name = entry.title,
                    path = entry.getPathForStatistics()
                )
            )
        )
    )

    /**
     * The actor is identified only by the home page and the user id converted to a string.
     */
    private fun buildActor(userProfile: UserProfile, homePage: String) = Actor(
        account = Actor.Account(
            homePage = homePage,
            name = userProfile.userId.toString()
        )
    )

    /**
     * Gson writes objectType with the default value "Agent" unless another value is passed in.
     */
    @StabilityInferred(parameters = 0)
    data class Actor(
        @SerializedName("objectType")
        private val objectType: String = "Agent",
        @SerializedName("account")
        private val account: Account
    ) {
        @StabilityInferred(parameters = 0)
        data class Account(
            @SerializedName("homePage")
            private val homePage: String,
            @SerializedName("name")
            private val name: String
        )

    }
    @StabilityInferred(parameters = 0)
    data class Verb(
        @SerializedName("id")
        private val id: String,
        @SerializedName("display")
        private val display: Display
    ) {
        @StabilityInferred(parameters = 0)
        data class Display(
            @SerializedName("ru-RU")
            private val ruRU: String
        )
    }

    /**
     * The id and objectType defaults are the same for every paragraph statement; only the
     * definition changes between statements.
     */
    @StabilityInferred(parameters = 0)
    data class Object(
        @SerializedName("id")
        private val id: String = "https://uchebnik-stable.telralor.ru/xapi/objects/books_paragraph",
        @SerializedName("objectType")
        private val objectType: String = "Activity",
        @SerializedName("definition")
        private val definition: Definition
    ) {
        @StabilityInferred(parameters = 0)
        data class Definition(
            @SerializedName("name")
            private val name: Name = Name(),
            @SerializedName("extensions")
            private val extensions: Extensions
        ) {
            @StabilityInferred(parameters = 0)
            data class Name(
                @SerializedName("en-US")
                private val enUS: String = "books_paragraph"
            )
            @StabilityInferred(parameters = 0)
            data class Extensions(
                @SerializedName("https://uchebnik-stable.telralor.ru/xapi/extensions/material_info")
                private val materialInfo: MaterialInfo
            ) {
                @StabilityInferred(parameters = 0)
                data class MaterialInfo(
                    @SerializedName("book_type")
                    private val bookType: String,
                    @SerializedName("ebook_id")
                    private val ebookId: String,
                    @SerializedName("name")
                    private val name: String,
                    @SerializedName("path")
                    private val path: String
                )
            }
        }
    }
}
