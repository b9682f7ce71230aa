/*
 * Fetches groups from the API and, for teachers only, loads students of the current academic year
 * for those groups first. It then attaches the students as contacts on the user profile. The group
 * result is emitted only after that side loading completes, and any error in it fails the returned
 * Single.
 */
package app.journal.groups

import api.MesApiService
import app.content3.ProfileManager
import app.di3.UserSessionData
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleSource
import ru.telralor.mes.journal.core.model.AcademicYearDTO
import ru.telralor.mes.model.Contact
import ru.telralor.mes.model.UserProfile
import app.migration.mos.mes.mvp.models.GroupDTO
import app.migration.mos.mes.mvp.models.StudentProfileDTO
import ru.telralor.mes.user.model.Contact.Student
import user.roles.UserTypeChecks

class GroupsLoader(
    private val etBookService: MesApiService,
    private val profileManager: ProfileManager,
    private val userSessionData: UserSessionData,
) {
    fun getGroups(groupId: Long): Single<GroupDTO> {
        return etBookService.getGroups(groupId.toString(), false)
            .flatMap(this::fetchSubgroupsForGroup)
    }

    fun getGroupsByIds(ids: Set<Int>): Single<List<GroupDTO>> {
        // A set such as {5, 7} becomes the query "5,7". The set holds no duplicates, and its order
        // is the set's iteration order.
        return etBookService.getGroups(ids.joinToString(separator = ","))
            .flatMap(this::fetchSubgroupsForGroups)
    }

    /**
     * Возвращаем группу с подгруппами
     * @see GroupDTO.getGroupAndMetaSubgroupIds()
     */
    private fun fetchSubgroupsForGroup(groups: List<GroupDTO>): SingleSource<GroupDTO> {
        // An empty response becomes an error with a bare Throwable, so subscribers get onError and
        // never a null group.
        val first = groups.firstOrNull() ?: return Single.error<GroupDTO>(Throwable())
        // toSingleDefault emits the group only after the student load completes.
        return loadStudents(first.getGroupAndMetaSubgroupIds()).toSingleDefault(first)
    }

    private fun fetchSubgroupsForGroups(groups: List<GroupDTO>): SingleSource<List<GroupDTO>> =
        loadStudents(groups.joinToString(separator = ",", transform = GroupDTO::getGroupAndMetaSubgroupIds))
            .toSingleDefault(groups)

    /**
     * Загрузка студентов для учителя
     *
     * @return пустой результат, но с действием внутри
     */
    private fun loadStudents(groupIds: String): Completable {
        // Non-teachers, and teachers without profile2, complete at once, so the groups are
        // returned without extra requests.
        return if (UserTypeChecks.isTeacher(userSessionData)) {
            profileManager.profile2?.let { user ->
                etBookService.getAcademicYears().flatMapCompletable { years ->
                    loadStudentsForYear(groupIds, user, years)
                }
            } ?: Completable.complete()
        } else Completable.complete()
    }

    private fun loadStudentsForYear(
        groupIds: String,
        user: UserProfile,
        years: List<AcademicYearDTO>
    ): Completable = years.find { it.currentYear == true }?.let { year ->
        etBookService.getStudentProfiles(year.id, groupIds)
            .doOnSuccess { students -> attachContacts(user, students) }
            .ignoreElement()
    } ?: Completable.complete()

    /**
     * Each student profile is wrapped as a Contact, and the whole list is handed to setContacts on
     * the given profile.
     */
    private fun attachContacts(user: UserProfile, students: List<StudentProfileDTO>) {
        val contacts = students.map { profile -> Contact(Student(profile)) }
        user.setContacts(contacts)
    }
}
