/*
 * Fetches all answers for a variant in one request and flattens them into a map from (variant id,
 * task id, user id) to answer status. Gson parses the response into entity classes, and
 * QuestionStatusTypeAdapter is handed to its builder for QuestionStatus. A nested loop then walks
 * the variants, their tasks and each task's answers. Any failure, including a malformed structure,
 * is logged and passed to the listener's onError.
 */
package ru.telralor.mes.api2.testing_system;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import kotlin.Triple;

import app.logging.AppLogger;

import ru.telralor.mes.api2.core.HttpRequests;
import ru.telralor.mes.api2.core.ListLoader;
import ru.telralor.mes.api2.testing_system.entity.Answer;
import ru.telralor.mes.api2.testing_system.entity.AnswersResponse;
import ru.telralor.mes.api2.testing_system.entity.Task;
import ru.telralor.mes.api2.testing_system.entity.TasksItem;
import ru.telralor.mes.api2.testing_system.entity.VariantsItem;
import ru.telralor.mes.api2.testing_system.entity.adapter.QuestionStatusTypeAdapter;
import ru.telralor.mes.model.QuestionStatus;
import ru.telralor.mes.user.auth.session.Session;
import ru.telralor.mes.utils.VariantUrls;

public class TestingSystemPupilsAnswersStatusesLoader extends ListLoader<Map<Triple<Integer, Integer, Integer>, QuestionStatus>> {
    /**
     * Built once per loader and reused for every response.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(QuestionStatus.class, new QuestionStatusTypeAdapter())
            .create();

    public TestingSystemPupilsAnswersStatusesLoader(Session session) {
        super(session);
    }

    /**
     * Logs with the requested variantId and forwards the same exception to the listener.
     */
    private static void handleException(int variantId, Exception e, SingleEntityLoadingListener<Map<Triple<Integer, Integer, Integer>, QuestionStatus>> listener) {
        AppLogger.warn("Ошибка при загрузке статусов ответа учеников на вопросы теста: " + variantId, e, "HttpRequests", "TESTING_SYSTEM");
        listener.onError(e);
    }

    public void getTestAnswersStatusesAsync(int variantId, SingleEntityLoadingListener<Map<Triple<Integer, Integer, Integer>, QuestionStatus>> listener) {
        HttpRequests.executor.execute(() -> {
            String url = VariantUrls.getVariantAnswersUrl(variantId);
            try {
                String answers = loadJson(url);
                AnswersResponse response = gson.fromJson(answers, AnswersResponse.class);
                // Gson yields null for an empty body, and that case is turned into a JSONException
                // so it follows the normal error path.
                if (response == null) {
                    throw new JSONException("Incorrect response");
                }

                Map<Triple<Integer, Integer, Integer>, QuestionStatus> statuses = new HashMap<>();

                for (VariantsItem variantsItem : response.getVariants()) {
                    // Keys use the variant id from each response item, not the requested
                    // variantId, so the map holds whatever variants the server returns.
                    int variantIdValue = variantsItem.getVariantId();
                    for (TasksItem taskItem : variantsItem.getTasks()) {
                        Task task = taskItem.getTask();
                        if (task == null) {
                            throw new JSONException("Incorrect response");
                        }

                        for (Answer answer : taskItem.getAnswer()) {
                            Triple<Integer, Integer, Integer> id = new Triple<>(variantIdValue, task.getId(), answer.getUserId());
                            // A repeated (variant, task, user) triple overwrites the earlier
                            // status: for two answers by user 7 on task 3 of variant 10, the last
                            // one read wins.
                            statuses.put(id, answer.getAnswerStatus());
                        }
                    }
                }

                // This call is inside the try, so an exception thrown by the listener's
                // onItemLoaded is caught and also reported through onError.
                listener.onItemLoaded(statuses);
            } catch (Exception e) {
                // Catches every Exception, including a NullPointerException if a variants, tasks
                // or answers getter returns null.
                handleException(variantId, e, listener);
            }
        });
    }
}
