/*
 * Static helpers for closing resources without letting an IOException escape, and for copying an
 * InputStream into an OutputStream. copyCapped, copyStream and copyWithBufferSize all end in
 * copyWithBuffer, which runs the read/write loop over a newly allocated array. None of these
 * methods closes or flushes either stream.
 */
package app.io;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Objects;
import java.util.function.Consumer;

import org.apache.commons.io.StandardLineSeparator;

public class IoUtils {

    public static final char FILE_SEPARATOR = File.separatorChar;
    public static final byte[] EMPTY_BYTES = new byte[0];
    @Deprecated
    public static final String LINE_SEPARATOR = System.lineSeparator();

    public static final String LF_SEPARATOR = StandardLineSeparator.LF.getString();
    public static final String CRLF_SEPARATOR = StandardLineSeparator.CRLF.getString();

    /**
     * Does nothing when closeable is null. Only IOException is caught, so a RuntimeException from
     * close() still propagates. With a null consumer the IOException is dropped.
     */
    public static void closeWithHandler(Closeable closeable, Consumer<IOException> consumer) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException io) {
                if (consumer != null) {
                    consumer.accept(io);
                }
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        closeWithHandler(closeable, null);
    }

    private static final ThreadLocal<byte[]> BYTE_BUFFER = ThreadLocal.withInitial(IoUtils::allocateDefaultBytes);

    public static byte[] allocateDefaultBytes() {
        return allocateBytes(8 * 1024);
    }

    /**
     * A negative length throws NegativeArraySizeException when the array is created.
     */
    public static byte[] allocateBytes(int length) {
        return new byte[length];
    }

    private static final ThreadLocal<char[]> CHAR_BUFFER = ThreadLocal.withInitial(() -> allocateDefaultChars());

    private static char[] allocateDefaultChars() {
        return allocateChars(8 * 1024);
    }

    public static void closeReaderQuietly(Reader r) {
        closeQuietly(r);
    }

    private static char[] allocateChars(int length) {
        return new char[length];
    }

    /**
     * Copies the stream and returns the byte count, or -1 if it does not fit in an int.
     */
    public static int copyCapped(InputStream in, OutputStream out) throws IOException {
        long count = copyStream(in, out);
        // Counts above Integer.MAX_VALUE come back as -1; for example, 3,000,000,000 bytes gives
        // -1, even though every byte has already been written to out.
        return (count > Integer.MAX_VALUE) ? -1 : (int) count;
    }

    public static long copyWithBufferSize(InputStream in, OutputStream out, int bufferSize) throws IOException {
        return copyWithBuffer(in, out, allocateBytes(bufferSize));
    }

    public static long copyStream(InputStream in, OutputStream out) throws IOException {
        return copyWithBufferSize(in, out, 8 * 1024);
    }

    public static long copyWithBuffer(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        Objects.requireNonNull(in, "inputStream");
        Objects.requireNonNull(out, "outputStream");
        long pos = 0;
        // Loops until read returns -1 at end of stream, writing only the bytes filled by each
        // read. The buffer must be non-empty: a read into a zero-length array returns 0, so the
        // loop would never end.
        for (int read; -1 != (read = in.read(buffer));) {
            out.write(buffer, 0, read);
            pos += read;
        }
        return pos;
    }
}
