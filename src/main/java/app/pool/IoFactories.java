/*
 * Static entry points for sources and sinks over files, streams and sockets, holding no state.
 * Every method only forwards to FileSystemIo or PlatformIo and returns its result unchanged, so
 * behaviour and declared exceptions come from those classes.
 */
package app.pool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Sink;
import okio.Source;

/**
 * Operations on binary IO; files and sockets.
 */
public final class IoFactories {
  public static final Sink sink(File file) throws FileNotFoundException {
    return FileSystemIo.sink(file);
  }

  /**
   * The stream-independent pieces, the blackhole sink and the buffering wrappers, come from
   * PlatformIo. Everything tied to a file, stream or socket goes to FileSystemIo.
   */
  public static final Sink blackhole() {
    return PlatformIo.blackhole();
  }

  public static final BufferedSink buffer(Sink sink) {
    return PlatformIo.buffer(sink);
  }

  public static final BufferedSource buffer(Source source) {
    return PlatformIo.buffer(source);
  }

  public static final boolean isAndroidGetsocknameError(AssertionError assertionError) {
    return FileSystemIo.isAndroidGetsocknameError(assertionError);
  }

  public static final Sink appendingSink(File file, boolean append) throws FileNotFoundException {
    return FileSystemIo.appendingSink(file, append);
  }

  public static final Sink sink(OutputStream outputStream) {
    return FileSystemIo.sink(outputStream);
  }

  public static final Sink sink(Socket socket) throws IOException {
    return FileSystemIo.sink(socket);
  }

  /**
   * Passes mask and handler through untouched alongside the file and append flag.
   */
  public static Sink appendingSink$default(File file, boolean append, int mask, Object handler) throws FileNotFoundException {
    return FileSystemIo.appendingSink(file, append, mask, handler);
  }

  public static final Source source(File file) throws FileNotFoundException {
    return FileSystemIo.source(file);
  }

  public static final Source source(InputStream inputStream) {
    return FileSystemIo.source(inputStream);
  }

  public static final Source source(Socket socket) throws IOException {
    return FileSystemIo.source(socket);
  }
}
