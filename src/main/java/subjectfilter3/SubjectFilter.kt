/*
 * Filters subjects by school class, mapping each education level id to its fixed class range.
 */
package subjectfilter3

import ru.telralor.mes.model.Subject

/**
 * Checks whether any of the subject's education levels (1, 2, 3) covers one of the given class levels
 * (1..4, 5..9, 10..11 respectively). An empty list of class levels matches every subject.
 */
fun Subject.matchesClassLevels(classLevelIds: List<Int>): Boolean {
    if (classLevelIds.isEmpty()) return true
    // Null level lists and null entries are skipped, and unknown ids never match; levels [1, 3]
    // with classes [10] match through 3, while levels [2] with [10] do not.
    return educationLevelIds.orEmpty().filterNotNull().any { levelId ->
        when (levelId) {
            1 -> classLevelIds.any { it in 1..4 }
            2 -> classLevelIds.any { it in 5..9 }
            3 -> classLevelIds.any { it in 10..11 }
            else -> false
        }
    }
}
