/*
 * Compresses a buffer's contents in place as raw deflate data. Each message ends with a sync
 * flush, and its empty-block trailer is then stripped or a zero byte is appended.
 */
package zlib

import okio.Buffer
import okio.ByteString
import okio.DeflaterSink
import java.io.Closeable
import java.util.zip.Deflater

class BufferDeflater(
    private val noContextTakeover: Boolean
) : Closeable {
    private val deflatedBytes = Buffer()

    private val deflater = Deflater(Deflater.DEFAULT_COMPRESSION, true)

    private val deflaterSink = DeflaterSink(deflatedBytes, deflater)

    fun write(buffer: Buffer) {
        // deflatedBytes must be empty on entry, because the last step of each write moves all of
        // it out.
        require(deflatedBytes.size == 0L)

        // Resetting drops the dictionary, so each message is compressed without reference to
        // earlier ones.
        if (noContextTakeover) deflater.reset()

        deflaterSink.write(buffer, buffer.size)
        deflaterSink.flush()

        if (deflatedBytes.endsWith(SYNC_FLUSH_TRAILER)) {
            // The deflated bytes end with SYNC_FLUSH_TRAILER; drop its last 4 bytes.
            val truncatedSize = deflatedBytes.size - 4
            deflatedBytes.readAndWriteUnsafe().use { cursor ->
                cursor.resizeBuffer(truncatedSize)
            }
        } else {
            // No trailer: append a single zero byte.
            deflatedBytes.writeByte(0)
        }

        // The sink has consumed the input, so the caller's buffer now receives only the compressed
        // bytes.
        buffer.write(deflatedBytes, deflatedBytes.size)
    }

    private fun Buffer.endsWith(suffix: ByteString): Boolean = rangeEquals(size - suffix.size, suffix)

    override fun close() {
        deflaterSink.close()
    }

}
