/*
 * Keeps three EducationLevel entries, each keyed by the number passed as its second argument;
 * mapOf keeps the insertion order 1, 2, 3.
 */
package app.library.filter

import app.filter2.EducationLevel

object EducationLevelCatalog {
    private val educationLevelById = mapOf(
        1 to EducationLevel("1 — 4", 1),
        2 to EducationLevel("5 — 9", 2),
        3 to EducationLevel("10 — 11", 3)
    )

    fun getEducationLevels(): Map<Int, EducationLevel> {
        return educationLevelById
    }
}
