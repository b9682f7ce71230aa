/*
 * Builds the context part of xAPI statements as Gson data classes, with the JSON keys set by
 * SerializedName. Context and TestContext are two parallel trees of nested types, and TestContext
 * also carries a test type. The companion factories copy a UserProfile's id, type names and school
 * id into UserInfo. They choose the start and end times by whether the event is a start, and leave
 * client and application info at their defaults. The nested types in the two trees are separate
 * classes, so a change to one tree's defaults does not reach the other.
 */
package xapi.statement

import android.os.Build
import com.google.gson.annotations.SerializedName
import ru.telralor.mes.model.UserProfile
import java.util.Locale

/**
 * Holds only nested types and companion factories, with no instance state.
 */
class XapiContexts {

    /**
     * The registration ties statements together; the factories fill platform with the home page
     * string.
     */
    data class Context(
            @SerializedName("registration") val registration: String,
            @SerializedName("platform") val platform: String?,
            @SerializedName("extensions") val extensions: Extensions
            ) {

        /**
         * Every field has a default, so the factories pass only userInfo and timestamp by name and
         * leave the rest as constructed defaults.
         */
        data class Extensions(
                @SerializedName("https://uchebnik-stable.telralor.ru/xapi/extensions/user_info")
                val userInfo: UserInfo? = UserInfo(),

                @SerializedName("https://uchebnik-stable.telralor.ru/xapi/extensions/client_info")
                val clientInfo: ClientInfo? = ClientInfo(),

                @SerializedName("https://uchebnik-stable.telralor.ru/xapi/extensions/application")
                val application: Application? = Application(),

                @SerializedName("https://uchebnik-stable.telralor.ru/xapi/extensions/timestamp")
                val timestamp: Timestamp? = Timestamp()

        ) {

            /**
             * The defaults apply only when this is built with no arguments; every factory sets all
             * four fields from the profile.
             */
            data class UserInfo(
                    @SerializedName("profile_id") val profileId: Int? = 0,
                    @SerializedName("profile_type_en") val profileTypeEn: String? = "teacher",
                    @SerializedName("profile_type_ru") val profileTypeRu: String? = "учитель",
                    @SerializedName("school_id") val schoolId: Long? = 0
            )

            /**
             * The clientVersion default is read when the object is built, so an API 30 device
             * sends "30".
             */
            data class ClientInfo(
                    @SerializedName("User-Agent") val userAgent: String = "okhttp/3.6.0",
                    @SerializedName("client_version") val clientVersion: String = Build.VERSION.SDK_INT.toString(),
                    @SerializedName("client") val client: String = "Android"
            )

            data class Application(
                    @SerializedName("app") val app: String? = "MY_TEXTBOOKS"
            )

            /**
             * The default end time is an empty string, while the factories pass null for start
             * events, so the two cases serialize differently.
             */
            data class Timestamp(
                    @SerializedName("start_time") val startTime: String? = "",
                    @SerializedName("end_time") val endTime: String? = ""
            )
        }
    }


    /**
     * Same shape as Context, but its extensions type requires a test type.
     */
    data class TestContext(
            @SerializedName("registration") val registration: String,
            @SerializedName("platform") val platform: String?,
            @SerializedName("extensions") val extensions: TestExtensions
    ) {

        /**
         * testType has no default and sits between defaulted fields, so callers must pass it, and
         * named arguments keep the order safe.
         */
        data class TestExtensions(
                @SerializedName("https://uchebnik-stable.telralor.ru/xapi/extensions/user_info")
                val userInfo: UserInfo? = UserInfo(),

                @SerializedName("https://uchebnik-stable.telralor.ru/xapi/extensions/test_type")
                val testType: String,

                @SerializedName("https://uchebnik-stable.telralor.ru/xapi/extensions/client_info")
                val clientInfo: ClientInfo? = ClientInfo(),

                @SerializedName("https://uchebnik-stable.telralor.ru/xapi/extensions/application")
                val application: Application? = Application(),

                @SerializedName("https://uchebnik-stable.telralor.ru/xapi/extensions/timestamp")
                val timestamp: Timestamp? = Timestamp()

        ) {

            /**
             * These repeat Context's nested types but are distinct classes, so instances cannot be
             * passed across trees.
             */
            data class UserInfo(
                    @SerializedName("profile_id") val profileId: Int? = 0,
                    @SerializedName("profile_type_en") val profileTypeEn: String? = "teacher",
                    @SerializedName("profile_type_ru") val profileTypeRu: String? = "учитель",
                    @SerializedName("school_id") val schoolId: Long? = 0
            )

            data class ClientInfo(
                    @SerializedName("User-Agent") val userAgent: String = "okhttp/3.6.0",
                    @SerializedName("client_version") val clientVersion: String = Build.VERSION.SDK_INT.toString(),
                    @SerializedName("client") val client: String = "Android"
            )

            data class Application(
                    @SerializedName("app") val app: String? = "MY_TEXTBOOKS"
            )

            data class Timestamp(
                    @SerializedName("start_time") val startTime: String? = "",
                    @SerializedName("end_time") val endTime: String? = ""
            )
        }
    }

    companion object {
        /**
         * The uuid becomes the registration and homePage becomes the platform.
         */
        fun createContext(
                userProfile: UserProfile,
                timestamp: String,
                homePage: String,
                uuid: String,
                isStart: Boolean
        ): Context {
            var userInfo: Context.Extensions.UserInfo
            var timest: Context.Extensions.Timestamp
            userInfo = Context.Extensions.UserInfo(userProfile.profileId, userProfile.type.typeName,
                    userProfile.type.userFriendlyName, userProfile.schoolId
            )
            // A start event sets only the start time; any other event uses the one timestamp for
            // both, so "t" gives start "t" and end "t".
            if (isStart) {
                timest = Context.Extensions.Timestamp(timestamp, null)
            } else {
                timest = Context.Extensions.Timestamp(timestamp, timestamp)
            }
            // Named arguments leave clientInfo and application at their defaults.
            val extensions = Context.Extensions(
                    userInfo = userInfo,
                    timestamp = timest
            )
            return Context(uuid, homePage, extensions)
        }

        /**
         * Same result as createContext, but the registration is passed in directly; the parameter
         * order differs, so positional calls must follow this order.
         */
        fun createContextWithRegistration(
                userProfile: UserProfile,
                isStart: Boolean,
                registration: String,
                homePage: String,
                timestamp: String
        ): Context {
            var userInfo: Context.Extensions.UserInfo
            var timest: Context.Extensions.Timestamp
            userInfo = Context.Extensions.UserInfo(
                    userProfile.profileId, userProfile.type.typeName,
                    userProfile.type.userFriendlyName, userProfile.schoolId
            )

            if (isStart) {
                timest = Context.Extensions.Timestamp(timestamp, null)
            } else {
                timest = Context.Extensions.Timestamp(timestamp, timestamp)
            }

            val extensions = Context.Extensions(
                    userInfo = userInfo,
                    timestamp = timest
            )
            return Context(registration, homePage, extensions)

        }

        fun createTestContext(
                userProfile: UserProfile, startTime: String, homePage: String,
                uuid: String, isStart: Boolean, testType: TestStatement.TestType, currentTime: String
        ): TestContext {
            var userInfo: TestContext.TestExtensions.UserInfo
            var timest: TestContext.TestExtensions.Timestamp
            userInfo = TestContext.TestExtensions.UserInfo(userProfile.profileId, userProfile.type.typeName,
                    userProfile.type.userFriendlyName, userProfile.schoolId
            )
            // A start event records currentTime as its start and ignores startTime; other events
            // span from startTime to currentTime.
            if (isStart) {
                timest = TestContext.TestExtensions.Timestamp(currentTime, null)
            } else {
                timest = TestContext.TestExtensions.Timestamp(startTime, currentTime)
            }
            // The enum constant's name is lower-cased, so a constant named ABC is sent as "abc".
            val testTypeStr = testType.name.lowercase(Locale.getDefault())

            val extensions = TestContext.TestExtensions(
                    userInfo = userInfo,
                    testType = testTypeStr,
                    timestamp = timest
            )
            return TestContext(uuid, homePage, extensions)
        }

    }
}
