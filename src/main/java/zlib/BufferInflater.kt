/*
 * Decompresses a raw deflate message in place after appending the sync-flush tail.
 */
package zlib

import okio.Buffer
import okio.InflaterSource
import java.io.Closeable
import java.util.zip.Inflater

class BufferInflater(
  private val noContextTakeover: Boolean
) : Closeable {
    private val inflatedBytes = Buffer()

    private val inflater = Inflater(true)

    private val inflaterSource = InflaterSource(inflatedBytes, inflater)

    fun read(buffer: Buffer) {
        require(inflatedBytes.size == 0L)

        if (noContextTakeover) inflater.reset()
        inflatedBytes.writeAll(buffer)
        // writeInt is big-endian, so this appends 00 00 ff ff, the tail of SYNC_FLUSH_TRAILER.
        inflatedBytes.writeInt(0X0FFFF)

        // bytesRead is cumulative, so the target adds this message's size. The loop stops once the
        // inflater has consumed all of it, and the output is written into the emptied buffer.
        val totalBytesToRead = inflater.bytesRead + inflatedBytes.size
        do {
            inflaterSource.read(buffer, Long.MAX_VALUE)
        } while (inflater.bytesRead < totalBytesToRead)
    }

    override fun close() {
        inflaterSource.close()
    }

}
