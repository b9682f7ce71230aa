/*
 * Starts testing-system reads. Each call fetches the current session from AppSettings and reports
 * an error through the listener when there is none; otherwise it starts a new loader bound to that
 * session.
 */
package ru.telralor.mes.api2.core.instantiators;

import session.AppSettings;

import java.util.Map;

import kotlin.Triple;

import ru.telralor.mes.api2.core.ListLoader;
import ru.telralor.mes.api2.testing_system.TestingSystemPupilAnswerStatusLoader;
import ru.telralor.mes.api2.testing_system.TestingSystemPupilsAnswersStatusesLoader;
import ru.telralor.mes.model.QuestionStatus;
import ru.telralor.mes.user.auth.session.Session;
import ru.telralor.mes.utils.exception.EmptySessionException;

public class GetRequestsTestingSystem {


    GetRequestsTestingSystem() {

    }

    public void getPupilAnswer(int testId, int lessonId, int pupilId, ListLoader.SingleEntityLoadingListener<QuestionStatus> listener) {
        Session session = AppSettings.getSession();
        // With no session, the error reaches the listener synchronously on the calling thread and
        // no loader is created.
        if(session == null) {
            listener.onError(new EmptySessionException());
        } else {
            new TestingSystemPupilAnswerStatusLoader(session).getQuestionStatusAsync(testId, lessonId, pupilId, listener);
        }
    }

    public void getPupilsAnswers(int testId, ListLoader.SingleEntityLoadingListener<Map<Triple<Integer, Integer, Integer>, QuestionStatus>> listener) {
        Session session = AppSettings.getSession();
        if(session == null) {
            listener.onError(new EmptySessionException());
        } else {
            // A fresh loader is built for each call, so no state is carried between requests.
            new TestingSystemPupilsAnswersStatusesLoader(session).getTestAnswersStatusesAsync(testId, listener);
        }
    }

}
