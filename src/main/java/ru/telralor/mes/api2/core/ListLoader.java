/*
 * Base for loaders that fetch JSON text with a GET that carries the session's auth token and
 * profile id, reusing HttpRequests.loadString.
 */
package ru.telralor.mes.api2.core;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import ru.telralor.mes.user.auth.session.Session;
import ru.telralor.mes.utils.exception.EmptySessionException;

public abstract class ListLoader<T> extends HttpRequests {

    protected final Session session;
    protected static final String TAG = "HttpRequests";

    public ListLoader(Session session) {
        this.session = session;
    }

    protected final String loadJson(String url) throws IOException, HttpException, EmptySessionException {
        // Checked before any request is built, so an empty session fails at once with
        // EmptySessionException.
        if (session.isEmpty()) throw new EmptySessionException();

        // Passes null extra headers, so only the defaults and loadString's rewrites for the URL
        // apply.
        return loadJson(url, null);
    }

    private String loadJson(String url, Map<String, String> additionalParams) throws IOException, HttpException {
        return loadString(url, session.getAuthenticationToken(), session.getProfileId(), additionalParams);
    }

    public interface LoadingListener<T> extends HttpAsyncListener {

        void onComplete(List<T> list, Object meta);

    }

    public interface SingleEntityLoadingListener<T> {

        void onError(Exception e);

        void onItemLoaded(T entity);
    }

}
