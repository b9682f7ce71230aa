/*
 * Base flow for loading one entity type from the web and handing it to the calendar callback. load
 * marks the type as begun and calls the subclass fetchFromWeb. Raw lists go through
 * processComplete to a shared cached thread pool, where handleLoaded runs. Errors go through
 * handleError, which retries after 1.5 s or waits for a NETWORK_CONNECTED notification while
 * offline. Nearly every stage first checks that the current tokens still match the session id the
 * loader was built for. Posting a result or a failure unregisters the network observer and
 * delivers on the main thread.
 */
package app.calendar;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import app.logging.AppLogger;

import app.notification.NotificationCenter;
import app.notification.NotificationEvent;
import app.notification.NotificationObserver;

import app.presenter.CalendarLessonInitDelegate;

import app.content3.ProfileManager;

import ru.telralor.mes.app.App;
import ru.telralor.mes.model.EntityType;

/**
 * Универсальная синхронизация данных из каких-либо источников
 *
 */
public abstract class EntityLoader<APP, API> implements NotificationObserver {

    protected final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
    protected final ProfileManager session = ProfileManager.getInstance();

    protected CalendarLessonInitDelegate.EntityCallback callback;
    private String forSessionId;

    // remaining retries after loading errors
    private int reloadsLeft = 3;

    /**
     * Set by an offline error and read in onNotification; volatile so the callback thread sees the
     * write from the error path.
     */
    private volatile boolean errorDueToNoNetwork;
    /**
     * Static, so it is shared by all loaders: it takes the id of the first thread to run
     * processResult and is only written while still 0.
     */
    private static long workingThreadId = 0;

    /**
     * One cached pool for every loader instance; backgroundExecutor exposes it to subclasses.
     */
    private static final Executor executor = Executors.newCachedThreadPool();
    private static final AtomicInteger workDone = new AtomicInteger();

    protected final Executor backgroundExecutor = executor;

    public EntityLoader(CalendarLessonInitDelegate.EntityCallback callback, String forSessionId) {
        this.callback = callback;
        this.forSessionId = forSessionId;

        // The loader listens for network events from construction until postResult or postFailure
        // removes it.
        NotificationCenter.addObserver(this, NotificationEvent.NETWORK_CONNECTED);
    }

    /**
     * Runs on the background pool. Any exception from handleLoaded is printed and turned into
     * postFailure, so the callback still gets onEntityUpdated.
     */
    private void processResult(List<API> result) {
        if (workingThreadId == 0) {
            workingThreadId = Thread.currentThread().getId();
        }
        try {
            if (isSessionValid()) {
                handleLoaded(result);
            } else {
                logSessionMismatch("onCompleteInternal - execute");
            }
        } catch (Exception e) {
            e.printStackTrace();
            postFailure();
        }
    }

    /**
     * The began flag lives on the EntityType value, so a second loader for the same type only logs
     * a warning with a stack trace. retry calls fetchFromWeb directly and skips this check.
     */
    public void load() {
        EntityType type = getEntityType();
        if (isSessionValid()) {
            if (type.isLoadingBegan()) {
                Log.w("ENTITY_TYPE", getEntityType() + ": failed to start loading, it already began in the past", new RuntimeException());
            } else {
                App.logDebug("ENTITY_TYPE", getEntityType() + ": started loading from web");
                type.setLoadingBegan(true);
                fetchFromWeb();
            }
        } else {
            logSessionMismatch("loadFromWebAsync");
        }
    }

    /**
     * Loads items from the web.
     */
    protected abstract void fetchFromWeb();

    /**
     * Processes loaded entity, from web.
     * Will be called on background thread.
     *
     * @param result the loaded objects from the web
     */
    protected abstract void handleLoaded(List<API> result);

    protected abstract EntityType getEntityType();

    /**
     * Used for failures: the callback learns the type changed without receiving a list.
     */
    protected void deliverEntity() {
        if (isSessionValid()) {
            callback.onEntityUpdated(getEntityType());
        }
    }

    /**
     * Token values are not written to the log, only whether each one is null.
     */
    protected void logSessionMismatch(String additionalLoggedString) {
        AppLogger.error(getEntityType() + ", приостанавливаем загрузку сущности в приложении" +
                ", session ids do not match, currentSessionId = " +
                (session.getAccessToken() == null ? "null" : "<hidden>") +
                ", forSessionId = " +
                (forSessionId == null ? "null" : "<hidden>") +
                ", " + additionalLoggedString, new RuntimeException(), "MY_TEXTBOOKS", "ENTITY_TYPE");
    }

    /**
     * Will retry loading, if there are any retries left.
     * Otherwise - will post loading error for this particular entity.
     * Will re-call fetchFromWeb() if there are retries left.
     */
    protected void handleError() {
        // With a stale session the error ends here: no retry and no failure post.
        if (!isSessionValid()) {
            logSessionMismatch("handleError");
            return;
        }

        boolean isNetworkAvailable = App.getInstance().isNetworkAvailable();
        // Offline errors keep reloadsLeft unchanged, and the loader waits for NETWORK_CONNECTED
        // instead.
        if (!isNetworkAvailable) {
            AppLogger.warn("Ошибка при загрузке сущности " + getEntityType() + ", сеть недоступна, не уменьшаем reloadsLeft.", new Throwable(), "ENTITY_TYPE");
            errorDueToNoNetwork = true;
        } else {
            // Example: starting from 3, three online errors schedule retries and leave 2, 1 and
            // then 0. A fourth online error posts the failure.
            if (reloadsLeft > 0) {
                Log.w("ENTITY_TYPE", getEntityType() + " loading error, retry (left " + reloadsLeft + ")");
                reloadsLeft--;
                // Each retry gets its own Timer, and retry runs on that timer's thread after 1500
                // ms.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        retry();
                    }
                }, 1500);
            } else {
                Log.e("ENTITY_TYPE", getEntityType() + " loading failed");
                postFailure();
            }
        }
    }

    /**
     * Posts the failure at once, without using any remaining retries.
     */
    protected void failLoading() {
        if (!isSessionValid()) {
            logSessionMismatch("handleError");
            return;
        }

        Log.e("ENTITY_TYPE", getEntityType() + " loading failed");
        postFailure();
    }

    /**
     * Valid only if both tokens exist and either one equals forSessionId. A null forSessionId
     * never matches.
     */
    protected boolean isSessionValid() {
        String currentSessionId = session.getAccessToken();
        String refreshSessionId = session.getRefreshToken();

        return (currentSessionId != null && refreshSessionId != null) &&
                (currentSessionId.equals(forSessionId) || refreshSessionId.equals(forSessionId));
    }

    /**
     * Reached on the main thread through NotifyTask. isUpdate selects onListUpdated or
     * onListLoaded.
     */
    protected void notifyCallbacks(List<APP> result, boolean isUpdate) {
        if (isSessionValid()) {
            if (isUpdate) {
                callback.onListUpdated(result, getEntityType());
            } else {
                callback.onListLoaded(result, getEntityType());
            }
        } else {
            logSessionMismatch("notifycallbacks");
        }
    }

    /**
     * The session is checked again in processResult because it can change before the pool runs the
     * task.
     */
    protected void processComplete(List<API> result) {
        if (isSessionValid()) {
            backgroundExecutor.execute(() -> processResult(result));
        } else {
            logSessionMismatch("onCompleteInternal");
        }
    }

    protected void postResult(List<APP> result, boolean update) {
        NotificationCenter.removeObserver(this, NotificationEvent.NETWORK_CONNECTED);
        App.getInstance().postToMainThread(new NotifyTask(result, update));
    }

    @Override
    public void onNotification(NotificationEvent id, Object... args) {
        switch (id) {
            // Retries only after an offline error. The flag is cleared first, so a second
            // notification does not start another fetch.
            case NETWORK_CONNECTED: {
                if (errorDueToNoNetwork) {
                    AppLogger.debug(getEntityType() + ", networkConnected. FailedDueToNoNetwork, reloading.", "ENTITY_TYPE");
                    errorDueToNoNetwork = false;
                    retry();
                } else {
                    AppLogger.debug(getEntityType() + ", networkConnected. There was no fail due to no network, do nothing.", "ENTITY_TYPE");
                }
                break;
            }
        }
    }

    protected void postFailure() {
        NotificationCenter.removeObserver(this, NotificationEvent.NETWORK_CONNECTED);

        App.getInstance().postToMainThread(this::deliverEntity);
    }

    public void retry() {
        if (!isSessionValid()) {
            return;
        }

        fetchFromWeb();
    }

    /**
     * Holds the list and the mode so that notifyCallbacks, with its session check, runs later on
     * the main thread.
     */
    protected class NotifyTask implements Runnable {

        private final List<APP> result;
        private final boolean isUpdate;

        public NotifyTask(List<APP> result, boolean isUpdate) {
            this.result = result;
            this.isUpdate = isUpdate;
        }

        @Override
        public void run() {
            notifyCallbacks(result, isUpdate);
        }
    }


}
