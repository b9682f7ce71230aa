/*
 * One block of a buffer's bytes for the segment pool: a byte array with the range [pos, limit)
 * in use, links to the neighbouring segments of a list, and flags telling whether the array is
 * shared with other segments (then it must not be recycled) and whether this segment owns it.
 */
package app.pool

internal class Segment {

    @JvmField val data: ByteArray

    /** The next byte of application data to read in this segment. */
    @JvmField var pos: Int = 0

    /** The first byte of available data ready to be written to. */
    @JvmField var limit: Int = 0

    /** True if other segments or byte strings use the same byte array. */
    @JvmField var shared: Boolean = false

    /** True if this segment owns the byte array and can append to it. */
    @JvmField var owner: Boolean = false

    @JvmField var next: Segment? = null

    @JvmField var prev: Segment? = null

    constructor() {
        this.data = ByteArray(SIZE)
        this.owner = true
        this.shared = false
    }

    constructor(data: ByteArray, pos: Int, limit: Int, shared: Boolean, owner: Boolean) {
        this.data = data
        this.pos = pos
        this.limit = limit
        this.shared = shared
        this.owner = owner
    }

    companion object {
        /** The size of all segments in bytes. */
        const val SIZE = 8192
    }
}
