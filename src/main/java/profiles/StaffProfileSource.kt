/*
 * Filters the profiles loaded by ProfileRepository down to staff roles, and exposes the
 * repository's current profile id, which may be null.
 */
package profiles

import app.school.SchoolInfo
import io.reactivex.Single
import profiles2.ProfileRepository
import ru.telralor.mes.api2.Profiles.UserType

class StaffProfileSource(
    private val repository: ProfileRepository
) {
    fun getStaffProfiles(): Single<List<SchoolInfo>> {
        return repository.fetchProfiles().map { profiles -> keepStaffProfiles(profiles) }
    }

    fun getProfileCount(): Int? {
        return repository.getCurrentProfileId2()
    }

    companion object {
        // Keeps only teacher, author and content developer profiles
        private fun keepStaffProfiles(profiles: List<SchoolInfo>): List<SchoolInfo> {
            // The result keeps the input order, and an empty or all-pupil list gives an empty
            // list.
            return profiles.filter { profile -> listOf(UserType.TEACHER, UserType.AUTHOR, UserType.CONTENT_DEVELOPER).contains(profile.userType) }
        }
    }
}
