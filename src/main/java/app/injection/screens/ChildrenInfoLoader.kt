/*
 * Works out the current account's children and which child is selected. A cached ChildrenInfo for
 * the account is returned when one exists. Otherwise it fetches student profiles, pairs each with
 * its school, picks the selected child and stores the result in the cache. The selected child id
 * lives in ParentStorage, and it is rewritten whenever the loaded list does not contain it.
 * saveChild writes to both the cache and the storage so the two stay in step.
 */
package app.injection.screens

import api.MesApiService
import app.avatar.model.FullName
import app.child.Child
import app.child.ChildrenInfo
import app.tree.ChildrenHolder
import io.reactivex.Single
import provider.context.ParentStorage
import app.migration.mos.mes.mvp.models.SchoolDTO
import app.migration.mos.mes.mvp.models.StudentProfileDTO
import session.SessionProvider

class ChildrenInfoLoader(
        private val parentStorage: ParentStorage,
        private val etBookService: MesApiService,
        private val childrenInfoCache: ChildrenHolder,
        private val sessionProvider: SessionProvider,
        private val schoolRepository: SchoolRepository
) {
    fun getChildrenInfo(): Single<ChildrenInfo> {
        val accountId = sessionProvider.getSession().userId
        // An id of zero or below counts as having no user, so nothing is fetched or cached.
        if (accountId <= 0) {
            return Single.error(Exception("Не задан текущий пользователь"))
        }
        // A cached entry skips the network call, and the stored selection is not checked again on
        // this path.
        val cached = childrenInfoCache.getChildrenInfo(accountId)
        if (cached != null) {
            return Single.just(cached)
        }
        return etBookService.getChildrenFor(accountId.toString())
                .flatMap { loadChildren(it) }
                .map { children ->
                    val selectedId = parentStorage.selectedChildId
                    // Falls back to the first child when the saved one is not in the list
                    var child = findChildById(children, selectedId)
                    if (child == null) {
                        child = children.firstOrNull()
                    }
                    // Storage is written only when the choice changes. With selectedId 7 and
                    // children with ids 3 and 5, child 3 is picked and saved. With an empty list,
                    // null is saved.
                    if (child?.profileId != selectedId) {
                        parentStorage.saveSelectedChild(child)
                    }
                    ChildrenInfo(child, children)
                }
                .doOnSuccess { childrenInfoCache.setChildrenInfo(accountId, it) }
    }

    fun saveChild(child: Child) {
        childrenInfoCache.addChild(child)
        parentStorage.saveSelectedChild(child)
    }

    private fun findChildById(list: List<Child>, id: Int): Child? {
        // A negative stored id never matches, even when a profile carries that same id.
        return list.firstOrNull { id >= 0 && id == it.profileId }
    }

    private fun loadChildren(students: List<StudentProfileDTO>): Single<List<Child>> {
        // Schools are optional: on failure the children are built without them
        return schoolRepository.schools
                .onErrorReturn { emptyList() }
                .map { schools ->
                    students.map { student ->
                        val matchingSchool = schools.firstOrNull { school ->
                            school.id == (student.schoolId?.toLong() ?: 0L)
                        }
                        buildChild(matchingSchool, student)
                    }
                }
    }

    private fun buildChild(school: SchoolDTO?, dto: StudentProfileDTO): Child {
        // userName is "last first middle"
        val parts = dto.userName?.split(" ")
        // FullName takes first, last, middle. So "Smith John" gives first John, last Smith and an
        // empty middle name, and any missing part becomes an empty string.
        val name = FullName(parts?.getOrNull(1).orEmpty(), parts?.getOrNull(0).orEmpty(), parts?.getOrNull(2).orEmpty())
        val classUnit = dto.classUnit
        // A child without a class unit gets an empty class name and class level 0.
        return Child(dto.id, name, classUnit?.className.orEmpty(),
                school?.shortName.orEmpty(), classUnit?.classLevelId ?: 0)
    }
}
