/*
 * Runnable that performs one Request through the HttpRequests send helpers and reports the outcome
 * to the TaskCallbacks it was given, normally RequestQueue. It stamps auth and profile headers,
 * asks the task type for permission, sends by method, parses the body as JSON and hands the type's
 * parsed result back. Every exception becomes an onRequestFailed call carrying the token the task
 * ran with.
 */
package ru.telralor.mes.api2.queue;

import android.util.Log;

import java.io.IOException;

import app.logging.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

import ru.telralor.mes.api2.core.HttpException;
import ru.telralor.mes.api2.core.HttpRequests;

public class Task extends HttpRequests implements Runnable {

    private Request request;
    private Request.TaskCallbacks callbacks;
    private String authToken;

    private int profileId;

    /**
     * The token and profile are captured at creation, so a session change afterwards doesn't reach
     * this run; the queue compares the token when the result comes back.
     */
    public Task(Request request, Request.TaskCallbacks callbacks, String authToken, int profileId) {

        this.request = request;
        this.callbacks = callbacks;
        this.authToken = authToken;
        this.profileId = profileId;
    }

    @Override
    public void run() {

        try {
            // Headers are written into the request's own map and stay there for later attempts; a
            // profileId of 0 or below adds no Profile-Id.
            if (authToken != null)
                this.request.properties.put("Auth-Token", authToken);
            if (profileId > 0)
                this.request.properties.put("Profile-Id", String.valueOf(profileId));
            String result;
            if (!request.taskType.canExecuteRequest(request)) {
                Log.w("Task", "TaskType.canExecuteRequest returns false");
                callbacks.onRequestFailed(request, authToken, new Exception("TaskType.canExecuteRequest returns false"));
                return;
            }
            switch (request.httpMethod) {
                case POST:
                    result = sendPostString(request.url, request.getBody(), request.properties);
                    break;
                case PUT:
                    result = sendPutString(request.url, request.getBody(), request.properties);
                    break;
                case DELETE:
                    result = sendDeleteString(request.url, request.properties);
                    break;
                default:
                    result = null;
                    break;
            }

            // A body that isn't a JSON object is only logged, and parseResponse then receives
            // null.
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
            } catch (JSONException e) {
                AppLogger.warn("Failed to convert response to json: " + result, "REQUEST_QUEUE");
            }
            Object data = request.taskType.parseResponse(jsonObject);
            callbacks.onRequestAccomplishedSuccessfully(request, data, authToken);
        } catch (IOException e) {
            Log.w("HttpRequests", String.format("send request [%s]", request), e);
            callbacks.onRequestFailed(request, authToken, e);
        } catch (HttpException e) {
            Log.w("HttpRequests", String.format("send request [%s] error code [%d] message [%s]",
                            request, e.getResponseCode(), e.getData()), e);
            callbacks.onRequestFailed(request, authToken, e);
        } catch (Exception e) {
            Log.w("Task", String.format("send request [%s]", request), e);
            callbacks.onRequestFailed(request, authToken, e);
        }
    }

}
