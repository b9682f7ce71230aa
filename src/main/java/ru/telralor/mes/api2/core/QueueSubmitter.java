/*
 * Builds a Request from a method code and argument array and hands it to the queue returned by
 * RequestQueue.getInstance(); a subclass supplies getRequest and getTaskType. When building fails,
 * addToQueue logs the failure and reports a FAIL result for getTaskType() through the queue's
 * callbacks instead of queuing anything.
 */
package ru.telralor.mes.api2.core;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import app.logging.AppLogger;

import org.json.JSONException;

import ru.telralor.mes.api2.queue.Request;
import ru.telralor.mes.api2.queue.RequestQueue;
import ru.telralor.mes.api2.queue.TaskType;
import ru.telralor.mes.user.auth.session.Session;

public abstract class QueueSubmitter extends HttpRequests {

    protected final Session session;
    protected final RequestQueue queue = RequestQueue.getInstance();

    public QueueSubmitter(Session session) {
        this.session = session;
    }

    protected void addToQueue(int method, Object[] args) {
        try {
            queue.addRequestAsync(getRequest(method, args));
        } catch (UnsupportedEncodingException | IllegalArgumentException | JSONException e) {
            AppLogger.warn("Ошибка при добавлении запроса в очередь", e, "REQUEST_QUEUE");
            // Listeners still get a result for this task type even though nothing was queued;
            // exception types other than the three caught here propagate to the caller.
            queue.getCallbacks().onTaskResult(new RequestQueue.TaskResult(getTaskType(), RequestQueue.TaskResult.Result.FAIL, null), null);
        }
    }

    protected abstract TaskType getTaskType();

    protected abstract Request getRequest(int method, Object[] args) throws UnsupportedEncodingException, JSONException;

    @Override
    protected HashMap<String, String> defaultProperties(String url, int method) {
        HashMap<String, String> headers = super.defaultProperties(url, method);
        // put replaces any value the parent stored under this exact key.
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        return headers;
    }
}
