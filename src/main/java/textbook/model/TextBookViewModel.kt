/*
 * Holds one textbook's display data and builds a subtitle from the author and a compact text of
 * the class levels. The level text is computed once, at construction, from classLevels with full
 * word forms, so it does not follow later changes to the array's contents. Levels are sorted, and
 * runs of consecutive values collapse into "from — to" ranges.
 */
package textbook.model

data class TextBookViewModel(
        val id: Long,
        val coverUrl: String?,
        val fullSizeCoverUrl: String?,
        val title: String?,
        val author: String?,
        val componentIds: List<Long>,
        val isSelected: Boolean = false,
        val description: String?,
        val classLevels: Array<Int>? = arrayOf()
) {

    /**
     * Must stay declared before subtitle, because property initializers run in declaration order
     * and subtitle reads this value. It is an empty string when classLevels is null or empty.
     */
    private val classLevelsText = formatClassLevels(false)
    val subtitle = "$author. $classLevelsText"

    // Builds a compact list of class levels, collapsing consecutive runs into ranges
    private fun formatClassLevels(useShortForms: Boolean): String {
        val classText = if (useShortForms) "кл." else "класс"
        val classTextPlural = if (useShortForms) "кл." else "классы"

        val sortedLevels = classLevels?.toList()?.sorted()
        if (sortedLevels.isNullOrEmpty()) return ""

        val classLevelsText = StringBuffer()
        var pos = 0
        // Each pass appends one level, then scans forward while values rise by exactly one.
        // Example [5,6,7,9]: 5 is appended, the scan stops at 9 with pos on 7, giving "5 — 7",
        // then ",9". Duplicates break a run, so [5,5,6] gives "5,5,6".
        while (pos < sortedLevels.size) {
            if (classLevelsText.isNotEmpty()) classLevelsText.append(",")
            classLevelsText.append(sortedLevels[pos])

            pos++
            val from = pos
            if (from < sortedLevels.size) {
                for (i in from until sortedLevels.size) {
                    if (sortedLevels[i] != sortedLevels[i - 1] + 1) {
                        pos = i - 1
                        break
                    }
                    if (i == sortedLevels.size - 1) {
                        pos = i
                        break
                    }
                }
                // from == pos means a run of exactly two, such as [5,6], which is written "5,6"
                // rather than as a range. from > pos means no run followed.
                if (from <= pos) {
                    classLevelsText.append(if (from < pos) " — " else ",").append(sortedLevels[pos])
                }
            }
            pos++
        }
        val subtitle = StringBuilder()
        // The plural word depends on how many levels there are, not on how many ranges are
        // written, so [5,6,7] gives "5 — 7 классы".
        if (sortedLevels.size > 1) {
            subtitle.append(classLevelsText)
                    .append(' ')
                    .append(classTextPlural)
        } else {
            subtitle.append(classLevelsText)
                    .append(' ')
                    .append(classText)
        }
        return subtitle.toString()
    }

}
