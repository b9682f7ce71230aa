/*
 * Holds one conduction list row: the callendarLessonId, the displayed lesson name and an active
 * flag.
 */
package app.list2

data class ConductionListItemViewModel(
    val callendarLessonId: Int,
    val lessonName: String,
    val isActive: Boolean
)
