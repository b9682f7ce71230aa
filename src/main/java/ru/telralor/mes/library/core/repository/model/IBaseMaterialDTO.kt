/*
 * Builds readable class labels for a material from whichever level data the implementer supplies.
 * getEducationLevelsName tries educationLevelIds, then educationLevelId, then the flattened
 * classLevelIds, then the classLevelFrom/classLevelTo pair, and returns an empty string when none
 * is usable. getClassesName applies the same last two steps only.
 */
package ru.telralor.mes.library.core.repository.model

import app.library.filter.EducationLevelCatalog

interface IBaseMaterialDTO {
    fun getEducationLevelsName(isShort: Boolean = false): String {
        val suffix = if (isShort) "кл." else "класс"
        val suffixMany = if (isShort) "кл." else "классы"

        val uniqueClasses = classLevelIds
            ?.flatten()
            ?.distinct()
            ?.sorted()

        // Copying into locals lets the null checks below smart-cast, which Kotlin refuses for
        // interface properties.
        val educationLevelIds = educationLevelIds
        val educationLevelId = educationLevelId

        if (!educationLevelIds.isNullOrEmpty()) {
            // Ids are deduplicated and sorted, mapped to catalog classInterval values, joined with
            // commas, and always given the plural suffix.
            return educationLevelIds.distinct()
                .sorted()
                .joinToString(",") { educationLevelIds ->
                    EducationLevelCatalog.getEducationLevels()[educationLevelIds]?.classInterval ?: ""
                } + " $suffixMany"
        }
        else if (educationLevelId != null) {
            return EducationLevelCatalog.getEducationLevels()[educationLevelId]
                ?.let { "${it.classInterval} $suffixMany" }
                ?: ""
        }
        else if (!uniqueClasses.isNullOrEmpty()) {
            // Collapse runs of consecutive class numbers into ranges
            val classes = StringBuffer()
            var i = 0
            // Each pass writes the number at i, scans j to the last member of the consecutive run,
            // then moves i past it.
            while (i < uniqueClasses.size) {
                if ( classes.isNotEmpty() ) {
                    classes.append( "," )
                }
                classes.append( uniqueClasses[ i ] )
                val start = i
                i++

                if ( i < uniqueClasses.size ) {
                    var j: Int = i

                    while ( j < uniqueClasses.size ) {
                        // On a gap j steps back onto the run's last member; reaching the list end
                        // also stops the scan.
                        if ( uniqueClasses[ j ] != uniqueClasses[ j - 1 ] + 1 ) {
                            j --
                            break
                        }
                        if ( j == uniqueClasses.size - 1) {
                            break
                        }
                        j ++
                    }

                    if ( start < j ) {
                        // Three or more in a run become a dash range, exactly two a comma pair:
                        // [1,2,3,5,7,8] gives "1 — 3,5,7,8".
                        classes.append( if ( i < j ) " — " else "," )
                        classes.append( uniqueClasses[ j ] )
                    }

                    i = j
                }

                i ++
            }

            // The suffix follows the count of distinct classes: [5] gives "5 класс", [5,6] gives
            // "5,6 классы".
            return if ( uniqueClasses.size > 1 )
                "$classes $suffixMany"
            else
                "$classes $suffix"
        }
        else if (classLevelFrom != null && classLevelTo != null) {
            // Equal bounds give one number with the singular suffix; 5 and 9 give "5 — 9 классы".
            return if ( classLevelFrom == classLevelTo )
                "$classLevelFrom $suffix"
            else
                "$classLevelFrom — $classLevelTo $suffixMany"
        }
        return ""
    }

    fun getClassesName( isShort: Boolean = false): String {
        val suffix = if (isShort) "кл." else "класс"
        val suffixMany = if (isShort) "кл." else "классы"

        val uniqueClasses = classLevelIds
            ?.flatten()
            ?.distinct()
            ?.sorted()

        if (! uniqueClasses.isNullOrEmpty() ) {
            // Collapse runs of consecutive class numbers into ranges
            val classes = StringBuffer()
            var i = 0
            while (i < uniqueClasses.size) {
                if ( classes.isNotEmpty() ) {
                    classes.append( "," )
                }
                classes.append( uniqueClasses[ i ] )
                val start = i
                i++

                if ( i < uniqueClasses.size ) {
                    var j: Int = i

                    while ( j < uniqueClasses.size ) {
                        if ( uniqueClasses[ j ] != uniqueClasses[ j - 1 ] + 1 ) {
                            j --
                            break
                        }
                        if ( j == uniqueClasses.size - 1) {
                            break
                        }
                        j ++
                    }

                    if ( start < j ) {
                        classes.append( if ( i < j ) " — " else "," )
                        classes.append( uniqueClasses[ j ] )
                    }

                    i = j
                }

                i ++
            }

           return if ( uniqueClasses.size > 1 )
                "$classes $suffixMany"
            else
                "$classes $suffix"
        }
        else if (classLevelFrom != null && classLevelTo != null) {
            return if ( classLevelFrom == classLevelTo )
                "$classLevelFrom $suffix"
            else
                "$classLevelFrom — $classLevelTo $suffixMany"
        }
        return ""
    }

    /**
     * Implementers supply these values; the formatters flatten the inner lists of classLevelIds,
     * so repeats across them count once.
     */
    val educationLevelId: Int?
    val educationLevelIds: List<Int>?
    val classLevelIds: List<List<Int>>?
    val classLevelFrom: Int?
    val classLevelTo: Int?
}
