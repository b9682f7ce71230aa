/*
 * Builds ClassLevel values for 1 through 11 once and returns that same list on every call.
 */
package app.library.filter

import app.filter2.ClassLevel

object ClassLevelCatalog {
    private val classLevels = (1..11).map(::ClassLevel)

    fun getClassLevels(): List<ClassLevel> {
        return classLevels
    }
}
