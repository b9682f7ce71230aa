/*
 * Hands out source locations one at a time and stamps each with the file name and the provider's
 * own offset. When the list runs out, it wraps back to restartIndex if that index is non-negative.
 */
package androidx.compose.ui.tooling.data

@UiToolingDataApi
internal class SourceLocationProvider(
    val name: String?,
    val fileName: String?,
    val offset: Int,
    private val locations: List<LocationInfo>,
    private val restartIndex: Int,
    val groups: List<LabelledId>?,
    val inline: Boolean
) {
    private var position = 0

    fun nextLocation(): SourceLocation? {
        // With 3 locations and restartIndex 1, successive calls yield entries 0, 1, 2, 1, 2 and so
        // on. A negative restartIndex gives null once the list is used up.
        if (position >= locations.size && restartIndex >= 0) {
            position = restartIndex
        }
        return if (position < locations.size) {
            val next = locations[position++]
            // A missing line number, offset or length becomes -1.
            SourceLocation(
                next.lineNumber ?: -1,
                next.offset ?: -1,
                next.length ?: -1,
                fileName,
                this.offset
            )
        } else {
            null
        }
    }
}
