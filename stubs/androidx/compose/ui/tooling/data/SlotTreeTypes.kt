/*
 * Stand-in for the slot-tree types of androidx.compose.ui:ui-tooling-data that the project's own
 * copies in androidx.compose.ui.tooling.data (EmptyGroup, SourceLocationProvider) build on; the
 * library is not on the class path, and emptyBox and LocationInfo are internal to it anyway. A
 * Group is one node of a composition's slot tree: its key, name, source location, bounds, slot
 * data and child groups.
 */
package androidx.compose.ui.tooling.data

import androidx.compose.ui.unit.IntRect

/** Marks the slot-tree API as the tooling data API. */
annotation class UiToolingDataApi

/** The bounds of a group that occupies no space. */
val emptyBox = IntRect(0, 0, 0, 0)

@UiToolingDataApi
abstract class Group(
    val key: Any?,
    val name: String?,
    val location: SourceLocation?,
    val box: IntRect,
    val data: Collection<Any?>,
    val children: Collection<Group>
)

/** Where a group's call sits in its source file; packageHash tells same-named files apart. */
@UiToolingDataApi
class SourceLocation(
    val lineNumber: Int,
    val offset: Int,
    val length: Int,
    val sourceFile: String?,
    val packageHash: Int
)

/** One location read from a group's source information; parts it does not carry stay null. */
class LocationInfo(
    val lineNumber: Int?,
    val offset: Int?,
    val length: Int?
)
