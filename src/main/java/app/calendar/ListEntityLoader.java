/*
 * Connects ListLoader callbacks to the loader flow. A completed list goes to processComplete for
 * background handling. Exceptions and HTTP errors both go to handleError and share its retry and
 * offline handling.
 */
package app.calendar;

import java.util.List;

import app.presenter.CalendarLessonInitDelegate;

import ru.telralor.mes.api2.core.ListLoader;
import ru.telralor.mes.user.model.Contact;

/**
 * Универсальная синхронизация данных из каких-либо источников
 *
 */
public abstract class ListEntityLoader<APP, API> extends ContactEntityLoader<APP, API> implements
        ListLoader.LoadingListener<API> {

    public ListEntityLoader(CalendarLessonInitDelegate.EntityCallback callback, Contact contact,
                            String forSessionId) {
        super(callback, contact, forSessionId);
    }

    @Override
    public void onComplete(List<API> result, Object extra) {
        processComplete(result);
    }

    @Override
    public void onError(Exception ex) {
        handleError();
    }

    /**
     * The status code and response body are ignored.
     */
    @Override
    public void onHttpError(int responseCode, String response) {
        handleError();
    }
}
