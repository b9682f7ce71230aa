/*
 * Static entry points for sources and sinks over files, streams and sockets, holding no state.
 * Every method only forwards to okio's Okio and returns its result unchanged, so behaviour and
 * declared exceptions come from there.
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
import okio.Okio;
import okio.Sink;
import okio.Source;

/**
 * Operations on binary IO; files and sockets.
 */
public final class IoFactories {
  public static final Sink sink(File file) throws FileNotFoundException {
    return Okio.sink(file);
  }

  /**
   * The stream-independent pieces, the blackhole sink and the buffering wrappers, come from
   * Okio as well as everything tied to a file, stream or socket.
   */
  public static final Sink blackhole() {
    return Okio.blackhole();
  }

  public static final BufferedSink buffer(Sink sink) {
    return Okio.buffer(sink);
  }

  public static final BufferedSource buffer(Source source) {
    return Okio.buffer(source);
  }

  public static final boolean isAndroidGetsocknameError(AssertionError assertionError) {
    return Okio.isAndroidGetsocknameError(assertionError);
  }

  public static final Sink appendingSink(File file, boolean append) throws FileNotFoundException {
    return Okio.sink(file, append);
  }

  public static final Sink sink(OutputStream outputStream) {
    return Okio.sink(outputStream);
  }

  public static final Sink sink(Socket socket) throws IOException {
    return Okio.sink(socket);
  }

  /**
   * Passes mask and handler through untouched alongside the file and append flag.
   */
  public static Sink appendingSink$default(File file, boolean append, int mask, Object handler) throws FileNotFoundException {
    // Bit 1 of mask asks for the default of append, which is false.
    return Okio.sink(file, (mask & 1) == 0 && append);
  }

  public static final Source source(File file) throws FileNotFoundException {
    return Okio.source(file);
  }

  public static final Source source(InputStream inputStream) {
    return Okio.source(inputStream);
  }

  public static final Source source(Socket socket) throws IOException {
    return Okio.source(socket);
  }
}
