/*
 * Returns the same two-item list of StudyingLevelType, numbered 1 and 3, in a fixed order on every
 * call.
 */
package app.library.filter

import app.filters.StudyingLevelType

object LevelCatalog {
    private val levels = listOf(
        StudyingLevelType("Базовый", 1),
        StudyingLevelType("Углублённый", 3)
    )

    fun getLevels(): List<StudyingLevelType> {
        return levels
    }
}
