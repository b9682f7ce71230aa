/*
 * Sends a teacher's split of students across test variants to the testing system as one POST.
 * sendAllocationAsync moves the work onto the shared HttpRequests executor. sendAllocation builds
 * the URL, JSON body and auth headers and posts them, with createBody turning the Allocation into
 * JSON. Every failure is logged, rethrown, and then reported to the listener either as a general
 * error or as an HTTP error with a code and a message.
 */
package ru.telralor.mes.api2.testing_system;

import java.io.IOException;
import java.util.Map;

import app.logging.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api2.HttpUtils;

import ru.telralor.mes.api2.core.HttpException;
import ru.telralor.mes.api2.core.HttpRequests;
import ru.telralor.mes.api2.core.ListLoader;
import ru.telralor.mes.app.App;
import ru.telralor.mes.model.Allocation;
import ru.telralor.mes.model.AllocationVariant;
import ru.telralor.mes.model.Child;
import ru.telralor.mes.user.auth.session.Session;

public class StudentAllocationSender extends ListLoader {
    /**
     * Builds {"variants":[{"variant_id":…,"users":[…]}]} from the allocation's values. Map keys
     * are never written, only each variant's own id, and if every variant is empty the result is
     * {"variants":[]}, which is still sent.
     */
    private String createBody(Allocation allocation) throws JSONException {
        JSONObject body = new JSONObject();

        // массив вариантов с распредлением
        JSONArray distribution = new JSONArray();
        // The array is attached before it is filled; org.json keeps the reference, so variants
        // appended below still appear in the output.
        body.put("variants", distribution);

        for (Map.Entry<Integer, AllocationVariant> entry : allocation.entrySet()) {
            // не отправляем варианты, к которым не привязаны ученики
            if (entry.getValue().isEmpty()) {
                continue;
            }

            JSONObject variant = new JSONObject();
            distribution.put(variant);

            variant.put("variant_id", entry.getValue().getId());

            // массив привязанных к варианту учеников
            JSONArray usersArray = new JSONArray();
            variant.put("users", usersArray);

            for (Child child : entry.getValue()) {
                // Each student is sent by contact user id, in the order the AllocationVariant
                // iterates, and duplicates are not filtered.
                usersArray.put(child.contact.getUserId());
            }
        }

        return body.toString();
    }

    private void sendAllocation(int classroomId, Allocation allocation) throws JSONException, IOException, HttpException {
        // For classroomId 42 the target is <scheme>://<host>/api/variants/42, with the stand read
        // from the network component on each call.
        String url = App.getAppComponent().getUpdateChecker().getServerConfig().getSchemeAndHost() +
                "/api/variants/" +
                classroomId;

        String body;
        try {
            body = createBody(allocation);
        } catch (JSONException e) {
            AppLogger.warn(
                "Ошибка при формировании json для отправки распределения учеников по вариантам в тестирующую систему",
                e,
                "TESTING_SYSTEM"
            );
            // Rethrown after logging so that sendAllocationAsync can hand the same exception to
            // the listener.
            throw e;
        }
        Map<String, String> httpHeaders = HttpUtils.HttpHelper.buildAuthHeaders(session.getAuthenticationToken());


        try {
            sendPostString(
                url,
                body,
                httpHeaders
            );
        } catch (IOException e) {
            AppLogger.warn(
                "Ошибка при отправке распределения учеников по вариантам в тестирующую систему",
                e,
                "TESTING_SYSTEM"
            );
            throw e;
        } catch (HttpException e) {
            AppLogger.warn(
                "Ошибка http " + e.getResponseCode() +
                    "при отправке распределения учеников по вариантам в тестирующую систему",
                e,
                "TESTING_SYSTEM"
            );
            throw e;
        }
    }

    public StudentAllocationSender(Session session) {
        super(session);
    }

    public void sendAllocationAsync(int classroomId, Allocation allocation, LoadingListener<Object> listener) {
        // Runs off the caller's thread, so listener callbacks also fire on the executor thread;
        // exceptions other than the three caught types never reach the listener.
        HttpRequests.executor.execute(() -> {
            try {
                sendAllocation(classroomId, allocation);
                // Success carries no payload, so both arguments are null.
                listener.onComplete(null, null);
            } catch (JSONException e) {
                listener.onError(e);
            } catch (IOException e) {
                listener.onError(e);
            } catch (HttpException e) {
                // сообщение об ошибке может прийти в теле ответа
                String message = e.getMessage();
                if (message == null) {
                    try {
                        // Falls back to the "message" field of the response body. If the body is
                        // not JSON or lacks that field, message stays null and is passed on as
                        // null.
                        message = new JSONObject(e.getData()).getString("message");
                    } catch (JSONException exception) {
                        AppLogger.warn("Не удалось спарсить сообщение из HttpException", "HttpRequests");
                    }

                }
                listener.onHttpError(e.getResponseCode(), message);
            }
        });
    }
}
