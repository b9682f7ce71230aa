/*
 * Kinds of queued request; each constant fixes its retry policy, whether it may wait offline,
 * whether two requests cancel out, and how a JSON response becomes the callback's result.
 * RequestQueue and Task consult these methods, and canRetryOnError decides from the server's error
 * whether a failure may be retried.
 */
package ru.telralor.mes.api2.queue;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import ru.telralor.mes.api2.core.HttpException;

public enum TaskType {

    SEND_BOOKMARK {
        @Override
        RetryPolicy getRetryPolicy() {
            return RetryPolicy.NO_RETRY;
        }

        @Override
        boolean canBeEnqueued() {
            return true;
        }

        @Override
        boolean isOpposite(String url1, String url2, String payload1, String payload2) {
            return false;
        }

        @Override
        Object parseResponse(JSONObject response) {
            // Yields the id field, or 0 when it is absent.
            return response.optInt("id");
        }
    },




    TESTING_SYSTEM_SEND_STOP_TEST {

        @Override
        RetryPolicy getRetryPolicy() {
            return RetryPolicy.RETRY_10_TIMES;
        }

        @Override
        boolean canBeEnqueued() {
            return true;
        }

        @Override
        boolean isOpposite(String url1, String url2, String payload1, String payload2) {
            return false;
        }

        @Override
        Object parseResponse(JSONObject response) {
            return null;
        }
    },






    TESTING_SYSTEM_SEND_TEST_ANSWER {

        @Override
        RetryPolicy getRetryPolicy() {
            return RetryPolicy.NO_RETRY;
        }

        // Without network, this type fails at once instead of being queued.
        @Override
        boolean canBeEnqueued() {
            return false;
        }

        @Override
        boolean isOpposite(String url1, String url2, String payload1, String payload2) {
            return false;
        }

        @Override
        Object parseResponse(JSONObject response) {
            return null;
        }
    };

    private static final int ERROR_CODE_VALIDATION_ERROR = 9;

    abstract RetryPolicy getRetryPolicy();

    abstract boolean canBeEnqueued();
    abstract boolean isOpposite(String url1, String url2, String payload1, String payload2);
    abstract Object parseResponse(JSONObject response);

    public boolean canExecuteRequest(Request request) {
        return true;
    }

    /**
     * A 404 is final, and so is an HttpException whose data is {"code":9}. Data that isn't JSON,
     * any other code or any other exception allows a retry.
     */
    public final boolean canRetryOnError(Exception exception) {
        if (exception instanceof HttpException) {
            HttpException httpException = (HttpException) exception;
            if (httpException.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                return false;
            }
            try {
                return canRetryOnErrorInternal(new JSONObject(httpException.getData()));
            } catch (JSONException e) {
            }
        }
        return true;
    }

    /**
     * A missing code counts as retryable.
     */
    private boolean canRetryOnErrorInternal(JSONObject data) {
        try {
            int code = data.getInt("code");
            return code != ERROR_CODE_VALIDATION_ERROR;
        } catch (JSONException e) {
        }
        return true;
    }

    public enum RetryPolicy { NO_RETRY, RETRY_10_TIMES, RETRY_FOREVER_10_TIMES_1_HOUR_INTERVAL}

}
