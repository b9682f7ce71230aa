/*
 * Pairs an education area id with its subject and education level names.
 */
package app.viewmodel.detail

data class EducationAreaViewModel(
    val id: Long,
    val subjectName: String,
    val educationLevelName: String
)
