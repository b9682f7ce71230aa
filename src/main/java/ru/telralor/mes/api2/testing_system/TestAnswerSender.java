/*
 * Queues a test answer for a later POST to the testing system through SimpleQueueSubmitter.
 * SimpleQueueSubmitter calls the overrides below with the same positional args array to get the
 * URL, body, headers, method, task type and metadata.
 */
package ru.telralor.mes.api2.testing_system;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import api2.HttpUtils;

import ru.telralor.mes.api2.SimpleQueueSubmitter;
import ru.telralor.mes.api2.queue.Request;
import ru.telralor.mes.api2.queue.TaskType;
import ru.telralor.mes.user.auth.session.Session;
import ru.telralor.mes.utils.VariantUrls;

public class TestAnswerSender extends SimpleQueueSubmitter {
    @Override
    protected String getBody(Object[] args) throws JSONException {
        // args[2] is the answer text. JSON object text is nested as an object, any other text is
        // sent as a plain string, and null becomes JSON null.
        String answer = (String) args[2];
        JSONObject body = new JSONObject();
        if (answer == null) {
            body.put("answer", JSONObject.NULL);
        } else {
            try {
                body.put("answer", new JSONObject(answer));
            } catch (JSONException e) {
                body.put("answer", answer);
            }
        }

        // Removes every backslash from the serialized body, so an escaped slash \/ becomes /.
        return body.toString().replaceAll("\\\\", "");

    }

    @Override
    protected String getUrl(Object[] args) {
        int variantId = (int) args[0];
        int questionId = (int) args[1];
        // args[0] and args[1] + 1 go into the answer URL; for args {5, 2, …} the call is
        // getApiAnswerUrl(5, 3).
        return VariantUrls.getApiAnswerUrl(variantId, questionId + 1);
    }

    public TestAnswerSender(Session session) {
        super(session);
    }

    @Override
    protected TaskType getTaskType() {
        return TaskType.TESTING_SYSTEM_SEND_TEST_ANSWER;
    }

    @Override
    protected Request.HttpMethod getHttpMethod(Object[] args) {
        return Request.HttpMethod.POST;
    }

    @Override
    protected Serializable getMeta(Object[] args) {
        // The queued task's metadata is args[1], boxed as an Integer.
        return (int) args[1];
    }

    @Override
    protected void putHeaders(Object[] args, Map<String, String> headers) {
        headers.putAll(HttpUtils.HttpHelper.buildAuthHeaders(session.getAuthenticationToken()));
    }

    public void sendTestAnswerAsync(int variantId, int answerId, int answerType, String answer) {
        // This array order fixes what getUrl, getBody and getMeta read by position, while
        // variantId goes to addToQueue separately.
        Object[] args = {answerId, answerType, answer};
        addToQueue(variantId, args);
    }
}
