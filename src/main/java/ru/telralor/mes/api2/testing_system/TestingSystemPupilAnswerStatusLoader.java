/*
 * Loads one pupil's answer status for one question of a variant, off the calling thread, and
 * delivers it to a single-entity listener.
 */
package ru.telralor.mes.api2.testing_system;

import app.logging.AppLogger;

import org.json.JSONObject;

import ru.telralor.mes.api2.core.HttpRequests;
import ru.telralor.mes.api2.core.ListLoader;
import ru.telralor.mes.model.QuestionStatus;
import ru.telralor.mes.user.auth.session.Session;
import ru.telralor.mes.utils.VariantUrls;

public class TestingSystemPupilAnswerStatusLoader extends ListLoader<QuestionStatus> {
    public TestingSystemPupilAnswerStatusLoader(Session session) {
        super(session);
    }

    public void getQuestionStatusAsync(
        int variantId,
        int questionId,
        int pupilId,
        SingleEntityLoadingListener<QuestionStatus> listener
    ) {
        HttpRequests.executor.execute(() -> {
            QuestionStatus res;
            try {
                String url = VariantUrls.getVariantAnswerUserUrl(variantId, questionId, pupilId);
                // Any failure here, whether in the request, the JSON parse or the status
                // conversion, lands in the catch, which logs it and calls onError.
                String answer = loadJson(url);
                JSONObject body = new JSONObject(answer);
                // A missing answer_status field makes optString return an empty string, and
                // fromString then receives that empty string.
                res = QuestionStatus.fromString(body.optString("answer_status"));
            } catch (Exception e) {
                AppLogger.warn(
                        "Ошибка при отправке запроса на получение ответа ученика " +
                                pupilId + " на вопрос " + questionId,
                        e,
                        "HttpRequests",
                        "TESTING_SYSTEM"
                );
                listener.onError(e);
                // Returning here means onItemLoaded is not called after an error.
                return;
            }

            // This call is outside the try, so an exception thrown by the listener is not reported
            // back to it through onError.
            listener.onItemLoaded(res);
        });
    }
}
