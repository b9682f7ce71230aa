/*
 * Holds one immutable snapshot of the profile screen's state and turns it into the UI model. Every
 * field has a default describing a guest with nothing loaded. toUiState copies each field one to
 * one into ProfileState.LoadedProfile, and create builds the first snapshot from the app version.
 */
package app.service

import androidx.compose.runtime.Immutable
import app.avatar.model.AvatarInfo
import app.avatar.model.FullName
import app.school.SchoolInfo
import ru.telralor.mes.R
import ru.telralor.mes.api2.Profiles

/**
 * Compose treats instances as never changing after construction, so a change must come from
 * building a new copy of the state rather than mutating it.
 */
@Immutable
internal data class ViewModelState(
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val profileType: Profiles.UserType = Profiles.UserType.GUEST,
    val profileName: String = "",
    val fullName: FullName = FullName(),
    val profiles: List<SchoolInfo> = emptyList(),
    val schoolName: String = "",
    val avatarInfo: AvatarInfo = AvatarInfo(R.color.profile_avatar_guest, ' ', true),
    val appVersion: String = "",
    val mentorNames: List<String>? = null,
    val canChangeProfile: Boolean = false,
    val installedDiaryApp: Boolean = false,
    val showChildrenItem: Boolean = false,
    val childrenCount: Int = 0,
    val showLogout: Boolean = false,
    val showDiaryBanner: Boolean = false
) {

    /**
     * Always returns LoadedProfile, even while isLoading is true or errorMessage is set; those two
     * flags travel inside it for the UI to read.
     */
    fun toUiState(): ProfileState = ProfileState.LoadedProfile(
        profiles = profiles,
        schoolName = schoolName,
        mentorNames = mentorNames,
        canChangeProfile = canChangeProfile,
        showChildrenItem = showChildrenItem,
        childrenCount = childrenCount,
        isLoading = isLoading,
        errorMessage = errorMessage,
        fullName = fullName,
        avatarInfo = avatarInfo,
        profileType = profileType,
        profileName = profileName,
        appVersion = appVersion,
        installedDiaryApp = installedDiaryApp,
        showLogout = showLogout,
        showDiaryBanner = showDiaryBanner
    )

    companion object {

        // Initial state while the profile is being loaded
        fun create(appVersion: String): ViewModelState {
            // All fields except these two keep their guest defaults, such as the guest avatar
            // colour, empty profiles and null mentorNames.
            return ViewModelState(
                isLoading = true,
                appVersion = appVersion
            )
        }
    }
}
