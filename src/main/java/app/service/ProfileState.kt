/*
 * Defines the read-only state the profile screen renders. The interface carries the fields every
 * state shares, and LoadedProfile is its implementation, adding the profile list, school, mentors
 * and children data. hasError is derived: it is true exactly when errorMessage is non-null, so
 * setting or clearing the message is the only way to change it.
 */
package app.service

import androidx.compose.runtime.Immutable
import app.avatar.model.AvatarInfo
import app.avatar.model.FullName
import app.school.SchoolInfo
import ru.telralor.mes.api2.Profiles

interface ProfileState {
    val isLoading: Boolean
    val errorMessage: String?
    val hasError: Boolean
        get() = errorMessage != null

    val fullName: FullName
    val avatarInfo: AvatarInfo
    val profileName: String
    val appVersion: String

    val installedDiaryApp: Boolean

    val showLogout: Boolean

    val showDiaryBanner: Boolean

    @Immutable
    data class LoadedProfile(
        val profiles: List<SchoolInfo>,
        val schoolName: String,
        val mentorNames: List<String>?,
        val canChangeProfile: Boolean,

        val showChildrenItem: Boolean,
        val childrenCount: Int,

        override val isLoading: Boolean,
        override val errorMessage: String?,
        override val fullName: FullName,
        override val avatarInfo: AvatarInfo,
        val profileType: Profiles.UserType,
        override val profileName: String,
        override val appVersion: String,
        override val installedDiaryApp: Boolean,
        override val showLogout: Boolean,
        override val showDiaryBanner: Boolean
    ) : ProfileState
}
