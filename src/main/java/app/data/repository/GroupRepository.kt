/*
 * Loads the groups a teacher is assigned to for an academic year. The year is the one passed in,
 * or else the current one loaded through AcademicYearLoader, and a missing year gives an empty
 * list. The profile id falls back to the session's profile, and only the first returned teacher
 * profile is used.
 */
package app.data.repository

import api.MesApiService
import app.academic.AcademicYearLoader
import app.optional.Optional
import ext.rx.flatMapMapped
import ext.rx.retryOnSslError
import io.reactivex.Single
import ru.telralor.mes.journal.core.model.AcademicYearDTO
import app.migration.mos.mes.mvp.models.GroupDTO
import session.SessionProvider

class GroupRepository(
    private val api: MesApiService,
    private val academicYearController: AcademicYearLoader,
    private val sessionProvider: SessionProvider
) {

    fun getGroupsByIds(groupIds: String): Single<List<GroupDTO>> =
        api.getGroups(groupIds)
            .retryOnSslError()

    fun getGroupsByProfile(profileId: Int): Single<List<GroupDTO>> =
        api.getTeacherGroups(profileId)
            .retryOnSslError()

    /**
     * The group-id string depends on withReplacements: with true, an empty
     * assignedWithReplacementGroups gives an empty list even when assignedGroups has ids. An empty
     * string is never sent to getGroupsByIds, and retryOnSslError wraps both the group call and
     * the whole chain.
     */
    fun getGroupsForYear(
        year: AcademicYearDTO? = null,
        profileId: Int? = null,
        withReplacements: Boolean = false
    ): Single<List<GroupDTO>> =
        (
            year?.let {
                Single.just(Optional<AcademicYearDTO?>(year))
            }
                ?: academicYearController.loadCurrentAcademicYear()
            )
            .flatMapMapped { opt ->
                opt.value
                    ?.let { year1 ->
                        api.getTeacherProfiles(profileId ?: sessionProvider.session.profileId, year1.id)
                            .flatMap { profiles ->
                                profiles.firstOrNull()
                                    ?.takeIf { profile ->
                                        (if (withReplacements) profile.getAssignedWithReplacementGroups() else profile.getAssignedGroups())
                                            .isNotEmpty()
                                    }
                                    ?.let { profile ->
                                        if (withReplacements) {
                                            getGroupsByIds(profile.getAssignedWithReplacementGroups())
                                        } else {
                                            getGroupsByIds(profile.getAssignedGroups())
                                        }
                                    }
                                    ?: Single.just(emptyList())
                            }
                    }
                    ?:Single.just(emptyList())
            }
            .retryOnSslError()
}
