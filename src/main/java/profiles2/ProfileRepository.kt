/*
 * Reads the role profiles kept in app settings and turns each into a SchoolInfo entry.
 * fetchProfiles wraps the settings read in a Single and maps the result with mapProfiles.
 * mapProfiles keeps the input order and drops any profile that toRoleProfile cannot match to a
 * user type.
 */
package profiles2

import app.school.SchoolInfo
import io.reactivex.Single
import java.util.Locale
import ru.telralor.mes.api2.Profiles
import ru.telralor.mes.user.model.Profile
import session.AppSettings

class ProfileRepository {

    /**
     * Built once on first use, keyed by the lowercased type name. It uses the same default-locale
     * lowercasing as toRoleProfile, so role names match regardless of case. If two types lowercase
     * alike, toMap keeps the later one.
     */
    @get:JvmName("userTypesValue")
    private val userTypes by lazy {
        Profiles.UserType.values().map { it.typeName.lowercase(Locale.getDefault()) to it }.toMap()
    }

    private fun loadRoleProfiles() = AppSettings.getInstance().profiles
    private fun getUserTypes() = userTypes

    fun fetchProfiles(): Single<List<SchoolInfo>> {
        return Single.fromCallable { loadRoleProfiles() }
            .map { profiles -> mapProfiles(profiles) }
    }

    private fun mapProfiles(
        rawProfiles: List<Profile>
    ): List<SchoolInfo> {
        val profiles = mutableListOf<SchoolInfo>()

        rawProfiles.forEach { profile ->
            val roleProfile = toRoleProfile(profile) ?: return@forEach
            profiles.add(roleProfile)
        }

        return profiles
    }

    // Profiles whose role has no known user type are skipped (null).
    private fun toRoleProfile(profile: Profile): SchoolInfo? {
        return getUserTypes()[profile.roleName.lowercase(Locale.getDefault())]?.let { role ->
            SchoolInfo(
                schoolId = profile.profileId,
                userType = role,
                schoolName = profile.school?.name ?: profile.school?.shortName ?: "",
                schoolShortName = profile.school?.shortName ?: profile.school?.name ?: ""
            )
        }
    }

    /**
     * Read straight from settings each call and may be null.
     */
    fun getCurrentProfileId2(): Int?{
        return AppSettings.getInstance().currentProfileId
    }
}
