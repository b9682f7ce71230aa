/*
 * Filters the profiles loaded by ProfileRepository down to staff roles, and exposes the
 * repository's current profile id, which may be null.
 */
package profiles

import app.school.SchoolInfo
import profiles2.ProfileRepository
import ru.telralor.mes.api2.Profiles.UserType

class StaffProfileSource(
    private val repository: ProfileRepository
) {
    fun getStaffProfiles(): ja.v<List<SchoolInfo>> {
        return repository.loadRoleProfiles().u { profiles -> keepStaffProfiles(profiles) }
    }

    fun getProfileCount(): Int? {
        return repository.currentProfileId
    }

    companion object {
        // Keeps only teacher, author and content developer profiles
        private fun keepStaffProfiles(profiles: List<SchoolInfo>): List<SchoolInfo> {
            // The result keeps the input order, and an empty or all-pupil list gives an empty
            // list.
            return profiles.filter { profile -> listOf(UserType.TEACHER, UserType.AUTHOR, UserType.CONTENT_DEVELOPER).contains(profile.getUserType()) }
        }
    }
}
