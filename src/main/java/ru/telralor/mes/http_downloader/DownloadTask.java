/*
 * The HTTP worker of one download request; DownloadManager runs it on its executor. It checks the
 * network and the storage, resumes a partial file with a Range request when the request allows it
 * (after checking the partial file against the CRC saved when it stopped), follows a few
 * redirects, writes the body while reporting progress and speed, and after a resumed download
 * re-checks the CRC of the whole file. Every outcome, good or bad, ends in manager.startTask, which
 * post-processes the file and drops the request. cancel (pause or cancel) stops the transfer; the
 * partial file and its CRC stay for a later resume.
 */
package ru.telralor.mes.http_downloader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;

import ru.telralor.mes.model.loading_components_data.DefaultLoadingComponentsData;

public class DownloadTask implements Runnable {

    static final int MAX_REDIRECTS = 5;
    private static final int BUFFER_SIZE = 8 * 1024;
    private static final long PROGRESS_INTERVAL_MS = 500;
    private static final int TIMEOUT_MS = 30_000;

    private final Context context;
    private final DownloadManager manager;
    private final DownloadRequest request;
    private final ConnectivityManager connMgr;
    private final DownloadInfo info;

    /** Full size of the file in bytes, 0 while unknown. */
    public final AtomicLong totalBytes = new AtomicLong(0);
    /** Size the file will have once this transfer ends (the full size when it is known). */
    public final AtomicLong bufSize = new AtomicLong(0);

    private volatile boolean cancelled;

    public DownloadTask(Context context, DownloadManager manager, DownloadRequest request, ConnectivityManager connMgr) {
        if (request == null || request.url == null || request.url.isEmpty()
                || request.dir == null || request.fileName == null || request.fileName.isEmpty()) {
            throw new IllegalArgumentException("Bad download request: " + request);
        }
        try {
            new URL(request.url);
        } catch (IOException e) {
            throw new IllegalArgumentException("Bad download url: " + request.url, e);
        }
        this.context = context;
        this.manager = manager;
        this.request = request;
        this.connMgr = connMgr;
        this.totalBytes.set(request.totalBytes.get());
        this.bufSize.set(request.totalBytes.get());
        this.info = new DownloadInfo(request, this);
    }

    public int id() {
        return request.id();
    }

    public DownloadInfo getInfo() {
        return info;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Stops the task with status PAUSED or CANCELED; its later events are dropped. */
    public void cancel(DownloadStatus status) {
        synchronized (this) {
            cancelled = true;
            info.status = status;
        }
    }

    /** A download of several lesson components at once. */
    public boolean isGroupLoading() {
        return request.loadingComponentsData != null;
    }

    public DefaultLoadingComponentsData getLoadingComponentsData() {
        return request.loadingComponentsData;
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        info.details.timestamp = System.currentTimeMillis();
        DownloadStatus result;
        try {
            result = download();
        } catch (HttpResponseException e) {
            result = e.kind;
        } catch (SecurityException e) {
            result = DownloadStatus.FILE_ERROR;
        } catch (RuntimeException e) {
            result = DownloadStatus.UNKNOWN_ERROR;
        }
        synchronized (this) {
            if (cancelled) {
                return;
            }
            if (result != null) {
                info.status = result;
            }
        }
        manager.startTask(this, info);
    }

    /** Returns the final status of the transfer, or null when it was stopped by cancel. */
    DownloadStatus download() throws HttpResponseException {
        setStatus(DownloadStatus.CONNECTING);
        if (!isNetworkAvailable()) {
            return DownloadStatus.NETWORK_UNAVAILABLE;
        }
        File dir = request.dir;
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return DownloadStatus.STORAGE_NOT_FOUND;
        }
        File file = request.getFile();
        File crcFile = crcFile(file);

        // The CRC of the bytes already in the file, carried on while new bytes are written.
        CRC32 crc = new CRC32();
        long existing = 0;
        if (request.resumable && file.length() > 0) {
            setStatus(DownloadStatus.CHECKING_CRC_BEFORE_RESUME);
            existing = checkPartialFile(file, crcFile, crc);
            if (cancelled) {
                return null;
            }
        }
        if (existing == 0) {
            crc.reset();
            file.delete();
            crcFile.delete();
        }

        HttpURLConnection connection = null;
        try {
            connection = connect(existing);
            int code = connection.getResponseCode();
            long contentLength = connection.getContentLengthLong();
            if (code == HttpURLConnection.HTTP_PARTIAL) {
                long total = totalFromContentRange(connection.getHeaderField("Content-Range"));
                setSizes(total > 0 ? total : (contentLength >= 0 ? existing + contentLength : 0));
            } else if (code == HttpURLConnection.HTTP_OK) {
                if (existing > 0) {
                    // The server ignored the Range header: the partial file cannot be continued.
                    return DownloadStatus.HTTP_CANNOT_RESUME;
                }
                setSizes(contentLength >= 0 ? contentLength : 0);
            } else if (code == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                return DownloadStatus.HTTP_CODE_500_INTERNAL_ERROR;
            } else if (code == HttpURLConnection.HTTP_UNAVAILABLE) {
                return DownloadStatus.HTTP_CODE_503_UNAVAILABLE;
            } else {
                HttpResponseException.fromResponse(code, connection.getResponseMessage());
            }

            if (totalBytes.get() > 0 && dir.getUsableSpace() < totalBytes.get() - existing) {
                return DownloadStatus.STORAGE_INSUFFICIENT_SPACE;
            }

            info.loadedBytes = existing;
            info.downloadedBytes = existing;
            setStatus(DownloadStatus.DOWNLOADING);
            DownloadStatus transfer = transfer(connection, file, crcFile, crc, existing);
            if (transfer != null || cancelled) {
                return transfer;
            }
        } catch (HttpResponseException e) {
            throw e;
        } catch (IOException e) {
            return isNetworkAvailable() ? DownloadStatus.HTTP_DATA_ERROR : DownloadStatus.NETWORK_UNAVAILABLE;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        if (existing > 0) {
            // A resumed file is made of two transfers: check the whole file once more.
            setStatus(DownloadStatus.RECALCULATING_CRC_AFTER_FILE_DOWNLOADED);
            try {
                if (crcOf(file, file.length()) != crc.getValue()) {
                    file.delete();
                    crcFile.delete();
                    return DownloadStatus.MISMATCHED_CRC;
                }
            } catch (IOException e) {
                return DownloadStatus.FILE_ERROR;
            }
        }
        crcFile.delete();
        return DownloadStatus.DOWNLOADING;
    }

    /**
     * Copies the body into the file. Returns null when all bytes arrived, or the error status;
     * a cancel stops it with null as well (the caller checks cancelled).
     */
    private DownloadStatus transfer(HttpURLConnection connection, File file, File crcFile, CRC32 crc, long existing)
            throws IOException {
        long received = 0;
        long expected = bufSize.get() > 0 ? bufSize.get() - existing : -1;
        byte[] buffer = new byte[BUFFER_SIZE];
        long lastEvent = System.currentTimeMillis();
        long lastBytes = 0;
        InputStream in = connection.getInputStream();
        OutputStream out;
        try {
            out = new FileOutputStream(file, existing > 0);
        } catch (IOException e) {
            return DownloadStatus.FILE_ERROR;
        }
        try {
            while (true) {
                if (cancelled || Thread.currentThread().isInterrupted()) {
                    saveCrc(crcFile, existing + received, crc);
                    return cancelled ? null : DownloadStatus.NETWORK_UNAVAILABLE;
                }
                int read;
                try {
                    read = in.read(buffer);
                } catch (InterruptedIOException e) {
                    saveCrc(crcFile, existing + received, crc);
                    return cancelled ? null : DownloadStatus.NETWORK_UNAVAILABLE;
                } catch (IOException e) {
                    saveCrc(crcFile, existing + received, crc);
                    return isNetworkAvailable() ? DownloadStatus.HTTP_DATA_ERROR : DownloadStatus.NETWORK_UNAVAILABLE;
                }
                if (read < 0) {
                    break;
                }
                try {
                    out.write(buffer, 0, read);
                } catch (IOException e) {
                    return DownloadStatus.FILE_ERROR;
                }
                crc.update(buffer, 0, read);
                received += read;
                info.loadedBytes = existing + received;
                info.downloadedBytes = existing + received;

                long now = System.currentTimeMillis();
                if (now - lastEvent >= PROGRESS_INTERVAL_MS) {
                    info.speed = (received - lastBytes) * 1000 / (now - lastEvent);
                    lastEvent = now;
                    lastBytes = received;
                    postProgress();
                }
            }
        } finally {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        if (expected >= 0 && received < expected) {
            saveCrc(crcFile, existing + received, crc);
            return DownloadStatus.HTTP_DATA_ERROR;
        }
        if (totalBytes.get() <= 0) {
            setSizes(existing + received);
        }
        return null;
    }

    /** Opens the connection, following redirects itself so that it can count them. */
    private HttpURLConnection connect(long existing) throws IOException, HttpResponseException {
        URL url = new URL(request.url);
        for (int redirects = 0; redirects <= MAX_REDIRECTS; redirects++) {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            for (Pair<String, String> header : request.headers) {
                connection.setRequestProperty(header.first, header.second);
            }
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP
                    || code == HttpURLConnection.HTTP_SEE_OTHER || code == 307 || code == 308) {
                String location = connection.getHeaderField("Location");
                connection.disconnect();
                if (location == null) {
                    throw new HttpResponseException(DownloadStatus.HTTP_CODE_from_300_to_400_UNHANDLED_REDIRECT,
                            "Redirect without Location");
                }
                url = new URL(url, location);
                continue;
            }
            return connection;
        }
        throw new HttpResponseException(DownloadStatus.TOO_MANY_REDIRECTS, "More than " + MAX_REDIRECTS + " redirects");
    }

    /**
     * Length of the partial file that can be continued: the length saved with its CRC when the
     * CRC of that many bytes still matches, else 0. crc then holds the CRC of those bytes.
     */
    private long checkPartialFile(File file, File crcFile, CRC32 crc) {
        long[] saved = readCrc(crcFile);
        if (saved == null || saved[0] <= 0 || saved[0] > file.length()) {
            return 0;
        }
        try {
            crc.reset();
            updateCrc(crc, file, saved[0]);
            if (crc.getValue() != saved[1]) {
                return 0;
            }
            if (file.length() > saved[0]) {
                // Bytes written after the CRC was saved are not trusted: cut them off.
                try (java.io.RandomAccessFile raf = new java.io.RandomAccessFile(file, "rw")) {
                    raf.setLength(saved[0]);
                }
            }
            return saved[0];
        } catch (IOException e) {
            return 0;
        }
    }

    static long crcOf(File file, long length) throws IOException {
        CRC32 crc = new CRC32();
        updateCrc(crc, file, length);
        return crc.getValue();
    }

    private static void updateCrc(CRC32 crc, File file, long length) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        long left = length;
        try (InputStream in = new FileInputStream(file)) {
            while (left > 0) {
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (read < 0) {
                    throw new IOException("File shorter than " + length);
                }
                crc.update(buffer, 0, read);
                left -= read;
            }
        }
    }

    static File crcFile(File file) {
        return new File(file.getParentFile(), file.getName() + ".crc");
    }

    private static void saveCrc(File crcFile, long length, CRC32 crc) {
        try (FileWriter writer = new FileWriter(crcFile)) {
            writer.write(length + " " + crc.getValue());
        } catch (IOException ignored) {
        }
    }

    private static long[] readCrc(File crcFile) {
        if (!crcFile.isFile()) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(crcFile))) {
            String line = reader.readLine();
            if (line == null) {
                return null;
            }
            String[] parts = line.trim().split(" ");
            if (parts.length != 2) {
                return null;
            }
            return new long[]{Long.parseLong(parts[0]), Long.parseLong(parts[1])};
        } catch (IOException | NumberFormatException e) {
            return null;
        }
    }

    /** Total size from "bytes 100-199/1000", or 0 when it is absent or unknown ("*"). */
    static long totalFromContentRange(String contentRange) {
        if (contentRange == null) {
            return 0;
        }
        int slash = contentRange.lastIndexOf('/');
        if (slash < 0) {
            return 0;
        }
        try {
            return Long.parseLong(contentRange.substring(slash + 1).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void setSizes(long total) {
        totalBytes.set(total);
        bufSize.set(total);
    }

    private boolean isNetworkAvailable() {
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private void setStatus(DownloadStatus status) {
        synchronized (this) {
            if (cancelled) {
                return;
            }
            info.status = status;
        }
        postProgress();
    }

    private void postProgress() {
        if (!cancelled) {
            manager.postEvent(this, info, DownloadChangeListener.EventType.PROGRESS);
        }
    }
}
