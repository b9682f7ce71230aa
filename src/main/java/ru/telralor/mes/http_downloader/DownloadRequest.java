/*
 * What to download and where: the URL, the directory and file name of the downloaded file, an
 * optional directory to unzip it into, the request headers and whether it may resume a partial
 * file. extras (also reachable as meta) carries the entity the download belongs to under ENTITY
 * and the material id under MATERIAL_ID. Two requests are equal when they download the same URL
 * into the same file.
 */
package ru.telralor.mes.http_downloader;

import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import app.materials4.ComponentType;
import ru.telralor.mes.model.loading_components_data.DefaultLoadingComponentsData;

public class DownloadRequest {
    public static final String ENTITY = "ENTITY";
    public static final String MATERIAL_ID = "MATERIAL_ID";

    public final String url;
    public final File dir;
    public final String fileName;
    public boolean showNotification;
    public File unzipDir;

    /** Expected size in bytes, 0 when unknown; the server's size replaces it once known. */
    public final AtomicLong totalBytes = new AtomicLong(0);
    public final Map<String, Object> extras = new ConcurrentHashMap<>();
    public final Map<String, Object> meta = extras;
    public final List<Pair<String, String>> headers = new ArrayList<>();
    public ComponentType componentType;
    public boolean resumable;
    public DefaultLoadingComponentsData loadingComponentsData;

    public DownloadRequest(String url, File dir, String fileName, boolean showNotification, Object entity, File unzipDir) {
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
        this.showNotification = showNotification;
        this.unzipDir = unzipDir;
        if (entity != null) {
            extras.put(ENTITY, entity);
        }
    }

    /** The downloaded file: fileName inside dir. */
    public File getFile() {
        return new File(dir, fileName);
    }

    /** Notification id of this download. */
    public int id() {
        return url == null ? 0 : url.hashCode();
    }

    public static boolean containsEntity(Collection<DownloadRequest> requests, Object entity) {
        for (DownloadRequest request : requests) {
            if (Objects.equals(request.extras.get(ENTITY), entity)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DownloadRequest)) return false;
        DownloadRequest that = (DownloadRequest) o;
        return Objects.equals(url, that.url)
                && Objects.equals(dir, that.dir)
                && Objects.equals(fileName, that.fileName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, dir, fileName);
    }

    @Override
    public String toString() {
        return "DownloadRequest{url=" + url + ", file=" + getFile() + ", unzipDir=" + unzipDir
                + ", resumable=" + resumable + "}";
    }
}
