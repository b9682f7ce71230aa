/*
 * Exposes the current user's name, profile, type and school as read-only properties. Each one is
 * recomputed from ProfileManager on every access instead of being stored. The list of role
 * profiles comes from ProfileRepository.
 */
package app.injection.screens

import app.avatar.model.FullName
import app.content3.ProfileManager
import app.school.SchoolInfo
import io.reactivex.Single
import profiles2.ProfileRepository
import ru.telralor.mes.api2.Profiles
import ru.telralor.mes.model.UserProfile

class ProfileInfoProvider(
        private val profileManager: ProfileManager,
        private val profilesRepository: ProfileRepository
) {
    val fullName: FullName
        get() = buildFullName(profileManager.profile2)

    val profile: UserProfile?
        get() = profileManager.profile2

    val userType: Profiles.UserType
        get() = profileManager.userType ?: Profiles.UserType.UNKNOWN

    val profilesList: Single<List<SchoolInfo>>
        get() = profilesRepository.fetchProfiles()

    val schoolName: String
        get() = findSchoolName(profileManager.profile2).orEmpty()

    private fun buildFullName(profile: UserProfile?): FullName {
        return FullName(
                profile?.firstName.orEmpty(),
                profile?.lastName.orEmpty(),
                profile?.midName.orEmpty(),
                profile?.formattedNameAsFullName.orEmpty()
        )
    }

    private fun findSchoolName(profile: UserProfile?): String? {
        // The literal text "null" becomes an empty name, and a missing name is blanked by orEmpty
        // in schoolName.
        return profile?.schoolName?.let { if (it == "null") "" else it }
    }
}
