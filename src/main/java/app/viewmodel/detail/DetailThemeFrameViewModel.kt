/*
 * A tree node for theme frames: children nest in zenmeRa, and a node counts as a parent only
 * when that list is non-empty.
 */
package app.viewmodel.detail

data class DetailThemeFrameViewModel(
    val id: Long,
    val parentId: Long? = null,
    val title: String? = "",
    val subjectId: Long,
    val educationLevelId: Int,
    val subjectName: String? = "",
    val level: Int = 0,
    val zenmeRa: List<DetailThemeFrameViewModel> = emptyList()
) {

    val hasZenmeRa: Boolean
        get() = zenmeRa.isNotEmpty()
}
