/*
 * Holds an education level's id, display name and checked flag for a filter list.
 */
package app.filter2

data class EducationLevelViewModel(
    val id: Int, val name: String, val checked: Boolean
)
