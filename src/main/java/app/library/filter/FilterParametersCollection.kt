/*
 * Holds the selection state of a library filter across class levels, education levels, studying
 * levels and subjects, plus a list of theme view models. Each category is a map from a mutable
 * ParameterNick key to its catalog item, and selection lives in the key's selected flag rather
 * than in the map. Public toggle, select-only and clear methods all change those flags, while the
 * selected* methods read them back by walking the keys and collecting the mapped values. copyFrom
 * and equals let two instances be synced and compared by selection state only.
 */
package app.library.filter

import app.filter2.ClassLevel
import app.filter2.EducationLevel
import app.filters.StudyingLevelType
import ru.telralor.mes.library.thematic_frames.core.presenter.model.ThemeViewModel
import ru.telralor.mes.model.Subject

class FilterParametersCollection {

    /**
     * Key object for all category maps: identity is levelId alone, and selected is mutable state
     * carried alongside it.
     */
    class ParameterNick private constructor(val levelId: Int, var selected: Boolean) {

        constructor(classLevel: ClassLevel) : this(classLevel.id, false)
        constructor(educationLevel: EducationLevel) : this(educationLevel.id, false)
        constructor(subject: Subject) : this(subject.id, false)
        constructor(studyingLevel: StudyingLevelType) : this(studyingLevel.id, false)

        /**
         * Equality ignores selected, so flipping the flag on a key already stored in a map never
         * changes its lookup.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ParameterNick

            if (levelId != other.levelId) return false

            return true
        }

        override fun hashCode(): Int {
            return levelId
        }

        /**
         * Used by copySelections so two collections never share the same mutable key and selection
         * changes stay separate.
         */
        fun copy() = ParameterNick(levelId, selected)
    }

    /**
     * Every key starts unselected; if two catalog items had the same id, associateBy would keep
     * the later item as the value.
     */
    val classLevelParameters = ClassLevelCatalog.getClassLevels().associateBy(::ParameterNick).toMutableMap()
    val educationLevelParameters = EducationLevelCatalog.getEducationLevels().values.associateBy(::ParameterNick).toMutableMap()
    val studyingLevelParameters = LevelCatalog.getLevels().associateBy(::ParameterNick).toMutableMap()
    /**
     * Empty until setSubjects fills it, so subject toggles before that call find nothing.
     */
    val subjectParameters = mutableMapOf<ParameterNick, Subject>()

    val themeViewModels = mutableListOf<ThemeViewModel>()

    /**
     * Flips rather than sets: calling it twice with the same id restores the previous state, and
     * an id with no key does nothing.
     */
    private fun toggleById(id: Int, parameters: Map<ParameterNick, Any>) {
        parameters.keys.forEach { parameter ->
            if (parameter.levelId == id) {
                parameter.selected = !parameter.selected
            }
        }
    }

    private fun clearSelections(parameters: Map<ParameterNick, Any>) {
        parameters.keys.forEach { parameter ->
            parameter.selected = false
        }
    }

    /**
     * Radio-style choice that still toggles the match: with id 3 selected, selectOnly(3) leaves
     * nothing selected, while selectOnly(5) selects 5 and clears 3.
     */
    private fun selectOnly(id: Int, parameters: Map<ParameterNick, Any>) {
        parameters.keys.forEach { parameter ->
            if (parameter.levelId == id) {
                parameter.selected = !parameter.selected
            } else {
                parameter.selected = false
            }
        }
    }

    /**
     * Checks only the keys of one; a key present only in other does not affect the result.
     */
    private fun <T> matchesSelections(one: Map<ParameterNick, T>, other: Map<ParameterNick, T>): Boolean {
        for (parameter in one.keys) {
            // The equality lookup matches by levelId, so fellow is the other map's own key, whose
            // selected flag may differ.
            val fellow = other.keys.find { it == parameter }
            if (fellow == null || parameter.selected != fellow.selected) {
                return false
            }
        }
        return true
    }

    private fun <T> copySelections(target: MutableMap<ParameterNick, T>, source: Map<ParameterNick, T>) {
        // Replaces the whole key set, so keys missing from source are dropped and the values are
        // taken over from source.
        target.clear()
        source.forEach { (parameter, value) ->
            target[parameter.copy()] = value
        }
    }

    /**
     * Values come out in the map's iteration order, which is insertion order for these maps.
     */
    fun <T> selectedValues(parameters: Map<ParameterNick, T>): List<T> = buildList {
        parameters.keys.forEach { parameter ->
            if (parameter.selected) {
                parameters[parameter]?.let { add(it) }
            }
        }
    }

    private fun selectedStudyingLevels() = selectedValues(studyingLevelParameters)

    fun clearAll() {
        clearSelections(classLevelParameters)
        clearSelections(educationLevelParameters)
        clearSelections(subjectParameters)
        clearSelections(studyingLevelParameters)
        themeViewModels.clear()
    }

    /** Drops the themes page's choice (education levels and themes), which a class pick makes stale. */
    fun clearSelection() {
        clearSelections(educationLevelParameters)
        themeViewModels.clear()
    }

    fun copyFrom(another: FilterParametersCollection) {
        copySelections(classLevelParameters, another.classLevelParameters)
        copySelections(educationLevelParameters, another.educationLevelParameters)

        // The list is rebuilt with the same ThemeViewModel objects, so theme selection is shared
        // with another rather than copied.
        themeViewModels.clear()
        themeViewModels.addAll(another.themeViewModels)

        copySelections(subjectParameters, another.subjectParameters)
        copySelections(studyingLevelParameters, another.studyingLevelParameters)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FilterParametersCollection

        if (!matchesSelections(classLevelParameters, other.classLevelParameters)) return false
        if (!matchesSelections(educationLevelParameters, other.educationLevelParameters)) return false
        if (!matchesSelections(subjectParameters, other.subjectParameters)) return false
        if (themeViewModels != other.themeViewModels) return false
        if (!matchesSelections(studyingLevelParameters, other.studyingLevelParameters)) return false

        return true
    }

    override fun hashCode(): Int {
        // Constant so it stays consistent with equals however selections change; every instance
        // hashes alike.
        return 1
    }

    fun selectedCount() = selectedClassLevels().size +
            selectedSubjects().size +
            selectedStudyingLevels().size +
            selectedEducationLevels().size +
            countActiveThemes()

    fun toggleStudyingLevel(id: Int) = toggleById(id, studyingLevelParameters)
    fun toggleSubject(id: Int) = toggleById(id, subjectParameters)

    fun selectOnlyEducationLevel(id: Int) = selectOnly(id, educationLevelParameters)
    fun selectOnlySubject(id: Int) = selectOnly(id, subjectParameters)

    fun selectedClassLevels() = selectedValues(classLevelParameters)

    fun clearClassLevels() = clearSelections(classLevelParameters)
    fun clearEducationLevels() = clearSelections(educationLevelParameters)

    fun toggleClassLevel(id: Int) = toggleById(id, classLevelParameters)

    fun selectedEducationLevels() = selectedValues(educationLevelParameters)

    fun toggleEducationLevel(id: Int) = toggleById(id, educationLevelParameters)

    /**
     * Matches by the subject's own id, which is the same id its key was built from.
     */
    fun deselectSubjectById(id: Int) {
        subjectParameters.forEach { (parameter, subject) ->
            if (subject.id == id) {
                parameter.selected = false
            }
        }
    }

    fun setAllSubjects(selected: Boolean) {
        subjectParameters.keys.forEach { parameter ->
            parameter.selected = selected
        }
    }

    fun selectedSubjects() = selectedValues(subjectParameters)

    fun countActiveThemes() = themeViewModels.count { it.selected }

    fun educationLevelCount() = selectedEducationLevels().size

    /**
     * Rebuilding the keys discards all earlier subject selections; the new subjects start
     * unselected.
     */
    fun setSubjects(subjects: List<Subject>) {
        subjectParameters.clear()
        subjects.forEach { subjectParameters[ParameterNick(it)] = it }
    }

    fun selectedSubjectCount() = selectedSubjects().size
}
