/*
 * Collects profile values for display from a profile repository, a student profile repository and
 * a children loader. Every getter reads its repository again on each access and keeps no cached
 * copy. Most getters forward a value unchanged, while avatar and childrenCount derive theirs.
 */
package profileinfo

import androidx.compose.runtime.internal.StabilityInferred
import app.avatar.model.AvatarInfo
import app.avatar.model.FullName
import app.child.ChildrenInfo
import app.data.repository.StudentProfileRepository
import app.injection.screens.ChildrenInfoLoader
import app.injection.screens.ProfileInfoProvider as ProfileRepository
import app.school.SchoolInfo
import io.reactivex.Single
import ru.telralor.mes.R
import ru.telralor.mes.api2.Profiles

@StabilityInferred(parameters = 0)
class ProfileInfoProvider(
    private val profileRepository: ProfileRepository,
    private val studentProfileRepository: StudentProfileRepository,
    private val parentRepository: ChildrenInfoLoader
) {

    // Version name with a suffix for canary and alpha builds
    val versionName: String
        get() {
            return "2.35.1.771" +
                    if ("productionGoogle" == "canary")
                        ".canary"
                    else if ("productionGoogle" == "alpha")
                        ".alpha"
                    else
                        ""
        }

    val avatar: AvatarInfo
        get() {
            val profile = profileRepository.profile

            return if (profile != null && !profile.isGuest) {
                val colors = listOf(
                    R.color.profile_avatar_red,
                    R.color.profile_avatar_blue
                )
                // The colour alternates by profile id: id 7 gives 7 % 2 = 1, which is blue, and id
                // 4 gives 0, which is red.
                val color = colors[(profile.profileId % colors.size)]
                // First letter of the first, last or middle name, in that order
                val letter = profile.firstName.firstOrNull()
                    ?: profile.lastName.firstOrNull()
                    ?: profile.midName.firstOrNull() ?: ' '
                AvatarInfo(color, letter)
            } else {
                // This branch covers a missing profile as well as a guest, giving the guest
                // colour, a blank letter and true as the third argument.
                AvatarInfo(R.color.profile_avatar_guest, ' ', true)
            }
        }

    val childrenCount: Single<Int>
        get() = parentRepository.getChildrenInfo().map { countChildren(it) }

    private fun countChildren(info: ChildrenInfo): Int {
        return info.children.size
    }

    val profileData: FullName
        get() = profileRepository.fullName

    val studentClasses: Single<List<String>>
        get() = studentProfileRepository.getMentorNames()

    val userType: Profiles.UserType
        get() = profileRepository.userType

    val parents: Single<List<SchoolInfo>>
        get() = profileRepository.profilesList

    val profileTitle: String
        get() = profileRepository.schoolName

}
