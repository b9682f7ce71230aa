/*
 * Holds a paragraph's name and its integer level; as a data class it compares by both.
 */
package app.viewmodel.detail

data class ParagraphViewModel(
    val name: String,
    val level: Int,
)
