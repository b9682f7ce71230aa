/*
 * The live state of one download as the task reports it to the manager, the notifier and the
 * listeners: status, bytes so far, speed, and the request and task it belongs to. payload/entity
 * is the object the download was requested for (request extras ENTITY).
 */
package ru.telralor.mes.http_downloader;

import java.io.File;

public class DownloadInfo {

    /** When the download started, for the notification time. */
    public static class Details {
        public volatile long timestamp;
    }

    public final DownloadRequest request;
    public final DownloadTask task;
    /** The file the bytes are written to; events are only sent for a download with a target. */
    public final File target;
    public final Details details = new Details();

    public volatile DownloadStatus status = DownloadStatus.CONNECTING;
    /** Bytes of the download reported so far; after post-processing, the bytes it produced. */
    public volatile long downloadedBytes;
    /** Bytes of the downloaded file, including a resumed part. */
    public volatile long loadedBytes;
    /** Bytes per second, 0 while unknown. */
    public volatile long speed;

    public DownloadInfo(DownloadRequest request, DownloadTask task) {
        this.request = request;
        this.task = task;
        this.target = request.getFile();
    }

    /** This download's state as it is now, for an event that reaches the main thread later. */
    public DownloadInfo snapshot() {
        DownloadInfo copy = new DownloadInfo(request, task);
        copy.details.timestamp = details.timestamp;
        copy.status = status;
        copy.downloadedBytes = downloadedBytes;
        copy.loadedBytes = loadedBytes;
        copy.speed = speed;
        return copy;
    }

    public File getFile() {
        return target;
    }

    public Object getEntity() {
        return request.extras.get(DownloadRequest.ENTITY);
    }

    public Object getPayload() {
        return getEntity();
    }

    /** Material id from the request extras, -1 when there is none. */
    public long getMaterialId() {
        Object id = request.extras.get(DownloadRequest.MATERIAL_ID);
        return id instanceof Number ? ((Number) id).longValue() : -1L;
    }

    public boolean isSpeedKnown() {
        return speed > 0;
    }

    public boolean isRemainingKnown() {
        return isSpeedKnown() && task.totalBytes.get() > downloadedBytes;
    }

    public static boolean isSizeKnown(DownloadInfo info) {
        return info.task.totalBytes.get() > 0;
    }

    @Override
    public String toString() {
        return "DownloadInfo{" + status + ", " + downloadedBytes + "/" + task.totalBytes.get() + ", " + request + "}";
    }
}
