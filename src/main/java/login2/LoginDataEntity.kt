/*
 * Room entity holding one profile's stored login, password hashes and a session kept as JSON in
 * userData. The companion's Gson converts between that JSON and SessionDTO.
 */
package login2

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.Gson
import ru.telralor.mes.user.auth.login.core.repository.model.SessionDTO

@Entity(tableName = "LoginData")
data class LoginDataEntity(
    @PrimaryKey
    @ColumnInfo(name = "profileId")
    val profileId: Int,

    @ColumnInfo(name = "login")
    val login: String,

    @ColumnInfo(name = "passwordHash")
    val passwordHash: String,

    @ColumnInfo(name = "passwordHashNoSalt")
    val passwordHashNoSalt: String,

    @ColumnInfo(name = "userData")
    val userData: String,
) {
    /**
     * Parses userData again on every call, so a null or empty value yields false.
     */
    fun hasSession(): Boolean = getSession() != null
    fun getSession(): SessionDTO? = parseSession(userData)

    companion object {
        private val gson: Gson = Gson()

        fun parseSession(string: String?): SessionDTO? {
            if (string.isNullOrEmpty()) return null
            return gson.fromJson(string, SessionDTO::class.java)
        }

        fun serializeSession(sessionDTO: SessionDTO?): String {
            // A null session becomes an empty string, which parseSession turns back into null.
            return sessionDTO?.let { gson.toJson(it) } ?: ""
        }
    }
}
