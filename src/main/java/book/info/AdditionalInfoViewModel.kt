/*
 * Immutable holder of additional info. Every text field, including dates and levels, is a String,
 * and themes are given both as a flat list and grouped by subject.
 */
package book.info

import app.viewmodel.detail.DetailThemeFrameViewModel

data class AdditionalInfoViewModel(
    val id: Long,
    val author: String,
    val createdAt: String,
    val updatedAt: String,
    val uploadedBy: String,
    val studyLevel: String,
    val educationLevels: String,
    val classesName: String,
    val themeViewModels: List<DetailThemeFrameViewModel>,
    val subjectThemesModels: List<SubjectThemesModel>,
    val publisherName: String,
)
