/*
 * Turns a queued task's argument array into a Request by handing each part to a subclass hook.
 * getRequest is final and calls the hooks in one fixed order (URL, body, headers, HTTP method,
 * meta) and then adds the inherited task type. Exceptions thrown while building the body propagate
 * unchanged.
 */
package ru.telralor.mes.api2;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import ru.telralor.mes.api2.core.QueueSubmitter;
import ru.telralor.mes.api2.queue.Request;
import ru.telralor.mes.user.auth.session.Session;

public abstract class SimpleQueueSubmitter extends QueueSubmitter {

    public SimpleQueueSubmitter(Session session) {
        super(session);
    }

    protected abstract String getUrl(Object[] params);

    protected abstract String getBody(Object[] params) throws JSONException, UnsupportedEncodingException;

    protected abstract void putHeaders(Object[] params,Map<String,String> headers);

    protected abstract Serializable getMeta(Object[] params);

    protected abstract Request.HttpMethod getHttpMethod(Object[] params);

    @Override
    protected final Request getRequest(int taskId, Object[] args) throws UnsupportedEncodingException, JSONException {
        String url = getUrl(args);
        String body = getBody(args);
        // A fresh empty map for each call, so putHeaders only sees and fills the headers for this
        // one request.
        Map<String, String> headers = new HashMap<>();
        putHeaders(args,headers);
        Request.HttpMethod method = getHttpMethod(args);
        Serializable meta = getMeta(args);
        return new Request(url, body, headers, method, getTaskType(), meta);
    }
}
