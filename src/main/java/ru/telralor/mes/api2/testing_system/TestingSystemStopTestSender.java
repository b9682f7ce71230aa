/*
 * Queues a request that tells the testing system to stop a test variant, sent as a PUT with a
 * fixed JSON body when the queue processes it.
 */
package ru.telralor.mes.api2.testing_system;

import java.util.Map;

import api2.HttpUtils;

import ru.telralor.mes.api2.core.QueueSubmitter;
import ru.telralor.mes.api2.queue.Request;
import ru.telralor.mes.api2.queue.TaskType;
import ru.telralor.mes.user.auth.session.Session;
import ru.telralor.mes.utils.VariantUrls;

public class TestingSystemStopTestSender extends QueueSubmitter {
    public TestingSystemStopTestSender(Session session) {
        super(session);
    }

    @Override
    protected Request getRequest(int classId, Object[] args) {
        // The variant comes from args[0]; classId is only passed to addToQueue by stopTestAsync
        // and never enters the request.
        int variantId = (int) args[0];
        String url = VariantUrls.getVariantUrl(variantId);
        // Auth headers are read from the session each time getRequest runs.
        Map<String, String> headers = HttpUtils.HttpHelper.buildAuthHeaders(session.getAuthenticationToken());
        // The body is always {"status": "stop"}, and the task type matches getTaskType.
        return new Request(
            url,
            "{\"status\": \"stop\"}",
            headers,
            Request.HttpMethod.PUT,
            TaskType.TESTING_SYSTEM_SEND_STOP_TEST,
            null
        );
    }

    @Override
    protected TaskType getTaskType() {
        return TaskType.TESTING_SYSTEM_SEND_STOP_TEST;
    }

    public void stopTestAsync(int classId, int variantId) {
        addToQueue(classId, new Object[]{variantId});
    }
}
