/*
 * Seeds a provider's profile filter from the current session profile's class levels and subjects.
 * Nothing happens when the provider has a preset filter or there is no current profile. Two flags
 * keep each part from being applied twice, and reset re-arms only the class levels.
 */
package app.library.filter

import session.SessionProvider

class ProfileFilterInitializer(private val sessionProvider: SessionProvider) : FilterProviderConfigurator {

    private var classLevelsApplied = false
    private var subjectsApplied = false

    fun reset() {
        classLevelsApplied = false
    }

    override fun configure(provider: LibraryFilterProvider) {
        if (provider.presetFilter != null) return

        val account = sessionProvider.getSession().currentProfile
        if (account != null) {
            applyClassLevels(provider, account.classLevelIds)
            applySubjects(provider, account.subjectIds)
        }
    }

    private fun applyClassLevels(provider: LibraryFilterProvider, levelIds: List<Int>?) {
        if (!classLevelsApplied) {
            // Clearing first makes the listed ids the exact selection; a duplicate id would toggle
            // twice and end unselected.
            provider.state.clearClassLevels()
            levelIds?.forEach {
                provider.state.toggleClassLevel(it)
            }
            classLevelsApplied = true
        }
    }

    private fun applySubjects(provider: LibraryFilterProvider, subjectIds: List<Int>?) {
        if (!subjectsApplied) {
            // Not cleared beforehand, so an id that is already selected gets switched off.
            subjectIds?.forEach {
                provider.state.toggleSubject(it)
            }
            subjectsApplied = true
        }
    }
}
