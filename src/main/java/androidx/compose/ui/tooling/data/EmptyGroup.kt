/*
 * A single shared group with three null fields, the empty box and two empty lists.
 */
package androidx.compose.ui.tooling.data

@UiToolingDataApi
internal object EmptyGroup : Group(
    null,
    null,
    null,
    emptyBox,
    emptyList(),
    emptyList()
)
