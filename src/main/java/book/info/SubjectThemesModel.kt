/*
 * Groups themes under one subject. selected is the only mutable field, and educationLevelIds has
 * no default, so callers must pass it.
 */
package book.info

import app.viewmodel.detail.DetailThemeFrameViewModel

data class SubjectThemesModel(
    val subjectId: Long = -1,
    val subjectName: String = "",
    var selected: Boolean = false,
    val themes: List<DetailThemeFrameViewModel> = emptyList(),
    val educationLevelIds: List<Int>?
) {
    val themeCount: Int
        get() = themes.size
}
