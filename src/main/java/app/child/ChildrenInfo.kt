/*
 * Child list with the selected one, which may be null.
 */
package app.child

data class ChildrenInfo(
    val selected: Child?,
    val children: List<Child>
)
