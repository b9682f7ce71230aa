/*
 * Recycles segments into buckets picked by thread id. Each bucket is a lock-free stack, and its
 * head's limit records the bucket's byte total. take parks the EMPTY sentinel in a bucket while it
 * pops, so a concurrent take or recycle on that bucket allocates or drops instead of waiting.
 * recycle pushes with compare-and-set and drops the segment when the bucket is full, mid-take or
 * changed.
 */
package app.pool

import java.util.concurrent.atomic.AtomicReference

/**
 * A pool of unused segments, kept in buckets chosen by the current thread.
 */
internal object SegmentPool {

    /** The maximum number of bytes to pool. */
    private val MAX_SIZE = 64 * 1024 // 64 KiB.

    /** Sentinel that marks a bucket whose list is currently being taken. */
    private val EMPTY = Segment(ByteArray(0), 0, 0, false, false)

    private val HASH_BUCKET_COUNT: Int

    /**
     * Buckets, each holding the head of a singly-linked list of segments. Each segment links to the
     * next segment in the list. Push and pop operate on the head segment only.
     */
    private val hashBuckets: Array<AtomicReference<Segment?>>

    /** Pick a pool bucket based on the current thread. */
    private fun bucketForThread(): AtomicReference<Segment?> {
        val thread = Thread.currentThread()
        // Masking needs a power-of-two count: with 4 buckets, thread id 13 gives 13 and 3 = 1, so
        // bucket 1.
        val index = (thread.id and (HASH_BUCKET_COUNT - 1L)).toInt()
        return hashBuckets[index]
    }

    /** Returns a pooled segment, or a new one if the pool is empty. */
    @JvmStatic
    fun take(): Segment {
        val bucket = bucketForThread()

        val clearSentinel = EMPTY
        // Claims the whole list atomically; until the head is restored, other callers on this
        // bucket see only the sentinel.
        val firstRef = bucket.getAndSet(EMPTY)

        // If we get the sentinel, use a new segment.
        if (firstRef === clearSentinel) return Segment()

        // If the bucket is empty, restore it and return a new segment.
        if (firstRef == null) {
            bucket.set(null)
            return Segment()
        }

        // Replace the bucket's first entry with the first entry's next entry.
        bucket.set(firstRef.next)
        firstRef.next = null
        // Limit was the bucket's byte total while this was the head, so it must be reset before
        // handing out.
        firstRef.limit = 0

        return firstRef
    }

    /** Adds `segment` to the pool. It is an error to recycle a linked list of segments. */
    @JvmStatic
    fun recycle(segment: Segment) {
        require(segment.next == null && segment.prev == null)
        if (segment.shared) return // This segment cannot be recycled.
        val bucket = bucketForThread()

        val firstRef = bucket.get()
        if (firstRef === EMPTY) return // A take is in progress.
        val firstLimit = firstRef?.limit ?: 0
        // At 8192 bytes each, a bucket stops accepting at eight segments, when the head's total
        // reaches 65536.
        if (firstLimit >= MAX_SIZE) return // Pool is full.

        segment.next = firstRef
        segment.pos = 0
        // The head's limit holds the byte count of its bucket, one segment being 8192 bytes.
        segment.limit = firstLimit + Segment.SIZE

        // Fails if a take or another recycle changed the head since the read; the segment is then
        // unlinked and dropped.
        if (!bucket.compareAndSet(firstRef, segment)) {
            segment.next = null
        }
        return
    }

    init {
        // A power of two, so the thread id can be masked to pick a bucket.
        HASH_BUCKET_COUNT = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1)
        hashBuckets = Array(HASH_BUCKET_COUNT) { AtomicReference<Segment?>() }
    }
}
