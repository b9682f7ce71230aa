/*
 * Lets a screen read the loaded children info and switch the active child, keeping the loader, the
 * session's current profile and the profile filters in step.
 */
package app.childselection

import app.child.Child
import app.child.ChildrenInfo
import app.injection.screens.ChildrenInfoLoader
import app.library.filter.ProfileFilterInitializer
import io.reactivex.Single
import session.SessionProvider

class ChildrenInteractor(
    private val parentRepository: ChildrenInfoLoader,
    private val mainSessionProvider: SessionProvider,
    private val preselectFiltersDelegate: ProfileFilterInitializer
) {
    val childState: Single<ChildrenInfo>
        get() = parentRepository.getChildrenInfo()

    fun selectChild(child: app.child.Child) {
        parentRepository.saveChild(child)

        // If the session has no current profile, the class level is kept only in the saved child.
        mainSessionProvider.getSession().currentProfile?.setClassLevelId(child.classLevelId)

        // Reset runs last, after the child and class level are already updated.
        preselectFiltersDelegate.reset()
    }

}
