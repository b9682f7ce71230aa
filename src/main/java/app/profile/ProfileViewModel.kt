/*
 * Holds the profile screen's data: user type, names, schools, avatar and app version, plus flags
 * choosing which items appear, where only logout is shown unless a caller sets otherwise.
 */
package app.profile

import app.avatar.model.AvatarInfo
import app.avatar.model.FullName
import app.school.SchoolInfo
import ru.telralor.mes.api2.Profiles

data class ProfileViewModel(
    val profileType: Profiles.UserType,
    val profileName: String,
    val fullName: FullName,
    val profiles: List<SchoolInfo>,
    val schoolName: String,
    val avatarInfo: AvatarInfo,
    val appVersion: String,

    val mentorNames: List<String>? = null,

    val canChangeProfile: Boolean = false,
    val installedDiaryApp: Boolean = false,
    val showLogout: Boolean = true,
    val showDiaryBanner: Boolean = false,
    val showScheduleItem: Boolean = false,
    val showJournalItem: Boolean = false,
    val showChildrenItem: Boolean = false
)
