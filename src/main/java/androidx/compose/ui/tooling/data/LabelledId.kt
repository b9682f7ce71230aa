/*
 * Pairs an integer id with an optional label that defaults to null.
 */
package androidx.compose.ui.tooling.data

internal class LabelledId(
    val id: Int,
    val label: String? = null
)
