/*
 * Holds one HTTP call for the queue: target URL, body, headers, method, task type and caller
 * metadata, plus transient scheduling state that RequestQueue, TaskSubmitter and Task read and
 * change. Only the non-transient fields reach the file RequestQueue writes. After a reload, status
 * and retry count are therefore reset from defaultStatus and MAX_RETRIES.
 */
package ru.telralor.mes.api2.queue;

import java.io.File;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Request implements Serializable {

    final String url;
    public String body;
    final HttpMethod httpMethod;
    final TaskType taskType;
    public final Serializable meta;
    /**
     * Entries are copied from the constructor argument, so later changes to the caller's map don't
     * show here; a null map, key or value throws NullPointerException. Task adds its auth and
     * profile headers to this map in place.
     */
    final Map<String, String> properties = new ConcurrentHashMap<>();
    protected final File[] files;

    /**
     * Transient fields skip serialization, and their initializers don't run on deserialization, so
     * they come back as 0 and null until deserializeQueue resets them.
     */
    transient long sendAt;
    transient int retriesLeft = MAX_RETRIES;
    transient RequestStatus status;
    RequestStatus defaultStatus = RequestStatus.PENDING;
    static final int MAX_RETRIES = 10;

    public Request(String url, String body, Map<String, String> properties, HttpMethod httpMethod, TaskType taskType,
                   Serializable meta) {
        this(url, body, properties, httpMethod, taskType, meta, null);
    }

    public Request(String url, String body, Map<String, String> properties, HttpMethod httpMethod, TaskType taskType,
            Serializable meta, File[] files) {
        this.url = url;
        this.body = body;
        this.properties.putAll(properties);
        this.httpMethod = httpMethod;
        this.taskType = taskType;
        this.meta = meta;
        this.files = files;
    }

    public String getBody() {
        return body;
    }

    public Map<String, String> getProperties() {
        return properties;
    }


    public String getUrl() {
        return url;
    }

    /**
     * Both requests must share a task type before the type-specific URL and body comparison runs.
     */
    boolean isOpposite(Request other) {
        return taskType == other.taskType && taskType.isOpposite(this.url, other.url, this.body, other.body);
    }

    enum RequestStatus { PENDING, EXECUTING, POSTPONED }

    public enum HttpMethod {
        POST, DELETE, PUT
    }

    @Override
    public String toString() {
        // Only header names are printed, the values carry the auth token
        return "Request [url=" + url + ", body=" + body + ", properties=" + properties.keySet() + ", taskType=" + taskType + ", meta=" + meta
                + "]";
    }

    public interface TaskCallbacks {
        void onRequestFailed(Request request, String authToken, Exception e);
        void onRequestAccomplishedSuccessfully(Request request, Object response, String authToken);
    }
}
